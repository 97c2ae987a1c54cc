/*
 * Assigns a channel per carrier group to an outgoing message and works out how many billable
 * messages it makes. Each overload splits the mobiles by the carrier value from the number-section
 * lookup, filters the group's channels, then for each non-empty carrier group picks a channel of
 * that carrier type or else a channel serving all carriers. The chosen channel id and a charge
 * count are written back onto the message. The mobiles are finally rewritten in carrier order
 * alongside per-carrier counts, with findDefaultChannel, channelCount, count and findChannel
 * shared by both overloads.
 */
package com.valrevan.sms.core.service;

import com.valrevan.sms.common.Constant;
import com.valrevan.sms.common.message.PackageMessage;
import com.valrevan.sms.common.utils.MessageUtils;
import com.valrevan.sms.db.domain.Channel;
import com.valrevan.sms.db.service.ChannelService;
import com.valrevan.sms.db.service.IMdnSectionService;
import com.valrevan.sms.db.service.SystemParamService;
import com.valrevan.sms.redis.RedisKeyDefine;
import com.valrevan.sms.redis.domain.SpInfo;
import com.valrevan.sms.redis.service.UserService;
import com.valrevan.sms.redis.service.UserServiceSecondRedis;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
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
public class ChannelPackageService {

    private static final Logger log = LoggerFactory.getLogger(ChannelPackageService.class);

    @Autowired
    private ChannelService channelService;

    @Autowired
    private IMdnSectionService mdnSectionService;

    @Resource(name = "redisTemplate")
    private RedisTemplate<String, String> redisTemplate;

    @Autowired
    private UserService userService;

    @Autowired
    private UserServiceSecondRedis userServiceSecondRedis;

    /**
     * Its soft-corp flag decides which of the two channel filters the first overload applies.
     */
    @Autowired
    private SystemParamService systemParamService;

    /**
     * Uses one shared content for all mobiles, so each group's charge is the message size of that
     * content times the group's phone count. spInfo supplies isMulti, the main signature, corpId
     * and account to the filters.
     */
    public void channelPackage(PackageMessage message, SpInfo spInfo) {
        boolean isSoft = systemParamService.isSoftCorp();
        int count = 0;
        ArrayList<String> cmppPhoneList = new ArrayList<>();
        ArrayList<String> sgipPhoneList = new ArrayList<>();
        ArrayList<String> smgpPhoneList = new ArrayList<>();
        // Carrier value 1 goes to the cmpp list, 2 to sgip and 3 to smgp; a mobile with any other
        // value is dropped, so it is neither counted nor kept in the final mobile list.
        Map<String, Integer> mdnMap = mdnSectionService.getMdn(message.getMobile());
        mdnMap.forEach((k, v) -> {
            if (v == 1) {
                cmppPhoneList.add(k);
            } else if (v == 2) {
                sgipPhoneList.add(k);
            } else if (v == 3) {
                smgpPhoneList.add(k);
            }
        });
        List<Channel> spChannelList = channelService.findByGroupId(message.getChannelGroupId());
        
        if(isSoft) {
        	spChannelList = spChannelList.stream().filter((channel)->{
        		try {
        			// A channel with this exact config name is dropped whenever the content
        			// contains a vertical bar; other channels skip this check.
        			if("LTZX联通通道".equals(channel.getConfigName())) {
        				if(message.getMessageContent() != null && message.getMessageContent().indexOf("|") != -1) {
        					return false;
        				}
        			}
        			if (channel.getIsExtend() == 0) {
                        return true;
                    } else {
                        //签名和下级号码二选一
                        if (spInfo.getIsMulti() == 2) {
                            return false;
                        }
                        if(StringUtils.isBlank(message.getSignature())){
                            return false;
                        }
                        // Soft mode needs both a non-blank signature and a non-blank spCorpId
                        // before an extended channel is looked up in the second Redis service; any
                        // non-null value returned for the channel id and signature keeps it, and
                        // the value itself is not checked.
                        if(StringUtils.isBlank(message.getSpCorpId())) {
                        	return false;
                        }
                        //通道下有该签名的报备扩展号码时保留该通道
                        String corpIds = userServiceSecondRedis.getChannelSignatureCorpids(String.valueOf(channel.getId()),message.getSignature());
                        if(corpIds != null) {
                        	return true;
                        }
                        return false;
                    }
        		}catch (Throwable e) {
        			// An exception here is logged and falls through to return true, keeping the
        			// channel; the non-soft filter below does the same.
        			log.error("通道报备过滤通道错误", e);
        		}
        		return true;
        	}).collect(Collectors.toList());
        }
        if(!isSoft) {
        spChannelList = spChannelList.stream().filter(channel -> {
            try {
                if (channel.getIsExtend() == 0) {
                    return true;
                } 
                //签名和下级号码二选一
                if (spInfo.getIsMulti() == 2) {
                    return false;
                }
                if(StringUtils.isBlank(message.getSignature())){
                    return false;
                }
                List<Object> corpIds = new ArrayList<Object>(5);
                String key = RedisKeyDefine.getKey("channel.signdetail-%s", channel.getId());
                if (channel.getSupportSubExtend() == 1) {
                    //获取当前用户的扩展号码id
                    //这里从4开始，因为下级号码4位，最少4位就应该构造
                    String spCorpId = message.getSpCorpId();
                    // Candidate ids are prefixes of length 4 to 8 of spCorpId. A null spCorpId
                    // gives none, and the channel is dropped.
                    for (int i = 4; i < 9; i++) {
                        if (spCorpId != null && spCorpId.length() >= i) {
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
                    	spCorpId = userService.getExtend(spInfo.getAccount(), message.getSignature());
                    }
                    // An empty extension drops the channel; a found extension becomes the only
                    // candidate only when it equals the message's spCorpId, so a differing
                    // spCorpId leaves no candidate.
                    if (StringUtils.isEmpty(spCorpId)) {
                        return false;
                    }
                    if (message.getSpCorpId() != null && message.getSpCorpId().equals(spCorpId)) {
                        corpIds.add(spCorpId);
                    }
                 }
                // The channel's signature hash is read for all candidate ids; the channel is kept
                // if any stored value equals the message signature with both sides trimmed, and
                // dropped when none match or nothing comes back.
                List<Object> result = redisTemplate.opsForHash().multiGet(key, corpIds);
                if (result != null && result.size() > 0) {
                    for (Object o : result) {
                        if (o == null) {
                            continue;
                        }
                        String sgnature = (String) o;
                        if (sgnature.trim().equals(message.getSignature().trim())) {
                            return true;
                        }
                    }
                    return false;
                } else {
                    return false;
                }
            } catch (Throwable e) {
                log.error("通道报备过滤通道错误", e);
            }
            return true;
        }).collect(Collectors.toList());
        
        }
        // The all-carrier channel is chosen once and reused as the fallback for every carrier
        // group; with null as fallback it is the first all-province channel of that type, else the
        // first of that type, else null when there is none.
        List<Channel> allChannelList = findChannel(Constant.CHANNLE_ALL, spChannelList);
        Channel allChannel = findDefaultChannel(allChannelList, null);
        if (cmppPhoneList.size() > 0) {
            List<Channel> channelList = findChannel(Constant.CHANNLE_CMPP, spChannelList);
            // With no channel of this carrier type the all-carrier channel is used, or id 0 when
            // that is null too; otherwise findDefaultChannel picks among the typed channels with
            // the all-carrier channel as fallback.
            if (channelList.size() == 0) {
                if (allChannel != null) {
                    message.setCmppChannelId(allChannel.getId());
                    count = count + channelCount(allChannel, message.getMessageContent(), cmppPhoneList.size());
                } else {
                    //查找默认超过70字为长短信的通道
                    message.setCmppChannelId(0);//0为默认通道
                    // Without any channel the size comes from the fixed length constants instead
                    // of a channel's charge settings, times the group's phone count.
                    count = count + count(Constant.LONGMSG_LENGTH, Constant.COMMONMSG_LENGTH, message.getMessageContent().length(), cmppPhoneList.size());
                }
            } else {
                Channel channel = findDefaultChannel(channelList, allChannel);
                message.setCmppChannelId(channel.getId());
                // Example: if the channel sizes this content as 2 messages and the group has 3
                // phones, 6 is added to count.
                count = count + channelCount(channel, message.getMessageContent(), cmppPhoneList.size());
            }
        }
        // The sgip and smgp groups repeat the cmpp steps with their own carrier type constants and
        // channel-id setters.
        if (sgipPhoneList.size() > 0) {
            List<Channel> channelList = findChannel(Constant.CHANNLE_SGIP, spChannelList);
            if (channelList.size() == 0) {
                if (allChannel != null) {
                    message.setSgipChannelId(allChannel.getId());
                    count = count + channelCount(allChannel, message.getMessageContent(), sgipPhoneList.size());
                } else {
                    //查找默认超过70字为长短信的通道
                    message.setSgipChannelId(0);//0为默认通道
                    count = count + count(Constant.LONGMSG_LENGTH, Constant.COMMONMSG_LENGTH, message.getMessageContent().length(), sgipPhoneList.size());
                }
            } else {
                Channel channel = findDefaultChannel(channelList, allChannel);
                message.setSgipChannelId(channel.getId());
                count = count + channelCount(channel, message.getMessageContent(), sgipPhoneList.size());
            }
        }
        if (smgpPhoneList.size() > 0) {
            List<Channel> channelList = findChannel(Constant.CHANNLE_SMGP, spChannelList);
            if (channelList.size() == 0) {
                if (allChannel != null) {
                    message.setSmgpChannelId(allChannel.getId());
                    count = count + channelCount(allChannel, message.getMessageContent(), smgpPhoneList.size());
                } else {
                    //查找默认超过70字为长短信的通道
                    message.setSmgpChannelId(0);//0为默认通道
                    count = count + count(Constant.LONGMSG_LENGTH, Constant.COMMONMSG_LENGTH, message.getMessageContent().length(), smgpPhoneList.size());
                }
            } else {
                Channel channel = findDefaultChannel(channelList, allChannel);
                message.setSmgpChannelId(channel.getId());
                count = count + channelCount(channel, message.getMessageContent(), smgpPhoneList.size());
            }
        }
        // Counts are taken before the merge, because the addAll calls below grow the cmpp list
        // into the combined list.
        message.setCmppCount(cmppPhoneList.size());
        message.setSgipCount(sgipPhoneList.size());
        message.setSmgpCount(smgpPhoneList.size());
        cmppPhoneList.addAll(sgipPhoneList);
        cmppPhoneList.addAll(smgpPhoneList);
        // The mobile array is replaced with the cmpp numbers first, then sgip, then smgp, matching
        // the three counts; order inside a group follows the map's iteration order.
        message.setMobile(cmppPhoneList.toArray(new String[cmppPhoneList.size()]));
        message.setChargeCount(count);
    }

    /**
     * Each hashTable key is a mobile and its value that mobile's own content, so billing is summed
     * phone by phone from each content's length instead of one shared length.
     */
    public void channelPackage(PackageMessage message, Hashtable<String, String> hashTable) {
        int count = 0;
        ArrayList<String> cmppPhoneList = new ArrayList<>();
        ArrayList<String> sgipPhoneList = new ArrayList<>();
        ArrayList<String> smgpPhoneList = new ArrayList<>();
        ArrayList<String> allMobileList = new ArrayList<>();
        // Keys are passed whole to the carrier lookup; trimming and cutting to 11 characters only
        // happen when the mobile list and custom content are built.
        Set<String> mobileSet = hashTable.keySet();
        Map<String, Integer> mdnMap = mdnSectionService.getMdn(mobileSet.toArray());
        mdnMap.forEach((k, v) -> {
            if (v == 1) {
                cmppPhoneList.add(k);
            } else if (v == 2) {
                sgipPhoneList.add(k);
            } else if (v == 3) {
                smgpPhoneList.add(k);
            }
        });

        // This filter has no soft-corp branch and no catch, so an exception from Redis here
        // propagates to the caller instead of keeping the channel.
        List<Channel> spChannelList = channelService.findByGroupId(message.getChannelGroupId());
        //获取当前用户的扩展号码id
        String spCorpId = message.getSpCorpId();
        // A null spCorpId gives no prefixes, so extended channels are dropped. Any non-null stored
        // entry for a prefix keeps the channel, whatever its signature.
        spChannelList = spChannelList.stream().filter(channel -> {
            if (channel.getIsExtend() == 0) {
                return true;
            } else {
                List<Object> corpIds = new ArrayList<Object>(5);
                for (int i = 4; i < 9; i++) {
                    if (spCorpId != null && spCorpId.length() >= i) {
                        corpIds.add(spCorpId.substring(0, i));
                    }
                }
                String key = RedisKeyDefine.getKey("channel.signdetail-%s", channel.getId());
                List<Object> result = redisTemplate.opsForHash().multiGet(key, corpIds);
                if (result != null && result.size() > 0) {
                    for (Object o : result) {
                        if (o == null) {
                            continue;
                        }
                        return true;
                    }
                    return false;
                } else {
                    return false;
                }
            }
        }).collect(Collectors.toList());

        List<Channel> allChannelList = findChannel(Constant.CHANNLE_ALL, spChannelList);
        Channel allChannel = findDefaultChannel(allChannelList, null);
        if (cmppPhoneList.size() > 0) {
            List<Channel> channelList = findChannel(Constant.CHANNLE_CMPP, spChannelList);
            if (channelList.size() == 0) {
                if (allChannel != null) {
                    message.setCmppChannelId(allChannel.getId());
                    for (String cmppPhone : cmppPhoneList) {
                        // Each phone is charged on its own content with a phone count of 1, so two
                        // phones in the same group can add different amounts.
                        count += channelCount(allChannel, hashTable.get(cmppPhone), 1);
                    }
                } else {
                    //查找默认超过70字为长短信的通道
                    message.setCmppChannelId(0);//0为默认通道
                    for (String cmppPhone : cmppPhoneList) {
                        // With no channel at all, the fixed length constants size each phone's own
                        // content.
                        count += count(Constant.LONGMSG_LENGTH, Constant.COMMONMSG_LENGTH, hashTable.get(cmppPhone).length(), 1);
                    }
                }
            } else {
                Channel channel = findDefaultChannel(channelList, allChannel);
                message.setCmppChannelId(channel.getId());
                for (String cmppPhone : cmppPhoneList) {
                    count += channelCount(channel, hashTable.get(cmppPhone), 1);
                }
            }
        }
        if (sgipPhoneList.size() > 0) {
            List<Channel> channelList = findChannel(Constant.CHANNLE_SGIP, spChannelList);
            if (channelList.size() == 0) {
                if (allChannel != null) {
                    message.setSgipChannelId(allChannel.getId());
                    for (String sgipPhone : sgipPhoneList) {
                        count += channelCount(allChannel, hashTable.get(sgipPhone), 1);
                    }
                } else {
                    //查找默认超过70字为长短信的通道
                    message.setSgipChannelId(0);//0为默认通道
                    for (String sgipPhone : sgipPhoneList) {
                        count += count(Constant.LONGMSG_LENGTH, Constant.COMMONMSG_LENGTH, hashTable.get(sgipPhone).length(), 1);
                    }
                }
            } else {
                Channel channel = findDefaultChannel(channelList, allChannel);
                message.setSgipChannelId(channel.getId());
                for (String sgipPhone : sgipPhoneList) {
                    count += channelCount(channel, hashTable.get(sgipPhone), 1);
                }
            }
        }
        if (smgpPhoneList.size() > 0) {
            List<Channel> channelList = findChannel(Constant.CHANNLE_SMGP, spChannelList);
            if (channelList.size() == 0) {
                if (allChannel != null) {
                    message.setSmgpChannelId(allChannel.getId());
                    for (String smgpPhone : smgpPhoneList) {
                        count += channelCount(allChannel, hashTable.get(smgpPhone), 1);
                    }
                } else {
                    //查找默认超过70字为长短信的通道
                    message.setSmgpChannelId(0);//0为默认通道
                    for (String smgpPhone : smgpPhoneList) {
                        count += count(Constant.LONGMSG_LENGTH, Constant.COMMONMSG_LENGTH, hashTable.get(smgpPhone).length(), 1);
                    }
                }
            } else {
                Channel channel = findDefaultChannel(channelList, allChannel);
                message.setSmgpChannelId(channel.getId());
                for (String smgpPhone : smgpPhoneList) {
                    count += channelCount(channel, hashTable.get(smgpPhone), 1);
                }
            }
        }
        message.setCmppCount(cmppPhoneList.size());
        message.setSgipCount(sgipPhoneList.size());
        message.setSmgpCount(smgpPhoneList.size());
        cmppPhoneList.addAll(sgipPhoneList);
        cmppPhoneList.addAll(smgpPhoneList);
        // As in the other overload, mobiles follow the cmpp, sgip, smgp grouping that the counts
        // describe; numbers whose carrier value is unmapped are left out. Every key must have at
        // least 11 characters after trimming, or substring throws. Only the first 11 characters
        // are kept as the mobile.
        cmppPhoneList.forEach(phone -> allMobileList.add(phone.trim().substring(0, 11).trim()));
        message.setMobile(allMobileList.toArray(new String[allMobileList.size()]));
        message.setChargeCount(count);
        StringBuilder customContent = new StringBuilder();
        // Pairs each cut mobile with the content stored under its original key, separated by a
        // space, and joins the pairs with " |#| ", e.g. "m1 hi |#| m2 yo".
        cmppPhoneList.forEach(phone -> {
            if (customContent.length() != 0) {
                customContent.append(" |#| ");
            }
            customContent.append(String.format("%s %s", phone.trim().substring(0, 11).trim(), hashTable.get(phone)));
        });
        message.setCustomContent(customContent.toString());
    }

    /**
     * Order of preference: the first list channel with province mask 0, then the fallback if its
     * mask is 0, then the first list entry. A null or empty list returns the fallback as is, which
     * may be null. Example: [mask 6, mask 0] returns the second; [mask 6] with an all-province
     * fallback returns the fallback; [mask 6] with a fallback of mask 4 returns the mask-6
     * channel.
     */
    public Channel findDefaultChannel(List<Channel> spChannelList, Channel defaullWholeChannel) {
        if (spChannelList == null || spChannelList.size() == 0) {
            return defaullWholeChannel;
        }
        for (Channel channel : spChannelList) {
            if (channel.getSendProvinces() == 0) {
                return channel;
            }
        }
        if (defaullWholeChannel != null && defaullWholeChannel.getSendProvinces() == 0) {
            return defaullWholeChannel;
        }
        return spChannelList.get(0);
    }

    /**
     * Sizes the content with the channel's common and long charge numbers and multiplies by
     * phoneCount; content must be non-null because its length is read.
     */
    private int channelCount(Channel channel, String content, int phoneCount) {
        int messageSize = MessageUtils.getMessageSize(content.length(), channel.getSmsCommonChargeNum(), channel.getSmsLongChargeNum());
        return messageSize * phoneCount;
    }

    /**
     * Like channelCount but with explicit lengths; commonLength is passed second and longLength
     * last to getMessageSize, the same order channelCount uses.
     */
    private int count(int longLength, int commonLength, int contentLength, int phoneCount) {
        int messageSize = MessageUtils.getMessageSize(contentLength, commonLength, longLength);
        return messageSize * phoneCount;
    }

    /**
     * Keeps channels whose carrier type equals type, in list order; the all-carrier constant is
     * matched the same way as any other carrier value.
     */
    private List<Channel> findChannel(int type, List<Channel> spChannelList) {
        //按运营商类型筛选通道
        return spChannelList.stream().filter(
                channel -> channel.getCarriersType() == type
        ).collect(Collectors.toList());
    }
}
