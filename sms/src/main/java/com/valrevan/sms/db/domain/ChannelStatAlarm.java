/*
 * Stores one alarm record per channel in SMS_CHANNEL_STAT_ALARM, holding status-report and submit
 * return figures with a creation time and a stat time. The key comes from a database sequence
 * through Hibernate. Every field is a wrapper type, so values that were never set stay null rather
 * than zero.
 */
package com.valrevan.sms.db.domain;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.Parameter;

/**
 * 通道状态报告/提交回率告警记录
 */
@Entity
@Table(name = "SMS_CHANNEL_STAT_ALARM")
public class ChannelStatAlarm {

    /**
     * Leave id null on new records. Hibernate's sequence strategy takes the next value from
     * sms_channel_stat_alarm_id_seq when the entity is persisted.
     */
    @Id
    @GeneratedValue(generator = "ChannelStatAlarmIdGenerator")
    @GenericGenerator(name = "ChannelStatAlarmIdGenerator", strategy = "sequence", parameters = @Parameter(name = "sequence", value = "sms_channel_stat_alarm_id_seq"))
    private Integer id;

    //通道名称
    private String channelName;

    //状态报告未回率
    private Double reportSucceedPercent;

    //提交未回率
    private Double sendSucceedPercent;

    //创建时间
    private Date createTime;

    //统计时间
    private Integer statTime;

    //状态报告回率
    private Double reportSucceedRate;

    //提交回率
    private Double sendSucceedRate;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    /**
     * The getters return boxed Doubles, so unboxing a value that was never set throws
     * NullPointerException.
     */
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

    /**
     * statTime is an Integer and createTime a Date. They are set independently, and nothing here
     * ties one to the other.
     */
    public Integer getStatTime() {
        return statTime;
    }

    public void setStatTime(Integer statTime) {
        this.statTime = statTime;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Double getReportSucceedRate() {
        return reportSucceedRate;
    }

    public void setReportSucceedRate(Double reportSucceedRate) {
        this.reportSucceedRate = reportSucceedRate;
    }

    public Double getSendSucceedRate() {
        return sendSucceedRate;
    }

    public void setSendSucceedRate(Double sendSucceedRate) {
        this.sendSucceedRate = sendSucceedRate;
    }
}
