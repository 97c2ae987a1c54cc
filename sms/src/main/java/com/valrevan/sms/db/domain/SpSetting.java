/*
 * Maps one sms_sp_setting row keyed by spId, holding numeric options plus two String settings. The
 * four public constants are plain int codes from 1 to 4, named for content types. The class never
 * compares contentType against them, so any Integer, or null, can be stored.
 */
package com.valrevan.sms.db.domain;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "sms_sp_setting")
public class SpSetting {
	/**
	 * Declared out of numeric order: CONTENT_TYPE_HYYX is 1 but comes last.
	 */
	public static final int CONTENT_TYPE_YZM = 2;
	public static final int CONTENT_TYPE_SCTZ = 3;
	public static final int CONTENT_TYPE_QFTZ = 4;
	public static final int CONTENT_TYPE_HYYX=1;
	/**
	 * The key is a primitive int, but its accessors take and return Integer.
	 */
	@Id
	private int spId;
	private Integer returnType;
	private Integer weightLevel;
	/**
	 * Stored as a String, so any numeric use requires parsing by the caller.
	 */
	private String sameMdnMaxNum;
	private Integer minSendTotal;
	private Integer deductionType;
	private Integer isValidBome;
	private Integer spAuditNumber;
	private Integer channelGroupId;
	private String joinNumber;
	private Integer corpIdCutNum;
	private Integer receiveMode;
	private Integer contentType;
	
	
	public Integer getReceiveMode() {
		return receiveMode;
	}
	public void setReceiveMode(Integer receiveMode) {
		this.receiveMode = receiveMode;
	}
	public String getJoinNumber() {
		return joinNumber;
	}
	public void setJoinNumber(String joinNumber) {
		this.joinNumber = joinNumber;
	}
	public Integer getCorpIdCutNum() {
		return corpIdCutNum;
	}
	public void setCorpIdCutNum(Integer corpIdCutNum) {
		this.corpIdCutNum = corpIdCutNum;
	}
	public Integer getChannelGroupId() {
		return channelGroupId;
	}
	public void setChannelGroupId(Integer channelGroupId) {
		this.channelGroupId = channelGroupId;
	}
	public Integer getSpAuditNumber() {
		return spAuditNumber;
	}
	public void setSpAuditNumber(Integer spAuditNumber) {
		this.spAuditNumber = spAuditNumber;
	}
	public Integer getIsValidBome() {
		return isValidBome;
	}
	public void setIsValidBome(Integer isValidBome) {
		this.isValidBome = isValidBome;
	}
	public Integer getDeductionType() {
		return deductionType;
	}
	public void setDeductionType(Integer deductionType) {
		this.deductionType = deductionType;
	}
	public Integer getMinSendTotal() {
		return minSendTotal;
	}
	public void setMinSendTotal(Integer minSendTotal) {
		this.minSendTotal = minSendTotal;
	}
	public String getSameMdnMaxNum() {
		return sameMdnMaxNum;
	}
	public void setSameMdnMaxNum(String sameMdnMaxNum) {
		this.sameMdnMaxNum = sameMdnMaxNum;
	}
	/**
	 * Autoboxes the int key, so it never returns null. An unset key comes back as 0.
	 */
	public Integer getSpId() {
		return spId;
	}
	/**
	 * Unboxes the argument into the int field, so passing null throws NullPointerException here
	 * rather than at persist time.
	 */
	public void setSpId(Integer spId) {
		this.spId = spId;
	}
	public Integer getReturnType() {
		return returnType;
	}
	public void setReturnType(Integer returnType) {
		this.returnType = returnType;
	}
	public Integer getWeightLevel() {
		return weightLevel;
	}
	public void setWeightLevel(Integer weightLevel) {
		this.weightLevel = weightLevel;
	}
	public Integer getContentType() {
		return contentType;
	}
	public void setContentType(Integer contentType) {
		this.contentType = contentType;
	}
	
	
	
}
