/*
 * Maps sms_channel_info_detail: a signature and an extend string for the channel given by
 * channelId, plus an int isLock. The id is set by the caller because no generator is declared.
 */
package com.valrevan.sms.db.domain;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "sms_channel_info_detail")
public class ChannelInfoDetail {

	@Id
	private Integer id;
	private int channelId;
	private String signature;
	private String extend;
	/**
	 * isLock is a primitive int, so a row saved without it carries 0.
	 */
	private int isLock;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public int getChannelId() {
		return channelId;
	}

	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getExtend() {
		return extend;
	}

	public void setExtend(String extend) {
		this.extend = extend;
	}

	public int getIsLock() {
		return isLock;
	}

	public void setIsLock(int isLock) {
		this.isLock = isLock;
	}
}
