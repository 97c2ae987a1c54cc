/*
 * An event message for the topic named in its annotation. It carries one int id plus the inherited
 * type and eventType.
 */
package com.valrevan.sms.redis.message;

import com.valrevan.sms.redis.MessageTopic;
import com.valrevan.sms.redis.RedisMessage;

@MessageTopic("sms.redis.event.voice.sysparam")
public class VoiceSystemParamMessage extends RedisMessage {
	private int id;

	public VoiceSystemParamMessage() {
		super();
	}

	/**
	 * Forwards type and eventType to the parent. id keeps its default of 0 until setId is called.
	 */
	public VoiceSystemParamMessage(int type, int eventType) {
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
		return "VoiceSystemParamMessage [id=" + id + ", type=" + type + ", eventType=" + eventType + "]";
	}
	
}
