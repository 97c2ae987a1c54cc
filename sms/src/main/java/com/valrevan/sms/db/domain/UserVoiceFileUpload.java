/*
 * Maps user_voice_file_upload rows to a JPA entity whose only mapped state is a String id assigned
 * by the caller.
 */
package com.valrevan.sms.db.domain;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "user_voice_file_upload")
public class UserVoiceFileUpload {

	@Id
	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
