/*
 * Maps one sms_sp_info row keyed by an int id: account name, password, signature, ip, callback
 * URLs and a set of per-account limits, flags and rates. Every member is a plain getter or setter,
 * so no value is validated, defaulted or derived inside the class. Fields typed int hold 0 on a
 * new object and cannot be null. The Integer and Double fields start null, so code that unboxes
 * their getters must handle null first. toString is not overridden, so logging an instance prints
 * only the class name and hash.
 */
package com.valrevan.sms.db.domain;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * sms_sp_info 表封装
 */
@Entity
@Table(name = "sms_sp_info")
public class SpInfo {

	/**
	 * No generator is declared, so the caller must set this int id. An unset id is 0.
	 */
	@Id
	private int id;
	private int userId;
	private String spName;
	private String mobileSuffix;
	private String accountName;
	/**
	 * Held as a plain String field, and getPassword returns it exactly as stored.
	 */
	private String password;
	private String signature;
	/**
	 * A single String; any list or format inside it is left to the code that reads it.
	 */
	private String ip;
	private int status;
	private String extend;
	private int ismulti;
	private int isAuditWord;
	private int spThroughStatus;
	private int isUseBlacklist;
	/**
	 * From here on, several flag-like fields are Integer rather than int. Unlike isUseBlacklist
	 * above, they can be null.
	 */
	private Integer isTempleteSend;
	private String reportUrl;
	private String replyUrl;
	private Integer spServiceType;
	private Integer masssend;
	private Integer isMenSensitive;
	private Integer appYzmLimitCount;
	private Integer limitAllYzmCount;
	/**
	 * Stored as a String, not a number, so callers must parse it themselves.
	 */
	private String assignRate;
	private Integer screenCount;
	/**
	 * If getSpSubmitSuccessRate or getSpSendSuccessRate returns null and the result is unboxed
	 * into a double, it throws NullPointerException.
	 */
	private Double spSubmitSuccessRate;
	private Double spSendSuccessRate;
	private Integer spStatisticalTimeLength;
	/**
	 * cmppMaxConnect and cmppTps are Integer, so either can be null. The class supplies no
	 * fallback value.
	 */
	private Integer cmppMaxConnect;
	private Integer cmppTps;
	private String spLabel;

	public Integer getAppYzmLimitCount() {
		return appYzmLimitCount;
	}

	public void setAppYzmLimitCount(Integer appYzmLimitCount) {
		this.appYzmLimitCount = appYzmLimitCount;
	}

	public Integer getLimitAllYzmCount() {
		return limitAllYzmCount;
	}

	public void setLimitAllYzmCount(Integer limitAllYzmCount) {
		this.limitAllYzmCount = limitAllYzmCount;
	}

	public String getAssignRate() {
		return assignRate;
	}

	public void setAssignRate(String assignRate) {
		this.assignRate = assignRate;
	}

	public Integer getSpServiceType() {
		return spServiceType;
	}

	public void setSpServiceType(Integer spServiceType) {
		this.spServiceType = spServiceType;
	}

	public String getReportUrl() {
		return reportUrl;
	}

	public void setReportUrl(String reportUrl) {
		this.reportUrl = reportUrl;
	}

	public String getReplyUrl() {
		return replyUrl;
	}

	public void setReplyUrl(String replyUrl) {
		this.replyUrl = replyUrl;
	}

	public Integer getIsTempleteSend() {
		return isTempleteSend;
	}

	public void setIsTempleteSend(Integer isTempleteSend) {
		this.isTempleteSend = isTempleteSend;
	}

	public int getIsUseBlacklist() {
		return isUseBlacklist;
	}

	public void setIsUseBlacklist(int isUseBlacklist) {
		this.isUseBlacklist = isUseBlacklist;
	}

	public int getSpThroughStatus() {
		return spThroughStatus;
	}

	public void setSpThroughStatus(int spThroughStatus) {
		this.spThroughStatus = spThroughStatus;
	}

	public int getIsAuditWord() {
		return isAuditWord;
	}

	public void setIsAuditWord(int isAuditWord) {
		this.isAuditWord = isAuditWord;
	}

	public int getIsmulti() {
		return ismulti;
	}

	public void setIsmulti(int ismulti) {
		this.ismulti = ismulti;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getExtend() {
		return extend;
	}

	public void setExtend(String extend) {
		this.extend = extend;
	}

	/**
	 * Returns the primary key, or 0 if it was never set or loaded.
	 */
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getSpName() {
		return spName;
	}

	public void setSpName(String spName) {
		this.spName = spName;
	}

	public String getMobileSuffix() {
		return mobileSuffix;
	}

	public void setMobileSuffix(String mobileSuffix) {
		this.mobileSuffix = mobileSuffix;
	}

	public String getAccountName() {
		return accountName;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public Integer getMasssend() {
		return masssend;
	}

	public void setMasssend(Integer masssend) {
		this.masssend = masssend;
	}

	public Integer getIsMenSensitive() {
		return isMenSensitive;
	}

	public void setIsMenSensitive(Integer isMenSensitive) {
		this.isMenSensitive = isMenSensitive;
	}

	public Integer getScreenCount() {
		return screenCount;
	}

	public void setScreenCount(Integer screenCount) {
		this.screenCount = screenCount;
	}

	public Double getSpSubmitSuccessRate() {
		return spSubmitSuccessRate;
	}

	public void setSpSubmitSuccessRate(Double spSubmitSuccessRate) {
		this.spSubmitSuccessRate = spSubmitSuccessRate;
	}

	public Double getSpSendSuccessRate() {
		return spSendSuccessRate;
	}

	public void setSpSendSuccessRate(Double spSendSuccessRate) {
		this.spSendSuccessRate = spSendSuccessRate;
	}

	public Integer getSpStatisticalTimeLength() {
		return spStatisticalTimeLength;
	}

	public void setSpStatisticalTimeLength(Integer spStatisticalTimeLength) {
		this.spStatisticalTimeLength = spStatisticalTimeLength;
	}

	public Integer getCmppMaxConnect() {
		return cmppMaxConnect;
	}

	public void setCmppMaxConnect(Integer cmppMaxConnect) {
		this.cmppMaxConnect = cmppMaxConnect;
	}

	public Integer getCmppTps() {
		return cmppTps;
	}

	public void setCmppTps(Integer cmppTps) {
		this.cmppTps = cmppTps;
	}

	public String getSpLabel() {
		return spLabel;
	}

	public void setSpLabel(String spLabel) {
		this.spLabel = spLabel;
	}
}
