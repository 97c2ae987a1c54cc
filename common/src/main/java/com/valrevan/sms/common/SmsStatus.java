/*
 * Lists platform-level send outcomes as int codes with Chinese descriptions, grouped by the
 * comments into gateway intercepts in the 100s, business handling in the 300s and the system
 * blacklist at 401.
 */
package com.valrevan.sms.common;

import java.util.HashMap;
import java.util.Map;

/**
 * 业务平台级别的状态
 */
public enum SmsStatus {
	ERROR(-1,"未知错误"),
	WAIT_SEND(0,"等待发送"),
	SUCCESS(200, "成功"),
	SENDFAILED(201, "发送失败"),

	// ──────────────────────────────── 网关拦截
	APP_BALCKLIST(101,"应用黑名单"),
	APP_PHONECOUNT(102,"超过每日上线"),
	APP_BOMB(103,"验证码炸弹"),
	YZM_APP_PHONECOUNT(105,"超过验证码应用每日上限"),
	YZM_ALL_PHONECOUNT(106,"超过验证码总量每日上限"),
	WHITE_PHONECOUNT(107,"超过白名单日发送上限"),
	CREDIT_CARD_PHONECOUNT(108,"超过信用卡3日发送上限"),
	LIMIT_CITY(109, "屏蔽城市"),
	
	// ────────────────────────────────
	
	SYS_BLACKLIST(401,"系统黑名单"),
	
	// ──────────────────────────────── 业务处理
	
	CHANNEL_BALCKLIST(301,"通道黑名单"),
	CHANNEL_SENSITIVEWORD(302,"通道敏感词"),
	CHANNEL_LOST(303,"缺少通道"),
	;

	private int status;
	private String desc;

	private SmsStatus(int status, String desc){
		this.status = status;
		this.desc = desc;
		Cache.map.put(status, this);
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	/**
	 * Returns null for an unknown code; every constant has a distinct code, so none overwrites
	 * another in Cache.map.
	 */
	public static SmsStatus getSmsStatus(int status){
		return Cache.map.get(status);
	}

	public static class Cache{
		/**
		 * The map is kept in a nested class because the constructor adds to it before the enum's
		 * own static fields would be initialised.
		 */
		private static final Map<Integer, SmsStatus> map=new HashMap<>();
	}
}
