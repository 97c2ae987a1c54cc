/*
 * Reads InterSmsPackage rows by id and adjusts their status, send time and counts. Each update is
 * annotated @Transactional, so it can run without an enclosing transaction.
 */
package com.valrevan.sms.db.dao;

import com.valrevan.sms.db.domain.InterSmsPackage;

import java.util.Date;

import javax.transaction.Transactional;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.PagingAndSortingRepository;

public interface InterSmsPackageDao extends PagingAndSortingRepository<InterSmsPackage,String> {

    InterSmsPackage findById(String packageId);

    @Transactional
    @Modifying
    @Query("update InterSmsPackage s set s.status=?2 where s.id=?1")
    int setStatus(String packageId, int status);

    @Transactional
    @Modifying
    @Query("update InterSmsPackage s set s.sendTime=?2 where s.id=?1")
    int updateSendTime(String packageId, Date sendTime);

    /**
     * Moves the given count from chargeCount to errorCount. For example, charge 10, error 0 and an
     * argument of 3 gives charge 7, error 3.
     */
    @Transactional
    @Modifying
    @Query("update InterSmsPackage s set s.chargeCount=s.chargeCount-?2,s.errorCount=s.errorCount+?2 where s.id=?1")
    int updateErrorCount(String packageId, int errorCount);

    /**
     * errorCount is assigned before chargeCount is zeroed, so the sum uses the old charge count
     * even on databases that apply SET clauses left to right. For example, charge 7, error 3
     * becomes error 10, charge 0.
     */
    @Transactional
    @Modifying
    @Query("update InterSmsPackage s set s.status=?2,s.errorCount=s.chargeCount+s.errorCount,s.chargeCount=0 where s.id=?1")
    int packageRefund(String packageId, int status);
}
