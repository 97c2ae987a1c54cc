/*
 * Reads and updates InterSms rows, which are keyed by String id. Explicit JPQL finds messages by
 * channel message id and pages through rows for a provider or user filtered on report and status
 * fields. Bulk updates write send results, report results and drDrResult. Every update is a
 * @Modifying query that returns the number of rows changed and declares no transaction of its own,
 * so callers must supply one.
 */
package com.valrevan.sms.db.dao;

import com.valrevan.sms.db.domain.InterSms;

import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.PagingAndSortingRepository;

/**
 * 跨国短信（国际）
 *
 */
public interface InterSmsDao extends PagingAndSortingRepository<InterSms, String> {

    /**
     * Placeholders bind by position, so ?3 is the id. Only rows with an id greater than it are
     * returned, compared as strings.
     */
    @Query("select s from InterSms s where s.id > ?3 and s.messageId = ?1 and s.sendChannelId = ?2")
    List<InterSms> findByMessageIdAndSendChannelId(String messageId, int sendChannelId, String id);

    /**
     * Matches rows where drDrResult equals the third argument and drResult differs from the
     * second, with drTime strictly after the fourth. For example, passing 0 and 0 returns rows
     * whose drDrResult is 0 and whose drResult is anything but 0.
     */
    @Query("select s from InterSms s where s.spId=?1 and s.drTime > ?4 and s.drDrResult = ?3 and s.drResult!=?2")
    Page<InterSms> findUnReportBySpId(int spId, int drResult, int drDrResult, Date drTime, Pageable pageable);

    /**
     * Same shape as findUnReportBySpId, but it excludes rows by status and bounds on sendTime.
     */
    @Query("select s from InterSms s where s.spId=?1 and s.sendTime > ?4 and s.drDrResult = ?3 and s.status!=?2")
    Page<InterSms> findUnSendReportBySpId(int spId, int status, int drDrResult, Date sendTime, Pageable pageable);

    /**
     * User-scoped counterpart of findUnReportBySpId.
     */
    @Query("select s from InterSms s where s.userId=?1 and s.drTime > ?4 and s.drDrResult = ?3 and s.drResult!=?2")
    Page<InterSms> findUnReportByUserId(int userId, int drResult, int drDrResult, Date drTime, Pageable pageable);

    @Query("select s from InterSms s where s.userId=?1 and s.sendTime > ?4 and s.drDrResult = ?3 and s.status!=?2")
    Page<InterSms> findUnSendReportByUserId(int userId, int status, int drDrResult, Date sendTime, Pageable pageable);

    /**
     * Batch form that sets the same drDrResult and time on every listed id.
     */
    @Modifying
    @Query("update InterSms s set s.drDrResult = ?1,s.drDrTime = ?2 where s.id in (?3)")
    int updateDrDrResult(int drDrResult, Date drDrTime, Collection<String> ids);

    @Modifying
    @Query("update InterSms s set s.drDrResult = ?1,s.drDrTime = ?2 where s.id = ?3")
    int updateDrDrResult(int drDrResult, Date drDrTime, String id);

    /**
     * Changes a row only while its drDrResult is still 0, so a second call on the same id returns
     * 0 and keeps the first result.
     */
    @Modifying
    @Query("update InterSms s set s.drDrResult = ?1,s.drDrTime = ?2 where s.id = ?3 and drDrResult=0")
    int updateDrDrResultUnsend(int drDrResult, Date drDrTime, String id);

    /**
     * Updates every message belonging to any of the given packages in one statement.
     */
    @Modifying
    @Query("update InterSms s set s.drDrResult = ?1,s.drDrTime = ?2 where s.packageId in (?3)")
    int updateDrDrResultByPackageId(int drDrResult, Date drDrTime, Collection<String> packageIds);

    /**
     * Here the id is the first argument, unlike the other updates.
     */
    @Modifying
    @Query("update InterSms s set s.sendChannelId = ?2,s.messageId = ?3,s.status = ?4,s.description = ?5 where s.id = ?1")
    int updateSendResult(String id, int sendChannelId, String messageId, int status, String description);

    @Modifying
    @Query("update InterSms s set s.drResult = ?2,s.drReason = ?3,s.drTime = ?4 where s.id= ?1")
    int updateReportResult(String id, int drResult, String drReason, Date drTime);
}
