/*
 * Holds one message's send record as a mutable Serializable bean: identifiers, send channel, send
 * time, mobile number, drTime and a report-success flag, plus sp id and name. Fields are set and
 * read through plain accessors, and toString prints only part of this state.
 */
package com.valrevan.sms.core.service.domain;

import java.io.Serializable;
import java.util.Date;

public class StatReportTime implements Serializable {

    private String smsId;
    private String packageId;
    private String messageId;
    /**
     * A primitive int, so it reads as 0 when never set, unlike spId, which stays null.
     */
    private int sendChannelId;
    private String sendChannelName;
    /**
     * The getter and setter pass the same mutable Date reference, so a caller changing it also
     * changes this object.
     */
    private Date sendTime;
    private String mobile;
    private Date drTime;
    /**
     * A boxed Boolean that is null until set, which is distinct from false; unboxing the getter's
     * result without a null check throws NullPointerException.
     */
    private Boolean reportSucceed;

    private String spName;
    private Integer spId;

    public Integer getSpId() {
        return spId;
    }

    public void setSpId(Integer spId) {
        this.spId = spId;
    }

    public String getSpName() {
        return spName;
    }

    public void setSpName(String spName) {
        this.spName = spName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public int getSendChannelId() {
        return sendChannelId;
    }

    public void setSendChannelId(int sendChannelId) {
        this.sendChannelId = sendChannelId;
    }

    public String getSendChannelName() {
        return sendChannelName;
    }

    public void setSendChannelName(String sendChannelName) {
        this.sendChannelName = sendChannelName;
    }

    public Date getSendTime() {
        return sendTime;
    }

    public void setSendTime(Date sendTime) {
        this.sendTime = sendTime;
    }

    public Date getDrTime() {
        return drTime;
    }

    public void setDrTime(Date drTime) {
        this.drTime = drTime;
    }

    public String getSmsId() {
        return smsId;
    }

    public void setSmsId(String smsId) {
        this.smsId = smsId;
    }

    public Boolean getReportSucceed() {
        return reportSucceed;
    }

    public void setReportSucceed(Boolean reportSucceed) {
        this.reportSucceed = reportSucceed;
    }

    @Override
    public String toString() {
        // Covers seven fields only; smsId, reportSucceed, spName and spId are left out, so two
        // records differing just in those print the same, and null values print as the text null.
        return "StatReportTime{" +
                "packageId='" + packageId + '\'' +
                ", messageId='" + messageId + '\'' +
                ", sendChannelId=" + sendChannelId +
                ", sendChannelName='" + sendChannelName + '\'' +
                ", sendTime=" + sendTime +
                ", mobile='" + mobile + '\'' +
                ", drTime=" + drTime +
                '}';
    }
}
