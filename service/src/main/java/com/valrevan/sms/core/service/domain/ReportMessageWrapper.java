/*
 * Carries one status report: message id, integer result, reason, time, mobile and channel id, plus
 * a popCount and lastPopTime that other code can update. The class only stores these values; it
 * neither checks nor changes them, and toString prints every field.
 */
package com.valrevan.sms.core.service.domain;

import java.util.Date;

public class ReportMessageWrapper {

	private String msgId;
	
	private int result;
	
	private String reason;
	
	private Date time;
	
	private String mobile;

	//是否是第三方的短信
	private boolean isThirdChannel = true;

	private int channelId;
	
	/**
	 * Starts at 0 and changes only through setPopCount.
	 */
	private int popCount;
	
	/**
	 * Set to the creation time in epoch milliseconds, so a wrapper that was never updated reports
	 * its own creation time here.
	 */
	private long lastPopTime = System.currentTimeMillis();

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public Date getTime() {
		return time;
	}

	public void setTime(Date time) {
		this.time = time;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public int getChannelId() {
		return channelId;
	}

	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}

	public int getPopCount() {
		return popCount;
	}

	public void setPopCount(int popCount) {
		this.popCount = popCount;
	}

	public long getLastPopTime() {
		return lastPopTime;
	}

	public void setLastPopTime(long lastPopTime) {
		this.lastPopTime = lastPopTime;
	}

	public boolean isThirdChannel() {
		return isThirdChannel;
	}

	public void setThirdChannel(boolean thirdChannel) {
		isThirdChannel = thirdChannel;
	}

	@Override
	public String toString() {
		return "ReportMessageWrapper{" +
				"msgId='" + msgId + '\'' +
				", result=" + result +
				", reason='" + reason + '\'' +
				", time=" + time +
				", mobile='" + mobile + '\'' +
				", isThirdChannel=" + isThirdChannel +
				", channelId=" + channelId +
				", popCount=" + popCount +
				", lastPopTime=" + lastPopTime +
				'}';
	}
}
