/*
 * Repository for VoiceSms messages keyed by String. Rows are found by mobile, by the messageId a
 * send channel returned, or as pages still awaiting a drDrResult for an sp or a user. Separate
 * bulk updates write the send outcome, the drResult report and drDrResult, by single id, id list
 * or package id list. Each update returns the number of rows it changed.
 */
package com.valrevan.sms.db.dao;

import com.valrevan.sms.db.domain.VoiceSms;

import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.PagingAndSortingRepository;

public interface VoiceSmsDao extends
        PagingAndSortingRepository<VoiceSms, String> {

    /**
     * Highest id for the mobile, ids ordered as strings; returns null when the mobile has no rows.
     */
    VoiceSms findTop1ByMobileOrderByIdDesc(String mobile);

    /**
     * The id argument comes last but limits the search to rows with a greater id, so a caller can
     * skip rows older than a known id.
     */
    @Query("select s from VoiceSms s where s.id > ?3 and s.messageId = ?1 and s.sendChannelId = ?2")
    List<VoiceSms> findByMessageIdAndSendChannelId(String messageId,
                                                   int sendChannelId, String id);

    /**
     * Placeholders do not follow argument order: ?3 and ?2 are compared with drDrResult and
     * drResult. For example (7, 0, 0, t, page) gives sp 7 rows with drTime after t, drDrResult 0
     * and any drResult except 0.
     */
    @Query("select s from VoiceSms s where s.spId=?1 and s.drTime > ?4 and s.drDrResult = ?3 and s.drResult!=?2")
    Page<VoiceSms> findUnReportBySpId(int spId, int drResult, int drDrResult, Date startTime, Pageable pageable);

    /**
     * Same as findUnReportBySpId but filters on sendTime and excludes the given status instead of
     * drResult.
     */
    @Query("select s from VoiceSms s where s.spId=?1 and s.sendTime > ?4 and s.drDrResult = ?3 and s.status!=?2")
    Page<VoiceSms> findUnSendReportBySpId(int spId, int status, int drDrResult, Date startTime, Pageable pageable);
    /**
     * Same filter as findUnReportBySpId, scoped by userId.
     */
    @Query("select s from VoiceSms s where s.userId=?1 and s.drTime > ?4 and s.drDrResult = ?3 and s.drResult!=?2")
    Page<VoiceSms> findUnReportByUserId(int userId, int drResult, int drDrResult, Date startTime, Pageable pageable);

    /**
     * Same filter as findUnSendReportBySpId, scoped by userId.
     */
    @Query("select s from VoiceSms s where s.userId=?1 and s.sendTime > ?4 and s.drDrResult = ?3 and s.status!=?2")
    Page<VoiceSms> findUnSendReportByUserId(int userId, int status, int drDrResult, Date startTime, Pageable pageable);

    /**
     * Writes one drDrResult and time to all listed ids at once.
     */
    @Modifying
    @Query("update VoiceSms s set s.drDrResult = ?1,s.drDrTime = ?2 where s.id in (?3)")
    int updateDrDrResult(int drDrResult, Date drDrTime, Collection<String> ids);

    /**
     * Single-id form; overwrites whatever drDrResult the row already holds.
     */
    @Modifying
    @Query("update VoiceSms s set s.drDrResult = ?1,s.drDrTime = ?2 where s.id = ?3")
    int updateDrDrResult(int drDrResult, Date drDrTime, String id);

    /**
     * Only changes a row whose drDrResult is still 0, so a repeat call for the same id returns 0
     * and keeps the first value.
     */
    @Modifying
    @Query("update VoiceSms s set s.drDrResult = ?1,s.drDrTime = ?2 where s.id = ?3 and drDrResult=0")
    int updateDrDrResultUnsend(int drDrResult, Date drDrTime, String id);

    /**
     * Marks every message of the listed packages in one statement.
     */
    @Modifying
    @Query("update VoiceSms s set s.drDrResult = ?1,s.drDrTime = ?2 where s.packageId in (?3)")
    int updateDrDrResultByPackageId(int drDrResult, Date drDrTime, Collection<String> packageIds);

    /**
     * Sets drResult and drTime for one id; drReason is left untouched.
     */
    @Modifying
    @Query("update VoiceSms s set s.drResult = ?1,s.drTime = ?2 where s.id = ?3")
    int updateDrResultById(int drResult, Date drTime, String id);

    /**
     * The id comes first here, unlike the other single-id updates.
     */
    @Modifying
    @Query("update VoiceSms s set s.sendChannelId = ?2,s.messageId = ?3,s.status = ?4,s.description = ?5 where s.id = ?1")
    int updateSendResult(String id, int sendChannelId, String messageId,
                         int status, String description);

    /**
     * The status argument is stored in drResult and description in drReason.
     */
    @Modifying
    @Query("update VoiceSms s set s.drResult = ?2,s.drReason = ?3,s.drTime = ?4 where s.id= ?1")
    int updateReportResult(String id, int status, String description,
                           Date drTime);
}
