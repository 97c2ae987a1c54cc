/*
 * Stores, finds and deletes scheduled MMS package records through the DAO, each call in a
 * transaction. New records get ids from the same "packageIdGenerator" bean that
 * MmsSmsPackageService uses, so timed records and packages draw from one sequence.
 */
package com.valrevan.sms.db.service;

import com.valrevan.sms.common.utils.SequenceGenerator;
import com.valrevan.sms.db.dao.MmsSmsPackageTimingDao;
import com.valrevan.sms.db.domain.MmsSmsPackageTiming;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
public class MmsSmsPackageTimingService {
	
	@Autowired
	private MmsSmsPackageTimingDao mmsSmsPackageTimingDao;
	@Autowired
	@Qualifier("packageIdGenerator")
	private SequenceGenerator sequenceGenerator;
	
	/**
	 * An id is drawn only when none is set, so a caller-supplied id is kept as given.
	 */
	@Transactional
	public MmsSmsPackageTiming save(MmsSmsPackageTiming smsPackageTiming){
		if(smsPackageTiming.getId()==null){
			smsPackageTiming.setId(sequenceGenerator.get());
		}
		return mmsSmsPackageTimingDao.save(smsPackageTiming);
	}
	
	@Transactional
	public MmsSmsPackageTiming findById(String id){
		return mmsSmsPackageTimingDao.findById(id);
	}
	
	/**
	 * Callers pass the current time to fetch records whose timing_time is due according to the DAO
	 * query.
	 */
	@Transactional
	public List<MmsSmsPackageTiming> findByTimingTimeLessThan(Date currTime){
		return mmsSmsPackageTimingDao.findByTimingTimeLessThan(currTime);
	}
	
	@Transactional
	public void delete(String id){
		mmsSmsPackageTimingDao.delete(id);
	
	}
	
	
}
