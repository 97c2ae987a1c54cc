package com.valrevan.sms.redis.message;

import com.valrevan.sms.redis.MessageTopic;
import com.valrevan.sms.redis.RedisMessage;

/**
 * MMS system parameter events use this channel, which is distinct from the inter one.
 */
@MessageTopic("sms.redis.event.mms.sysparam")
public class MmsSystemParamMessage extends RedisMessage {
	
	/**
	 * Needed so JSON parsing can create the object before filling its fields.
	 */
	public MmsSystemParamMessage() {
	}

	public MmsSystemParamMessage(int type, int eventType) {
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
		return "MmsSystemParamMessage [id=" + id + ", type=" + type + ", eventType=" + eventType + "]";
	}

}
