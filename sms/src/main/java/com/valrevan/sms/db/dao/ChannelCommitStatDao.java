package com.valrevan.sms.db.dao;

import com.valrevan.sms.db.domain.ChannelCommitStat;

import java.util.Collection;
import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.PagingAndSortingRepository;

/**
 * Ids are strings, so the id range checks below compare them as strings.
 */
public interface ChannelCommitStatDao extends PagingAndSortingRepository<ChannelCommitStat, String> {


    /**
     * Returns every unchecked row, with no lower id bound.
     */
    Page<ChannelCommitStat> findByIsCheckFalse(Pageable pageRequest);

    /**
     * 判断id大于xx的未确认信息
     * @param pageRequest
     * @return
     */
    @Query("select s from ChannelCommitStat s where s.id>?1 and s.isCheck='f'")
    Page<ChannelCommitStat> findByIsCheckFalse(String id ,Pageable pageRequest);

    /**
     * 按id批量更新确认状态
     */
    @Modifying
    @Query("update ChannelCommitStat s set s.isCheck = ?1 where s.id in (?2)")
    int updateIsCheckByIds(boolean isCheck, Collection<String> ids);

    /**
     * 查询id在两者之间的数据
     *
     * @param startId
     * @param endId
     * @return
     */
    @Query(value = "select s.* from sms_channel_commit_stat s where s.id<?2 and s.id>?1 ",nativeQuery = true)
    List<ChannelCommitStat> findAllInfo(String startId, String endId);

    /**
     * Both bounds are exclusive. The first argument is the lower bound and the second the upper.
     * Only channels mapped to the user in sms_channel_ref_monitor are returned.
     */
    @Query(value = "select s.* from sms_channel_commit_stat s where s.id<?2 and s.id>?1 and channel_id in (select channel_id from  sms_channel_ref_monitor where user_id = ?3)",nativeQuery = true)
    List<ChannelCommitStat> findAllInfoByUserId(String startId, String endId,Integer userId);
}
