/*
 * Maps inter_sms_price_detail: a price per country for the SP account that spAccountName names, so
 * the link is by the account's name rather than an id. The Integer id is set by the caller because
 * no generator is declared.
 */
package com.valrevan.sms.db.domain;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "inter_sms_price_detail")
public class InterSmsPriceDetail {

	@Id
	private Integer id;
	private String spAccountName;
	private String countryCode;
	private String countryShortName;
	/**
	 * price is a primitive int, so a detail saved without one carries 0.
	 */
	private int price;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getSpAccountName() {
		return spAccountName;
	}

	public void setSpAccountName(String spAccountName) {
		this.spAccountName = spAccountName;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public String getCountryShortName() {
		return countryShortName;
	}

	public void setCountryShortName(String countryShortName) {
		this.countryShortName = countryShortName;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}
}
