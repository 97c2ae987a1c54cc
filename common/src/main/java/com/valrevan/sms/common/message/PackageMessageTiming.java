/*
 * Carries a scheduled SMS submission as a mutable Serializable bean with timingTime typed as a
 * java.util.Date. Compared with PackageMessage it lacks spJoinNumber, isTest, remoteIp, msgType,
 * customContent, channelChangeMark, isTemplate and spSelfCorpId. Each method only reads or writes
 * one field with no checks, so unset ints read 0 and objects read null. A constructed object has
 * isSaved true. The mobile array and both Date fields are held by reference and shared with
 * whoever passed or fetched them.
 */
package com.valrevan.sms.common.message;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Date;

public class PackageMessageTiming implements Serializable {

	/**
	 * Changing this explicit UID, or changing a field's type, makes previously serialized objects
	 * fail to read back.
	 */
	private static final long serialVersionUID = -3148724588479461994L;
	private String id;
	private int spId;
	private String spName;
	private String spAccount;
	private String spCorpId;
	private String signature;
	private int spType;
	private int priority;
	private int auditingUserId;
	private int companyId;
	/**
	 * The array passed to setMobile is stored as is, so later edits to it show up here.
	 */
	private String[] mobile;
	private String messageContent;
	private int channelGroupId;
	private int submitType;
	private Date submitTime;
	private String companyName;
	private boolean charged;
	/**
	 * Independent of charged and of the three per-protocol counts, since no setter keeps them
	 * consistent.
	 */
	private int chargeCount;
	private int cmppCount;
	private int sgipCount;
	private int smgpCount;
	private int cmppChannelId;
	private int sgipChannelId;
	private int smgpChannelId;
	private String messageIds;
	/**
	 * Date is mutable and getTimingTime hands out the stored object itself, so changing the
	 * returned value changes this message's value too.
	 */
	private Date timingTime;
	/**
	 * The initializer runs only on construction, so deserializing a stream that lacks this field
	 * gives false.
	 */
	private boolean isSaved = true;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getSpId() {
		return spId;
	}

	public void setSpId(int spId) {
		this.spId = spId;
	}

	public String getSpName() {
		return spName;
	}

	public void setSpName(String spName) {
		this.spName = spName;
	}

	public String getSpAccount() {
		return spAccount;
	}

	public void setSpAccount(String spAccount) {
		this.spAccount = spAccount;
	}

	public String getSpCorpId() {
		return spCorpId;
	}

	public int getChargeCount() {
		return chargeCount;
	}

	public void setChargeCount(int chargeCount) {
		this.chargeCount = chargeCount;
	}

	public void setSpCorpId(String spCorpId) {
		this.spCorpId = spCorpId;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public int getSpType() {
		return spType;
	}

	public void setSpType(int spType) {
		this.spType = spType;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public int getAuditingUserId() {
		return auditingUserId;
	}

	public void setAuditingUserId(int auditingUserId) {
		this.auditingUserId = auditingUserId;
	}

	public int getCompanyId() {
		return companyId;
	}

	public void setCompanyId(int companyId) {
		this.companyId = companyId;
	}

	public String[] getMobile() {
		return mobile;
	}

	public void setMobile(String[] mobile) {
		this.mobile = mobile;
	}

	/**
	 * Same value as getMessageContent, because both return messageContent.
	 */
	public String content() {
		return messageContent;
	}

	public void setMessageContent(String messageContent) {
		this.messageContent = messageContent;
	}

	public String getMessageContent() {
		return messageContent;
	}

	public int getChannelGroupId() {
		return channelGroupId;
	}

	public void setChannelGroupId(int channelGroupId) {
		this.channelGroupId = channelGroupId;
	}

	public int getSubmitType() {
		return submitType;
	}

	public void setSubmitType(int submitType) {
		this.submitType = submitType;
	}

	public Date getSubmitTime() {
		return submitTime;
	}

	public void setSubmitTime(Date submitTime) {
		this.submitTime = submitTime;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public boolean isCharged() {
		return charged;
	}

	public void setCharged(boolean charged) {
		this.charged = charged;
	}

	public int getCmppCount() {
		return cmppCount;
	}

	public void setCmppCount(int cmppCount) {
		this.cmppCount = cmppCount;
	}

	public int getSgipCount() {
		return sgipCount;
	}

	public void setSgipCount(int sgipCount) {
		this.sgipCount = sgipCount;
	}

	public int getSmgpCount() {
		return smgpCount;
	}

	public void setSmgpCount(int smgpCount) {
		this.smgpCount = smgpCount;
	}

	public int getCmppChannelId() {
		return cmppChannelId;
	}

	public void setCmppChannelId(int cmppChannelId) {
		this.cmppChannelId = cmppChannelId;
	}

	public int getSgipChannelId() {
		return sgipChannelId;
	}

	public void setSgipChannelId(int sgipChannelId) {
		this.sgipChannelId = sgipChannelId;
	}

	public int getSmgpChannelId() {
		return smgpChannelId;
	}

	public void setSmgpChannelId(int smgpChannelId) {
		this.smgpChannelId = smgpChannelId;
	}

	/**
	 * The bean property name is saved, from isSaved()/setSaved.
	 */
	public boolean isSaved() {
		return isSaved;
	}

	public void setSaved(boolean isSaved) {
		this.isSaved = isSaved;
	}

	public String getMessageIds() {
		return messageIds;
	}

	public void setMessageIds(String messageIds) {
		this.messageIds = messageIds;
	}

	public Date getTimingTime() {
		return timingTime;
	}

	/**
	 * Accepts null, since nothing here rejects a missing time.
	 */
	public void setTimingTime(Date timingTime) {
		this.timingTime = timingTime;
	}

	@Override
	public String toString() {
		// Prints every instance field, but unlike PackageMessage the string values are unquoted,
		// so a null and the text null look the same. timingTime prints through Date.toString.
		return "PackageMessageTiming [id=" + id + ", spId=" + spId + ", spName=" + spName + ", spAccount=" + spAccount
				+ ", spCorpId=" + spCorpId + ", signature=" + signature + ", spType=" + spType + ", priority="
				+ priority + ", auditingUserId=" + auditingUserId + ", companyId=" + companyId + ", mobile="
				+ Arrays.toString(mobile) + ", messageContent=" + messageContent + ", channelGroupId=" + channelGroupId
				+ ", submitType=" + submitType + ", submitTime=" + submitTime + ", companyName=" + companyName
				+ ", charged=" + charged + ", chargeCount=" + chargeCount + ", cmppCount=" + cmppCount + ", sgipCount="
				+ sgipCount + ", smgpCount=" + smgpCount + ", cmppChannelId=" + cmppChannelId + ", sgipChannelId="
				+ sgipChannelId + ", smgpChannelId=" + smgpChannelId + ", messageIds=" + messageIds + ", timingTime="
				+ timingTime + ", isSaved=" + isSaved + "]";
	}
}
