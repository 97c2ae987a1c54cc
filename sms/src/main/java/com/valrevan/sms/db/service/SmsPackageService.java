/*
 * Inserts and updates SMS packages kept in per-day child tables through native SQL, because the
 * table name is built from the first six characters of the package id. For example, id
 * "123456000000000001" is stored in sms_package_123456, so the native-SQL methods need an id of at
 * least six characters and an existing matching table. createSecondDayTable creates such a table
 * ahead of time as a child of sms_package. Lookups by id and the mobile update go through
 * SmsPackageDao instead.
 */
package com.valrevan.sms.db.service;

import com.valrevan.sms.common.utils.DateFormat;
import com.valrevan.sms.common.utils.SequenceGenerator;
import com.valrevan.sms.db.dao.SmsPackageDao;
import com.valrevan.sms.db.domain.SimpleSmsPackage;
import com.valrevan.sms.db.domain.SmsPackage;

import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
public class SmsPackageService {

	@PersistenceContext
	protected EntityManager em;
	@Autowired
	private SmsPackageDao smsPackageDao;
	@Autowired
	@Qualifier("packageIdGenerator")
	private SequenceGenerator sequenceGenerator;

	@Transactional
	public SmsPackage save(SmsPackage smsPackage) {

		// Only a missing id is taken from packageIdGenerator; a preset id is kept as it is and
		// must still map to an existing day table.
		if (smsPackage.getId() == null) {
			smsPackage.setId(sequenceGenerator.get());
		}
		// Packages are stored in per-day tables named after the id's date prefix
		String table = "sms_package_" + smsPackage.getId().substring(0, 6);

		// The 36 placeholders are bound by position in column order, with id 35th and
		// channel_change_mark 36th, so adding a column means changing the column list, the
		// placeholder list and the setParameter indexes together.
		StringBuilder sql = new StringBuilder();
		sql.append("insert into ").append(table)
				.append(" (auditing_user_id, auditing_user_name, channel_group_id, charge_count, cmpp_channel_id, cmpp_count, company, company_id, error_count, message_content, ")
				.append("message_ids, mobiles, phone_count, priority, send_time, sended_count, sgip_channel_id, sgip_count, smgp_channel_id, smgp_count, sp_corp_id, status, status_description, submit_time, submit_type, ")
				.append("user_sp_account, user_sp_id, user_sp_name, user_sp_signature, user_sp_type,sp_join_number,remote_ip,msg_type,custom_content, id,channel_change_mark) ")
				.append("values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?,?, ?,?,?)");
		
		Query query =em.createNativeQuery(sql.toString());
		query.setParameter(1, smsPackage.getAuditingUserId());
		query.setParameter(2, smsPackage.getAuditingUserName());
		query.setParameter(3, smsPackage.getChannelGroupId());
		query.setParameter(4, smsPackage.getChargeCount());
		query.setParameter(5, smsPackage.getCmppChannelId());
		query.setParameter(6, smsPackage.getCmppCount());
		query.setParameter(7, smsPackage.getCompany());
		query.setParameter(8, smsPackage.getCompanyId());
		query.setParameter(9, smsPackage.getErrorCount());
		query.setParameter(10, smsPackage.getMessageContent());
		query.setParameter(11, smsPackage.getMessageIds());
		query.setParameter(12, smsPackage.getMobiles());
		query.setParameter(13, smsPackage.getPhoneCount());
		query.setParameter(14, smsPackage.getPriority());
		query.setParameter(15, smsPackage.getSendTime());
		query.setParameter(16, smsPackage.getSendedCount());
		query.setParameter(17, smsPackage.getSgipChannelId());
		query.setParameter(18, smsPackage.getSgipCount());
		query.setParameter(19, smsPackage.getSmgpChannelId());
		query.setParameter(20, smsPackage.getSmgpCount());
		query.setParameter(21, smsPackage.getSpCorpId());
		query.setParameter(22, smsPackage.getStatus());
		query.setParameter(23, smsPackage.getStatusDescription());
		query.setParameter(24, smsPackage.getSubmitTime());
		query.setParameter(25, smsPackage.getSubmitType());
		query.setParameter(26, smsPackage.getUserSpAccount());
		query.setParameter(27, smsPackage.getUserSpId());
		query.setParameter(28, smsPackage.getUserSpName());
		query.setParameter(29, smsPackage.getUserSpSignature());
		query.setParameter(30, smsPackage.getUserSpType());
		query.setParameter(31, smsPackage.getSpJoinNumber());
		query.setParameter(32, smsPackage.getRemoteIp());
		query.setParameter(33, smsPackage.getMsgType());
		query.setParameter(34, smsPackage.getCustomContent());
		query.setParameter(35, smsPackage.getId());
		query.setParameter(36, smsPackage.getChannelChangeMark());
		query.executeUpdate();

		// Returns the same object it was given, now with its id set if it had none.
		return smsPackage;
	}

	@Transactional
	public int setStatus(String packageId, int status) {
		// Returns the number of rows updated, which is 0 when no row has this id; an id shorter
		// than six characters throws before any SQL runs.
		String table = "sms_package_" + packageId.substring(0, 6);
		Query query = em.createNativeQuery("update " + table + " set status = ? where id= ?");
		query.setParameter(1, status);
		query.setParameter(2, packageId);
		return query.executeUpdate();
	}

	@Transactional
	public int updateSendTime(String packageId) {
		String table = "sms_package_" + packageId.substring(0, 6);
		Query query = em.createNativeQuery("update " + table + " set send_time = ? where id= ?");
		// The timestamp comes from the application's clock, not the database's.
		query.setParameter(1, new Date());
		query.setParameter(2, packageId);
		return query.executeUpdate();
	}

	public List<SmsPackage> findByIds(List<String> ids) {
		return smsPackageDao.findByIdIn(ids);
	}

	public SmsPackage findById(String id) {
		return smsPackageDao.findById(id);
	}

	public SimpleSmsPackage getMessageIds(String packageId) {
		String table = "sms_package_" + packageId.substring(0, 6);
		// Only these four columns are mapped onto SimpleSmsPackage.
		Query query = em.createNativeQuery("select id,message_ids,sp_join_number,msg_type from " + table + " where id = ?", SimpleSmsPackage.class);
		query.setParameter(1, packageId);
		// getSingleResult throws NoResultException when no row matches.
		return (SimpleSmsPackage)  query.getSingleResult();
	}

	// Creates the child partition table (with primary key and indexes) for the day after the given interval
	@Transactional
	public void createSecondDayTable(long interval) {
		// The interval is in milliseconds; for example, 86400000 gives the same time one day
		// later.
		Date secondDay = new Date(System.currentTimeMillis() + interval);
		String dateStr = DateFormat.getDateStrCompact(secondDay).substring(2);

		StringBuilder createTbSb = new StringBuilder();
		createTbSb.append("CREATE TABLE sms_package_");
		createTbSb.append(dateStr);
		// Both bounds are exclusive, so ids equal to dateStr followed by twelve zeros or by twelve
		// nines fall outside the constraint.
		createTbSb.append("(CHECK ( id > '" + dateStr + "000000000000' AND id < '" + dateStr + "999999999999')");
		// INHERITS makes the new table a child of sms_package, so queries on sms_package also
		// return its rows.
		createTbSb.append(") INHERITS (sms_package)");

		Query query = em.createNativeQuery(createTbSb.toString());
		// CREATE TABLE fails if the day's table already exists; because every step runs in one
		// transaction, the key and the indexes are then not created either.
		query.executeUpdate();

		StringBuilder primaryKey = new StringBuilder();
		// PostgreSQL child tables do not inherit the parent's primary key, so each one gets its
		// own.
		primaryKey.append("ALTER TABLE sms_package_" + dateStr + " ADD PRIMARY KEY (id)");
		query = em.createNativeQuery(primaryKey.toString());
		query.executeUpdate();

		// Each child table gets its own indexes on (id, company_id), submit_time and user_sp_id,
		// named with the same date suffix.
		StringBuilder indexOne = new StringBuilder();
		indexOne.append("CREATE INDEX idx_idcompanyid_package_" + dateStr + " ON sms_package_" + dateStr + "(id,company_id)");
		query = em.createNativeQuery(indexOne.toString());
		query.executeUpdate();

		StringBuilder indexTwo = new StringBuilder();
		indexTwo.append("CREATE INDEX idx_submittime_package_" + dateStr + " ON sms_package_" + dateStr + "(submit_time)");
		query = em.createNativeQuery(indexTwo.toString());
		query.executeUpdate();

		StringBuilder indexThree = new StringBuilder();
		indexThree.append("CREATE INDEX idx_userspid_package_" + dateStr + " ON sms_package_" + dateStr + "(user_sp_id)");
		query = em.createNativeQuery(indexThree.toString());
		query.executeUpdate();
	}

	@Transactional
	public int updateMobile(String id, String mobiles) {
		// Unlike the native updates, this call leaves the choice of table to the DAO mapping.
		return smsPackageDao.updateMobile(id, mobiles);
	}
	
    @Transactional
    public int updatePackageCorpId(String packageId, String oldFullCorpId,String newFullCorpId) {
        String table = "sms_package_" + packageId.substring(0, 6);
        // Updates only while sp_corp_id still equals oldFullCorpId, so it returns 0 and changes
        // nothing if another write got there first.
        Query query = em.createNativeQuery("update " + table + " set sp_corp_id = ? where id= ? and sp_corp_id = ?");
        query.setParameter(1, newFullCorpId);
        query.setParameter(2, packageId);
        query.setParameter(3, oldFullCorpId);
        return query.executeUpdate();
    }

}
