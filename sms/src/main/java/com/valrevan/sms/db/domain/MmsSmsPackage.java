/*
 * Maps one row of the MMS_PACKAGE table to a JPA entity. Because @Id sits on a field, the provider
 * reads and writes every instance field directly, and the getters and setters only copy values in
 * and out. No method derives, checks or links any value. Keeping fields such as mobiles and
 * phoneCount, or the per-protocol counts and channel ids, consistent is left to whatever code
 * fills the object. The key is not generated, so callers must set id before the entity is
 * persisted.
 */
package com.valrevan.sms.db.domain;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "MMS_PACKAGE")
public class MmsSmsPackage {
	/**
	 * The key is an assigned string with no generator. Persisting two packages with the same id
	 * collides on the primary key, and persisting with id left null fails because there is nothing
	 * to generate one.
	 */
	@Id
    private String id;
    /**
     * Numeric columns use primitive int, so a new object starts at 0, and loading a row whose
     * column is null fails instead of giving null. The auditingUserId in MmsSmsPackageTiming is an
     * Integer instead, so that table's rows can hold null there.
     */
    private int userSpId;
    private String userSpName;
    private String userSpAccount;
    private String userSpSignature;
    private int userSpType;
    private int priority;
    private int auditingUserId;
    private String auditingUserName;
    private Date auditingTime;
    private int companyId;
    private String company;
    /**
     * All recipient numbers are kept in one string that this class neither splits nor counts, so
     * phoneCount is not recomputed when mobiles changes.
     */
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
    private String mmsTitle;
    private String remoteIp;
    /**
     * There is one count per protocol, paired with the channel id fields below. Nothing here
     * checks that the three counts add up to phoneCount or chargeCount.
     */
    private int cmppCount;
    private int sgipCount;
    private int smgpCount;
    private int cmppChannelId;
    private int sgipChannelId;
    private int smgpChannelId;
    private String channelChangeMark;
    private String modelId;
    /**
     * Kept as one opaque string; this class does not parse it.
     */
    private String cloudVars;
    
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
	public int getAuditingUserId() {
		return auditingUserId;
	}
	public void setAuditingUserId(int auditingUserId) {
		this.auditingUserId = auditingUserId;
	}
	public String getAuditingUserName() {
		return auditingUserName;
	}
	public void setAuditingUserName(String auditingUserName) {
		this.auditingUserName = auditingUserName;
	}
	/**
	 * The Date getters return the stored object itself, not a copy, so changing a returned Date
	 * changes the entity's field too.
	 */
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
	public String getChannelChangeMark() {
		return channelChangeMark;
	}
	public void setChannelChangeMark(String channelChangeMark) {
		this.channelChangeMark = channelChangeMark;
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
