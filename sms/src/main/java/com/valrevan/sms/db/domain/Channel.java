/*
 * Holds one channel's configuration row from SMS_CHANNEL_INFO as a JPA entity: charging counts,
 * carrier and province values, throughput, thread, connection and queue limits, template data and
 * extension flags. The provider reads and writes the fields directly because @Id sits on a field,
 * so the getters and setters serve only application code. The class declares no constructor, so
 * Java supplies the implicit no-argument one that JPA needs. toString renders every field for
 * logs.
 */
package com.valrevan.sms.db.domain;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "SMS_CHANNEL_INFO")
public class Channel {

    /**
     * The key has no generator, so the caller must set id before persisting. A new object reads 0
     * until then, like every other int field here.
     */
    @Id
    private int id;

    private String configName;

    private int smsCommonChargeNum;

    private int smsLongChargeNum;

    private int carriersType;

    /**
     * This is the only long among the settings, so keep its getter and setter typed long so values
     * beyond the int range are not narrowed.
     */
    private long sendProvinces;

    private int packageNum;

    /**
     * tps, threadNum, channelMaxConnect and maxQueueNum are plain ints with no range checks here,
     * so zero or negative values are stored exactly as given.
     */
    private int tps;

    private int signatureProcessing;

    private int extendNum;

    private int threadNum;

    private int status;

    private int templateId;
    
    private String parameterTemplate;

    private int channelMaxConnect;

    private int maxQueueNum;
    
    /**
     * isExtend and supportSubExtend are ints rather than booleans, so any integer loads unchanged.
     * The getter getIsExtend keeps the field name as it stands.
     */
    private int isExtend;
    
    private int supportSubExtend;

    public int getMaxQueueNum() {
		return maxQueueNum;
	}

	public void setMaxQueueNum(int maxQueueNum) {
		this.maxQueueNum = maxQueueNum;
	}

	public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getChannelMaxConnect() {
        return channelMaxConnect;
    }

    public void setChannelMaxConnect(int channelMaxConnect) {
        this.channelMaxConnect = channelMaxConnect;
    }

    public String getConfigName() {
        return configName;
    }

    public void setConfigName(String configName) {
        this.configName = configName;
    }

    public int getSmsCommonChargeNum() {
        return smsCommonChargeNum;
    }

    public void setSmsCommonChargeNum(int smsCommonChargeNum) {
        this.smsCommonChargeNum = smsCommonChargeNum;
    }

    public int getSmsLongChargeNum() {
        return smsLongChargeNum;
    }

    public void setSmsLongChargeNum(int smsLongChargeNum) {
        this.smsLongChargeNum = smsLongChargeNum;
    }

    public int getCarriersType() {
        return carriersType;
    }

    public void setCarriersType(int carriersType) {
        this.carriersType = carriersType;
    }

    public long getSendProvinces() {
        return sendProvinces;
    }

    public void setSendProvinces(long sendProvinces) {
        this.sendProvinces = sendProvinces;
    }

    public int getPackageNum() {
        return packageNum;
    }

    public void setPackageNum(int packageNum) {
        this.packageNum = packageNum;
    }

    public int getTps() {
        return tps;
    }

    public void setTps(int tps) {
        this.tps = tps;
    }

    public int getSignatureProcessing() {
        return signatureProcessing;
    }

    public void setSignatureProcessing(int signatureProcessing) {
        this.signatureProcessing = signatureProcessing;
    }

    public int getExtendNum() {
        return extendNum;
    }

    public void setExtendNum(int extendNum) {
        this.extendNum = extendNum;
    }

    public int getThreadNum() {
        return threadNum;
    }

    public void setThreadNum(int threadNum) {
        this.threadNum = threadNum;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getTemplateId() {
        return templateId;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    public String getParameterTemplate() {
        return parameterTemplate;
    }

    public void setParameterTemplate(String parameterTemplate) {
        this.parameterTemplate = parameterTemplate;
    }

    public int getIsExtend() {
        return isExtend;
    }

    public void setIsExtend(int isExtend) {
        this.isExtend = isExtend;
    }

    public int getSupportSubExtend() {
        return supportSubExtend;
    }

    public void setSupportSubExtend(int supportSubExtend) {
        this.supportSubExtend = supportSubExtend;
    }

    /**
     * Lists all eighteen fields in declaration order and wraps the two strings in single quotes,
     * so a null configName prints as 'null'. For example: Channel{id=3, configName='a', ...}. Add
     * any new field here as well, or logs will omit it.
     */
    @Override
	public String toString() {
		return "Channel{" +
				"id=" + id +
				", configName='" + configName + '\'' +
				", smsCommonChargeNum=" + smsCommonChargeNum +
				", smsLongChargeNum=" + smsLongChargeNum +
				", carriersType=" + carriersType +
				", sendProvinces=" + sendProvinces +
				", packageNum=" + packageNum +
				", tps=" + tps +
				", signatureProcessing=" + signatureProcessing +
				", extendNum=" + extendNum +
				", threadNum=" + threadNum +
				", status=" + status +
				", templateId=" + templateId +
				", parameterTemplate='" + parameterTemplate + '\'' +
				", channelMaxConnect=" + channelMaxConnect +
				", maxQueueNum=" + maxQueueNum +
				", isExtend=" + isExtend +
				", supportSubExtend=" + supportSubExtend +
				'}';
	}
}
