/*
 * Records voice messages as rows of voice_sms_mt through native SQL and keeps the charge_count and
 * error_count counters of voice_sms_package in step with them. The two insert paths,
 * batchInsertErrorSms and onSubmitBack, look up mdn values for the whole batch at once. They take
 * province and city from PhoneSectionService and the section from mdnSectionService for each
 * mobile before binding it. Delivery reports reach rows through report, reportError and
 * updateDrResult. The querySmsDr methods select rows from the last day and set dr_dr_result to 1
 * on every id they return, in the same transaction.
 */
package com.valrevan.sms.db.service;

import com.valrevan.sms.common.SmsStatus;
import com.valrevan.sms.common.utils.DateFormat;
import com.valrevan.sms.common.utils.SequenceGenerator;
import com.valrevan.sms.db.dao.VoiceSmsDao;
import com.valrevan.sms.db.dao.VoiceSmsPackageDao;
import com.valrevan.sms.db.domain.PhoneSection;
import com.valrevan.sms.db.domain.VoiceSms;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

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
public class VoiceSmsService {
	
	@PersistenceContext
	protected EntityManager em;
	
	@Autowired
	private VoiceSmsDao smsDao;
	
	/**
	 * The qualifier selects the mtIdGenerator bean, which supplies the id of each row onSubmitBack
	 * inserts; batchInsertErrorSms instead uses ids already set on the given objects.
	 */
	@Autowired
	@Qualifier("mtIdGenerator")
	private SequenceGenerator sequenceGenerator;
	
	@Autowired
	private VoiceSmsPackageDao smsPackageDao;
	
	@Autowired
	private IMdnSectionService mdnSectionService;
	@Autowired
	private PhoneSectionService phoneSectionService;
	
	/**
	 * Moves errCount from charge_count to error_count of one package, then inserts each given
	 * message as a row and returns the same objects with section and city set. For example,
	 * errCount 3 on a package with charge_count 10 and error_count 2 leaves 7 and 5. errCount is
	 * bound as given and is not compared with smsList.size().
	 */
	@Transactional
	public List<VoiceSms> batchInsertErrorSms(String packageId, int errCount,List<VoiceSms> smsList){
		String table = "voice_sms_package";
		
		Query q = em.createNativeQuery("update " + table
				+ " set charge_count=charge_count-?,error_count=error_count+? where id=?");
		q.setParameter(1, errCount);		
		q.setParameter(2, errCount);		
		q.setParameter(3, packageId);		
		q.executeUpdate();
		
		// The mobiles are gathered so the mdn lookup runs once for the batch rather than once per
		// row.
		List<String> list = smsList.stream().map(v->v.getMobile()).collect(Collectors.toList());
		
		Map<String, Integer> mdns = mdnSectionService.getMdn(list.toArray());
		
		for(VoiceSms sms : smsList){
			 
			sms.setSection(mdnSectionService.getSection(sms.getMobile()));
			// A mobile missing from the map gives null, which is bound as a null mdn.
			Integer mdn = mdns.get(sms.getMobile());
			PhoneSection phoneSection = phoneSectionService.getPhoneSection(sms.getMobile());
			// With no phone section the province stays 0 and the city stays unset, so the row
			// stores 0 and an empty city.
			Integer provinceId = 0;
			if(phoneSection!=null){
				provinceId = phoneSection.getProvince_id();
				sms.setCity(phoneSection.getCity());
			}
			table = "voice_sms_mt";
			
			// The column order differs from the insert in onSubmitBack (content, sp_name and
			// send_channel_name come in another order), and the parameter indexes below follow
			// this list, so change both together.
			Query query = em.createNativeQuery("insert into " + table
					+ " (description,dr_dr_result, dr_result, "
					+ "message_id, mobile, package_id, send_channel_id, send_time, sp_account,"
					+ " sp_id, status, submit_time, user_id,content,sp_name,send_channel_name,file_ids,id,mdn,province_id,city,section) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? ,? ,? ,?)");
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
			query.setParameter(17, sms.getFileIds());
			query.setParameter(18, sms.getId());
			query.setParameter(19, mdn);
			
			query.setParameter(20, provinceId);
			query.setParameter(21, sms.getCity()==null?"":sms.getCity());
			query.setParameter(22, sms.getSection());
			
			query.executeUpdate();
		} 
		
		return smsList;
	}
	
	/**
	 * Derived query: the row with the highest id for this mobile, or null when there is none.
	 */
	public VoiceSms findByMobileOrderByIdLimit1(String mobile){
		return smsDao.findTop1ByMobileOrderByIdDesc(mobile);
	}
	
	public List<VoiceSms> findByMessageIdAndSendChannelId(String msgId,int channelId){
		
		// 259200000 ms is 3 × 86,400,000, so this instant is three days before now.
		Date lastThreeDay = new Date(System.currentTimeMillis() - 259200000l);
		// smallest id starting with the date three days ago
		String dateStr = DateFormat.getDateStrCompact(lastThreeDay).substring(2);
		// Twelve zeros are appended to the trimmed date string to form the id threshold that is
		// passed to the dao.
		String threeDayAgoMinId = dateStr+"000000000000";
		
		return smsDao.findByMessageIdAndSendChannelId(msgId, channelId,threeDayAgoMinId);
	}
	
	/**
	 * Stores one delivery report on the row with this id and returns the number of rows changed, 0
	 * for an unknown id; package counters are left alone.
	 */
	@Transactional
	public int report(String id, int result, String reason, Date time){
		String table = "voice_sms_mt";
		
		Query query = em.createNativeQuery("update " + table
				+ " set dr_result = ?,dr_reason = ?,dr_time = ? where id= ?");
		query.setParameter(1, result);
		query.setParameter(2, reason);
		query.setParameter(3, time);
		query.setParameter(4, id);
		
		 return query.executeUpdate();
	}
	
	/**
	 * Moves one count from charge_count to error_count of the package, then stores the report on
	 * the message row, both in one transaction. Only the row count of the second update is
	 * returned.
	 */
	@Transactional
	public int reportError(String packageId, String smsId, int result, String reason, Date time){
		
		String table = "voice_sms_package";
		
		Query q = em.createNativeQuery("update " + table
				+ " set charge_count=charge_count-?,error_count=error_count+? where id=?");
		q.setParameter(1, 1);		
		q.setParameter(2, 1);		
		q.setParameter(3, packageId);		
		q.executeUpdate();
		
		
		 table = "voice_sms_mt";
		
		 q = em.createNativeQuery("update " + table
				+ " set dr_result = ?,dr_reason = ?,dr_time = ? where id= ?");
		q.setParameter(1, result);
		q.setParameter(2, reason);
		q.setParameter(3, time);
		q.setParameter(4, smsId);
		
		return q.executeUpdate();
	}

	/**
	 * Builds one VoiceSms per mobile with a fresh id and the shared submission fields, inserts
	 * each row, and returns them in the order of mobiles. With SENDFAILED status the package error
	 * count is raised once per call, whatever the number of mobiles (even when the list is empty),
	 * and every row gets dr_result -2.
	 */
	@Transactional
	public List<VoiceSms> onSubmitBack(String packageId, int userId, int spId, String spAccount, 
			int channelId, String messageId,List<String> mobiles, Date submitTime, int status,
			 String description,String content,String spName,String sendChannelName,String fileIds,int isIvr){
		
			if(status == SmsStatus.SENDFAILED.getStatus())
			{
				smsPackageDao.updateErrorCount(packageId, 1);
			}

		
		List<VoiceSms> voiceSmsList = new ArrayList<VoiceSms>();
		
		Map<String, Integer> mdns = mdnSectionService.getMdn(mobiles.toArray());
		
		for(String mobile : mobiles){
			VoiceSms sms = new VoiceSms();
			Integer mdn = mdns.get(mobile);
			PhoneSection phoneSection = phoneSectionService.getPhoneSection(mobile);
			// Starts as null here and is mapped to 0 when bound, so a mobile with no phone section
			// stores 0, as in batchInsertErrorSms.
			Integer provinceId = null;
			if(phoneSection!=null){
				provinceId = phoneSection.getProvince_id();
				sms.setCity(phoneSection.getCity());
			}
			
			String table = "voice_sms_mt";
			
			Query query = em.createNativeQuery("insert into " + table
					+ " (description,dr_dr_result, dr_result, "
					+ "message_id, mobile, package_id,send_channel_id, send_time, sp_account,"
					+ " sp_id, status, submit_time, user_id,send_channel_name,content,sp_name,file_ids,id,is_ivr,mdn,province_id,city,section) values ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? ,? ,? ,? ,? ,?)");
			
			
			sms.setSection(mdnSectionService.getSection(mobile));
			// Each row gets its own id.
			sms.setId(sequenceGenerator.get());
			sms.setStatus(status);
			sms.setMobile(mobile);
			sms.setMessageId(messageId);
			sms.setPackageId(packageId);
			// The send time is taken when the row is built; the submit time comes from the caller.
			sms.setSendTime(new Date());
			sms.setSpId(spId);
			sms.setSpAccount(spAccount);
			sms.setUserId(userId);
			sms.setSubmitTime(submitTime);
			sms.setSendChannelId(channelId);
			sms.setDescription(description);
			sms.setSpName(spName);
			sms.setContent(content);
			sms.setFileIds(fileIds);
			sms.setSendChannelName(sendChannelName);
			sms.setIsIvr((short) isIvr);
			
			if(status == SmsStatus.SENDFAILED.getStatus()){
				// Failed submissions carry dr_result -2 from the insert onward, before any report
				// arrives.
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

			query.setParameter(17, sms.getFileIds());
			query.setParameter(18, sms.getId());
			
			// is_ivr comes from the int argument cast to short, so values outside the short range
			// wrap.
			query.setParameter(19, sms.getIsIvr());
			query.setParameter(20, mdn);
			
			query.setParameter(21, provinceId==null?0:provinceId);
			query.setParameter(22, sms.getCity()==null?"":sms.getCity());
			query.setParameter(23, sms.getSection());
			query.executeUpdate();
			voiceSmsList.add(sms);
		}

		return voiceSmsList;
	}
	
	/**
	 * Sets dr_dr_result on every id in the collection, stamped with the current time, and returns
	 * the count the dao reports.
	 */
	@Transactional
	public int updateDrDrResult(int drdrResult, Collection<String> idList){
		return smsDao.updateDrDrResult(drdrResult, new Date(), idList);
	}
	
	/**
	 * The dao takes the arguments in the order result, date, id.
	 */
	@Transactional
	public int updateDrResult(int drResult, String id, Date date){
		return smsDao.updateDrResultById(drResult, date, id);
	}
	
	/**
	 * Single-row form of the bulk updateDrDrResult, written in native SQL; dr_dr_time is set to
	 * now.
	 */
	@Transactional
	public int updateDrDrResult(int drdrResult, String id) {
		
		String table = "voice_sms_mt";
		
		Query query = em.createNativeQuery("update " + table
				+ " set dr_dr_result = ?,dr_dr_time = ? where id= ?");
		query.setParameter(1, drdrResult);
		query.setParameter(2, new Date());
		query.setParameter(3, id);
		
		return query.executeUpdate();
	}
	
	/**
	 * Fills a list of at most pageSize rows from the last 24 hours. Rows from findUnReportBySpId
	 * ordered by drTime come first; if they fall short, rows with SUCCESS status from
	 * findUnSendReportBySpId ordered by sendTime fill the remainder. For example, pageSize 100
	 * with 60 first-query rows asks the second query for 40. Nothing is marked; querySmsDrBySpId
	 * does the same selection and also marks the rows.
	 */
	public List<VoiceSms> getDrBySpId(int spId, int pageSize) {
		
		Sort sort = new Sort(Sort.Direction.ASC, "drTime");
		PageRequest pageRequest = new PageRequest(0, pageSize, sort);
		// 24 * 60 * 1000 * 60 is 86,400,000 ms, one day back.
		Date date = new Date(System.currentTimeMillis() - 24 * 60 * 1000 * 60);
		Page<VoiceSms> page = smsDao.findUnReportBySpId(spId, 0, 0, date, pageRequest);//取出报告
		List<VoiceSms> list = page.getContent();
		
		List<VoiceSms> listSms = new ArrayList<VoiceSms>();
		// Copied into an ArrayList so the rows from the second query can be appended.
		listSms.addAll(list);
		
		if(listSms.size() < pageSize){
			int len = pageSize - listSms.size();
			
			sort = new Sort(Sort.Direction.ASC,"sendTime");
			pageRequest = new PageRequest(0, len, sort);
			page = smsDao.findUnSendReportBySpId(spId, SmsStatus.SUCCESS.getStatus(), 0, date, pageRequest);
			List<VoiceSms> tempList = page.getContent();
			for(VoiceSms sms : tempList){
				listSms.add(sms);
			}
		}
		return listSms;
	}
	
	
	
	/**
	 * Same selection as getDrBySpId, after which dr_dr_result is set to 1 with the current time on
	 * every returned id, in the same transaction.
	 */
	@Transactional
	public List<VoiceSms> querySmsDrBySpId(int spId, int pageSize) {
		
		Sort sort = new Sort(Sort.Direction.ASC, "drTime");
		PageRequest pageRequest = new PageRequest(0, pageSize, sort);
		Date date = new Date(System.currentTimeMillis() - 24 * 60 * 1000 * 60);
		Page<VoiceSms> page = smsDao.findUnReportBySpId(spId, 0, 0, date, pageRequest);//取出报告
		List<VoiceSms> list = page.getContent();
		
		List<VoiceSms> listSms = new ArrayList<VoiceSms>();
		listSms.addAll(list);
		
		if(listSms.size() < pageSize){
			int len = pageSize - listSms.size();
			
			sort = new Sort(Sort.Direction.ASC,"sendTime");
			pageRequest = new PageRequest(0, len, sort);
			page = smsDao.findUnSendReportBySpId(spId, SmsStatus.SUCCESS.getStatus(), 0, date, pageRequest);
			List<VoiceSms> tempList = page.getContent();
			for(VoiceSms sms : tempList){
				listSms.add(sms);
			}
		}
		List<String> idList = new ArrayList<String>();
		for(VoiceSms sms : listSms){
			idList.add(sms.getId());
		}
		// With no rows selected, the bulk update is skipped and an empty list is returned.
		if(idList.size() > 0)
		{
			smsDao.updateDrDrResult(1, new Date(), idList);
		}
		return listSms;
	}
	
	/**
	 * Selects like querySmsDrBySpId but by user, and marks every returned row.
	 */
	@Transactional
	public List<VoiceSms> querySmsDrByUserId(int userId, int pageSize) {
		
		Sort sort = new Sort(Sort.Direction.ASC, "drTime");
		PageRequest pageRequest = new PageRequest(0, pageSize, sort);
		Date date = new Date(System.currentTimeMillis() - 24 * 60 * 1000 * 60);
		Page<VoiceSms> page = smsDao.findUnReportByUserId(userId, 0, 0, date, pageRequest);//取出报告
		List<VoiceSms> list = page.getContent();
		
		List<VoiceSms> listSms = new ArrayList<VoiceSms>();
		listSms.addAll(list);
		
		if(listSms.size() < pageSize){
			int len = pageSize - listSms.size();
			
			sort = new Sort(Sort.Direction.ASC,"sendTime");
			pageRequest = new PageRequest(0, len, sort);
			// The second query for the user also asks for SUCCESS status and uses the same one-day
			// cutoff.
			page = smsDao.findUnSendReportByUserId(userId, SmsStatus.SUCCESS.getStatus(), 0, date, pageRequest);
			List<VoiceSms> tempList = page.getContent();
			for(VoiceSms sms : tempList){
				listSms.add(sms);
			}
		}
		List<String> idList = new ArrayList<String>();
		for(VoiceSms sms : listSms){
			idList.add(sms.getId());
		}
		if(idList.size() > 0)
		{
			smsDao.updateDrDrResult(1, new Date(), idList);
		}
		return listSms;
	}

	
	public static void main(String[] args) {
		Date date = new Date();
		date.setTime(1469068241000l);
		
		System.out.println(DateFormat.getDateTimeStrC(date));
	}

	
}
