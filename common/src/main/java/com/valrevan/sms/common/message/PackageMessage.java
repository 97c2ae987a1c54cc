/*
 * Holds one SMS submission as a mutable Serializable bean. It carries the recipients, the content,
 * the sender account data, billing flags and counts, and per-protocol channel assignments. Every
 * member is a plain getter or setter with no validation or derivation, so callers must set each
 * field they need. Unset int fields read 0 and object fields read null, while a newly constructed
 * object has isSaved true and isTest false. The mobile array and the Date are stored and returned
 * by reference, so every holder of the object shares them, and toString prints every field for
 * logging.
 */
package com.valrevan.sms.common.message;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Date;

public class PackageMessage implements Serializable {

    /**
     * Java serialization rejects a stream whose serialVersionUID differs, so keep this at 1 while
     * both ends must read each other's bytes. Fields added later then read as 0, false or null
     * from older streams.
     */
    private static final long serialVersionUID = 1L;
	private String id;
    /**
     * spId and the other int fields start at 0, and an explicit 0 cannot be told apart from a
     * value that was never set.
     */
    private int spId;
    private String spName;
    private String spAccount;
    private String spCorpId;
    private String signature;
    private int spType;
    private int priority;
    private int auditingUserId;
    private int companyId;
    /**
     * setMobile keeps the caller's array itself rather than a copy, so later writes into that
     * array also change this message and what getMobile returns.
     */
    private String[] mobile;
    private String messageContent;
    private int channelGroupId;
    private int submitType;
    private Date submitTime;
    private String companyName;
    /**
     * setCharged does not touch chargeCount, and neither setter checks the other, so the flag and
     * the count can disagree.
     */
    private boolean charged;
    private int chargeCount;
    /**
     * cmppCount, sgipCount and smgpCount each pair with the matching ChannelId field below.
     * Nothing here checks that they add up to chargeCount or to mobile.length.
     */
    private int cmppCount;
    private int sgipCount;
    private int smgpCount;
    private int cmppChannelId;
    private int sgipChannelId;
    private int smgpChannelId;
    private String messageIds;
    private String spJoinNumber;//sp会员账号绑定的子通道
    /**
     * The true default holds only for objects built through a constructor. Java deserialization
     * skips field initializers, so a stream that lacks this field yields false.
     */
    private boolean isSaved = true;
    /**
     * Kept as a String here, while PackageMessageTiming declares timingTime as a Date, so copying
     * between the two needs an explicit format conversion.
     */
    private String timingTime;
    private boolean isTest = false;
    private String remoteIp; //远程IP地址
    private int msgType; //短信类型
    private String customContent; //特殊的短信内容 一般是添加了msgType标识的短信内容
    private String channelChangeMark;//是否更改
    /**
     * A boxed Boolean, so it can be null as well as true or false. getTemplate passes that null
     * through, and unboxing it into a boolean throws NullPointerException.
     */
    private Boolean isTemplate;//是否模版ID有内容
    private String spSelfCorpId;//商户自己输入的子账号信息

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


    public String getSpCorpId() {
        return spCorpId;
    }

    public int getChargeCount() {
        return chargeCount;
    }

    public void setChargeCount(int chargeCount) {
        this.chargeCount = chargeCount;
    }

    public void setSpCorpId(String spCorpId) {
        this.spCorpId = spCorpId;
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
     * Returns the same messageContent field as getMessageContent, never customContent.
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

    public int getChannelGroupId() {
        return channelGroupId;
    }

    public void setChannelGroupId(int channelGroupId) {
        this.channelGroupId = channelGroupId;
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

    public int getCmppCount() {
        return cmppCount;
    }

    public void setCmppCount(int cmppCount) {
        this.cmppCount = cmppCount;
    }

    public int getSgipCount() {
        return sgipCount;
    }

    public void setSgipCount(int sgipCount) {
        this.sgipCount = sgipCount;
    }

    public int getSmgpCount() {
        return smgpCount;
    }

    public void setSmgpCount(int smgpCount) {
        this.smgpCount = smgpCount;
    }

    public int getCmppChannelId() {
        return cmppChannelId;
    }

    public void setCmppChannelId(int cmppChannelId) {
        this.cmppChannelId = cmppChannelId;
    }

    public int getSgipChannelId() {
        return sgipChannelId;
    }

    public void setSgipChannelId(int sgipChannelId) {
        this.sgipChannelId = sgipChannelId;
    }

    public int getSmgpChannelId() {
        return smgpChannelId;
    }

    public void setSmgpChannelId(int smgpChannelId) {
        this.smgpChannelId = smgpChannelId;
    }
    
    

    /**
     * Under JavaBeans naming, isSaved()/setSaved form a property called saved, not isSaved.
     * Likewise isTest()/setTest form a property called test.
     */
    public boolean isSaved() {
		return isSaved;
	}

	public void setSaved(boolean isSaved) {
		this.isSaved = isSaved;
	}

	

    public String getMessageIds() {
		return messageIds;
	}

	public void setMessageIds(String messageIds) {
		this.messageIds = messageIds;
	}

	public String getSpJoinNumber() {
		return spJoinNumber;
	}

	public void setSpJoinNumber(String spJoinNumber) {
		this.spJoinNumber = spJoinNumber;
	}

    public boolean isTest() {
        return isTest;
    }

    public void setTest(boolean isTest) {
        this.isTest = isTest;
    }

    public String getRemoteIp() {
        return remoteIp;
    }

    public void setRemoteIp(String remoteIp) {
        this.remoteIp = remoteIp;
    }

    @Override
	public String toString() {
		// Builds the text from every field, including all recipient numbers through
		// Arrays.toString (which prints "null" for a null array) and the full message content. A
		// field added later appears here only if it is added to this concatenation by hand.
		return "PackageMessage{id='" + id + '\'' + ", spId=" + spId + ", spName='" + spName + '\'' + ", spAccount='"
				+ spAccount + '\'' + ", spCorpId='" + spCorpId + '\'' + ", signature='" + signature + '\'' + ", spType="
				+ spType + ", priority=" + priority + ", auditingUserId=" + auditingUserId + ", companyId=" + companyId
				+ ", mobile=" + Arrays.toString(mobile) + ", messageContent='" + messageContent + '\''
				+ ", channelGroupId=" + channelGroupId + ", submitType=" + submitType + ", submitTime=" + submitTime
				+ ", companyName='" + companyName + '\'' + ", charged=" + charged + ", chargeCount=" + chargeCount
				+ ", cmppCount=" + cmppCount + ", sgipCount=" + sgipCount + ", smgpCount=" + smgpCount
				+ ", cmppChannelId=" + cmppChannelId + ", sgipChannelId=" + sgipChannelId + ", smgpChannelId="
				+ smgpChannelId + ", messageIds='" + messageIds + '\'' + ", spJoinNumber='" + spJoinNumber + '\''
				+ ", isSaved=" + isSaved + ", timingTime='" + timingTime + '\'' + ", isTest=" + isTest + ", remoteIp='"
				+ remoteIp + '\'' + ", msgType=" + msgType + ", customContent='" + customContent + '\''
				+ ", channelChangeMark='" + channelChangeMark + '\'' + ", isTemplate=" + isTemplate
				+ ", spSelfCorpId=" + spSelfCorpId + '}';
	}

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getCustomContent() {
        return customContent;
    }

    public void setCustomContent(String customContent) {
        this.customContent = customContent;
    }

	public String getChannelChangeMark() {
		return channelChangeMark;
	}

	public void setChannelChangeMark(String channelChangeMark) {
		this.channelChangeMark = channelChangeMark;
	}

	 public Boolean getTemplate() {
			return isTemplate;
		}

		/**
		 * Accepts null, which returns the flag to its unset state.
		 */
		public void setTemplate(Boolean template) {
			isTemplate = template;
		}

		public String getSpSelfCorpId() {
			return spSelfCorpId;
		}

		public void setSpSelfCorpId(String spSelfCorpId) {
			this.spSelfCorpId = spSelfCorpId;
		}

}
