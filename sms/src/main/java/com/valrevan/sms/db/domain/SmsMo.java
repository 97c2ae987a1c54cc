/*
 * Holds one row of the sms_mo table as a JPA entity. It carries channel details, the destination
 * and source, the message text and its messageId, the user and sp it belongs to, pkSize and
 * pkNumber, a sended value, and the receive and send times. All state sits in plain fields behind
 * getters and setters that do no checks, so any rule on these values is kept by the code that
 * fills them.
 */
package com.valrevan.sms.db.domain;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "sms_mo")
public class SmsMo {

	/**
	 * Nothing generates this key here; the caller sets it (moIdGenerator) before saving.
	 */
	@Id
	private String id;
	/**
	 * The int columns (channelId, channelType, userId, userSpId, pkSize, pkNumber, sended) are
	 * primitives. They read 0 when never set, and a null in the database cannot be loaded into
	 * them.
	 */
	private int channelId;
	private String channelName;
	private int channelType;
	private String destination;
	private String messageContent;
	private String messageId;
	/**
	 * Both Date fields are stored and returned by reference, so a caller that changes a Date it
	 * got from a getter changes this entity too.
	 */
	private Date receiveTime;
	private String userName;
	private int userId;
	private String userSpName;
	private int userSpId;
	private String userCropId;
	private String source;
	private int pkSize;
	private int pkNumber;
	/**
	 * Kept as an int rather than a boolean, so whatever number the column holds passes through
	 * unchanged.
	 */
	private int sended;
	/**
	 * Null until set; the mapping itself sets no time.
	 */
	private Date sendTime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getChannelId() {
		return channelId;
	}

	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}

	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public int getChannelType() {
		return channelType;
	}

	public void setChannelType(int channelType) {
		this.channelType = channelType;
	}

	public String getDestination() {
		return destination;
	}

	public void setDestination(String destination) {
		this.destination = destination;
	}

	public String getMessageContent() {
		return messageContent;
	}

	public void setMessageContent(String messageContent) {
		this.messageContent = messageContent;
	}

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public Date getReceiveTime() {
		return receiveTime;
	}

	public void setReceiveTime(Date receiveTime) {
		this.receiveTime = receiveTime;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getUserSpName() {
		return userSpName;
	}

	public void setUserSpName(String userSpName) {
		this.userSpName = userSpName;
	}

	public int getUserSpId() {
		return userSpId;
	}

	public void setUserSpId(int userSpId) {
		this.userSpId = userSpId;
	}

	public String getUserCropId() {
		return userCropId;
	}

	public void setUserCropId(String userCropId) {
		this.userCropId = userCropId;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public int getPkSize() {
		return pkSize;
	}

	public void setPkSize(int pkSize) {
		this.pkSize = pkSize;
	}

	public int getPkNumber() {
		return pkNumber;
	}

	public void setPkNumber(int pkNumber) {
		this.pkNumber = pkNumber;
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
}
