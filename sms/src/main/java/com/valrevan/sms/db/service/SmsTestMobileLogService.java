/*
 * Saves test mobile log records and reads those not yet cleaned, both through its DAO.
 */
package com.valrevan.sms.db.service;

import com.valrevan.sms.db.dao.SmsTestMobileLogDao;
import com.valrevan.sms.db.domain.SmsTestMobileLog;

import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
public class SmsTestMobileLogService {
	private static final Logger log = LoggerFactory.getLogger(SmsTestMobileLogService.class);
	@Autowired
	private SmsTestMobileLogDao smsTestMobileLogDao;

	@Transactional
	public SmsTestMobileLog saveSmsTestMobileLog(SmsTestMobileLog smsTestMobileLog) {
		// Logs the record before the save, which runs in a transaction and returns the DAO's
		// persisted instance.
		log.info("修改清理标记,{}", smsTestMobileLog);
		return smsTestMobileLogDao.save(smsTestMobileLog);
	}

	/**
	 * Leaves the not-cleaned filter for createDate to the DAO. It runs outside a transaction.
	 */
	public List<SmsTestMobileLog> findNotClean(Date createDate) {
		return smsTestMobileLogDao.findNotClean(createDate);
	}
}
