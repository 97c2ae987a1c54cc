/*
 * A mutable bean that holds one user's email, name and phone together with a time interval, a
 * notice type and an alert level, all as strings. Every field starts null and is read and written
 * only through plain getters and setters, with no checks.
 */
package com.valrevan.sms.core.service.domain;

public class SpWarningUser {
    private String userEmail;
    private String userName;
    private String userPhone;
    /**
     * Kept as a plain string with no format enforced here, so any parsing is left to callers.
     */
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
