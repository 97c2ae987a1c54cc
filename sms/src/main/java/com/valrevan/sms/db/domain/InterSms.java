/*
 * Represents one outgoing message row in INTER_SMS_MT as a cacheable JPA entity. It holds the
 * recipient number, its package and position within it, the sending channel, report results and
 * times, and the price, cost and profit figures. The string id is assigned by the caller, with no
 * generator. The provider accesses fields directly because @Id sits on a field, so the overloaded
 * setters for drTime, drDrTime and drResult are conveniences for callers only.
 */
package com.valrevan.sms.db.domain;

import java.sql.Timestamp;
import java.util.Date;

import javax.persistence.Cacheable;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "INTER_SMS_MT")
@Cacheable
public class InterSms {
	/**
	 * 国际网关下行短信ID
	 */
	@Id
	private String id;
	// 客户ID
	private int spId;
	// 客户拓展UserId
	private int userId;
	// SP帐号
	private String spAccount;
	// 所属批次
	private String packageId;
	// 手机号码
	private String mobile;
	// 短信上行ID，SP发送状态报告给客户，匹配MO消息使用该ID(国际长号码+手机号码)
	private String messageId;
	// 通道ID
	private int sendChannelId;
	// 通道名称
	private String sendChannelName;
	// 短信状态(WAIT_SEND,待发送),(SEND_LIMITED, 被流控,中国网关特有的)
	// (SUCCESS,发送成功), (FAILED, 发送失败)
	private int status;
	// 国际网关提交的批次ID
	private String corpId;
	// 运营商返回的原始状态码
	private int drResult;
	// 运营商返回的描述(REJECTED, status=DELIVRD, 表示运营商提交成功
	// status=在此处注明报错原因)
	private String drReason;
	// 提交时间 (submit_date)
	private Date drTime;
	// 短信发送状态(1=成功，其余为失败)
	private int drDrResult;
	// 短信发送时间
	private Date drDrTime;
	// 进入待发送时间
	private Date sendTime;
	// sp提交到平台时间
	private Date submitTime;
	// 短信状态描述
	private String description;
	// 批次包数量
	private int pkSize;
	// 第几包
	private int pkNumber;
	// 短信内容
	private String content;
	// sp名称
	private String spName;
	// 单价成本
	private int price;
	// 短信条数
	private int messageSize;
	// 价格ID
	private int priceId;
	// 国家
	private String country;

	// 通道成本
	private int channelCost;

	// 利润
	private int profit;

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getPackageId() {
		return packageId;
	}

	public void setPackageId(String packageId) {
		this.packageId = packageId;
	}

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public int getSendChannelId() {
		return sendChannelId;
	}

	public void setSendChannelId(int sendChannelId) {
		this.sendChannelId = sendChannelId;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getDrResult() {
		return drResult;
	}

	public void setDrResult(int drResult) {
		this.drResult = drResult;
	}

	public String getDrReason() {
		return drReason;
	}

	public void setDrReason(String drReason) {
		this.drReason = drReason;
	}

	public Date getDrTime() {
		return drTime;
	}

	public void setDrTime(Date drTime) {
		this.drTime = drTime;
	}

	/**
	 * Overload for Timestamp arguments. Timestamp is a subclass of Date, so the reference is
	 * stored as is, and getDrTime returns it typed as Date.
	 */
	public void setDrTime(Timestamp drTime) {
		this.drTime = drTime;
	}

	/**
	 * drDrResult and drResult are separate fields, so setting one leaves the other unchanged.
	 */
	public int getDrDrResult() {
		return drDrResult;
	}

	public void setDrDrResult(int drDrResult) {
		this.drDrResult = drDrResult;
	}

	public Date getDrDrTime() {
		return drDrTime;
	}

	public void setDrDrTime(Date drDrTime) {
		this.drDrTime = drDrTime;
	}

	/**
	 * Same pattern as the drTime overload: the Timestamp is kept as is and read back through
	 * getDrDrTime as a Date.
	 */
	public void setDrDrTime(Timestamp drDrTime) {
		this.drDrTime = drDrTime;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Date getSendTime() {
		return sendTime;
	}

	public void setSendTime(Date sendTime) {
		this.sendTime = sendTime;
	}

	public String getCorpId() {
		return corpId;
	}

	public void setCorpId(String corpId) {
		this.corpId = corpId;
	}

	/**
	 * This boxed overload unboxes into the int field, so passing null throws NullPointerException.
	 * A literal null argument selects this overload because the int version cannot accept null.
	 */
	public void setDrResult(Integer drResult) {
		this.drResult = drResult;
	}

	public String getSpAccount() {
		return spAccount;
	}

	public void setSpAccount(String spAccount) {
		this.spAccount = spAccount;
	}

	public Date getSubmitTime() {
		return submitTime;
	}

	public void setSubmitTime(Date submitTime) {
		this.submitTime = submitTime;
	}

	public int getSpId() {
		return spId;
	}

	public void setSpId(int spId) {
		this.spId = spId;
	}

	public int getPkSize() {
		return pkSize;
	}

	public void setPkSize(int pkSize) {
		this.pkSize = pkSize;
	}

	/**
	 * pkNumber and pkSize are stored without checks, and nothing here compares pkNumber against
	 * pkSize.
	 */
	public int getPkNumber() {
		return pkNumber;
	}

	public void setPkNumber(int pkNumber) {
		this.pkNumber = pkNumber;
	}

	public String getSendChannelName() {
		return sendChannelName;
	}

	public void setSendChannelName(String sendChannelName) {
		this.sendChannelName = sendChannelName;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSpName() {
		return spName;
	}

	public void setSpName(String spName) {
		this.spName = spName;
	}

	/**
	 * price, channelCost and profit are independent ints. No setter derives profit from the other
	 * two, so profit holds whatever the caller last set.
	 */
	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public int getMessageSize() {
		return messageSize;
	}

	public void setMessageSize(int messageSize) {
		this.messageSize = messageSize;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getPriceId() {
		return priceId;
	}

	public void setPriceId(int priceId) {
		this.priceId = priceId;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public int getChannelCost() {
		return channelCost;
	}

	public void setChannelCost(int channelCost) {
		this.channelCost = channelCost;
	}

	public int getProfit() {
		return profit;
	}

	public void setProfit(int profit) {
		this.profit = profit;
	}
	
	

}
