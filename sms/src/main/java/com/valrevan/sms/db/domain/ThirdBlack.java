/*
 * Maps one row of table THIRD_BLACK to an object keyed by blackMobile, with a nullable Integer mdn
 * and a creation Date. Because @Id sits on a field, JPA reads and writes the fields directly.
 */
package com.valrevan.sms.db.domain;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "THIRD_BLACK")
public class ThirdBlack {

	/**
	 * The mobile string is the whole primary key, so two instances with equal strings refer to the
	 * same row.
	 */
	@Id
	private String	blackMobile;
	
	private Integer		mdn;

	private Date	createTime;

	/*
	 * Getter and Setter
	 */
	public String getBlackMobile() {
		return blackMobile;
	}

	public void setBlackMobile(String blackMobile) {
		this.blackMobile = blackMobile;
	}

	public Integer getMdn() {
		return mdn;
	}
	
	public void setMdn(Integer mdn) {
		this.mdn = mdn;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
}
