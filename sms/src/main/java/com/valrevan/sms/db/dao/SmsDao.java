/*
 * Spring Data repository for Sms rows with String ids, following the same send and report cycle as
 * MmsSmsDao. updateSendResult records the push, updateDrResultById and updateReportResult store
 * reports, the find...Report queries select rows by drDrResult and the updateDrDrResult family
 * marks them. It also adds reads and a count over an id range. The @Modifying methods carry no
 * @Transactional, so they need a transaction from the caller.
 */
package com.valrevan.sms.db.dao;

import com.valrevan.sms.db.domain.Sms;

import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.PagingAndSortingRepository;

public interface SmsDao extends PagingAndSortingRepository<Sms,String>
{
	/**
	 * Derived single-row lookup that returns null when nothing matches; Spring Data throws if more
	 * than one row shares this package, pkNumber and mobile.
	 */
	public Sms findByPackageIdAndPkNumberAndMobile(String packageId, int pkNumber,String mobile);
	//查询未返回给SP的状态
	@Query("select s from Sms s where s.spId=?1 and s.drTime > ?4 and s.drDrResult = ?3 and s.drResult!=?2")
	public Page<Sms> findUnReportBySpId(int spId, int drResult, int drDrResult, Date drTime,Pageable pageable);
	
	/**
	 * Parameters map as ?1 spId, ?2 status to exclude, ?3 drDrResult to require and ?4 a strict
	 * lower bound on sendTime. In the findUnReportBySpId query above, ?2 is an excluded drResult
	 * and ?4 bounds drTime instead.
	 */
	@Query("select s from Sms s where s.spId=?1 and s.sendTime > ?4 and s.drDrResult = ?3 and s.status!=?2")
	public Page<Sms> findUnSendReportBySpId(int spId, int status, int drDrResult, Date sendTime,Pageable pageable);
	
	/**
	 * Same as findUnReportBySpId, scoped by userId instead of spId.
	 */
	@Query("select s from Sms s where s.userId=?1 and s.drTime > ?4 and s.drDrResult = ?3 and s.drResult!=?2")
	public Page<Sms> findUnReportByUserId(int userId, int drResult, int drDrResult, Date drTime,Pageable pageable);
	
	/**
	 * Same as findUnSendReportBySpId, scoped by userId instead of spId.
	 */
	@Query("select s from Sms s where s.userId=?1 and s.sendTime > ?4 and s.drDrResult = ?3 and s.status!=?2")
	public Page<Sms> findUnSendReportByUserId(int userId, int status, int drDrResult, Date sendTime,Pageable pageable);
	
	/**
	 * Only rows with a drResult other than 0 come back, so the list can hold fewer rows than the
	 * package.
	 */
	@Query("select s from Sms s where s.spId=?1 and s.packageId=?2 and s.drResult!=0")
	List<Sms> findByPackageId(int spId,String packageId);
	//更改返回给用户的状态
	@Modifying
	@Query("update Sms s set s.drDrResult = ?1,s.drDrTime = ?2 where s.id in (?3)")
	public int updateDrDrResult(int status, Date drDrTime, Collection<String> ids);
	
	/**
	 * Overwrites drDrResult whatever its current value, so repeated calls keep returning 1.
	 */
	@Modifying
	@Query("update Sms s set s.drDrResult = ?1,s.drDrTime = ?2 where s.id = ?3")
	public int updateDrDrResult(int status, Date drDrTime, String id);
	
	/**
	 * Matches only while drDrResult is 0, so a second call for the same id returns 0; the return
	 * value shows whether this call made the change.
	 */
	@Modifying
	@Query("update Sms s set s.drDrResult = ?1,s.drDrTime = ?2 where s.id = ?3 and drDrResult=0")
	public int updateDrDrResultUnsend(int status, Date drDrTime, String id);
	
	/**
	 * Marks every row of the listed packages in one statement, whatever each row's drDrResult.
	 */
	@Modifying
	@Query("update Sms s set s.drDrResult = ?1,s.drDrTime = ?2 where s.packageId in (?3)")
	public int updateDrDrResultByPackageId(int status, Date drDrTime, Collection<String> packageIds);
	//更新状态
	@Modifying
	@Query("update Sms s set s.drResult = ?1,s.drTime = ?2 where s.id = ?3")
	public int updateDrResultById(int status, Date drTime, String id);
	//通道推送状态
	@Modifying
	@Query("update Sms s set s.sendChannelId = ?2,s.messageId = ?3,s.status = ?4,s.description = ?5 where s.id = ?1")
	public int updateSendResult(String id, int sendChannelId, String messageId, int status,String description);
	//更新状态
	@Modifying
	@Query("update Sms s set s.drResult = ?2,s.drReason = ?3,s.drTime = ?4 where s.id= ?1")
	int updateReportResult(String id, int drResult, String drReason,Date drTime);
	/**
	 * Reads no time column: rows are chosen by the exclusive id range (startId, endId), compared
	 * as strings, plus spId and a drResult other than 0.
	 */
	@Query("select s from Sms s where s.id>?1 and s.id < ?2 and s.spId=?3 and s.drResult!=0")
	public Page<Sms> findSmsBySpIdAndSendTime(String startId, String endId, int spId, Pageable pageable);
	
	//根据packageId查询没有返回状态的短信
	@Query("select s from Sms s where s.spId=?1 and s.packageId=?2 and s.drResult!=0 and s.drDrResult =0")
	Page<Sms> findUnReportByPackageId(int spSpId, String pkId,Pageable pageable);
	//根据packageId查询没有推送的短信
	@Query("select s from Sms s where s.spId=?1 and s.packageId =?4 and s.drDrResult = ?3 and s.status!=?2")
	Page<Sms> findUnSendReportByPackageId(int spSpId, int status, int drDrResult, String packageId,Pageable pageable);
	
	/**
	 * Matches mobile and package only, with no spId condition.
	 */
	@Query("select s from Sms s where s.mobile=?1 and s.packageId=?2")
	List<Sms> findByMobileAndPackageId(String mobile, String packageId);
	
	/**
	 * Counts rows with ids strictly between the bounds, so ids equal to startId or endId are not
	 * counted.
	 */
	@Query("select count(1) from Sms s where s.id>?1 and s.id<?2")
	int findSendCount(String startId,String endId);
}
