/*
 * Wraps a second Redis instance that holds routing data: per-day hashes of phones and package
 * mappings, hashes keyed by account, channel and signature, and short-lived flag keys. The core is
 * extension bookkeeping. SP.CHANNEL.CORPID.NOW maps account_signature_channel to the account's
 * current extension. CHANNEL.CORPID.USED.NOW maps channel_signature_extension to the account or
 * accounts using it. SP.CHANNEL.CORPID.HIS keeps the extensions an account has lost.
 * setSpChannelCorpNow writes the first two under the ACCESS.LOCK key, while deleteSpChannelCorpNow
 * and removeSpChannelCorpid move entries into the history; USED values are either a bare account
 * (exclusive) or a comma-terminated list such as "a1,a2," (shared).
 */
package com.valrevan.sms.redis.service;

import com.valrevan.sms.common.utils.DateFormat;

import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

/**
 * 
 * @Description 使用第二个Redis
 */
@Service("secondReidsUserService")
public class UserServiceSecondRedis {
	
	private static final Logger log = LoggerFactory.getLogger(UserServiceSecondRedis.class);
    
    @Resource(name = "secondRedisTemplate")
    private RedisTemplate<String, String> secondRedisTemplate;
    
    /**
     * Checks both today's and the previous day's phone hash, so a phone stored by
     * setCreditCardPhones counts for up to two calendar dates.
     */
    public boolean isExistCreditCardPhones(String hashKey){
    	String today = DateFormat.getDateStrCompact(new Date());
    	String mKeyToday = String.format("CREDIT.CARD.PHONES-%s", today);
    	if(secondRedisTemplate.opsForHash().hasKey(mKeyToday, hashKey))
    		return true;
        // 获取前一天
		String lastOne = DateFormat.getDateStrCompact(new Date(System.currentTimeMillis() - 24 * 3600 * 1000));
		// Yesterday is taken as the current time minus 24 hours and then formatted, so it always
		// falls on the previous calendar date.
		String mKeyLastOne = String.format("CREDIT.CARD.PHONES-%s", lastOne);
		if (secondRedisTemplate.opsForHash().hasKey(mKeyLastOne, hashKey))
			return true;
        return false;
    }
    
    /**
     * Marks each phone in today's hash with the value "1". An empty array writes nothing but still
     * resets the expiry.
     */
    public void setCreditCardPhones(String[] phoneList){
    	String today = DateFormat.getDateStrCompact(new Date());
    	String mKeyToday = String.format("CREDIT.CARD.PHONES-%s", today);
    	for(String phone : phoneList){
    		secondRedisTemplate.opsForHash().put(mKeyToday, phone, "1");
    	}
    	// The 3-day expiry restarts on every call, so the key lives three days past its last
    	// write.
    	secondRedisTemplate.expire(mKeyToday, 3, TimeUnit.DAYS);
    }
    
  
    public void setCorpSp(String corp,String account){
    	// FULL_CORP_SP holds a comma-joined account list per corp. Nothing is written when the
    	// stored list already holds account.
    	String oldValue = (String) secondRedisTemplate.opsForHash().get("FULL_CORP_SP", corp);
    	if(oldValue == null){
    		secondRedisTemplate.opsForHash().put("FULL_CORP_SP", corp, account);
    	}else{
    		// Example: with stored "a1,a2" and account "a2", ",a1,a2," contains ",a2,", so nothing
    		// changes. With account "a", no match is found and "a1,a2,a" is written.
    		if((","+oldValue+",").indexOf(","+account+",")!=-1){
    			return;
    		}
    		secondRedisTemplate.opsForHash().put("FULL_CORP_SP", corp, oldValue+","+account);
    	}
    }
    
    public String getSpByCorp(String corp) {
    	 return (String)secondRedisTemplate.opsForHash().get("FULL_CORP_SP", corp);
    }
    
    public long getBlackNumber() {
        // Redis INCR treats a missing key as 0 before adding, so the first call returns 1. Each
        // call gets a distinct value, even across clients.
        return secondRedisTemplate.opsForValue().increment("THIRD.BLACK.NUMBER", 1);
    }
    
    /**
     * The field is packageId_mobile inside the current date's hash, and the one-day expiry
     * restarts on each put.
     */
    public void setPackageIdMobileChannelCorpId(String packageId, String mobile, String channelCorpId) {
        String today = DateFormat.getDateStrCompact(new Date());
        String mKeyToday = String.format("PACKAGE.ID.CHANNEL.CORPID-%s", today);
        secondRedisTemplate.opsForHash().put(mKeyToday, packageId+"_"+mobile, channelCorpId);
        secondRedisTemplate.expire(mKeyToday, 1, TimeUnit.DAYS);
    }
    
    /**
     * Reads only the current date's hash, so a mapping written before the date changes is not
     * found afterwards.
     */
    public String getChannelCorpIdByPackageIdMobile(String packageId, String mobile) {
        String today = DateFormat.getDateStrCompact(new Date());
        String mKeyToday = String.format("PACKAGE.ID.CHANNEL.CORPID-%s", today);
        return (String) secondRedisTemplate.opsForHash().get(mKeyToday, packageId+"_"+mobile);
    }
    
    //设置sp-通道-扩展（签名都是现在绑定的）
    public synchronized void setSpChannelCorpNow(String channelId, String spSignature, String corpId, String spCorpId,String submitCorpId,String[] allCorpIds,String spAccount,boolean isSupportSubExtend) {
    	// The synchronized lock covers only this JVM, so the Redis ACCESS.LOCK key for this
    	// channel and signature is also taken, polling every 500 ms until it is free. The key
    	// expires after 2 seconds, so a lock that is never removed delays waiters by at most about
    	// that long. An interrupt ends the wait and nothing is set.
    	while(!setAccessLock(channelId,spSignature)) {
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
		}
    	// Reads the account's current extension for this channel and signature. The update below
    	// runs only when that value is absent or differs from corpId, so repeating a call with the
    	// same corpId changes nothing except the log output.
    	String oldValue = (String) secondRedisTemplate.opsForHash().get("SP.CHANNEL.CORPID.NOW", spAccount+"_"+spSignature+"_"+channelId);
    	log.info("准备设置应用的扩展号,应用:{} 签名：{} 通道：{} 扩展：{} 旧值扩展：{}",spAccount,spSignature,channelId,corpId,oldValue);
    	if(oldValue == null||!oldValue.equals(corpId)) {
    		log.info("设置应用:{} 签名：{} 通道：{} 扩展：{}",spAccount,spSignature,channelId,corpId);
    		//重新设置
    		secondRedisTemplate.opsForHash().put("SP.CHANNEL.CORPID.NOW", spAccount+"_"+spSignature+"_"+channelId, corpId);
        	// Walks allCorpIds. The entry equal to corpId is claimed, and every other entry has
        	// this account removed. A claim is shared only when spCorpId and submitCorpId are both
        	// longer than that extension and isSupportSubExtend is true. Otherwise the field is
        	// overwritten with the bare account, which drops any other users.
        	for(int i=0;i<allCorpIds.length;i++) {
        		//找到和现在绑定一致的进行替换否则这个通道这个扩展 只是自己这个去使用这个扩展
        		if(corpId.equals(allCorpIds[i])) {
        			//这里需要检测 此应用（如换了就多个了） 申请的提交扩展和下发扩展码是否比这个前半扩展码要大 如果比这个大可以服务这个
            		if(spCorpId.length() > allCorpIds[i].length() && submitCorpId.length() > allCorpIds[i].length()&&isSupportSubExtend) {
            			//是否存在 sp,spaccount,spaccount
            			String sp = (String)secondRedisTemplate.opsForHash().get("CHANNEL.CORPID.USED.NOW", channelId+"_"+spSignature+"_"+allCorpIds[i]);
            			// With no user yet, a shared list is started with the trailing comma that
            			// later membership checks rely on.
            			if(sp == null) {
            				log.info("share CHANNEL.CORPID.USED.NOW,channel:{},spSignature:{},corpId:{},spAccount:{}",channelId,spSignature,allCorpIds[i],spAccount);
            				secondRedisTemplate.opsForHash().put("CHANNEL.CORPID.USED.NOW", channelId+"_"+spSignature+"_"+allCorpIds[i], spAccount+",");	
            			}else if (sp != null && (","+sp+",").indexOf(","+spAccount+",")==-1) {
            				// Example: stored "a1," plus "a2" gives "a1,a2,". Splitting drops the
            				// trailing empty part, the HashSet removes duplicates, and each name
            				// is written back followed by a comma. HashSet order is not insertion
            				// order, so the list may be reordered.
            				sp += spAccount+",";
            				Set<String> spSet = new HashSet<>(Arrays.asList(sp.split(",")));
            				Object[] spArray = spSet.toArray();
    	    				StringBuffer sb = new StringBuffer();
    	    				for(int k=0;k<spArray.length;k++){
    	    					sb.append(spArray[k].toString()+",");
    	    				}
    	    				log.info("share CHANNEL.CORPID.USED.NOW,channel:{},spSignature:{},corpId:{},spAccount:{}",channelId,spSignature,allCorpIds[i],sb.toString());
        					secondRedisTemplate.opsForHash().put("CHANNEL.CORPID.USED.NOW", channelId+"_"+spSignature+"_"+allCorpIds[i], sb.toString());
            			}
            		}else {//仅此应用独占使用
            			log.info("only CHANNEL.CORPID.USED.NOW,channel:{},spSignature:{},corpId:{},spAccount:{}",channelId,spSignature,allCorpIds[i],spAccount);
        				secondRedisTemplate.opsForHash().put("CHANNEL.CORPID.USED.NOW", channelId+"_"+spSignature+"_"+allCorpIds[i], spAccount);	
            		}
        		}else {
        			//校验下其他前半扩展里有自己没删除掉
        			String sp = (String)secondRedisTemplate.opsForHash().get("CHANNEL.CORPID.USED.NOW", channelId+"_"+spSignature+"_"+allCorpIds[i]);
        			// The leading comma plus the stored trailing comma match only whole entries.
        			// Example: removing a1 from "a1,a2," turns ",a1,a2," into ",a2,", which
        			// becomes "a2,". When nothing remains, the field is deleted.
        			if(sp != null && (","+sp).indexOf(","+spAccount+",")!=-1) {
        				sp = (","+sp).replace(","+spAccount+",", ",").substring(1);
        				if(sp.length()>0) {
        					log.info("delete other CHANNEL.CORPID.USED.NOW,channel:{},spSignature:{},corpId:{},spAccount:{}",channelId,spSignature,allCorpIds[i],sp);
                        	secondRedisTemplate.opsForHash().put("CHANNEL.CORPID.USED.NOW", channelId+"_"+spSignature+"_"+allCorpIds[i], sp);
        				}else {
        					secondRedisTemplate.opsForHash().delete("CHANNEL.CORPID.USED.NOW", channelId+"_"+spSignature+"_"+allCorpIds[i]);
        				}
        			}else if (sp != null && sp.equals(spAccount)) {
        				// The exclusive form is a bare account with no trailing comma, which the
        				// check above misses, so it is matched by equality here.
        				secondRedisTemplate.opsForHash().delete("CHANNEL.CORPID.USED.NOW", channelId+"_"+spSignature+"_"+allCorpIds[i]);
        			}
        		}
        	}
    	}
        // Releases the Redis lock on both the changed and unchanged paths. Only the interrupt path
        // above returns without reaching this line.
        removeAccessLock(channelId,spSignature);
    }
    
    //删除sp-通道-扩展（签名都是现在绑定的）
    public void deleteSpChannelCorpNow(String channelId, String spSignature, String corpId) {
    	//获取当前通道前半扩展所有sp
    	String sps = (String)secondRedisTemplate.opsForHash().get("CHANNEL.CORPID.USED.NOW", channelId+"_"+spSignature+"_"+corpId);
    	// Every account listed for this extension loses its current mapping, and the extension is
    	// appended to that account's history only if not already present. splitting a bare
    	// exclusive value gives one element, so both forms are handled alike. The USED field is
    	// deleted afterwards whether or not it existed.
    	if(sps != null) {
    		String[] spArray = sps.split(",");
        	for(int i=0;i<spArray.length;i++) {
        		String key = "SP.CHANNEL.CORPID.NOW";
            	String hashKey = spArray[i]+"_"+spSignature+"_"+channelId;
            	
                String key1 = "SP.CHANNEL.CORPID.HIS";
            	String oldValue = (String) secondRedisTemplate.opsForHash().get(key1, hashKey);
            	if (oldValue == null) {
                    secondRedisTemplate.opsForHash().put(key1, hashKey, corpId);
                }else if((","+oldValue+",").indexOf(","+corpId+",")==-1) {
                    secondRedisTemplate.opsForHash().put(key1, hashKey, oldValue + "," + corpId);
                }
            	secondRedisTemplate.opsForHash().delete(key, hashKey);
        	}
    	}
    	secondRedisTemplate.opsForHash().delete("CHANNEL.CORPID.USED.NOW", channelId+"_"+spSignature+"_"+corpId);
    }
    
    public String getSpChannelCorpNow(String spAccount, String channelId, String spSignature) {
        String key = "SP.CHANNEL.CORPID.NOW";
        String hashKey = spAccount+"_"+spSignature+"_"+channelId;
        return (String) secondRedisTemplate.opsForHash().get(key, hashKey);
    }
    
    /**
     * The value is a comma-joined list of extensions this account lost, appended in the order they
     * were removed.
     */
    public String getSpChannelCorpHis(String spAccount, String channelId, String spSignature) {
        String key = "SP.CHANNEL.CORPID.HIS";
        String hashKey = spAccount+"_"+spSignature+"_"+channelId;
        return (String) secondRedisTemplate.opsForHash().get(key, hashKey);
    }
    
    //设置sp-通道-扩展被使用情况
    public void setChannelCorpUsedNow(String channelId,String spSignature, String corpId,String value) {
    	String key = "CHANNEL.CORPID.USED.NOW";
    	String hashKey = channelId+"_"+spSignature+"_"+corpId;
        secondRedisTemplate.opsForHash().put(key, hashKey, value);
    }
    
    //获取通道-扩展被使用情况
    public String getChannelCorpUsedNow(String channelId,String spSignature, String corpId) {
    	String key = "CHANNEL.CORPID.USED.NOW";
    	String hashKey = channelId+"_"+spSignature+"_"+corpId;
        return (String) secondRedisTemplate.opsForHash().get(key, hashKey);
    }
    
    
    //设置签名-省份
	public void setChannelSignatureProvince(String channelId, String signature, String provinces) {
		// The channelId_signature field layout is shared by the province get and remove methods
		// below.
		String hashKey = channelId+"_"+signature;
		secondRedisTemplate.opsForHash().put("CHANNEL.SIGNATURE.PROVINCE", hashKey, provinces);
	}
    
	//获取签名-省份
    public String getChannelSignatureProvince(String channelId, String signature) {
    	String hashKey = channelId+"_"+signature;
        return (String) secondRedisTemplate.opsForHash().get("CHANNEL.SIGNATURE.PROVINCE", hashKey);
    }
    
  //删除签名-省份
    public void removeChannelSignatureProvince(String channelId, String signature) {
    	String hashKey = channelId+"_"+signature;
    	secondRedisTemplate.opsForHash().delete("CHANNEL.SIGNATURE.PROVINCE", hashKey);
    }
    
  //设置签名-资源
  	public void setChannelSignatureCorpids(String channelId, String signature, String corpids) {
 		// Stores the raw comma-joined extension list that isExistThisResource later searches.
 		String hashKey = channelId+"_"+signature;
 		secondRedisTemplate.opsForHash().put("CHANNEL.SIGNATURE.CORPIDS", hashKey, corpids);
 	  }
  
  //删除签名-资源
    public void removeChannelSignatureCorpids(String channelId, String signature) {
    	String hashKey = channelId+"_"+signature;
    	secondRedisTemplate.opsForHash().delete("CHANNEL.SIGNATURE.CORPIDS", hashKey);
    }
    
    //获取签名-资源
    public String getChannelSignatureCorpids(String channelId, String signature) {
    	String hashKey = channelId+"_"+signature;
        return (String) secondRedisTemplate.opsForHash().get("CHANNEL.SIGNATURE.CORPIDS", hashKey);
    }

    public boolean setAccessLock(String channelId,String signature) {
    	String key = String.format("ACCESS.LOCK-%s-%s", channelId,signature);
        // Only a key that is not there yet is set, so one caller at a time gets the lock. The
        // 2-second TTL bounds how long a lock outlives its holder.
        if (!secondRedisTemplate.opsForValue().setIfAbsent(key, "lock"))
        	return false;
        secondRedisTemplate.expire(key, 2, TimeUnit.SECONDS);
        return true;
    }
  
    public String getAccessLock(String channelId,String signature) {
    	String key = String.format("ACCESS.LOCK-%s-%s", channelId,signature);
    	// Returns "lock" while the key is held and null once it has been removed or has expired.
    	return secondRedisTemplate.opsForValue().get(key);
    }
    

    public void removeAccessLock(String channelId,String signature) {
    	String key = String.format("ACCESS.LOCK-%s-%s", channelId,signature);
    	// Deletes the key unconditionally; setSpChannelCorpNow calls this after its updates.
    	secondRedisTemplate.delete(key);
    }
    
    /**
     * Works like deleteSpChannelCorpNow but for one account only. Just that account's NOW mapping
     * moves to history, and only that account is taken out of the USED entry, so other users
     * remain.
     */
    public void removeSpChannelCorpid(String account,String channelId,String spSignature,String channelCorpId) {
    	String sps = (String)secondRedisTemplate.opsForHash().get("CHANNEL.CORPID.USED.NOW", channelId+"_"+spSignature+"_"+channelCorpId);
    	if(sps != null) {
    		String[] spArray = sps.split(",");
        	for(int i=0;i<spArray.length;i++) {
        		if(spArray[i].equals(account)) {
        			String key = "SP.CHANNEL.CORPID.NOW";
                	String hashKey = spArray[i]+"_"+spSignature+"_"+channelId;
                	
                    String key1 = "SP.CHANNEL.CORPID.HIS";
                	String oldValue = (String) secondRedisTemplate.opsForHash().get(key1, hashKey);
                	if (oldValue == null) {
                        secondRedisTemplate.opsForHash().put(key1, hashKey, channelCorpId);
                    }else if((","+oldValue+",").indexOf(","+channelCorpId+",")==-1) {
                        secondRedisTemplate.opsForHash().put(key1, hashKey, oldValue + "," + channelCorpId);
                    }
                	secondRedisTemplate.opsForHash().delete(key, hashKey);
        		}
        	}
    	}
    	// An exclusive entry equal to account is deleted outright. Otherwise the account is cut
    	// from the list: "a,b," with account "a" becomes ",a,b,", then ",b,", then "b,". A value
    	// of "a," leaves an empty string, and the field is deleted.
    	if(sps != null && sps.equals(account)) {
    		secondRedisTemplate.opsForHash().delete("CHANNEL.CORPID.USED.NOW", channelId+"_"+spSignature+"_"+channelCorpId);
    	}else if(sps != null && !sps.equals(account)) {
    		String value = (","+sps).replace(","+account+",", ",").substring(1);
    		if(StringUtils.isEmpty(value)) {
    			secondRedisTemplate.opsForHash().delete("CHANNEL.CORPID.USED.NOW", channelId+"_"+spSignature+"_"+channelCorpId);
    		}else {
    			secondRedisTemplate.opsForHash().put("CHANNEL.CORPID.USED.NOW", channelId+"_"+spSignature+"_"+channelCorpId, value);
    		}
    	}
    }
    
    public boolean isShare(String channelId,String spSignature,String channelCorpId,String spAccount) {
    	String value = (String) secondRedisTemplate.opsForHash().get("CHANNEL.CORPID.USED.NOW", channelId+"_"+spSignature+"_"+channelCorpId);
    	// Returns true only when spAccount appears as a comma-terminated item, meaning the shared
    	// form. A bare exclusive value "a1" gives ",a1", which lacks ",a1,", so the result is
    	// false.
    	if(value != null && (","+value).indexOf(","+spAccount+",")!=-1) {
    		return true;
    	}
    	return false;
    }
    
    
    /**
     * 获取应用对应的签名的渠道组
     */
    public String getSpSignLibChannelGroup(String account, String signature) {
    	String key = "SP.SIGNDETAIL.CHANNELGROUP";
        // The field is account_signature; no method in this class writes this hash.
        String hashKey = account + "_" + signature;
        return (String) secondRedisTemplate.opsForHash().get(key, hashKey);
    }
    
    public void setTestMobileNoReSend(String mobile) {
    	String key = String.format("TEST.MOBILE.NORESEND-%s", mobile);
        // Flags the mobile for five minutes, and isTestMobile reports true until the key expires.
        secondRedisTemplate.opsForValue().set(key, "noReSend");
        secondRedisTemplate.expire(key, 5, TimeUnit.MINUTES);
    }
    
    public boolean isTestMobile(String mobile) {
    	String key = String.format("TEST.MOBILE.NORESEND-%s", mobile);
        return secondRedisTemplate.hasKey(key);
    }
    
    //自己存在判断
    public boolean isExistThisResource(String channelId, String signature,String toTestCorpId) {
    	String hashKey = channelId+"_"+signature;
    	String corpIdResources = (String) secondRedisTemplate.opsForHash().get("CHANNEL.SIGNATURE.CORPIDS", hashKey);
    	if(corpIdResources != null && toTestCorpId != null) {
    		// Commas are put around both sides so a match must start and end at a list boundary.
    		// With resources "801,8012", "801" is found but "80" and "01" are not.
    		return (","+corpIdResources+",").indexOf(","+toTestCorpId+",")!=-1;
    	}
        return false;
    }

	public void setStopChannelCorpId(String channelId, String stopCorpId) {
		// Marks one extension on a channel as stopped for three days; each call restarts the three
		// days. isStopChannelCorpId only tests whether the key exists.
		String key = String.format("STOP.CHANNEL.CORPID-%s-%s", channelId, stopCorpId);
		secondRedisTemplate.opsForValue().set(key, "stop");
		secondRedisTemplate.expire(key, 3, TimeUnit.DAYS);
	}
    
    public boolean isStopChannelCorpId(String channelId, String toTestCorpId) {
    	String key = String.format("STOP.CHANNEL.CORPID-%s-%s", channelId, toTestCorpId);
        return secondRedisTemplate.hasKey(key);
    }
}
