/*
 * Read-only lookup of MMS channel detail records matching both a channel id and a signature,
 * passed straight to the DAO.
 */
package com.valrevan.sms.db.service;

import com.valrevan.sms.db.dao.MmsChannelInfoDetailDao;
import com.valrevan.sms.db.domain.MmsChannelInfoDetail;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MmsChannelInfoDetailService {
    @Autowired
    MmsChannelInfoDetailDao mmsChannelInfoDetailDao;

    public List<MmsChannelInfoDetail> findByChannelIdAndSignature(Integer channelId, String signature) {
        return mmsChannelInfoDetailDao.findByChannelIdAndSignature(channelId, signature);
    }

}
