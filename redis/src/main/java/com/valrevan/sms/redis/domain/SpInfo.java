/*
 * Plain data holder for one account record: credentials, status and charging settings, group,
 * audit, blacklist and template switches, a balance reminder contact and CMPP connection limits.
 * Each field is reached only through its getter and setter, and no method checks or converts a
 * value.
 */
package com.valrevan.sms.redis.domain;

public class SpInfo {
	private int id;
	private String account;
	/**
	 * password and passwordMD5 are set independently, and nothing here derives one from the other
	 * or keeps them in step.
	 */
	private String password;
	private String passwordMD5;
	private int status;
	private int chargeType;
	private String corpId;
	private int priority;
	private String spName;
	private String signature;
	private String ip;
	private int groupId;
	/**
	 * phoneCount, like the other int settings, has no range check, so negative values are stored
	 * as given.
	 */
	private int phoneCount;
	private String userAccount;
	private int spAuditNumber;
	/**
	 * The is-prefixed settings are ints, not booleans, so any int is accepted; the meaning of each
	 * value is decided by the code that reads them.
	 */
	private int isTemplateSend;
	private int isAuditWord;
	private int isUseBlackList;
	private int isValidaBome;
	private int minSendTotal;
	private int isMulti;
	/**
	 * reminderBalance is an int, so whatever unit callers use must fit a whole number.
	 */
	private int reminderBalance;
	private String reminderPhone;
	private int spServiceType;
	private int masssend;
	/**
	 * Any instance built with the no-argument constructor starts at 5 until setCmppMaxConnectSize
	 * runs, so a record that never sets it reports 5, not 0.
	 */
	private int cmppMaxConnectSize = 5;
	/**
	 * Likewise starts at 80 instead of 0, and a fresh instance returns 80 unless the setter has
	 * run.
	 */
	private int cmppTps = 80;
	private int contentType;
	private int is_men_sensitive;
	
	
	
	
	
	
	public int getMasssend() {
		return masssend;
	}
	public void setMasssend(int masssend) {
		this.masssend = masssend;
	}
	/**
	 * The getter and setter keep the underscore, so bean-style mappers see the property as
	 * is_men_sensitive, not as a camel-case name.
	 */
	public int getIs_men_sensitive() {
		return is_men_sensitive;
	}
	public void setIs_men_sensitive(int is_men_sensitive) {
		this.is_men_sensitive = is_men_sensitive;
	}
	public int getReminderBalance() {
		return reminderBalance;
	}
	public void setReminderBalance(int reminderBalance) {
		this.reminderBalance = reminderBalance;
	}
	public String getReminderPhone() {
		return reminderPhone;
	}
	public void setReminderPhone(String reminderPhone) {
		this.reminderPhone = reminderPhone;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getAccount() {
		return account;
	}
	public void setAccount(String account) {
		this.account = account;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getPasswordMD5() {
		return passwordMD5;
	}
	public void setPasswordMD5(String passwordMD5) {
		this.passwordMD5 = passwordMD5;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public int getChargeType() {
		return chargeType;
	}
	/**
	 * The parameter is named type, but only chargeType is written.
	 */
	public void setChargeType(int type) {
		this.chargeType = type;
	}
	public String getCorpId() {
		return corpId;
	}
	public void setCorpId(String corpId) {
		this.corpId = corpId;
	}
	public int getPriority() {
		return priority;
	}
	public void setPriority(int priority) {
		this.priority = priority;
	}
	public String getSpName() {
		return spName;
	}
	public void setSpName(String spName) {
		this.spName = spName;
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
	public int getGroupId() {
		return groupId;
	}
	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}
	public int getPhoneCount() {
		return phoneCount;
	}
	public void setPhoneCount(int phoneCount) {
		this.phoneCount = phoneCount;
	}
	public String getUserAccount() {
		return userAccount;
	}
	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}
	public int getSpAuditNumber() {
		return spAuditNumber;
	}
	public void setSpAuditNumber(int spAuditNumber) {
		this.spAuditNumber = spAuditNumber;
	}
	public int getIsTemplateSend() {
		return isTemplateSend;
	}
	public void setIsTemplateSend(int isTemplateSend) {
		this.isTemplateSend = isTemplateSend;
	}
	public int getIsAuditWord() {
		return isAuditWord;
	}
	public void setIsAuditWord(int isAuditWord) {
		this.isAuditWord = isAuditWord;
	}
	public int getIsUseBlackList() {
		return isUseBlackList;
	}
	public void setIsUseBlackList(int isUseBlackList) {
		this.isUseBlackList = isUseBlackList;
	}
	public int getIsValidaBome() {
		return isValidaBome;
	}
	public void setIsValidaBome(int isValidaBome) {
		this.isValidaBome = isValidaBome;
	}
	public int getMinSendTotal() {
		return minSendTotal;
	}
	public void setMinSendTotal(int minSendTotal) {
		this.minSendTotal = minSendTotal;
	}
	public int getIsMulti() {
		return isMulti;
	}
	public void setIsMulti(int isMulti) {
		this.isMulti = isMulti;
	}
	public int getSpServiceType() {
		return spServiceType;
	}
	public void setSpServiceType(int spServiceType) {
		this.spServiceType = spServiceType;
	}
	public int getCmppMaxConnectSize() {
		return cmppMaxConnectSize;
	}
	public void setCmppMaxConnectSize(int cmppMaxConnectSize) {
		this.cmppMaxConnectSize = cmppMaxConnectSize;
	}
	public int getCmppTps() {
		return cmppTps;
	}
	public void setCmppTps(int cmppTps) {
		this.cmppTps = cmppTps;
	}
	public int getContentType() {
		return contentType;
	}
	public void setContentType(int contentType) {
		this.contentType = contentType;
	}
	
}
