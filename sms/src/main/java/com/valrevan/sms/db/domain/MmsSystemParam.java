/*
 * Maps one row of mms_system_param as an id, a name, an integer type code and a value. The value
 * is always stored as text whatever prmType holds, and this class neither converts nor checks it.
 */
package com.valrevan.sms.db.domain;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "mms_system_param")
public class MmsSystemParam {
	/**
	 * Assigned int key with no generator; an id never set reads 0, so two such instances would
	 * collide on persist.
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
