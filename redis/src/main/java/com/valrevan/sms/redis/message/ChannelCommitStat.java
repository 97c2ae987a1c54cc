/*
 * Counters for one channel over one minute bucket, keyed by a date string, hour and minute, with
 * separate totals for submissions and for receipts. Setters overwrite values; nothing here adds to
 * a counter or checks that a total equals its success plus failure counts.
 */
package com.valrevan.sms.redis.message;

public class ChannelCommitStat {
	
	/** id */
	private String id;
	/** 通道ID */
	private int channelId;
	/** 统计日期 */
	private String date;
	/** 统计小时 */
	private int hour;
	/** 统计分钟 */
	private int minute;
	/** 提交总数 */
	private int sendCount;
	/** 提交成功数 */
	private int sendSuccess;
	/** 提交失败数 */
	private int sendFailed;
	
	/** 回执总数量 */
	private int reportCount;
	/** 回执成功数量 */
	private int reportSuccess;
	/** 回执失败数量 */
	private int reportFailed;

	/**
	 * Sets only the identifying fields; all six counters start at 0, so a new bucket reports no
	 * activity until the setters run.
	 */
	public ChannelCommitStat(String id, int channelId, String date, int hour, int minute) {
		this.id = id;
		this.channelId = channelId;
		this.date = date;
		this.hour = hour;
		this.minute = minute;
	}

	/**
	 * Leaves id and date null and every int field 0.
	 */
	public ChannelCommitStat() {
	}

	public String getId() {
		return id;
	}
	
	public void setId(String id) {
		this.id = id;
	}

	public int getChannelId() {
		return channelId;
	}

	public void setChannelId(int channelId) {
		this.channelId = channelId;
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

	/**
	 * No range is enforced on hour or minute, so values such as 24 or 60 are stored as given.
	 */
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
