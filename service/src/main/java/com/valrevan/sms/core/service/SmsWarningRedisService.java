/*
 * Reads alerting configuration stored as JSON in Redis hashes through the shared redisTemplate.
 * Most getters load every value of a fixed hash, parse each one into its warning type, and build a
 * map keyed by an id taken from the parsed object rather than from the hash field name. The
 * contact getters read a single field from a hash and return null when it is absent. Nothing is
 * cached, so each call reflects what Redis holds at that moment.
 */
package com.valrevan.sms.core.service;

import com.alibaba.fastjson.JSON;
import com.valrevan.sms.core.service.domain.ChannelWarning;
import com.valrevan.sms.core.service.domain.CmppConnStateWarning;
import com.valrevan.sms.core.service.domain.CommonWarning;
import com.valrevan.sms.core.service.domain.CustomerWarningUser;
import com.valrevan.sms.core.service.domain.FiveNoMessageWarning;
import com.valrevan.sms.core.service.domain.ReportBlockWarning;
import com.valrevan.sms.core.service.domain.SpWarning;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;

@Service
public class SmsWarningRedisService {

    @Resource(name = "redisTemplate")
    private RedisTemplate<String, String> redis;

    /**
     * 电话
     */
    public String getWarningPhones(String key) {
          // The key names the hash to read. Its "warningPhones" field is returned as the stored
          // string, or null if the field is missing.
          return (String)redis.opsForHash().get(key,"warningPhones");

    }
    /**
     * 邮箱
     */
    public String getWarningEmails(String key) {
        return (String)redis.opsForHash().get(key,"warningEmails");
    }
    /**
    * 通道告警参数
    * */
    public Map<Integer,ChannelWarning> getChannelWarning(){
        // HVALS returns only the values, and the field names are ignored. Each value must be a
        // JSON ChannelWarning string, or the cast or parse fails.
        List<Object> objectList = redis.opsForHash().values("sms-channel-warning-1");
        Map<Integer,ChannelWarning> channelWarningMap = new HashMap<Integer,ChannelWarning>();
        objectList.forEach(o -> {
            String str = (String)o;
            ChannelWarning channelWarning = JSON.parseObject(str,ChannelWarning.class);
            // The map key comes from the parsed channelId. If two values share an id, the one
            // parsed later replaces the earlier one.
            channelWarningMap.put(channelWarning.getChannelId(),channelWarning);
        });
        return channelWarningMap;
    }
    /**
     * 客户告警参数
     * */
    public Map<Integer, SpWarning> getSpWarning(){
        List<Object> objectList = redis.opsForHash().values("sms-spinfo-warning");
        Map<Integer, SpWarning> map = new HashMap<Integer, SpWarning>();
        objectList.forEach(o->{
            String str = (String)o;
            SpWarning spWarning = JSON.parseObject(str, SpWarning.class);
            // Keyed by the spId inside the JSON. With duplicate spIds, only one entry survives.
            map.put(spWarning.getSpId(), spWarning);
        });
        return map;
    }
    /**
     * 客户五分钟无回执告警
     */
    public Map<Integer, FiveNoMessageWarning> getfiveNoMessageWarning() {
        List<Object> objectList = redis.opsForHash().values("sms-spinfo-warning-fivenomessage");
        Map<Integer, FiveNoMessageWarning> fiveNoMessageWarningMap = new HashMap<Integer, FiveNoMessageWarning>();
        objectList.forEach(o -> {
            String str = (String)o;
            FiveNoMessageWarning fiveNoMessageWarning = JSON.parseObject(str, FiveNoMessageWarning.class);
            // Same pattern as the other getters: one entry per parsed spId, and an empty map when
            // the hash is missing or empty.
            fiveNoMessageWarningMap.put(fiveNoMessageWarning.getSpId(), fiveNoMessageWarning);
        });
        return fiveNoMessageWarningMap;
    }
    /**
     * CMPP断开告警
     */
    public Map<String, CmppConnStateWarning> getCmppConnStateWarning(){
        List<Object> objectList = redis.opsForHash().values("sms-spinfo-warning-cmppdisconn");
        Map<String, CmppConnStateWarning> cmppConnStateWarningMap = new HashMap<String,CmppConnStateWarning>();
        objectList.forEach(o ->{
            String str = (String)o;
            CmppConnStateWarning cmppConnStateWarning = JSON.parseObject(str, CmppConnStateWarning.class);
            // These warnings are keyed by account string, not by numeric id, so lookups must use
            // the spAccount as stored in the JSON.
            cmppConnStateWarningMap.put(cmppConnStateWarning.getSpAccount(),cmppConnStateWarning);
        });
        return cmppConnStateWarningMap;
    }
    /**
     * 回执通道滞留告警
     */
    public Map<String, ReportBlockWarning> getReportBlockWarning() {
        List<Object> objectList = redis.opsForHash().values("sms-spinfo-warning-reportblock");
        Map<String, ReportBlockWarning> reportBlockWarningMap = new HashMap<String, ReportBlockWarning>();
        objectList.forEach(o -> {
            String str = (String)o;
            ReportBlockWarning reportBlockWarning = JSON.parseObject(str, ReportBlockWarning.class);
            // Keyed by spAccount. A later value with the same account overwrites an earlier one.
            reportBlockWarningMap.put(reportBlockWarning.getSpAccount(), reportBlockWarning);
        });
        return reportBlockWarningMap;
    }

    public CommonWarning getCommonWarning(String hashKey) {
        // Reads a single field from the contacts hash. It returns null when the field is absent
        // and parses the JSON only when a value exists.
        Object o = redis.opsForHash().get("sms-warning-contacts", hashKey);
        if (o != null) {
            return JSON.parseObject((String) o, CommonWarning.class);
        }
        return null;
    }

    public List<CustomerWarningUser> getCustomerWarningUser(String hashKey){
        Object o = redis.opsForHash().get("APP_USER_MONITOR", hashKey);
        if (o != null) {
            // The stored value is a JSON array, so several users can be attached to one hash key.
            // It returns null, not an empty list, when the field is absent.
            return JSON.parseArray((String) o, CustomerWarningUser.class);
        }
        return null;
    }
}
