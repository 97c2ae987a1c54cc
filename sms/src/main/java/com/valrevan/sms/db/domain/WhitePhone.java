/*
 * Maps sms_white_phone rows to a JPA entity shaped like VoiceWhitePhone: an Integer key, an int
 * spId and an mdn string.
 */
package com.valrevan.sms.db.domain;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "sms_white_phone")
public class WhitePhone {

	@Id
	private Integer id;
	/**
	 * A primitive, so an unset spId reads 0.
	 */
	private int spId;
	private String mdn;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public int getSpId() {
		return spId;
	}

	public void setSpId(int spId) {
		this.spId = spId;
	}

	public String getMdn() {
		return mdn;
	}

	public void setMdn(String mdn) {
		this.mdn = mdn;
	}
}
