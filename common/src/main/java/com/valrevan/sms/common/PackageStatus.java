/*
 * Lists package states as int codes with Chinese descriptions and finds a state by its code
 * through a map that the constructor fills.
 */
package com.valrevan.sms.common;

import java.util.HashMap;
import java.util.Map;

public enum PackageStatus {
	ERROR(-1,"未知错误"),
	INIT(0, "初始状态"),
	WAIT(301,"审核通过"),
	/**
	 * Shares its description with WAIT, so only the codes 301 and 351 tell the two apart.
	 */
	TIMING_WAIT(351, "审核通过"),
	
	PACKAGE_NOTINTEMPLATE(101,"需要人工审核"),
	LOST_CHANNEL(102,"缺少通道"),
	TOBEIDENTIFIED(151,"待鉴定"),

	PACKAGE_TEMPLATEWRONG(201,"审核不通过"),
	LESS_MONEY(501,"扣费失败"),
	SENSITIVEWORD(602,"包含敏感词"),
	;

	private int status;
	private String desc;
	
	private PackageStatus(int status, String desc){
		this.status = status;
		this.desc = desc;
		Cache.map.put(status, this);
	}

	public int getStatus() {
		return status;
	}

	/**
	 * Changing the code does not re-key Cache.map, so getPackageStatus still finds this constant
	 * only by its original code.
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
	
	public static PackageStatus getPackageStatus(int status){
		return Cache.map.get(status);
	}
	
	public static class Cache{
		private static final Map<Integer, PackageStatus> map = new HashMap<>();
	}
}
