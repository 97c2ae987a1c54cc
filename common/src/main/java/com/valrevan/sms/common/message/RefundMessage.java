/*
 * Describes the numbers to refund for one SMS as a Serializable bean. It pairs a phone list with
 * sender, channel and length data and a numeric reason that the REASON_ constants name.
 */
package com.valrevan.sms.common.message;

import java.io.Serializable;
import java.util.List;

public class RefundMessage implements Serializable{

	/**
	 * 系统黑名单
	 */
	public final static int REASON_SYS_BLACKLIST = 1;
	/**
	 * sp黑名单
	 */
	public final static int REASON_SP_BLACKLIST = 2;
	/**
	 * sp限量
	 */
	public final static int REASON_SP_PHONECOUNT = 3;
	/**
	 * sp炸弹
	 */
	public final static int REASON_SP_BOMB = 4;
	/**
	 * 通道黑名单
	 */
	public final static int REASON_CHANNEL_BLACKLIST = 5;
	/**
	 * 通道敏感词
	 */
	public final static int REASON_CHANNEL_SENSITIVEWORD = 6;
	/**
	 * 发送失败
	 */
	public final static int REASON_CHANNEL_SENDFAILED = 7;
	
	private static final long serialVersionUID = 1L;
	/**
	 * Stored by reference, so the caller's list is kept and returned rather than copied.
	 */
	private List<String> phoneList;
	private String smsId;
	private int channelId;
	private int spId;
	private int msgLength;
	/**
	 * setReason stores any int without checking it against the REASON_ codes 1 to 7. An unset
	 * reason reads 0, which matches none of them.
	 */
	private int reason;
	/**
	 * Stored separately from phoneList, and nothing recomputes it from phoneList.size(), so
	 * callers must keep the two consistent.
	 */
	private int count;
	public String getSmsId() {
		return smsId;
	}
	public void setSmsId(String smsId) {
		this.smsId = smsId;
	}
	public int getChannelId() {
		return channelId;
	}
	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}
	public List<String> getPhoneList() {
		return phoneList;
	}
	public void setPhoneList(List<String> phoneList) {
		this.phoneList = phoneList;
	}
	public int getSpId() {
		return spId;
	}
	public void setSpId(int spId) {
		this.spId = spId;
	}
	public int getMsgLength() {
		return msgLength;
	}
	public void setMsgLength(int msgLength) {
		this.msgLength = msgLength;
	}
	
	public int getReason() {
		return reason;
	}
	public void setReason(int reason) {
		this.reason = reason;
	}
	
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	@Override
	public String toString() {
		return "RefundMessage [phoneList=" + phoneList + ", smsId=" + smsId
				+ ", channelId=" + channelId + ", spId=" + spId
				+ ", msgLength=" + msgLength + ", reason=" + reason
				+ ", count=" + count + "]";
	}

	
	
}
