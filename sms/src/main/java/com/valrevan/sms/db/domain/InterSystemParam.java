/*
 * Maps a row of inter_sms_system_param as a JPA entity holding a named parameter with an int type
 * and a String value.
 */
package com.valrevan.sms.db.domain;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "inter_sms_system_param")
public class InterSystemParam {
	/**
	 * Primitive int key with no generator, so the caller supplies it; prmValue is stored as text
	 * whatever prmType holds.
	 */
	@Id
	private int id;
	private String prmName;
	private int prmType;
	private String prmValue;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getPrmName() {
		return prmName;
	}

	public void setPrmName(String prmName) {
		this.prmName = prmName;
	}

	public int getPrmType() {
		return prmType;
	}

	public void setPrmType(int prmType) {
		this.prmType = prmType;
	}

	public String getPrmValue() {
		return prmValue;
	}

	public void setPrmValue(String prmValue) {
		this.prmValue = prmValue;
	}

}
