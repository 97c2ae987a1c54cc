/*
 * Maps a PACKAGE_RELATION row linking an old package id to a new package id, together with an
 * account and a time; the accessors only copy fields.
 */
package com.valrevan.sms.db.domain;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "PACKAGE_RELATION")
public class PackageRelation {
	/**
	 * Since oldPackageId is the primary key, each old package can have at most one row here.
	 * Several old ids may still point to the same newPackageId.
	 */
	@Id
	private String oldPackageId;
	private String newPackageId;
	private String spAccount;
	private Date realQueueTime;

	public String getOldPackageId() {
		return oldPackageId;
	}

	public void setOldPackageId(String oldPackageId) {
		this.oldPackageId = oldPackageId;
	}

	public String getNewPackageId() {
		return newPackageId;
	}

	public void setNewPackageId(String newPackageId) {
		this.newPackageId = newPackageId;
	}

	public String getSpAccount() {
		return spAccount;
	}

	public void setSpAccount(String spAccount) {
		this.spAccount = spAccount;
	}

	public Date getRealQueueTime() {
		return realQueueTime;
	}

	public void setRealQueueTime(Date realQueueTime) {
		this.realQueueTime = realQueueTime;
	}

}
