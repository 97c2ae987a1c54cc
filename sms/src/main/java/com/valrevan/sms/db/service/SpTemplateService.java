/*
 * Fetches an SP's templates filtered by status and type through SpTemplateDao.
 */
package com.valrevan.sms.db.service;

import com.valrevan.sms.db.dao.SpTemplateDao;
import com.valrevan.sms.db.domain.SpTemplate;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class SpTemplateService {
    @Autowired
    private SpTemplateDao spTemplateDao;
    
    public List<SpTemplate> findSpTemplates(int spId, int status,int type){
        return spTemplateDao.findSpTemplates(spId, status,type);
    }
}
