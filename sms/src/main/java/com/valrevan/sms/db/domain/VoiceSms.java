/*
 * Maps one row of VOICE_SMS_MT with sender identifiers, the recipient mobile, channel, status,
 * dr-prefixed result, reason and time fields, send and submit times, content, file ids and city.
 * @Cacheable marks the entity as eligible for the JPA shared cache when the persistence unit's
 * cache mode honours the annotation. The field-level @Id gives field access, so JPA bypasses the
 * setters, including the overloaded ones, and toString prints the full field state in one line.
 */
package com.valrevan.sms.db.domain;

import java.sql.Timestamp;
import java.util.Date;

import javax.persistence.Cacheable;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "VOICE_SMS_MT")
@Cacheable
public class VoiceSms {
    /**
     * The String key has no generator, so it must be assigned before persisting.
     */
    @Id
    private String id;
    /**
     * The int fields default to 0 on a new instance and cannot hold NULL. The String, Date and
     * Short fields can.
     */
    private int spId;
    private int userId;
    private String spAccount;
    private String packageId;
    private String mobile;
    private String messageId;
    private int sendChannelId;
    private String sendChannelName;
    private int status;
    private int drResult;
    private String drReason;
    /**
     * drTime and drDrTime are declared as Date even though Timestamp setters also exist. Each pair
     * of overloads writes the same field.
     */
    private Date drTime;
    private int drDrResult;
    private Date drDrTime;
    private Date sendTime;
    private Date submitTime;
    private String description;
    private String content;
    private String fileIds;
    private String spName;
    /**
     * isIvr is a boxed Short, so null stays distinct from 0.
     */
    private Short isIvr;
    private String city;
    private int section;

    public int getSpId() {
        return spId;
    }

    public void setSpId(int spId) {
        this.spId = spId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * This Date overload and the Timestamp overload further down both assign drTime. An argument
     * statically typed as Timestamp selects that overload because it is more specific; a plain
     * Date selects this one.
     */
    public void setDrTime(Date drTime) {
        this.drTime = drTime;
    }

    /**
     * The same overload pairing applies to drDrTime: a Timestamp argument picks the Timestamp
     * setter, a Date argument picks this one.
     */
    public void setDrDrTime(Date drDrTime) {
        this.drDrTime = drDrTime;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public int getSendChannelId() {
        return sendChannelId;
    }

    public void setSendChannelId(int sendChannelId) {
        this.sendChannelId = sendChannelId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getDrResult() {
        return drResult;
    }

    public void setDrResult(int drResult) {
        this.drResult = drResult;
    }

    public String getDrReason() {
        return drReason;
    }

    public void setDrReason(String drReason) {
        this.drReason = drReason;
    }

    public Date getDrTime() {
        return drTime;
    }

    /**
     * Timestamp is a Date subclass, so the stored object keeps Timestamp behaviour. For example,
     * its toString includes fractional seconds, and toString below prints it that way.
     */
    public void setDrTime(Timestamp drTime) {
        this.drTime = drTime;
    }

    public int getDrDrResult() {
        return drDrResult;
    }

    public void setDrDrResult(int drDrResult) {
        this.drDrResult = drDrResult;
    }

    public Date getDrDrTime() {
        return drDrTime;
    }

    /**
     * This overload stores the Timestamp as is in the Date-typed drDrTime field.
     */
    public void setDrDrTime(Timestamp drDrTime) {
        this.drDrTime = drDrTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Date getSendTime() {
        return sendTime;
    }

    public void setSendTime(Date sendTime) {
        this.sendTime = sendTime;
    }

    /**
     * This overload unboxes its argument, so null throws NullPointerException before the field
     * changes. A call with an int argument selects setDrResult(int) instead.
     */
    public void setDrResult(Integer drResult) {
        this.drResult = drResult;
    }

    public String getSpAccount() {
        return spAccount;
    }

    public void setSpAccount(String spAccount) {
        this.spAccount = spAccount;
    }

    public Date getSubmitTime() {
        return submitTime;
    }

    public void setSubmitTime(Date submitTime) {
        this.submitTime = submitTime;
    }

    public String getSendChannelName() {
        return sendChannelName;
    }

    public void setSendChannelName(String sendChannelName) {
        this.sendChannelName = sendChannelName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSpName() {
        return spName;
    }

    public void setSpName(String spName) {
        this.spName = spName;
    }

    public String getFileIds() {
        return fileIds;
    }

    public void setFileIds(String fileIds) {
        this.fileIds = fileIds;
    }

    public Short getIsIvr() {
        return isIvr;
    }

    public void setIsIvr(Short isIvr) {
        this.isIvr = isIvr;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getSection() {
        return section;
    }

    public void setSection(int section) {
        this.section = section;
    }

    @Override
    public String toString() {
        // Concatenates every field in declaration order. String fields sit between literal single
        // quotes, so a null mobile prints as mobile='null', the same as the text "null". Null
        // Dates and a null isIvr print as a bare null. content and fileIds are printed in full, so
        // the output grows with them.
        return "VoiceSms{" +
                "id='" + id + '\'' +
                ", spId=" + spId +
                ", userId=" + userId +
                ", spAccount='" + spAccount + '\'' +
                ", packageId='" + packageId + '\'' +
                ", mobile='" + mobile + '\'' +
                ", messageId='" + messageId + '\'' +
                ", sendChannelId=" + sendChannelId +
                ", sendChannelName='" + sendChannelName + '\'' +
                ", status=" + status +
                ", drResult=" + drResult +
                ", drReason='" + drReason + '\'' +
                ", drTime=" + drTime +
                ", drDrResult=" + drDrResult +
                ", drDrTime=" + drDrTime +
                ", sendTime=" + sendTime +
                ", submitTime=" + submitTime +
                ", description='" + description + '\'' +
                ", content='" + content + '\'' +
                ", fileIds='" + fileIds + '\'' +
                ", spName='" + spName + '\'' +
                ", isIvr=" + isIvr +
                ", city='" + city + '\'' +
                ", section=" + section +
                '}';
    }
}
