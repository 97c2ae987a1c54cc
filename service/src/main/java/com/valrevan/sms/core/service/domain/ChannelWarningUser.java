/*
 * Describes one recipient of a channel alert, holding contact details, notice type, time interval
 * and alert level. All of these are plain strings that this class neither parses nor checks, so
 * any format rule for the interval or level has to be enforced by whoever fills them in.
 */
package com.valrevan.sms.core.service.domain;

public class ChannelWarningUser {
    private String userEmail;
    private String userName;
    /*电话号码*/
    private String userPhone;
    private String timeInterval;
    private String noticeType;

    private String alertLevel;

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getTimeInterval() {
        return timeInterval;
    }

    public void setTimeInterval(String timeInterval) {
        this.timeInterval = timeInterval;
    }

    public String getNoticeType() {
        return noticeType;
    }

    public void setNoticeType(String noticeType) {
        this.noticeType = noticeType;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getAlertLevel() {
        return alertLevel;
    }

    public void setAlertLevel(String alertLevel) {
        this.alertLevel = alertLevel;
    }
}
