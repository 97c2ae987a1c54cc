/*
 * Holds one SP account's connection-state alert setup, with spId, spAccount, an integer
 * warningTime and the users to notify. warningTime and spId are wrappers that may be null.
 */
package com.valrevan.sms.core.service.domain;

import java.util.Collections;
import java.util.List;

public class CmppConnStateWarning {
    private String spAccount;
    /**
     * Starts as an immutable empty list; replace it through setUserlist rather than adding to it.
     */
    private List<CmppConnStateWarningUser> userlist = Collections.emptyList();
    private Integer spId;
    private Integer warningTime;

    public String getSpAccount() {
        return spAccount;
    }

    public void setSpAccount(String spAccount) {
        this.spAccount = spAccount;
    }

    public List<CmppConnStateWarningUser> getUserlist() {
        return userlist;
    }

    public void setUserlist(List<CmppConnStateWarningUser> userlist) {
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
