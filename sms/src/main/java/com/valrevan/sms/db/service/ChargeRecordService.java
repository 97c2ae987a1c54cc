/*
 * Builds a charge record from the given amount, balance, account id, type and description, stamps
 * it with the current server time, and saves it through the DAO in a transaction.
 */
package com.valrevan.sms.db.service;

import com.valrevan.sms.db.dao.ChargeRecordDao;
import com.valrevan.sms.db.domain.ChargeRecord;

import java.util.Date;

import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ChargeRecordService {


	@Autowired
	private ChargeRecordDao chargeRecordDao;
	

	/**
	 * 记录充值记录
	 */
	@Transactional
	public ChargeRecord saveRecord(int chargeNum,long balance,int spId,int type,String description) {
		
		ChargeRecord chargeRecord = new ChargeRecord();
		chargeRecord.setChargeNum(chargeNum);
		chargeRecord.setBalance(balance);
		// The charge time is taken from the server clock when the method runs, not from the
		// caller.
		chargeRecord.setChargeTime(new Date());
		chargeRecord.setDescption(description);
		chargeRecord.setSpId(spId);
		chargeRecord.setType(type);
		return chargeRecordDao.save(chargeRecord);
	}


	

	
	

}
