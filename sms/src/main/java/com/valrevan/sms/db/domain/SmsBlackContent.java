/*
 * Maps sms_black_content rows to a JPA entity whose only state is its Integer key, and no
 * generator is declared for it.
 */
package com.valrevan.sms.db.domain;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "sms_black_content")
public class SmsBlackContent {

	@Id
	private Integer id;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}
}
