/*
 * Maps voice_sms_channel_info rows to a JPA entity that ties an int channel id to the int id of a
 * template.
 */
package com.valrevan.sms.db.domain;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "voice_sms_channel_info")
public class VoiceSmsChannel {

	@Id
	private int id;
	/**
	 * A plain int, not a relation; it reads 0 when never set.
	 */
	private int templateId;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getTemplateId() {
		return templateId;
	}

	public void setTemplateId(int templateId) {
		this.templateId = templateId;
	}
}
