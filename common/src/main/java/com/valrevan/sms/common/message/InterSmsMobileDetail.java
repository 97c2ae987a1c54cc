/*
 * Serializable holder for one recipient of an international send: the number, its country, the
 * price row and price, the chosen channel with its name and cost, and the part count. It has only
 * fields with getters and setters and no checks or logic. Every value is whatever a caller last
 * set, so ints start at 0 and strings at null until then.
 */
package com.valrevan.sms.common.message;

import java.io.Serializable;

/**
 * One mobile of an international package with its country, price and channel.
 */
public class InterSmsMobileDetail implements Serializable {

	/**
	 * Java serialization compares this value to decide whether stored or sent instances match the
	 * class. Keeping it fixed lets older forms load as long as the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String mobile;
	private int price;
	private int channelCost;
	private String country;
	private int priceId;
	private int messageSize;
	private int channelId;
	private String channelName;

	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public int getPrice() {
		return price;
	}
	public void setPrice(int price) {
		this.price = price;
	}
	public int getChannelCost() {
		return channelCost;
	}
	public void setChannelCost(int channelCost) {
		this.channelCost = channelCost;
	}
	public String getCountry() {
		return country;
	}
	public void setCountry(String country) {
		this.country = country;
	}
	public int getPriceId() {
		return priceId;
	}
	public void setPriceId(int priceId) {
		this.priceId = priceId;
	}
	public int getMessageSize() {
		return messageSize;
	}
	public void setMessageSize(int messageSize) {
		this.messageSize = messageSize;
	}
	public int getChannelId() {
		return channelId;
	}
	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}
	public String getChannelName() {
		return channelName;
	}
	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}
}
