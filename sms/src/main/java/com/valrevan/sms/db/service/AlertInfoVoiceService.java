/*
 * Persists voice alert records by passing each one straight to the DAO's save and returning the
 * result of that call, with no checks or changes of its own.
 */
package com.valrevan.sms.db.service;

import com.valrevan.sms.db.dao.AlertInfoVoiceDao;
import com.valrevan.sms.db.domain.AlertInfoVoice;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AlertInfoVoiceService {
    private static final Logger log = LoggerFactory.getLogger(AlertInfoVoiceService.class);
    @Autowired
    private AlertInfoVoiceDao alertInfoVoiceDao;

    public AlertInfoVoice saveAlertInfoVoice(AlertInfoVoice alertInfoVoice) {
        return alertInfoVoiceDao.save(alertInfoVoice);
    }
}
