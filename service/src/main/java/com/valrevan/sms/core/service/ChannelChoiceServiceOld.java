/*
 * Picks one sending channel for a message from the channels of its channel group. It first makes
 * sure the sender's account info is in Redis, copying it from the database when the user key is
 * absent. It then drops extended channels whose filed signature or province rules do not fit the
 * message. The remaining list is scanned in up to four passes, each stopping at the first channel
 * that is not excluded, is connected and has queue room: matching carrier with the province bit
 * set, matching carrier covering all provinces, then the same two checks for carrier type 1.
 */
package com.valrevan.sms.core.service;

import com.valrevan.sms.common.message.PackageMessage;
import com.valrevan.sms.db.domain.Channel;
import com.valrevan.sms.db.service.ChannelService;
import com.valrevan.sms.redis.RedisKeyDefine;
import com.valrevan.sms.redis.domain.SpInfo;
import com.valrevan.sms.redis.service.PriorityQueueService;
import com.valrevan.sms.redis.service.UserService;

import java.math.BigInteger;
import java.util.ArrayList;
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
public class ChannelChoiceServiceOld {

    private static final Logger log = LoggerFactory.getLogger(ChannelChoiceServiceOld.class);

    @Autowired
    private UserService redisUserService;

    @Autowired
    private ChannelService channelService;

    @Autowired
    private PriorityQueueService priorityQueueService;

    /**
     * Reads the per-channel Redis hashes that hold filed signatures and province masks, keyed by
     * channel id.
     */
    @Resource(name = "redisTemplate")
    private RedisTemplate<String, String> redisTemplate;

    @Autowired
    private DbToRedis dbToRedis;

    /**
     * 根据参数，寻找合适的发送通道
     *
     * @return 返回寻找到的最优通道
     */
    public Channel findOptimizeChannel(int type, int province, Set excludeChannelIdSet, PackageMessage message) {
        // type is compared with each channel's carrier type, and province is used as a bit index
        // into province masks. excludeChannelIdSet must hold ids as strings, because membership is
        // tested with String.valueOf(channel.getId()). The order of the group's channel list
        // decides which channel wins each pass.
        int groupId = message.getChannelGroupId();
        List<Channel> spChannelList = channelService.findByGroupId(groupId);
        //缓存中没有用户信息时，从数据库同步到缓存
        String spAccount = message.getSpAccount();
        String currSpKey = String.format("SMS.USER-%s", spAccount);
        // The user key must exist before getSpInfo is read, so a miss first copies the account
        // from the database into Redis; the filter below reads isMulti, signature and corpId from
        // that SpInfo.
        if (!redisUserService.isExistKey(currSpKey)) {
            dbToRedis.spInfoFromDbToRedis(spAccount);
        }
        SpInfo spInfo = redisUserService.getSpInfo(spAccount);
        spChannelList = spChannelList.stream().filter(channel -> {
            try {
                // Channels with isExtend 0 pass unchecked; extended ones are kept only when the
                // message's signature is filed for one of the sender's extension ids.
                if (channel.getIsExtend() == 0) {
                    return true;
                } else {
                    //签名和下级号码二选一
                    if (spInfo.getIsMulti() == 2) {
                        return false;
                    }
                    if (StringUtils.isBlank(message.getSignature())) {
                        return false;
                    }
                    boolean isFilter = true;
                    List<Object> corpIds = new ArrayList<Object>(5);
                    String key = RedisKeyDefine.getKey("channel.signdetail-%s", channel.getId());
                    if (channel.getSupportSubExtend() == 1) {
                        //获取当前用户的扩展号码id
                        String spCorpId = message.getSpCorpId();
                        //这里从4开始，因为下级号码4位，最少4位就应该构造
                        for (int i = 4; i < 9; i++) {
                            // With sub-extension support the candidate ids are the 4- to
                            // 8-character prefixes of the message's spCorpId: "12345678" gives
                            // 1234, 12345, 123456, 1234567 and 12345678, while a 5-character id
                            // gives only two.
                            if (spCorpId.length() >= i) {
                                corpIds.add(spCorpId.substring(0, i));
                            }
                        }
                    } else {
                        //获取当前用户的扩展号码id
                        String spCorpId = "";
                        //如果当前用户的签名和用户主签名相同，在这里可以直接获取用户扩展号码
                        if (message.getSignature().trim().equals(spInfo.getSignature())) {
                            spCorpId = spInfo.getCorpId();
                        } else {
                            //如果不同，这里可以查询用户的扩展号码
                            spCorpId = redisUserService.getExtend(spAccount, message.getSignature());
                        }
                        if (StringUtils.isEmpty(spCorpId)) {
                            return false;
                        }
                        // Without sub-extension support there is at most one candidate, and only
                        // when the message carries exactly the extension found for its signature;
                        // otherwise the list stays empty.
                        if (message.getSpCorpId() != null && message.getSpCorpId().equals(spCorpId)) {
                            corpIds.add(spCorpId);
                        }
                    }
                    //有签名时先根据扩展号码和签名配置所能使用的省份过滤
                    List<Object> corpIdSignHashKeys = new ArrayList<>();
                    for (int i = 0; i < corpIds.size(); i++) {
                        // Fields of the province hash are the extension id, an underscore and the
                        // signature, e.g. 1234_Sig.
                        corpIdSignHashKeys.add(corpIds.get(i) + "_" + message.getSignature());
                    }
                    String corpIdSignKey = RedisKeyDefine.getKey("channel.signdetail.province-%s", channel.getId());
                    List<Object> corpIdSignResult = redisTemplate.opsForHash().multiGet(corpIdSignKey, corpIdSignHashKeys);
                    // Each present entry is a decimal bitmask of allowed provinces: 0 means
                    // unrestricted, a set bit at index province allows it, and any other present
                    // entry drops the channel. With mask 5 (binary 101), provinces 0 and 2 pass
                    // and province 1 is rejected.
                    if (corpIdSignResult != null && !corpIdSignResult.isEmpty()) {
                        for (Object o : corpIdSignResult) {
                            if (o != null) {
                                String provinces = (String) o;
                                BigInteger provincesInteger = new BigInteger(provinces);
                                if (provincesInteger.longValue() == 0) continue;
                                if (provincesInteger.testBit(province)) continue;
                                return false;
                            }
                        }
                    }
                    // The signature hash, keyed by extension id, must then hold a value that
                    // equals the message signature once the stored side is trimmed; the first
                    // non-null matching entry keeps the channel, and no match or an empty result
                    // drops it.
                    List<Object> result = redisTemplate.opsForHash().multiGet(key, corpIds);
                    if (result != null && !result.isEmpty()) {
                        for (Object o : result) {
                            if (o != null) {
                                String sgnature = (String) o;
                                if (!sgnature.trim().equals(message.getSignature())) continue;
                                return true;
                            }
                        }
                        return false;
                    } else {
                        return false;
                    }
                }
            } catch (Throwable e) {
                // Any exception while checking a channel is logged and the channel is kept rather
                // than dropped.
                log.error("通道报备过滤通道错误", e);
                return true;
            }
        }).collect(Collectors.toList());
        Channel choiceChannel = null;
        //第一遍过滤，(1) 匹配运营商类型 (2) 匹配省份 (3) 连接正常 (4) 发送队列没有达到上限
        for (Channel channel : spChannelList) {
            // Pass one prefers channels limited to a province set that includes the requested
            // province; all-province channels of the same carrier only qualify in pass two.
            if (excludeChannelIdSet != null && excludeChannelIdSet.contains(String.valueOf(channel.getId()))) {
                continue;
            }
            //查看通道的连接状态
            String connectState = redisUserService.getChannelConnectState(channel.getId());
            // A missing connection state counts as connected ("1"); any other stored value makes
            // the channel ineligible.
            if (connectState == null) {
                log.info("未查到通道：{}的确切连接状态，按正常连接处理", channel.getConfigName());
                connectState = "1";
            }
            // The mask is rebuilt as a BigInteger from its decimal text so testBit can probe bit
            // province; a mask of 0 fails this pass and is left for the all-province pass.
            BigInteger bigInteger = new BigInteger(String.valueOf(channel.getSendProvinces()));
            if (channel.getCarriersType() == type && channel.getSendProvinces() != 0L &&
                    bigInteger.testBit(province) && connectState.equals("1")) {
                //判断当前队列是否有溢出
                if (channel.getMaxQueueNum() <= 0) {
                    // A max queue size of 0 or less means no limit, so the channel is taken
                    // without reading its queue size.
                    choiceChannel = channel;
                    break;
                } else {
                    // Otherwise the current queue length must be strictly below the limit: with a
                    // max of 100, a queue of 99 is accepted and 100 moves on to the next channel.
                    int queueCount = priorityQueueService.getQueueSize(channel.getId());
                    if (queueCount < channel.getMaxQueueNum()) {
                        choiceChannel = channel;
                        break;
                    }
                }
            }
        }
        // Pass two runs only when pass one found nothing, and accepts channels of the requested
        // carrier type whose province mask is 0, serving every province.
        if (choiceChannel == null) {
            //第二遍遍历  (1) 匹配运营商的全省份通道 (2) 连接正常 (3) 发送队列没有溢出
            for (Channel channel : spChannelList) {
                if (excludeChannelIdSet != null && excludeChannelIdSet.contains(String.valueOf(channel.getId()))) {
                    continue;
                }
                //查看通道的连接状态
                String connectState = redisUserService.getChannelConnectState(channel.getId());
                if (connectState == null) {
                    log.info("未查到通道：{}的确切连接状态，按正常连接处理", channel.getConfigName());
                    connectState = "1";
                }
                if (channel.getCarriersType() == type && channel.getSendProvinces() == 0L && connectState.equals("1")) {
                    //判断当前队列是否有溢出
                    if (channel.getMaxQueueNum() <= 0) {
                        choiceChannel = channel;
                        break;
                    } else {
                        int queueCount = priorityQueueService.getQueueSize(channel.getId());
                        if (queueCount < channel.getMaxQueueNum()) {
                            choiceChannel = channel;
                            break;
                        }
                    }
                }
            }
        }
        // Passes three and four repeat the first two with the carrier type fixed at 1 instead of
        // the requested type, as a fallback when no channel of that type fits.
        if (choiceChannel == null) {
            //选取运营商类型为1的通道 (1) 匹配省份 (2) 连接正常 (3) 发送队列没有达到上限
            for (Channel channel : spChannelList) {
                if (excludeChannelIdSet != null && excludeChannelIdSet.contains(String.valueOf(channel.getId()))) {
                    continue;
                }
                //查看通道的连接状态
                String connectState = redisUserService.getChannelConnectState(channel.getId());
                if (connectState == null) {
                    log.info("未查到通道的：{}确切连接状态，按正常连接处理", channel.getConfigName());
                    connectState = "1";
                }
                BigInteger bigInteger = new BigInteger(String.valueOf(channel.getSendProvinces()));
                if (channel.getCarriersType() == 1 && channel.getSendProvinces() != 0L && bigInteger.testBit(province) && connectState.equals("1")) {
                    //判断当前队列是否有溢出
                    if (channel.getMaxQueueNum() <= 0) {
                        choiceChannel = channel;
                        break;
                    } else {
                        int queueCount = priorityQueueService.getQueueSize(channel.getId());
                        if (queueCount < channel.getMaxQueueNum()) {
                            choiceChannel = channel;
                            break;
                        }
                    }
                }
            }
        }
        // Last pass: carrier type 1 with an all-province mask; if it also fails, null is returned.
        if (choiceChannel == null) {
            //选取运营商类型为1的全省份通道 (1) 连接正常 (2) 发送队列没有溢出
            for (Channel channel : spChannelList) {
                if (excludeChannelIdSet != null && excludeChannelIdSet.contains(String.valueOf(channel.getId()))) {
                    continue;
                }
                //查看通道的连接状态
                String connectState = redisUserService.getChannelConnectState(channel.getId());
                if (connectState == null) {
                    log.info("未查到通道的：{}确切连接状态，按正常连接处理", channel.getConfigName());
                    connectState = "1";
                }
                if (channel.getCarriersType() == 1 && channel.getSendProvinces() == 0L && connectState.equals("1")) {
                    //判断当前队列是否有溢出
                    if (channel.getMaxQueueNum() <= 0) {
                        choiceChannel = channel;
                        break;
                    } else {
                        int queueCount = priorityQueueService.getQueueSize(channel.getId());
                        if (queueCount < channel.getMaxQueueNum()) {
                            choiceChannel = channel;
                            break;
                        }
                    }
                }
            }
        }
        // Callers receive null when all four passes fail.
        if (choiceChannel == null) {
            log.info("未找到最优发送通道");
        } else {
            log.info("通道优化算法，寻找的通道为 {}", choiceChannel.getConfigName());
        }
        return choiceChannel;
    }
}
