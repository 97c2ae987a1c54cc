/*
 * Maps rows of sms_sensitive_word to a JPA entity with an Integer key and three int columns: type,
 * targetId and status.
 */
package com.valrevan.sms.db.domain;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "sms_sensitive_word")
public class SensitiveWord {

	/**
	 * Integer, so a new instance holds null until an id is set; nothing here generates one.
	 */
	@Id
	private Integer id;
	/**
	 * The int fields are primitives: they start at 0 on a new instance and cannot take a null
	 * column value.
	 */
	private int type;
	private int targetId;
	private int status;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getTargetId() {
		return targetId;
	}

	public void setTargetId(int targetId) {
		this.targetId = targetId;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
