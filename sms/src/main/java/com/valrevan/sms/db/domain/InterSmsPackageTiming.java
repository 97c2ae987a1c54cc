/*
 * Maps one row of the inter_sms_package_timing table as a JPA entity whose fields cover
 * submission, timing, audit, billing counts and sending details. The class has no logic: its state
 * sits in private fields behind plain getters and setters. Because @Id is placed on a field, the
 * provider reads and writes the fields directly, so code added to a setter does not run when a row
 * is loaded. @Cacheable lets rows be kept in the JPA second-level cache when the persistence unit
 * enables it.
 */
package com.valrevan.sms.db.domain;

import java.util.Date;

import javax.persistence.Cacheable;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "inter_sms_package_timing")
@Cacheable
public class InterSmsPackageTiming {

	@Id
    private String id;
     
	/**
	 * Primitive int fields like this one read 0 when never set and cannot hold a SQL NULL.
	 */
	private int userSpId;
	
	private String userSpName;
	
	private String userSpAccount;
	
	private String spCorpId;
	
	private String userSpSignature;
	
	private int userSpType;
	
	private int priority;
	
	/**
	 * Boxed Integer, so this is the only numeric field in the class that can be null; every other
	 * number is a primitive int.
	 */
	private Integer auditingUserId;
	
	private String auditingUserName;
	
	private Date auditingTime;
	
	private int companyId;
	
	private String company;
	
	/**
	 * Stored as a single String; the class checks no format or count for the values it holds.
	 */
	private String mobiles;
	
	private String messageContent;
	
	/**
	 * Not derived from mobiles or anything else here; whoever sets mobiles must keep this count in
	 * step.
	 */
	private int phoneCount;
	
	/**
	 * Like phoneCount and priceCount, a stored number that nothing in the class computes or checks
	 * against the other counts.
	 */
	private int chargeCount;
	
	private int status;
	
	private String statusDescription;
	
	private int submitType;
	
	private Date submitTime;
	
	private Date sendTime;
	
	private int errorCount;
	
	/**
	 * A single String like mobiles, with no format enforced by this class.
	 */
	private String messageIds;
	
	private int priceCount;
	
	private String spJoinNumber;
	
	/**
	 * Nothing here relates timingTime to submitTime or sendTime; any ordering between them is up
	 * to callers.
	 */
	private Date timingTime;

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

	public String getSpCorpId() {
		return spCorpId;
	}

	public void setSpCorpId(String spCorpId) {
		this.spCorpId = spCorpId;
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

	public String getMessageIds() {
		return messageIds;
	}

	public void setMessageIds(String messageIds) {
		this.messageIds = messageIds;
	}

	public int getPriceCount() {
		return priceCount;
	}

	public void setPriceCount(int priceCount) {
		this.priceCount = priceCount;
	}

	public String getSpJoinNumber() {
		return spJoinNumber;
	}

	public void setSpJoinNumber(String spJoinNumber) {
		this.spJoinNumber = spJoinNumber;
	}
}
