/*
 * Channel-group event for the sms.redis.event.mms.sms.channelgroup topic, mirroring
 * ChannelGroupMessage with a group id and start and stop codes 11 and 12, but on its own channel.
 */
package com.valrevan.sms.redis.message;

import com.valrevan.sms.redis.MessageTopic;
import com.valrevan.sms.redis.RedisMessage;

@MessageTopic("sms.redis.event.mms.sms.channelgroup")
public class MmsChannelGroupMessage extends RedisMessage {

	/** 启动 */
	public static final int EVENTTYPE_START = 11;
	/** 停止 */
	public static final int EVENTTYPE_STOP = 12;

	/** 通道组ID */
	private int groupId;

	public MmsChannelGroupMessage() {
	}

	/**
	 * groupId stays 0 until setGroupId is called.
	 */
	public MmsChannelGroupMessage(int type, int eventType) {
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
		return "MmsChannelGroupMessage [groupId=" + groupId + ", type=" + type + ", eventType=" + eventType + "]";
	}
}
