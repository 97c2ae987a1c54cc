/*
 * Gives each message source an int code and a description, and finds a source by its code through
 * a map that the constructor fills.
 */
package com.valrevan.sms.common;

import java.util.HashMap;
import java.util.Map;

public enum GatewaySourceCode {
	SMS_GATEWAY_SOURCE_PLATFORM(0, "平台"),
	SMS_GATEWAY_SOURCE_HTTP(1, "HTTP"),
	SMS_GATEWAY_SOURCE_CMPP(2, "CMPP"),
	SMS_GATEWAY_SOURCE_SGIP(3, "SGIP"),
	SMS_GATEWAY_SOURCE_SMGP(4, "SMGP"),
	SMS_GATEWAY_SOURCE_SMPP(5, "SMPP"),
	;

	private int source;
	private String desc;
	
	private GatewaySourceCode(int source, String desc){
		this.source = source;
		this.desc = desc;
		// Enum constructors run before the enum's own static fields are set, so the map lives in
		// the nested Cache class, which is initialised when the first constructor touches it.
		Cache.map.put(source, this);
	}

	public int getSource() {
		return source;
	}

	public void setSource(int source) {
		this.source = source;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
	
	/**
	 * Returns null for a code that has no constant.
	 */
	public static GatewaySourceCode getSmsSource(int source){
		return Cache.map.get(source);
	}
	
	public static class Cache{
		private static final Map<Integer, GatewaySourceCode> map = new HashMap<>();
	}
}
