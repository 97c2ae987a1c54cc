/*
 * Maps a row of sms_balance_reminder: an SP id, a balance and a reminder phone, under an id the
 * caller assigns. The int fields read 0 and the phone reads null on a new object until they are
 * set.
 */
package com.valrevan.sms.db.domain;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "sms_balance_reminder")
public class BalanceReminder {

	@Id
	private Integer id;
	private int spId;
	private int balance;
	private String reminderPhone;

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

	public int getBalance() {
		return balance;
	}

	public void setBalance(int balance) {
		this.balance = balance;
	}

	public String getReminderPhone() {
		return reminderPhone;
	}

	public void setReminderPhone(String reminderPhone) {
		this.reminderPhone = reminderPhone;
	}
}
