/*
 * Spring Data repository for MmsSmsPackage rows with String ids. Each update is marked
 * @Transactional, so it can be called without an open transaction, and it returns the number of
 * rows changed, which is 0 for an unknown id.
 */
package com.valrevan.sms.db.dao;

import com.valrevan.sms.db.domain.MmsSmsPackage;

import java.util.Date;

import javax.transaction.Transactional;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.PagingAndSortingRepository;

public interface MmsSmsPackageDao extends PagingAndSortingRepository<MmsSmsPackage,String>
{
	public MmsSmsPackage findById(String id);
	
	@Transactional
	@Modifying
	@Query("update MmsSmsPackage s set s.status=?2 where s.id=?1")
	public int setStatus(String id,int status);
	
	@Transactional
	@Modifying
	@Query("update MmsSmsPackage s set s.sendTime=?2 where s.id=?1")
	public int updateSendTime(String id, Date sendTime);
	
	/**
	 * Moves count units from chargeCount to errorCount and keeps their sum: chargeCount 10,
	 * errorCount 2 and count 3 give 7 and 5. No floor is applied, so a count larger than
	 * chargeCount leaves chargeCount negative.
	 */
	@Transactional
	@Modifying
	@Query("update MmsSmsPackage s set s.chargeCount=s.chargeCount-?2,s.errorCount=s.errorCount+?2 where s.id=?1")
	public int updateErrorCount(String id,int count);
	
	/**
	 * Sets the status and moves all of chargeCount into errorCount, so 7 and 5 become 0 and 12.
	 * The errorCount item comes before chargeCount=0; on databases that apply SET items left to
	 * right, as MySQL does, the reverse order would add 0.
	 */
	@Transactional
	@Modifying
	@Query("update MmsSmsPackage s set s.status=?2,s.errorCount=s.chargeCount+s.errorCount,s.chargeCount=0 where s.id=?1")
	public int packageRefund(String id,int status);
}
