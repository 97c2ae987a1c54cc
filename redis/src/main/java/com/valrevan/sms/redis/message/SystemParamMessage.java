/*
 * An event message for the topic named in its annotation. It carries one int id on top of the type
 * and eventType inherited from RedisMessage.
 */
package com.valrevan.sms.redis.message;

import com.valrevan.sms.redis.MessageTopic;
import com.valrevan.sms.redis.RedisMessage;

@MessageTopic("sms.redis.event.sysparam")
public class SystemParamMessage extends RedisMessage {
	private int id;

	public SystemParamMessage() {
		super();
	}

	/**
	 * Passes type and eventType to the parent. id stays 0 until setId is called.
	 */
	public SystemParamMessage(int type, int eventType) {
		super(type, eventType);
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	@Override
	public String toString() {
		return "SystemParamMessage [id=" + id + ", type=" + type + ", eventType=" + eventType + "]";
	}

}
