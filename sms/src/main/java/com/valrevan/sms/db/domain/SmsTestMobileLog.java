/*
 * Maps sms_test_mobile_log rows to a JPA entity with an Integer key, a creation time and an int
 * cleanMark.
 */
package com.valrevan.sms.db.domain;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "sms_test_mobile_log")
public class SmsTestMobileLog {

	@Id
	private Integer id;
	private Date createTime;
	/**
	 * A primitive int, so a new instance starts at 0 and a null column cannot be loaded into it.
	 */
	private int cleanMark;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public int getCleanMark() {
		return cleanMark;
	}

	public void setCleanMark(int cleanMark) {
		this.cleanMark = cleanMark;
	}
}
