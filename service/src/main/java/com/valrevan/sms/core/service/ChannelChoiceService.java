/*
 * Picks a sending channel for an SMS from the channels of the message's channel group. Both public
 * methods first make sure the account's info is in Redis, loading it from the database when the
 * user key is absent. They then filter the group's channels by content, extension-number and
 * signature rules. Next they scan the survivors in list order and return the first that is not
 * excluded, is connected and has queue room, or null. findOptimizeChannel checks signature reports
 * through Redis hashes and ranks channels by carrier and province coverage over four passes;
 * findOptimizeChannelSoft reads a second Redis service and may bind a channel service number to
 * the account while choosing.
 */
package com.valrevan.sms.core.service;

import com.valrevan.sms.common.message.PackageMessage;
import com.valrevan.sms.db.domain.Channel;
import com.valrevan.sms.db.service.ChannelService;
import com.valrevan.sms.redis.RedisKeyDefine;
import com.valrevan.sms.redis.domain.SpInfo;
import com.valrevan.sms.redis.service.PriorityQueueService;
import com.valrevan.sms.redis.service.UserService;
import com.valrevan.sms.redis.service.UserServiceSecondRedis;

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
public class ChannelChoiceService {
    private final static Logger log = LoggerFactory.getLogger(ChannelChoiceService.class);
    @Autowired
    private UserService redisUserService;
    @Autowired
    private UserServiceSecondRedis userServiceSecondRedis;
    @Autowired
    private ChannelService channelService;
    @Autowired
    private PriorityQueueService priorityQueueService;
    @Resource(name = "redisTemplate")
    private RedisTemplate<String, String> redisTemplate;
    @Autowired
    private DbToRedis dbToRedis;

    /**
     * Returns the first usable channel in four passes, in this order: carrier equal to type and
     * covering the province; carrier equal to type and nationwide; carrier type 1 and covering the
     * province; carrier type 1 and nationwide. Province is a bit index into each channel's
     * sendProvinces mask, and a mask of 0 means nationwide. Excluded ids are matched as strings,
     * so the set must hold string ids.
     */
    public Channel findOptimizeChannel(int type, int province, Set excludeChannelIdSet, PackageMessage message) {
        int groupId = message.getChannelGroupId();
        // The list order sets priority, since each pass stops at the first match.
        List<Channel> spChannelList = channelService.findByGroupId(groupId);
        String spAccount = message.getSpAccount();
        String currSpKey=String.format("SMS.USER-%s",spAccount);

        //Sp客户消息不存在，同步至Redis缓存中
        if(!redisUserService.isExistKey(currSpKey)){
            // Runs before getSpInfo so that the read below finds the account even when it has not
            // been cached yet.
            dbToRedis.spInfoFromDbToRedis(spAccount);
        }
        SpInfo spInfo = redisUserService.getSpInfo(spAccount);
        // A channel is kept when the lambda returns true. Any exception keeps the channel and logs
        // it, so a lookup failure does not shrink the list.
        spChannelList = spChannelList.stream().filter(channel -> {
            try {
            	//LTZX联通通道不发送含“|”的长短信内容
				if("LTZX联通通道".equals(channel.getConfigName())) {
					if(null != message.getMessageContent() && message.getMessageContent().indexOf("|")!=-1) {
						return false;
					}
				}
                // Channels without extension are kept with no signature checks. Every rule below
                // applies only to extension channels.
                if (channel.getIsExtend() == 0)
                    return true;
                if(spInfo.getIsMulti()==2)//单一扩展位平台不走扩展
                	return false;
                
                if (StringUtils.isBlank(message.getSignature())) {
                    return false;
                }
                
                boolean isFilter=true;
                // Collects the candidate service numbers whose reports are checked in both hashes
                // below.
                List<Object> corpIds =new ArrayList<Object>(5);
                String key = RedisKeyDefine.getKey("channel.signdetail-%s",channel.getId());
                if(channel.getSupportSubExtend()==1) {//通道支持子扩展，则截取扩展位数，从4,5...截到平台扩展位，进行后续的过滤
            		String spCorpId=message.getSpCorpId();
            		// Takes prefixes of length 4 to 8 of the message's service number. For
            		// example, "123456" gives "1234", "12345" and "123456".
            		for(int i=4;i<9 && spCorpId.length()>=i;i++) {
            			corpIds.add(spCorpId.substring(0,i));
            		}
            	}
            	else {
            		String spCorpId="";
					if(message.getSignature().trim().equals(spInfo.getSignature()))
						spCorpId = spInfo.getCorpId();
					else//获取该签名的特服号
                    	spCorpId = redisUserService.getExtend(spAccount,message.getSignature());
					// Without a service number for this signature the extension channel cannot be
					// used.
					if(StringUtils.isEmpty(spCorpId))//平台特服为空，则过滤掉该通道
						return false;
					// The resolved number is added only when it equals the message's own number.
					// Otherwise corpIds stays empty.
					if(message.getSpCorpId() != null && message.getSpCorpId().equals(spCorpId))
						corpIds.add(spCorpId);
            	}
                
                //根据具体的特服号进行过滤，看该通道上特服号与该签名所配置的省份对应关系是否正确。
                List<Object> corpIdSignHashKeys =new ArrayList<Object>();
                for(int i=0;i<corpIds.size();i++) {
                	// Builds hash fields of the form "<corpId>_<signature>", one per candidate
                	// number.
                	corpIdSignHashKeys.add(corpIds.get(i)+"_"+message.getSignature());
                }
                String corpIdSignKey = RedisKeyDefine.getKey("channel.signdetail.province-%s", channel.getId());
                List<Object> corpIdSignResult = redisTemplate.opsForHash().multiGet(corpIdSignKey, corpIdSignHashKeys);
                if (corpIdSignResult != null && !corpIdSignResult.isEmpty()) {
                    for (Object o : corpIdSignResult) {
                        if (o != null) {
                        	String provinces = (String) o;
                        	// Each value is a decimal province bitmask, and a mask of 0 means no
                        	// province limit. For example, "20" is binary 10100: province 2 keeps
                        	// the channel and province 3 drops it.
                        	BigInteger provincesInteger=new BigInteger(provinces);
                        	//特服配置了省份且不包含当前省份，则过滤去掉
                        	if (provincesInteger.longValue() != 0 && !provincesInteger.testBit(province)) 
                                	return false;
                        }
                    }
			    }
			       
                // This hash maps service numbers to reported signatures. The channel is kept only
                // if some candidate's trimmed signature equals the message signature. An empty or
                // null result drops the channel, and a result with no match falls through to the
                // final false.
                List<Object> result = redisTemplate.opsForHash().multiGet(key, corpIds);
                if (result != null && !result.isEmpty()) {
                    for (Object o : result) {
                        if (o != null) {
                            String sgnature = (String) o;
                            if (sgnature.trim().equals(message.getSignature())) 
                                return true;
                        }
                    }
                }
                else
                    return false;
                
            } catch (Throwable e) {
                log.error("通道报备过滤通道错误", e);
                return true;
            }
            return false;
        }).collect(Collectors.toList());

        Channel choiceChannel = null;
        //查找同运营商且覆盖当前省份的通道
        for (Channel channel : spChannelList) {
            // Excluded channels are skipped in all four passes.
            if (excludeChannelIdSet != null && excludeChannelIdSet.contains(String.valueOf(channel.getId())))
                continue;
            String connectState = redisUserService.getChannelConnectState(channel.getId());
            // A missing state counts as connected ("1"). Any other value skips the channel.
            if (connectState == null) {
                log.info("未查到通道：{}的确切连接状态，按正常连接处理", channel.getConfigName());
                connectState = "1";
            }
            // The mask is parsed through its decimal text so that testBit can check the province
            // bit. For example, mask 6 (binary 110) covers provinces 1 and 2.
            BigInteger bigInteger = new BigInteger(String.valueOf(channel.getSendProvinces()));
            if (channel.getCarriersType() == type
                    && channel.getSendProvinces() != 0
                    && bigInteger.testBit(province)
                    && connectState.equals("1")) {
                // A max queue of zero or less means no limit. Otherwise the channel is taken only
                // while its priority queue is shorter than the max.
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

        //查找同运营商的全国通道
        if (choiceChannel == null) {
            // Second pass: the same carrier, limited to nationwide channels (mask 0).
            for (Channel channel : spChannelList) {
                if (excludeChannelIdSet != null && excludeChannelIdSet.contains(String.valueOf(channel.getId())))
                    continue;
                String connectState = redisUserService.getChannelConnectState(channel.getId());
                if (connectState == null) {
                    log.info("未查到通道：{}的确切连接状态，按正常连接处理", channel.getConfigName());
                    connectState = "1";
                }
                if (channel.getCarriersType() == type
                        && channel.getSendProvinces() == 0
                        && connectState.equals("1")) {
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

        //查找覆盖当前省份的移动通道
        if (choiceChannel == null) {
            // Third pass: repeats the province check with carrier type 1 in place of the requested
            // type.
            for (Channel channel : spChannelList) {
                if (excludeChannelIdSet != null && excludeChannelIdSet.contains(String.valueOf(channel.getId())))
                    continue;
                String connectState = redisUserService.getChannelConnectState(channel.getId());
                if (connectState == null) {
                    log.info("未查到通道的：{}确切连接状态，按正常连接处理", channel.getConfigName());
                    connectState = "1";
                }
                BigInteger bigInteger = new BigInteger(String.valueOf(channel.getSendProvinces()));
                if (channel.getCarriersType() == 1
                        && channel.getSendProvinces() != 0
                        && bigInteger.testBit(province)
                        && connectState.equals("1")) {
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

        //查找移动全国通道
        if (choiceChannel == null) {
            // Last pass: nationwide channels of carrier type 1.
            for (Channel channel : spChannelList) {
                if (excludeChannelIdSet != null && excludeChannelIdSet.contains(String.valueOf(channel.getId())))
                    continue;
                String connectState = redisUserService.getChannelConnectState(channel.getId());
                if (connectState == null) {
                    log.info("未查到通道的：{}确切连接状态，按正常连接处理", channel.getConfigName());
                    connectState = "1";
                }
                if (channel.getCarriersType() == 1
                        && channel.getSendProvinces() == 0
                        && connectState.equals("1")) {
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


        if (choiceChannel == null)
            log.info("未找到最优发送通道");
        else
            log.info("通道优化算法，寻找的通道为 {}", choiceChannel.getConfigName());

        // Null means no channel passed the filter and the four passes.
        return choiceChannel;
    }
    
    
    /**
     * Softer selection. The filter keeps carrier type 1 or the requested type, either nationwide
     * or covering the province. The scan then takes the first connected channel that has queue
     * room and whose extension rules can be met. It may record a service-number binding as a side
     * effect. It returns null when nothing fits.
     */
    public Channel findOptimizeChannelSoft(int type, int province, Set excludeChannelIdSet, PackageMessage message) {
        int groupId = message.getChannelGroupId();
        List<Channel> spChannelList = channelService.findByGroupId(groupId);
        String spAccount = message.getSpAccount();
        String currSpKey=String.format("SMS.USER-%s",spAccount);

        //Sp客户消息不存在，同步至Redis缓存中
        if(!redisUserService.isExistKey(currSpKey)){
            dbToRedis.spInfoFromDbToRedis(spAccount);
        }
        
        SpInfo spInfo = redisUserService.getSpInfo(spAccount);
        
        // The filter returns true in the catch and at each explicit keep. Any path that leaves the
        // try without returning reaches the final false.
        spChannelList = spChannelList.stream().filter(channel -> {
            try {
            	//LTZX联通通道不发送含“|”的长短信内容
				if("LTZX联通通道".equals(channel.getConfigName())) {
					if(null != message.getMessageContent() && message.getMessageContent().indexOf("|")!=-1) {
						return false;
					}
				}
				
                //只保留移动或同运营商的通道
                if (channel.getCarriersType()!=1 && channel.getCarriersType() != type)
                	return false;
                
                // Keeps the channel when its mask is 0 (nationwide) or has the province bit set.
                BigInteger channelProvince = new BigInteger(String.valueOf(channel.getSendProvinces()));
                //全国通道或者同省通道
                if(!(channelProvince.longValue() == 0 || channelProvince.testBit(province)) )
                	return false;
                
                if (channel.getIsExtend() == 0)
                    return true;
                
                if(spInfo.getIsMulti()==2)//单一扩展位平台不走扩展
                	return false;
                
                if (StringUtils.isBlank(message.getSignature())) {
                    return false;
                }
                
                // Extension channels need both a signature and a message service number. The scan
                // below compares the lengths of both.
                if (StringUtils.isBlank(message.getSpCorpId())) {
                    return false;
                }
                
                //获取该通道上该签名配置的省份
                String provinces=userServiceSecondRedis.getChannelSignatureProvince(String.valueOf(channel.getId()),message.getSignature());
				//签名未配置省份或包含当前省份则保留，否则过滤去掉
            	if (provinces == null || "0".equals(provinces) || new BigInteger(provinces).testBit(province)) 
            		return true;
       
            } catch (Throwable e) {
                log.error("通道报备过滤通道错误", e);
                return true;
            }
            return false;
        }).collect(Collectors.toList());

        Channel choiceChannel = null;
        // Unlike findOptimizeChannel, this makes a single pass in list order. It returns as soon
        // as a channel qualifies.
        for (Channel channel : spChannelList) {
            if (excludeChannelIdSet != null && excludeChannelIdSet.contains(String.valueOf(channel.getId())))
                continue;
            String connectState = redisUserService.getChannelConnectState(channel.getId());
            if (connectState == null) {
                log.info("未查到通道：{}的确切连接状态，按正常连接处理", channel.getConfigName());
                connectState = "1";
            }
            if (!connectState.equals("1"))//通道不在线
            	continue;
            
            //判断是否超过最大队列了
            if (channel.getMaxQueueNum() >0) {
                int queueCount = priorityQueueService.getQueueSize(channel.getId());
                if (queueCount >= channel.getMaxQueueNum()) 
                	continue;//超过最大队列，不发送
            }
            
            //不走扩展的通道直接可用
            if (channel.getIsExtend() == 0) {
            	log.info("通道优化算法，寻找的通道为 {}", channel.getConfigName());
            	return channel;
            }
           
            //获取该签名，该通道目前在使用的特服号
            String canUseCorpId=userServiceSecondRedis.getSpChannelCorpNow(message.getSpAccount(),String.valueOf(channel.getId()),message.getSignature());
            // An existing binding of this account, channel and signature to a service number makes
            // the channel usable at once.
            if(canUseCorpId != null) {
            	log.info("通道优化算法，寻找的通道为 {}", channel.getConfigName());
				return channel;
            }
            //获取该签名绑定的该通道所有可用的特服
            String channelAllCorpIds=userServiceSecondRedis.getChannelSignatureCorpids(String.valueOf(channel.getId()),message.getSignature());
            // A null list means no service numbers are configured for this signature on this
            // channel.
            if(channelAllCorpIds == null)//这个通道不走特服
            	continue; 
            
            //获取平台或者sp的扩展位，注意该参数与后续代码逻辑有关系
            String spExtend =null;
            // For isMulti 1, the extension bound to the signature is tried first. A blank result
            // falls back to the account's own service number.
            if(spInfo.getIsMulti()==1)
            	spExtend=redisUserService.getExtend(message.getSpAccount(),message.getSignature());//平台获取该sp特服用于发送
            if(StringUtils.isBlank(spExtend)) //获取sp的正常特服用于发送。
            	spExtend=spInfo.getCorpId();
            
            if(StringUtils.isBlank(spExtend)) //sp或者平台没扩展位
            	continue;
            //如果通道不支持子扩展且扩展位长度不相等
            if(channel.getSupportSubExtend()==0 && spExtend.length() != message.getSpCorpId().length())
            	continue;
            
            //寻找可使用的通道
            String[] corpIdArray = channelAllCorpIds.split(",");
            // The numbers come from a comma-separated list and are tried in order. Each lookup
            // returns the accounts now using that number, comma-separated when there are several.
            for(int i=0;i<corpIdArray.length;i++) {
            	String sp=userServiceSecondRedis.getChannelCorpUsedNow(String.valueOf(channel.getId()),message.getSignature(),corpIdArray[i]);
            	if(sp!=null) {//通道该特服已经使用,可能有多个sp在使用
            		// A single different account leaves this number unusable, and the loop moves
            		// on to the next one.
            		if(sp.indexOf(",")!=-1 || sp.equals(message.getSpAccount())) {
	            		if(sp.indexOf(",")==-1 && sp.equals(message.getSpAccount())) {//如果只有一个，并且是同一个平台使用，直接可用
	            			log.info("通道优化算法，寻找的通道为 {}", channel.getConfigName());
							return channel;//可直接使用
	            		}
	            		else if(sp.indexOf(",")!=-1 && (","+sp+",").indexOf(","+message.getSpAccount()+",")!=-1) {//如果是多个，且当前sp包含在里面，可直接使用
	            			log.info("通道优化算法，寻找的通道为 {}", channel.getConfigName());
	        				return channel;
	            		}
	            		//如果该特服已有多个sp在用且不含当前sp，看当前sp是否可以拆分扩展号
	            		else if(sp.indexOf(",")!=-1 && (","+sp+",").indexOf(","+message.getSpAccount()+",")==-1 
	            				 && spExtend.length()>corpIdArray[i].length() 
	            				 && message.getSpCorpId().length()>corpIdArray[i].length()
	            				 && channel.getSupportSubExtend()==1) { 
	            			//Sp扩展位比特服长，并且短信扩展位比特服长。
	            			userServiceSecondRedis.setSpChannelCorpNow(String.valueOf(channel.getId()),message.getSignature(),corpIdArray[i],
	            					spExtend,message.getSpCorpId(),corpIdArray,message.getSpAccount(),channel.getSupportSubExtend()==1);
	            			log.info("通道优化算法，寻找的通道为 {}", channel.getConfigName());
							return channel;//可直接使用
	            		}
	            		//该特服已有多个sp在用且不含当前sp，短信扩展位不比特服长时，暂不处理
	            		else if(sp.indexOf(",")!=-1 && (","+sp+",").indexOf(","+message.getSpAccount()+",")==-1 
	            				 && message.getSpCorpId().length()<=corpIdArray[i].length()) { 
	            		}
            		}
            	}
            	else {
            		//如果通道特服不在用，并且扩展号和短信扩展长度都与该特服号相等，或者比该特服号长并支持子扩展，则可用
            		if((spExtend.length()<=corpIdArray[i].length() 
		   				&& message.getSpCorpId().length()<=corpIdArray[i].length())
		   				|| channel.getSupportSubExtend()==1) {
            			if(spExtend.length()>=corpIdArray[i].length() && message.getSpCorpId().length()>=corpIdArray[i].length()) {
            				// Records the binding before returning, so that the lookup above can
            				// find it for the next message of this account.
            				userServiceSecondRedis.setSpChannelCorpNow(String.valueOf(channel.getId()),message.getSignature(),corpIdArray[i],
            						spExtend,message.getSpCorpId(),corpIdArray,message.getSpAccount(),channel.getSupportSubExtend()==1);
            				log.info("通道优化算法，寻找的通道为 {}", channel.getConfigName());
        					return channel;//可直接使用
            			}
            		}
            	}
            }
        }
        log.info("未找到通道优化算法");
        // Still null here, because every match returns from inside the loop.
        return choiceChannel;
    }
}
