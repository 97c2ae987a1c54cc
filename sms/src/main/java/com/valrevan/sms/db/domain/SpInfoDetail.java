/*
 * Maps sms_sp_info_detail rows to a JPA entity holding a signature and an extend string for the sp
 * whose id is kept in spInfoId.
 */
package com.valrevan.sms.db.domain;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "sms_sp_info_detail")
public class SpInfoDetail {

	@Id
	private Integer id;
	/**
	 * A plain Integer column rather than a mapped relation, so loading this entity does not load
	 * the sp row, and the value may be null.
	 */
	private Integer spInfoId;
	private String signature;
	private String extend;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getSpInfoId() {
		return spInfoId;
	}

	public void setSpInfoId(Integer spInfoId) {
		this.spInfoId = spInfoId;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getExtend() {
		return extend;
	}

	public void setExtend(String extend) {
		this.extend = extend;
	}
}
