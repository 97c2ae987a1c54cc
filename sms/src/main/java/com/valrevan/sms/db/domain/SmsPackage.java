/*
 * Stores one message batch as a JPA entity in table SMS_PACKAGE: the sending account and its
 * signature, approval data, the recipient list and text, per-protocol counts and channel ids for
 * cmpp, sgip and smgp, scheduling fields and progress counters. Status, submitType and msgType are
 * plain integer codes whose meanings live only in the field comments; nothing in the class checks
 * them. @Cacheable marks it for the second-level cache, and field access applies because @Id is on
 * a field. Unlike the two message entities it does not implement Serializable.
 */
package com.valrevan.sms.db.domain;

import java.util.Date;

import javax.persistence.Cacheable;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Cacheable
@Table(name="SMS_PACKAGE")
public class SmsPackage {

	
	/**
	 * Application-assigned String key; no generation strategy is declared, so it must be set
	 * before persisting.
	 */
	@Id
	private String id;
	
	//所属SpId
	private int userSpId;
	
	
	//所属Sp名字
	private String userSpName;
	
	//所属Sp账号
	private String userSpAccount;
	
	//所属Sp企业id
	private String spCorpId;
	
	//所属Sp签名
	private String userSpSignature;
	
	//所属Sp类型(0:无要求,1:企业,2:非企业)
	private int userSpType;
	
	// 定时发送的优先级  (|默认1级 秒, 和 ->定时的队列, 立刻的队列 以及 根据优先级 2级别
	private int priority;

	// 审批人ID 指定 为 分公司 客户经理
	private int auditingUserId;
	
	// 审批人姓名  姓名简称
	private String auditingUserName;
	
	//审批人时间
	private Date auditingTime;
	
	//所属分公司ID
	private int companyId;

	//客户所属分公司
	private String company;	
	
	//手机号 后缀R 代表 回归重发
	private String mobiles;	
	
	//信息内容
	private String messageContent;
	
	//发送成功的号码
	private int phoneCount;
	
	/**
	 * Starts at 0 on a new instance; apart from loading by the provider it changes only through
	 * setChargeCount.
	 */
	private int chargeCount;
	
	//cmpp号码
	private int cmppCount;
	
	//sgip号码
	private int sgipCount;
	
	//smgp号码
	private int smgpCount;
	
	/* 审核状态:
	 * 0,默认状态;
	 * 1;审批通过;
	 * 2;审批不过不通过;
	 * 3;待审批;
	 * 4;待提交通道(所有电信号)
	 * 5-100;通道原因不通过
	 * 100-1000;自定义原因 
	 * */
	private int status;
	
	//不通过审批的原因描述
	private String statusDescription;
	
	
	/*提交类型 (0,立即提交;1定时提交) */
	private int submitType;
	
	/*提交时间 */
	private Date submitTime;
	
	//发送时间
	private Date sendTime;
	
	//已经发送的数量无论是否成功
	private int sendedCount;
	
	//错误次数
	private int errorCount;
	
	//通道组
	private int channelGroupId;
	
	//cmpp通道id
	private int cmppChannelId;
	
	//sgip通道id
	private int sgipChannelId;
	
	//smgp通道id
	private int smgpChannelId;
	
	/* 审核,短信的唯一性ID 多个messageIds存放方式: 66767677,77245676,66767678,这样 any 66767677,或者 66767678 都能匹配, 而 66 就不能匹配了*/
	private String messageIds;
	
	//运营商接入码(号段)
	private String spJoinNumber;
	
	/*操作用户的IP*/
	private String remoteIp;
	
	//短信类型   0:全网(包括回归重发),1:移动,2:电信,3:联通,4:GM,5:回归重发
	private Integer msgType;
	
	//定制内容
	private String customContent;
	
	/**
	 * Kept as a String, so the 1000 and 1001 marks are text and must be compared with equals
	 * rather than numerically; null means no mark was set.
	 */
	private String channelChangeMark;//换通道时标记 (1000:自动换通道,1001:强制性换通道)

	public String getChannelChangeMark() {
	    return channelChangeMark;
	}

	public void setChannelChangeMark(String channelChangeMark) {
	    this.channelChangeMark = channelChangeMark;
	}

	public Date getSendTime() {
	    return sendTime;
	}

	public void setSendTime(Date sendTime) {
	    this.sendTime = sendTime;
	}

	public String getStatusDescription() {
	    return statusDescription;
	}

	public void setStatusDescription(String statusDescription) {
	    this.statusDescription = statusDescription;
	}

	public int getChargeCount() {
	    return chargeCount;
	}

	public void setChargeCount(int chargeCount) {
	    this.chargeCount = chargeCount;
	}

	public int getUserSpType() {
	    return userSpType;
	}

	public void setUserSpType(int userSpType) {
	    this.userSpType = userSpType;
	}

	public String getUserSpAccount() {
	    return userSpAccount;
	}

	/**
	 * Writes userSpAccount, the same field as setUserSpAccount further down; whichever runs last
	 * decides what getUserSpAccount returns.
	 */
	public void setUserApAccount(String userSpAccount) {
	    this.userSpAccount = userSpAccount;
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
	 * Returns the stored Date reference, not a copy, so mutating it changes this entity.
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
	
	/**
	 * The cmpp, sgip and smgp counts are separate fields; nothing here keeps their sum equal to
	 * phoneCount, so callers updating one must update the others themselves.
	 */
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
	
	public int getStatus() {
		return status;
	}
	
	public void setStatus(int status) {
		this.status = status;
	}
	
	/**
	 * Any int is accepted, and a new instance reads 0; nothing here ties submitTime to this value,
	 * so callers set both.
	 */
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
	
	public int getSendedCount() {
		return sendedCount;
	}
	
	/**
	 * A stored value only: nothing in the class increments it, so progress is whatever the caller
	 * writes here.
	 */
	public void setSendedCount(int sendedCount) {
		this.sendedCount = sendedCount;
	}
	
	public int getErrorCount() {
		return errorCount;
	}
	
	public void setErrorCount(int errorCount) {
		this.errorCount = errorCount;
	}

	public int getPriority() {
	    return priority;
	}

	public void setPriority(int priority) {
	    this.priority = priority;
	}
	
	public int getChannelGroupId() {
	    return channelGroupId;
	}

	public void setChannelGroupId(int channelGroupId) {
	    this.channelGroupId = channelGroupId;
	}

	/**
	 * Same effect as setUserApAccount; both setters target userSpAccount.
	 */
	public void setUserSpAccount(String userSpAccount) {
	    this.userSpAccount = userSpAccount;
	}

	/**
	 * Primitive, so 0 is returned when no cmpp channel was set; the sgip and smgp channel ids
	 * below behave the same way.
	 */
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
	 * Returns the raw comma-separated text as stored; no splitting or matching happens here, so
	 * comparing whole entries is left to the caller.
	 */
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

	public String getRemoteIp() {
	    return remoteIp;
	}

	public void setRemoteIp(String remoteIp) {
	    this.remoteIp = remoteIp;
	}

	/**
	 * Integer, so an unset type reads null rather than 0, which keeps it distinct from code 0 in
	 * the field comment; callers unboxing it need a null check.
	 */
	public Integer getMsgType() {
	    return msgType;
	}

	public void setMsgType(Integer msgType) {
	    this.msgType = msgType;
	}

	public String getCustomContent() {
	    return customContent;
	}

	public void setCustomContent(String customContent) {
	    this.customContent = customContent;
	}

	/**
	 * Concatenates every field, with null references printing as null and dates through
	 * Date.toString; mobiles and messageContent appear in full, so a long recipient list makes the
	 * output long.
	 */
	@Override
	public String toString() {
		return "SmsPackage [id=" + id + ", userSpId=" + userSpId + ", userSpName=" + userSpName + ", userSpAccount="
				+ userSpAccount + ", spCorpId=" + spCorpId + ", userSpSignature=" + userSpSignature + ", userSpType="
				+ userSpType + ", priority=" + priority + ", auditingUserId=" + auditingUserId + ", auditingUserName="
				+ auditingUserName + ", auditingTime=" + auditingTime + ", companyId=" + companyId + ", company="
				+ company + ", mobiles=" + mobiles + ", messageContent=" + messageContent + ", phoneCount=" + phoneCount
				+ ", chargeCount=" + chargeCount + ", cmppCount=" + cmppCount + ", sgipCount=" + sgipCount
				+ ", smgpCount=" + smgpCount + ", status=" + status + ", statusDescription=" + statusDescription
				+ ", submitType=" + submitType + ", submitTime=" + submitTime + ", sendTime=" + sendTime
				+ ", sendedCount=" + sendedCount + ", errorCount=" + errorCount + ", channelGroupId=" + channelGroupId
				+ ", cmppChannelId=" + cmppChannelId + ", sgipChannelId=" + sgipChannelId + ", smgpChannelId="
				+ smgpChannelId + ", messageIds=" + messageIds + ", spJoinNumber=" + spJoinNumber + ", remoteIp="
				+ remoteIp + ", msgType=" + msgType + ", customContent=" + customContent + ", channelChangeMark="
				+ channelChangeMark + "]";
	}

}
