/*
 * Repository for VoiceSmsPackage rows keyed by String. Status, send time and counters are changed
 * with bulk updates, each marked transactional so it joins a caller's transaction or starts its
 * own.
 */
package com.valrevan.sms.db.dao;

import com.valrevan.sms.db.domain.VoiceSmsPackage;

import java.util.Date;

import javax.transaction.Transactional;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.PagingAndSortingRepository;

public interface VoiceSmsPackageDao extends PagingAndSortingRepository<VoiceSmsPackage, String> {
    VoiceSmsPackage findById(String id);

    @Modifying
    @Query("update VoiceSmsPackage s set s.status=?2 where s.id=?1")
    @Transactional
    int setStatus(String id, int status);

    @Modifying
    @Query("update VoiceSmsPackage s set s.sendTime=?2 where s.id=?1")
    @Transactional
    int updateSendTime(String id, Date sendTime);

    /**
     * Moves count from chargeCount to errorCount; chargeCount 100, errorCount 2 and count 5 become
     * 95 and 7.
     */
    @Modifying
    @Query("update VoiceSmsPackage s set s.chargeCount=s.chargeCount-?2,s.errorCount=s.errorCount+?2 where s.id=?1")
    @Transactional
    int updateErrorCount(String id, int count);

    /**
     * Turns all remaining charge into errors: 95 and 7 become chargeCount 0 and errorCount 102.
     * Keep errorCount ahead of chargeCount=0 in the SET list, since some databases, MySQL among
     * them, apply assignments left to right.
     */
    @Modifying
    @Query("update VoiceSmsPackage s set s.status=?2,s.errorCount=s.chargeCount+s.errorCount,s.chargeCount=0 where s.id=?1")
    @Transactional
    int packageRefund(String id, int status);
}
