/*
 * A plain data holder for send and report counts, identified by id, spId, a date string, hour and
 * minute. The six counters start at zero and change only through their setters. Nothing here adds
 * to them or checks them, so callers must keep them consistent.
 */
package com.valrevan.sms.redis.message;

public class SpCommitStat {

	private String id;
	private int spId;
	/**
	 * The date is kept as a free-form string, and hour and minute are plain ints. No format or
	 * range is checked anywhere in this class.
	 */
	private String date;
	private int hour;
	private int minute;
	
	private int sendCount;
	private int sendSuccess;
	private int sendFailed;
	
	private int reportCount;
	private int reportSuccess;
	private int reportFailed;
	
	
	
	/**
	 * Sets only the identifying fields. sendCount, sendSuccess, sendFailed, reportCount,
	 * reportSuccess and reportFailed stay at their int default of 0 until a setter is called.
	 */
	public SpCommitStat(String id, int spId, String date, int hour, int minute) {
		super();
		this.id = id;
		this.spId = spId;
		this.date = date;
		this.hour = hour;
		this.minute = minute;
	}



	/**
	 * Leaves every field at its default: null for id and date, 0 for all ints. Code that fills the
	 * object through setters relies on this constructor.
	 */
	public SpCommitStat() {
		super();
	}



	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public int getSpId() {
		return spId;
	}
	public void setSpId(int spId) {
		this.spId = spId;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public int getHour() {
		return hour;
	}
	public void setHour(int hour) {
		this.hour = hour;
	}
	public int getMinute() {
		return minute;
	}
	public void setMinute(int minute) {
		this.minute = minute;
	}
	public int getSendCount() {
		return sendCount;
	}
	public void setSendCount(int sendCount) {
		this.sendCount = sendCount;
	}
	public int getSendSuccess() {
		return sendSuccess;
	}
	public void setSendSuccess(int sendSuccess) {
		this.sendSuccess = sendSuccess;
	}
	public int getSendFailed() {
		return sendFailed;
	}
	public void setSendFailed(int sendFailed) {
		this.sendFailed = sendFailed;
	}
	public int getReportCount() {
		return reportCount;
	}
	public void setReportCount(int reportCount) {
		this.reportCount = reportCount;
	}
	public int getReportSuccess() {
		return reportSuccess;
	}
	public void setReportSuccess(int reportSuccess) {
		this.reportSuccess = reportSuccess;
	}
	public int getReportFailed() {
		return reportFailed;
	}
	public void setReportFailed(int reportFailed) {
		this.reportFailed = reportFailed;
	}
	
	
	
}
