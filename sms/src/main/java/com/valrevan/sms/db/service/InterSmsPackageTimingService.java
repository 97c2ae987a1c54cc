/*
 * Stores international SMS packages that are scheduled for later submission. Ids come from the
 * same packageIdGenerator sequence used for packages, so a timed package and a package draw from
 * one id series. findByTimingTimeLessThan returns the entries that are due, and delete removes one
 * by id.
 */
package com.valrevan.sms.db.service;

import com.valrevan.sms.common.utils.SequenceGenerator;
import com.valrevan.sms.db.dao.InterSmsPackageTimingDao;
import com.valrevan.sms.db.domain.InterSmsPackageTiming;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * 国际短信包定时提交
 */
@Component
public class InterSmsPackageTimingService {

    @Autowired
    private InterSmsPackageTimingDao interSmsPackageTimingDao;
    
    @Autowired
    @Qualifier("packageIdGenerator")
    private SequenceGenerator sequenceGenerator;
    
    
    @Transactional
    public InterSmsPackageTiming save(InterSmsPackageTiming smsPackageTiming) {
        // A caller-supplied id is kept; only a null id is generated.
        if (smsPackageTiming.getId() == null) {
            smsPackageTiming.setId(sequenceGenerator.get()); 
        }
        return interSmsPackageTimingDao.save(smsPackageTiming);
    }
    
    @Transactional
    public InterSmsPackageTiming findById(String id) {
        return interSmsPackageTimingDao.findById(id);
    }
    
    @Transactional
    public List<InterSmsPackageTiming> findByTimingTimeLessThan(Date currTime) {
        return interSmsPackageTimingDao.findByTimingTimeLessThan(currTime);
    }
    
    @Transactional
    public void delete(String id) {
        interSmsPackageTimingDao.delete(id);
    }
    
}
