/*
 * Maps sms_sp_template rows to a JPA entity with a content string, tied to an sp by spId and
 * marked by an int status and type.
 */
package com.valrevan.sms.db.domain;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "sms_sp_template")
public class SpTemplate {

	@Id
	private Integer id;
	/**
	 * A plain int column, not a relation; a new instance reads 0 here until it is set.
	 */
	private int spId;
	private int status;
	private int type;
	/**
	 * Content is stored exactly as given, with no length or null check.
	 */
	private String content;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public int getSpId() {
		return spId;
	}

	public void setSpId(int spId) {
		this.spId = spId;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
