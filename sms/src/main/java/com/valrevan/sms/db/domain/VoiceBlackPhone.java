/*
 * Maps voice_black_phone rows to a JPA entity for an mdn with an int type, a targetId and a
 * descption text. Its key comes from Hibernate's sequence generator, so callers build an instance
 * without an id and read the id back after it is persisted.
 */
package com.valrevan.sms.db.domain;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.Parameter;

@Entity
@Table(name = "voice_black_phone")
public class VoiceBlackPhone {

	/**
	 * The id is drawn from voice_black_phone_id_seq on persist. It is null on a new instance
	 * until then.
	 */
	@Id
	@GeneratedValue(generator="voiceBlackPhoneIdGenerator")
	@GenericGenerator(name="voiceBlackPhoneIdGenerator", strategy="sequence", parameters = {
		@Parameter(name = "sequence", value = "voice_black_phone_id_seq")
			})
	private Integer id;
	/**
	 * Held as a String, so leading zeros or a plus sign are kept exactly as given.
	 */
	private String mdn;
	private int type;
	private int targetId;
	/**
	 * Spelled descption in the field and both accessors. With no column mapping declared, renaming
	 * the field changes which column it maps to.
	 */
	private String descption;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getMdn() {
		return mdn;
	}

	public void setMdn(String mdn) {
		this.mdn = mdn;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getTargetId() {
		return targetId;
	}

	public void setTargetId(int targetId) {
		this.targetId = targetId;
	}

	public String getDescption() {
		return descption;
	}

	public void setDescption(String descption) {
		this.descption = descption;
	}
}
