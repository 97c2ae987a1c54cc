/*
 * Maps a row of SMS_SP_COMMIT_STAT: send and report counts for one spId at a given statDate, hour
 * and minute. The full constructor fills every column except isCheck, which stays false until
 * setCheck is called. The no-argument constructor gives JPA the instance it needs when loading
 * rows.
 */
package com.valrevan.sms.db.domain;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "SMS_SP_COMMIT_STAT")
public class SpCommitStat {

    /**
     * Assigned by the caller; no generator is declared.
     */
    @Id
    private String id;
    private int spId;
    /**
     * Kept as a String, so its format is whatever the caller supplies. Nothing here parses or
     * validates it.
     */
    private String statDate;
    private int hour;
    private int minute;
    private int sendCount;
    private int sendSuccess;
    private int sendFailed;
    private int reportCount;
    private int reportSuccess;
    private int reportFailed;
    private boolean isCheck;

    /**
     * Takes eleven parameters, nine of them int, in a fixed order. Swapping two counts still
     * compiles, so match the argument order to the parameter list when calling.
     */
    public SpCommitStat(String id, int spId, String statDate, int hour, int minute, int sendCount, int sendSuccess, int sendFailed, int reportCount, int reportSuccess, int reportFailed) {
        this.id = id;
        this.spId = spId;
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
     * Needed because declaring the other constructor removes Java's implicit one, and JPA needs a
     * no-argument constructor to instantiate the entity.
     */
    public SpCommitStat() {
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

    public String getStatDate() {
        return statDate;
    }

    /**
     * Writes statDate exactly as setStatDate does. Under JavaBeans naming, getStatDate pairs with
     * setStatDate, not with this method.
     */
    public void setDate(String statDate) {
        this.statDate = statDate;
    }

    public boolean isCheck() {
        return isCheck;
    }

    /**
     * The isCheck/setCheck pair exposes a property named check over the field named isCheck.
     */
    public void setCheck(boolean check) {
        isCheck = check;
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

    public void setStatDate(String statDate) {
        this.statDate = statDate;
    }
}
