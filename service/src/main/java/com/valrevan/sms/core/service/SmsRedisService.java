/*
 * Keeps short-lived SMS and MMS delivery state in Redis through the shared redisTemplate.
 * Submitted messages are copied into slim records and stored in per-day, per-channel hashes, then
 * looked up and deleted by message id and mobile over the last six calendar days. Segments of long
 * delivered messages are buffered in per-channel lists, and resend attempts are counted per day.
 * Failed report messages are queued in per-day lists, and on/off switches are read from the
 * STAT.SWITCH hash. The stored data carries no state in this class besides the template.
 */
package com.valrevan.sms.core.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.valrevan.sms.common.utils.Helper;
import com.valrevan.sms.core.service.domain.DeliverLongMessage;
import com.valrevan.sms.core.service.domain.ReportMessageWrapper;
import com.valrevan.sms.db.domain.MmsSms;
import com.valrevan.sms.db.domain.SimpleMms;
import com.valrevan.sms.db.domain.SimpleSms;
import com.valrevan.sms.db.domain.Sms;
import com.valrevan.sms.redis.RedisKeyDefine;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.annotation.Resource;

import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;

@Service
public class SmsRedisService {

	@Resource(name = "redisTemplate")
    private RedisTemplate<String, String> redis;
	
	/**
	 * 提交失败手机递增计数
	 * @param phone
	 * @return
	 */
	public long increaseCommitFailCount(String phone) {
	    // A null or empty phone returns 0 without touching Redis, so 0 means "not counted", while
	    // a real count is always at least 1.
	    if (phone == null || phone.isEmpty()) return 0;
	    
	    // HINCRBY creates the field at 0 before adding, so the first failure for a phone returns 1
	    // and the next one returns 2. This hash has no expiry set here, so counts only go away
	    // through deleteCommitFailCount.
	    return redis.opsForHash().increment("sms-commit_fail_phone_count", phone, 1);
	}
	
	
	/**
	 * 删除计数
	 * @param phone
	 */
	public void deleteCommitFailCount(String phone) {
	    if (phone == null || phone.isEmpty()) return;
	    
	    redis.opsForHash().delete("sms-commit_fail_phone_count", phone);
	}
	
	
	/**
	 * 写入缓存
	 * @param msgId
	 * @param smsList
	 * @param batchMobileCommit
	 */
	public void insert(String msgId, int channelId, List<Sms> smsList, boolean batchMobileCommit) {
	    // Only the day of the month is used, so the 3rd of one month and the 3rd of the next build
	    // the same day key.
	    Calendar c = Calendar.getInstance();
	    int day = c.get(Calendar.DAY_OF_MONTH);
	    
	    final String dayKey = RedisKeyDefine.getKey("sms-day-%s-channel-%s", day, channelId);
	    // The 5-day expiry is refreshed on every insert, and it matches the six-day window that
	    // getAndRemove searches (today plus five days back).
	    redis.expire(dayKey, 5, TimeUnit.DAYS);
	    
	    // Only the fields needed to match a later report are copied into SimpleSms before
	    // serialising, so the stored JSON stays small.
	    List<SimpleSms> simpleSmsList = smsList.stream()
	            .map(sms -> {
	                SimpleSms simpleSms = new SimpleSms();
	                
	                simpleSms.setId(sms.getId());
	                simpleSms.setDrResult(sms.getDrResult());
	                simpleSms.setMobile(sms.getMobile());
	                simpleSms.setPackageId(sms.getPackageId());
	                simpleSms.setPkNumber(sms.getPkNumber());
	                simpleSms.setPkSize(sms.getPkSize());
	                simpleSms.setSpAccount(sms.getSpAccount());
	                simpleSms.setSpId(sms.getSpId());
	                simpleSms.setCorpId(sms.getCorpId());
	                simpleSms.setSendCount(sms.getSendCount());
	                simpleSms.setSendTime(sms.getSendTime());
	                return simpleSms;
	            })
	            .collect(Collectors.toList());
	    
	    // In non-batch mode the whole list is stored under one field built with a null mobile. To
	    // find it, getAndRemove must be called with a null mobile as well, and any earlier value
	    // under that field is overwritten.
	    if (!batchMobileCommit) {	        	    
    	    String smsPackageJson = JSON.toJSONString(simpleSmsList);
    	    final String msgKey = RedisKeyDefine.getKey("sms-%s-%s", msgId, null);
    	    redis.opsForHash().put(dayKey, msgKey, smsPackageJson);
    	    return ;
	    }
	    
	    // In batch mode each record is appended to a list kept per msgId and mobile. The list is
	    // read, extended and written back, so two records with the same mobile end up in one field
	    // holding a two-element array.
	    simpleSmsList.forEach(sms -> {
	        String mobile = sms.getMobile();
	        final String msgKey = RedisKeyDefine.getKey("sms-%s-%s", msgId, mobile);
	        
	        String smsListJson = (String) redis.opsForHash().get(dayKey, msgKey);
	        
	        List<SimpleSms> smsTempList = new ArrayList<>(1);
	        if (smsListJson != null) {
	            smsTempList = JSONArray.parseArray(smsListJson, SimpleSms.class);
	        }
	        
	        smsTempList.add(sms);
	        
	        String smsPackageJson = JSON.toJSONString(smsTempList);
	        redis.opsForHash().put(dayKey, msgKey, smsPackageJson);
	    });
	}
	
	
	/**
	 * 获取缓存
	 * @param msgId
	 * @param mobile
	 * @return
	 */
	public List<SimpleSms> getAndRemove(String msgId, int channelId, String mobile) {
	    // The field name must be built exactly as insert built it, including a null mobile for
	    // non-batch commits.
	    final String msgKey = RedisKeyDefine.getKey("sms-%s-%s", msgId, mobile);
	    
	    String smsListJson = null;
	    String dayKey = null;
	    
	    List<SimpleSms> smsList = null;
	    Calendar calender = Calendar.getInstance();
	    // Days are checked newest first, i = 0 to 5, so the search covers today and the previous
	    // five days. For example, on the 2nd it checks days 2 and 1 and then the last four days of
	    // the prior month, and it stops at the first hash that holds the field.
	    for (int i = 0; i < 6; i++) {
	        calender.setTimeInMillis(System.currentTimeMillis() - 86400000L * i);
	        int day = calender.get(Calendar.DAY_OF_MONTH);
	        dayKey = RedisKeyDefine.getKey("sms-day-%s-channel-%s", day, channelId);
	        smsListJson = (String) redis.opsForHash().get(dayKey, msgKey);
	        if (smsListJson != null) break;
	    }
	    
        // If no day matches, the method returns null, not an empty list. On a match, only this
        // field is deleted from the day hash it was found in, so a second call for the same
        // message returns null.
        if (smsListJson != null) {
    	    smsList = JSONArray.parseArray(smsListJson, SimpleSms.class);
    	    redis.opsForHash().delete(dayKey, msgKey);
        }
    	
	    return smsList;
	}
	
	
	/**
	 * Long delivered messages arrive in parts, and the parts are grouped by channel, reference
	 * number and mobile.
	 */
	public List<DeliverLongMessage> getDeliverLongMessages(int channelId, int ref, String moblie) {
	    String key = RedisKeyDefine.getKey("SMS-DELIVER-%s-%s-%s", channelId, ref, moblie);
        
	    // LRANGE is inclusive at both ends, so indices 0 to 100 return at most 101 parts. A
	    // missing key gives an empty list.
	    List<String> deliverLongMessages = redis.opsForList().range(key, 0, 100);
	    
	    return deliverLongMessages.stream()
	            .map(it -> JSON.parseObject(it, DeliverLongMessage.class))
	            .collect(Collectors.toList());
	}
	
	
	/**
	 * Called once the parts are no longer needed, so a later message reusing the same reference
	 * starts from an empty list.
	 */
	public void delDeliverLongMessages(int channelId, int ref, String moblie) {
	    String key = RedisKeyDefine.getKey("SMS-DELIVER-%s-%s-%s", channelId, ref, moblie);
	    
	    redis.delete(key);
	}
	
	
	public void insertDeliverLongMessages(int channelId, int ref, String moblie, DeliverLongMessage deliverLongMessage) {
	    String key = RedisKeyDefine.getKey("SMS-DELIVER-%s-%s-%s", channelId, ref, moblie);
	    
	    // Parts are appended at the tail, so range returns them in arrival order. Each push resets
	    // the one-day expiry, which means an incomplete group lasts one day after its last part.
	    redis.opsForList().rightPush(key, JSON.toJSONString(deliverLongMessage));
	    redis.expire(key, 1, TimeUnit.DAYS);
	}
    

	
	/**
	 * 重发API次数计算
	 * @param packageId
	 * @param mobile
	 * @return
	 */
	public long resendCount(String packageId, String mobile) {
	    // Counts are grouped by day of the year, so each package/mobile pair starts again at 1 on
	    // a new day. The returned value is the count after this attempt.
	    int day = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
	    String key1 = RedisKeyDefine.getKey("SMS.RESEND.COUNT-%s", day);
	    String key2 = RedisKeyDefine.getKey("SMS.RESEND.COUNT-%s-%s", packageId, mobile);
	    redis.expire(key1, 5, TimeUnit.DAYS);
	    return redis.opsForHash().increment(key1, key2, 1);
	}
	
	
	public void delResendCount(String packageId, String mobile) {
	    Calendar calendar = Calendar.getInstance();
	    
	    // Clears the counter from today's hash and the five previous days' hashes, matching the
	    // 5-day expiry set in resendCount.
	    for (int i = 0; i < 6; i++) {
	        calendar.setTimeInMillis(System.currentTimeMillis() - 86400000L * i);
	        int day = calendar.get(Calendar.DAY_OF_YEAR);
	        String key1 = RedisKeyDefine.getKey("SMS.RESEND.COUNT-%s", day);
    	    String key2 = RedisKeyDefine.getKey("SMS.RESEND.COUNT-%s-%s", packageId, mobile);
    	    redis.opsForHash().delete(key1, key2);
    	    
	    }
	}
	
	
	public void saveReportErrorList(ReportMessageWrapper reportMessageWrapper) {
	    // Errors are queued in a list per day of the year, and each push resets the key to expire
	    // one day later.
	    int day = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
	    String key = RedisKeyDefine.getKey("sms.report-error-DAY-%s", day);
	    String reportMessageStr = JSON.toJSONString(reportMessageWrapper);
	    
	    redis.opsForList().rightPush(key, reportMessageStr);
	    redis.expire(key, 1, TimeUnit.DAYS);
	}
	
	
	public ReportMessageWrapper popReportErrorList() {
	    // Pops from the head of today's list only, so the rightPush/leftPop pair gives FIFO order.
	    // Entries left under the previous day's key are not reached here after the day changes,
	    // and an empty list gives a null string to parse.
	    int day = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
	    String key = RedisKeyDefine.getKey("sms.report-error-DAY-%s", day);
        String reportMessageStr = redis.opsForList().leftPop(key);
	    return JSON.parseObject(reportMessageStr, ReportMessageWrapper.class);
	}

	/**
	 * 获取是否开启重发功能
	 * @return 返回true时开启重发功能
	 */
	public boolean isResend() {
	    // The switch value is stored as a string and passed to Helper.getIntValue with 0 as the
	    // default; any nonzero number turns resending on.
	    String bool = (String) redis.opsForHash().get("STAT.SWITCH", "SMS.RESEND.SWITCH");
        
        return (Helper.getIntValue(bool, 0) != 0);
    }

	/**
	* 通道状态报告开关，此键值为1时发送，为0时不发送
	* @return 返回true时开启通道状态报告功能
	*/
	public boolean isSendChannelStatReport() {
        String bool = (String) redis.opsForHash().get("STAT.SWITCH", "SMS.CHANNEL_STATREPORT.SWITCH");

        return (Helper.getIntValue(bool, 0) != 0);
    }

    /**
     * 获取是否开启SP客户回执信息统计
     */
    public boolean isSendSPStatReport() {
        String bool = (String) redis.opsForHash().get("STAT.SWITCH","SMS.SPSTATREPORT.SWITCH");

        return (Helper.getIntValue(bool, 0) != 0);
    }

	/**
	 * 获取需要重发的statusCode
	 * @return 重发的statusCode集合
	 */
	public Set<String> getReSendStatusCode(String statusCodeKey) {
        // The value is a comma-separated list of codes. For example, "a,b,a" becomes the set {a,
        // b}, with duplicates dropped and no trimming of spaces. A missing or empty value returns
        // null, not an empty set.
        String statusCode = redis.opsForValue().get(statusCodeKey);
        if (statusCode != null && statusCode.length() > 0) {
            return Stream.of(statusCode.split(",")).collect(Collectors.toSet());
        }
        return null;
    }

    public boolean isAutoChangeCorpId() {
        String bool = (String) redis.opsForHash().get("STAT.SWITCH", "SMS.AUTO.CHANGE.CORPID.SWITCH");
        return (Helper.getIntValue(bool, 0) != 0);
    }
    /**
     * 将彩信内容写入缓存
     */
    public void  insertMmsCache(String msgId, int channelId, List<MmsSms> mmsList, boolean batchMobileCommit){
        Calendar c = Calendar.getInstance();
        // Calendar.DATE is the same field as DAY_OF_MONTH, so MMS day keys follow the same monthly
        // reuse as the SMS keys.
        int day = c.get(Calendar.DATE);

        final String dayKey = RedisKeyDefine.getKey("mms-day-%s-channel-%s", day, channelId);
        redis.expire(dayKey, 5, TimeUnit.DAYS);

        List<SimpleMms> simpleMmsList = new ArrayList<>();

        for (int i = 0; i < mmsList.size(); i ++) {
            MmsSms mmsSms = mmsList.get(i);
            SimpleMms simpleMms = new SimpleMms();

            simpleMms.setId(mmsSms.getId());
            simpleMms.setDrResult(mmsSms.getDrResult());
            simpleMms.setMobile(mmsSms.getMobile());
            simpleMms.setPackageId(mmsSms.getPackageId());
            simpleMms.setSendTime(mmsSms.getSendTime());
            simpleMms.setSpAccount(mmsSms.getSpAccount());
            simpleMms.setSpId(mmsSms.getSpId());
            simpleMmsList.add(simpleMms);
        }

        // As with insert, non-batch mode stores the list under a field built with a null mobile
        // and overwrites any earlier value.
        if( !batchMobileCommit){
            String mmsPackageJson = JSON.toJSONString(simpleMmsList);
            final String msgKey = RedisKeyDefine.getKey("mms-%s-%s",msgId,null);
            redis.opsForHash().put(dayKey,msgKey,mmsPackageJson);
            return;
        }

        // Each MMS record is appended to its own per-mobile list using a read, extend and
        // write-back in the day hash.
        simpleMmsList.forEach(mms ->{
            String mobile = mms.getMobile();
            final String msgKey = RedisKeyDefine.getKey("mms-%s-%s",msgId,mobile);

            String mmsListJson = (String)redis.opsForHash().get(dayKey,msgKey);

            List<SimpleMms> mmsTempList = new ArrayList<>(1);
            if (mmsListJson != null) {
                mmsTempList = JSONArray.parseArray(mmsListJson, SimpleMms.class);
            }

            mmsTempList.add(mms);
            String smsPackageJson = JSON.toJSONString(mmsTempList);
            redis.opsForHash().put(dayKey, msgKey, smsPackageJson);

        });
    }

    public List<SimpleMms> getAndRemoveMmsCache(String msgId, int channelId, String mobile){
        final String msgKey = RedisKeyDefine.getKey("mms-%s-%s",msgId,mobile);
        String mmsListJson = null;
        String dayKey = null;

        List<SimpleMms> mmsList = null;
        Calendar calender = Calendar.getInstance();
        // Searches today and the five previous days newest first, then deletes only the matched
        // field. It returns null when nothing is found.
        for (int i = 0; i < 6; i ++){
            calender.setTimeInMillis(System.currentTimeMillis() - 86400000L *i);
            int day = calender.get(Calendar.DATE);
            dayKey = RedisKeyDefine.getKey("mms-day-%s-channel-%s",day,channelId);
            mmsListJson = (String)redis.opsForHash().get(dayKey,msgKey);
            if (mmsListJson != null) break;
        }

        if (mmsListJson != null){
            mmsList = JSONArray.parseArray(mmsListJson, SimpleMms.class);
            redis.opsForHash().delete(dayKey,msgKey);
        }
        return mmsList;
    }

    public void saveMmsReportErrorList(ReportMessageWrapper reportMessageWrapper) {
        int day = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        // MMS errors use their own per-day list key, separate from the SMS error queue, with the
        // same one-day expiry refreshed on each push.
        String key = RedisKeyDefine.getKey("mms.report-error-DAY-%s", day);
        String reportMessageStr = JSON.toJSONString(reportMessageWrapper);

        redis.opsForList().rightPush(key, reportMessageStr);
        redis.expire(key, 1, TimeUnit.DAYS);
    }

    public ReportMessageWrapper popMmsReportErrorList() {
        int day = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        String key = RedisKeyDefine.getKey("mms.report-error-DAY-%s", day);
        // Reads only today's list from the head, in the same FIFO order as popReportErrorList.
        String reportMessageStr = redis.opsForList().leftPop(key);
        return JSON.parseObject(reportMessageStr, ReportMessageWrapper.class);
    }
}
