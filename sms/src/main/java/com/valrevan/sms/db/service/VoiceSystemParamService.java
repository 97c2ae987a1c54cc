/*
 * Serves system parameters by name from an injected list of VoiceSystemParam, with lazy caches for
 * the maximum content length, the TD key and two comma-separated IP sets. Lookups scan the list in
 * order and return the first entry whose name matches. addParam and reloadParam fetch entries from
 * the database into the list, and deleteParam removes one. reloadParam also clears the cache tied
 * to the parameter's name, so the next getter reads it again.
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
public class VoiceSystemParamService {
	
	private static final Logger log = LoggerFactory.getLogger(VoiceSystemParamService.class);
	
	/**
	 * Every lookup and edit works on this one list.
	 */
	@Autowired(required=false)
	private ArrayList<VoiceSystemParam> voiceSystemParamList;
	
	@Autowired
	private VoiceSystemParamDao systemParamDao;
	
	
	/**
	 * Null means not yet read; reloadParam resets it so the next getter reads the list again.
	 */
	private Integer maxContentLength = null;
	
	private String tdValue = null;
	
	private Set<String> overallAllowIpSet=null;
	
	private Set<String> gatewayNetIps=null;
	
	/**
	 * Falls back to Constant.CHINESE_MAX_LENGTH when the parameter is absent or not an integer.
	 */
	public int getMaxContentLength(){
		if(maxContentLength == null){
			maxContentLength = getIntegerParamValue("Interface.UserMaxSmsContextLength", Constant.CHINESE_MAX_LENGTH);
		}
		
		return maxContentLength;
	}
	
	public String getTdValue(){
		if(tdValue == null){
			tdValue = getStringParamValue("TdKey", "TD");
		}
		return tdValue;
	}
	
	/**
	 * Returns null when the parameter is absent, and the lookup is repeated on each call while the
	 * cache stays null. Entries are split on commas only, so "a, b" gives "a" and " b".
	 */
	public Set<String> getGatewayHttpNetIpSet(){
		if(gatewayNetIps==null){
			String gatewayNetIp = getStringParamValue("Gateway.Http.NetIp",null);
			if(gatewayNetIp!=null){
				gatewayNetIps = Stream.of(gatewayNetIp.split(",")).collect(Collectors.toSet());
			}
			
		}
		return gatewayNetIps;
	}
	
	
	/**
	 * The first entry with a matching name wins, even if its value is null.
	 */
	public String getStringParamValue(String key, String defaultValue)
	{
		for(VoiceSystemParam param : voiceSystemParamList){
			if(param.getPrmName().equals(key)){
				return param.getPrmValue();
			}
		}
		return defaultValue;
	}
	
	/**
	 * A value that fails to parse returns the default without looking at later entries of the same
	 * name.
	 */
	public Integer getIntegerParamValue(String key, int defaultValue){
		try{
			for(VoiceSystemParam param : voiceSystemParamList){
				if(param.getPrmName().equals(key)){
					return Integer.parseInt(param.getPrmValue());
				}
			}
		}catch(Exception e){
			// unparsable values fall back to the default
		}
		return defaultValue;
	}
	
	
	/**
	 * Removes the first entry with this id; cached values built from it are left as they are.
	 */
	public void deleteParam(int id){
		int index=0;
		for(VoiceSystemParam param : voiceSystemParamList){
			if(param.getId()==id){
				break;
			}
			index++;
		}
		if(index<voiceSystemParamList.size()){
			
			log.info("删除系统参数：id = {}",id);
			
			voiceSystemParamList.remove(index);
		}
	}
	
	public Set<String> getOverallAllowIpsSet(){
		if(overallAllowIpSet == null){
			String overallAllowIps = getStringParamValue("Gateway.Overall.Allow.IP", null);
			if(overallAllowIps!=null)
				overallAllowIpSet = Stream.of(overallAllowIps.split(",")).collect(Collectors.toSet());
		}
		return overallAllowIpSet;
	}
	
	public void reloadParam(int id) {
		// Re-reads the parameter from the database; if it is not found there, nothing changes.
		VoiceSystemParam param = systemParamDao.findOne(id);
		if (param == null)
			return;

		for (VoiceSystemParam temp : voiceSystemParamList) {
			if (temp.getId()==id) {
				
				log.info("修改系统参数：id = {} name = {} value = {}",param.getId(),param.getPrmName(),param.getPrmValue());
				
				temp.setPrmName(param.getPrmName());
				temp.setPrmType(param.getPrmType());
				temp.setPrmValue(param.getPrmValue());
				
				// Clearing a cache makes its getter rebuild it from the updated entry on the next
				// call.
				if(param.getPrmName().equals("Interface.UserMaxSmsContextLength")){
					maxContentLength = null;
				}
				
				if(param.getPrmName().equals("TdKey")){
					tdValue = null;
				}
				
				if(param.getPrmName().equals("Gateway.Overall.Allow.IP")){
					overallAllowIpSet=null;
				}
				if(param.getPrmName().equals("Gateway.Http.NetIp")){
					gatewayNetIps=null;
				}
				break;
			}
		}

	}

	/**
	 * Appends the parameter fetched from the database; if an earlier entry has the same name, that
	 * entry still wins lookups.
	 */
	public void addParam(int id) {
		VoiceSystemParam param = systemParamDao.findOne(id);
		if (param != null) {
			
			log.info("新增系统参数：id = {} name = {} value = {}",param.getId(),param.getPrmName(),param.getPrmValue());
			
			voiceSystemParamList.add(param);

		}
	}
	
	
}
