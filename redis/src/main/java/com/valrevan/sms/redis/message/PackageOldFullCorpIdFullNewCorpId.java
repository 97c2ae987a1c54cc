/*
 * Serializable record pairing a submit package id with the extension code before and after a
 * change.
 */
package com.valrevan.sms.redis.message;

import java.io.Serializable;

public class PackageOldFullCorpIdFullNewCorpId implements Serializable {
	/**
	 * A fixed serialVersionUID keeps earlier serialized instances readable while the fields stay
	 * compatible; changing it makes them fail to deserialize.
	 */
	private static final long serialVersionUID = -475356098787983354L;
	/** 提交时的包ID */
	private String packageId;
	/** 原扩展码 */
	private String oldFullCorpId;
	/** 新扩展码 */
	private String newFullCorpId;

	public String getPackageId() {
		return packageId;
	}

	public void setPackageId(String packageId) {
		this.packageId = packageId;
	}

	public String getOldFullCorpId() {
		return oldFullCorpId;
	}

	public void setOldFullCorpId(String oldFullCorpId) {
		this.oldFullCorpId = oldFullCorpId;
	}

	public String getNewFullCorpId() {
		return newFullCorpId;
	}

	public void setNewFullCorpId(String newFullCorpId) {
		this.newFullCorpId = newFullCorpId;
	}

}
