/*
 * Holds one channel's alert setup: its id and name, integer commit and send success rates, and the
 * users to notify. The rates are Integer wrappers, so they may be null, and unboxing a null throws
 * NullPointerException.
 */
package com.valrevan.sms.core.service.domain;

import java.util.Collections;
import java.util.List;

public class ChannelWarning {
    /*通道名称*/
    private String channelName;
    /**
     * Defaults to an immutable empty list: getUserlist does not return null unless null is set,
     * but adding to the default list throws UnsupportedOperationException.
     */
    private List<ChannelWarningUser> userlist = Collections.emptyList();
    private Integer commitSuccessRate;
    private Integer sendSuccessRate;
    private Integer channelId;

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public List<ChannelWarningUser> getUserlist() {
        return userlist;
    }

    public void setUserlist(List<ChannelWarningUser> userlist) {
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

    public Integer getChannelId() {
        return channelId;
    }

    public void setChannelId(Integer channelId) {
        this.channelId = channelId;
    }
}
