/*
 * Writes MMS package rows to the mms_package table with native SQL and adjusts their counters,
 * status and send time by id, each call in its own transaction. save gives a package without an id
 * one from the "packageIdGenerator" sequence before inserting it, and findById reads through the
 * DAO.
 */
package com.valrevan.sms.db.service;

import com.valrevan.sms.common.utils.SequenceGenerator;
import com.valrevan.sms.db.dao.MmsSmsPackageDao;
import com.valrevan.sms.db.domain.MmsSmsPackage;

import java.util.Date;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
public class MmsSmsPackageService {

	@PersistenceContext
	protected EntityManager em;

	@Autowired
	private MmsSmsPackageDao mmsSmsPackageDao;

	@Autowired
	@Qualifier("packageIdGenerator")
	private SequenceGenerator sequenceGenerator;

	/**
	 * Always issues an INSERT rather than a merge, and the object is not attached to the
	 * EntityManager; it returns the same instance with its id filled in.
	 */
	@Transactional
	public MmsSmsPackage save(MmsSmsPackage smsPackage) {
		if (smsPackage.getId() == null) {
			smsPackage.setId(sequenceGenerator.get());
		}
		String table = "mms_package";
		// The column list and the placeholders both number 34, and parameter n binds the n-th
		// column; for example, id is the 23rd column, so it is bound at position 23.
		Query query = em
				.createNativeQuery(new StringBuilder()
						.append("insert into ")
						.append(table)
						.append(" (auditing_user_id, auditing_user_name, channel_group_id, charge_count,"
								+ "phone_count, company, company_id, error_count, message_content, ")
						.append(" mobiles, priority, send_time,"
								+ "status, status_description, submit_time, submit_type, ")
						.append("user_sp_account, user_sp_id, user_sp_name, user_sp_signature, user_sp_type, mms_title,"
								+ "id,sgip_channel_id,cmpp_channel_id,smgp_channel_id,channel_change_mark,remote_ip,"
								+ "sgip_count,smgp_count,cmpp_count,sended_count,model_id,cloud_vars) ")
						.append("values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?,?,?, ?, ?, ?, ?, ?, ?,?,?,?)").toString());

		query.setParameter(1, smsPackage.getAuditingUserId());
		query.setParameter(2, smsPackage.getAuditingUserName());
		query.setParameter(3, smsPackage.getChannelGroupId());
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
		query.setParameter(18, smsPackage.getUserSpId());
		query.setParameter(19, smsPackage.getUserSpName());
		query.setParameter(20, smsPackage.getUserSpSignature());
		query.setParameter(21, smsPackage.getUserSpType());
		query.setParameter(22, smsPackage.getMmsTitle());
		query.setParameter(23, smsPackage.getId());
		query.setParameter(24, smsPackage.getSgipChannelId());
		query.setParameter(25, smsPackage.getCmppChannelId());
		query.setParameter(26, smsPackage.getSmgpChannelId());
		query.setParameter(27, smsPackage.getChannelChangeMark());
		query.setParameter(28, smsPackage.getRemoteIp());
		query.setParameter(29, smsPackage.getSgipCount());
		query.setParameter(30, smsPackage.getSmgpCount());
		query.setParameter(31, smsPackage.getCmppCount());
		// sended_count always starts at 0, whatever the object holds.
		query.setParameter(32, 0);
		query.setParameter(33, smsPackage.getModelId());
		query.setParameter(34, smsPackage.getCloudVars());
		query.executeUpdate();
		return smsPackage;
	}

	/**
	 * Moves one message from charge_count to error_count in a single statement, and returns the
	 * number of rows changed, which is 0 when no package has this id.
	 */
	@Transactional
	public int updateErrorCountById(String packageId) {
		Query query = em
				.createNativeQuery("UPDATE mms_package set charge_count=charge_count-1,error_count=error_count+1 WHERE id= ?");
		query.setParameter(1, packageId);
		return query.executeUpdate();
	}

	/**
	 * Returns the affected row count, so 0 means no package matched the id.
	 */
	@Transactional
	public int setStatus(String packageId, int status) {
		String table = "mms_package";
		Query query = em.createNativeQuery("update " + table
				+ " set status = ? where id= ?");
		query.setParameter(1, status);
		query.setParameter(2, packageId);
		return query.executeUpdate();
	}

	/**
	 * Stamps send_time with the application server's current clock, not the database's.
	 */
	@Transactional
	public int updateSendTime(String packageId) {
		String table = "mms_package";
		Query query = em.createNativeQuery("update " + table
				+ " set send_time = ? where id= ?");
		query.setParameter(1, new Date());
		query.setParameter(2, packageId);
		return query.executeUpdate();
	}

	@Transactional
	public MmsSmsPackage findById(String id) {
		return mmsSmsPackageDao.findById(id);
	}

}
