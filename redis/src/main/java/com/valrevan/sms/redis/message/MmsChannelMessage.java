/*
 * Single-channel event for the sms.redis.event.mms.sms.channel topic, with a channel id and start
 * and stop codes 11 and 12 alongside the inherited type and eventType.
 */
package com.valrevan.sms.redis.message;

import com.valrevan.sms.redis.MessageTopic;
import com.valrevan.sms.redis.RedisMessage;

@MessageTopic("sms.redis.event.mms.sms.channel")
public class MmsChannelMessage extends RedisMessage {

	public MmsChannelMessage() {
	}

	/**
	 * channelId stays 0 until setChannelId is called.
	 */
	public MmsChannelMessage(int type, int eventType) {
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
