package com.valrevan.sms.redis.message;

/**
 * Uplink message for one account, queued as JSON on SMS.USER-<account>-DELIVER. Like
 * RedisReportMessage, it has no MessageTopic.
 */
public class RedisDeliverMessage {

	private String account;

	/**
	 * Needed so JSON parsing can create the object before filling its fields.
	 */
	public RedisDeliverMessage() {

	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}
}
