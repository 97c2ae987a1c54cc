/*
 * Writes and updates outbound SMS records in per-day tables named sms_mt_ plus the first six
 * characters of each row id, and reads them back for delivery-report forwarding. The insert paths
 * take an id from the injected sequence generator, enrich each row with phone-section and mdn
 * lookups, and insert with native SQL into the partition that id selects. Failure counts per
 * package go to a five-thread pool, so they run outside the caller's transaction. The report-query
 * methods read pending rows through SmsDao and then stamp dr_dr_result=1 on the returned ids.
 * createSecondDayTable must create a day's partition before any row with that day's id prefix is
 * written or updated.
 */
package com.valrevan.sms.db.service;

import com.valrevan.sms.common.SmsStatus;
import com.valrevan.sms.common.utils.DateFormat;
import com.valrevan.sms.common.utils.SequenceGenerator;
import com.valrevan.sms.db.dao.SmsDao;
import com.valrevan.sms.db.dao.SmsPackageDao;
import com.valrevan.sms.db.domain.PhoneSection;
import com.valrevan.sms.db.domain.SimpleSms;
import com.valrevan.sms.db.domain.Sms;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
public class SmsService {
	private static final Logger log = LoggerFactory.getLogger(SmsService.class);
	@PersistenceContext
    protected EntityManager em;
	@Autowired
	private SmsDao smsDao;

	@Autowired
	@Qualifier("mtIdGenerator")
	private SequenceGenerator sequenceGenerator;

	@Autowired
	private SmsPackageDao smsPackageDao;
	@Autowired
	private PhoneSectionService phoneSectionService;
	@Autowired
	private IMdnSectionService mdnSectionService;

	/**
	 * Plain lookup by primary key through SmsDao.
	 */
	public Sms findById(String id) {
		return smsDao.findOne(id);
	}

	/**
	 * Counter shared by every instance's thread factory, so pool thread names stay distinct:
	 * updatePackThread-1, -2 and so on.
	 */
	private static final AtomicInteger atomicName = new AtomicInteger(0);
	/**
	 * Fixed pool of five threads with an unbounded queue, so execute does not reject tasks while
	 * the pool is running; it rejects only after shutdown. The queued work is the package
	 * error-count updates from updateChargeCount.
	 */
	private ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(5, 5,
			60, TimeUnit.SECONDS,
			new LinkedBlockingQueue<>(),
			r -> new Thread(r, "updatePackThread-" + atomicName.addAndGet(1))
	);

	/**
	 * Stops new submissions, then waits up to Integer.MAX_VALUE ms (about 24.8 days) for queued
	 * count updates to drain. An interrupt ends the wait silently, and the thread's interrupt flag
	 * is not restored.
	 */
	public void destoryThreadPool() {
		threadPoolExecutor.shutdown();
		try {
			threadPoolExecutor.awaitTermination(Integer.MAX_VALUE, TimeUnit.MILLISECONDS);
		} catch (InterruptedException ignored) {
		}
	}

	/**
	 * Inserts one failed row per mobile in list, all with the same status, and returns the built
	 * Sms objects. list must be non-null, because toArray is called whatever the size check finds.
	 * errCount is handed to the pool before any row is inserted, and that update commits or fails
	 * on its own, whatever this transaction does.
	 */
	@Transactional
	public List<Sms> batchInsertErrorSms(String packageId, int userId,
										 int spId, String spAccount, int channelId, List<String> list,
										 SmsStatus status, String corpId, int errCount, int pkSize, int pkNumber,
										 String content, String spName, String sendChannelName) {
		if (list != null && list.size() > 500) {
			log.warn("batchInsertErrorSms largeCount begin,数据量：{}", list.size());
		}
		ArrayList<Sms> smsList = new ArrayList<Sms>();

		updateChargeCount(packageId, errCount);
		// One batch lookup keyed by the mobile strings as given. Each loop pass reads it before
		// the mobile is cut to 11 characters.
		Map<String, Integer> mdns = mdnSectionService.getMdn(list.toArray());
		int count = 0;
		for (String mobile : list) {
			Integer mdn = mdns.get(mobile);
			count++;
			// Pauses 200 ms after every 500th row: a list of 1200 pauses at 500 and 1000, adding
			// 400 ms. An interrupt is swallowed and the loop goes on.
			if (count % 500 == 0) {
				try {
					log.warn("batchInsertErrorSms 暂停休息200ms,当前已经完成数据{}/{}", count, list.size());
					Thread.sleep(200);
				} catch (InterruptedException e) {
				}
			}
			Sms sms = new Sms();
			sms.setId(sequenceGenerator.get());
			sms.setSendChannelId(channelId);
			sms.setStatus(status.getStatus());
			sms.setDescription(status.getDesc());
			// Needs at least 11 characters, or substring throws and the whole transaction rolls
			// back. The cut is taken before trimming, so "13800000000 " becomes "13800000000".
			mobile = mobile.substring(0, 11).trim();
			sms.setMobile(mobile);
			sms.setSendTime(new Date());
			sms.setSubmitTime(new Date());
			sms.setPackageId(packageId);
			sms.setSpId(spId);
			sms.setSpAccount(spAccount);
			sms.setUserId(userId);
			// -2 marks a row with no delivery report expected. reportError only updates rows whose
			// dr_result is 0, so these rows are skipped there.
			sms.setDrResult(-2);
			sms.setCorpId(corpId); // 设置corpid
			sms.setPkSize(pkSize);
			sms.setPkNumber(pkNumber);
			sms.setSpName(spName);
			sms.setContent(content);
			sms.setSendChannelName(sendChannelName);
			// Province and city are set only when a phone section is found; otherwise both stay at
			// the Sms defaults and are inserted that way.
			PhoneSection phoneSection = phoneSectionService.getPhoneSection(sms.getMobile());
			if (phoneSection != null) {
				sms.setProvinceId(phoneSectionService.getProvince(sms.getMobile()));
				sms.setCity(phoneSection.getCity());
			}
			
			sms.setSection(mdnSectionService.getSection(sms.getMobile()));
			sms.setMdn(mdn);
			// The partition comes from the id prefix, so the matching sms_mt_ table must already
			// exist (see createSecondDayTable), or the insert fails.
			String table = "sms_mt_"+sms.getId().substring(0, 6);
			// The 24 placeholders bind in column order: corp_id is 1, id is 20 and city is 24. A
			// column added here needs a matching setParameter at the same position.
			Query query = em.createNativeQuery("insert into "+table+" (corp_id,description,dr_dr_result, dr_result, " +
		            "message_id, mobile, package_id, pk_number, pk_size, send_channel_id, send_time, sp_account," +
		            " sp_id, status, submit_time, user_id,send_channel_name,content,sp_name,id,province_id,section,mdn,city) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?,?,?,?,?)");  
			query.setParameter(1, sms.getCorpId());  
			query.setParameter(2, sms.getDescription());  
			query.setParameter(3, sms.getDrDrResult());  
			query.setParameter(4, sms.getDrResult());  
			query.setParameter(5, sms.getMessageId());  
			query.setParameter(6, sms.getMobile());  
			query.setParameter(7, sms.getPackageId());  
			query.setParameter(8, sms.getPkNumber());  
			query.setParameter(9, sms.getPkSize());  
			query.setParameter(10, sms.getSendChannelId());  
			query.setParameter(11, sms.getSendTime());  
			query.setParameter(12, sms.getSpAccount());  
			query.setParameter(13, sms.getSpId());  
			query.setParameter(14, sms.getStatus());  
			query.setParameter(15, sms.getSubmitTime());  
			query.setParameter(16, sms.getUserId()); 
			query.setParameter(17, sms.getSendChannelName());
			query.setParameter(18, sms.getContent());
			query.setParameter(19, sms.getSpName());
			query.setParameter(20, sms.getId());
			query.setParameter(21, sms.getProvinceId());
			query.setParameter(22, sms.getSection());
			query.setParameter(23, sms.getMdn());
			query.setParameter(24, sms.getCity());
			query.executeUpdate();  
			smsList.add(sms);
		}
		return smsList;
	}

	/**
	 * Stores a delivery report on the row with this id. Returns the number of rows updated: 0 if
	 * the id is absent from its day partition, 1 if found.
	 */
	@Transactional
	public int report(String id, int result, String reason, Date time) {
		String table = "sms_mt_"+id.substring(0, 6);  
		Query query = em.createNativeQuery("update "+table+" set dr_result = ?,dr_reason = ?," +
							"dr_time = ? where id= ?");  
		query.setParameter(1, result);  
		query.setParameter(2, reason);  
		query.setParameter(3, time);  
		query.setParameter(4, id);  
		return query.executeUpdate();
	}

	/**
	 * Queries whatever table name the caller passes; the result rows are mapped to SimpleSms.
	 */
	@Deprecated
	public List<SimpleSms> findByMessageId(String msgId, String tableName) {
		Query query = em.createNativeQuery("select * from " + tableName + " s where s.message_id = ?", SimpleSms.class);
		query.setParameter(1, msgId);

		return query.getResultList();
	}

	/**
	 * Looks back days days from now and builds a lower id bound from that date's compact string
	 * plus twelve zeros, the same prefix scheme as the partition check in createSecondDayTable. It
	 * queries the parent sms_mt table, which in PostgreSQL inheritance includes the child
	 * partitions. The trailing long factor keeps the millisecond product in long: 30 days is
	 * 2,592,000,000 ms, beyond int range.
	 */
	public List<SimpleSms> findByMessageIdAndSendChannelId(String msgId, int channelId, String mobile, int days) {
		Date lastDay = new Date(System.currentTimeMillis() - days * 24 * 3600 * 1000L);
		String dateStr = DateFormat.getDateStrCompact(lastDay).substring(2);
		String minId = dateStr + "000000000000";
		// A null mobile drops the mobile filter, so every row with this message id and channel is
		// returned.
		if (mobile != null) {
			Query query = em.createNativeQuery("select * from sms_mt s where s.id > ? and s.message_id = ? and s.send_channel_id = ? and s.mobile  = ?",
					SimpleSms.class);
			query.setParameter(1, minId);
			query.setParameter(2, msgId);
			query.setParameter(3, channelId);
			query.setParameter(4, mobile);
			return query.getResultList();
		} else {
			Query query = em.createNativeQuery("select * from sms_mt s where s.id > ? and s.message_id = ? and s.send_channel_id = ?",
					SimpleSms.class);
			query.setParameter(1, minId);
			query.setParameter(2, msgId);
			query.setParameter(3, channelId);
			return query.getResultList();
		}
	}
	/**
	 * Records a failed delivery report only while dr_result is still 0. A second report for the
	 * same id updates nothing and returns 0, so the package error count is charged at most once
	 * per row.
	 */
	@Transactional(rollbackFor = Exception.class)
	public int reportError(String packageId, String smsId, int result, String reason, Date time) {
		String table = "sms_mt_"+smsId.substring(0, 6);  
		Query query = em.createNativeQuery("update "+table+" set dr_result = ?,dr_reason = ?," +
							"dr_time = ? where id= ? and dr_result=0");  
		query.setParameter(1, result);  
		query.setParameter(2, reason);  
		query.setParameter(3, time);  
		query.setParameter(4, smsId);  
		int affectCount = query.executeUpdate();
		// The charge runs on the pool thread, so a rollback of this transaction does not undo it.
		if (affectCount == 1) {
			updateChargeCount(packageId, 1);	
		}
		return affectCount;
	}

	/**
	 * Updates existing rows for a resubmission instead of inserting new ones. mobileTable maps a
	 * mobile key, optionally suffixed with "_...", to its package id. On SENDFAILED, failures are
	 * first counted per package and charged. Each row is then found by package, pkNumber and
	 * mobile, and must exist: a null lookup throws on setStatus.
	 */
	@Transactional
	public ArrayList<Sms> resendOnSubmitBack(String id, int userId, int spId, String spAccount, int channelId, String messageId,
									 Hashtable<String, String> mobileTable, String corpId,
									 Date submitTime, int status, String description, int pkSize, int pkNumber,
									 String content, String spName,
									 String sendChannelName, Date sendTime,int sendCount) {

		if (status == SmsStatus.SENDFAILED.getStatus()) {
			// Counts entries per package id: values {A, A, B} give A=2 and B=1, so each package
			// gets one error-count update.
			Hashtable<String, Integer> failedCount = new Hashtable<String, Integer>();
			Collection<String> values = mobileTable.values();
			for (String packageId : values) {
				Integer mCount = failedCount.get(packageId);
				if (mCount == null) {
					failedCount.put(packageId, 1);
				} else {
					failedCount.put(packageId, mCount.intValue() + 1);
				}
			}

			Set<String> packageIds = failedCount.keySet();
			for (String packageId : packageIds) {
				
				// execute only throws when the task cannot be submitted, for example after
				// shutdown. Only then is the count written directly on this thread, inside the
				// transaction.
				try {
					updateChargeCount(packageId, failedCount.get(packageId));
				}catch (Exception e) {
					smsPackageDao.updateErrorCount(packageId, failedCount.get(packageId));
				}
			}
		}

		ArrayList<Sms> smsList = new ArrayList<Sms>();
		for (Entry<String, String> entry : mobileTable.entrySet()) {
			String onem = entry.getKey();
			String packageId = entry.getValue();
			String table = "sms_mt_"+id.substring(0, 6);
			// Strips everything from the first underscore: "13800000000_2" becomes "13800000000".
			String mobile = (onem.indexOf("_") != -1 ? onem.substring(0, onem.indexOf("_")) : onem);
			
			Sms sms = smsDao.findByPackageIdAndPkNumberAndMobile(packageId,pkNumber,mobile);
			sms.setStatus(status);
			sms.setMessageId(messageId);
			sms.setSendChannelId(channelId);
			sms.setSendChannelName(sendChannelName);
			sms.setSendCount(sendCount);
			if (status == SmsStatus.SENDFAILED.getStatus()) {
				sms.setDrResult(-2);
			}
			smsDao.save(sms);
			smsList.add(sms);
		}

		return smsList;
	}
	
	/**
	 * Inserts a new row for each entry of mobileTable, all for one gateway submission (messageId,
	 * channelId). Each row gets a fresh id, so rows from one call can land in different day
	 * partitions if the generator's prefix changes mid-loop. Failure counting on SENDFAILED works
	 * as in resendOnSubmitBack.
	 */
	@Transactional
	public ArrayList<Sms> onSubmitBack(int userId, int spId, String spAccount, int channelId, String messageId,
			Hashtable<String, String> mobileTable, String corpId,
			Date submitTime, int status, String description, int pkSize, int pkNumber,
			String content, String spName,
			String sendChannelName, Date sendTime) {

		if (status == SmsStatus.SENDFAILED.getStatus()) {
			Hashtable<String, Integer> failedCount = new Hashtable<String, Integer>();
			Collection<String> values = mobileTable.values();
			for (String packageId : values) {
				Integer mCount = failedCount.get(packageId);
				if (mCount == null) {
					failedCount.put(packageId, 1);
				} else {
					failedCount.put(packageId, mCount.intValue() + 1);
				}
			}

			Set<String> packageIds = failedCount.keySet();
			for (String packageId : packageIds) {
				
				try {
					updateChargeCount(packageId, failedCount.get(packageId));
				}catch (Exception e) {
					smsPackageDao.updateErrorCount(packageId, failedCount.get(packageId));
				}
			}
		}
		
		// Collects the stripped mobiles for a single batch mdn lookup. The result is keyed by
		// stripped mobile, which the loop below looks up with sms.getMobile().
		List<Object> mobiles = new ArrayList<>();
		for (Entry<String, String> entry : mobileTable.entrySet()) {
			String onem = entry.getKey();
			mobiles.add(onem.indexOf("_") != -1 ? onem.substring(0, onem.indexOf("_")) : onem);
		}
		Map<String, Integer> mdns = mdnSectionService.getMdn(mobiles.toArray());
		ArrayList<Sms> smsList = new ArrayList<Sms>();
		for (Entry<String, String> entry : mobileTable.entrySet()) {
			String onem = entry.getKey();
			String packageId = entry.getValue();
			String id = sequenceGenerator.get();
			String table = "sms_mt_"+id.substring(0, 6);
			Query query = em.createNativeQuery("insert into "+table+" (corp_id,description,dr_dr_result, dr_result, " +
		            "message_id, mobile, package_id, pk_number, pk_size, send_channel_id, send_time, sp_account," +
		            " sp_id, status, submit_time, user_id,send_channel_name,content,sp_name, id,province_id,section,mdn,city) values (?, ?, ?, ?, ?," +
					" ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");

			Sms sms = new Sms();
			sms.setId(id);
			sms.setStatus(status);
			sms.setMobile(onem.indexOf("_") != -1 ? onem.substring(0, onem.indexOf("_")) : onem);
			sms.setMessageId(messageId);
			sms.setPackageId(packageId);
			sms.setSendTime(sendTime);
			sms.setSpId(spId);
			sms.setCorpId(corpId);
			sms.setSpAccount(spAccount);
			sms.setUserId(userId);
			sms.setSubmitTime(submitTime);
			sms.setSendChannelId(channelId);
			sms.setDescription(description);
			sms.setPkSize(pkSize);
			sms.setPkNumber(pkNumber);
			sms.setSpName(spName);
			sms.setContent(content);
			sms.setSendChannelName(sendChannelName);
			// Only failed submissions get -2. Other statuses leave dr_result at the Sms default,
			// which for a primitive int is 0, so reportError can still match those rows.
			if (status == SmsStatus.SENDFAILED.getStatus()) {
				sms.setDrResult(-2);
			}
			PhoneSection phoneSection = phoneSectionService.getPhoneSection(sms.getMobile());
			if (phoneSection != null) {
				sms.setProvinceId(phoneSectionService.getProvince(sms.getMobile()));
				sms.setCity(phoneSection.getCity());
			}
			sms.setSection(mdnSectionService.getSection(sms.getMobile()));
			sms.setMdn(mdns.get(sms.getMobile()));
			query.setParameter(1, sms.getCorpId());  
			query.setParameter(2, sms.getDescription());  
			query.setParameter(3, sms.getDrDrResult());  
			query.setParameter(4, sms.getDrResult());  
			query.setParameter(5, sms.getMessageId());  
			query.setParameter(6, sms.getMobile());  
			query.setParameter(7, sms.getPackageId());  
			query.setParameter(8, sms.getPkNumber());  
			query.setParameter(9, sms.getPkSize());  
			query.setParameter(10, sms.getSendChannelId());  
			query.setParameter(11, sms.getSendTime());  
			query.setParameter(12, sms.getSpAccount());  
			query.setParameter(13, sms.getSpId());  
			query.setParameter(14, sms.getStatus());  
			query.setParameter(15, sms.getSubmitTime());  
			query.setParameter(16, sms.getUserId()); 
			query.setParameter(17, sms.getSendChannelName());
			query.setParameter(18, sms.getContent());
			query.setParameter(19, sms.getSpName());
			query.setParameter(20, sms.getId());
			query.setParameter(21, sms.getProvinceId());
			query.setParameter(22, sms.getSection());
			query.setParameter(23, sms.getMdn());
			query.setParameter(24, sms.getCity());
			query.executeUpdate();  
			smsList.add(sms);
		}

		return smsList;
	}

	/**
	 * Hands the count to the pool and returns at once. A DAO failure surfaces only as a log line
	 * from updateChargeCountTx, never to the caller.
	 */
	private void updateChargeCount(String packageId, int failCount) {
		threadPoolExecutor.execute(() -> {
			updateChargeCountTx(packageId, failCount);
		});
	}
	/**
	 * Runs on a pool thread and swallows any exception after logging it, so one failed package
	 * update does not affect the queued tasks behind it.
	 */
	public void updateChargeCountTx(String packageId, int failCount) {
		try {
			smsPackageDao.updateErrorCount(packageId, failCount);
		}catch (Exception e) {
			log.error("", e);
		}
	}

	/**
	 * Stamps the given dr_dr_result and the current time on all listed ids through one DAO call.
	 */
	@Transactional
	public int updateDrDrResult(int drdrResult, Collection<String> idList) {
		return smsDao.updateDrDrResult(drdrResult, new Date(), idList);
	}

	/**
	 * Single-id variant that writes to the day partition chosen by the id prefix; returns 0 if the
	 * row is not there.
	 */
	@Transactional
	public int updateDrDrResult(int drdrResult, String id) {
		String table = "sms_mt_"+id.substring(0, 6);
		Query query = em.createNativeQuery("update "+table+" set dr_dr_result = ?,dr_dr_time = ? where id= ?");
		query.setParameter(1, drdrResult);  
		query.setParameter(2, new Date());  
		query.setParameter(3, id);  
		return query.executeUpdate();
	}

	/**
	 * Builds one page for an SP from rows of the last 24 hours. It first takes rows sorted by
	 * drTime, then tops up the rest sorted by sendTime. With pageSize 100 and 60 first-query rows,
	 * the second query asks for 40. The rows are not marked, so repeated calls return the same
	 * ones.
	 */
	public List<Sms> getDrBySpId(int spId, int pageSize) {
		Sort sort = new Sort(Sort.Direction.ASC, "drTime");
		PageRequest pageRequest = new PageRequest(0, pageSize, sort);

		java.util.Date date = new Date(System.currentTimeMillis() - 24 * 3600 * 1000);

		Page<Sms> page = smsDao.findUnReportBySpId(spId, 0, 0, date, pageRequest);
		List<Sms> list = page.getContent();
		List<Sms> listSms = new ArrayList<>();
		// Copied into an ArrayList because the list from a Page may not support add.
		listSms.addAll(list);

		if (listSms.size() < pageSize) {
			int len = pageSize - listSms.size();
			sort = new Sort(Sort.Direction.ASC, "sendTime");
			pageRequest = new PageRequest(0, len, sort);
			page = smsDao.findUnSendReportBySpId(spId, SmsStatus.SUCCESS.getStatus(), 0, date, pageRequest);

			List<Sms> tempList = page.getContent();
			for (Sms sms : tempList) {
				listSms.add(sms);
			}
		}
		return listSms;
	}

	/**
	 * Same selection as getDrBySpId, then sets dr_dr_result=1 on every returned id in the same
	 * transaction. Whether those rows drop out of the next call depends on the DAO queries.
	 */
	@Transactional
	public List<Sms> querySmsDrBySpId(int spId, int pageSize) {
		Sort sort = new Sort(Sort.Direction.ASC, "drTime");
		PageRequest pageRequest = new PageRequest(0, pageSize, sort);

		java.util.Date date = new Date(System.currentTimeMillis() - 24 * 3600 * 1000);

		Page<Sms> page = smsDao.findUnReportBySpId(spId, 0, 0, date, pageRequest);
		List<Sms> list = page.getContent();
		List<Sms> listSms = new ArrayList<>();
		listSms.addAll(list);

		if (listSms.size() < pageSize) {
			int len = pageSize - listSms.size();
			sort = new Sort(Sort.Direction.ASC, "sendTime");
			pageRequest = new PageRequest(0, len, sort);
			page = smsDao.findUnSendReportBySpId(spId, SmsStatus.SUCCESS.getStatus(), 0, date, pageRequest);

			List<Sms> tempList = page.getContent();
			for (Sms sms : tempList) {
				listSms.add(sms);
			}
		}

		List<String> idList = new ArrayList<>();
		for (Sms sms : listSms) {
			idList.add(sms.getId());
		}
		if (idList.size() > 0) {
			smsDao.updateDrDrResult(1, new Date(), idList);
		}
		return listSms;
	}
	
	/**
	 * Returns every row of the package for this SP and marks all of them with dr_dr_result=1. The
	 * empty-list check skips an update with an empty id list.
	 */
	@Transactional
	public List<Sms> queryByPackageId(int spId,String packageId) {

		List<Sms> list = smsDao.findByPackageId(spId, packageId);

		List<String> idList = new ArrayList<>();
		for (Sms sms : list) {
			idList.add(sms.getId());
		}

		if (idList.size() > 0) {
			smsDao.updateDrDrResult(1, new Date(), idList);
		}

		return list;
	}
	/**
	 * Paged variant for one package, with no 24-hour limit. Rows already taken by the first query
	 * are filtered from the top-up using List.contains, which relies on Sms.equals. Because of
	 * that filter, the result can be shorter than pageSize even when more rows exist.
	 */
	@Transactional
	public List<Sms> queryByPackageId(int spId,String packageId,int pageSize) {

		Sort sort = new Sort(Sort.Direction.ASC, "drTime");
		PageRequest pageRequest = new PageRequest(0, pageSize, sort);

		Page<Sms> page = smsDao.findUnReportByPackageId(spId, packageId, pageRequest);
		List<Sms> list = page.getContent();
		List<Sms> listSms = new ArrayList<>();
		listSms.addAll(list);
		
		if (listSms.size() < pageSize) {
			int len = pageSize - listSms.size();
			sort = new Sort(Sort.Direction.ASC, "sendTime");
			pageRequest = new PageRequest(0, len, sort);
			page = smsDao.findUnSendReportByPackageId(spId, SmsStatus.SUCCESS.getStatus(), 0, packageId, pageRequest);
					
			List<Sms> tempList = page.getContent();
			for (Sms sms : tempList) {
				// a failed send that has a result is in the first query's rows already
				if (!listSms.contains(sms))
					listSms.add(sms);
			}
		}

		List<String> idList = new ArrayList<>();
		for (Sms sms : listSms) {
			idList.add(sms.getId());
		}

		if (idList.size() > 0) {
			smsDao.updateDrDrResult(1, new Date(), idList);
		}

		return listSms;
	}
	
	/**
	 * Same two-query fill and marking as querySmsDrBySpId, but filtered by user instead of SP.
	 */
	@Transactional
	public List<Sms> querySmsDrByUserId(int userId, int pageSize) {
		Sort sort = new Sort(Sort.Direction.ASC, "drTime");
		PageRequest pageRequest = new PageRequest(0, pageSize, sort);

		java.util.Date date = new Date(System.currentTimeMillis() - 24 * 3600 * 1000);

		Page<Sms> page = smsDao.findUnReportByUserId(userId, 0, 0, date, pageRequest);
		List<Sms> list = page.getContent();
		List<Sms> listSms = new ArrayList<>();
		listSms.addAll(list);

		if (listSms.size() < pageSize) {
			int len = pageSize - listSms.size();
			sort = new Sort(Sort.Direction.ASC, "sendTime");
			pageRequest = new PageRequest(0, len, sort);
			page = smsDao.findUnSendReportByUserId(userId, SmsStatus.SUCCESS.getStatus(), 0, date, pageRequest);

			List<Sms> tempList = page.getContent();
			for (Sms sms : tempList) {
				listSms.add(sms);
			}
		}

		List<String> idList = new ArrayList<>();
		for (Sms sms : listSms) {
			idList.add(sms.getId());
		}

		if (idList.size() > 0) {
			smsDao.updateDrDrResult(1, new Date(), idList);
		}

		return listSms;
	}
	
	  /**
	   * Creates the partition for the day at now plus intervalTime milliseconds: 86,400,000 gives
	   * tomorrow. The CHECK constraint bounds ids to dateStr followed by twelve digits, matching
	   * the prefix that the inserts use to pick the table. Each index name carries dateStr so that
	   * names stay unique across partitions. The primary key and indexes need the table created
	   * first. Running twice for the same day fails on CREATE TABLE, which rolls back the whole
	   * call.
	   */
	  @Transactional
	  public void createSecondDayTable(int intervalTime){
	    Date secondDay =new Date(System.currentTimeMillis() + intervalTime);
	    String dateStr = DateFormat.getDateStrCompact(secondDay).substring(2);
	    StringBuilder createTbSb = new StringBuilder();
	    createTbSb.append("CREATE TABLE sms_mt_");
	    createTbSb.append(dateStr);
	    createTbSb.append("(CHECK ( id > '"+dateStr+"000000000000' AND id < '"+dateStr+"999999999999')");
	    createTbSb.append(") INHERITS (sms_mt)");
	    Query query = em.createNativeQuery(createTbSb.toString());
	    query.executeUpdate();
	    
	    StringBuilder primaryKey = new StringBuilder();
	    primaryKey.append("ALTER TABLE sms_mt_" + dateStr + " ADD PRIMARY KEY (id)");
	    query = em.createNativeQuery(primaryKey.toString());
	    query.executeUpdate();

	    StringBuilder indexOne = new StringBuilder();
	    indexOne.append("CREATE INDEX idx_mobile_mt_" + dateStr + " ON sms_mt_" + dateStr + "(mobile)");
	    query = em.createNativeQuery(indexOne.toString());
	    query.executeUpdate();

	    StringBuilder indexTwo = new StringBuilder();
	    indexTwo.append("CREATE INDEX idx_msgidchannelid_mt_" + dateStr + " ON sms_mt_" + dateStr + "(message_id,send_channel_id)");
	    query = em.createNativeQuery(indexTwo.toString());
	    query.executeUpdate();

	    StringBuilder indexThree = new StringBuilder();
	    indexThree.append("CREATE INDEX idx_packageid_mt_" + dateStr + " ON sms_mt_" + dateStr + "(package_id)");
	    query = em.createNativeQuery(indexThree.toString());
	    query.executeUpdate();

	    StringBuilder indexFour = new StringBuilder();
	    indexFour.append("CREATE INDEX idx_spid_mt_" + dateStr + " ON sms_mt_" + dateStr + "(sp_id)");
	    query = em.createNativeQuery(indexFour.toString());
	    query.executeUpdate();

	    StringBuilder indexFive = new StringBuilder();
	    indexFive.append("CREATE INDEX idx_userid_mt_" + dateStr + " ON sms_mt_" + dateStr + "(user_id)");
	    query = em.createNativeQuery(indexFive.toString());
	    query.executeUpdate();
	  }
	  /**
	   * Counts rows strictly between the two ids, reading only the partition named by beginId's
	   * prefix; rows of any other day are not counted. The cast assumes the driver returns
	   * count(1) as BigInteger, and intValue keeps only the low 32 bits of a larger count.
	   */
	  public int querySendedAllCount(String beginId,String endId) {
		  String table = "sms_mt_"+beginId.substring(0, 6);
		  Query query = em.createNativeQuery("select count(1) from "+table+" where id > ? and id < ?");  
			query.setParameter(1, beginId);  
			query.setParameter(2, endId);
			 BigInteger result= (BigInteger)query.getSingleResult();
			 log.info("querySendedAllCount========"+result);
		return  result.intValue();
	  }
	  
	  /**
	   * Same single-partition count, but endId is inclusive here, and the submit_time bounds are
	   * both exclusive.
	   */
	  public int selectByIdBetweenAndSpId(String beginId,String endId,int spId,Date beginSubmitTime ,Date endSubmitTime) {
		  String table = "sms_mt_"+beginId.substring(0, 6);
		  Query query = em.createNativeQuery("select count(1) from "+table+" where id > ? and id <= ? AND  sp_id= ? AND  submit_time>? AND  submit_time<?");  
			query.setParameter(1, beginId);  
			query.setParameter(2, endId);
			query.setParameter(3, spId);
			query.setParameter(4, beginSubmitTime);
			query.setParameter(5, endSubmitTime);
			 BigInteger result= (BigInteger)query.getSingleResult();
			 log.info("querySendedAllCount========"+result);
		return  result.intValue();
	  }

	  /**
	   * Counts the rows in the id range whose dr_result is no longer 0, that is, rows where a
	   * report was recorded or that were inserted with -2.
	   */
	  public int queryReportReceiveAllCount(String beginId,String endId) {
		  String table = "sms_mt_"+beginId.substring(0, 6);
		  Query query = em.createNativeQuery("select count(1) from "+table+" where id > ? and id < ? and dr_result!=0");
			query.setParameter(1, beginId);  
			query.setParameter(2, endId);
			BigInteger result= (BigInteger)query.getSingleResult();
			log.info("queryReportReceiveAllCount========"+result);
			return  result.intValue();
	  }
	  
	  /**
	   * Joins the SP account to its user and returns that user's app_manager_id. getSingleResult
	   * throws NoResultException when no account matches and NonUniqueResultException on several
	   * matches.
	   */
	  public String querySaleManager(String account) {
		  Query query = em.createNativeQuery("select a.app_manager_id from app_user_info a,sms_sp_info b where a.id=b.user_id and b.account_name=?");
			query.setParameter(1, account);
			String saleManagerId = (String)query.getSingleResult();
			log.info("query saleManagerId by account,account:{},saleManagerId:{}", account, saleManagerId);
			return  saleManagerId;
	  }

	/**
	 * Returns one page of the id range for an SP, in id order; a null page yields an empty list.
	 */
	public List<Sms> querySmsBySpIdAndSendTime(String beginId, String endId, int spId, int pageIndex, int pageSize) {
		Sort sort = new Sort(Sort.Direction.ASC, "id");
		PageRequest pageRequest = new PageRequest(pageIndex, pageSize, sort);

		Page<Sms> page = smsDao.findSmsBySpIdAndSendTime(beginId, endId, spId, pageRequest);
		List<Sms> list = new ArrayList<>();
		if(null != page){
			list = page.getContent();
		}
		return list;
	}
	
	 /**
	  * Passes straight through to the DAO, with no partition selection in this class.
	  */
	 public List<Sms> queryByMobileAndPackageId(String mobile, String packageId) {
		 return smsDao.findByMobileAndPackageId(mobile, packageId);
	 }
	 
	 /**
	  * Deletes through the DAO by id.
	  */
	 public void delSmsById(String id) {
		 smsDao.delete(id);
	 }
	 
	 /**
	  * Passes the id range to the DAO's send count.
	  */
	 public int queryNightSendCount(String beginId, String endId) {
		 return smsDao.findSendCount(beginId, endId);
	 }
}
