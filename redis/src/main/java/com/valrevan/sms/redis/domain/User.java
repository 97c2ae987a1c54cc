/*
 * Bean for a big account: its id, company name, and its password in two stored forms. It has only
 * getters and setters.
 */
package com.valrevan.sms.redis.domain;

/**
 * Big account read from the Redis hash USER-<account>. Plain bean with no validation.
 */
public class User {
	private int id;
	private String companyName;
	private String password;
	/**
	 * The two password fields are independent, so setting one leaves the other unchanged.
	 */
	private String passwordMD5;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPasswordMD5() {
		return passwordMD5;
	}

	public void setPasswordMD5(String passwordMD5) {
		this.passwordMD5 = passwordMD5;
	}
}
