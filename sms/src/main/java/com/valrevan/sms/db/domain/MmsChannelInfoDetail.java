/*
 * Maps mms_channel_info_detail: a signature for the MMS channel given by channelId, with an int
 * isLock. channelId here is an Integer and so may be null, unlike the int channelId of
 * ChannelInfoDetail.
 */
package com.valrevan.sms.db.domain;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "mms_channel_info_detail")
public class MmsChannelInfoDetail {

	@Id
	private Integer id;
	private Integer channelId;
	private String signature;
	private int isLock;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getChannelId() {
		return channelId;
	}

	public void setChannelId(Integer channelId) {
		this.channelId = channelId;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public int getIsLock() {
		return isLock;
	}

	public void setIsLock(int isLock) {
		this.isLock = isLock;
	}
}
