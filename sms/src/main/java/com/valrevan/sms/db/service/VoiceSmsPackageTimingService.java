/*
 * Saves, finds and deletes timed send-package records through the DAO. A scheduler can call
 * findByTimingTimeLessThan with the current time to collect due records, run them and delete them.
 * New records get ids from the "packageIdGenerator" sequence that VoiceSmsPackageService also
 * uses.
 */
package com.valrevan.sms.db.service;

import com.valrevan.sms.common.utils.SequenceGenerator;
import com.valrevan.sms.db.dao.VoiceSmsPackageTimingDao;
import com.valrevan.sms.db.domain.VoiceSmsPackageTiming;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
public class VoiceSmsPackageTimingService {
	@Autowired
	private VoiceSmsPackageTimingDao voiceSmsPackageTimingDao;
	
	@Autowired @Qualifier("packageIdGenerator")
	private SequenceGenerator sequenceGenerator;
	
	@Transactional
	public VoiceSmsPackageTiming save(VoiceSmsPackageTiming smsPackageTiming) {
		// A null id is replaced with the next id from the sequence, and an id that is already set
		// is kept. The DAO save then stores the record.
		if (smsPackageTiming.getId() == null) {
			smsPackageTiming.setId(sequenceGenerator.get());
		}
		return voiceSmsPackageTimingDao.save(smsPackageTiming);
	}
	
	/**
	 * 根据id查询
	 * @param id
	 * @return
	 */
	@Transactional
	public VoiceSmsPackageTiming findById(String id) {
		return voiceSmsPackageTimingDao.findById(id);
	}
	
	/**
	 * 根据时间查询需要执行的task
	 * @param currTime
	 * @return
	 */
	@Transactional
	public List<VoiceSmsPackageTiming> findByTimingTimeLessThan(Date currTime) {
		// This is a strict comparison: a record whose timing time equals currTime is not returned
		// until a later call.
		return voiceSmsPackageTimingDao.findByTimingTimeLessThan(currTime);
	}
	
	/**
	 * 删除记录
	 * @param id
	 */
	@Transactional
	public void delete(String id) {
		voiceSmsPackageTimingDao.delete(id);
	}
}
