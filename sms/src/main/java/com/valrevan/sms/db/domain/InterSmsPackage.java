/*
 * Represents one submitted message package in INTER_SMS_PACKAGE as a cacheable JPA entity. It
 * holds the submitter, audit details, target mobiles and content, phone, charge and error counts,
 * submit and send times, and the identifiers used to match channel reports. The string id is
 * assigned by the caller. InterSimpleSmsPackage maps the id, messageIds and spJoinNumber columns
 * of the same table, so a change to one of those columns is visible through either class once it
 * is reloaded.
 */
package com.valrevan.sms.db.domain;

import java.util.Date;

import javax.persistence.Cacheable;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "INTER_SMS_PACKAGE")
@Cacheable
public class InterSmsPackage {
	
	// 短信包的ID
	@Id
	private String id;

	// SPuserid
	private int userSpId;

	// spuserid用户名
	private String userSpName;

	// spuserid用户帐号(SPUSER的用于接口提交短信的帐号)
	private String userSpAccount;

	// 通道方使用该ID匹配
	private String spCorpId;

	// 签名内容+${Extend}+${Unicode}
	private String userSpSignature;

	// 用户类型(预付费-后付费)
	private int userSpType;

	// 优先级等级
	private int priority;

	// 审核人id
	private int auditingUserId;

	// 审核人名称
	private String auditingUserName;

	// 最后审核时间
	private Date auditingTime;

	// 公司id
	private int companyId;

	// 公司名称
	private String company;

	// 手机号码(多个以分号分割)
	private String mobiles;

	// 短信内容
	private String messageContent;

	// 手机数量
	private int phoneCount;

	// 扣费数量
	private int chargeCount;

	// 状态
	private int status;

	// 状态描述
	private String statusDescription;

	// 提交方式
	private int submitType;

	// 提交时间
	private Date submitTime;

	// 发送时间 通道提交时间
	private Date sendTime;

	// 失败手机数量 提交失败的数量
	private int errorCount;

	// sp下行短信ID,用于匹配SP Report报告
	private String messageIds;

	// 扣费单价*扣费数量
	private int priceCount;

	// 国际网关提交的长号码
	private String spJoinNumber;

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

	/**
	 * userSpType and priority are plain ints with no range check, so any value is stored as given.
	 */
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
	 * auditingUserId, auditingUserName and auditingTime each have their own setter, and nothing
	 * here keeps the three in step.
	 */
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

	/**
	 * mobiles is one delimited string, not a list. Nothing here splits it or checks it against
	 * phoneCount, so, for example, "a;b;c" with a phoneCount of 2 is stored as given.
	 */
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

	/**
	 * chargeCount and priceCount are separate fields, so changing chargeCount leaves priceCount as
	 * it was; no setter recomputes the product.
	 */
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

	/**
	 * submitTime and sendTime are set independently, and nothing here requires sendTime to come
	 * after submitTime.
	 */
	public void setSendTime(Date sendTime) {
		this.sendTime = sendTime;
	}

	public int getErrorCount() {
		return errorCount;
	}

	/**
	 * errorCount is not checked against phoneCount and may hold any int.
	 */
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

	/**
	 * spJoinNumber shares its column with InterSimpleSmsPackage, so a value saved through either
	 * class is what the other reads after a reload.
	 */
	public void setSpJoinNumber(String spJoinNumber) {
		this.spJoinNumber = spJoinNumber;
	}


}
