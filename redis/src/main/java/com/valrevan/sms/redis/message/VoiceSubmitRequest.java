/*
 * Carries only the channel id for its queue, because the priority in that queue name is fixed at
 * 1.
 */
package com.valrevan.sms.redis.message;

/**
 * Queued as JSON on SMS.QUEUE-CHNANEL-NEW-<channelId>-PRIORITY-1.
 */
public class VoiceSubmitRequest {

	private int channelId;

	public int getChannelId() {
		return channelId;
	}

	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}
}
