/*
 * Maps one number in sms_black_phone, scoped by type and targetId as the class comment gives. A
 * new object has type and targetId 0 until they are set, which matches none of the three listed
 * types.
 */
package com.valrevan.sms.db.domain;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.Parameter;

/**
 * type 1 is the system list, 2 a channel's list (targetId = channel id), 3 an SP's list (targetId =
 * spId). mobileMdn is the carrier code of MobileUtils.getPhoneMdn.
 */
@Entity
@Table(name = "sms_black_phone")
public class BlackPhone {

	/**
	 * Hibernate fills the id from the database sequence sms_black_phone_id_seq when the entity is
	 * persisted, so callers leave it null on new rows.
	 */
	@Id
	@GeneratedValue(generator="blackPhoneIdGenerator")
	@GenericGenerator(name="blackPhoneIdGenerator", strategy="sequence", parameters = {
		@Parameter(name = "sequence", value = "sms_black_phone_id_seq")
			})
	private Integer id;
	private String mdn;
	private int type;
	private int targetId;
	/**
	 * The field is spelled descption, and its getter and setter use the same spelling.
	 */
	private String descption;
	private String blackSource;
	/**
	 * mobileMdn is a primitive int, so a row saved without it carries 0.
	 */
	private int mobileMdn;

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

	public String getBlackSource() {
		return blackSource;
	}

	public void setBlackSource(String blackSource) {
		this.blackSource = blackSource;
	}

	public int getMobileMdn() {
		return mobileMdn;
	}

	public void setMobileMdn(int mobileMdn) {
		this.mobileMdn = mobileMdn;
	}
}
