/*
 * Writes call-detail records with native SQL inserts and reads them back by account through the
 * DAO. Each record gets a fresh id from a generator that this class owns.
 */
package com.valrevan.sms.db.service;

import com.valrevan.sms.common.utils.SequenceGenerator;
import com.valrevan.sms.db.dao.VoiceCdrDao;
import com.valrevan.sms.db.domain.VoiceCdr;

import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
public class VoiceCdrService {

	@PersistenceContext
	protected EntityManager em;	
	
	@Autowired
	private VoiceCdrDao cdrDao;
	
	private SequenceGenerator sequenceGenerator = new SequenceGenerator(1);
	
	/**
	 * All rows are inserted in one transaction, so a runtime failure on any row rolls back the
	 * whole batch. An empty list inserts nothing.
	 */
	@Transactional
	public List<VoiceCdr> batchInsert(List<VoiceCdr> voiceCdr){
		for (VoiceCdr cdr : voiceCdr) {	
			String table = "voice_cdr";			
			Query query = em.createNativeQuery("insert into "+table
				+" (id,sp_account,phone,start_time,stop_time,hold_time,call_level,flow_no) "
				+ "values (?, ?, ?, ?, ?, ?, ?,?)");
			// The generated id goes only into the SQL and is not set on the cdr object.
			query.setParameter(1,sequenceGenerator.get());
			query.setParameter(2,cdr.getSpAccount());
			query.setParameter(3,cdr.getPhone());
			query.setParameter(4, cdr.getStartTime());
			query.setParameter(5, cdr.getStopTime());
			query.setParameter(6, cdr.getHoldTime());
			query.setParameter(7, cdr.getCallLevel());
			query.setParameter(8, cdr.getFlowNo());
			query.executeUpdate();
		}	
		// The same list that was passed in is returned, without the generated ids.
		return voiceCdr;
	}
	
	public List<VoiceCdr> getByAccount(String account,Date startTime,Date endTime){
		return cdrDao.findByAccount(account,startTime,endTime);
	}
}
