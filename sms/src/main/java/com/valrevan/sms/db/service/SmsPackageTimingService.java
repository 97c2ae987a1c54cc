/*
 * Stores timing records for packages and finds those due by a given time. save assigns a missing
 * id from the shared package sequence before the DAO save, and findByTimingTimeLessThan filters
 * out one status.
 */
package com.valrevan.sms.db.service;

import com.valrevan.sms.common.PackageStatus;
import com.valrevan.sms.common.utils.SequenceGenerator;
import com.valrevan.sms.db.dao.SmsPackageTimingDao;
import com.valrevan.sms.db.domain.SmsPackageTiming;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
public class SmsPackageTimingService {

    @Autowired
    private SmsPackageTimingDao smsPackageTimingDao;

    @Autowired
    @Qualifier("packageIdGenerator")
    private SequenceGenerator sequenceGenerator;

    @Transactional
    public SmsPackageTiming save(SmsPackageTiming smsPackageTiming) {
        // Shares packageIdGenerator with SmsPackageService, so timing ids have the same format as
        // package ids.
        if (smsPackageTiming.getId() == null) {
            // An id the caller already set is kept as is.
            smsPackageTiming.setId(sequenceGenerator.get());
        }
        return smsPackageTimingDao.save(smsPackageTiming);
    }

    @Transactional
    public SmsPackageTiming findById(String id) {
        return smsPackageTimingDao.findById(id);
    }

    @Transactional
    public List<SmsPackageTiming> findByTimingTimeLessThan(Date currTime) {
        // The excluded list holds only TOBEIDENTIFIED, so a record due before currTime with any
        // other status is returned. One timed an hour ago but still TOBEIDENTIFIED is skipped.
        List<Integer> statusList = new ArrayList<Integer>();
        statusList.add(PackageStatus.TOBEIDENTIFIED.getStatus());
        return smsPackageTimingDao.findByTimingTimeLessThanAndStatusNotIn(currTime, statusList);
    }

    @Transactional
    public void delete(String id) {
        smsPackageTimingDao.delete(id);
    }

}
