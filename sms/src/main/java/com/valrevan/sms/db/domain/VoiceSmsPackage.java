/*
 * Holds one row of voice_sms_package as a JPA entity. It carries the package's message content and
 * mobiles, its counts, status, sp and company details, submit and send times, the auditing user
 * and voice settings. Every field is read and written by plain accessors with no checks, so any
 * rule about counts, status or times lives in the code that sets them.
 */
package com.valrevan.sms.db.domain;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "voice_sms_package")
public class VoiceSmsPackage {

	/**
	 * Assigned from packageIdGenerator by VoiceSmsPackageService.save when it is null.
	 */
	@Id
	private String id;
	/**
	 * An Integer, unlike most numeric fields here, so it stays null until an auditor id is set.
	 */
	private Integer auditingUserId;
	private String auditingUserName;
	private int channelId;
	/**
	 * chargeCount, phoneCount and errorCount are separate int columns; nothing here keeps them
	 * consistent with each other or with the mobiles string.
	 */
	private int chargeCount;
	private int phoneCount;
	/**
	 * company and companyId are separate columns, and no link between them is enforced here.
	 */
	private String company;
	private int companyId;
	private int errorCount;
	private String messageContent;
	/**
	 * A single String; how numbers are separated inside it is left to the code that builds and
	 * reads it, and its length is not checked here.
	 */
	private String mobiles;
	private int priority;
	/**
	 * sendTime and submitTime are stored by reference, so changing a Date taken from a getter
	 * alters this package's state.
	 */
	private Date sendTime;
	/**
	 * status and statusDescription are set independently, so nothing here ties the text to the
	 * code.
	 */
	private int status;
	private String statusDescription;
	private Date submitTime;
	private int submitType;
	private String userSpAccount;
	/**
	 * userSpId, userSpAccount, userSpName, userSpSignature and userSpType are plain columns, not a
	 * relation, so they keep the values set on this row even if the sp's own row changes.
	 */
	private int userSpId;
	private String userSpName;
	private String userSpSignature;
	private int userSpType;
	/**
	 * One String column rather than a relation, so the files it names are not loaded with the
	 * package.
	 */
	private String fileIds;
	/**
	 * repeat, sex, speed and isivr are Integer wrappers, so each can be null; unboxing an unset
	 * one into an int throws a NullPointerException.
	 */
	private Integer repeat;
	private Integer sex;
	private Integer speed;
	private Integer isivr;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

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

	public int getChannelId() {
		return channelId;
	}

	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}

	public int getChargeCount() {
		return chargeCount;
	}

	public void setChargeCount(int chargeCount) {
		this.chargeCount = chargeCount;
	}

	public int getPhoneCount() {
		return phoneCount;
	}

	public void setPhoneCount(int phoneCount) {
		this.phoneCount = phoneCount;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public int getCompanyId() {
		return companyId;
	}

	public void setCompanyId(int companyId) {
		this.companyId = companyId;
	}

	public int getErrorCount() {
		return errorCount;
	}

	public void setErrorCount(int errorCount) {
		this.errorCount = errorCount;
	}

	public String getMessageContent() {
		return messageContent;
	}

	public void setMessageContent(String messageContent) {
		this.messageContent = messageContent;
	}

	public String getMobiles() {
		return mobiles;
	}

	public void setMobiles(String mobiles) {
		this.mobiles = mobiles;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public Date getSendTime() {
		return sendTime;
	}

	public void setSendTime(Date sendTime) {
		this.sendTime = sendTime;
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

	public Date getSubmitTime() {
		return submitTime;
	}

	public void setSubmitTime(Date submitTime) {
		this.submitTime = submitTime;
	}

	public int getSubmitType() {
		return submitType;
	}

	public void setSubmitType(int submitType) {
		this.submitType = submitType;
	}

	public String getUserSpAccount() {
		return userSpAccount;
	}

	public void setUserSpAccount(String userSpAccount) {
		this.userSpAccount = userSpAccount;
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

	public String getFileIds() {
		return fileIds;
	}

	public void setFileIds(String fileIds) {
		this.fileIds = fileIds;
	}

	public Integer getRepeat() {
		return repeat;
	}

	public void setRepeat(Integer repeat) {
		this.repeat = repeat;
	}

	public Integer getSex() {
		return sex;
	}

	public void setSex(Integer sex) {
		this.sex = sex;
	}

	public Integer getSpeed() {
		return speed;
	}

	public void setSpeed(Integer speed) {
		this.speed = speed;
	}

	public Integer getIsivr() {
		return isivr;
	}

	public void setIsivr(Integer isivr) {
		this.isivr = isivr;
	}
}
