/*
 * Records one channel's submit and status-report counts for a given date, hour and minute as a JPA
 * entity in SMS_CHANNEL_COMMIT_STAT. A row is built either with the eleven-argument constructor or
 * with the no-argument one plus setters. The string id is supplied by the caller, with no
 * generator. The isCheck flag is not touched by the constructor, so it starts false.
 */
package com.valrevan.sms.db.domain;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "SMS_CHANNEL_COMMIT_STAT")
public class ChannelCommitStat {

    /**
     * No generator is attached, so the caller must assign id before the row is persisted.
     */
    @Id
    private String id;
    // 通道id
    private int channelId;
    // 日期
    private String statDate;
    // 小时
    private int hour;
    // 分钟
    private int minute;
    // 提交数量
    private int sendCount;
    // 提交数成功
    private int sendSuccess;
    // 提交数失败
    private int sendFailed;
    // 状态报告数
    private int reportCount;
    // 状态报告数成功
    private int reportSuccess;
    // 状态报告数失败
    private int reportFailed;

    private boolean isCheck;

    /**
     * All the numeric arguments are ints in a fixed order, so swapping two still compiles. For
     * example, new ChannelCommitStat(id, 7, date, 14, 30, 100, 95, 5, 90, 88, 2) gives hour 14,
     * minute 30, sendCount 100, sendSuccess 95, sendFailed 5, reportCount 90, reportSuccess 88 and
     * reportFailed 2. No sums are checked.
     */
    public ChannelCommitStat(String id, int channelId, String statDate, int hour, int minute, int sendCount, int sendSuccess, int sendFailed, int reportCount,
                             int reportSuccess, int reportFailed) {
        this.id = id;
        this.channelId = channelId;
        this.statDate = statDate;
        this.hour = hour;
        this.minute = minute;
        this.sendCount = sendCount;
        this.sendSuccess = sendSuccess;
        this.sendFailed = sendFailed;
        this.reportCount = reportCount;
        this.reportSuccess = reportSuccess;
        this.reportFailed = reportFailed;
    }

    /**
     * JPA needs this no-argument constructor to instantiate rows when loading them.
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

    public String getStatDate() {
        return statDate;
    }

    /**
     * The setter is named setDate, not setStatDate. Persistence uses field access here, so only
     * callers depend on this name.
     */
    public void setDate(String statDate) {
        this.statDate = statDate;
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

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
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
