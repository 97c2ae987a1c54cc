/*
 * Wraps a Spring RedisTemplate with string keys and values as the shared store for an SMS
 * platform's account settings, white and black lists, counters and short-lived caches. Most
 * methods build a key from a fixed pattern plus an account, channel, phone or date, then issue one
 * or two Redis commands. Per-account settings live as fields of "SMS.USER-<account>" hashes and
 * are parsed by typed getters with defaults. Counters use INCR or HINCRBY and often get a TTL on
 * their first increment, which forms fixed time windows. Writers and readers are paired only
 * through matching key strings, such as countSendTime with getDaySendCount, putSpCmppLongMsg with
 * getUserCmppLongMsg, and the per-minute stat setters with the last-minute rate getters. The class
 * holds no mutable state beyond the injected template, so concurrent callers rely on Redis's
 * atomic increments.
 */
package com.valrevan.sms.redis.service;

import com.alibaba.fastjson.JSON;
import com.valrevan.sms.common.utils.DateFormat;
import com.valrevan.sms.common.utils.FormatUtils;
import com.valrevan.sms.common.utils.Helper;
import com.valrevan.sms.common.utils.MD5Util;
import com.valrevan.sms.common.utils.MathUtil;
import com.valrevan.sms.redis.domain.SpInfo;
import com.valrevan.sms.redis.domain.User;
import com.valrevan.sms.redis.message.CmppLongMsg;
import com.valrevan.sms.redis.message.PackageOldFullCorpIdFullNewCorpId;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.dao.DataAccessException;
import org.springframework.data.redis.connection.RedisConnection;
import org.springframework.data.redis.core.BoundHashOperations;
import org.springframework.data.redis.core.RedisCallback;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

/**
 * Registered under the bean name "reidsUserService" exactly as spelled, so any injection by name
 * must use that string.
 */
@Service("reidsUserService")
public class UserService {

    private static final Logger log = LoggerFactory.getLogger(UserService.class);

    /**
     * String-serialized template: hash reads come back as Object and are cast to String, so stored
     * values are expected to be strings. Hash increments rely on Redis parsing those strings as
     * integers.
     */
    @Resource(name = "redisTemplate")
    private RedisTemplate<String, String> redis;

    /**
     * 取用户信息
     *
     * @param account
     * @return
     */
    public Map<Object, Object> getUserInfo(String account) {
        // Returns the raw field map of the account's settings hash. An absent key gives an empty
        // map from HGETALL, not null.
        String spKey = String.format("SMS.USER-%s", account);
        return redis.opsForHash().entries(spKey);
    }
    /**
     * 获取大客户密码
     *
     * @param userName
     * @return
     */
    public String getBigAccountPassword(String userName) {
        // Big-account records live under "USER-<name>" without the "SMS." prefix. This is a
        // separate hash from the "SMS.USER-<account>" settings read elsewhere. Returns null when
        // the hash or field is absent.
        String key = String.format("USER-%s", userName);
        return (String) redis.opsForHash().get(key, "password");
    }

    /**
     * 设置大客户信息
     * @param userName
     * @param bigAccountData
     */
    public void setBigAccount(String userName , Map<String,String> bigAccountData) {
        String key = String.format("USER-%s", userName);
        // putAll merges into the existing hash: fields not in the map are kept, fields in it are
        // overwritten.
        redis.opsForHash().putAll(key, bigAccountData);
    }

    /**
     * 获取用戶報告地址
     * @param userName
     * @return
     */
    public String getReportUrl(String userName) {
        String key = String.format("SMS.USER-%s", userName);
        return (String) redis.opsForHash().get(key, "reportUrl");
    }

    /**
     * 是否需要報告
     * @param userName
     * @return
     */
    public boolean isNeedReport(String userName) {
        String key = String.format("SMS.USER-%s", userName);
        // receiveMode 2 or 3 means a report is needed; any other number means no.
        String needReport = (String) redis.opsForHash().get(key, "receiveMode");
        // A missing field makes parseInt(null) throw NumberFormatException. So an absent or
        // non-numeric receiveMode falls into the catch and counts as needing a report.
        try {
            if (Integer.parseInt(needReport) == 2 || Integer.parseInt(needReport) == 3) {
                return true;
            } else {
                return false;
            }
        } catch (Exception ex) {
            return true;
        }
    }

    /**
     * 是否推送報告
     * @param userName
     * @return
     */
    public boolean isPushReport(String userName) {
        String key = String.format("SMS.USER-%s", userName);
        String needReport = (String) redis.opsForHash().get(key, "receiveMode");
        // Unlike isNeedReport, an absent receiveMode means no push here. A present but non-numeric
        // value still reaches the catch and returns true, and only the number 2 returns true from
        // the parse.
        if(needReport == null){
            return false;
        }
        try {
            if (Integer.parseInt(needReport) == 2) {
                return true;
            } else {
                return false;
            }
        } catch (Exception ex) {
            return true;
        }
    }


    /**
     * 獲取用戶回復地址
     * @param userName
     * @return
     */
    public String getReplyUrl(String userName) {
        String key = String.format("SMS.USER-%s", userName);
        return (String) redis.opsForHash().get(key, "replyUrl");
    }

    /**
     * 獲取扩展号码截取个数
     * @param userName
     * @return
     */
    public int getCorpIdCutNum(String userName) {
        String key = String.format("SMS.USER-%s", userName);
        // -1 stands for a missing or non-numeric corpIdCutNum. For example, an absent field makes
        // parseInt(null) throw, giving -1, while "4" gives 4.
        String cutNum = (String) redis.opsForHash().get(key, "corpIdCutNum");
        try{
        	return Integer.parseInt(cutNum);
        }catch(Exception ex){
            return -1;
        }
    }
    /**
     * 獲取join码链接地址
     * @param userName
     * @return
     */
    public String getJoinNumber(String userName) {
        String key = String.format("SMS.USER-%s", userName);
        String joinNumber = (String) redis.opsForHash().get(key, "joinNumber");
        // The stored string "-1" is mapped to null, so callers see one "not set" value for both an
        // absent field and this sentinel.
        return "-1".equals(joinNumber) ? null : joinNumber;
    }
    /**
     * 判斷大客戶密碼是否正確
     *
     * @param userName
     * @param password
     * @return
     */
    public boolean isBigAccount(String userName, String password) {
        String key = String.format("USER-%s", userName);
        // The stored digest comes from passwordMD5, not from the plain password field that
        // getBigAccountPassword returns.
        String pass = (String) redis.opsForHash().get(key, "passwordMD5");
        if (pass == null || password == null) {
            return false;
        }
        // First accepts a caller that already passes the digest itself, compared ignoring case.
        if (password.equalsIgnoreCase(pass)) {
            return true;
        }

        String md5Password = null;
        try {
            // Otherwise hashes the UTF-8 bytes and uppercases MD5Util's result. The compare below
            // is case-sensitive, so this path only matches a digest stored in uppercase.
            md5Password = MD5Util.md5(password.getBytes("utf-8")).toUpperCase();
        } catch (UnsupportedEncodingException ex) {
            return false;
        }

        if (!pass.equals(md5Password)) {
            return false;
        }

        return true;
    }

    /**
     * 通過短信簽名取短信商信息
     *
     * @param userName  用戶名
     * @param signature 簽名
     * @return SpInfo
     */
    public SpInfo findBySignature(String userName, String signature) {
        String key = String.format("USER-%s", userName);
        // The user hash also serves as a signature index: a field named after the signature holds
        // the SP account to use.
        String spAccount = (String) redis.opsForHash().get(key, signature);

        // The literal string "null" is treated the same as an absent field.
        if (spAccount == null || "null".equals(spAccount)) {
            return null;
        }
        // Second hop: the SP account's own settings hash supplies the fields that getSpInfo(Map)
        // maps. An empty hash returns null.
        String spKey = String.format("SMS.USER-%s", spAccount);
        BoundHashOperations<String, String, String> boundHashOperations = redis.boundHashOps(spKey);
        Map<String, String> data = boundHashOperations.entries();
        if (data == null || data.size() == 0)
            return null;
        return getSpInfo(data);
    }


    /**
     * 類型轉換
     *
     * @param map
     * @return
     */
    public User getUser(Map<String, String> map) {
        //取基本信息
        if (map == null || map.size() == 0)
            return null;
        // userId must be present and numeric. parseInt throws NumberFormatException on a missing
        // or non-integer value, and that exception reaches the caller, unlike the defaulted fields
        // in getSpInfo(Map).
        User user = new User();
        user.setId(Integer.parseInt(map.get("userId")));
        user.setCompanyName(map.get("company"));
        user.setPasswordMD5(map.get("passwordMD5"));
        user.setPassword(map.get("password"));
        return user;
    }


    /**
     * 取短信信息
     *
     * @param account 短信商帐户
     * @return SpInfo
     */
    public SpInfo getSpInfo(String account) {
        String spKey = String.format("SMS.USER-%s", account);
        // Bound operations fix the key once, and entries() returns the whole settings hash. An
        // empty hash means there is no such account, so null is returned.
        BoundHashOperations<String, String, String> boundHashOperations = redis.boundHashOps(spKey);
        Map<String, String> data = boundHashOperations.entries();
        if (data == null || data.size() == 0)
            return null;
        return getSpInfo(data);
    }

    /**
     * 设置用户
     *
     * @param account 帐户
     * @param spInfoMap 数据
     */
    public void setSpInfo(String account, Map<String, String> spInfoMap) {
        String spKey = String.format("SMS.USER-%s", account);
        // Merges fields into the hash that getSpInfo(String) and the single-field getters below
        // read back.
        redis.opsForHash().putAll(spKey, spInfoMap);
    }

    /**
     * 通過商戶名取信息
     *
     * @param userAccount
     * @return
     */
    public User getUser(String userAccount) {
        // Reads the "USER-" record, not "SMS.USER-", so the map handed to getUser(Map) holds
        // userId, company and the two password fields.
        String key = String.format("USER-%s", userAccount);
        BoundHashOperations<String, String, String> boundHashOperations = redis.boundHashOps(key);
        Map<String, String> data = boundHashOperations.entries();
        if (data == null || data.size() == 0)
            return null;
        return getUser(data);
    }

    /**
     * 獲取計費類型
     *
     * @param account
     * @return
     */
    public int getBillType(String account) {
        String spKey = String.format("SMS.USER-%s", account);
        String deductionType = (String) redis.opsForHash().get(spKey, "deductionType");
        // Helper.getIntValue is given 0 as the bill type to use when deductionType is absent.
        return Helper.getIntValue(deductionType, 0);
    }

    /**
     * 是否需要敏感詞審核
     *
     * @param account
     * @return
     */
    public boolean isAuditWord(String account) {
        String spKey = String.format("SMS.USER-%s", account);
        String isAuditWord = (String) redis.opsForHash().get(spKey, "isAuditWord");
        // Auditing stays on unless the field resolves to something other than 1. An absent
        // isAuditWord gets the default 1 and returns true, while "0" returns false.
        return Helper.getIntValue(isAuditWord, 1) == 1;
    }

    /**
     * 是否需要黑名單審核
     *
     * @param account
     * @return
     */
    public boolean isAuditBalckList(String account) {
        String spKey = String.format("SMS.USER-%s", account);
        String isUseBlackList = (String) redis.opsForHash().get(spKey, "isUseBlackList");
        // Same rule as isAuditWord: only a value resolving to 1 enables the check, and absence
        // defaults to 1.
        return Helper.getIntValue(isUseBlackList, 1) == 1;
    }

    /**
     * 是否需要审核
     * @param account
     * @return
     */
    public boolean isAuditSensitiveWord(String account) {
        String spKey = String.format("SMS.USER-%s", account);
        String isaudit = (String) redis.opsForHash().get(spKey, "is_men_sensitive");
        // The absent default here is 1, whereas getSpInfo(Map) stores 0 for the same
        // is_men_sensitive field. Callers can therefore see different answers for one unset field.
        return Helper.getIntValue(isaudit, 1) == 1;
    }

    /**
     * 是否需要验证轰炸
     * @param account
     * @return
     */
    public boolean isAuditBomb(String account) {
        String spKey = String.format("SMS.USER-%s", account);
        String isValidaBome = (String) redis.opsForHash().get(spKey, "isValidaBome");
        // Same default-on rule for isValidaBome: absent or "1" returns true.
        return Helper.getIntValue(isValidaBome, 1) == 1;
    }


    /**
     * 類型轉換
     *
     * @param map
     * @return
     */
    public SpInfo getSpInfo(Map<String, String> map) {
        //取基本信息
        if (map == null || map.size() == 0)
            return null;
        // Hash field names do not always match the setters. account comes from name, chargeType
        // from returnType, cmppMaxConnectSize from cmpp_max_connect, and cmppTps from cmpp_tps.
        SpInfo spInfo = new SpInfo();
        spInfo.setAccount(map.get("name"));
        spInfo.setPassword(map.get("password"));
        // Numeric fields go through Helper.getIntValue with a per-field default as the second
        // argument, e.g. phoneCount 10000, masssend 10, cmpp_tps 400. String fields are copied as
        // stored and may be null.
        spInfo.setId(Helper.getIntValue(map.get("id"), 0));
        spInfo.setStatus(Helper.getIntValue(map.get("status"), 0));
        spInfo.setChargeType(Helper.getIntValue(map.get("returnType"), 0));
        spInfo.setCorpId(map.get("corpId"));
        spInfo.setSignature(map.get("signature"));
        spInfo.setIp(map.get("ip"));
        spInfo.setSpName(map.get("spName"));
        spInfo.setPriority(Helper.getIntValue(map.get("priority"), 1));
        spInfo.setIsMulti(Helper.getIntValue(map.get("isMulti"), 0));
        spInfo.setUserAccount(map.get("userAccount"));
        spInfo.setGroupId(Helper.getIntValue(map.get("groupId"), 1));
        spInfo.setPhoneCount(Helper.getIntValue(map.get("phoneCount"), 10000));
        spInfo.setIsAuditWord(Helper.getIntValue(map.get("isAuditWord"), 1));
        spInfo.setMinSendTotal(Helper.getIntValue(map.get("minSendTotal"), 1));
        spInfo.setPasswordMD5(map.get("passwordMD5"));
        spInfo.setReminderBalance(Helper.getIntValue(map.get("reminderBalance"), 0));
        spInfo.setReminderPhone(map.get("reminderPhone"));
        spInfo.setSpServiceType(Helper.getIntValue(map.get("spServiceType"), 1));
        spInfo.setMasssend(Helper.getIntValue(map.get("masssend"), 10));
        spInfo.setIs_men_sensitive(Helper.getIntValue(map.get("is_men_sensitive"), 0));
        spInfo.setCmppMaxConnectSize(Helper.getIntValue(map.get("cmpp_max_connect"), 5));
        spInfo.setCmppTps(Helper.getIntValue(map.get("cmpp_tps"), 400));
        spInfo.setContentType(Helper.getIntValue(map.get("contentType"), 0));

        return spInfo;
    }

    //群发数量设置，未设置或为0时取10
    public int getMasssend(String account) {
        String spKey = String.format("SMS.USER-%s", account);
        String masssendString = (String) redis.opsForHash().get(spKey, "masssend");
        // A stored "0" is replaced as well, so zero and an absent field both give 10. Any other
        // value, negative included, passes through.
        int maxAuditNum = Helper.getIntValue(masssendString, 10);
        if (maxAuditNum == 0) {
            maxAuditNum = 10;
        }
        return maxAuditNum;
    }

    /**
     * 商戶白名單
     *
     * @param account
     * @return
     */
    public Set<String> getUserWhiteList(String account) {
        String whiteListkey = String.format("SMS.USER-%s-WHITELIST", account);
        // SMEMBERS on a missing key yields an empty set.
        Set<String> whiteList = redis.opsForSet().members(whiteListkey);
        return whiteList;
    }

    /**
     * 設置商戶白名單
     *
     * @param account
     * @param whiteList
     */
    public void setUserWhiteList(String account, Set<String> whiteList) {
        String whiteListkey = String.format("SMS.USER-%s-WHITELIST", account);

        // Adds one member per SADD and never removes existing members, so this merges into the
        // list rather than replacing it. Null and empty strings are skipped, while a null set
        // throws NullPointerException.
        for (String str : whiteList) {
            if (!StringUtils.isEmpty(str)) {
                redis.opsForSet().add(whiteListkey, str);
            }
        }
    }

    /**
     * 商戶語音白名單
     *
     * @param account
     * @return
     */
    public Set<String> getUserVoiceWhiteList(String account) {
        String whiteListkey = String.format("SMS.USER-%s-WHITELIST-VOICE", account);
        Set<String> whiteList = redis.opsForSet().members(whiteListkey);
        return whiteList;
    }

    /**
     * 設置商戶語音白名單
     *
     * @param account
     * @param whiteList
     */
    public void setUserVoiceWhiteList(String account, Set<String> whiteList) {
        String whiteListkey = String.format("SMS.USER-%s-WHITELIST-VOICE", account);

        // Same merge-only rule as setUserWhiteList, on the voice-specific key.
        for (String str : whiteList) {
            if (!StringUtils.isEmpty(str)) {
                redis.opsForSet().add(whiteListkey, str);
            }
        }
    }

    /**
     * 商戶黑名單
     *
     * @param account
     * @return
     */
    public Set<String> getUserBlackList(String account) {
        // This set key is shared with setUserBlackList, addUserBlackList and isUserBlack.
        Set<String> userBlackList = redis.opsForSet().members(String.format("SMS.USER-%s-BLACKLIST", account));
        return userBlackList;
    }

    /**
     * 商戶語音黑名單
     *
     * @param account
     * @return
     */
    public Set<String> getVoiceUserBlackList(String account) {
        Set<String> userBlackList = redis.opsForSet().members(String.format("SMS.USER-%s-BLACKLIST-VOICE", account));
        return userBlackList;
    }

    /**
     * 設置商戶黑名單
     *
     * @param account
     * @param blackList
     */
    public void setUserBlackList(String account, Set<String> blackList) {
        String blackListkey = String.format("SMS.USER-%s-BLACKLIST", account);

        // Merge-only like the white list setters: members are added, none are removed, and empty
        // strings are skipped.
        for (String str : blackList) {
            if (!StringUtils.isEmpty(str)) {
                redis.opsForSet().add(blackListkey, str);
            }
        }
    }

    /**
     * 设置商户黑名单
     * @param account
     * @param phone
     */
    public void addUserBlackList(String account,String phone){
        // Unlike setUserBlackList, no empty-string check is made before the add.
        redis.opsForSet().add(String.format("SMS.USER-%s-BLACKLIST", account), phone);
    }

    /**
     * 客户每天的发送数量
     *
     * @param name
     * @return
     */
    public int getUserPhoneCount(String name) {
        // An absent or non-numeric phoneCount yields Integer.MAX_VALUE, so a caller comparing a
        // count against it sees no limit. getSpInfo(Map) defaults the same field to 10000 instead.
        String count = (String) redis.opsForHash().get(String.format("SMS.USER-%s", name), "phoneCount");
        try {
            return Integer.parseInt(count);
        } catch (Exception ex) {
            return Integer.MAX_VALUE;
        }
    }

    /**
     * 同一号码的发送数量
     *
     * @param userName 用户名
     * @param phone    号码
     * @return int
     */
    public int getDaySendCount(String collection, String userName, String phone) {
        // The field layout "<userName>-<phone>" matches what countSendTime writes. The hash key
        // itself comes from the caller, e.g. a daily "SMS.PHONECOUNT-<date>" key.
        String key = String.format("%s-%s", userName, phone);
        // String.valueOf turns a missing field into the text "null", which parseInt rejects, so
        // absence reads as 0.
        String phoneCountValue = String.valueOf(redis.opsForHash().get(collection, key));
        try {
            return Integer.parseInt(phoneCountValue);
        } catch (Exception ex) {
            return 0;
        }
    }

    /**
     * 取通道Id
     *
     * @param userName
     * @return
     */
    public int getChannelId(String userName) {
        String channelId = (String) redis.opsForHash().get(String.format("SMS.USER-%s", userName), "channelId");
        try {
            // 3000 is the channel id returned when channelId is absent or non-numeric.
            return Integer.parseInt(channelId);
        } catch (Exception ex) {
            return 3000;
        }
    }

    /**
     * 三分鐘之內的同一號碼的發送數量
     *
     * @return int
     */
    public int getMinSendCount(String userName, String phone) {
        // Reads the windowed counter that countVerifyCodeTime increments. The key disappears 3
        // minutes after its first increment, after which this returns 0.
        String count = redis.opsForValue().get(String.format("SMS.PHONECOUNT-%s-%s", userName, phone));
        try {
            return Integer.parseInt(count);
        } catch (Exception ex) {
            return 0;
        }
    }

    /**
     * 取用戶余额
     *
     * @param account 帐户
     * @return int
     */
    public int getBalance(String account) {
        String spKey = String.format("SMS.USER-%s", account);
        // The balance is the unsend field, the same one that recharge checks and unsendCount
        // adjusts atomically.
        String unSendValue = (String) redis.opsForHash().get(spKey, "unsend");
        return Helper.getIntValue(unSendValue, 0);
    }


    /**
     * 累计充值总量
     *
     * @param account 帐户
     * @return int
     */
    public int getChargeTotal(String account) {
        String spKey = String.format("SMS.USER-%s", account);
        String chargeCount = (String) redis.opsForHash().get(spKey, "chargeCount");
        return Helper.getIntValue(chargeCount, 0);
    }

    /**
     * 余额操作
     *
     * @param account 帐户
     * @param count   发送条数
     * @return long 返回未发送条数
     */
    public long recharge(String account, int count, int userType) {
        String spKey = String.format("SMS.USER-%s", account);
        // Pre-check on a snapshot of the balance. An absent or non-numeric unsend leaves intUnSend
        // at 0.
        String unSendValue = (String) redis.opsForHash().get(spKey, "unsend");
        long intUnSend = 0;
        try {
            intUnSend = Long.parseLong(unSendValue);
        } catch (Exception ex) {
        }
        // For userType 0, too small a balance is rejected without writing to Redis, and
        // Long.MAX_VALUE is the rejection sentinel; e.g. unsend 2 with count 3 gives MAX_VALUE.
        // Other user types skip both checks and may drive the balance negative.
        if (intUnSend < count && userType == 0) {
            return Long.MAX_VALUE;
        }
        // Debits atomically with HINCRBY by -count; e.g. unsend 5 with count 3 returns 2.
        long unsend = unsendCount(account, (-1) * count);
        // Two callers can both pass the snapshot check, so the atomic result is checked too. If it
        // went negative, the debit is added back and the same sentinel returned. For example, two
        // debits of 3 against 5: the first gets 2, the second gets -1, restores the balance to 2
        // and returns MAX_VALUE.
        if (unsend < 0 && userType == 0) {
            unsendCount(account, count);
            return Long.MAX_VALUE;
        }
        return unsend;
    }

    /**
     * 客户ID下面的发送计数
     *
     * @param number 计数
     * @return long
     */
    public long unsendCount(String account, long number) {
        String spKey = String.format("SMS.USER-%s", account);
        // HINCRBY treats a missing field as 0 before adding and returns the new value. Redis
        // rejects the command if the stored value is not an integer.
        return redis.opsForHash().increment(spKey, "unsend", number);
    }


    /**
     * 带验证码的短信发送次数计数
     *
     * @param phoneList 电话
     * @param account   帐户
     */
    public void countVerifyCodeTime(String[] phoneList, String account) {
        for (String phone : phoneList) {
            String mKey = String.format("SMS.PHONECOUNT-%s-%s", account, phone);
            long count = redis.opsForValue().increment(mKey, 1);
            // The first increment of a key starts a fixed 3-minute window. The TTL is set only
            // when the count is 1, so later sends inside the window do not extend it.
            if (count == 1) {
                redis.expire(mKey, 3, TimeUnit.MINUTES);
            }
        }
    }

    /**
     * 测试接口操作
     *
     * @param account 帐户
     * @return
     */
    public boolean canTestSend(String account) {
        String mKey = String.format("SMS.USER-TEST-%s", account);

        try {
            long count = redis.opsForValue().increment(mKey, 1);
            // Allows at most three test sends per window: calls 1 to 3 return true, and the fourth
            // and later return false until the key expires.
            if (count > 3) {
                return false;
            }
            // The window is fixed from the first call. Rejected calls still increment the counter
            // but never reset the TTL.
            if (count == 1) {
                redis.expire(mKey, 1, TimeUnit.MINUTES);
            }
            return true;
        } catch (Exception ex) {
            // Any Redis failure lets the test send through.
            return true;
        }
    }

    /**
     * 一天只能提醒充值一次
     *
     * @param account 帐户
     * @return
     */
    public boolean isBalanceRemind(String account) {
        String mKey = String.format("SMS.USER-BALANCE-REMIND-%s", account);

        try {
            long count = redis.opsForValue().increment(mKey, 1);
            // Only the first increment in a 24-hour window returns true, so at most one reminder
            // is sent per window. A Redis failure returns false and suppresses the reminder.
            if (count != 1) {
                return false;
            }
            redis.expire(mKey, 24, TimeUnit.HOURS);
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * 發送次數計數
     *
     * @param phoneList 電話
     * @param account   帳戶
     */
    public void countSendTime(String[] phoneList, String account) {
        // The date is taken once, so every phone in one call lands in the same day's hash even if
        // the loop crosses midnight.
        Date date = new Date();
        for (String phone : phoneList) {
            String dKey = String.format("SMS.PHONECOUNT-%s", FormatUtils.formatDate(date));
            String hashKey = String.format("%s-%s", account, phone);
            // The field "<account>-<phone>" is what getDaySendCount reads. This method sets no TTL
            // on the daily key.
            redis.opsForHash().increment(dKey, hashKey, 1);
        }
    }

    /**
     * 通過扩展號碼拿用戶
     *
     * @param corpId
     * @return
     */
    public String[] getUserAccountByCorpId(String corpId) {
        String[] values = null;
        // Longest-prefix match: tries the whole corpId, then drops one trailing character at a
        // time down to one, stopping at the first prefix mapped in SMS.USER-CORPID. For example,
        // "106901" checks "106901", "10690" and so on. Returns {matchedPrefix, account}, or null
        // when nothing matches or corpId is empty; a null corpId throws NullPointerException.
        for (int i = corpId.length(); i >= 1; i--) {
            String tempCorpId = corpId.substring(0, i);
            String account = (String) redis.opsForHash().get("SMS.USER-CORPID", tempCorpId);
            if (account != null) {
                values = new String[2];
                values[0] = tempCorpId;
                values[1] = account;
                break;
            }
        }
        return values;
    }



    /**
     * 是否存在该项
     *
     * @param key
     * @return
     */
    public boolean isExistKey(String key) {
        return redis.hasKey(key);
    }


    /**
     * 根据用户账号、签名获取扩展
     * @param account
     * @param signature
     * @return
     */
    public String getExtend(String account,String signature){
        String key = String.format("SMS.USER-%s-SIGNATURE", account);
        // Uses the same signature-to-extend hash that setExtend, setSignatureCorpId and
        // getSpSignatureLib use.
        String extend = (String) redis.opsForHash().get(key, signature);
        return extend;
    }


    /**
     * 设置用户签名库
     * @param account
     * @param extendMap
     */
    public void setExtend(String account,Map<String,String> extendMap){
        String key = String.format("SMS.USER-%s-SIGNATURE", account);
        redis.opsForHash().putAll(key, extendMap);
    }

    /**
     * 设置扩展号对应的用户账号
     *
     * @param extend
     * @param spAccount
     */
    public void setSpCorp(String extend, String spAccount) {
        // Writes the extend-to-account index that getUserAccountByCorpId searches by prefix and
        // delOldCorpId removes from.
        redis.opsForHash().put("SMS.USER-CORPID", extend, spAccount);
    }

    /**
     * 通过手机号、签名，查用户账号
     *
     * @param mobile
     * @param signature
     * @return
     */
    public String getSpAccount(String mobile, String signature) {
        String key = String.format("USER-%s", mobile);
        // Reads a "USER-<mobile>" hash with the signature as the field, the same shape that
        // findBySignature reads for a user name.
        String spAccount = (String) redis.opsForHash().get(key, signature);
        return spAccount;
    }
    /**
     * 从redis中是否忽略ip白名单的验证
     *
     * @return
     */
    public String getCmppIgnoreIp() {
        // String.format with no arguments just returns the key text.
        String key = String.format("SMS.CMPP-IGNORE-IP");
        return redis.opsForValue().get(key);
    }

    /**
     * 取用户国际/港澳台短信计费
     *
     * @param spAccount
     * @return
     */
    public String getInterPrice(String spAccount, String countryCode) {
        String key = String.format("SMS.USER-%s-PRICEBILL", spAccount);
        // The field is the country code alone. getAllInterPrice uses a separate hash whose fields
        // are "<code>-<shortName>".
        return (String) redis.opsForHash().get(key, countryCode);
    }

    /**
     * 设置用户国际/港澳台短信计费
     *
     * @param account
     * @param priceMap
     */
    public void setInterPrice(String account, Map<String, String> priceMap) {
        String spKey = String.format("SMS.USER-%s-PRICEBILL", account);
        redis.opsForHash().putAll(spKey, priceMap);
    }


    /**
     * 設置通道连接状态
     *
     * @param channelId
     * @param connectState
     */
    public void setChannelConnectState(int channelId, String connectState) {
        String key = String.format("SMS.CHANNEL-CONNECT-STATE-%s", channelId);
        // Plain string value with no TTL; the last writer wins.
        redis.opsForValue().set(key, connectState);
    }


    /**
     * 取通道连接状态
     *
     * @param channelId
     * @return
     */
    public String getChannelConnectState(int channelId) {
        String key = String.format("SMS.CHANNEL-CONNECT-STATE-%s", channelId);
        return redis.opsForValue().get(key);
    }

    /**
     * 短信中心屏蔽 - 总内容计数
     *
     * @param
     * @return long
     */
    public long addScreenCount(String account) {
        Date date = new java.util.Date();
        String currentDate = FormatUtils.formatDate(date);
        // One hash per day, named by FormatUtils.formatDate. It holds screen counts under the
        // account name and notice counts under "<account>_noticeCount". This code sets no TTL on
        // it.
        String spKey = String.format("SMS.SCREEN-%s", currentDate);

        return redis.opsForHash().increment(spKey, account, 1);
    }


    /**
     * 短信中心屏蔽 - 通知计数
     *
     * @param
     * @return long
     */
    public long addScreenNoticeCount(String account, int count) {
        Date date = new java.util.Date();
        String currentDate = FormatUtils.formatDate(date);
        String spKey = String.format("SMS.SCREEN-%s", currentDate);

        // Adds count rather than 1, so a caller can record several notices at once.
        return redis.opsForHash().increment(spKey, account + "_noticeCount", count);
    }

    /**
     * 短信中心屏蔽 - 数量计数
     *
     * @param
     * @return long
     */
    public long getScreenCount(String account) {
        Date date = new java.util.Date();
        String currentDate = FormatUtils.formatDate(date);
        String spKey = String.format("SMS.SCREEN-%s", currentDate);

        String screenCount = (String) redis.opsForHash().get(spKey, account);
        // Must use the same date formatting as addScreenCount so both hit the same day's key.
        // Helper.getLongValue is given 0 for an absent field.
        return Helper.getLongValue(screenCount, 0);
    }

    /**
     * 短信中心屏蔽 - 通知计数
     *
     * @param
     * @return long
     */
    public long getScreenNoticeCount(String account) {
        Date date = new java.util.Date();
        String currentDate = FormatUtils.formatDate(date);
        String spKey = String.format("SMS.SCREEN-%s", currentDate);

        String screenNoticeCount = (String) redis.opsForHash().get(spKey, account + "_noticeCount");
        return Helper.getLongValue(screenNoticeCount, 0);
    }

    /**
     * 短信中心屏蔽用户屏蔽配置
     *
     * @param
     * @return
     */
    public String getSpAccountScreenCount(String account) {
        String spKey = String.format("SMS.USER-%s", account);
        // Returned raw; parsing and the absent case are left to the caller.
        String screenCount = (String) redis.opsForHash().get(spKey, "screenCount");
        return screenCount;
    }

    /**
     * YZM 接口 每天发送单验证码限制
     *
     * @param account
     * @return
     */
    public int getAppYzmLimitCount(String account) {
        String spKey = String.format("SMS.USER-%s", account);
        String appYzmLimitCount = (String) redis.opsForHash().get(spKey, "appYzmLimitCount");
        // Helper.getIntValue is given 0 for an absent appYzmLimitCount.
        return Helper.getIntValue(appYzmLimitCount, 0);
    }


    /**
     * 是否限制全部验证码发送次数
     *
     * @param account 帐户
     * @return
     */
    public boolean isLimitAllYZMCount(String account) {
        String spKey = String.format("SMS.USER-%s", account);
        String isLimitAllYXMCount = (String) redis.opsForHash().get(spKey, "limitAllYzmCount");
        // Any non-zero integer turns the limit on; an absent field falls back to 0, meaning off.
        return Helper.getIntValue(isLimitAllYXMCount, 0) != 0;
    }

    /**
     * 同一号码的发送数量
     *
     * @param key   key
     * @param phone phone
     * @return int
     */
    public int getYzmAppDaySendCount(String key, String phone) {
        // The key is built by the caller, e.g. a per-account daily key from setYzmAppSendCount. A
        // missing field becomes "null" and parses to 0.
        String phoneCountValue = String.valueOf(redis.opsForHash().get(key, phone));
        try {
            return Integer.parseInt(phoneCountValue);
        } catch (Exception ex) {
            return 0;
        }
    }

    /**
     * 同一号码的发送数量
     *
     * @param key   key
     * @param phone phone
     * @return int
     */
    public int getYzmDaySendCount(String key, String phone) {
        // Same body as getYzmAppDaySendCount; which counter it reads depends only on the key the
        // caller passes, e.g. the global daily key from setYzmSendCount.
        String phoneCountValue = String.valueOf(redis.opsForHash().get(key, phone));
        try {
            return Integer.parseInt(phoneCountValue);
        } catch (Exception ex) {
            return 0;
        }
    }

    /***
     * 发送次数计数
     *
     * @param phoneList
     */
    public void setYzmSendCount(String[] phoneList) {
        // The date is fixed once per call. This is one global daily hash keyed by phone only, so
        // every account's sends to a phone are counted together, and no TTL is set here.
        Date date = new Date();
        for (String phone : phoneList) {
            String dKey = String.format("YZM.PHONECOUNT-%s", FormatUtils.formatDate(date));
            String hashKey = phone;
            redis.opsForHash().increment(dKey, hashKey, 1);
        }
    }

    /***
     * YZM 按账号的号码发送次数计数
     *
     * @param phoneList
     * @param account
     */
    public void setYzmAppSendCount(String[] phoneList, String account) {
        Date date = new Date();
        for (String phone : phoneList) {
            // Per-account variant: the account is part of the key rather than the field, so each
            // account gets its own daily hash.
            String dKey = String.format("YZM.PHONECOUNT-%s-%s", FormatUtils.formatDate(date), account);
            String hashKey = phone;
            redis.opsForHash().increment(dKey, hashKey, 1);
        }
    }


    /**
     * 修改Cmpp链接数量
     *
     * @param account
     * @param size
     */
    public void resizeCmppConnectSize(String account, int size) {
        String dKey = String.format("SMS.USER.CMPP.CONNECT.SIZE");
        // Adds size to a per-account connection count in one shared hash, and a negative size
        // lowers it. getSpCmppConnectSize and isCmppConnect read the same field.
        redis.opsForHash().increment(dKey, account, size);
    }


    /**
     * 取Cmpp链接数量
     *
     * @param account
     * @return
     */
    public int getSpCmppConnectSize(String account) {
        String dKey = String.format("SMS.USER.CMPP.CONNECT.SIZE");
        try {
            // A missing field becomes "null", fails to parse, and gives 0.
            return Integer.parseInt(String.valueOf(redis.opsForHash().get(dKey, account)));
        } catch (Exception ex) {
            return 0;
        }
    }

    /**
     * 访客营销-同一号码的发送数量
     *
     * @param key   key
     * @param phone phone
     * @return int
     */
    public int getWhitedaySendCount(String key, String phone) {
        // Read side of setWhitedaySendCount for the same caller-built key and phone field; absence
        // reads as 0.
        String phoneCountValue = String.valueOf(redis.opsForHash().get(key, phone));
        try {
            return Integer.parseInt(phoneCountValue);
        } catch (Exception ex) {
            return 0;
        }
    }

    /**
     * redis保存cmpp长短信数据的临时
     *
     * @param account   商户账号
     * @param uniqueId  长短信标识
     * @param longMsg   长短信内容
     */
    public long putSpCmppLongMsg(final String account, final String uniqueId, final CmppLongMsg longMsg) {
        final String key = String.format("SMS.USER-%s-CMPP.LONGMSG-%s", account, uniqueId);
        // Runs both commands on one connection through a callback, using raw bytes instead of the
        // template's serializers. getBytes() encodes the key and JSON with the platform default
        // charset.
        final long size = this.redis.execute(new RedisCallback<Long>() {
            @Override
            public Long doInRedis(RedisConnection connection) throws DataAccessException {
                // LPUSH puts each new segment at the head, so the list holds segments in reverse
                // arrival order. The returned length tells the caller how many segments have
                // arrived.
                long size = connection.lPush(key.getBytes(), JSON.toJSONString(longMsg).getBytes());
                // Each push resets the 600-second TTL, so a partial message is dropped 10 minutes
                // after its latest segment, not its first.
                connection.expire(key.getBytes(), 10 * 60);//缓存10分钟自动失效
                return size;
            }
        });
        return size;
    }

    /**
     * 获取此张短信相关的所有长短信子包内容
     *
     * @param account
     * @param uniqueId
     * @return
     */
    public List<CmppLongMsg> getUserCmppLongMsg(final String account, final String uniqueId) {
        final String key = String.format("SMS.USER-%s-CMPP.LONGMSG-%s", account, uniqueId);
        List<CmppLongMsg> list = this.redis.execute((RedisCallback<List<CmppLongMsg>>) connection -> {
            // An absent key has length 0 and yields an empty list without any delete.
            long length = connection.lLen(key.getBytes());
            if (length > 0) {
                // LRANGE's end index is inclusive, so 0..length asks for one past the last index;
                // Redis clamps it and returns the whole list.
                List<byte[]> listMsg = connection.lRange(key.getBytes(), 0, length);
                // Segments are decoded from JSON and sorted by their index field, which undoes the
                // reverse order left by LPUSH. For example, pushes 1, 2, 3 are stored as 3, 2, 1
                // and come back as 1, 2, 3.
                List<CmppLongMsg> longMsgList = listMsg.stream().map(msgBytes -> {
                    String strmsg = new String(msgBytes);
                    return JSON.parseObject(strmsg, CmppLongMsg.class);
                }).sorted(((o1, o2) -> o1.getIndex() - o2.getIndex())).collect(Collectors.toList());
                // Reading consumes the message: the key is deleted, so the same segments are not
                // assembled twice.
                connection.del(key.getBytes());
                return longMsgList;
            } else {
                return new ArrayList<>();
            }
        });
        return list;
    }

    /**
     * 访客营销-同一号码的发送数量计数
     *
     * @param key   key
     * @param phone phone
     * @return int
     */
    public long setWhitedaySendCount(String key, String phone) {
        // HINCRBY returns the count after the increment; no TTL is set on this key here.
        long count = redis.opsForHash().increment(key, phone, 1);
        return count;
    }

    /**
     * 设置通道失败统计
     *
     * @param channelId
     */
    public void setChannelFailStat(String channelId) {
        // Minute-bucketed key from FormatUtils.formatMinute; each channel is a field in that
        // minute's hash.
        String minute = FormatUtils.formatMinute(new Date());
        String dKey = String.format("CHANNEL.COMMIT.FAIL-%s", minute);
        // The TTL is applied only when this call finds the key absent, giving each minute's hash
        // 59 minutes of life. Calls that find the key already present only increment.
        if (!redis.hasKey(dKey)) {
            redis.opsForHash().increment(dKey, channelId, 1);
            redis.expire(dKey, 59, TimeUnit.MINUTES);
        } else {
            redis.opsForHash().increment(dKey, channelId, 1);
        }
    }

    /**
     * 设置通道成功统计
     *
     * @param channelId
     */
    public void setChannelSuccessStat(String channelId) {
        String minute = FormatUtils.formatMinute(new Date());
        // Same per-minute pattern as setChannelFailStat, counting successful commits.
        String dKey = String.format("CHANNEL.COMMIT.SUCCESS-%s", minute);
        if (!redis.hasKey(dKey)) {
            redis.opsForHash().increment(dKey, channelId, 1);
            redis.expire(dKey, 59, TimeUnit.MINUTES);
        } else {
            redis.opsForHash().increment(dKey, channelId, 1);
        }
    }

    /**
     * 设置通道回执成功统计
     *
     * @param channelId
     */
    public void setChannelSendSuccessStat(String channelId) {
        String minute = FormatUtils.formatMinute(new Date());
        // Same per-minute pattern, counting successful delivery receipts;
        // getLastMinuteChannelSendSuccessRate reads these buckets.
        String dKey = String.format("CHANNEL.SEND.SUCCESS-%s", minute);
        if (!redis.hasKey(dKey)) {
            redis.opsForHash().increment(dKey, channelId, 1);
            redis.expire(dKey, 59, TimeUnit.MINUTES);
        } else {
            redis.opsForHash().increment(dKey, channelId, 1);
        }
    }

    /**
     * 设置通道回执失败统计
     *
     * @param channelId
     */

    public void setChannelSendFailStat(String channelId) {
        String minute = FormatUtils.formatMinute(new Date());
        // Same per-minute pattern, counting failed delivery receipts.
        String dKey = String.format("CHANNEL.SEND.FAIL-%s", minute);
        if (!redis.hasKey(dKey)) {
            redis.opsForHash().increment(dKey, channelId, 1);
            redis.expire(dKey, 59, TimeUnit.MINUTES);
        } else {
            redis.opsForHash().increment(dKey, channelId, 1);
        }
    }

    /**
     * 获取最后一分钟通道提交短信成功率
     *
     * @param channelId
     * @return
     */
    public float getLastMinuteChannelCommitSuccessRate(String channelId) {
        int commitSuccessValue;
        int commitFailValue;
        float result;
        // Reads the previous minute's bucket (now minus 60000 ms), which is complete, rather than
        // the one still filling.
        String minute = FormatUtils.formatMinute(new Date((System.currentTimeMillis() - 60000)));
        String dKey1 = String.format("CHANNEL.COMMIT.SUCCESS-%s", minute);
        String dKey2 = String.format("CHANNEL.COMMIT.FAIL-%s", minute);

        // A missing field becomes "null" and falls back to 0; the fail count below is handled the
        // same way.
        String commitSuccessStr = String.valueOf(redis.opsForHash().get(dKey1, channelId));
        try {
            commitSuccessValue = Integer.parseInt(commitSuccessStr);
        } catch (Exception e) {
            commitSuccessValue = 0;
        }
        String commitFailStr = String.valueOf(redis.opsForHash().get(dKey2, channelId));
        try {
            commitFailValue = Integer.parseInt(commitFailStr);
        } catch (Exception e) {
            commitFailValue = 0;
        }
        try {
            // Success percentage of all commits: 45 successes and 5 failures give 4500.0 / 50 =
            // 90.0 before MathUtil.getOneBitResult. The dividend is a double, so both counts at 0
            // give NaN, not an exception. The catch returns 100 only if getOneBitResult throws.
            result = MathUtil.getOneBitResult((commitSuccessValue * 100.00) / (commitSuccessValue + commitFailValue));
        } catch (Exception e) {
            result = 100;
        }
        return result;
    }

    /**
     * 获取最后一分钟通道回执成功率
     *
     * @param channelId
     * @return
     */
    public float getLastMinuteChannelSendSuccessRate(String channelId) {
        int sendSuccessValue;
        int sendFailValue;
        float result;
        // Same computation as the commit rate, over the previous minute's receipt success and fail
        // buckets.
        String minute = FormatUtils.formatMinute(new Date((System.currentTimeMillis() - 60000)));
        String dKey1 = String.format("CHANNEL.SEND.SUCCESS-%s", minute);
        String dKey2 = String.format("CHANNEL.SEND.FAIL-%s", minute);

        String sendSuccessStr = String.valueOf(redis.opsForHash().get(dKey1, channelId));
        try {
            sendSuccessValue = Integer.parseInt(sendSuccessStr);
        } catch (Exception e) {
            sendSuccessValue = 0;
        }
        String sendFailStr = String.valueOf(redis.opsForHash().get(dKey2, channelId));
        try {
            sendFailValue = Integer.parseInt(sendFailStr);
        } catch (Exception e) {
            sendFailValue = 0;
        }
        try {
            result = MathUtil.getOneBitResult((sendSuccessValue * 100.00) / (sendSuccessValue + sendFailValue));
        } catch (Exception e) {
            result = 100;
        }
        return result;
    }


    /**
     * 设置短信商失败统计
     *
     * @param account
     */
    public void setSpFailStat(String account) {
        String minute = FormatUtils.formatMinute(new Date());
        // Per-SP counterpart of the channel stats: the field is the account instead of the channel
        // id, with the same 59-minute TTL on the minute's hash.
        String dKey = String.format("SP.COMMIT.FAIL-%s", minute);
        if (!redis.hasKey(dKey)) {
            redis.opsForHash().increment(dKey, account, 1);
            redis.expire(dKey, 59, TimeUnit.MINUTES);
        } else {
            redis.opsForHash().increment(dKey, account, 1);
        }
    }

    /**
     * 设置短信商成功统计
     *
     * @param account
     */
    public void setSpSuccessStat(String account) {
        String minute = FormatUtils.formatMinute(new Date());
        // Same per-minute pattern as setSpFailStat, counting successful commits per account.
        String dKey = String.format("SP.COMMIT.SUCCESS-%s", minute);
        if (!redis.hasKey(dKey)) {
            redis.opsForHash().increment(dKey, account, 1);
            redis.expire(dKey, 59, TimeUnit.MINUTES);
        } else {
            redis.opsForHash().increment(dKey, account, 1);
        }
    }

    /**
     * 设置短信商回执成功统计
     *
     * @param account
     */
    public void setSpSendSuccessStat(String account) {
        String minute = FormatUtils.formatMinute(new Date());
        // Same per-minute pattern, counting successful receipts per account.
        String dKey = String.format("SP.SEND.SUCCESS-%s", minute);
        if (!redis.hasKey(dKey)) {
            redis.opsForHash().increment(dKey, account, 1);
            redis.expire(dKey, 59, TimeUnit.MINUTES);
        } else {
            redis.opsForHash().increment(dKey, account, 1);
        }
    }

    /**
     * 设置短信商回执失败统计
     *
     * @param account
     */

    public void setSpSendFailStat(String account) {
        String minute = FormatUtils.formatMinute(new Date());
        // Same per-minute pattern, counting failed receipts per account.
        String dKey = String.format("SP.SEND.FAIL-%s", minute);
        if (!redis.hasKey(dKey)) {
            redis.opsForHash().increment(dKey, account, 1);
            redis.expire(dKey, 59, TimeUnit.MINUTES);
        } else {
            redis.opsForHash().increment(dKey, account, 1);
        }
    }

    /**
     * 获取最后一分钟短信商提交短信成功率
     *
     * @param account
     * @return
     */
    public float getLastMinuteSpCommitSuccessRate(String account) {
        int commitSuccessValue;
        int commitFailValue;
        float result;
        // Previous-minute bucket with the same arithmetic and fallbacks as
        // getLastMinuteChannelCommitSuccessRate, keyed by account.
        String minute = FormatUtils.formatMinute(new Date((System.currentTimeMillis() - 60000)));
        String dKey1 = String.format("SP.COMMIT.SUCCESS-%s", minute);
        String dKey2 = String.format("SP.COMMIT.FAIL-%s", minute);

        String commitSuccessStr = String.valueOf(redis.opsForHash().get(dKey1, account));
        try {
            commitSuccessValue = Integer.parseInt(commitSuccessStr);
        } catch (Exception e) {
            commitSuccessValue = 0;
        }
        String commitFailStr = String.valueOf(redis.opsForHash().get(dKey2, account));
        try {
            commitFailValue = Integer.parseInt(commitFailStr);
        } catch (Exception e) {
            commitFailValue = 0;
        }
        try {
            result = MathUtil.getOneBitResult((commitSuccessValue * 100.00) / (commitSuccessValue + commitFailValue));
        } catch (Exception e) {
            result = 100;
        }
        return result;
    }

    /**
     * 获取最后一分钟短信商回执成功率
     *
     * @param account
     * @return
     */
    public float getLastMinuteSpSendSuccessRate(String account) {
        int sendSuccessValue;
        int sendFailValue;
        float result;
        // Previous-minute receipt buckets per account, with the same 0 fallbacks and catch
        // returning 100.
        String minute = FormatUtils.formatMinute(new Date((System.currentTimeMillis() - 60000)));
        String dKey1 = String.format("SP.SEND.SUCCESS-%s", minute);
        String dKey2 = String.format("SP.SEND.FAIL-%s", minute);

        String sendSuccessStr = String.valueOf(redis.opsForHash().get(dKey1, account));
        try {
            sendSuccessValue = Integer.parseInt(sendSuccessStr);
        } catch (Exception e) {
            sendSuccessValue = 0;
        }
        String sendFailStr = String.valueOf(redis.opsForHash().get(dKey2, account));
        try {
            sendFailValue = Integer.parseInt(sendFailStr);
        } catch (Exception e) {
            sendFailValue = 0;
        }
        try {
            result = MathUtil.getOneBitResult((sendSuccessValue * 100.00) / (sendSuccessValue + sendFailValue));
        } catch (Exception e) {
            result = 100;
        }
        return result;
    }


    /**
     * 取从redis中是否统计成功率开关
     *
     * @return
     */
    public boolean isReportReceiveStat() {
        String reportReceiveStatStr = redis.opsForValue().get("REPORT.RECEIVE.STAT");
        // Plain string key, unlike the flags kept in the STAT.SWITCH hash; an absent key means
        // off.
        return Helper.getIntValue(reportReceiveStatStr, 0) != 0;
    }

    /**
     * 取从redis中是否短信内容敏感词检测开关
     *
     * @return
     */
    public boolean isCheckBlackContent() {
        // Field of the shared STAT.SWITCH hash; any non-zero integer turns the check on.
        String bool = (String) redis.opsForHash().get("STAT.SWITCH","SMS.BLACK.CONTENT.SWITCH");
        return Helper.getIntValue(bool, 0) != 0;
    }


    /**
     * 取从redis中缺省时报告成功达标率
     *
     * @return
     */
    public double getReportGoalValue() {
        String reportGoalValueStr = redis.opsForValue().get("REPORT.GOAL.VALUE");
        // 0.95 is the goal rate Helper.getDoubleValue is given for an absent REPORT.GOAL.VALUE.
        return Helper.getDoubleValue(reportGoalValueStr, 0.95);
    }

    /**
     * 增加通道连接创建失败的计数
     *
     * @param channelId
     */
    public long getChannelConnFailCount(String channelId) {
        String mKey = String.format("CHANNEL-CONNECT-FAIL-%s", channelId);
        // This increments rather than only reading. Each call counts one more failure in a
        // 5-minute window started by the first failure and returns the running count.
        long count = redis.opsForValue().increment(mKey, 1);
        if (count == 1) {
            redis.expire(mKey, 5, TimeUnit.MINUTES);
        }
        return count;
    }

    /**
     * 检查是否静默接受大客户的cmpp链接
     *
     * @param account
     * @return
     */
    public boolean isCmppConnect(String account) {
        String connCount = (String) redis.opsForHash().get("SMS.USER.CMPP.CONNECT.SIZE", account);
        // No entry, or "0", means no recorded CMPP connection, so the answer is false.
        if (connCount == null || connCount.equals("0")) {
            return false;
        } else {
            // These two accounts need a higher recorded count, 3 and 30 respectively, and their
            // value must be numeric or parseInt throws. Any other account with a value other than
            // "0" returns true.
            if (account.equals("98a48d") && Integer.parseInt(connCount) < 3) {
                return false;
            }
            if (account.equals("98a740") && Integer.parseInt(connCount) < 30) {
                return false;
            }
        }
        return true;
    }

    /**
     * 报告URL回写错误 24小时恢复
     *
     * @param account
     * @return
     */
    public long getReportWrongURLCount(String account) {
        String mKey = String.format("REPORT.WRONG.URL-%s", account);
        // Counts wrong report URL writes in a 24-hour window that starts at the first failure.
        // Once the key expires, the count restarts at 1.
        long count = redis.opsForValue().increment(mKey, 1);
        if (count == 1) {
            redis.expire(mKey, 24, TimeUnit.HOURS);
        }
        return count;
    }

    /**
     * 推送URL回写错误 24小时恢复
     *
     * @param account
     * @return
     */
    public long getDeliveryWrongURLCount(String account) {
        String mKey = String.format("DELIVERY.WRONG.URL-%s", account);
        // Same 24-hour window as getReportWrongURLCount, for delivery URLs.
        long count = redis.opsForValue().increment(mKey, 1);
        if (count == 1) {
            redis.expire(mKey, 24, TimeUnit.HOURS);
        }
        return count;
    }

    /**
     * 增加CMPP账号断开连接的计数
     *
     * @param account
     * @return
     */
    public long addCmppDisConnNoticeCount(String account) {
        // No TTL: the count keeps growing until removeCmppDisConnNoticeCount deletes the field,
        // after which the next call returns 1.
        return redis.opsForHash().increment("SMS.USER.CMPP.DISCONNECT", account, 1);
    }

    /**
     * 删除CMPP账号断开连接的计数
     *
     * @param account
     */
    public void removeCmppDisConnNoticeCount(String account) {
        redis.opsForHash().delete("SMS.USER.CMPP.DISCONNECT", account);
    }

    /**
     * 获取运营商推广带回的、访客推广带回的扩展码对应扣费号码
     *
     * @param channelId 通道id
     * @param subExtend 通道带回的扩展码
     * @return 返回扣费的号码，没有则返回null
     */
    public String getChargeMobile(String channelId, String subExtend) {
        String mKey = String.format("SMS.CHANNEL-%s-SUBEXTEND-CHARGE", channelId);
        // Per-channel hash from sub-extend to charge number; returns null when the sub-extend is
        // not mapped.
        return (String) redis.opsForHash().get(mKey, subExtend);
    }

    /**
     * 判断当前是否禁止提交
     *
     * @return
     */
    public boolean isForbiddenCommit() {
        String bool = (String) redis.opsForHash().get("STAT.SWITCH","forbiddenCommit");
        // Another STAT.SWITCH flag; an absent field counts as not forbidden.
        return Helper.getIntValue(bool, 0) != 0;
    }

    /**
     * 获取两分钟内的大包提交次数(单批次多手机号提交)
     * @param account
     * @return
     */
    public long getBigPackageCommitNum(String account){
        String mKey = String.format("BIG.PACKAGE-%s-COUNT", account);
        // Fixed 2-minute window from the first big-package commit; the returned count includes
        // this call.
        long count = redis.opsForValue().increment(mKey, 1);
        if (count == 1) {
            redis.expire(mKey, 2, TimeUnit.MINUTES);
        }
        return count;
    }

    /**
     * 是否存在于最近未被连接号码记录中
     * 最近的取最近4天的记录
     * @param hashKey 账号-手机号
     * @return
     */
    public boolean isExistVoiceNotConnect(String hashKey) {
        // Checks today's hash and the three before it, four days in all, stopping at the first
        // hit. Each day is reached by exact 24-hour offsets that DateFormat.getDateStrCompact then
        // formats.
        String today = DateFormat.getDateStrCompact(new Date());
        String mKeyToday = String.format("VOICE.NOT.CONNECT-%s", today);
        if (redis.opsForHash().hasKey(mKeyToday, hashKey)) {
            return true;
        }
        String lastOne = DateFormat.getDateStrCompact(new Date(System.currentTimeMillis() - 86400000));
        String mKeyLastOne = String.format("VOICE.NOT.CONNECT-%s", lastOne);
        if (redis.opsForHash().hasKey(mKeyLastOne, hashKey)) {
            return true;
        }

        // 86400000 * 3 is int arithmetic (259200000) and fits. Beyond 24 days the product exceeds
        // the int range, so longer offsets need a long, as setCreditCardPhones(String[], int) does
        // with 24L.
        String lastTwo = DateFormat.getDateStrCompact(new Date(System.currentTimeMillis() - 86400000 * 2));
        String mKeyLastTwo = String.format("VOICE.NOT.CONNECT-%s", lastTwo);
        if (redis.opsForHash().hasKey(mKeyLastTwo, hashKey)) {
            return true;
        }

        String lastThree = DateFormat.getDateStrCompact(new Date(System.currentTimeMillis() - 86400000 * 3));
        String mKeyLastThree = String.format("VOICE.NOT.CONNECT-%s", lastThree);
        if (redis.opsForHash().hasKey(mKeyLastThree, hashKey)) {
            return true;
        }
        return false;
    }

    /**
     * 在最近未被连接号码中记录该号码
     * @param hashKey
     */
    public void addVoiceNotConnect(String hashKey){
        String today = DateFormat.getDateStrCompact(new Date());
        String mKeyToday = String.format("VOICE.NOT.CONNECT-%s", today);
        // The value "1" only marks presence; isExistVoiceNotConnect checks whether the field
        // exists.
        redis.opsForHash().put(mKeyToday, hashKey, "1");
        // The 3-day TTL is reapplied only while the hash holds fewer than 5 fields after the put.
        // Only the first four distinct entries of a day refresh it; later additions leave the TTL
        // as already set.
        if(redis.opsForHash().size(mKeyToday) < 5){
            //最近统计保存3天的每天手机号拨打记录
            redis.expire(mKeyToday, 3, TimeUnit.DAYS);
        }
    }

    /**
     * 取用户国际/港澳台短信计费
     *
     * @param spAccount
     * @return
     */
    public String getAllInterPrice(String spAccount, String countryCode, String countryShortName) {
        String key = String.format("SMS.USER-%s-ALL-PRICEBILL", spAccount);
        // The field is "<countryCode>-<countryShortName>"; e.g. code "852" with short name "HK"
        // reads field "852-HK".
        return (String) redis.opsForHash().get(key, countryCode+"-"+countryShortName);
    }

    /**
     * 设置用户国际/港澳台短信计费
     *
     * @param account
     * @param priceMap
     */
    public void setAllInterPrice(String account, Map<String, String> priceMap) {
        String spKey = String.format("SMS.USER-%s-ALL-PRICEBILL", account);
        redis.opsForHash().putAll(spKey, priceMap);
    }

    /**
     * 取国际短信通道计费
     *
     * @param channelId
     * @param countryCode
     * @return
     */
    public String getInterChannelCost(Integer channelId, String countryCode, String countryShortName) {
        String key = String.format("SMS.CHANNEL-%s-INTER-COST", String.valueOf(channelId));
        // Same "<code>-<shortName>" field format as getAllInterPrice, in a per-channel hash.
        return (String) redis.opsForHash().get(key, countryCode+"-"+countryShortName);
    }

    /**
     * 缓存待发送短信
     */
    public void addSmsCache(String hashKey, String value){
        String key = "SMS.WAIT.SEND";
        // One shared hash: put overwrites any earlier value for the same hashKey, and no TTL is
        // set here.
        redis.opsForHash().put(key, hashKey, value);
    }

    /**
     * 定时提交预警增加
     * @param auditDate
     * @return
     */
    public long addTimingAuditCount(String auditDate) {
        // One field per auditDate in a single hash; returns the count after the increment, with no
        // TTL.
        long count = redis.opsForHash().increment("TIMING.AUDIT.WARN", auditDate, 1);
        return count;
    }

    /**
     * 是否在信用卡号码名单内
     *
     * @param hashKey 手机号
     * @return
     */
    public boolean isExistCreditCardPhones(String hashKey) {
        String today = DateFormat.getDateStrCompact(new Date());
        String mKeyToday = String.format("CREDIT.CARD.PHONES-%s", today);
        // Looks only in today's and yesterday's daily hashes.
        if (redis.opsForHash().hasKey(mKeyToday, hashKey)) {
            return true;
        }
        String lastOne = DateFormat.getDateStrCompact(new Date(System.currentTimeMillis() - 86400000));
        String mKeyLastOne = String.format("CREDIT.CARD.PHONES-%s", lastOne);
        if (redis.opsForHash().hasKey(mKeyLastOne, hashKey)) {
            return true;
        }
        return false;
    }

    public void setCreditCardPhones(String[] phoneList){
        String today = DateFormat.getDateStrCompact(new Date());
        String mKeyToday = String.format("CREDIT.CARD.PHONES-%s", today);
        for(String phone:phoneList) {
            // Writes today's hash and then sets a 3-day TTL on it, so every call restarts that
            // TTL.
            redis.opsForHash().put(mKeyToday, phone, "1");
        }
        redis.expire(mKeyToday, 3, TimeUnit.DAYS);
    }

    public void setCreditCardPhones(String[] phoneList,int days){
        // Backdates the write to the day that is days ago, and 24L makes the product long so large
        // day counts do not overflow int. For example, days 1 writes yesterday's key, which
        // isExistCreditCardPhones also checks. The TTL here is 10 days from now.
        String theDate = DateFormat.getDateStrCompact(new Date(System.currentTimeMillis() - days *24L*3600*1000));
        String mKeyDate = String.format("CREDIT.CARD.PHONES-%s", theDate);
        for(String phone:phoneList) {
            redis.opsForHash().put(mKeyDate, phone, "1");
        }
        redis.expire(mKeyDate, 10, TimeUnit.DAYS);
    }

    /**
     * 用户添加白名单手机号
     * @param account
     * @param mobile
     */
    public void addAppWhitePhone(String account,String mobile){
        String mKey = String.format("SMS.USER-%s-WHITELIST", account);
        // Single-member add to the same set that setUserWhiteList fills; removeAppWhitePhone
        // undoes it.
        redis.opsForSet().add(mKey, mobile);
    }

    /**
     * 用户删除白名单手机号
     * @param account
     * @param mobile
     */
    public void removeAppWhitePhone(String account,String mobile){
        String mKey = String.format("SMS.USER-%s-WHITELIST", account);
        redis.opsForSet().remove(mKey, mobile);
    }

    /**
     * 用户是否有这个黑名单
     * @param account
     * @param phone
     * @return
     */
    public boolean isUserBlack(String account,String phone){
       // Checks the set filled by setUserBlackList and addUserBlackList.
       return redis.opsForSet().isMember(String.format("SMS.USER-%s-BLACKLIST", account), phone);
    }

    public Map<Object, Object> getSpSignatureLib(String account) {
        String spKey = String.format("SMS.USER-%s-SIGNATURE", account);
        // Returns the whole signature-to-extend hash written by setExtend and setSignatureCorpId.
        return redis.opsForHash().entries(spKey);
    }


    /**
     * 存储通道暂停扩展号
     *
     * @param channelId
     * @param extend
     */
    public long stopChannelExtend(String channelId, String extend) {
        String key = String.format("CHANNEL.STOP.CORPID-%s-%s", channelId, extend);

        // Counts stops of this channel/extend pair in a 3-day window that starts with the first
        // stop.
        long count = redis.opsForValue().increment(key, 1);

        if (count == 1) {
            redis.expire(key, 3, TimeUnit.DAYS);
        }
        return count;
    }

    public Map<Object, Object> getAllCorpIdSp() {
        // The entire extend-to-account index that setSpCorp writes and getUserAccountByCorpId
        // searches.
        Map<Object, Object> corpIdSp = redis.opsForHash().entries("SMS.USER-CORPID");
        return  corpIdSp;
    }

    /**
     * 设置被暂停、待删除且更换新的账号的扩展号
     * @param extend
     * @param spAccount
     */
    public void setSpCorpStopDel(String extend, String spAccount) {
        // Kept apart from SMS.USER-CORPID; getUserAccountByStopDelCorpId looks up here by exact
        // extend only.
        redis.opsForHash().put("SMS.USER-CORPID.STOP.DEL", extend, spAccount);
    }

    /**
     * 设置 指定sp账号 的 签名-newCorpId
     * @param account
     * @param signature
     * @param newCorpId
     */
    public void setSignatureCorpId(String account,String signature,String newCorpId){
        String key = String.format("SMS.USER-%s-SIGNATURE", account);
        // Overwrites a single signature field in the hash that getExtend reads.
        redis.opsForHash().put(key, signature, newCorpId);
    }

    /**
     * 删除旧的CorpId-Sp账号关系
     * @param oldCorpId
     */
    public void delOldCorpId(String oldCorpId){
        // Removes only this exact extend field. Afterwards, prefix lookups in
        // getUserAccountByCorpId may match a shorter mapped prefix instead.
        redis.opsForHash().delete("SMS.USER-CORPID",oldCorpId);
    }

    /**
     * 记录扩展号变更方式，8小时失效
     * @param account
     * @param oldCorpId
     * @param newCorpId
     * @param extno
     */
    public void setCorpIdChangeWay(String account,String oldCorpId,String newCorpId,String extno){
        // The key ends with oldCorpId+extno, so getCorpIdChangeWay must be called with that full
        // concatenation as oldFullCorpId. The value is "<oldCorpId>,<newCorpId>".
        String key = String.format("CORPID.CHANGE.WAY-%s-%s",account,oldCorpId+extno);
        redis.opsForValue().set(key,oldCorpId+","+newCorpId );
        // SET and EXPIRE are separate commands; the 8-hour TTL is applied after every write.
        redis.expire(key, 8, TimeUnit.HOURS);
    }

    public String getCorpIdChangeWay(String account,String oldFullCorpId){
        String key = String.format("CORPID.CHANGE.WAY-%s-%s",account,oldFullCorpId);
        // Returns null once the 8-hour entry has expired or was never written.
        return redis.opsForValue().get(key);
    }

    /**
     * 从通道下自己的signdetail中，删除指定扩展
     * @param channelId
     * @param corpId
     * @param signature
     */
    public void removeChannelSignDetail(String channelId,String corpId,String signature){
        String key = String.format("channel.signdetail-%s", channelId);
        // Removes both views of the extend: the plain corpId field, and the "<corpId>_<signature>"
        // field in the province hash. Other signatures under the same corpId stay in the province
        // hash.
        redis.opsForHash().delete(key, corpId);
        String key1 = String.format("channel.signdetail.province-%s", channelId);
        redis.opsForHash().delete(key1, corpId+"_"+signature);
    }
    
    /**
     * 设置待更变新账号的CorpId
     * @param packageOldCorpIdNewCorpIdList
     * @return
     */
    public long setPackageNewCorpId(List<PackageOldFullCorpIdFullNewCorpId> packageOldCorpIdNewCorpIdList){
        // Each entry is serialized to JSON and all are pushed in one LPUSH, so the last element
        // ends up at the head. Returns the list length after the push.
        List<String> jsonList = packageOldCorpIdNewCorpIdList.stream().map(packageOldCorpIdNewCorpId -> {
            return JSON.toJSONString(packageOldCorpIdNewCorpId);
        }).collect(Collectors.toList());
        return redis.opsForList().leftPushAll("PACKAGE.OLDCORPID.NEWCORPID", jsonList);
    }

    /**
     * 通过stop del里的扩展号，取sp账号
     * @param corpId
     * @return
     */
    public String[] getUserAccountByStopDelCorpId(String corpId){
        String account = null;
        // Exact match only, with no prefix search; returns {corpId, account} in the same shape as
        // getUserAccountByCorpId.
        account = (String) redis.opsForHash().get("SMS.USER-CORPID.STOP.DEL", corpId);
        if (account != null) {
            String[] values = new String[2];
            values[0] = corpId;
            values[1] = account;
            return values;
        }
        return null;
    }

    public long setCorpIdStopTimes() {
        // One counter per day, kept 3 days from its first increment; getCorpIdStopTimes reads the
        // same day's key.
        String key = String.format("CHANNEL.STOP.CHANGE.CORPID.TIMES-%s", FormatUtils.formatDate(new Date()));

        long count = redis.opsForValue().increment(key, 1);

        if (count == 1) {
            redis.expire(key, 3, TimeUnit.DAYS);
        }
        return count;
    }

    public long getCorpIdStopTimes() {
        try {
            String key = String.format("CHANNEL.STOP.CHANGE.CORPID.TIMES-%s", FormatUtils.formatDate(new Date()));
            String result = redis.opsForValue().get(key);
            // An absent key, or any parse or Redis failure caught below, gives 0.
            if (result == null) {
                return 0;
            } else {
                return Long.parseLong(result);
            }
        } catch (Exception e) {
            return 0L;
        }
    }


    /**
     * 设置sp账号的newCorpId
     * @param account
     * @param newCorpId
     */
    public void setSpNewCorpId(String account,String newCorpId) {
        String key = String.format("SMS.USER-%s", account);
        // Overwrites only the corpId field of the settings hash. The SMS.USER-CORPID index is not
        // touched here; see setSpCorp and delOldCorpId.
        redis.opsForHash().put(key, "corpId", newCorpId);
    }


    public void setUserMmsWhiteList(String account, Set<String> whiteList) {
        String whiteListkey = String.format("SMS.USER-%s-WHITELIST-MMS", account);

        // Merge-only add to the MMS white list, skipping null and empty strings.
        for (String str : whiteList) {
            if (!StringUtils.isEmpty(str)) {
                redis.opsForSet().add(whiteListkey, str);
            }
        }
    }

    public Set<String> getUserMmsWhiteList(String account){
        String whiteListkey = String.format("SMS.USER-%s-WHITELIST-MMS", account);
        Set<String> whiteList = redis.opsForSet().members(whiteListkey);
        return whiteList;
    }

    public Set<String> getMmsUserBlackList(String account) {
        Set<String> userBlackList = redis.opsForSet().members(String.format("SMS.USER-%s-BLACKLIST-MMS", account));
        return userBlackList;
    }


    /**
     * 设置rdis扣费短信商短信数量
     * @param account
     */
    public long setDeductionSpSendCount(String account, int addCount) {
        String key = String.format("DEDUCTION.SP.SENDCOUNT-%s", account);

        // INCRBY by addCount; a missing key starts at 0, so the first call returns addCount.
        long count = redis.opsForValue().increment(key, addCount);
        return count;
    }

    /**
     * 拿指定SP账号redis扣费短信数
     * @param account
     * @return
     */
    public long getDeductionSpSendCount(String account){
        String key = String.format("DEDUCTION.SP.SENDCOUNT-%s", account);

        String result = redis.opsForValue().get(key);
        // An absent key reads as 1, not 0, and a present non-numeric value throws
        // NumberFormatException.
        if (result == null) {
            return 1;
        } else {
            return Long.parseLong(result);
        }

    }

    /**
     * 存入 第三方服务所有不判断通道质量的手机号
     * @param mobile
     */
    public void addThirdServiceBlack(String mobile){
        // Global set with no TTL; SADD ignores a mobile that is already a member.
        redis.opsForSet().add("THIRD.SERVICE.BLACK", mobile);
    }



    /**
     * 通道签名省份扩向的取签名扩展号
     * @param channelId
     * @param corpId
     * @param signature
     * @return
     */
    public String getChannelSignDetailProvince(String channelId, String corpId, String signature) {
        String key = String.format("channel.signdetail.province-%s", channelId);
        // The field is "<corpId>_<signature>", the same one removeChannelSignDetail and
        // removeChannelSignDetailProvince delete.
        return (String) redis.opsForHash().get(key, corpId + "_" + signature);
    }

    /**
     * 删除通道签名省份扩向的取签名扩展号
     * @param channelId
     * @param corpId
     * @param signature
     */
    public void removeChannelSignDetailProvince(String channelId, String corpId, String signature) {
        String key = String.format("channel.signdetail.province-%s", channelId);
        redis.opsForHash().delete(key, corpId + "_" + signature);

    }

    /**
     * 根据扩展号拿指定通道设置的签名
     * @param channelId
     * @param corpId
     * @return
     */
    public String getChannelSignByCorpid(String channelId, String corpId) {
        String key = String.format("channel.signdetail-%s", channelId);
        // Plain corpId field of the per-channel sign detail hash; null when not mapped.
        return (String) redis.opsForHash().get(key, corpId);
    }


    /**
     * 根据下行回执扩的扩展号，拿指定通道最近对应的扩展号、签名
     * @param channelId
     * @param destCorpId
     * @return
     */
    public String[] getChannelCorpIdSignatureByDeliveryCorpId(String channelId,String destCorpId){
        String[] result=null;
        String signature = null;
        String key = String.format("channel.signdetail-%s", channelId);
        // Trims one trailing character per pass while at least 4 remain. For example, "1069012"
        // tries "1069012", "106901", "10690" and "1069". Returns {matchedCorpId, signature} for
        // the first hit, or null if none matches, including inputs shorter than 4.
        while(destCorpId.length()>=4) {
            signature = (String) redis.opsForHash().get(key, destCorpId);
            if(signature!=null){
                result = new String[]{destCorpId,signature};
                break;
            }
            destCorpId = destCorpId.substring(0, destCorpId.length()-1);
        }


        return result;
    }


    /**
     * 签名在通道资源id里 没有资源记录
     * @param channelId
     * @param signature
     * @return
     */
    public long channelResourceOver(String channelId, String signature, String account) {
        String key = String.format("CHANNEL.RESOURCE.OVER-%s-%s-%s", channelId, signature, account);
        // One-day window per channel/signature/account triple, started by the first increment.
        long count = redis.opsForValue().increment(key, 1);
        if (count == 1) {
            redis.expire(key, 1, TimeUnit.DAYS);
        }
        return count;
    }

    /**
     * 获取夜间发送得正常短信量
     *
     * @return
     */
    public int getNightNormalSendCount(){
        Object nightNormalSendCount = redis.opsForValue().get("NIGHT.NORMAL.SEND.COUNT");
        try {
            // 100000 is returned both when the key is absent and when its value does not parse.
            if(nightNormalSendCount == null){
                return 100000;
            }
            return Integer.parseInt(nightNormalSendCount.toString());
        } catch (Exception e) {
            return 100000;
        }
    }

    /**
     * 是否支持联通转接
     *
     * @return
     */
    public boolean getLtzxTransfer() {
        String isLtzxTransferStr = (String) redis.opsForHash().get("STAT.SWITCH", "LtzxTransfer");
        // Another STAT.SWITCH flag; an absent field or "0" means no transfer.
        return Helper.getIntValue(isLtzxTransferStr, 0) != 0;
    }

    //**彩信*****************************************************************************************************************************************************************


    /**
     * 设置token
     * @param apiKey
     * @param token
     */
    public void setMmsToken(String apiKey, String token) {
        String tokenKey = String.format("MMS.TOKEN-%s", apiKey);

        // The token is written and then given a 23-hour TTL, in two commands.
        redis.opsForValue().set(tokenKey, token);
        redis.expire(tokenKey, 23, TimeUnit.HOURS);

    }
    /**
     * 获取token
     * @param apiKey
     * @return
     */
    public String getMmsToken(String apiKey) {
        String tokenKey = String.format("MMS.TOKEN-%s", apiKey);
        return redis.opsForValue().get(tokenKey);
    }

    /**
     * 获取彩信通道下用户的签名id
     * @param channelId
     * @param signature
     * @return
     */
    public String getMmsChannelSignIdStr(Integer channelId, String signature){
        // The field is "<channelId>_<signature>" in one shared hash; returns null when not
        // registered.
        String hashKey = channelId + "_" + signature;
        return (String) redis.opsForHash().get("MMS.CHANNEL.SIGNATURE", hashKey);
    }

    /**
     * 设置彩信模板在通道端的审核id
     * @param modelId	模版id
     * @param channelId	通道id
     * @param carrierStr	yd:移动 lt:联通 dx:电信
     * @param channelSideModelId	通道端id
     */
    public void setMmsChannelAudit(Integer modelId, Integer channelId, String carrierStr, String channelSideModelId) {
        // The field is "<modelId>_<channelId>_<carrier>"; e.g. 7, 12, "yd" gives "7_12_yd". The
        // getters and the remover build the same string.
        String hashKey = modelId + "_" + channelId + "_" + carrierStr;

        redis.opsForHash().put("MMS.MODEL.AUDIT",hashKey,channelSideModelId);
    }

    /**
     * 删除彩信模板在通道端的审核id
     * @param modelId	模版id
     * @param channelId	通道id
     * @param carrierStr	yd:移动 lt:联通 dx:电信
     */
    public void removeMmsChannelAudit(Integer modelId, Integer channelId, String carrierStr) {
        String hashKey = modelId + "_" + channelId + "_" + carrierStr;

        redis.opsForHash().delete("MMS.MODEL.AUDIT",hashKey);
    }

    /**
     * 获取彩信模板在通道端的审核id
     * @param modelId	模版id
     * @param channelId	通道id
     * @param carrierStr	yd:移动 lt:联通 dx:电信
     */
    public String getChannelSideModelId(Integer modelId, Integer channelId, String carrierStr) {
        String hashKey = modelId + "_" + channelId + "_" + carrierStr;
        return (String) redis.opsForHash().get("MMS.MODEL.AUDIT", hashKey);
    }

    /**
     * 获取彩信模板在通道端的审核id
     * @param modelId	模版id
     * @param channelId	通道id
     * @param carrierType  2移动 3联通 4电信
     */
    public String getChannelSideModelId(Integer modelId, Integer channelId, Integer carrierType) {
        // carrierType is unboxed, so null throws NullPointerException. 2, 3 and 4 map to yd, lt
        // and dx; any other value returns null without a Redis call.
        if (carrierType == 2) {
            return getChannelSideModelId(modelId, channelId, "yd");
        } else if (carrierType == 3) {
            return getChannelSideModelId(modelId, channelId, "lt");
        } else if (carrierType == 4) {
            return getChannelSideModelId(modelId, channelId, "dx");
        }
        return null;
    }

    //**彩信*****************************************************************************************************************************************************************

}
