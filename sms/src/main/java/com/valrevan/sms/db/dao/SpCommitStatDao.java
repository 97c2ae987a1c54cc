/*
 * Repository for SpCommitStat rows keyed by String id. Unchecked rows are read page by page,
 * optionally only those with an id above a given value, and are then flagged through a bulk
 * isCheck update over a list of ids. Two native queries return rows whose id lies strictly between
 * two bounds. The second also keeps only sp_id values that sms_sp_ref_monitor links to the given
 * user_id.
 */
package com.valrevan.sms.db.dao;

import com.valrevan.sms.db.domain.SpCommitStat;

import java.util.Collection;
import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.PagingAndSortingRepository;

public interface SpCommitStatDao extends PagingAndSortingRepository<SpCommitStat, String> {


    /**
     * Derived query: every row whose isCheck is false, one page at a time.
     */
    Page<SpCommitStat> findByIsCheckFalse(Pageable pageable);

    /**
     * Passing the largest id of the previous batch lets a caller resume after it; ids are compared
     * as strings.
     */
    @Query("select s from SpCommitStat s where s.id>?1 and s.isCheck='f'")
    Page<SpCommitStat> findByIsCheckFalse(String maxId, Pageable pageable);

    /**
     * Sets the same isCheck value on every listed id and returns the number of rows changed.
     */
    @Modifying
    @Query("update SpCommitStat s set s.isCheck = ?1 where s.id in (?2)")
    int updateIsCheckByIds(boolean isCheck, Collection<String> ids);

    /**
     * 查询所有帐号对应的账单记录。
     * @param startId
     * @param endId
     * @return
     */
    @Query(value = "select s.* from sms_sp_commit_stat s where s.id<?2 and s.id>?1", nativeQuery = true)
    List<SpCommitStat> findAllInfo(String startId, String endId);
    /**
     *  查询限制用户下所有账户账单记录
     * @param startId
     * @param endId
     * @param userId
     * @return
     */
    @Query(value = "select s.* from sms_sp_commit_stat s where s.id<?2 and s.id>?1 and sp_id in (select sp_id  from  sms_sp_ref_monitor where user_id=?3) ", nativeQuery = true)
    List<SpCommitStat> findAllInfoByUserId(String startId, String endId,Integer userId);

    }
