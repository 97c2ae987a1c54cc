/*
 * Mirrors the SMS_MT message entity field for field but maps to table SMS_MT_TEST_HISTORY, so a
 * row of the same shape is stored apart from the live message table. Unlike that entity it carries
 * no @Cacheable, so its rows are not marked for the second-level cache. Field access applies
 * because @Id is on a field, and toString prints every field for logging. No code here converts
 * between the two types, so any copy goes through the accessors one field at a time.
 */
package com.valrevan.sms.db.domain;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name="SMS_MT_TEST_HISTORY")
public class SmsMtTestHistory implements Serializable {

	/**
	 * An explicit serialVersionUID means Java serialization does not derive one from the class
	 * shape, so adding a field does not by itself make older serialized instances unreadable.
	 */
	private static final long serialVersionUID = -735083095018229401L;
	
	/**
	 * Application-assigned String key with no generation strategy; it has to be set before
	 * persisting.
	 */
	@Id
	private String id;
	
	private int spId;
	
	private int userId;
	
	private String spAccount;
	
	private String packageId;
	
	private String mobile;
	
	private String messageId;
	
	private int sendChannelId;
	
	private String sendChannelName;
	
	private int status;
	
	private String corpId;
	
	/**
	 * Primitive int, so it reads 0 until set; the Integer overload of setDrResult further down
	 * unboxes into this same field.
	 */
	private int drResult;
	
	private String drReason;
	
	private Date drTime; 
	
	private int drDrResult;
	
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
	 * Integer, so an unset value stays null rather than 0; callers unboxing it need a null check.
	 */
	private Integer mdn; 
	
	//号码归属地
	private String city ="";
	
	private int provinceId;

	/**
	 * Null until set, for the same reason as mdn.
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
	 * Overloaded with setDrTime(Timestamp); both store into drTime, and a Timestamp argument picks
	 * the Timestamp version as the more specific match.
	 */
	public void setDrTime(Date drTime) {
		this.drTime = drTime;
	}

	/**
	 * Same pairing as setDrTime: the Timestamp overload further down writes the same drDrTime
	 * field.
	 */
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
	 * Returns the stored Date reference, not a copy, so changes to the returned object change this
	 * entity.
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
	 * Unboxes the argument, so null throws NullPointerException before the field is touched;
	 * otherwise identical to setDrResult(int).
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
	 * Empty string for a new instance because of the field initialiser; it becomes null only if
	 * setCity(null) is called.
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

	/**
	 * Builds the text by string concatenation, so null references print as null and Date fields
	 * print through Date.toString; mobile and content appear in full in the output.
	 */
	@Override
	public String toString() {
		return "SmsMtTestHistory [id=" + id + ", spId=" + spId + ", userId=" + userId + ", spAccount=" + spAccount
				+ ", packageId=" + packageId + ", mobile=" + mobile + ", messageId=" + messageId + ", sendChannelId="
				+ sendChannelId + ", sendChannelName=" + sendChannelName + ", status=" + status + ", corpId=" + corpId
				+ ", drResult=" + drResult + ", drReason=" + drReason + ", drTime=" + drTime + ", drDrResult="
				+ drDrResult + ", drDrTime=" + drDrTime + ", sendTime=" + sendTime + ", submitTime=" + submitTime
				+ ", description=" + description + ", pkSize=" + pkSize + ", pkNumber=" + pkNumber + ", content="
				+ content + ", spName=" + spName + ", section=" + section + ", mdn=" + mdn + ", city=" + city
				+ ", provinceId=" + provinceId + ", sendCount=" + sendCount + "]";
	}
	
	
	
}
