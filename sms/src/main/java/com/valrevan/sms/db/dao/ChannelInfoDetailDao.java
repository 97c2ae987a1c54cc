/*
 * Looks up ChannelInfoDetail rows for one channel by signature or by extend, using explicit JPQL
 * queries.
 */
package com.valrevan.sms.db.dao;

import com.valrevan.sms.db.domain.ChannelInfoDetail;

import java.util.List;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.PagingAndSortingRepository;

/**
 * The signature lookup and the first extend lookup both require isLock=1, so rows with any other
 * isLock value never appear in their results. findByChannelIdAndExtendALL drops that condition and
 * returns every row for the channel and extend. Only the signature lookup sorts its results,
 * ordering them by extend.
 */
public interface ChannelInfoDetailDao extends PagingAndSortingRepository<ChannelInfoDetail, Integer> {

    /**
     * 运营商请求追加签名，按照 extend 排序
     * @param channelId
     * @param signature
     * @return
     */
    @Query("select c from ChannelInfoDetail c where c.channelId=?1 and c.signature=?2 and c.isLock=1 order by extend")
    List<ChannelInfoDetail> findByChannelIdAndSignature(int channelId,String signature);


    /**
     * 运营商请求追加模板
     * @param channelId
     * @param extend
     * @return
     */
    @Query("select c from ChannelInfoDetail c where c.channelId=?1 and c.extend=?2 and c.isLock=1")
    List<ChannelInfoDetail> findByChannelIdAndExtend(int channelId,String extend);
    
    /**
     * 运营商请求追加模板(含未激活账户)
     * @param channelId
     * @param extend
     * @return
     */
    @Query("select c from ChannelInfoDetail c where c.channelId=?1 and c.extend=?2")
    List<ChannelInfoDetail> findByChannelIdAndExtendALL(int channelId,String extend);
}
