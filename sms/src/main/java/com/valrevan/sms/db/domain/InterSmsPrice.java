/*
 * Maps inter_sms_price: a price for one country, given by its code, short name and countryCn, tied
 * to a channel id. The id is a primitive int the caller assigns.
 */
package com.valrevan.sms.db.domain;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "inter_sms_price")
public class InterSmsPrice {

	@Id
	private int id;
	private String countryCode;
	private String countryShortName;
	private String countryCn;
	/**
	 * price is a plain int that reads 0 until set.
	 */
	private int price;
	/**
	 * channelId is a plain int column, not a JPA association, so loading a price does not load a
	 * channel.
	 */
	private int channelId;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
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

	public String getCountryCn() {
		return countryCn;
	}

	public void setCountryCn(String countryCn) {
		this.countryCn = countryCn;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public int getChannelId() {
		return channelId;
	}

	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}
}
