/*
 * Redis event for a single channel on the sms.redis.event.channel topic, carrying the channel id
 * plus the inherited type and eventType, where 11 and 12 mark start and stop.
 */
package com.valrevan.sms.redis.message;

import com.valrevan.sms.redis.MessageTopic;
import com.valrevan.sms.redis.RedisMessage;

@MessageTopic("sms.redis.event.channel")
public class ChannelMessage extends RedisMessage {

	public ChannelMessage() {
	}

	/**
	 * channelId stays 0 until setChannelId is called.
	 */
	public ChannelMessage(int type, int eventType) {
		super(type, eventType);
	}

	/** 启动 */
	public static final int EVENTTYPE_START = 11;
	/** 停止 */
	public static final int EVENTTYPE_STOP = 12;

	/** 通道id */
	private int channelId;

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
