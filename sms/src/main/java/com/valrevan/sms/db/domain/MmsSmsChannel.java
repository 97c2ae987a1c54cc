/*
 * Maps mms_channel_info: one channel's config name and carrier type, a long sendProvinces,
 * package, tps, extend and thread counts, a status, and a template id with its parameter template.
 * The id is a primitive int the caller assigns.
 */
package com.valrevan.sms.db.domain;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "mms_channel_info")
public class MmsSmsChannel {

	@Id
	private int id;
	private String configName;
	private int carriersType;
	/**
	 * sendProvinces is the only long field in this class and is stored as given.
	 */
	private long sendProvinces;
	private int packageNum;
	private int tps;
	private int extendNum;
	private int threadNum;
	/**
	 * status and the count fields are primitive ints, so each reads 0 on a new object until it is
	 * set.
	 */
	private int status;
	private int templateId;
	/**
	 * parameterTemplate is kept as a String next to the int templateId, and this class does not
	 * tie the two together.
	 */
	private String parameterTemplate;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getConfigName() {
		return configName;
	}

	public void setConfigName(String configName) {
		this.configName = configName;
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
}
