/*
 * Holds a general alert's title and remark text together with the users to notify.
 */
package com.valrevan.sms.core.service.domain;

import java.util.Collections;
import java.util.List;

public class CommonWarning {

    private String warningTitle;
    /**
     * Starts as an immutable empty list, so callers can iterate without a null check, but adding
     * to it throws.
     */
    private List<CommonWarningUser> userlist = Collections.emptyList();
    private String warningRemark;

    public String getWarningTitle() {
        return warningTitle;
    }

    public void setWarningTitle(String warningTitle) {
        this.warningTitle = warningTitle;
    }

    public List<CommonWarningUser> getUserlist() {
        return userlist;
    }

    public void setUserlist(List<CommonWarningUser> userlist) {
        this.userlist = userlist;
    }

    public String getWarningRemark() {
        return warningRemark;
    }

    public void setWarningRemark(String warningRemark) {
        this.warningRemark = warningRemark;
    }
}
