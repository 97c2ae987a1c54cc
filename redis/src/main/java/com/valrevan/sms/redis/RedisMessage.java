package com.valrevan.sms.redis;

/**
 * Base of the messages published on the MessageTopic channels. JSON writing and parsing go through
 * the getters and setters, so the no-argument constructor must stay.
 */
public class RedisMessage {

	protected int type;

	protected int eventType;

	public RedisMessage() {
	}

	public RedisMessage(int type, int eventType) {
		this.type = type;
		this.eventType = eventType;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getEventType() {
		return eventType;
	}

	public void setEventType(int eventType) {
		this.eventType = eventType;
	}
}
