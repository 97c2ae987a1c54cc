/*
 * Persists ScreenMonitor records by handing each one straight to ScreenMonitorDao and returning
 * whatever its save returns, with no checks, caching or logging in between.
 */
package com.valrevan.sms.db.service;

import com.valrevan.sms.db.dao.ScreenMonitorDao;
import com.valrevan.sms.db.domain.ScreenMonitor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ScreenMonitorService {

    private static final Logger log = LoggerFactory.getLogger(ScreenMonitorService.class);

    @Autowired
    private ScreenMonitorDao screenMonitorDao;

    public ScreenMonitor saveScreenMonitor(ScreenMonitor screenMonitor) {
        return screenMonitorDao.save(screenMonitor);
    }
}
