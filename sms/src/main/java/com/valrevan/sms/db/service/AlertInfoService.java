/*
 * Persists alert records by passing each one to the DAO's save and returning the result of that
 * call, with nothing checked or changed on the way.
 */
package com.valrevan.sms.db.service;

import com.valrevan.sms.db.dao.AlertInfoDao;
import com.valrevan.sms.db.domain.AlertInfo;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AlertInfoService {
    private static final Logger log = LoggerFactory.getLogger(AlertInfoService.class);
    @Autowired
    private AlertInfoDao alertInfoDao;

    public AlertInfo saveAlertInfo(AlertInfo alertInfo) {
        return alertInfoDao.save(alertInfo);
    }
}
