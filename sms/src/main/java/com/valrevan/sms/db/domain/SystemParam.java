/*
 * Maps one sms_system_param row as a named parameter with an int type and a String value. Callers
 * convert prmValue themselves, and the id must be assigned because no generator is declared.
 */
package com.valrevan.sms.db.domain;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "sms_system_param")
public class SystemParam {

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
