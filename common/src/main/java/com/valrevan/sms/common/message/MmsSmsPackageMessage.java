/*
 * Serializable bean describing one multimedia message submission. It holds account and company
 * details, recipient numbers as an array plus an optional number-to-variable map, title and
 * content, template and variable strings, timing, request IP, and channel ids and counts for CMPP,
 * SGIP and SMGP. Accessors store and return values as given, with no checks or derived fields.
 * Nothing here keeps phoneCount, sendedCount or the three protocol counts consistent with the
 * recipients. isSaved starts true and isTest false.
 */
package com.valrevan.sms.common.message;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;

public class MmsSmsPackageMessage implements Serializable{
	/**
	 * Fixed at 1, so serialization accepts older and newer copies of this class, and absent fields
	 * take Java defaults.
	 */
	private static final long serialVersionUID = 1L;
	
	private String id;                   
	private int spId;                    
	private String spName;               
	private String spAccount;            
	private String signature;            
	private int spType;
	private int priority;
	private int auditingUserId;                   
	private int companyId;
	                        
	/**
	 * Stored by reference: setMobile and getMobile pass the same array, so edits to its elements
	 * after setting show through here.
	 */
	private String[] mobile;  //群发信息消息体  
	private String messageContent;      
	private int submitType;              
	private Date submitTime;              
	private String companyName;           
	private boolean charged;             
	private int chargeCount;                        
	private int phoneCount;                
	private int channelGroupId;

	/**
	 * Defaults to true, so isSaved() is true unless setSaved(false) is called.
	 */
	private boolean isSaved = true;
	//是否是测试视信
	private boolean isTest = false;
	
	
	/**
	 * Stored as a String and never parsed here, so a malformed timestamp passes through unchanged.
	 */
	private String timingTime;  //定时设置为时间戳
	
	private String mmsTitle; //发送视信主题   扩展
	
	private String remoteIp;  //接口请求IP
	
	/**
	 * cmppChannelId, sgipChannelId and smgpChannelId all start at 0 and are set independently.
	 * This class does not choose between them or mark which one was used.
	 */
	private int cmppChannelId;//保存提交后的通道ID
	
	private int sgipChannelId;
	
	private int smgpChannelId;
	
	/**
	 * A free-form String; no values are checked or interpreted in this class.
	 */
	private String channelChangeMark;//通道切换

	/**
	 * These three counts are separate from phoneCount and sendedCount, and no method sums or
	 * compares them.
	 */
	private int cmppCount;
	private int smgpCount;
	private int sgipCount;
	
	/**
	 * Changes only through setSendedCount; nothing here increments it as messages go out.
	 */
	private int sendedCount; //已发送条数
	
	/**
	 * modelId and cloudVars are raw Strings; neither is looked up nor parsed in this class.
	 */
	private String modelId;
	private String cloudVars;
	
	/**
	 * Null until set and held by reference, so changes to the map after setMobileVar are seen
	 * here. toString prints it through the map's own toString.
	 */
	private Map<String, String> mobileVar;  //群发信息(视信)号码与变量关系   收件人特殊处理
	
	/**
	 * Kept as one String and never split here, so readers must separate the comma-delimited
	 * entries themselves.
	 */
	private String sendScope;//发送的范围标识，逗号隔开，例：中国移动,中国电信,中国联通,广电网络
	
	public String getTimingTime() {
		return timingTime;
	}

	public void setTimingTime(String timingTime) {
		this.timingTime = timingTime;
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


	public int getChargeCount() {
		return chargeCount;
	}

	public void setChargeCount(int chargeCount) {
		this.chargeCount = chargeCount;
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
	 * Returns the same field as getMessageContent. Without the get prefix, it is not seen as a
	 * bean getter.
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

	/**
	 * The same Date object goes in and out, so mutating it after setting alters this message's
	 * submit time.
	 */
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

	public int getChannelGroupId() {
		return channelGroupId;
	}

	public void setChannelGroupId(int channelGroupId) {
		this.channelGroupId = channelGroupId;
	}

	/**
	 * With the field named isSaved, this accessor and setSaved form a bean property named saved,
	 * not isSaved.
	 */
	public boolean isSaved() {
		return isSaved;
	}

	public void setSaved(boolean isSaved) {
		this.isSaved = isSaved;
	}

	/**
	 * The isTest/setTest pair likewise forms a bean property named test.
	 */
	public boolean isTest() {
		return isTest;
	}

	public void setTest(boolean isTest) {
		this.isTest = isTest;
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

	public String getCloudVars() {
		return cloudVars;
	}

	public void setCloudVars(String cloudVars) {
		this.cloudVars = cloudVars;
	}

	public String getModelId() {
		return modelId;
	}

	public void setModelId(String modelId) {
		this.modelId = modelId;
	}

	public Map<String, String> getMobileVar() {
		return mobileVar;
	}

	public void setMobileVar(Map<String, String> mobileVar) {
		this.mobileVar = mobileVar;
	}
	
	

	public String getSendScope() {
		return sendScope;
	}

	public void setSendScope(String sendScope) {
		this.sendScope = sendScope;
	}

	@Override
	public String toString() {
		// Arrays.toString prints the numbers as elements rather than an array identity, and prints
		// "null" when mobile is unset.
		return "MmsSmsPackageMessage [id=" + id + ", spId=" + spId + ", spName=" + spName + ", spAccount=" + spAccount
				+ ", signature=" + signature + ", spType=" + spType + ", priority=" + priority + ", auditingUserId="
				+ auditingUserId + ", companyId=" + companyId + ", mobile=" + Arrays.toString(mobile)
				+ ", messageContent=" + messageContent + ", submitType=" + submitType + ", submitTime=" + submitTime
				+ ", companyName=" + companyName + ", charged=" + charged + ", chargeCount=" + chargeCount
				+ ", phoneCount=" + phoneCount + ", channelGroupId=" + channelGroupId + ", isSaved=" + isSaved
				+ ", isTest=" + isTest + ", timingTime=" + timingTime + ", mmsTitle=" + mmsTitle + ", remoteIp="
				+ remoteIp + ", cmppChannelId=" + cmppChannelId + ", sgipChannelId=" + sgipChannelId
				+ ", smgpChannelId=" + smgpChannelId + ", channelChangeMark=" + channelChangeMark + ", cmppCount="
				+ cmppCount + ", smgpCount=" + smgpCount + ", sgipCount=" + sgipCount + ", sendedCount=" + sendedCount
				+ ", modelId=" + modelId + ", cloudVars=" + cloudVars + ", mobileVar=" + mobileVar + ", sendScope="
				+ sendScope + "]";
	}

	
}
