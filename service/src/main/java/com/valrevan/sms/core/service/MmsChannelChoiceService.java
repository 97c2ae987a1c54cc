/*
 * Picks one channel from the message's channel group for a given carrier type and province by
 * filtering, then falling back through four ordered passes. The list is first narrowed by the
 * excluded ids, then to channels that UserService reports as having a signature id for the message
 * signature and a channel-side template for the message's model id and type. Each later pass runs
 * only when the earlier ones found nothing, and within a pass the first channel in list order
 * wins. Returns null when no pass matches.
 */
package com.valrevan.sms.core.service;

import com.valrevan.sms.common.message.MmsSmsPackageMessage;
import com.valrevan.sms.db.domain.MmsSmsChannel;
import com.valrevan.sms.db.service.MmsSmsChannelService;
import com.valrevan.sms.redis.service.UserService;

import java.math.BigInteger;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;

@Service
public class MmsChannelChoiceService {
    private static final Logger log = LoggerFactory.getLogger(MmsChannelChoiceService.class);

    @Autowired
    private UserService redisUserService;

    @Autowired
    private MmsSmsChannelService mmsSmsChannelService;

    @Resource(name = "redisTemplate")
    private RedisTemplate<String, String> redisTemplate;


    public MmsSmsChannel findOptimizeMmsChannel(int type, int province, Set excludeChannelIdSet, MmsSmsPackageMessage message) {
        // 获取视信组暴露的所有 视信通道
        int groupId = message.getChannelGroupId();
        List<MmsSmsChannel> mmsChannelList = mmsSmsChannelService.findByGroupId(groupId);

        // 第一步 排除掉 excludeChannelIdSet 中的通道（按字符串形式的 id 匹配）
        mmsChannelList = mmsChannelList.stream()
                .filter(mmsSmsChannel -> excludeChannelIdSet == null || !excludeChannelIdSet.contains(String.valueOf(mmsSmsChannel.getId())))
                .collect(Collectors.toList());

        // 第二步 以下步骤中 使用 非空 来筛选  true是保留 false是 不保留 留下非空数据的filter

        // 排除掉 没有 该签名代码的数据

        mmsChannelList = mmsChannelList.stream()
                .filter(mmsSmsChannel -> !StringUtils.isBlank(redisUserService.getMmsChannelSignIdStr(mmsSmsChannel.getId(), message.getSignature())))
                .collect(Collectors.toList());


        // 排除掉 没有视频模板的 接收通道
        mmsChannelList = mmsChannelList.stream()
                .filter(mmsSmsChannel -> !StringUtils.isBlank(redisUserService.getChannelSideModelId(Integer.parseInt(message.getModelId()), mmsSmsChannel.getId(), type)))
                .collect(Collectors.toList());


        MmsSmsChannel choiceMmsChannel = null;

        // 第3步 根据类型，和省份 找到  类型，省份，精准匹配的 视信通道, 注意 0 不算做精准匹配
        for (MmsSmsChannel currMmsSmsChannel : mmsChannelList) {
            // sendProvinces is a bit mask of provinces and province is a bit index; for example, a
            // mask of 6 (binary 110) matches province 1 or 2 but not 0.
            BigInteger bigInteger = new BigInteger(String.valueOf(currMmsSmsChannel.getSendProvinces()));
            // Pass 1 needs the same carrier type and the province bit set; a mask of 0 never
            // counts here.
            if(currMmsSmsChannel.getCarriersType() == type
                    && currMmsSmsChannel.getSendProvinces() != 0L
                    && bigInteger.testBit(province)) {
                choiceMmsChannel = currMmsSmsChannel;
                break;
            }
        }

        // 第四步 根据类型   匹配的 视信通道, 注意 0 不算做精准匹配
        if(choiceMmsChannel == null) {
            for (MmsSmsChannel currMmsSmsChannel : mmsChannelList) {
                if(currMmsSmsChannel.getCarriersType() == type
                        && currMmsSmsChannel.getSendProvinces() == 0L) {
                    choiceMmsChannel = currMmsSmsChannel;
                    break;
                }
            }
        }

        // 第五步 根据移动运营商的 省份 精准匹配的 视信通道
        if(choiceMmsChannel == null) {
            for (MmsSmsChannel currMmsSmsChannel : mmsChannelList) {
                BigInteger bigInteger = new BigInteger(String.valueOf(currMmsSmsChannel.getSendProvinces()));
                if(currMmsSmsChannel.getCarriersType() == 1
                        && currMmsSmsChannel.getSendProvinces() != 0L
                        && bigInteger.testBit(province)) {
                    choiceMmsChannel = currMmsSmsChannel;
                    break;
                }
            }
        }

        // 第六步 最后找到一个 移动的视信通道 （也就是狗尾巴草通道），
        if(choiceMmsChannel == null) {
            for (MmsSmsChannel currMmsSmsChannel : mmsChannelList) {
                if(currMmsSmsChannel.getCarriersType() == 1
                        && currMmsSmsChannel.getSendProvinces() == 0L) {
                    choiceMmsChannel = currMmsSmsChannel;
                    break;
                }
            }
        }

        if(choiceMmsChannel == null) {
            log.info("未找到最优视信发送通道");
        } else {
            log.info("视信通道优化算法，寻找的通道为 {}", choiceMmsChannel.getConfigName());
        }

        return choiceMmsChannel;

    }

}
