/*
 * Redis event for a channel group on the sms.redis.event.channelgroup topic, which
 * RedisListenerManager reads from the MessageTopic annotation; eventType 11 or 12 marks start or
 * stop.
 */
package com.valrevan.sms.redis.message;

import com.valrevan.sms.redis.MessageTopic;
import com.valrevan.sms.redis.RedisMessage;

@MessageTopic("sms.redis.event.channelgroup")
public class ChannelGroupMessage extends RedisMessage {

	/** 启动 */
	public static final int EVENTTYPE_START = 11;
	/** 停止 */
	public static final int EVENTTYPE_STOP = 12;

	/** 通道组ID */
	private int groupId;

	public ChannelGroupMessage() {
	}

	/**
	 * Sets the inherited type and eventType; groupId stays 0 until setGroupId is called.
	 */
	public ChannelGroupMessage(int type, int eventType) {
		super(type, eventType);
	}

	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	@Override
	public String toString() {
		return "ChannelGroupMessage [groupId=" + groupId + ", type=" + type + ", eventType=" + eventType + "]";
	}
}
