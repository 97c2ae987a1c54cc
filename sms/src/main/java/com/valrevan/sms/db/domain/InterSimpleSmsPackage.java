/*
 * Maps only the id, messageIds and spJoinNumber columns of INTER_SMS_PACKAGE, the same table that
 * InterSmsPackage maps in full. A row can therefore be loaded through either class without reading
 * the rest of its columns. The class is Serializable and marked @Cacheable.
 */
package com.valrevan.sms.db.domain;

import java.io.Serializable;

import javax.persistence.Cacheable;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "INTER_SMS_PACKAGE")
@Cacheable
public class InterSimpleSmsPackage implements Serializable {
	private static final long serialVersionUID = 1L;
	@Id
	private String id;
	//sp下行短信ID
	private String messageIds;
	//sp长号码
	private String spJoinNumber;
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
	 * Returns the fixed serialVersionUID of 1L used to check serialized forms.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}
	

}
