/*
 * Maps one row of VOICE_SMS_PACKAGE_TIMING, holding the submitting SP's id, name, account,
 * signature and type, the audit user and time, the company, the target mobiles as one String with
 * phone and charge counts, status with description, submit, send and timing times, the error
 * count, channel, file ids and four nullable Integer options. No relation annotations are used, so
 * every value is a column on this row and loading it needs no join. The @Id on a field gives field
 * access, so JPA ignores the accessors.
 */
package com.valrevan.sms.db.domain;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 语音包定时发送
 */
@Entity
@Table(name = "VOICE_SMS_PACKAGE_TIMING")
public class VoiceSmsPackageTiming {
    /**
     * The String key has no generator and must be assigned before persisting.
     */
    @Id
    private String id;
    /**
     * The userSp fields are plain columns rather than a reference, so editing them changes only
     * this row.
     */
    private int userSpId;
    private String userSpName;
    private String userSpAccount;
    private String userSpSignature;
    private int userSpType;
    private int priority;
    /**
     * auditingUserId is an Integer, so unlike the int ids it can hold null. auditingUserName and
     * auditingTime beside it can be null as well.
     */
    private Integer auditingUserId;
    private String auditingUserName;
    private Date auditingTime;
    private int companyId;
    private String company;
    /**
     * All target numbers share one String. phoneCount is a separate field that nothing here
     * derives from mobiles, so whoever sets one must keep the other consistent.
     */
    private String mobiles;
    private String messageContent;
    private int phoneCount;
    /**
     * chargeCount is likewise stored independently of phoneCount and mobiles.
     */
    private int chargeCount;
    /**
     * No check ties status to statusDescription; each setter changes only its own field.
     */
    private int status;
    private String statusDescription;
    private int submitType;
    private Date submitTime;
    private Date sendTime;
    /**
     * errorCount starts at 0 on a new instance and changes only through setErrorCount.
     */
    private int errorCount;
    private int channelId;
    private String fileIds;
    /**
     * timingTime is a plain nullable Date. Nothing in this class orders it against submitTime or
     * sendTime.
     */
    private Date timingTime;
    /**
     * repeat, sex, speed and isivr are boxed, so null stays distinct from 0. In VoiceSms the
     * similar flag is a Short spelled isIvr.
     */
    private Integer repeat;
    private Integer sex;
    private Integer speed;
    private Integer isivr;

    public Date getTimingTime() {
        return timingTime;
    }

    public void setTimingTime(Date timingTime) {
        this.timingTime = timingTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getUserSpId() {
        return userSpId;
    }

    public void setUserSpId(int userSpId) {
        this.userSpId = userSpId;
    }

    public String getUserSpName() {
        return userSpName;
    }

    public void setUserSpName(String userSpName) {
        this.userSpName = userSpName;
    }

    public String getUserSpAccount() {
        return userSpAccount;
    }

    public void setUserSpAccount(String userSpAccount) {
        this.userSpAccount = userSpAccount;
    }

    public String getUserSpSignature() {
        return userSpSignature;
    }

    public void setUserSpSignature(String userSpSignature) {
        this.userSpSignature = userSpSignature;
    }

    public int getUserSpType() {
        return userSpType;
    }

    public void setUserSpType(int userSpType) {
        this.userSpType = userSpType;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public Integer getAuditingUserId() {
        return auditingUserId;
    }

    public void setAuditingUserId(Integer auditingUserId) {
        this.auditingUserId = auditingUserId;
    }

    public String getAuditingUserName() {
        return auditingUserName;
    }

    public void setAuditingUserName(String auditingUserName) {
        this.auditingUserName = auditingUserName;
    }

    public Date getAuditingTime() {
        return auditingTime;
    }

    public void setAuditingTime(Date auditingTime) {
        this.auditingTime = auditingTime;
    }

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getMobiles() {
        return mobiles;
    }

    public void setMobiles(String mobiles) {
        this.mobiles = mobiles;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public int getPhoneCount() {
        return phoneCount;
    }

    public void setPhoneCount(int phoneCount) {
        this.phoneCount = phoneCount;
    }

    public int getChargeCount() {
        return chargeCount;
    }

    public void setChargeCount(int chargeCount) {
        this.chargeCount = chargeCount;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusDescription() {
        return statusDescription;
    }

    public void setStatusDescription(String statusDescription) {
        this.statusDescription = statusDescription;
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

    public Date getSendTime() {
        return sendTime;
    }

    public void setSendTime(Date sendTime) {
        this.sendTime = sendTime;
    }

    public int getErrorCount() {
        return errorCount;
    }

    public void setErrorCount(int errorCount) {
        this.errorCount = errorCount;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public String getFileIds() {
        return fileIds;
    }

    public void setFileIds(String fileIds) {
        this.fileIds = fileIds;
    }

    public Integer getRepeat() {
        return repeat;
    }

    /**
     * The setter accepts any Integer, including null and negative values; there is no range check
     * here.
     */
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

    public Integer getIsivr() {
        return isivr;
    }

    /**
     * The setter stores null or any value unchanged.
     */
    public void setIsivr(Integer isivr) {
        this.isivr = isivr;
    }
}
