/*
 * Serializable bean describing one bulk SMS submission: account and company details, a per-number
 * detail list, content, submit and timing values, and billing counters. Every field is stored and
 * returned through plain accessors, with no validation and no derived values. Nothing here keeps
 * phoneCount in step with mobileDetailList, or chargeCount with priceCount. isSaved starts true
 * and isTest false, and toString lists every field, including the whole detail list.
 */
package com.valrevan.sms.common.message;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class InterSmsPackageMessage implements Serializable{
	/**
	 * Fixed at 1, so Java serialization treats edited versions of this class as compatible and
	 * fills fields that are absent from the stream with defaults.
	 */
	private static final long serialVersionUID = 1L;
	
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
	 * Null until set. The list is stored by reference, so entries added to it after
	 * setMobileDetailList show up in this message.
	 */
	private List<InterSmsMobileDetail> mobileDetailList;  //群发信息消息体  
	private String messageContent;      
	private int submitType;              
	/**
	 * The setter and getter pass the same Date object, so changing it after setSubmitTime changes
	 * this message's value.
	 */
	private Date submitTime;              
	private String companyName;           
	/**
	 * charged, chargeCount and priceCount are independent. No method here derives one from
	 * another, so callers must set each one.
	 */
	private boolean charged;             
	private int chargeCount;             
	private int priceCount;             
	private int phoneCount;                
	/**
	 * A single String that this class never splits or parses.
	 */
	private String messageIds;

	/**
	 * Defaults to true, so a message built without calling setSaved reports isSaved() as true.
	 */
	private boolean isSaved = true;
	private String spJoinNumber;
	/**
	 * Kept as a String exactly as given; nothing here parses or checks its format.
	 */
	private String timingTime;
	
	//是否是测试消息
	private boolean isTest = false;
	
	

	public String getTimingTime() {
		return timingTime;
	}

	public void setTimingTime(String timingTime) {
		this.timingTime = timingTime;
	}

	public List<InterSmsMobileDetail> getMobileDetailList() {
		return mobileDetailList;
	}

	public void setMobileDetailList(List<InterSmsMobileDetail> mobileDetailList) {
		this.mobileDetailList = mobileDetailList;
	}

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

	/**
	 * getChargeCount sits between the spCorpId accessors only by placement; it reads chargeCount,
	 * not spCorpId.
	 */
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

	/**
	 * Returns the same field as getMessageContent. It lacks the get prefix, so JavaBeans
	 * introspection exposes this value only through getMessageContent.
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

	public int getPhoneCount() {
		return phoneCount;
	}

	public void setPhoneCount(int phoneCount) {
		this.phoneCount = phoneCount;
	}

	/**
	 * Because the field is named isSaved, the isSaved/setSaved pair forms a bean property named
	 * saved.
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

	/**
	 * Like isSaved, the isTest/setTest pair forms a bean property named test, and the value
	 * defaults to false.
	 */
	public boolean isTest() {
		return isTest;
	}

	public void setTest(boolean isTest) {
		this.isTest = isTest;
	}

	@Override
	public String toString() {
		// The output includes messageContent and every element of mobileDetailList, so its length
		// grows with the number of detail entries.
		return "InterSmsPackageMessage [id=" + id + ", spId=" + spId + ", spName=" + spName + ", spAccount=" + spAccount
				+ ", spCorpId=" + spCorpId + ", signature=" + signature + ", spType=" + spType + ", priority="
				+ priority + ", auditingUserId=" + auditingUserId + ", companyId=" + companyId
				+ ", mobileDetailList=" + mobileDetailList + ", messageContent=" + messageContent + ", submitType="
				+ submitType + ", submitTime=" + submitTime + ", companyName=" + companyName + ", charged=" + charged
				+ ", chargeCount=" + chargeCount + ", priceCount=" + priceCount + ", phoneCount=" + phoneCount
				+ ", messageIds=" + messageIds + ", isSaved=" + isSaved + ", spJoinNumber=" + spJoinNumber
				+ ", timingTime=" + timingTime + ", isTest=" + isTest + "]";
	}
}
