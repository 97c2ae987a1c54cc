/*
 * Holds one row of the SMS_PACKAGE_TIMING table as a JPA entity: a batch of messages with its
 * submitter, audit details, target company, recipient list, per-protocol counts, channel ids,
 * status and a timing time. It is mapped through its fields because @Id sits on a field. The class
 * only stores and returns values and computes or checks nothing, so any agreement between counts,
 * status and times must come from the code that fills it. @Cacheable lets the JPA provider keep
 * instances in the second-level cache when the persistence unit enables selective caching.
 */
package com.valrevan.sms.db.domain;

import java.util.Date;

import javax.persistence.Cacheable;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 定时任务
 */
@Entity
@Table(name = "SMS_PACKAGE_TIMING")
@Cacheable
public class SmsPackageTiming {

	/**
	 * No generator is declared, so the caller must assign this String key before the entity is
	 * persisted. Two rows given the same value collide on the primary key.
	 */
	@Id
	private String id;
	//提交用户Id
	private int userSpId;
	//提交用户名称
	private String userSpName;
	//提交用户账号
	private String userSpAccount;
	//企业ID
	private String spCorpId;
	//提交用户签名
	private String userSpSignature;
	//提交用户通道类别
	private int userSpType;
	//优先级
	private int priority;
	//审核人Id
	private Integer auditingUserId;
	//审核人名称
	private String auditingUserName;
	//审核时间
	private Date auditingTime;
	//目标公司ID
	private int companyId;
	//目标公司名称
	private String company;
	//手机号
	private String mobiles;
	//短信内容
	private String messageContent;
	//手机号号码数量
	private int phoneCount;
	//计费条数
	private int chargeCount;
	//cmpp 计费条数
	private int cmppCount;
	//sgip计费条数
	private int sgipCount;
	//smgp计费条数
	private int smgpCount;
	//状态
	private int status;
	//状态描述
	private String statusDescription;
	//提交类型
	private int submitType;
	//提交时间
	private Date submitTime;
	//发送时间
	private Date sendTime;
	//已经发送数量
	private int sendedCount;
	//发送失败数量
	private int errorCount;
	//通道组Id
	private int channelGroupId;
	//cmppId
	private int cmppChannelId;
	//sgipId
	private int sgipChannelId;
	//smgpId
	private int smgpChannelId;
	//messageIds
	private String messageIds;
	//定时时间
	private Date timingTime;
	//提交ip
	private String  remoteIp;
	//短信类型
	private Integer msgType;
	//自定义内容
	private String  customContent;
	//通道切换标记
	private String channelChangeMark;

	/**
	 * Returns the stored Date object itself, so a caller that mutates it changes this entity's
	 * state. The same holds for the other Date getters.
	 */
	public Date getTimingTime() {
		return timingTime;
	}
	public void setTimingTime(Date timingTime) {
		this.timingTime = timingTime;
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
	 * Writes the same userSpAccount field as setUserSpAccount further down. Both names are public
	 * and behave identically.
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
	 * Same effect as setUserApAccount. This is the name that pairs with getUserSpAccount under
	 * JavaBeans naming.
	 */
	public void setUserSpAccount(String userSpAccount) {
		this.userSpAccount = userSpAccount;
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
	public String getMessageIds() {
		return messageIds;
	}

	public void setMessageIds(String messageIds) {
		this.messageIds = messageIds;
	}

	public String getRemoteIp() {
		return remoteIp;
	}

	public void setRemoteIp(String remoteIp) {
		this.remoteIp = remoteIp;
	}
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
	public String getChannelChangeMark() {
		return channelChangeMark;
	}
	public void setChannelChangeMark(String channelChangeMark) {
		this.channelChangeMark = channelChangeMark;
	}

	@Override
	public String toString() {
		// Concatenates every field in declaration order. Null Strings, Integers and Dates appear
		// as the text null. mobiles and messageContent are printed in full, so the output grows
		// with the recipient list.
		return "SmsPackageTiming [id=" + id +
				", userSpId=" + userSpId +
				", userSpName=" + userSpName +
				", userSpAccount=" + userSpAccount +
				", spCorpId=" + spCorpId +
				", userSpSignature=" + userSpSignature +
				", userSpType=" + userSpType +
				", priority=" + priority +
				", auditingUserId=" + auditingUserId +
				", auditingUserName=" + auditingUserName +
				", auditingTime=" + auditingTime +
				", companyId=" + companyId +
				", company=" + company +
				", mobiles=" + mobiles +
				", messageContent=" + messageContent +
				", phoneCount=" + phoneCount +
				", chargeCount=" + chargeCount +
				", cmppCount=" + cmppCount +
				", sgipCount=" + sgipCount +
				", smgpCount=" + smgpCount +
				", status=" + status +
				", statusDescription=" + statusDescription +
				", submitType=" + submitType +
				", submitTime=" + submitTime +
				", sendTime=" + sendTime +
				", sendedCount=" + sendedCount +
				", errorCount=" + errorCount +
				", channelGroupId=" + channelGroupId +
				", cmppChannelId=" + cmppChannelId +
				", sgipChannelId=" + sgipChannelId +
				", smgpChannelId=" + smgpChannelId +
				", messageIds=" + messageIds +
				", timingTime=" + timingTime +
				", remoteIp=" + remoteIp +
				", msgType=" + msgType +
				", customContent=" + customContent +
				", channelChangeMark=" + channelChangeMark +
				"]";
	}
}
