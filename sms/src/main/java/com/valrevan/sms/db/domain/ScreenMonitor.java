/*
 * Maps one SMS_SCREEN_MONITOR row with an SP name and account, a user account, a screenCount and
 * two timestamps. On persist, Hibernate's sequence generator draws the id from
 * sms_screen_monitor_id_seq. Every field that is not a String uses a boxed type, so any of them
 * can be null, both before saving and after loading.
 */
package com.valrevan.sms.db.domain;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.Parameter;

@Entity
@Table(name = "SMS_SCREEN_MONITOR")
public class ScreenMonitor {
	/**
	 * The Integer id stays null until persist assigns a sequence value, so a null id marks an
	 * object that has not been stored yet.
	 */
	@Id
	@GeneratedValue(generator="screenMonitorIdGenerator")
	@GenericGenerator(name="screenMonitorIdGenerator", strategy="sequence", parameters = {
		@Parameter(name = "sequence", value = "sms_screen_monitor_id_seq")
			})
	private Integer id;
	private String spName;
	private String spAccount;
	private String userAccount;
	/**
	 * Boxed count that may be null when loaded; code that unboxes it for arithmetic must check for
	 * null first.
	 */
	private Integer screenCount;
	/**
	 * Both timestamps are set only through their setters; nothing here fills createTime
	 * automatically.
	 */
	private Date createTime;
	private Date screenTime;
	
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public String getSpName() {
		return spName;
	}
	public void setSpName(String spName) {
		this.spName = spName;
	}
	public String getSpAccount() {
		return spAccount;
	}
	public void setSpAccount(String spAccount) {
		this.spAccount = spAccount;
	}
	public String getUserAccount() {
		return userAccount;
	}
	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}
	public Integer getScreenCount() {
		return screenCount;
	}
	public void setScreenCount(Integer screenCount) {
		this.screenCount = screenCount;
	}
	public Date getCreateTime() {
		return createTime;
	}
	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
	public Date getScreenTime() {
		return screenTime;
	}
	public void setScreenTime(Date screenTime) {
		this.screenTime = screenTime;
	}
}
