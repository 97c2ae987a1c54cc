/*
 * Holds one voice-SMS submission as a mutable Serializable bean. It carries the recipients, the
 * content, file ids, sender account and billing data, a single channelId and optional settings.
 * Each method reads or writes one field without checks or conversions. Unlike PackageMessage it
 * has no channel group and no per-protocol counts. Its repeat, sex, speed and isIvr fields are
 * boxed Integers, so null stays distinct from 0, and toString prints every field for logging.
 */
package com.valrevan.sms.common.message;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Date;

public class VoiceSmsPackageMessage implements Serializable {

    /**
     * Keep this fixed at 1 so streams written earlier stay readable. New fields then read as 0,
     * false or null.
     */
    private static final long serialVersionUID = 1L;
	private String id;
    private int spId;
    private String spName;
    private String spAccount;
    private String signature;
    private int spType;
    private int priority;
    private int auditingUserId;
    private int companyId;
    /**
     * setMobile keeps the caller's array rather than a copy, and nothing syncs its length with
     * phoneCount.
     */
    private String[] mobile;
    private String messageContent;
    /**
     * A single String, and this class never parses or checks its format.
     */
    private String fileIds;
    private int submitType;
    private Date submitTime;
    private String companyName;
    private boolean charged;
    private int chargeCount;
    /**
     * Set independently of mobile and chargeCount, and reads 0 when unset.
     */
    private int phoneCount;
    private int channelId;
    /**
     * The initializers run only on construction, so a deserialized stream without isSaved or
     * isTest gives false for both.
     */
    private boolean isSaved = true;
    private boolean isTest = false;

    /**
     * Text, like PackageMessage.timingTime and unlike the Date in PackageMessageTiming.
     */
    private String timingTime;
    /**
     * These four are null until set, and unboxing a null one into an int throws
     * NullPointerException, so callers need a null check first.
     */
    private Integer repeat;
    private Integer sex;
    private Integer speed;
    private Integer isIvr;

	public String getTimingTime() {
        return timingTime;
    }

    public void setTimingTime(String timingTime) {
        this.timingTime = timingTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getSpId() {
        return spId;
    }

    public void setSpId(int spId) {
        this.spId = spId;
    }

    public String getSpName() {
        return spName;
    }

    public void setSpName(String spName) {
        this.spName = spName;
    }

    public String getSpAccount() {
        return spAccount;
    }

    public void setSpAccount(String spAccount) {
        this.spAccount = spAccount;
    }

    public int getChargeCount() {
        return chargeCount;
    }

    public void setChargeCount(int chargeCount) {
        this.chargeCount = chargeCount;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public int getSpType() {
        return spType;
    }

    public void setSpType(int spType) {
        this.spType = spType;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }


    public int getAuditingUserId() {
        return auditingUserId;
    }

    public void setAuditingUserId(int auditingUserId) {
        this.auditingUserId = auditingUserId;
    }

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public String[] getMobile() {
        return mobile;
    }

    public void setMobile(String[] mobile) {
        this.mobile = mobile;
    }

    /**
     * Returns messageContent, identical to getMessageContent.
     */
    public String content() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public int getSubmitType() {
        return submitType;
    }

    public void setSubmitType(int submitType) {
        this.submitType = submitType;
    }

    public Date getSubmitTime() {
        return submitTime;
    }

    public void setSubmitTime(Date submitTime) {
        this.submitTime = submitTime;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public boolean isCharged() {
        return charged;
    }

    public void setCharged(boolean charged) {
        this.charged = charged;
    }

    public int getPhoneCount() {
        return phoneCount;
    }

    public void setPhoneCount(int phoneCount) {
        this.phoneCount = phoneCount;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    /**
     * The bean property names are saved and test, from isSaved()/setSaved and isTest()/setTest.
     */
    public boolean isSaved() {
        return isSaved;
    }

    public void setSaved(boolean isSaved) {
        this.isSaved = isSaved;
    }

    public String getFileIds() {
        return fileIds;
    }

    public void setFileIds(String fileIds) {
        this.fileIds = fileIds;
    }

    public boolean isTest() {
        return isTest;
    }

    public void setTest(boolean isTest) {
        this.isTest = isTest;
    }

    public Integer getRepeat() {
        return repeat;
    }

    public void setRepeat(Integer repeat) {
        this.repeat = repeat;
    }
    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public Integer getSpeed() {
        return speed;
    }

    public void setSpeed(Integer speed) {
        this.speed = speed;
    }

    /**
     * This getter keeps the field's is prefix, so the bean property is isIvr, unlike saved and
     * test, which drop it.
     */
    public Integer getIsIvr() {
        return isIvr;
    }

    public void setIsIvr(Integer isIvr) {
        this.isIvr = isIvr;
    }

    @Override
	public String toString() {
		// Lists every field, including all recipients through Arrays.toString and the full message
		// content. Strings are quoted, so null prints bare while text prints inside quotes.
		return "VoiceSmsPackageMessage{" +
				"id='" + id + '\'' +
				", spId=" + spId +
				", spName='" + spName + '\'' +
				", spAccount='" + spAccount + '\'' +
				", signature='" + signature + '\'' +
				", spType=" + spType +
				", priority=" + priority +
				", auditingUserId=" + auditingUserId +
				", companyId=" + companyId +
				", mobile=" + Arrays.toString(mobile) +
				", messageContent='" + messageContent + '\'' +
				", fileIds='" + fileIds + '\'' +
				", submitType=" + submitType +
				", submitTime=" + submitTime +
				", companyName='" + companyName + '\'' +
				", charged=" + charged +
				", chargeCount=" + chargeCount +
				", phoneCount=" + phoneCount +
				", channelId=" + channelId +
				", isSaved=" + isSaved +
				", isTest=" + isTest +
				", timingTime='" + timingTime + '\'' +
				", repeat=" + repeat +
				", sex=" + sex +
				", speed=" + speed +
				", isIvr=" + isIvr +
				'}';
	}
}
