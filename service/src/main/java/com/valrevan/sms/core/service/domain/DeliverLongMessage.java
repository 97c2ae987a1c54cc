/*
 * Holds one part of a multi-part delivered message: pkSize, pkNumber, its text and a creation
 * time. compareTo orders parts by pkNumber, so sorting parts numbered 3, 1 and 2 yields 1, 2, 3
 * for reassembly.
 */
package com.valrevan.sms.core.service.domain;

import java.util.Date;

public class DeliverLongMessage implements Comparable<DeliverLongMessage> {

    private int pkSize;

    private int pkNumber;

    private String messageContent;

    private Date createTime;

    public DeliverLongMessage() {
    }

    /**
     * Stamps createTime with the current time; the no-argument constructor leaves it null until
     * setCreateTime.
     */
    public DeliverLongMessage(int pkSize, int pkNumber, String messageContent) {
        this.pkSize = pkSize;
        this.pkNumber = pkNumber;
        this.messageContent = messageContent;
        this.createTime = new Date();
    }

    public int getPkSize() {
        return pkSize;
    }

    public void setPkSize(int pkSize) {
        this.pkSize = pkSize;
    }

    public int getPkNumber() {
        return pkNumber;
    }

    public void setPkNumber(int pkNumber) {
        this.pkNumber = pkNumber;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    /**
     * Integer.compare avoids subtraction overflow. Two parts with equal pkNumber compare as 0, so
     * a sorted set keeps only one of them.
     */
    @Override
    public int compareTo(DeliverLongMessage o) {
        return Integer.compare(this.pkNumber, o.getPkNumber());
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}
