/*
 * Maps rows of the mms_user_file table to a JPA entity keyed by a String id, carrying a creation
 * time and an int mediaType through plain getters and setters.
 */
package com.valrevan.sms.db.domain;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "mms_user_file")
public class MmsUserFile {

	/**
	 * No generator is declared, so the id must be set before the entity is persisted.
	 */
	@Id
	private String id;
	private Date createTime;
	private int mediaType;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Date getCreateTime() {
		return createTime;
	}

	/**
	 * Stores the given Date itself, not a copy, so later changes to that object also change the
	 * entity.
	 */
	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public int getMediaType() {
		return mediaType;
	}

	public void setMediaType(int mediaType) {
		this.mediaType = mediaType;
	}
}
