/*
 * Serves system parameters from an in-memory list of SystemParam rows, and caches the parsed
 * values of selected keys in fields. Every lookup scans the list in order and takes the first
 * entry whose name equals the key; if none matches, it returns a default supplied by the caller.
 * The typed getters fill their cache on the first call, using null or -1 to mean "not yet loaded",
 * and they turn comma-separated values into sets. addParam, reloadParam and deleteParam change the
 * list by id, reading rows through the DAO. reloadParam also clears the cache tied to the updated
 * name, so the next getter call reads the list again.
 */
package com.valrevan.sms.db.service;

import com.valrevan.sms.common.Constant;
import com.valrevan.sms.db.dao.SystemParamDao;
import com.valrevan.sms.db.domain.SystemParam;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class SystemParamService {

    private static final Logger log = LoggerFactory.getLogger(SystemParamService.class);
    /**
     * This is the shared, mutable store that every lookup reads and that the add, reload and
     * delete methods edit in place. With required=false, Spring leaves it null when the context
     * holds no matching ArrayList bean.
     */
    @Autowired(required = false)
    private ArrayList<SystemParam> systemParamList;

    @Autowired
    private SystemParamDao systemParamDao;
    /**
     * The boxed caches use null to mean not loaded. For the set and string caches, a key that is
     * absent leaves the cache null, so each call repeats the scan until the key exists.
     */
    private Integer maxContentLength = null;
    private Boolean sendStat = null;
    private Set<String> tdValue = null;
    private Set<String> gatewayNetIps = null;
	
	private Set<String> overallAllowIpSet = null;
	
    /**
     * -1 marks an int cache as not loaded. If the stored value is itself -1, every call scans the
     * list again.
     */
    private int platformMaxAuditNum = -1;
    
    private int yzmAllPhoneCount = -1;
    
    /**
     * 白名单每日可发送最大数量
     */
    private int whiteDaySendCount = -1;
    
    private Boolean templateSendStat=null;
    
    /**
     * 需要进行信用卡过滤的SP
     */
    private Set<String> creditCardSpSet = null;
    
    /**
     * 8通道需要过滤的移动号段
     */
    private String channelId8ChargeMobile = null;
    
    /**
     * 342通道需要过滤的移动号段
     */
    private String channelId342ChargeMobile = null;
    
    /**
     * 需要进行大额支付过滤的SP
     */
    private Set<String> largeAmountBlackSpSet = null;
    
    /**
     * 0108需要替换的通道列表
     */
    private Set<String> db0108ChannelSet = null;
    
    /**
     * 0108需要替换的SP列表
     */
    private Set<String> db0108SpSet = null;
    
    /**
     * 需要过滤的剩余话费支付的SP
     */
    private Set<String> deductionAmountSpSet = null;
    
    /**
     * 需要过滤的剩余话费支付的SP以及对应过滤比率
     */
    private Set<String> deductionAmountSpRateSet = null;
    
    /**
     * 限制发送的用户地区信息
     */
    private Set<String> limitCitySet = null;
    
    /**
     * 需要调用中国平安风控的SP
     */
    private Set<String> zhongGuoPingAnSpSet = null;
    
    /**
     * 是否使用第三方黑名单服务
     */
    private String thirdBlackService = null;
    
    /**
     * 需要进行第三方黑名单查询的SP
     */
    private Set<String> thirdBlackSpSet = null;
    
    /**
     * 需要进行高投诉率判断的SP
     */
    private Set<String> highComplainSpSet = null;
    
    /**
     * 需要进行地区限制的SP
     */
    private Set<String> limitCitySpSet = null;
    
    /**
     * 企业开关
     */
    private String corpSwitch = null;
    
    /**
     * 需要过滤的厂商
     */
    private String blackFactory = null;
    
    /**
     * 需要查询第三方黑名单的SP单独厂商列表
     */
    private Set<String> thirdBlackSpAndFactorySet = null;
    
    /**
     * 需要过滤的刷单地区
     */
    private Set<String> stealFreshCitySet = null;
    
    /**
     * 需要过滤的刷单地区对应的SP
     */
    private Set<String> stealFreshCitySpSet = null;

    /**
     * Reads the key once and caches it. A missing or non-integer value yields
     * Constant.CHINESE_MAX_LENGTH. Only reloadParam, acting on this key, clears the cache.
     */
    public int getMaxContentLength() {
        if (maxContentLength == null) {
            maxContentLength = getIntegerParamValue("Interface.UserMaxSmsContextLength", Constant.CHINESE_MAX_LENGTH);
        }
        return maxContentLength;
    }

    /**
     * Goes through getBooleanParamValue, so only a stored value that parses to 1 gives true, while
     * 0 or 2 give false. A missing or unparsable value falls back to true here.
     */
    public boolean isSendStat() {
        if (sendStat == null) {
            sendStat = getBooleanParamValue("Channel.Send.Stat", true);
        }
        return sendStat;
    }



    /**
     * Splits on commas without trimming, so "a, b" yields {"a", " b"}, and duplicate entries
     * collapse into one. Returns null while the key is absent.
     */
    public Set<String> getGatewayHttpNetIpSet() {
        if (gatewayNetIps == null) {
            String gatewayNetIp = getStringParamValue("Gateway.Http.NetIp", null);
            if (gatewayNetIp != null) {
                gatewayNetIps = Stream.of(gatewayNetIp.split(",")).collect(Collectors.toSet());
            }
        }
        return gatewayNetIps;
    }

	/**
	 * Parses the same way as the gateway IP set and returns null when Gateway.Overall.Allow.IP is
	 * missing.
	 */
	public Set<String> getOverallAllowIpsSet() {
		if (overallAllowIpSet == null) {
			String overallAllowIps = getStringParamValue("Gateway.Overall.Allow.IP", null);
            if (overallAllowIps != null) {
            	overallAllowIpSet = Stream.of(overallAllowIps.split(",")).collect(Collectors.toSet());
            }
		}
		return overallAllowIpSet;
	}

    /**
     * Defaults to 10 when the key is missing or its value is not an integer. reloadParam resets
     * the cache to -1.
     */
    public int getPlatformMaxAuditNum(){
        if (platformMaxAuditNum == -1) {
            platformMaxAuditNum = getIntegerParamValue("Gateway.Platform.Max.Audit", 10);
        }
        return platformMaxAuditNum;
    }
    
    /**
     * Unlike the other set getters, this one does not return null: a missing TdKey falls back to
     * "TD", giving {"TD"}. Duplicates collapse, so "TD,TD,X" gives {"TD", "X"}.
     */
    public Set<String> getTdValue() {
        if (tdValue == null) {
            tdValue = new HashSet<>();
            String tdStrValue = getStringParamValue("TdKey", "TD");
            String[] values = tdStrValue.split(",");
            for (String value : values) {
                tdValue.add(value);
            }
        }
        return tdValue;
    }

    /**
     * A linear, case-sensitive scan where the first exact name match wins. If that entry's value
     * is null, null is returned rather than the default.
     */
    public String getStringParamValue(String key, String defaultValue) {
        for(SystemParam param : systemParamList){
            if(param.getPrmName().equals(key)){
                return param.getPrmValue();
            }
        }
        return defaultValue;
    }

    /**
     * The try covers the whole scan. A matching value that is not an integer, such as "12a",
     * therefore returns the default without looking at later entries of the same name.
     */
    public Integer getIntegerParamValue(String key, int defaultValue){
        try{
            for(SystemParam param : systemParamList){
                if(param.getPrmName().equals(key)){
                    return Integer.parseInt(param.getPrmValue());
                }
            }
        }catch (Exception e){
            /* Do nothing */
        }
        return defaultValue;
    }

    /**
     * Parses the value as an integer and compares it with 1. "1" gives true, "0" or "2" give
     * false, and "true" fails to parse and yields the default.
     */
    public Boolean getBooleanParamValue(String key, boolean defaultValue){
        try{
            for(SystemParam param : systemParamList){
                if(param.getPrmName().equals(key)){
                    return Integer.parseInt(param.getPrmValue()) == 1;
                }
            }
        }catch (Exception e){
            /* Do nothing */
        }
        return defaultValue;
    }

    /**
     * Counts up to the position of the entry with this id. Example: with ids [5, 7, 9], id 7 gives
     * index 1 and that entry is removed; id 4 leaves index at 3, equal to the size, so nothing is
     * removed.
     */
    public void deleteParam(int id) {
        int index = 0;
        for(SystemParam param : systemParamList){
            if(param.getId() == id){
                break;
            }
            index++;
        }
        // Removing after the loop, by int index, keeps the list unmodified during the for-each.
        // Removing inside the loop would throw ConcurrentModificationException.
        if(index < systemParamList.size()){
            log.info("删除系统参数：id = {}", id);
            systemParamList.remove(index);
        }
    }

    /**
     * Refreshes an entry that is already in the list from the database. If the row is gone, or no
     * list entry has this id, nothing changes, so new rows must go through addParam instead.
     */
    public void reloadParam(int id) {
        SystemParam param = systemParamDao.findOne(id);
        if(param == null){
            return;
        }
        for(SystemParam temp : systemParamList){
            if(temp.getId() == id){
                log.info("修改系统参数：id = {} name = {} value = {}", param.getId(), param.getPrmName(), param.getPrmValue());
                // Copies the fields onto the existing object instead of replacing it, so every
                // holder of that entry sees the new values.
                temp.setPrmName(param.getPrmName());
                temp.setPrmType(param.getPrmType());
                temp.setPrmValue(param.getPrmValue());
                // Each check clears the cache for the updated name, so that getter reads the list
                // again on its next call. Any new cached key needs a matching reset in this chain,
                // or it keeps serving the old value.
                if(param.getPrmName().equals("Interface.UserMaxSmsContextLength")){
                    maxContentLength = null;
                }
                if(param.getPrmName().equals("Channel.Send.Stat")){
                    sendStat = null;
                }
                if(param.getPrmName().equals("TdKey")){
                    tdValue = null;
                }
                if(param.getPrmName().equals("Gateway.Http.NetIp")){
                    gatewayNetIps = null;
                }
                if(param.getPrmName().equals("Gateway.Platform.Max.Audit")){
                    platformMaxAuditNum = -1;
                }
                //白名单IP配置
               if ("Gateway.Overall.Allow.IP".equals(param.getPrmName())) {
					overallAllowIpSet = null;
				}
                
                if(param.getPrmName().equals("Yzm.All.Phone.Count")){
                	yzmAllPhoneCount = -1;
                }
                if (param.getPrmName().equals("White.Day.Send.Count")) {
        			whiteDaySendCount = -1;
        		}

        		if (param.getPrmName().equals("Template.Send.Stat")) {
        			templateSendStat = null;
        		}
        		
        		if (param.getPrmName().equals("Credit.Card.Sp")) {
        			creditCardSpSet = null;
        		}
        		
        		if (param.getPrmName().equals("ChannelId.8.Charge.Mobile")) {
        			channelId8ChargeMobile = null;
        		}
        		
        		if (param.getPrmName().equals("ChannelId.342.Charge.Mobile")) {
        			channelId342ChargeMobile = null;
        		}
        		
        		if (param.getPrmName().equals("LargeAmount.Black.Sp")) {
        			largeAmountBlackSpSet = null;
        		}
        		
        		if (param.getPrmName().equals("DB:0108.Change.CorpId.Channel")) {
        			db0108ChannelSet = null;
        		}
        		
        		if (param.getPrmName().equals("DB:0108.Change.CorpId.Sp")) {
        			db0108SpSet = null;
        		}
        		
        		if (param.getPrmName().equals("DeductionAmount.Sp")) {
        			deductionAmountSpSet = null;
        		}
        		
        		if (param.getPrmName().equals("DeductionAmount.Sp.Rate")) {
        			deductionAmountSpRateSet = null;
        		}
        		
        		if (param.getPrmName().equals("Limit.City")) {
        			limitCitySet = null;
        		}
        		
        		if (param.getPrmName().equals("ZhongGuo.PingAn.Sp")) {
        			zhongGuoPingAnSpSet = null;
        		}
        		
        		if (param.getPrmName().equals("Third.Black.Service")) {
        			thirdBlackService = null;
        		}
        		
        		if (param.getPrmName().equals("Third.Black.Sp")) {
        			thirdBlackSpSet = null;
        		}
        		
        		if (param.getPrmName().equals("High.Complain.Sp")) {
        			highComplainSpSet = null;
        		}
        		
        		if (param.getPrmName().equals("Limit.City.Sp")) {
        			limitCitySpSet = null;
        		}
        		
        		if (param.getPrmName().equals("Corp.Switch")) {
        			corpSwitch = null;
        		}
        		
        		if (param.getPrmName().equals("Black.Factory")) {
        			blackFactory = null;
        		}
        		
        		if (param.getPrmName().equals("Third.Black.Sp.Factory")) {
        			thirdBlackSpAndFactorySet = null;
        		}
        		
        		if (param.getPrmName().equals("Steal.Fresh.City")) {
        			stealFreshCitySet = null;
        		}
        		
        		if (param.getPrmName().equals("Steal.Fresh.City.Sp")) {
        			stealFreshCitySpSet = null;
        		}
                // Ids are treated as unique, so only the first matching entry is updated.
                break;
            }
        }
    }

    /**
     * Unlike the other lookups, this one trims stored names before comparing, so a name saved with
     * surrounding spaces still matches. The result is rebuilt on every call rather than cached,
     * and it is null when the key is absent or its value is null. For example, "1,2,2" gives {"1",
     * "2"}.
     */
    public Set<String> getResendErrorCode(String paramKey) {
        SystemParam systemParam = null;
        for (SystemParam param : systemParamList) {
            if (param.getPrmName().trim().equals(paramKey)) {
                systemParam = param;
                break;
            }
        }
        if (systemParam != null) {
            if (systemParam.getPrmValue() != null) {
                String[] codes = systemParam.getPrmValue().split(",");
                return Stream.of(codes).collect(Collectors.toSet());
            }
        }
        return null;
    }

    /**
     * Appends the row without checking for an existing entry with the same name or id. Because
     * lookups take the first match, an earlier entry with the same name still wins.
     */
    public void addParam(int id){
        SystemParam param = systemParamDao.findOne(id);
        if(param != null){
            log.info("新增系统参数：id = {} name = {} value = {}", param.getId(), param.getPrmName(), param.getPrmValue());
            systemParamList.add(param);
        }
    }

	/**
	 * Defaults to 50. As with the other int getters, -1 means not yet loaded, and reloadParam
	 * restores -1 for Yzm.All.Phone.Count.
	 */
	public int getYzmAllPhoneCount() {
        if (yzmAllPhoneCount == -1) {
            yzmAllPhoneCount = getIntegerParamValue("Yzm.All.Phone.Count", 50);
        }
        return yzmAllPhoneCount;
    }
	
	 /**
     * 获取白名单每日可发送最大数量
     * @return
     */
    public int getWhiteDaySendCount(){
		// Defaults to 100 when the key is missing or its value is not an integer.
		if (whiteDaySendCount == -1) {
			whiteDaySendCount = getIntegerParamValue("White.Day.Send.Count", 100);
		}
		return whiteDaySendCount;
	}

	/**
	 * Defaults to false, unlike isSendStat, so a missing key leaves it off. Only a stored value
	 * parsing to 1 turns it on.
	 */
	public boolean isTemplateSendStat() {
		if (templateSendStat == null) {
			templateSendStat = getBooleanParamValue("Template.Send.Stat", false);
		}
		return templateSendStat;
	}
	
	/**
	 * 获取需要进行信用卡过滤的SP
	 * @return
	 */
	public Set<String> getCreditCardSpSet() {
		// The set getters from here on share one pattern. On a cache miss they read the raw
		// string, split it on commas without trimming, and cache the set. A missing key leaves the
		// cache null, so null is returned and the next call reads the list again.
		if (creditCardSpSet == null) {
 			String creditCardSps = getStringParamValue("Credit.Card.Sp", null);
 			if (creditCardSps != null) {
 				creditCardSpSet = Stream.of(creditCardSps.split(",")).collect(Collectors.toSet());
 			}
 		}
 		return creditCardSpSet;
	}
	
	/**
	 * 获取8通道需要过滤的移动号段列表
	 * @return
	 */
	public String getChannelId8ChargeMobile() {
		// Kept as the raw string, not split into a set; null when the key is missing.
		if (channelId8ChargeMobile == null) {
			channelId8ChargeMobile = getStringParamValue("ChannelId.8.Charge.Mobile", null);
 		}
 		return channelId8ChargeMobile;
	}
	
	/**
	 * 获取342通道需要过滤的移动号段列表
	 * @return
	 */
	public String getChannelId342ChargeMobile() {
		// Same as the 8 variant but for its own key; reloadParam resets each of the two
		// separately.
		if (channelId342ChargeMobile == null) {
			channelId342ChargeMobile = getStringParamValue("ChannelId.342.Charge.Mobile", null);
 		}
 		return channelId342ChargeMobile;
	}
	
	/**
	 * 获取需要进行大额简易支付过滤的SP
	 * @return
	 */
	public Set<String> getLargeAmountBlackSpSet() {
		if (largeAmountBlackSpSet == null) {
 			String largeAmountBlackSps = getStringParamValue("LargeAmount.Black.Sp", null);
 			if (largeAmountBlackSps != null) {
 				largeAmountBlackSpSet = Stream.of(largeAmountBlackSps.split(",")).collect(Collectors.toSet());
 			}
 		}
 		return largeAmountBlackSpSet;
	}
	
	/**
	 * 获取0108需要替换的通道列表
	 * @return
	 */
	public Set<String> getDb0108ChannelSet() {
		// The key includes the "DB:" prefix and colon, and must match the stored name exactly.
		if (db0108ChannelSet == null) {
 			String db0108Channels = getStringParamValue("DB:0108.Change.CorpId.Channel", null);
 			if (db0108Channels != null) {
 				db0108ChannelSet = Stream.of(db0108Channels.split(",")).collect(Collectors.toSet());
 			}
 		}
 		return db0108ChannelSet;
	}
	
	/**
	 * 获取0108需要替换的SP列表
	 * @return
	 */
	public Set<String> getDb0108SpSet() {
		if (db0108SpSet == null) {
 			String db0108Sps = getStringParamValue("DB:0108.Change.CorpId.Sp", null);
 			if (db0108Sps != null) {
 				db0108SpSet = Stream.of(db0108Sps.split(",")).collect(Collectors.toSet());
 			}
 		}
 		return db0108SpSet;
	}
	
	/**
	 * 获取需要过滤的剩余话费支付的SP
	 * @return
	 */
	public Set<String> getDeductionAmountSpSet() {
		if (deductionAmountSpSet == null) {
 			String deductionAmountSps = getStringParamValue("DeductionAmount.Sp", null);
 			if (deductionAmountSps != null) {
 				deductionAmountSpSet = Stream.of(deductionAmountSps.split(",")).collect(Collectors.toSet());
 			}
 		}
 		return deductionAmountSpSet;
	}
	
	/**
	 * 获取需要过滤的剩余话费支付的SP以及对应过滤比率
	 * @return
	 */
	public Set<String> getDeductionAmountSpRateSet() {
		// Entries are kept as whole strings, so no pairing of SP and rate inside an entry is
		// parsed here.
		if (deductionAmountSpRateSet == null) {
 			String deductionAmountSpRates = getStringParamValue("DeductionAmount.Sp.Rate", null);
 			if (deductionAmountSpRates != null) {
 				deductionAmountSpRateSet = Stream.of(deductionAmountSpRates.split(",")).collect(Collectors.toSet());
 			}
 		}
 		return deductionAmountSpRateSet;
	}
	
	/**
	 * 获取限制发送的用户地区信息
	 * @return
	 */
	public Set<String> getLimitCitySet() {
		// The city values are compared exactly as stored; no trimming or case folding is done.
		if (limitCitySet == null) {
 			String limitCitys = getStringParamValue("Limit.City", null);
 			if (limitCitys != null) {
 				limitCitySet = Stream.of(limitCitys.split(",")).collect(Collectors.toSet());
 			}
 		}
 		return limitCitySet;
	}
	
	/**
	 * 获取需要进行中国平安风控的SP
	 * @return
	 */
	public Set<String> getZhongGuoPingAnSpSet() {
		if (zhongGuoPingAnSpSet == null) {
 			String zhongGuoPingAnSps = getStringParamValue("ZhongGuo.PingAn.Sp", null);
 			if (zhongGuoPingAnSps != null) {
 				zhongGuoPingAnSpSet = Stream.of(zhongGuoPingAnSps.split(",")).collect(Collectors.toSet());
 			}
 		}
 		return zhongGuoPingAnSpSet;
	}
	
	/**
	 * 获取是否使用第三方黑名单服务
	 * @return
	 */
	public boolean isUsedThirdBlackService() {
		// Only the exact string "1" enables the service; " 1", "true" or a missing key give false.
		// When the key is missing the cache stays null, so each call scans the list again.
		if (thirdBlackService == null) {
			thirdBlackService = getStringParamValue("Third.Black.Service", null);
 		}
		if (thirdBlackService == null) {
			return false;
		}
		if (thirdBlackService.equals("1")) {
			return true;
		}
		return false;
	}
	
	/**
	 * 获取需要进行第三方黑名单服务的SP
	 * @return
	 */
	public Set<String> getThirdBlackSpSet() {
		if (thirdBlackSpSet == null) {
 			String thirdBlackSps = getStringParamValue("Third.Black.Sp", null);
 			if (thirdBlackSps != null) {
 				thirdBlackSpSet = Stream.of(thirdBlackSps.split(",")).collect(Collectors.toSet());
 			}
 		}
 		return thirdBlackSpSet;
	}
	
	/**
	 * 获取需要进行高投诉率判断的SP
	 * @return
	 */
	public Set<String> getHighComplainSpSet() {
		if (highComplainSpSet == null) {
 			String highComplainSps = getStringParamValue("High.Complain.Sp", null);
 			if (highComplainSps != null) {
 				highComplainSpSet = Stream.of(highComplainSps.split(",")).collect(Collectors.toSet());
 			}
 		}
 		return highComplainSpSet;
	}
	
	/**
	 * 获取需要进行地区限制的SP
	 * @return
	 */
	public Set<String> getLimitCitySpSet() {
		if (limitCitySpSet == null) {
 			String limitCitySps = getStringParamValue("Limit.City.Sp", null);
 			if (limitCitySps != null) {
 				limitCitySpSet = Stream.of(limitCitySps.split(",")).collect(Collectors.toSet());
 			}
 		}
 		return limitCitySpSet;
	}
	
	/**
	 * 获取企业开关是否开启
	 * @return
	 */
	public boolean isSoftCorp() {
		// Follows the same rule as isUsedThirdBlackService: only an exact "1" counts as on.
		if (corpSwitch == null) {
			corpSwitch = getStringParamValue("Corp.Switch", null);
 		}
		if (corpSwitch == null) {
			return false;
		}
		if (corpSwitch.equals("1")) {
			return true;
		}
		return false;
	}
	
	/**
	 * 获取需要过滤的厂商
	 * @return
	 */
	public String getBlackFactory() {
		if (blackFactory == null) {
			// Defaults to "1" when the key is missing. The cache is therefore filled after the
			// first call, unless the stored value is null.
			blackFactory = getStringParamValue("Black.Factory", "1");
 		}
		return blackFactory;
	}
	
	/**
	 * 获取需要单独查询第三方黑名单的SP及厂商列表
	 * @return
	 */
	public Set<String> getThirdBlackSpAndFactorySet() {
		if (thirdBlackSpAndFactorySet == null) {
 			String thirdBlackSpAndFactorys = getStringParamValue("Third.Black.Sp.Factory", null);
 			if (thirdBlackSpAndFactorys != null) {
 				thirdBlackSpAndFactorySet = Stream.of(thirdBlackSpAndFactorys.split(",")).collect(Collectors.toSet());
 			}
 		}
 		return thirdBlackSpAndFactorySet;
	}
	
	/**
	 * Reset by reloadParam only when the updated name is exactly Steal.Fresh.City.
	 */
	public Set<String> getStealFreshCitySet() {
		if (stealFreshCitySet == null) {
 			String stealFreshCitys = getStringParamValue("Steal.Fresh.City", null);
 			if (stealFreshCitys != null) {
 				stealFreshCitySet = Stream.of(stealFreshCitys.split(",")).collect(Collectors.toSet());
 			}
 		}
 		return stealFreshCitySet;
	}
	
	/**
	 * This key differs from the one above only by the ".Sp" suffix. reloadParam compares names
	 * with equals, so each key resets only its own cache.
	 */
	public Set<String> getStealFreshCitySpSet() {
		if (stealFreshCitySpSet == null) {
 			String stealFreshCitySps = getStringParamValue("Steal.Fresh.City.Sp", null);
 			if (stealFreshCitySps != null) {
 				stealFreshCitySpSet = Stream.of(stealFreshCitySps.split(",")).collect(Collectors.toSet());
 			}
 		}
 		return stealFreshCitySpSet;
	}
}
