/*
 * Copies one account's records from the database services into the Redis-side services, one method
 * per kind of data: account settings, signature-to-extend pairs, big-account signature maps,
 * templates, and white and black phone lists. Every loader first resolves the account by name
 * through spInfoService or userService, and makes no write when that lookup returns null. Values
 * are flattened into string maps or string sets before they are handed to the Redis service, and
 * the getStringValue overloads supply defaults for null fields. spInfoFromDbToRedis and the
 * two-argument bigAccountFromDbToRedis also call spTemplateFromDbToRedis when the account's
 * template key is missing.
 */
package com.valrevan.sms.core.service;

import com.valrevan.sms.common.utils.MD5Util;
import com.valrevan.sms.db.domain.BalanceReminder;
import com.valrevan.sms.db.domain.BlackPhone;
import com.valrevan.sms.db.domain.InterSmsPriceDetail;
import com.valrevan.sms.db.domain.SpAccount;
import com.valrevan.sms.db.domain.SpInfo;
import com.valrevan.sms.db.domain.SpInfoDetail;
import com.valrevan.sms.db.domain.SpSetting;
import com.valrevan.sms.db.domain.SpTemplate;
import com.valrevan.sms.db.domain.User;
import com.valrevan.sms.db.domain.UserCompany;
import com.valrevan.sms.db.domain.WhitePhone;
import com.valrevan.sms.db.service.BalanceReminderService;
import com.valrevan.sms.db.service.BlackPhoneService;
import com.valrevan.sms.db.service.InterSmsPriceDetailService;
import com.valrevan.sms.db.service.SpChargeService;
import com.valrevan.sms.db.service.SpInfoDetailService;
import com.valrevan.sms.db.service.SpInfoService;
import com.valrevan.sms.db.service.SpSettingService;
import com.valrevan.sms.db.service.SpTemplateService;
import com.valrevan.sms.db.service.UserCompanyService;
import com.valrevan.sms.db.service.WhitePhoneService;
import com.valrevan.sms.redis.service.TemplateService;
import com.valrevan.sms.redis.service.UserService;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service
public class DbToRedis {

    private static final Logger log = LoggerFactory.getLogger(DbToRedis.class);

    /**
     * Redis-side user store that takes every write here except template contents, which go through
     * redisTemplateService.
     */
    @Autowired
    private UserService redisUserService;
    @Autowired
    private SpInfoService spInfoService;
    @Autowired
    private SpInfoDetailService spInfoDetailService;
    @Autowired
    private SpSettingService spSettingService;
    /**
     * Database user service, written fully qualified because the imported Redis UserService
     * already holds the short name.
     */
    @Autowired
    private com.valrevan.sms.db.service.UserService userService;
    @Autowired
    private SpChargeService spChargeService;
    @Autowired
    private UserCompanyService userCompanyService;
    @Autowired
    private SpTemplateService spTemplateService;
    @Autowired
    private TemplateService redisTemplateService;
    @Autowired
    private WhitePhoneService whitePhoneService;
    @Autowired
    private BlackPhoneService blackPhoneService;
    @Autowired
    private BalanceReminderService  balanceReminderService;
    @Autowired
    private  InterSmsPriceDetailService interSmsPriceDetailService;



    /**
     * Builds a signature-to-extend map from the account's detail rows. When two rows share a
     * signature, the later row's extend wins. No call is made when the account is unknown or has
     * no detail rows.
     */
    public void extendFromDbToRedis(String spAccount){
        SpInfo spInfo = spInfoService.findByAccountName(spAccount);
        if(spInfo != null){
            List<SpInfoDetail> spInfoDetails = spInfoDetailService.findBySpInfoId(spInfo.getId());
            Map<String,String> extendMap = new HashMap<String, String>();
            for(SpInfoDetail spInfoDetail:spInfoDetails){
                extendMap.put(spInfoDetail.getSignature(), spInfoDetail.getExtend());
            }
            if(extendMap.size() > 0){
                redisUserService.setExtend(spAccount, extendMap);
            }
        }


    }



    /**
     * Returns false only when no account has this name. Otherwise it writes the flattened settings
     * hash, then the related corp, price and template entries, and returns true. Fields come from
     * lookups keyed by the account id (setting, charge account, balance reminder) and by its user
     * id. Of these lookups, only the balance reminder is checked for null.
     */
    public boolean spInfoFromDbToRedis(String spAccount) {
        SpInfo spInfoTemp = spInfoService.findByAccountName(spAccount);
        if(spInfoTemp != null){
            SpSetting spSetting = spSettingService.findById(spInfoTemp.getId());
            User userTemp = userService.findById(spInfoTemp.getUserId());
            SpAccount spAccout = spChargeService.findBySpId(spInfoTemp.getId());
            BalanceReminder balanceReminder = balanceReminderService.findBySpId(spInfoTemp.getId());
            Map<String,String> spInfoMap = new HashMap<String, String>();
            spInfoMap.put("name", spInfoTemp.getAccountName());
            spInfoMap.put("password", spInfoTemp.getPassword());
            // Stores the uppercased MD5Util result over the UTF-8 password bytes. If the encoding
            // step threw, the field would be missing, because the exception is only printed.
            try {
                spInfoMap.put("passwordMD5", MD5Util.md5(spInfoTemp.getPassword().getBytes("utf-8")).toUpperCase());
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            spInfoMap.put("id", getStringValue(spInfoTemp.getId()));
            spInfoMap.put("status", getStringValue(spInfoTemp.getSpThroughStatus()));
            spInfoMap.put("returnType", getStringValue(spSetting.getReturnType().intValue()));
            spInfoMap.put("corpId", getStringValue(spInfoTemp.getExtend(),""));
            spInfoMap.put("signature", getStringValue(spInfoTemp.getSignature(),""));
            spInfoMap.put("ip", getStringValue(spInfoTemp.getIp(),""));
            spInfoMap.put("spName", getStringValue(spInfoTemp.getSpName(),""));
            // Null fields fall back to fixed string defaults. For example, a null weight level is
            // stored as "3" and a null same-number limit (phoneCount) as "5".
            spInfoMap.put("priority", getStringValue(spSetting.getWeightLevel(),"3"));
            spInfoMap.put("isMulti", getStringValue(spInfoTemp.getIsmulti()));
            spInfoMap.put("userAccount", getStringValue(userTemp.getAccountName(),""));
            spInfoMap.put("groupId",String.valueOf(spSetting.getChannelGroupId()));
            spInfoMap.put("phoneCount",getStringValue(spSetting.getSameMdnMaxNum(),"5"));
            spInfoMap.put("isAuditWord",getStringValue(spInfoTemp.getIsAuditWord()));
            spInfoMap.put("minSendTotal",getStringValue(spSetting.getMinSendTotal().intValue()));
            spInfoMap.put("unsend",getStringValue(spAccout.getLeftoverNum()));
            spInfoMap.put("deductionType",getStringValue(spSetting.getDeductionType(),"0"));
            spInfoMap.put("isUseBlackList",getStringValue(spInfoTemp.getIsUseBlacklist()));
            spInfoMap.put("isValidaBome",getStringValue(spSetting.getIsValidBome().intValue()));
            spInfoMap.put("isTemplateSend",getStringValue(spInfoTemp.getIsTempleteSend(),"1"));
            spInfoMap.put("spAuditNumber",getStringValue(spSetting.getSpAuditNumber(),"1"));
            spInfoMap.put("is_men_sensitive", getStringValue(spInfoTemp.getIsMenSensitive(),"1"));
            spInfoMap.put("masssend", getStringValue(spInfoTemp.getMasssend(),"10"));
            // Report and reply URLs are added only when non-empty, so an unset URL leaves the
            // field absent from the hash rather than holding an empty string.
            if(!StringUtils.isEmpty(spInfoTemp.getReportUrl())){
                spInfoMap.put("reportUrl", String.valueOf(spInfoTemp.getReportUrl()));
            }
            if(!StringUtils.isEmpty(spInfoTemp.getReplyUrl())){
                spInfoMap.put("replyUrl",String.valueOf(spInfoTemp.getReplyUrl()));
            }
            spInfoMap.put("joinNumber", getStringValue(spSetting.getJoinNumber(),""));
            spInfoMap.put("corpIdCutNum", getStringValue(spSetting.getCorpIdCutNum(),"0"));//拆分向导拦截的位数
            spInfoMap.put("receiveMode", getStringValue(spSetting.getReceiveMode(), "1"));//回执的接收模式 1：长连接模式，2：HTTP推送模式
            spInfoMap.put("spServiceType", getStringValue(spInfoTemp.getSpServiceType(),"1"));
            spInfoMap.put("contentType",getStringValue(spSetting.getContentType().intValue()));
            // Reminder fields appear only for accounts that have a balance reminder row.
            if(balanceReminder != null){
                spInfoMap.put("reminderBalance", getStringValue(balanceReminder.getBalance()));
                spInfoMap.put("reminderPhone",getStringValue(balanceReminder.getReminderPhone(),""));
            }
            spInfoMap.put("appYzmLimitCount",getStringValue(spInfoTemp.getAppYzmLimitCount(),"0"));
            spInfoMap.put("limitAllYzmCount",getStringValue(spInfoTemp.getLimitAllYzmCount(),"0"));
            spInfoMap.put("assignRate",getStringValue(spInfoTemp.getAssignRate(),""));
            spInfoMap.put("screenCount",getStringValue(spInfoTemp.getScreenCount(),"0"));
            spInfoMap.put("submitSuccessRate",getStringValue(spInfoTemp.getSpSubmitSuccessRate(),"0"));
            spInfoMap.put("sendSuccessRate",getStringValue(spInfoTemp.getSpSendSuccessRate(),"0"));
            spInfoMap.put("statisticalTimeLength",getStringValue(spInfoTemp.getSpStatisticalTimeLength(),"0"));
            // Unset CMPP limits default to 5 for max connections and 400 for tps.
            spInfoMap.put("cmpp_max_connect",getStringValue(spInfoTemp.getCmppMaxConnect(),"5"));
            spInfoMap.put("cmpp_tps",getStringValue(spInfoTemp.getCmppTps(),"400"));
            // The settings hash is written before any corp mapping or price entry, so it is
            // already stored if a later step throws.
            redisUserService.setSpInfo(spAccount, spInfoMap);
            // Registers the account's own extend as a corp id that points back to this account. A
            // null or empty extend is skipped.
            if(spInfoTemp.getExtend() !=null && spInfoTemp.getExtend().length() > 0){
                redisUserService.setSpCorp(spInfoTemp.getExtend(),spAccount);
            }
            // Accounts with isMulti 1 also register each detail row's extend against the same
            // account.
            if(spInfoTemp.getIsmulti() ==1){
                List<SpInfoDetail> spInfoDetails = spInfoDetailService.findBySpInfoId(spInfoTemp.getId());
                for(SpInfoDetail spInfoDetail:spInfoDetails){
                    redisUserService.setSpCorp(spInfoDetail.getExtend(),spAccount);
                }
            }

            // Only service type 2 loads per-country prices. priceMap is keyed by country code
            // alone, while allPriceMap uses code-shortName; a code C with short name S gives the
            // key "C-S". Two rows that share a code overwrite each other in priceMap but stay
            // separate in allPriceMap.
            if(spInfoTemp.getSpServiceType() != null && spInfoTemp.getSpServiceType() == 2){
                List<InterSmsPriceDetail> list = interSmsPriceDetailService.findBySpAccountName(spAccount);
                if(list != null && list.size() > 0){
                    Map<String,String> priceMap = new HashMap<String, String>();
                    Map<String,String> allPriceMap = new HashMap<String, String>();
                    for (InterSmsPriceDetail interSmsPriceDetail : list){
                        priceMap.put(interSmsPriceDetail.getCountryCode(),String.valueOf(interSmsPriceDetail.getPrice()));
                        allPriceMap.put(interSmsPriceDetail.getCountryCode()+"-"+interSmsPriceDetail.getCountryShortName(),String.valueOf(interSmsPriceDetail.getPrice()));
                    }
                    redisUserService.setInterPrice(spAccount,priceMap);
                    redisUserService.setAllInterPrice(spAccount,allPriceMap);
                }
            }

            // Templates are loaded only when this key is absent, so an existing key is not
            // refreshed here. Calling spTemplateFromDbToRedis directly forces a reload.
            String key = String.format("SMS.USER-%s-TEMPLATE", spAccount);
            if(!redisUserService.isExistKey(key))
               spTemplateFromDbToRedis(spAccount);
            return true;
        }else{
            return false;
        }


    }

    /**
     * Builds the big-account hash from the user id, the stored password as read (not hashed here),
     * and the company name or an empty string. It adds one entry per online sub-account, mapping
     * its signature to its account name. Sub-accounts without a signature are left out, and among
     * duplicate signatures the last one listed wins.
     */
    public void  bigAccountFromDbToRedis(String accountName){
        User userTemp = userService.findByAccountName(accountName);
        if(userTemp !=null){
            UserCompany  company = userCompanyService.findById(userTemp.getId());
            List<SpInfo> spInfos = spInfoService.findOnLine(userTemp.getId());
            Map<String,String>  bigUserMap = new HashMap<String, String>();
            bigUserMap.put("userId", String.valueOf(userTemp.getId()));
            bigUserMap.put("passwordMD5", getStringValue(userTemp.getPassword(),""));
            bigUserMap.put("company",company != null?getStringValue(company.getCompany(),""):"");
            for (SpInfo spInfoTemp : spInfos){
                if(spInfoTemp.getSignature() != null){
                    bigUserMap.put(spInfoTemp.getSignature(), spInfoTemp.getAccountName());
                }

            }
            redisUserService.setBigAccount(accountName,bigUserMap);
        }

    }

    /**
     * Builds the same hash as the one-argument overload. Afterwards, when spAccount is non-null,
     * it also loads that account's templates if their key is missing.
     */
    public void  bigAccountFromDbToRedis(String accountName,String spAccount){
        User userTemp = userService.findByAccountName(accountName);
        if(userTemp !=null){
            UserCompany  company = userCompanyService.findById(userTemp.getId());
            List<SpInfo> spInfos = spInfoService.findOnLine(userTemp.getId());
            Map<String,String>  bigUserMap = new HashMap<String, String>();
            bigUserMap.put("userId",String.valueOf(userTemp.getId()));
            bigUserMap.put("passwordMD5",getStringValue(userTemp.getPassword(),""));
            bigUserMap.put("company",company != null?getStringValue(company.getCompany(),""):"");
            for (SpInfo spInfoTemp : spInfos){
                if(spInfoTemp.getSignature() != null){
                    bigUserMap.put(spInfoTemp.getSignature(),spInfoTemp.getAccountName());
                }

            }
            redisUserService.setBigAccount(accountName,bigUserMap);
            if(spAccount != null){
                String key = String.format("SMS.USER-%s-TEMPLATE", spAccount);
                if(!redisUserService.isExistKey(key))
                    spTemplateFromDbToRedis(spAccount);
            }

        }

    }

    /**
     * Maps each template id, as a string, to its content. Nothing is written when the account is
     * unknown or the query returns no templates. The map is stored under the account name read
     * from the database row, not under the argument.
     */
    public void spTemplateFromDbToRedis(String spAccount) {
        SpInfo spInfo = spInfoService.findByAccountName(spAccount);
        if(spInfo != null){
            List<SpTemplate> spTemplates = spTemplateService.findSpTemplates(spInfo.getId(),0,1);
            if(spTemplates !=null && spTemplates.size() > 0){
                Map<String,String>  spTemplateMap = new HashMap<String, String>();
                for(SpTemplate spTemplate: spTemplates){
                    spTemplateMap.put(String.valueOf(spTemplate.getId()),spTemplate.getContent());
                }
                redisTemplateService.setAppTemplate(spInfo.getAccountName(),spTemplateMap);
            }
        }



    }

    /**
     * Collects the account's whitelisted numbers into a set, so duplicates collapse, and writes it
     * as the SMS whitelist. An account with no rows still gets an empty set written. The set is
     * returned even for an unknown account, in which case it is empty and nothing is written.
     */
    public Set<String> spWhitePhoneFromDbToRedis (String spAccount) {
        SpInfo spInfo = spInfoService.findByAccountName(spAccount);
        Set<String> whitePhoneSet = new HashSet<String>();
        if (spInfo != null) {
            List<WhitePhone> whitePhoneList = whitePhoneService.findBySpId(spInfo.getId());
            for (WhitePhone whitePhone : whitePhoneList) {
                whitePhoneSet.add(whitePhone.getMdn());
            }
            redisUserService.setUserWhiteList(spAccount, whitePhoneSet);
        }
        return whitePhoneSet;
    }


    /**
     * Reads the same white-phone rows as spWhitePhoneFromDbToRedis but writes them as the voice
     * whitelist, and returns the set the same way.
     */
    public Set<String> spVoiceWhitePhoneFromDbToRedis (String spAccount) {
        SpInfo spInfo = spInfoService.findByAccountName(spAccount);
        Set<String> whitePhoneSet = new HashSet<String>();
        if (spInfo != null) {
            List<WhitePhone> whitePhoneList = whitePhoneService.findBySpId(spInfo.getId());
            for (WhitePhone whitePhone : whitePhoneList) {
                whitePhoneSet.add(whitePhone.getMdn());
            }
            redisUserService.setUserVoiceWhiteList(spAccount, whitePhoneSet);
        }
        return  whitePhoneSet;
    }

    /**
     * Writes the account's black-phone numbers as a set. An account with no rows still gets an
     * empty set written, while an unknown account produces no call.
     */
    public void blackListDbToRedis (String spAccount) {
        SpInfo spInfo = spInfoService.findByAccountName(spAccount);
        if (spInfo != null) {
            List<BlackPhone> blackPhoneList = blackPhoneService.getSpBlackPhone(spInfo.getId());
            Set<String> blackPhoneSet = new HashSet<String>();
            for (BlackPhone blackPhone : blackPhoneList) {
                blackPhoneSet.add(blackPhone.getMdn());
            }
            redisUserService.setUserBlackList(spAccount,blackPhoneSet);
        }
    }
    /**
     * These overloads turn field values into hash strings. The boxed and String versions return
     * defaultValue only for null, so an empty String passes through unchanged, while the Integer 7
     * becomes "7".
     */
    public String getStringValue(int value){
        return String.valueOf(value);
    }
    public String getStringValue(Integer value,String defaultValue){
        if(value == null){
            return defaultValue;
        }else{
            return String.valueOf(value);
        }
    }
    public String getStringValue(String value,String defaultValue){
        if(null == value){
            return defaultValue;
        }else{
            return value;
        }

    }
    public String getStringValue(Double value,String defaultValue){
        if(value == null){
            return defaultValue;
        }else{
            return String.valueOf(value);
        }

    }
    public String getStringValue(Float value,String defaultValue){
        if(value == null){
            return defaultValue;
        }else{
            return String.valueOf(value);
        }

    }

    /**
     * MMS counterpart of the white-phone loaders: it reads the same rows and returns the same set,
     * but writes through setUserMmsWhiteList.
     */
    public Set<String> spMmsWhitePhoneFromDbToRedis (String spAccount) {
        SpInfo spInfo = spInfoService.findByAccountName(spAccount);
        Set<String> whitePhoneSet = new HashSet<String>();
        if (spInfo != null) {
            List<WhitePhone> whitePhoneList = whitePhoneService.findBySpId(spInfo.getId());
            for (WhitePhone whitePhone : whitePhoneList) {
                whitePhoneSet.add(whitePhone.getMdn());
            }
            redisUserService.setUserMmsWhiteList(spAccount, whitePhoneSet);
        }
        return whitePhoneSet;
    }
}
