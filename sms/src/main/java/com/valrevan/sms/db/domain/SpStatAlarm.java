/*
 * Maps one SMS_SP_STAT_ALARM row that records, for an spName, send and report success figures
 * together with a creation time and an integer statTime. The id comes from the database sequence
 * sms_sp_stat_alarm_id_seq through Hibernate's sequence generator, so new instances should be
 * persisted with id left null.
 */
package com.valrevan.sms.db.domain;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.Parameter;

@Entity
@Table(name = "SMS_SP_STAT_ALARM")
public class SpStatAlarm {
    /**
     * Integer rather than int, so a new, unsaved instance carries null. Hibernate draws the next
     * sequence value when the entity is persisted.
     */
    @Id
    @GeneratedValue(generator = "SpStatAlarmIdGenerator")
    @GenericGenerator(name = "SpStatAlarmIdGenerator",
            strategy = "sequence",
            parameters = {@Parameter(name = "sequence", value = "sms_sp_stat_alarm_id_seq")})
    private Integer id;
    private String spName;
    /**
     * The percent and rate Double pairs are stored independently, and nothing here derives one
     * from the other. Each may also be null.
     */
    private Double reportSucceedPercent;
    private Double sendSucceedPercent;
    /**
     * Not filled automatically; the caller must set it before persisting.
     */
    private Date createTime;
    private Integer statTime;
    private Double sendSucceedRate;
    private Double reportSucceedRate;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getSpName() {
        return spName;
    }

    public void setSpName(String spName) {
        this.spName = spName;
    }

    public Double getReportSucceedPercent() {
        return reportSucceedPercent;
    }

    public void setReportSucceedPercent(Double reportSucceedPercent) {
        this.reportSucceedPercent = reportSucceedPercent;
    }

    public Double getSendSucceedPercent() {
        return sendSucceedPercent;
    }

    public void setSendSucceedPercent(Double sendSucceedPercent) {
        this.sendSucceedPercent = sendSucceedPercent;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Integer getStatTime() {
        return statTime;
    }

    public void setStatTime(Integer statTime) {
        this.statTime = statTime;
    }

    public Double getSendSucceedRate() {
        return sendSucceedRate;
    }

    public void setSendSucceedRate(Double sendSucceedRate) {
        this.sendSucceedRate = sendSucceedRate;
    }

    public Double getReportSucceedRate() {
        return reportSucceedRate;
    }

    public void setReportSucceedRate(Double reportSucceedRate) {
        this.reportSucceedRate = reportSucceedRate;
    }
}
