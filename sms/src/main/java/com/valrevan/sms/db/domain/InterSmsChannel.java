/*
 * Maps inter_sms_channel_info: a channel with a config name and a template id, under an int id the
 * caller assigns. templateId is a plain int, not an association.
 */
package com.valrevan.sms.db.domain;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "inter_sms_channel_info")
public class InterSmsChannel {

	@Id
	private int id;
	private String configName;
	private int templateId;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getConfigName() {
		return configName;
	}

	public void setConfigName(String configName) {
		this.configName = configName;
	}

	public int getTemplateId() {
		return templateId;
	}

	public void setTemplateId(int templateId) {
		this.templateId = templateId;
	}
}
