/*
 * Holds one SP account's alert setup, with spId, spAccount, integer commit and send success rates,
 * an integer warningTime and the users to notify. The numeric fields are Integer wrappers that
 * start as null, and unboxing a null throws NullPointerException.
 */
package com.valrevan.sms.core.service.domain;

import java.util.Collections;
import java.util.List;

public class SpWarning {
    private String spAccount;
    /**
     * Starts as an immutable empty list; replace it via setUserlist rather than adding to it.
     */
    private List<SpWarningUser> userlist = Collections.emptyList();
    private Integer commitSuccessRate;
    private Integer sendSuccessRate;
    private Integer spId;
    private Integer warningTime;

    public String getSpAccount() {
        return spAccount;
    }

    public void setSpAccount(String spAccount) {
        this.spAccount = spAccount;
    }

    public List<SpWarningUser> getUserlist() {
        return userlist;
    }

    public void setUserlist(List<SpWarningUser> userlist) {
        this.userlist = userlist;
    }


    public Integer getCommitSuccessRate() {
        return commitSuccessRate;
    }

    public void setCommitSuccessRate(Integer commitSuccessRate) {
        this.commitSuccessRate = commitSuccessRate;
    }

    public Integer getSendSuccessRate() {
        return sendSuccessRate;
    }

    public void setSendSuccessRate(Integer sendSuccessRate) {
        this.sendSuccessRate = sendSuccessRate;
    }

    public Integer getSpId() {
        return spId;
    }

    public void setSpId(Integer spId) {
        this.spId = spId;
    }

    public Integer getWarningTime() {
        return warningTime;
    }

    public void setWarningTime(Integer warningTime) {
        this.warningTime = warningTime;
    }
}
