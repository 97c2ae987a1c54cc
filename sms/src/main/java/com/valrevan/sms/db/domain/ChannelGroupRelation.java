/*
 * Maps a row of sms_channel_and_group that links the channel given by channelId to the group given
 * by groupId, with a priority index. The id is a primitive int that the caller assigns.
 */
package com.valrevan.sms.db.domain;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "sms_channel_and_group")
public class ChannelGroupRelation {

	@Id
	private int id;
	private int groupId;
	private int channelId;
	/**
	 * All three values are plain int columns, not JPA associations, so loading this row loads
	 * neither the channel nor the group.
	 */
	private int priorityIndex;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public int getChannelId() {
		return channelId;
	}

	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}

	public int getPriorityIndex() {
		return priorityIndex;
	}

	public void setPriorityIndex(int priorityIndex) {
		this.priorityIndex = priorityIndex;
	}
}
