/*
 * Maps user_voice_file rows to a JPA entity with a String key, a creation time and an int type.
 */
package com.valrevan.sms.db.domain;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "user_voice_file")
public class UserVoiceFile {

	/**
	 * The key must be assigned before persisting, since no generator is declared.
	 */
	@Id
	private String id;
	private Date createTime;
	/**
	 * Defaults to 0 on a new instance.
	 */
	private int type;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
