/*
 * Read-only pass-through that returns every MMS channel group the DAO holds.
 */
package com.valrevan.sms.db.service;

import com.valrevan.sms.db.dao.MmsChannelGroupDao;
import com.valrevan.sms.db.domain.MmsChannelGroup;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MmsChannelGroupService {
    @Autowired
    private MmsChannelGroupDao mmsChannelGroupDao;

    public List<MmsChannelGroup> findAll() {
        return mmsChannelGroupDao.findAll();
    }
}
