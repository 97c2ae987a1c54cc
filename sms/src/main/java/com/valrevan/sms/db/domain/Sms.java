/*
 * Holds one outgoing message row of table SMS_MT as a JPA entity: the sending account, target
 * mobile, channel used, submit and send times, and two pairs of delivery-report fields
 * (drResult/drTime and drDrResult/drDrTime). Because @Id sits on a field, the provider reads and
 * writes the fields directly, so the getters and setters, including the overloaded ones, serve
 * application code only. @Cacheable makes the row eligible for the second-level cache when the
 * persistence unit caches selectively. No field carries a column annotation, so each maps under
 * the provider's default naming.
 */
package com.valrevan.sms.db.domain;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;

import javax.persistence.Cacheable;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name="SMS_MT")
@Cacheable
public class Sms implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * The key is an application-assigned String with no generation strategy, so it must be set
	 * before the entity is persisted.
	 */
	@Id
	private String id;
	
	//所属SpId
	private int spId;
	
	//所属用户id
	private int userId;
	
	//所属Sp账号
	private String spAccount;
	
	/* 通道处理后产生的唯一ID */
	private String packageId;
	
	/*手机号码*/
	private String mobile;	
	
	/* 通道组返回的Id，用于被动回执时使用*/
	private String messageId;
	
	//通道id
	private int sendChannelId;
	
	//通道name
	private String sendChannelName;
	
	/**
	 * Plain int with no mapping or range check, so a new instance reads 0 until setStatus is
	 * called and any value is accepted.
	 */
	private int status;
	
	//通道返回流水号
	private String corpId;
	
	// 客户主动获取的状态0和1和3 ,如果是人为实况状态,则7,8,9,已经原来有个值4（3+4=7，4+4=8，5+4=9）	
	private int drResult;
	
	// 如果是人为实况状态,给出人为拦截状态的原因
	private String drReason;	
	
	// 成功或者失败时间
	private Date drTime; 
	
	// 运营商返回的MT状态
	private int drDrResult;
	
	// 运营商返回的MT状态时间
	private Date drDrTime;	
	
	private Date sendTime;
	
	private Date submitTime;
	
	private String description;
	
	private int pkSize;
	
	private int pkNumber;
	
	private String content;
	
	private String spName;
	
	private int section;
	
	/**
	 * Integer rather than int, so an unset value stays null instead of reading 0.
	 */
	private Integer mdn; 
	
	//号码归属地
	private String city ="";
	
	private int provinceId;

	/**
	 * Boxed like mdn, so null means the count was never set; any caller that unboxes it must check
	 * for null first.
	 */
	private Integer sendCount;//提交通道次数
	
	
	public int getSpId() {
	    return spId;
	}

	public void setSpId(int spId) {
	    this.spId = spId;
	}
	
	public int getUserId() {
	    return userId;
	}

	
	public void setUserId(int userId) {
	    this.userId = userId;
	}
	
	/**
	 * Overloaded with setDrTime(Timestamp) below; both write the same field, and a Timestamp
	 * argument binds to that more specific overload because Timestamp extends Date.
	 */
	public void setDrTime(Date drTime){
	    this.drTime = drTime;
	}
	
	public void setDrDrTime(Date drDrTime) {
	    this.drDrTime = drDrTime;
	}
	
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

	/**
	 * Returns the stored Date reference itself, not a copy, so mutating the result changes this
	 * entity's state.
	 */
	public Date getDrTime() {
	    return drTime;
	}

	public void setDrTime(Timestamp drTime) {
	    this.drTime = drTime;
	}

	public int getDrDrResult() {
	    return drDrResult;
	}

	public void setDrDrResult(int drDrResult) {
	    this.drDrResult = drDrResult;
	}

	public Date getDrDrTime() {
	    return drDrTime;
	}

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
	 * Auto-unboxes into the int field, so passing null throws NullPointerException; a non-null
	 * value behaves exactly like setDrResult(int).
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

	public int getPkSize() {
	    return pkSize;
	}

	public void setPkSize(int pkSize) {
	    this.pkSize = pkSize;
	}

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

	public int getSection() {
	    return section;
	}

	public void setSection(int section) {
	    this.section = section;
	}

	public Integer getMdn() {
	    return mdn;
	}

	public void setMdn(Integer mdn) {
	    this.mdn = mdn;
	}

	/**
	 * A new instance returns an empty string here because the field is initialised to it, but
	 * setCity(null) can still make it null.
	 */
	public String getCity() {
	    return city;
	}

	public void setCity(String city) {
	    this.city = city;
	}

	public int getProvinceId() {
	    return provinceId;
	}

	public void setProvinceId(int provinceId) {
	    this.provinceId = provinceId;
	}

	public Integer getSendCount() {
	    return sendCount;
	}

	public void setSendCount(Integer sendCount) {
	    this.sendCount = sendCount;
	}
	
	
}
