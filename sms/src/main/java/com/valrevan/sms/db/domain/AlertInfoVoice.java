/*
 * Maps table voice_alert_info with only an id, which the caller sets because no generator is
 * declared.
 */
package com.valrevan.sms.db.domain;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "voice_alert_info")
public class AlertInfoVoice {

	@Id
	private Integer id;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}
}
