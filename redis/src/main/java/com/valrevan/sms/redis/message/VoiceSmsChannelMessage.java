/*
 * An event message for the topic named in its annotation. It carries a channelId alongside the
 * inherited type and eventType, and declares two event codes for that field.
 */
package com.valrevan.sms.redis.message;

import com.valrevan.sms.redis.MessageTopic;
import com.valrevan.sms.redis.RedisMessage;

@MessageTopic("sms.redis.event.voice.sms.channel")
public class VoiceSmsChannelMessage extends RedisMessage {
	/**
	 * 11 and 12 are declared here for callers to pass as eventType. This class never reads them
	 * itself.
	 */
	public static final int EVENTTYPE_START = 11;
	public static final int EVENTTYPE_STOP = 12;

	private int channelId;

	public VoiceSmsChannelMessage() {
		super();
	}

	/**
	 * channelId stays 0 until setChannelId is called.
	 */
	public VoiceSmsChannelMessage(int type, int eventType) {
		super(type, eventType);
	}

	public int getChannelId() {
		return channelId;
	}

	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}

	@Override
	public String toString() {
		return "ChannelMessage [channelId=" + channelId + ", type=" + type + ", eventType=" + eventType + "]";
	}

}
