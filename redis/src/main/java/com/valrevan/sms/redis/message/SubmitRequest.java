/*
 * Carries the channel and priority that together name the submit queue. Both are 0 until set.
 */
package com.valrevan.sms.redis.message;

/**
 * Queued as JSON on SMS.QUEUE-CHNANEL-NEW-<channelId>-PRIORITY-<priority>.
 */
public class SubmitRequest {

	private int channelId;

	private int priority;

	public int getChannelId() {
		return channelId;
	}

	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}
}
