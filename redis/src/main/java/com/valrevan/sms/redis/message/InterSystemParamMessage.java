/*
 * Redis event on the sms.redis.event.inter.sysparam topic carrying one id with the inherited type
 * and eventType; it defines no event-type constants of its own.
 */
package com.valrevan.sms.redis.message;

import com.valrevan.sms.redis.MessageTopic;
import com.valrevan.sms.redis.RedisMessage;

@MessageTopic("sms.redis.event.inter.sysparam")
public class InterSystemParamMessage extends RedisMessage {
	
	public InterSystemParamMessage() {
	}

	public InterSystemParamMessage(int type, int eventType) {
		super(type, eventType);
	}
	
	private int id;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	@Override
	public String toString() {
		return "InterSystemParamMessage [id=" + id + ", type=" + type + ", eventType=" + eventType + "]";
	}

}
