package com.valrevan.sms.db.domain;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Cacheable;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A narrow view of an MMS_MT row, the same table that MmsSms maps. Every field is an
 * MMS_MT column, so a native select * on mms_mt can be mapped to it.
 */
@Entity
@Table(name = "MMS_MT")
@Cacheable
public class SimpleMms implements Serializable {

	@Id
	private String id;
	private int drResult;
	private String packageId;
	private String spAccount;
	private int spId;
	private String mobile;
	private Date sendTime;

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

	public int getSpId() {
		return spId;
	}

	public void setSpId(int spId) {
		this.spId = spId;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public Date getSendTime() {
		return sendTime;
	}

	public void setSendTime(Date sendTime) {
		this.sendTime = sendTime;
	}
}
