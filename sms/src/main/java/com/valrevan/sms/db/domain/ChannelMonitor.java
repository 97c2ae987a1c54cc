/*
 * Maps table sms_channel_monitor with only an id, which the caller sets because no generator is
 * declared.
 */
package com.valrevan.sms.db.domain;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "sms_channel_monitor")
public class ChannelMonitor {

	@Id
	private Integer id;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}
}
