/*
 * Spring Data repository for SmsPackage rows with String ids. Its updates are marked
 * @Transactional, so they run without a caller transaction, and each returns the rows changed,
 * which is 0 when the id is unknown.
 */
package com.valrevan.sms.db.dao;

import com.valrevan.sms.db.domain.SmsPackage;

import java.util.Date;
import java.util.List;

import javax.transaction.Transactional;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.PagingAndSortingRepository;

public interface SmsPackageDao extends PagingAndSortingRepository<SmsPackage,String>
{
	public SmsPackage findById(String id);
	
	@Transactional
	@Modifying
	@Query("update SmsPackage s set s.status=?2 where s.id=?1")
	public int setStatus(String id,int status);
	
	@Transactional
	@Modifying
	@Query("update SmsPackage s set s.sendTime=?2 where s.id=?1")
	public int updateSendTime(String id, Date sendTime);
	
	/**
	 * Shifts count units from chargeCount to errorCount and keeps their sum: 10 and 2 with count 3
	 * become 7 and 5. No floor is applied, so chargeCount can go below 0.
	 */
	@Transactional
	@Modifying
	@Query("update SmsPackage s set s.chargeCount=s.chargeCount-?2,s.errorCount=s.errorCount+?2 where s.id=?1")
	public int updateErrorCount(String id,int count);
	
	/**
	 * Sets the status and moves all of chargeCount into errorCount, so 7 and 5 become 0 and 12.
	 * errorCount is assigned before chargeCount is zeroed, which matters where SET items apply
	 * left to right, as in MySQL.
	 */
	@Transactional
	@Modifying
	@Query("update SmsPackage s set s.status=?2,s.errorCount=s.chargeCount+s.errorCount,s.chargeCount=0 where s.id=?1")
	public int packageRefund(String id,int status);
	
	/**
	 * Derived IN query; ids with no row are simply absent from the result.
	 */
	public List<SmsPackage> findByIdIn(List<String> ids);
	
	/**
	 * Replaces the whole mobiles value of the package with the given String.
	 */
	@Transactional
	@Modifying
	@Query("update SmsPackage s set s.mobiles=?2 where s.id=?1")
	public int updateMobile(String id,String mobiles);
}
