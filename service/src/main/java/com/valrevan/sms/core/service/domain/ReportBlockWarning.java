/*
 * Holds one SP account's alert setup, with spId, spAccount, an integer warningTime and the users
 * to notify. The Integer fields may be null.
 */
package com.valrevan.sms.core.service.domain;

import java.util.Collections;
import java.util.List;

public class ReportBlockWarning {
    private String spAccount;
    /**
     * Starts as an immutable empty list; replace it via setUserlist rather than adding to it.
     */
    private List<ReportBlockWarningUser> userlist = Collections.emptyList();
    private Integer spId;
    private Integer warningTime;

    public String getSpAccount() {
        return spAccount;
    }

    public void setSpAccount(String spAccount) {
        this.spAccount = spAccount;
    }

    public List<ReportBlockWarningUser> getUserlist() {
        return userlist;
    }

    public void setUserlist(List<ReportBlockWarningUser> userlist) {
        this.userlist = userlist;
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
