/*
 * Maps sms_user rows to a JPA entity with an int key, an account name, a mobile and the stored
 * password value.
 */
package com.valrevan.sms.db.domain;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "sms_user")
public class User {

	/**
	 * No generator is declared and the key is a primitive, so a new User carries 0 until its id is
	 * set.
	 */
	@Id
	private int id;
	private String accountName;
	private String mobile;
	/**
	 * The MD5 hex of the password, as MD5Util.md5 gives it; UserService.getBigAccount
	 * compares it with equals.
	 */
	private String password;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getAccountName() {
		return accountName;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
