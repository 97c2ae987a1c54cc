/*
 * Entity for sms_charge_record, whose fields become the columns of each day table. Every field
 * except id, chargeTime and descption is primitive, so an unset amount, price, charge count, SP id
 * or type is written as 0 rather than null.
 */
package com.valrevan.sms.db.domain;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.Parameter;

/**
 * Parent of the day tables sms_charge_record_<yyMMdd> (SpChargeService.createSecondDayTable), which
 * inherit these columns; SpChargeService.insertChargeRecord writes every column but id into them.
 */
@Entity
@Table(name = "sms_charge_record")
public class ChargeRecord {

	/**
	 * Hibernate draws the id from the sequence sms_charge_record_id_seq only when this entity is
	 * persisted through JPA.
	 */
	@Id
	@GeneratedValue(generator="chargeRecordIdGenerator")
	@GenericGenerator(name="chargeRecordIdGenerator", strategy="sequence", parameters = {
		@Parameter(name = "sequence", value = "sms_charge_record_id_seq")
			})
	private Integer id;
	private int amount;
	/**
	 * balance is the only long field, so it can hold totals beyond the int range that amount and
	 * price are limited to.
	 */
	private long balance;
	private int chargeNum;
	/**
	 * chargeTime is a java.util.Date and stays null unless set, unlike the numeric fields.
	 */
	private Date chargeTime;
	private String descption;
	private int price;
	private int spId;
	private int type;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public long getBalance() {
		return balance;
	}

	public void setBalance(long balance) {
		this.balance = balance;
	}

	public int getChargeNum() {
		return chargeNum;
	}

	public void setChargeNum(int chargeNum) {
		this.chargeNum = chargeNum;
	}

	public Date getChargeTime() {
		return chargeTime;
	}

	public void setChargeTime(Date chargeTime) {
		this.chargeTime = chargeTime;
	}

	public String getDescption() {
		return descption;
	}

	public void setDescption(String descption) {
		this.descption = descption;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public int getSpId() {
		return spId;
	}

	public void setSpId(int spId) {
		this.spId = spId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
