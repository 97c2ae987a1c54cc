/*
 * Receipt record for one SMS: account, spId, package and SMS ids, mobile, result, time, reason,
 * corpId, message ids and spJoinNumber, plus a failure count and a next-push time. Like
 * MmsReportMessage it is not a RedisMessage and has no topic annotation; the type field tells
 * receipts with and without a channel apart.
 */
package com.valrevan.sms.redis.message;

import java.util.Date;

public class RedisReportMessage {
	/**
	 * Static but not final, so any code can reassign these codes at run time.
	 */
	public static int UNCHANNEL_REPORT = 1; // 无通道回执
	public static int CHANNEL_REPORT = 2; // 有通道回执
	
	private String account;
	
	private int spId;
	
	private String packageId;
	
	private String smsId;
	
	private String mobile;
	
	private int result;
	
	private Date time;
	
	private String reason;
	
	private String corpId;
	
	/**
	 * messageIds is a single String, and this class defines no separator or format for holding
	 * several ids.
	 */
	private String messageIds;
	
	private String spJoinNumber;
	
	/**
	 * Defaults to 2, the value CHANNEL_REPORT starts with; the two are not linked, so changing the
	 * constant does not change this default.
	 */
	private int type = 2;
	
	private int sendFailCount;
	
	private long nextPushTime;

	/**
	 * Leaves every field at its default: strings and time null, numbers 0, and type 2.
	 */
	public RedisReportMessage () {
		
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public int getSpId() {
		return spId;
	}

	public void setSpId(int spId) {
		this.spId = spId;
	}

	public String getPackageId() {
		return packageId;
	}

	public void setPackageId(String packageId) {
		this.packageId = packageId;
	}

	public String getSmsId() {
		return smsId;
	}

	public void setSmsId(String smsId) {
		this.smsId = smsId;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public Date getTime() {
		return time;
	}

	public void setTime(Date time) {
		this.time = time;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getCorpId() {
		return corpId;
	}

	public void setCorpId(String corpId) {
		this.corpId = corpId;
	}

	public String getMessageIds() {
		return messageIds;
	}

	public void setMessageIds(String messageIds) {
		this.messageIds = messageIds;
	}

	public String getSpJoinNumber() {
		return spJoinNumber;
	}

	public void setSpJoinNumber(String spJoinNumber) {
		this.spJoinNumber = spJoinNumber;
	}

	public int getSendFailCount() {
		return sendFailCount;
	}

	public void setSendFailCount(int sendFailCount) {
		this.sendFailCount = sendFailCount;
	}

	public long getNextPushTime() {
		return nextPushTime;
	}

	public void setNextPushTime(long nextPushTime) {
		this.nextPushTime = nextPushTime;
	}

	@Override
	public String toString() {
		return "RedisReportMessage [account=" + account + ", spId=" + spId + ", packageId=" + packageId + ", smsId="
				+ smsId + ", mobile=" + mobile + ", result=" + result + ", time=" + time + ", reason=" + reason
				+ ", corpId=" + corpId + ", messageIds=" + messageIds + ", spJoinNumber=" + spJoinNumber + ", type="
				+ type + ", sendFailCount=" + sendFailCount + ", nextPushTime=" + nextPushTime + "]";
	}
	
	
}
