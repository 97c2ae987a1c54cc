/*
 * Wraps the channel-detail DAO. Saving runs inside a Spring transaction, while each lookup passes
 * a channel ID with either a signature or an extend code straight to a DAO finder and returns its
 * list. No results are cached, so every query reaches the DAO.
 */
package com.valrevan.sms.db.service;

import com.valrevan.sms.db.dao.ChannelInfoDetailDao;
import com.valrevan.sms.db.domain.ChannelInfoDetail;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
public class ChannelDetailService {

    @Autowired
    private ChannelInfoDetailDao channelInfoDetailDao;

    /**
     * 保存通道详情
     * @param channelInfoDetail
     * @return
     */
    @Transactional
    public ChannelInfoDetail save(ChannelInfoDetail channelInfoDetail){
        // The transaction applies only when this is called through the Spring bean, not from
        // another method of the same class.
        return channelInfoDetailDao.save(channelInfoDetail);
    }

    /**
     * 通道签名查询
     * @param channelId
     * @param signature
     * @return
     */
    public List<ChannelInfoDetail> queryChannelInfoByChannelIdAndSignature(int channelId,String signature) {
        // Both arguments reach the DAO unchanged; no trimming or null check is done here.
        return channelInfoDetailDao.findByChannelIdAndSignature(channelId, signature);
    }

    /**
     * 通道扩展码查询
     * @param channelId
     * @param extend
     * @return
     */
    public List<ChannelInfoDetail> queryChannelInfoByChannelIdAndExtend(int channelId,String extend) {
        return channelInfoDetailDao.findByChannelIdAndExtend(channelId, extend);
    }

    /**
     * 通道扩展码查询(ALL)
     * @param channelId
     * @param extend
     * @return
     */
    public List<ChannelInfoDetail> queryChannelInfoByChannelIdAndExtendALL(int channelId,String extend) {
        return channelInfoDetailDao.findByChannelIdAndExtendALL(channelId, extend);
    }
}
