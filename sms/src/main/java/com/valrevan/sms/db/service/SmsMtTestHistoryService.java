/*
 * Saves test-history records in a transaction and returns the instance the DAO persisted.
 */
package com.valrevan.sms.db.service;

import com.valrevan.sms.db.dao.SmsMtTestHistoryDao;
import com.valrevan.sms.db.domain.SmsMtTestHistory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
public class SmsMtTestHistoryService {

	private static final Logger log = LoggerFactory.getLogger(SmsMtTestHistoryService.class);
	@Autowired
	private SmsMtTestHistoryDao smsMtTestHistoryDao;

	@Transactional
	public SmsMtTestHistory saveSmsMtTestHistory(SmsMtTestHistory smsMtTestHistory) {
		// Logs each record through its toString, filled into the {} placeholder, before the save
		// runs.
		log.info("保存测试数据,{}", smsMtTestHistory);
		return smsMtTestHistoryDao.save(smsMtTestHistory);
	}
}
