/*
 * Records and queries MMS send rows in mms_mt and keeps the charge and error counters of
 * mms_package in step with them. Submission results enter through onSubmitBack, which builds one
 * row per mobile, adds area data from the MDN and phone-section services, and inserts it with a
 * native query; batchInsertErrorSms inserts rows that are already built. Delivery reports then
 * update the same rows by id through report, reportError and updateDrResult. The paged query
 * methods pick rows whose reports are due. Most of them stamp dr_dr_result 1 and the current time
 * on each row they return, while getDrBySpId only reads.
 */
package com.valrevan.sms.db.service;

import com.valrevan.sms.common.SmsStatus;
import com.valrevan.sms.common.utils.DateFormat;
import com.valrevan.sms.common.utils.SequenceGenerator;
import com.valrevan.sms.db.dao.MmsSmsDao;
import com.valrevan.sms.db.dao.MmsSmsPackageDao;
import com.valrevan.sms.db.domain.MmsSms;
import com.valrevan.sms.db.domain.PhoneSection;
import com.valrevan.sms.db.domain.SimpleMms;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
public class MmsSmsService {
	@PersistenceContext
	protected EntityManager em;

	@Autowired
	private MmsSmsDao smsDao;

	/**
	 * Supplies the id that onSubmitBack gives each row it inserts.
	 */
	@Autowired
	@Qualifier("mtIdGenerator")
	private SequenceGenerator sequenceGenerator;

	@Autowired
	private MmsSmsPackageDao smsPackageDao;

	@Autowired
	private IMdnSectionService mdnSectionService;

	@Autowired
	private PhoneSectionService phoneSectionService;

	/**
	 * Books errCount failures against the package by moving that many from charge_count to
	 * error_count, then inserts each given row using the id already set on it. Example: errCount 3
	 * lowers charge_count by 3 and raises error_count by 3 in one update. If any insert throws,
	 * the transaction also rolls back the counter update.
	 */
	@Transactional
	public List<MmsSms> batchInsertErrorSms(String packageId, int errCount, List<MmsSms> smsList) {
		//更新错误条数
		String table = "mms_package";
		Query query = em.createNativeQuery("update " + table + " set charge_count=charge_count-?,error_count=error_count+? where id=?");
		query.setParameter(1, errCount);
		query.setParameter(2, errCount);
		query.setParameter(3, packageId);
		query.executeUpdate();

		for (MmsSms sms : smsList) {
			table = "mms_mt";
			// Placeholder positions follow this column list, so content is 14, sp_name 15 and
			// send_channel_name 16 here, which differs from the order in onSubmitBack.
			query = em.createNativeQuery(
					"insert into " + table + " (description,dr_dr_result, dr_result, " + "message_id, mobile, package_id, send_channel_id, send_time, sp_account," +
							" sp_id, status, submit_time, user_id,content,sp_name,send_channel_name,id,mdn,province_id,city,section,model_id,cloud_mas_vars) values " +
							"(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? ,? ,? ,?,?)");
			query.setParameter(1, sms.getDescription());
			query.setParameter(2, sms.getDrDrResult());
			query.setParameter(3, sms.getDrResult());
			query.setParameter(4, sms.getMessageId());
			query.setParameter(5, sms.getMobile());
			query.setParameter(6, sms.getPackageId());
			query.setParameter(7, sms.getSendChannelId());
			query.setParameter(8, sms.getSendTime());
			query.setParameter(9, sms.getSpAccount());
			query.setParameter(10, sms.getSpId());
			query.setParameter(11, sms.getStatus());
			query.setParameter(12, sms.getSubmitTime());
			query.setParameter(13, sms.getUserId());
			query.setParameter(14, sms.getContent());
			query.setParameter(15, sms.getSpName());
			query.setParameter(16, sms.getSendChannelName());
			query.setParameter(17, sms.getId());
			query.setParameter(18, sms.getMdn());
			query.setParameter(19, sms.getProvinceId());
			// A null city is stored as an empty string.
			query.setParameter(20, sms.getCity() == null?"":sms.getCity());
			query.setParameter(21, sms.getSection());
			query.setParameter(22, sms.getModelId());
			query.setParameter(23, sms.getCloudMasVars());
			query.executeUpdate();
		}
		return smsList;
	}

	/**
	 * Returns the newest row for the mobile, by descending id.
	 */
	public MmsSms findByMobileOrderByIdLimit1(String mobile) {
		return smsDao.findTop1ByMobileOrderByIdDesc(mobile);
	}

	public List<MmsSms> findByMessageIdAndSendChannelIdAndMobile(String msgId, int channelId, String mobile) {
		// Limits the search to three days back. The compact date of that moment loses its first
		// two characters and gets twelve zeros appended, and the result is passed as minId so the
		// DAO can bound rows by id.
		Date lastThreeDay = new Date(System.currentTimeMillis() - 3 * 24 * 3600 * 1000);
		String dateStr = DateFormat.getDateStrCompact(lastThreeDay).substring(2);
		String minId = dateStr + "000000000000";
		return smsDao.findByMessageIdAndSendChannelIdAndMobile(msgId, channelId, minId, mobile);
	}

	/**
	 * Same lookup with a window the caller chooses. The long literal keeps days * 86,400,000 in
	 * long arithmetic, so 30 days (2,592,000,000 ms) does not overflow int.
	 */
	public List<SimpleMms> findByMessageIdAndSendChannelIdAndMobile(String msgId, int channelId, String mobile, int days) {
		Date lastDay = new Date(System.currentTimeMillis() - days * 24 * 3600 * 1000l);
		String dateStr = DateFormat.getDateStrCompact(lastDay).substring(2);
		String minId = dateStr + "000000000000";
		// A null mobile drops the mobile condition and matches every recipient of the message on
		// that channel; in both branches only rows with id greater than minId are returned.
		if (mobile != null) {
			Query query = this.em.createNativeQuery("select * from mms_mt s where s.id > ? and s.message_id = ? and s.send_channel_id = ? and s.mobile  = ?",
					SimpleMms.class);
			query.setParameter(1, minId);
			query.setParameter(2, msgId);
			query.setParameter(3, channelId);
			query.setParameter(4, mobile);
			return query.getResultList();
		} else {
			Query query = this.em.createNativeQuery("select * from mms_mt s where s.id > ? and s.message_id = ? and s.send_channel_id = ?", SimpleMms.class);
			query.setParameter(1, minId);
			query.setParameter(2, msgId);
			query.setParameter(3, channelId);
			return query.getResultList();
		}
	}

	/**
	 * Uses the same three-day window as above, without a mobile condition.
	 */
	public List<MmsSms> findByMessageIdAndSendChannelId(String msgId, int channelId) {
		Date lastThreeDay = new Date(System.currentTimeMillis() - 3 * 24 * 3600 * 1000);
		String dateStr = DateFormat.getDateStrCompact(lastThreeDay).substring(2);
		String minId = dateStr + "000000000000";
		return smsDao.findByMessageIdAndSendChannelId(msgId, channelId, minId);
	}

	/**
	 * Writes the delivery result, reason and time onto the row whatever its current dr_result, and
	 * returns the number of rows changed, which is 0 for an unknown id.
	 */
	@Transactional
	public int report(String id, int result, String reason, Date time) {

		String table = "mms_mt";
		Query query = em.createNativeQuery("update " + table + " set dr_result = ?," + "dr_reason = ?," + "dr_time = ? where id= ?");
		query.setParameter(1, result);
		query.setParameter(2, reason);
		query.setParameter(3, time);
		query.setParameter(4, id);
		return query.executeUpdate();
	}

	/**
	 * Counts one failure against the package first. It then records the report only while the row
	 * still has dr_result 0 and returns the number of rows updated. The package counters change
	 * even when that update matches nothing.
	 */
	@Transactional
	public int reportError(String packageId, String smsId, int result, String reason, Date time) {

		//更新错误条数
		String table = "mms_package";
		Query query = em.createNativeQuery("update " + table + " set charge_count=charge_count-?,error_count=error_count+? where id=?");
		query.setParameter(1, 1);
		query.setParameter(2, 1);
		query.setParameter(3, packageId);
		query.executeUpdate();

		//更新状态
		table = "mms_mt";
		query = em.createNativeQuery("update " + table + " set dr_result = ?," + "dr_reason = ?," + "dr_time = ? where id= ? and dr_result = 0");
		query.setParameter(1, result);
		query.setParameter(2, reason);
		query.setParameter(3, time);
		query.setParameter(4, smsId);
		return query.executeUpdate();
	}

	//保存提交返回
	@Transactional
	public List<MmsSms> onSubmitBack(
			String packageId,
			int userId,
			int spId,
			String spAccount,
			int channelId,
			String messageId,
			List<String> mobiles,
			String corpId,
			Date submitTime,
			int status,
			String description,
			String content,
			String spName,
			String sendChannelName,
			String modelId,
			Hashtable<String, String> mobileVarHt) {
		// A failed submission adds the whole batch to the package's error count up front, one per
		// mobile.
		if (status == SmsStatus.SENDFAILED.getStatus()) {
			smsPackageDao.updateErrorCount(packageId, mobiles.size());
		}

		List<MmsSms> mmsSmsList = new ArrayList<MmsSms>();
		// Looks up MDN values for all mobiles in one call; a mobile missing from the map gets a
		// null mdn column.
		Map<String, Integer> mdns = mdnSectionService.getMdn(mobiles.toArray());
		for (int i = 0; i < mobiles.size(); i++) {
			String mobile = mobiles.get(i);
			String cloudMasVars = "";
			// Without a variable table cloudMasVars stays empty; with one, a mobile absent from it
			// gives null.
			if (mobileVarHt != null) {
				cloudMasVars = mobileVarHt.get(mobile);
			}
			MmsSms sms = new MmsSms();
			Integer mdn = mdns.get(mobile);
			PhoneSection phoneSection = phoneSectionService.getPhoneSection(mobile);
			// Province defaults to 0, and city to an empty string, when no phone section is found
			// for the mobile.
			Integer provinceId = null;
			if (phoneSection != null) {
				provinceId = phoneSection.getProvince_id();
				sms.setCity(phoneSection.getCity());
			}

			String table = "mms_mt";
			Query query = em.createNativeQuery(
					"insert into " + table + " (description,dr_dr_result, dr_result, " + "message_id, mobile, package_id,send_channel_id, send_time, sp_account," +
							" sp_id, status, submit_time, user_id,send_channel_name,content,sp_name,id,mdn,province_id,city,section,model_id,cloud_mas_vars) values " +
							"( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? ,? ,? ,? ,?,?)");

			sms.setSection(mdnSectionService.getSection(mobile));
			// Each row gets its own id.
			sms.setId(sequenceGenerator.get());
			sms.setStatus(status);
			sms.setMobile(mobile);
			sms.setMessageId(messageId);
			sms.setPackageId(packageId);
			// sendTime is the moment of insertion, while submitTime comes from the caller.
			sms.setSendTime(new Date());
			sms.setSpId(spId);
			sms.setSpAccount(spAccount);
			sms.setUserId(userId);
			sms.setSubmitTime(submitTime);
			sms.setSendChannelId(channelId);
			sms.setDescription(description);
			sms.setSpName(spName);
			sms.setContent(content);
			sms.setSendChannelName(sendChannelName);
			// Failed submissions are stored with dr_result -2; other rows keep whatever MmsSms
			// holds by default.
			if (status == SmsStatus.SENDFAILED.getStatus()) {
				sms.setDrResult(-2);
			}
			query.setParameter(1, sms.getDescription());
			query.setParameter(2, sms.getDrDrResult());
			query.setParameter(3, sms.getDrResult());
			query.setParameter(4, sms.getMessageId());
			query.setParameter(5, sms.getMobile());
			query.setParameter(6, sms.getPackageId());
			query.setParameter(7, sms.getSendChannelId());
			query.setParameter(8, sms.getSendTime());
			query.setParameter(9, sms.getSpAccount());
			query.setParameter(10, sms.getSpId());
			query.setParameter(11, sms.getStatus());
			query.setParameter(12, sms.getSubmitTime());
			query.setParameter(13, sms.getUserId());
			query.setParameter(14, sms.getSendChannelName());
			query.setParameter(15, sms.getContent());
			query.setParameter(16, sms.getSpName());
			query.setParameter(17, sms.getId());
			query.setParameter(18, mdn);
			query.setParameter(19, provinceId == null ? 0 : provinceId);
			query.setParameter(20, sms.getCity() == null ? "" : sms.getCity());
			query.setParameter(21, sms.getSection());
			query.setParameter(22, modelId);
			query.setParameter(23, cloudMasVars);
			query.executeUpdate();
			// The returned list holds the built objects in the order of mobiles, carrying the ids
			// that were inserted.
			mmsSmsList.add(sms);
		}

		return mmsSmsList;
	}

	/**
	 * Stamps the given flag and the current time on every id in the collection through the DAO.
	 */
	@Transactional
	public int updateDrDrResult(int drdrResult, Collection<String> idList) {

		return smsDao.updateDrDrResult(drdrResult, new Date(), idList);
	}

	/**
	 * Unlike the other report writes, this one takes its time from the caller.
	 */
	@Transactional
	public int updateDrResult(int drResult, String id, Date date) {
		return smsDao.updateDrResultById(drResult, date, id);
	}

	/**
	 * Single-row form of the batch update above, written as native SQL; returns the number of rows
	 * changed.
	 */
	@Transactional
	public int updateDrDrResult(int drdrResult, String id) {

		String table = "mms_mt";
		Query query = em.createNativeQuery("update " + table + " set dr_dr_result = ?," + "dr_dr_time = ? where id= ?");
		query.setParameter(1, drdrResult);
		query.setParameter(2, new Date());
		query.setParameter(3, id);
		return query.executeUpdate();
	}

	//查找没有返回的状态信息
	public List<MmsSms> getDrBySpId(int spId, int pageSize) {

		// First source: rows with a pending report, oldest drTime first, up to pageSize. The DAO
		// gets a cutoff 24 hours back (86,400,000 ms).
		Sort sort = new Sort(Sort.Direction.ASC, "drTime");
		PageRequest pageRequest = new PageRequest(0, pageSize, sort);

		Date date = new Date(System.currentTimeMillis() - 24 * 3600 * 1000);
		Page<MmsSms> page = smsDao.findUnReportBySpId(spId, 0, 0, date, pageRequest);
		List<MmsSms> list = page.getContent();
		List<MmsSms> listSms = new ArrayList<MmsSms>();
		listSms.addAll(list);
		// Leftover room goes to successfully sent rows, oldest sendTime first. Example: pageSize
		// 100 with 60 first-query rows asks the second query for 40. Nothing is marked here, so
		// the same rows can come back on the next call.
		if (listSms.size() < pageSize) {
			int len = pageSize - listSms.size();
			sort = new Sort(Sort.Direction.ASC, "sendTime");
			pageRequest = new PageRequest(0, len, sort);
			page = smsDao.findUnSendReportBySpId(spId, SmsStatus.SUCCESS.getStatus(), 0, date, pageRequest);
			List<MmsSms> tempList = page.getContent();
			for (MmsSms sms : tempList) {
				listSms.add(sms);
			}
		}
		return listSms;
	}

	/**
	 * Makes the same selection as getDrBySpId, then marks every returned row with dr_dr_result 1
	 * and the current time in the same transaction. An empty result skips the update.
	 */
	@Transactional
	public List<MmsSms> querySmsDrBySpId(int spId, int pageSize) {
		Sort sort = new Sort(Sort.Direction.ASC, "drTime");
		PageRequest pageRequest = new PageRequest(0, pageSize, sort);

		Date date = new Date(System.currentTimeMillis() - 24 * 3600 * 1000);
		Page<MmsSms> page = smsDao.findUnReportBySpId(spId, 0, 0, date, pageRequest);
		List<MmsSms> list = page.getContent();
		List<MmsSms> listSms = new ArrayList<MmsSms>();
		listSms.addAll(list);
		if (listSms.size() < pageSize) {
			int len = pageSize - listSms.size();
			sort = new Sort(Sort.Direction.ASC, "sendTime");
			pageRequest = new PageRequest(0, len, sort);
			page = smsDao.findUnSendReportBySpId(spId, SmsStatus.SUCCESS.getStatus(), 0, date, pageRequest);
			List<MmsSms> tempList = page.getContent();
			for (MmsSms sms : tempList) {
				listSms.add(sms);
			}
		}
		List<String> idList = new ArrayList<String>();
		for (MmsSms sms : listSms) {
			idList.add(sms.getId());
		}
		if (idList.size() > 0)
			smsDao.updateDrDrResult(1, new Date(), idList);

		return listSms;
	}

	/**
	 * Per-user form of querySmsDrBySpId, using the by-user DAO queries for both steps.
	 */
	@Transactional
	public List<MmsSms> querySmsDrByUserId(int userId, int pageSize) {
		Sort sort = new Sort(Sort.Direction.ASC, "drTime");
		PageRequest pageRequest = new PageRequest(0, pageSize, sort);

		Date date = new Date(System.currentTimeMillis() - 24 * 3600 * 1000);
		Page<MmsSms> page = smsDao.findUnReportByUserId(userId, 0, 0, date, pageRequest);
		List<MmsSms> list = page.getContent();
		List<MmsSms> listSms = new ArrayList<MmsSms>();
		listSms.addAll(list);
		if (listSms.size() < pageSize) {
			int len = pageSize - listSms.size();
			sort = new Sort(Sort.Direction.ASC, "sendTime");
			pageRequest = new PageRequest(0, len, sort);
			page = smsDao.findUnSendReportByUserId(userId, SmsStatus.SUCCESS.getStatus(), 0, date, pageRequest);
			List<MmsSms> tempList = page.getContent();
			for (MmsSms sms : tempList) {
				listSms.add(sms);
			}
		}

		List<String> idList = new ArrayList<String>();
		for (MmsSms sms : listSms) {
			idList.add(sms.getId());
		}
		if (idList.size() > 0)
			smsDao.updateDrDrResult(1, new Date(), idList);

		return listSms;
	}

	//查找某个发送包里的状态信息
	@Transactional
	public List<MmsSms> queryByPackageId(int spId, String packageId) {
		List<MmsSms> list = smsDao.findByPackageId(spId, packageId);
		List<String> idList = new ArrayList<String>();
		for (MmsSms sms : list) {
			idList.add(sms.getId());
		}
		if (idList.size() > 0)
			smsDao.updateDrDrResult(1, new Date(), idList);
		return list;
	}

	/**
	 * Paged form: pending reports of the package come first by drTime, then successful sends by
	 * sendTime fill the rest of pageSize. The package queries take no time cutoff. A row found by
	 * both queries is kept once, as decided by MmsSms equality.
	 */
	@Transactional
	public List<MmsSms> queryByPackageId(int spId, String packageId, int pageSize) {

		Sort sort = new Sort(Sort.Direction.ASC, "drTime");
		PageRequest pageRequest = new PageRequest(0, pageSize, sort);

		Page<MmsSms> page = smsDao.findUnReportByPackageId(spId, packageId, pageRequest);
		List<MmsSms> list = page.getContent();
		List<MmsSms> listSms = new ArrayList<MmsSms>();
		listSms.addAll(list);
		if (listSms.size() < pageSize) {
			int len = pageSize - listSms.size();
			sort = new Sort(Sort.Direction.ASC, "sendTime");
			pageRequest = new PageRequest(0, len, sort);
			page = smsDao.findUnSendReportByPackageId(spId, SmsStatus.SUCCESS.getStatus(), 0, packageId, pageRequest);
			List<MmsSms> tempList = page.getContent();
			for (MmsSms sms : tempList) {
				// a failed send that has a result is in the first query's rows already
				if (!listSms.contains(sms))
					listSms.add(sms);
			}
		}

		List<String> idList = new ArrayList<String>();
		for (MmsSms sms : listSms) {
			idList.add(sms.getId());
		}
		if (idList.size() > 0)
			smsDao.updateDrDrResult(1, new Date(), idList);
		return listSms;
	}

	/**
	 * Prints one fixed millisecond timestamp through DateFormat.getDateTimeStrC.
	 */
	public static void main(String[] args) {
		Date date = new Date();
		date.setTime(1469068241000l);
		System.out.println(DateFormat.getDateTimeStrC(date));
	}
}
