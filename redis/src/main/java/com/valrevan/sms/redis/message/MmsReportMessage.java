/*
 * Plain holder for one MMS receipt: account, spId, package id, mobile, result code, time and
 * reason, plus sendFailCount and nextPushTime, which hold only what callers set. It does not
 * extend RedisMessage and has no MessageTopic, so RedisListenerManager cannot subscribe a listener
 * to it.
 */
package com.valrevan.sms.redis.message;

import java.util.Date;

public class MmsReportMessage {
	private String account;
	
	private int spId;
	
	private String packageId;
	
	private String mobile;
	
	private int result;
	
	private Date time;
	
	private String reason;
	
	private String corpId;
	
	private int sendFailCount;
	
	private long nextPushTime;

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

	/**
	 * Stores the caller's Date object itself, so later changes to that object show up here and in
	 * toString.
	 */
	public void setTime(Date time) {
		this.time = time;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getCorpId() {
		return corpId;
	}

	public void setCorpId(String corpId) {
		this.corpId = corpId;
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

	/**
	 * Includes every field, mobile and reason among them, so logging this object writes them out
	 * in full.
	 */
	@Override
	public String toString() {
		return "MmsReportMessage [account=" + account + ", spId=" + spId + ", packageId=" + packageId + ", mobile=" + mobile + ", result=" + result + ", time=" + time + ", reason=" + reason + ", corpId=" + corpId + ", sendFailCount=" + sendFailCount + ", nextPushTime=" + nextPushTime + "]";
	}
}
