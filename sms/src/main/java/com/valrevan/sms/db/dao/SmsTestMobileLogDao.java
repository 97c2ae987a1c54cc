/*
 * Spring Data repository for SmsTestMobileLog rows keyed by Integer, adding one JPQL lookup to the
 * inherited paging and sorting methods.
 */
package com.valrevan.sms.db.dao;

import com.valrevan.sms.db.domain.SmsTestMobileLog;

import java.util.Date;
import java.util.List;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.PagingAndSortingRepository;

public interface SmsTestMobileLogDao extends PagingAndSortingRepository<SmsTestMobileLog, Integer> {
    /**
     * Keeps only rows created strictly after the given time whose cleanMark is still 0.
     */
    @Query("select s from SmsTestMobileLog s where s.createTime>?1 and s.cleanMark=0")
    List<SmsTestMobileLog> findNotClean(Date createTime);

}
