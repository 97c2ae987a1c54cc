/*
 * Maps one row of the MMS_MT table as a serializable, second-level-cacheable JPA entity with a
 * caller-assigned String id. It holds a single mobile with its channel, status, two result and
 * time pairs (drResult/drTime and drDrResult/drDrTime), content and routing details. Besides plain
 * accessors it has overloaded setters for drTime, drDrTime and drResult, and a toString that lists
 * every field. Because @Id sits on a field, the provider sets fields directly, so none of the
 * setters, overloads included, run when a row is loaded.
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
@Table(name = "MMS_MT")
@Cacheable
public class MmsSms implements Serializable {

	/**
	 * Fixed so serialized instances stay readable after recompiling as long as the fields remain
	 * compatible; change it only when the serialized form is meant to break.
	 */
	private static final long serialVersionUID = 4474361416079460014L;

	/**
	 * No generator is declared, so the id must be set before the entity is persisted.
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
	/**
	 * Primitive, so it reads 0 when never set; provinceId and mdn are the only numeric fields here
	 * that can be null.
	 */
	private int drResult;
	private String drReason;
	private Date drTime;
	private int drDrResult;
	private Date drDrTime;
	private Date sendTime;
	private Date submitTime;
	private String description;
	private String content;
	private String spName;
	private String city;
	private int section;
	private String corpId;
	private String modelId;
	private String cloudMasVars;
	private Integer provinceId;
	private Integer mdn;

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
	 * Date overload; a java.sql.Timestamp argument selects the more specific Timestamp overload
	 * further down instead, and both store into the same Date field.
	 */
	public void setDrTime(Date drTime) {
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
	 * May return a java.sql.Timestamp when set through that overload; Timestamp.equals does not
	 * match a plain Date with the same instant, so compare values via getTime().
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

	/**
	 * Same as getDrTime: the runtime type depends on which setDrDrTime overload stored the value.
	 */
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

	/**
	 * Unboxes into the primitive field, so passing null throws NullPointerException; an int
	 * argument picks the int overload instead.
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

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public int getSection() {
		return section;
	}

	public void setSection(int section) {
		this.section = section;
	}

	public String getCorpId() {
		return corpId;
	}

	public void setCorpId(String corpId) {
		this.corpId = corpId;
	}

	public String getModelId() {
		return modelId;
	}

	public void setModelId(String modelId) {
		this.modelId = modelId;
	}

	public String getCloudMasVars() {
		return cloudMasVars;
	}

	public void setCloudMasVars(String cloudMasVars) {
		this.cloudMasVars = cloudMasVars;
	}

	public Integer getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(Integer provinceId) {
		this.provinceId = provinceId;
	}

	public Integer getMdn() {
		return mdn;
	}

	public void setMdn(Integer mdn) {
		this.mdn = mdn;
	}

	@Override
	public String toString() {
		// Concatenates every field, mobile and content included, in declaration order; null fields
		// print as "null".
		return "MmsSms [id=" + id + ", spId=" + spId + ", userId=" + userId + ", spAccount=" + spAccount
				+ ", packageId=" + packageId + ", mobile=" + mobile + ", messageId=" + messageId + ", sendChannelId="
				+ sendChannelId + ", sendChannelName=" + sendChannelName + ", status=" + status + ", drResult="
				+ drResult + ", drReason=" + drReason + ", drTime=" + drTime + ", drDrResult=" + drDrResult
				+ ", drDrTime=" + drDrTime + ", sendTime=" + sendTime + ", submitTime=" + submitTime + ", description="
				+ description + ", content=" + content + ", spName=" + spName + ", city=" + city + ", section="
				+ section + ", corpId=" + corpId + ", modelId=" + modelId + ", cloudMasVars=" + cloudMasVars
				+ ", provinceId=" + provinceId + ", mdn=" + mdn + "]";
	}

}
