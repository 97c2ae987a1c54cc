/*
 * Maps one row of MMS_PACKAGE_TIMING, which holds the same kinds of package data as MmsSmsPackage
 * plus timingTime and sendedCount. Like that class, it is a field-accessed JPA entity whose
 * accessors only copy values, with no logic tying fields together. The two types share no
 * supertype or conversion code, so moving data between them means copying each property by hand.
 * When copying, auditingUserId must be handled, because it is an Integer here but an int there.
 */
package com.valrevan.sms.db.domain;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "MMS_PACKAGE_TIMING")
public class MmsSmsPackageTiming {
	/**
	 * Assigned string key with no generator, so it must be set before persist, and it must not
	 * repeat an existing row's id.
	 */
	@Id
    private String id;
    private int userSpId;
    private String userSpName;
    private String userSpAccount;
    private String userSpSignature;
    private int userSpType;
    private int priority;
    /**
     * Boxed so that a row not yet audited can hold null. Passing a null value straight into
     * MmsSmsPackage.setAuditingUserId(int) throws NullPointerException on unboxing.
     */
    private Integer auditingUserId;
    private String auditingUserName;
    private Date auditingTime;
    private int companyId;
    private String company;
    private String mobiles;
    private String messageContent;
    private int phoneCount;
    private int chargeCount;
    private int status;
    private String statusDescription;
    private int submitType;
    private Date submitTime;
    private Date sendTime;
    private int errorCount;
    private int channelGroupId;
    /**
     * Extra date column that MmsSmsPackage lacks; nothing here compares it with submitTime,
     * sendTime or the current time.
     */
    private Date timingTime;
    private String mmsTitle;
    private String remoteIp;
    private int cmppChannelId;
    private int sgipChannelId;
    private int smgpChannelId;
    private String channelChangeMark;
    private int cmppCount;
    private int smgpCount;
    private int sgipCount;
    /**
     * Only a plain setter exists, so changing this counter means reading the value, working out
     * the new one and setting the whole number back.
     */
    private int sendedCount;
    private String modelId;
    private String cloudVars;
    
    /**
     * The accessors do not follow the field order, which has no effect, since JPA maps by field
     * here and not by method.
     */
    public Date getTimingTime() {
		return timingTime;
	}
	public void setTimingTime(Date timingTime) {
		this.timingTime = timingTime;
	}

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public int getUserSpId() {
		return userSpId;
	}
	public void setUserSpId(int userSpId) {
		this.userSpId = userSpId;
	}
	public String getUserSpName() {
		return userSpName;
	}
	public void setUserSpName(String userSpName) {
		this.userSpName = userSpName;
	}
	public String getUserSpAccount() {
		return userSpAccount;
	}
	public void setUserSpAccount(String userSpAccount) {
		this.userSpAccount = userSpAccount;
	}
	public String getUserSpSignature() {
		return userSpSignature;
	}
	public void setUserSpSignature(String userSpSignature) {
		this.userSpSignature = userSpSignature;
	}
	public int getUserSpType() {
		return userSpType;
	}
	public void setUserSpType(int userSpType) {
		this.userSpType = userSpType;
	}
	public int getPriority() {
		return priority;
	}
	public void setPriority(int priority) {
		this.priority = priority;
	}
	/**
	 * May return null, unlike the int getter of the same name in MmsSmsPackage.
	 */
	public Integer getAuditingUserId() {
		return auditingUserId;
	}
	public void setAuditingUserId(Integer auditingUserId) {
		this.auditingUserId = auditingUserId;
	}
	public String getAuditingUserName() {
		return auditingUserName;
	}
	public void setAuditingUserName(String auditingUserName) {
		this.auditingUserName = auditingUserName;
	}
	public Date getAuditingTime() {
		return auditingTime;
	}
	public void setAuditingTime(Date auditingTime) {
		this.auditingTime = auditingTime;
	}
	public int getCompanyId() {
		return companyId;
	}
	public void setCompanyId(int companyId) {
		this.companyId = companyId;
	}
	public String getCompany() {
		return company;
	}
	public void setCompany(String company) {
		this.company = company;
	}
	public String getMobiles() {
		return mobiles;
	}
	public void setMobiles(String mobiles) {
		this.mobiles = mobiles;
	}
	public String getMessageContent() {
		return messageContent;
	}
	public void setMessageContent(String messageContent) {
		this.messageContent = messageContent;
	}
	public int getPhoneCount() {
		return phoneCount;
	}
	public void setPhoneCount(int phoneCount) {
		this.phoneCount = phoneCount;
	}
	public int getChargeCount() {
		return chargeCount;
	}
	public void setChargeCount(int chargeCount) {
		this.chargeCount = chargeCount;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getStatusDescription() {
		return statusDescription;
	}
	public void setStatusDescription(String statusDescription) {
		this.statusDescription = statusDescription;
	}
	public int getSubmitType() {
		return submitType;
	}
	public void setSubmitType(int submitType) {
		this.submitType = submitType;
	}
	/**
	 * Returns the stored Date object itself, so changing it changes the entity.
	 */
	public Date getSubmitTime() {
		return submitTime;
	}
	public void setSubmitTime(Date submitTime) {
		this.submitTime = submitTime;
	}
	public Date getSendTime() {
		return sendTime;
	}
	public void setSendTime(Date sendTime) {
		this.sendTime = sendTime;
	}
	public int getErrorCount() {
		return errorCount;
	}
	public void setErrorCount(int errorCount) {
		this.errorCount = errorCount;
	}
	public int getChannelGroupId() {
		return channelGroupId;
	}
	public void setChannelGroupId(int channelGroupId) {
		this.channelGroupId = channelGroupId;
	}
	public String getMmsTitle() {
		return mmsTitle;
	}
	public void setMmsTitle(String mmsTitle) {
		this.mmsTitle = mmsTitle;
	}
	public String getRemoteIp() {
		return remoteIp;
	}
	public void setRemoteIp(String remoteIp) {
		this.remoteIp = remoteIp;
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
	public String getChannelChangeMark() {
		return channelChangeMark;
	}
	public void setChannelChangeMark(String channelChangeMark) {
		this.channelChangeMark = channelChangeMark;
	}
	public int getCmppCount() {
		return cmppCount;
	}
	public void setCmppCount(int cmppCount) {
		this.cmppCount = cmppCount;
	}
	public int getSmgpCount() {
		return smgpCount;
	}
	public void setSmgpCount(int smgpCount) {
		this.smgpCount = smgpCount;
	}
	public int getSgipCount() {
		return sgipCount;
	}
	public void setSgipCount(int sgipCount) {
		this.sgipCount = sgipCount;
	}
	public int getSendedCount() {
		return sendedCount;
	}
	public void setSendedCount(int sendedCount) {
		this.sendedCount = sendedCount;
	}
	public String getModelId() {
		return modelId;
	}
	public void setModelId(String modelId) {
		this.modelId = modelId;
	}
	public String getCloudVars() {
		return cloudVars;
	}
	public void setCloudVars(String cloudVars) {
		this.cloudVars = cloudVars;
	}
}
