/*
 * Same shape as ChannelMessage, a channel id with start and stop codes 11 and 12, but bound to the
 * sms.redis.event.inter.sms.channel topic, so its listeners are kept apart from ChannelMessage's.
 */
package com.valrevan.sms.redis.message;

import com.valrevan.sms.redis.MessageTopic;
import com.valrevan.sms.redis.RedisMessage;

@MessageTopic("sms.redis.event.inter.sms.channel")
public class InterSmsChannelMessage extends RedisMessage {

	public InterSmsChannelMessage() {
	}

	/**
	 * channelId stays 0 here until set.
	 */
	public InterSmsChannelMessage(int type, int eventType) {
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
