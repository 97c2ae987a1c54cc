/*
 * Wraps SmsCacheDao for storing, reading and removing cached SMS rows. Reading always takes page
 * 0, so a caller working through the cache has to delete the rows it handled, singly or in a
 * batch, before the next read returns newer ones.
 */
package com.valrevan.sms.db.service;

import com.valrevan.sms.db.dao.SmsCacheDao;
import com.valrevan.sms.db.domain.SmsCache;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Component;

@Component
public class SmsCacheService {

    private static final Logger log = LoggerFactory.getLogger(SmsCacheService.class);

    @Autowired
    private SmsCacheDao smsCacheDao;

    public SmsCache saveSmsCache(SmsCache smsCache) {
        return smsCacheDao.save(smsCache);
    }

    public void delSmsCache(int id) {
        smsCacheDao.delete(id);
    }

    /**
     * Returns up to 200 rows with the lowest ids, an empty list when the table is empty, and null
     * only if the DAO returns no page at all.
     */
    public List<SmsCache> getBatchSmsCache() {
        int index = 0;
        Sort sort = new Sort(Sort.Direction.ASC, "id");
        PageRequest pageRequest = new PageRequest(index, 200, sort);
        Page<SmsCache> page = smsCacheDao.findAll(pageRequest);
        if (page != null) {
            return page.getContent();
        }
        return null;
    }
    
    public void batchDeleteSmsCache(List<Integer> ids) {
        smsCacheDao.batchDelete(ids);
    }
}
