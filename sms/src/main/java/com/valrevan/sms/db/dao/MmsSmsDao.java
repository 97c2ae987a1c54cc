/*
 * Spring Data repository for MmsSms rows with String ids, covering the send and report cycle.
 * updateSendResult records the channel push, and updateDrResultById and updateReportResult store
 * the status report. The find...Report queries pick rows whose drDrResult equals a given value,
 * and the updateDrDrResult family writes drDrResult and drDrTime for them. None of the @Modifying
 * updates here declares @Transactional, so callers must run them inside a transaction.
 */
package com.valrevan.sms.db.dao;

import com.valrevan.sms.db.domain.MmsSms;

import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.PagingAndSortingRepository;

public interface MmsSmsDao extends PagingAndSortingRepository<MmsSms,String>
{
	/**
	 * Parameters are bound out of signature order: ?1 messageId, ?2 sendChannelId, ?3 startId. Ids
	 * are compared as strings, so "9" sorts after "10", and startId is a reliable lower bound only
	 * when ids share one fixed-width format.
	 */
	@Query("select s from MmsSms s where s.id > ?3 and s.messageId = ?1 and s.sendChannelId = ?2")
	public List<MmsSms> findByMessageIdAndSendChannelId(String messageId, int sendChannelId,String startId);

	/**
	 * Same filter as above, plus an exact mobile match bound to ?4.
	 */
	@Query("select s from MmsSms s where s.id > ?3 and s.messageId = ?1 and s.sendChannelId = ?2 and s.mobile = ?4")
	public List<MmsSms> findByMessageIdAndSendChannelIdAndMobile(String messageId, int sendChannelId,String startId,String mobile);

	/**
	 * Derived query that returns the row with the greatest id for the mobile, compared as strings,
	 * or null when the mobile has no rows.
	 */
	public MmsSms findTop1ByMobileOrderByIdDesc(String mobile);
	//查询未返回给SP的状态
	@Query("select s from MmsSms s where s.spId=?1 and s.drTime > ?4 and s.drDrResult = ?3 and s.drResult!=?2")
	public Page<MmsSms> findUnReportBySpId(int spId, int drResult, int drDrResult, Date drTime,Pageable pageable);
	
	/**
	 * Parameters map as ?1 spId, ?2 status to exclude, ?3 drDrResult to require and ?4 a strict
	 * lower bound on sendTime. The findUnReportBySpId query above has the same layout, but there
	 * ?2 is an excluded drResult and ?4 bounds drTime; passing drResult 0 and drDrResult 0 to it
	 * matches what findUnReportByPackageId fixes in its query.
	 */
	@Query("select s from MmsSms s where s.spId=?1 and s.sendTime > ?4 and s.drDrResult = ?3 and s.status!=?2")
	public Page<MmsSms> findUnSendReportBySpId(int spId, int status, int drDrResult, Date sendTime,Pageable pageable);
	
	/**
	 * Same as findUnReportBySpId, scoped by userId instead of spId.
	 */
	@Query("select s from MmsSms s where s.userId=?1 and s.drTime > ?4 and s.drDrResult = ?3 and s.drResult!=?2")
	public Page<MmsSms> findUnReportByUserId(int userId, int drResult, int drDrResult, Date drTime,Pageable pageable);
	
	/**
	 * Same as findUnSendReportBySpId, scoped by userId instead of spId.
	 */
	@Query("select s from MmsSms s where s.userId=?1 and s.sendTime > ?4 and s.drDrResult = ?3 and s.status!=?2")
	public Page<MmsSms> findUnSendReportByUserId(int userId, int status, int drDrResult, Date sendTime,Pageable pageable);
	//更改返回给用户的状态
	@Modifying
	@Query("update MmsSms s set s.drDrResult = ?1,s.drDrTime = ?2 where s.id in (?3)")
	public int updateDrDrResult(int status, Date drDrTime, Collection<String> ids);
	
	/**
	 * Overwrites drDrResult whatever its current value, so a repeat call for the same id returns 1
	 * again.
	 */
	@Modifying
	@Query("update MmsSms s set s.drDrResult = ?1,s.drDrTime = ?2 where s.id = ?3")
	public int updateDrDrResult(int status, Date drDrTime, String id);
	
	/**
	 * Changes the row only while its drDrResult is still 0, so a second call for the same id
	 * returns 0; the return value tells a caller whether its call made the change.
	 */
	@Modifying
	@Query("update MmsSms s set s.drDrResult = ?1,s.drDrTime = ?2 where s.id = ?3 and drDrResult=0")
	public int updateDrDrResultUnsend(int status, Date drDrTime, String id);
	
	/**
	 * Updates every row of the listed packages in one statement, whatever each row's current
	 * drDrResult.
	 */
	@Modifying
	@Query("update MmsSms s set s.drDrResult = ?1,s.drDrTime = ?2 where s.packageId in (?3)")
	public int updateDrDrResultByPackageId(int status, Date drDrTime, Collection<String> packageIds);
	//更新状态
	@Modifying
	@Query("update MmsSms s set s.drResult = ?1,s.drTime = ?2 where s.id = ?3")
	public int updateDrResultById(int status, Date drTime, String id);
	//通道推送状态
	@Modifying
	@Query("update MmsSms s set s.sendChannelId = ?2,s.messageId = ?3,s.status = ?4,s.description = ?5 where s.id = ?1")
	public int updateSendResult(String id, int sendChannelId, String messageId, int status,String description);
	//更新状态
	@Modifying
	@Query("update MmsSms s set s.drResult = ?2,s.drReason = ?3,s.drTime = ?4 where s.id= ?1")
	int updateReportResult(String id, int drResult, String drReason,Date drTime);
	
	/**
	 * Only rows with a drResult other than 0 are returned, and the spId must match as well as the
	 * package.
	 */
	@Query("select s from MmsSms s where s.spId=?1 and s.packageId=?2 and s.drResult!=0")
	List<MmsSms> findByPackageId(int spId,String packageId);
	
	//根据packageId查询没有返回状态的彩信
	@Query("select s from MmsSms s where s.spId=?1 and s.packageId=?2 and s.drResult!=0 and s.drDrResult =0")
	Page<MmsSms> findUnReportByPackageId(int spSpId, String packageId,Pageable pageable);
	//根据packageId查询没有推送的彩信
	@Query("select s from MmsSms s where s.spId=?1 and s.packageId =?4 and s.drDrResult = ?3 and s.status!=?2")
	Page<MmsSms> findUnSendReportByPackageId(int spSpId, int status, int drDrResult, String packageId, Pageable pageable);
}
