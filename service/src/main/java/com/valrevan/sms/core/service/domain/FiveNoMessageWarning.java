/*
 * Holds one SP's alert setup, with its id, name and account and the users to notify.
 */
package com.valrevan.sms.core.service.domain;

import java.util.Collections;
import java.util.List;

public class FiveNoMessageWarning {
    /*SP名称*/
    private String spName;
    /**
     * Starts as an immutable empty list; replace it via setUserlist rather than adding to it.
     */
    private List<FiveNoMessageWarningUser> userlist = Collections.emptyList();
    private Integer spId;
    private String spAccount;

    public String getSpName() {
        return spName;
    }

    public void setSpName(String spName) {
        this.spName = spName;
    }

    public List<FiveNoMessageWarningUser> getUserlist() {
        return userlist;
    }

    public void setUserlist(List<FiveNoMessageWarningUser> userlist) {
        this.userlist = userlist;
    }

    public Integer getSpId() {
        return spId;
    }

    public void setSpId(Integer spId) {
        this.spId = spId;
    }

    public String getSpAccount() {
        return spAccount;
    }

    public void setSpAccount(String spAccount) {
        this.spAccount = spAccount;
    }
}
