/*
 * Maps a row of SMS_MT holding per-message data for one mobile, tied to a package by id. The class
 * is marked @Cacheable, so when the JPA shared-cache mode honours that annotation, loaded
 * instances may be kept in the second-level cache. It also implements Serializable. Like the other
 * entities, it is field-accessed, and its accessors only copy values without checks.
 */
package com.valrevan.sms.db.domain;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Cacheable;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "SMS_MT")
@Cacheable
public class SimpleSms implements Serializable{

	/**
	 * Assigned string key with no generator, so callers must set it before persist.
	 */
	@Id
	private String id;
	/**
	 * drResult is a primitive int, so a null column fails on load. The sendCount below is an
	 * Integer and can carry null.
	 */
	private int drResult;
	/**
	 * Held as a plain string rather than an entity association, so JPA neither joins it to a
	 * package table nor checks that the package exists.
	 */
	private String packageId;
	private String spAccount;
	private int spId;
	/**
	 * pkSize and pkNumber are stored as two independent ints, with no range or ordering check
	 * between them in this class.
	 */
	private int pkSize;
	private int pkNumber;
	private String mobile;
	private String corpId;
	private Date sendTime;
	/**
	 * Boxed, so a row with no count yields null, and callers must check for null before unboxing
	 * or incrementing it.
	 */
	private Integer sendCount;
	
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
	public int getPkNumber() {
		return pkNumber;
	}
	public void setPkNumber(int pkNumber) {
		this.pkNumber = pkNumber;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public int getDrResult() {
		return drResult;
	}
	public void setDrResult(int drResult) {
		this.drResult = drResult;
	}
	public String getPackageId() {
		return packageId;
	}
	public void setPackageId(String packageId) {
		this.packageId = packageId;
	}
	public String getSpAccount() {
		return spAccount;
	}
	public void setSpAccount(String spAccount) {
		this.spAccount = spAccount;
	}
	public String getCorpId() {
		return corpId;
	}
	public void setCorpId(String corpId) {
		this.corpId = corpId;
	}
	public Integer getSendCount() {
		return sendCount;
	}
	public void setSendCount(Integer sendCount) {
		this.sendCount = sendCount;
	}
	public Date getSendTime() {
		return sendTime;
	}
	public void setSendTime(Date sendTime) {
		this.sendTime = sendTime;
	}
	
}
