/*
 * Stores send packages with native SQL and updates their counters, status and send time by package
 * id. save takes ids from the shared "packageIdGenerator" bean, the same one the timing service
 * uses, so both kinds of record draw ids from one sequence. Reads go through the DAO. Every write
 * method runs in its own transaction.
 */
package com.valrevan.sms.db.service;

import com.valrevan.sms.common.utils.SequenceGenerator;
import com.valrevan.sms.db.dao.VoiceSmsPackageDao;
import com.valrevan.sms.db.domain.VoiceSmsPackage;

import java.util.Date;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
public class VoiceSmsPackageService {

	@PersistenceContext
	protected EntityManager em;	
	
	@Autowired
	private VoiceSmsPackageDao smsPackageDao;
	
	@Autowired @Qualifier("packageIdGenerator")
	private SequenceGenerator sequenceGenerator;
	
	@Transactional
	public VoiceSmsPackage save(VoiceSmsPackage smsPackage) {
		// A caller-supplied id is kept. Only a null id is replaced from the sequence.
		if (smsPackage.getId() == null) {
			smsPackage.setId(sequenceGenerator.get());
		}		
			
			String table = "voice_sms_package";
			// The placeholders are positional, so each setParameter index below must match this
			// column list. For example, id is the 23rd column and is bound as parameter 23. Adding
			// a column means changing the list, the "?" count and the bindings together.
			Query query = em.createNativeQuery(new StringBuilder().append("insert into ").append(table).append(" ")
					.append("(auditing_user_id, auditing_user_name, channel_id, charge_count,")
					.append("phone_count, company, company_id, error_count, message_content, ")
					.append(" mobiles, priority, send_time,status, status_description, submit_time, submit_type, ")
					.append("user_sp_account, user_sp_id, user_sp_name, user_sp_signature, user_sp_type,file_ids, id, repeat, sex, speed, isivr) ")
					.append("values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? , ? , ? , ? , ?)").toString());
			query.setParameter(1, smsPackage.getAuditingUserId());
			query.setParameter(2, smsPackage.getAuditingUserName());
			query.setParameter(3, smsPackage.getChannelId());
			query.setParameter(4, smsPackage.getChargeCount());
			query.setParameter(5, smsPackage.getPhoneCount());
			query.setParameter(6, smsPackage.getCompany());
			query.setParameter(7, smsPackage.getCompanyId());
			query.setParameter(8, smsPackage.getErrorCount());
			query.setParameter(9, smsPackage.getMessageContent());			
			query.setParameter(10, smsPackage.getMobiles());
			query.setParameter(11, smsPackage.getPriority());
			query.setParameter(12, smsPackage.getSendTime());
			query.setParameter(13, smsPackage.getStatus());
			query.setParameter(14, smsPackage.getStatusDescription());
			query.setParameter(15, smsPackage.getSubmitTime());
			query.setParameter(16, smsPackage.getSubmitType());			
			query.setParameter(17, smsPackage.getUserSpAccount());
			query.setParameter(18,smsPackage.getUserSpId());
			query.setParameter(19, smsPackage.getUserSpName());
			query.setParameter(20, smsPackage.getUserSpSignature());
			query.setParameter(21,smsPackage.getUserSpType());
			query.setParameter(22,smsPackage.getFileIds());
			query.setParameter(23,smsPackage.getId());
			// These four optional numbers are stored as 0 when null, because the insert binds
			// every column explicitly.
			query.setParameter(24,smsPackage.getRepeat()==null?0:smsPackage.getRepeat().intValue());
			query.setParameter(25, smsPackage.getSex()==null?0:smsPackage.getSex().intValue());
			query.setParameter(26, smsPackage.getSpeed()==null?0:smsPackage.getSpeed().intValue());
			query.setParameter(27, smsPackage.getIsivr()==null?0:smsPackage.getIsivr().intValue());
			// This always issues an insert and never an update, so saving a package whose row
			// already exists sends a second insert with the same id.
			query.executeUpdate();	
			
		return smsPackage;
	}
	
	/**
	 * 更新失败数量
	 * @param packageId
	 * @return
	 */
	@Transactional
	public int updateErrorCountById(String packageId){
		// Each call moves one unit from charge_count to error_count. For example, 10 charged and 0
		// errors becomes 9 and 1. The returned row count is 0 when no package has the id.
		Query query = em.createNativeQuery("UPDATE voice_sms_package set charge_count=charge_count-1,error_count=error_count+1 WHERE id= ?");
		query.setParameter(1,packageId);
		return query.executeUpdate();
	}
	
	@Transactional
	public int setStatus(String packageId,int status){
		String table = "voice_sms_package";
		Query query = em.createNativeQuery("update "+table+" set status = ? where id= ?");
		query.setParameter(1,status);
		query.setParameter(2,packageId);
		return query.executeUpdate();
	}
	
	/**
	 * 更新发送时间
	 * @param packageId
	 * @return
	 */
	@Transactional
	public int updateSendTime(String packageId){
		String table = "voice_sms_package";
		// The new send time is the current clock time of this JVM, not a time from the database.
		Query query = em.createNativeQuery("update "+table+" set send_time = ? where id= ?");
		query.setParameter(1, new Date());
		query.setParameter(2,packageId);
		return query.executeUpdate();
	}
	
	@Transactional
	public VoiceSmsPackage findById(String id){
		return smsPackageDao.findById(id);
	}

}
