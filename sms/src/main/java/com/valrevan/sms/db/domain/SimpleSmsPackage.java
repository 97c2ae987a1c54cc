/*
 * Maps a cacheable, serializable SMS_PACKAGE row with an id, a messageIds string, an spJoinNumber
 * and a nullable msgType; the accessors only copy values.
 */
package com.valrevan.sms.db.domain;

import java.io.Serializable;

import javax.persistence.Cacheable;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "SMS_PACKAGE")
@Cacheable
public class SimpleSmsPackage implements Serializable{

	/**
	 * As a static field this is not persisted by JPA. It fixes the version stamped on serialized
	 * copies so they stay readable across compatible changes to the class.
	 */
	private static final long serialVersionUID = 1L;
	@Id
	private String id;
	/**
	 * All message ids share one string column; this class neither splits nor validates them.
	 */
	private String messageIds;
	private String spJoinNumber;
	private Integer msgType;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getMessageIds() {
		return messageIds;
	}
	public void setMessageIds(String messageIds) {
		this.messageIds = messageIds;
	}
	public String getSpJoinNumber() {
		return spJoinNumber;
	}
	public void setSpJoinNumber(String spJoinNumber) {
		this.spJoinNumber = spJoinNumber;
	}
	/**
	 * Static accessor for the serialization constant; since mapping uses fields, this method plays
	 * no part in persistence.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}
	public Integer getMsgType() {
		return msgType;
	}
	public void setMsgType(Integer msgType) {
		this.msgType = msgType;
	}
	
	
}
