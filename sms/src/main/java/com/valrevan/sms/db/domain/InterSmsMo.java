/*
 * Maps inter_sms_mo, keyed by a String id that the caller supplies because no generator is
 * declared. The row holds user and SP ids, sended, and send and receive times.
 */
package com.valrevan.sms.db.domain;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "inter_sms_mo")
public class InterSmsMo {

	@Id
	private String id;
	private int userId;
	private int userSpId;
	/**
	 * sended and both ids are primitive ints that read 0 until set, while the two Date fields stay
	 * null.
	 */
	private int sended;
	private Date sendTime;
	private Date receiveTime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getUserSpId() {
		return userSpId;
	}

	public void setUserSpId(int userSpId) {
		this.userSpId = userSpId;
	}

	public int getSended() {
		return sended;
	}

	public void setSended(int sended) {
		this.sended = sended;
	}

	public Date getSendTime() {
		return sendTime;
	}

	public void setSendTime(Date sendTime) {
		this.sendTime = sendTime;
	}

	public Date getReceiveTime() {
		return receiveTime;
	}

	public void setReceiveTime(Date receiveTime) {
		this.receiveTime = receiveTime;
	}
}
