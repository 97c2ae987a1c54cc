/*
 * Reads and flags InterSmsMo rows. Lookups filter by user, or by userSpId plus the sended flag,
 * and updateSended writes sended and sendTime for one id or a batch.
 */
package com.valrevan.sms.db.dao;

import com.valrevan.sms.db.domain.InterSmsMo;

import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.PagingAndSortingRepository;

/**
 * 跨国短信上行上报
 *
 */
public interface InterSmsMoDao extends PagingAndSortingRepository<InterSmsMo, String> {

    Page<InterSmsMo> findByUserIdAndSended(int userId, int sended, Pageable pageable);

    /**
     * receiveTime must be strictly after the third argument. The List overload further down runs
     * the same query without paging.
     */
    @Query("select s from InterSmsMo s where s.userSpId = ?1 and s.sended = ?2 and s.receiveTime> ?3")
    Page<InterSmsMo> findByUserSpIdAndSended(int userSpId, int sended, Date receiveTime, Pageable pageable);

    @Modifying
    @Query("update InterSmsMo s set s.sended = ?1, s.sendTime = ?2 where s.id in (?3)")
    int updateSended(int sended, Date sendTime, Collection<String> ids);

    @Modifying
    @Query("update InterSmsMo s set s.sended = ?1, s.sendTime = ?2 where s.id = ?3")
    int updateSended(int sended, Date sendTime, String id);

    @Query("select s from InterSmsMo s where s.userSpId = ?1 and s.sended = ?2 and s.receiveTime > ?3")
    List<InterSmsMo> findByUserSpIdAndSended(int userSpId, int sended, Date receiveTime);
}
