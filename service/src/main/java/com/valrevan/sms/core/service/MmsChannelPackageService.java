/*
 * Splits a message's numbers by the type code from IMdnSectionService.getMdn and picks a channel
 * id for each of the three types from the message's channel group, writing ids and counts back
 * onto the message. Only channels with a signature id for the message signature are considered.
 * For each of "yd", "lt" and "dx", the first such channel in list order with a channel-side
 * template id wins. The message is changed in place and nothing is returned.
 */
package com.valrevan.sms.core.service;

import com.valrevan.sms.common.core.Assert;
import com.valrevan.sms.common.message.MmsSmsPackageMessage;
import com.valrevan.sms.db.domain.MmsSmsChannel;
import com.valrevan.sms.db.service.IMdnSectionService;
import com.valrevan.sms.db.service.MmsSmsChannelService;
import com.valrevan.sms.redis.service.UserService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MmsChannelPackageService {
    private static final Logger log = LoggerFactory.getLogger(MmsChannelPackageService.class);

    @Autowired
    private MmsSmsChannelService channelService;

    @Autowired
    private IMdnSectionService mdnSectionService;

    @Autowired
    private UserService reidsUserService;

    /**
     * 对手机号码进行分流
     */
    public void channelPackage(MmsSmsPackageMessage message) {
        ArrayList<String> cmppPhoneList = new ArrayList<>();
        ArrayList<String> sgipPhoneList = new ArrayList<>();
        ArrayList<String> smgpPhoneList = new ArrayList<>();
        // Keys are phone strings, so duplicate numbers are counted once.
        Map<String, Integer> mdnMap = mdnSectionService.getMdn(message.getMobile());
        mdnMap.forEach((k, v) -> {
            if (v == 1) {
                cmppPhoneList.add(k);
            } else if (v == 2) {
                sgipPhoneList.add(k);
            } else if (v == 3) {
                smgpPhoneList.add(k);
            } else {
                Assert.fail(-111);
            }
        });

        List<MmsSmsChannel> mmsChannelList = channelService.findByGroupId(message.getChannelGroupId());
        // 0 means no channel was found for that type and is what gets written to the message in
        // that case.
        int ydChannelId = 0;
        int ltChannelId = 0;
        int dxChannelId = 0;
        for (int i = 0; i < mmsChannelList.size(); i ++ ) {
            MmsSmsChannel mmsSmsChannel = mmsChannelList.get(i);

            /** 获取渠道侧的 签名Id */
            String signIdStr = reidsUserService.getMmsChannelSignIdStr(mmsSmsChannel.getId(), message.getSignature());
            // Only a null signature id skips the channel; an empty string is still accepted.
            if(signIdStr == null) {
                continue;
            }
            String channelSideModelIdYd = reidsUserService.getChannelSideModelId(Integer.parseInt(message.getModelId()), mmsSmsChannel.getId(), "yd");
            if(channelSideModelIdYd != null) {
                // 找到第一个就认为找到了
                if(ydChannelId == 0) ydChannelId = mmsSmsChannel.getId();
            }
            String channelSideModelLt = reidsUserService.getChannelSideModelId(Integer.parseInt(message.getModelId()), mmsSmsChannel.getId(), "lt");
            if(channelSideModelLt != null) {
                // 找到第一个就认为找到了
                if(ltChannelId == 0) ltChannelId = mmsSmsChannel.getId();
            }
            String channelSideModelDx = reidsUserService.getChannelSideModelId(Integer.parseInt(message.getModelId()), mmsSmsChannel.getId(), "dx");
            if(channelSideModelDx != null) {
                // 找到第一个就认为找到了
                if(dxChannelId == 0) dxChannelId = mmsSmsChannel.getId();
            }
        }

        message.setChannelGroupId(message.getChannelGroupId());
        message.setCmppChannelId(ydChannelId);
        message.setSmgpChannelId(dxChannelId);
        message.setSgipChannelId(ltChannelId);
        message.setCmppCount(cmppPhoneList.size());
        message.setSgipCount(sgipPhoneList.size());
        message.setSmgpCount(smgpPhoneList.size());
        // cmppPhoneList is reused as the merged list of all three groups, so after this it no
        // longer holds only type 1 numbers; for 3, 1 and 0 numbers the counts become 3, 1 and 0,
        // and both totals become 4.
        cmppPhoneList.addAll(sgipPhoneList);
        cmppPhoneList.addAll(smgpPhoneList);
        message.setChargeCount(cmppPhoneList.size());
        message.setPhoneCount(cmppPhoneList.size());
    }

}
