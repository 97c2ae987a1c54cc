/*
 * Maps sms_contacts_ref_channel: a caller-assigned id and an Integer type, which may be null and
 * which findByType filters on.
 */
package com.valrevan.sms.db.domain;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "sms_contacts_ref_channel")
public class ContactsRefChannel {

	@Id
	private Integer id;
	private Integer type;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}
}
