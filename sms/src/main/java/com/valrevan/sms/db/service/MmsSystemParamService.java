/*
 * Serves system parameters from an in-memory list of VoiceSystemParam, injected at startup and
 * kept current by addParam, reloadParam and deleteParam. Lookups scan the list by name and return
 * the first match or the caller's default. Four getters cache a parsed value on first use.
 * reloadParam clears the cache tied to the name it reloads, so the next getter call reads the new
 * value.
 */
package com.valrevan.sms.db.service;

import com.valrevan.sms.common.Constant;
import com.valrevan.sms.db.dao.VoiceSystemParamDao;
import com.valrevan.sms.db.domain.VoiceSystemParam;

import java.util.ArrayList;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MmsSystemParamService {
	private static final Logger log = LoggerFactory.getLogger(MmsSystemParamService.class);
	/**
	 * Not required, so this stays null when no such list bean exists; every lookup iterates it.
	 */
	@Autowired(required = false)
	private ArrayList<VoiceSystemParam> voiceSystemParamList;


	@Autowired
	private VoiceSystemParamDao systemParamDao;
	/**
	 * Null means not read yet; reloadParam resets these caches.
	 */
	private Integer maxContentLength = null;
	private String tdValue = null;

	/**
	 * These stay null while the parameter is absent, so their getter searches the list again on
	 * each call.
	 */
	private Set<String> overallAllowIpSet = null;
	private Set<String> gatewayNetIps = null;

	/**
	 * 获取最大短信内容长度值
	 * @return
	 */
	public int getMaxContentLength(){
		if (maxContentLength == null){
			// Falls back to Constant.CHINESE_MAX_LENGTH when the parameter is missing or not an
			// integer.
			maxContentLength = getIntegerParamValue("Interface.UserMaxSmsContextLength", Constant.CHINESE_MAX_LENGTH);
		}
		return maxContentLength;
	}

	/**
	 * 获取td值
	 * @return
	 */
	public String getTdValue(){
		if (tdValue == null){
			tdValue = getStringParamValue("TdKey", "TD");
		}
		return tdValue;
	}

	/**
	 * 获取 gatewayHttpNetIpSet
	 * @return
	 */
	public Set<String> getGatewayHttpNetIpSet(){
		if(gatewayNetIps == null){
			String gatewayNetIp =getStringParamValue("Gateway.Http.NetIp", null);
			if (gatewayNetIp != null){
				// Splits on commas without trimming, so a value "a, b" yields "a" and " b".
				gatewayNetIps = Stream.of(gatewayNetIp.split(",")).collect(Collectors.toSet());
			}
		}
		return gatewayNetIps;
	}
	/**
	 * 获取文本参数值
	 * @param key
	 * @param defaultValue
	 * @return
	 */
	public String getStringParamValue(String key,String defaultValue){
		for (VoiceSystemParam param : voiceSystemParamList) {
			if(param.getPrmName().equals(key)){
				return param.getPrmValue();
			}
		}
		return defaultValue;
	}

	/**
	 * 获取int型参数值
	 * @param key
	 * @param defaultValue
	 * @return
	 */
	public Integer getIntegerParamValue(String key,int defaultValue){
		// Any exception, such as a value that does not parse, returns defaultValue. The scan stops
		// there, so a later entry with the same name is not tried.
		try {
			for (VoiceSystemParam param : voiceSystemParamList) {
				if(param.getPrmName().equals(key)){
					return Integer.parseInt(param.getPrmValue());
				}
			}
		}catch (Exception e){}

		return defaultValue;
	}

	public void deleteParam(int id){
		int index = 0;
		// index ends at the list size when no id matches, and then nothing is removed.
		for (VoiceSystemParam param : voiceSystemParamList){
			if (param.getId() == id){
				break;
			}
			index ++;
		}
		if (index < voiceSystemParamList.size()){
			log.info("删除系统参数：id = {}",id);
			voiceSystemParamList.remove(index);
		}
	}

	/**
	 * 获取总白名单设置
	 * @return
	 */
	public Set<String> getOverallAllowIpsSet(){
		if (overallAllowIpSet == null){
			String overallAllowIps = getStringParamValue("Gateway.Overall.Allow.IP",null);
			if (overallAllowIps != null){
				overallAllowIpSet = Stream.of(overallAllowIps.split(",")).collect(Collectors.toSet());
			}
		}
		return overallAllowIpSet;
	}

	/**
	 * 重新读取指定参数
	 * @param id
	 */
	public void reloadParam(int id){
		// Returns without any change when the id is no longer in the database.
		VoiceSystemParam param = systemParamDao.findOne(id);
		if (param == null)
			return;
		// Copies the stored fields onto the cached object; a parameter not yet in the list is left
		// out, which addParam covers.
		for (VoiceSystemParam temp : voiceSystemParamList){
			if (temp.getId() != id){
				continue;
			}
			log.info("修改系统参数：id = {} name = {} value = {}",param.getId(),param.getPrmName(),param.getPrmValue());
			temp.setPrmName(param.getPrmName());
			temp.setPrmType(param.getPrmType());
			temp.setPrmValue(param.getPrmValue());
			/**
			 * 内容长度限制
			 */
			if (param.getPrmName().equals("Interface.UserMaxSmsContextLength")){
				maxContentLength = null;
			}
			/**
			 * td值换
			 */
			if (param.getPrmName().equals("TdKey")){
				tdValue = null;
			}
			/**
			 * 总白名单
			 */
			if (param.getPrmName().equals("Gateway.Overall.Allow.IP")){
				  overallAllowIpSet = null;
			}
			if (param.getPrmName().equals("Gateway.Http.NetIp")){
				gatewayNetIps = null;
			}
			break;
		}
	}

	/**
	 * 添加新的系统参数
	 * @param id
	 */
	public void addParam(int id){
		// Appends without checking for an entry with the same id or name; name lookups then return
		// the earliest one.
		VoiceSystemParam param = systemParamDao.findOne(id);
		if (param != null){
			log.info("新增系统参数：id = {} name = {} value = {}",param.getId(),param.getPrmName(),param.getPrmValue());
			voiceSystemParamList.add(param);
		}
	}
}
