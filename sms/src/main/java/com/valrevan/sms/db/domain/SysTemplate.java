/*
 * Maps sms_sys_template rows to a JPA entity that pairs an int key with a content string.
 */
package com.valrevan.sms.db.domain;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "sms_sys_template")
public class SysTemplate {

	/**
	 * The primitive key reads 0 on a new instance and no generator is declared, so it has to be
	 * set before persisting.
	 */
	@Id
	private int id;
	private String content;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
