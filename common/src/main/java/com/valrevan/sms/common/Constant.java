/*
 * Holds the shared constants of the SMS platform: channel and user codes, message lengths,
 * exchange, queue and routing-key names, retry limits, and the codes used when MMS templates and
 * media are submitted and audited. Every field is static final with a literal value, so the
 * compiler inlines each value into the classes that read it, and a changed value reaches only code
 * that is recompiled.
 */
package com.valrevan.sms.common;

public class Constant {
	
	// 渠道类型
	public final static int CHANNLE_ALL = 1;
	public final static int CHANNLE_CMPP = 2;
	public final static int CHANNLE_SGIP = 3;
	public final static int CHANNLE_SMGP = 4;
	
	// 短信长度
	public final static int LONGMSG_LENGTH = 67;
	public final static int COMMONMSG_LENGTH = 70;
	
	public final static int CHINESE_MAX_LENGTH = 800;
	
	//用户类型
	//计费模式
	public final static int USER_TYPE_PREPAID = 0;
	public final static int USER_TYPE_POSTPAID = 1;
	public final static int USER_BILLTYPE_SUBMIT = 0;
	public final static int USER_BILLTYPE_SENDOK = 1;

    //用户状态U_R_ALIVE
    public final static int USER_STATUS_OFFLINE = 0;	//离线用户
    public final static int USER_STATUS_UNKOWN = 1;    //未知用户
    public final static int USER_STATUS_NORMAL = 2;    //普通用户
    public final static int USER_STATUS_APPLY = 3;	//用户申请
    /**
     * Rejected is 22 rather than 5, so it falls outside the 0 to 4 run of the other statuses and
     * only an equality check matches it.
     */
    public final static int USER_STATUS_REJECT = 22;	//用户审核不通过
    public final static int USER_STATUS_LOCK = 4;	//用户被临时锁定
    
    /**
     * Note that the fanout exchange string is the same text as QUEUE_SMS_FANOUT further down.
     */
    public final static String EXCHANGE = "sms.direct";
    public final static String EXCHANGE_TOPIC = "sms.topic";
    public final static String EXCHANGE_FANOUT = "sms.fanout";
    
    /**
     * 1、普通短信消息
     */
    public final static String ROUTINGKEY_PACKAGE_CHECK = "sms.check.binding";
    public final static String QUEUE_NAME_PACKAGE_CHECK = "queue.sms.check";
    
    /**
     * 2、审核短信消息
     */
    public final static String ROUTINGKEY_PACKAGE_AUDIT_CHECK = "sms.check.audit.binding";
    public final static String QUEUE_NAME_PACKAGE_AUDIT_CHECK = "queue.sms.audit.check";
    
    /**
     * 3、定时短信消息
     */
    public final static String QUEUE_NAME_PACKAGE_TIMING_CHECK = "queue.sms.timing.check";
    public final static String ROUTINGKEY_PACKAGE_TIMING_CHECK = "sms.check.timing.binding";
    
    /**
     * 4、验证码短信消息
     */
    public final static String ROUTINGKEY_PACKAGE_YZM_CHECK = "sms.check.yzm.binding";
    public final static String QUEUE_NAME_PACKAGE_YZM_CHECK = "queue.sms.yzm.check";
    
    /**
     * Balance keys follow sms.cmpp.account[.<kind>].binding and their queues
     * queue.sms.account[.<kind>].balance, with inter, voice and mms as the kinds further down.
     */
    public final static String ROUTINGKEY_SMS_ACCOUNT_BALANCE = "sms.cmpp.account.binding";
    public final static String QUEUE_NAME_SMS_ACCOUNT_BALANCE = "queue.sms.account.balance";
    
    /**
     * 国际短信主队列
     */
    public final static String ROUTINGKEY_PACKAGE_INTER_CHECK = "sms.check.inter.binding";
    public final static String QUEUE_NAME_PACKAGE_INTER_CHECK = "queue.sms.inter.check";
    
    /**
     * 定时国际短信消息队列
     */
    public final static String QUEUE_NAME_PACKAGE_TIMING_INTER_CHECK = "queue.sms.timing.inter.check";
    public final static String ROUTINGKEY_PACKAGE_TIMING_INTER_CHECK = "sms.check.timing.inter.binding";
    /**
     * 国际短信账户消息队列
     */
    public final static String ROUTINGKEY_SMS_ACCOUNT_INTER_BALANCE = "sms.cmpp.account.inter.binding";
    public final static String QUEUE_NAME_SMS_ACCOUNT_INTER_BALANCE = "queue.sms.account.inter.balance";
    
    
    public final static String ROUTINGKEY_SMS_ACCOUNT_VOICE_BALANCE = "sms.cmpp.account.voice.binding";
    public final static String QUEUE_NAME_SMS_ACCOUNT_VOICE_BALANCE = "queue.sms.account.voice.balance";
    
    public final static String ROUTINGKEY_PACKAGE_VOICE_CHECK = "sms.check.voice.binding";
    public final static String QUEUE_NAME_PACKAGE_VOICE_CHECK = "queue.sms.voice.check";
    public final static String QUEUE_NAME_PACKAGE_TIMING_VOICE_CHECK = "queue.sms.timing.voice.check";
    public final static String ROUTINGKEY_PACKAGE_TIMING_VOICE_CHECK = "sms.check.timing.voice.binding";
    
    public final static String ROUTINGKEY_SMS_ACCOUNT_MMS_BALANCE = "sms.cmpp.account.mms.binding";
    public final static String QUEUE_NAME_SMS_ACCOUNT_MMS_BALANCE = "queue.sms.account.mms.balance";
    
    
    public final static String ROUTINGKEY_PACKAGE_MMS_CHECK = "sms.check.mms.binding";
    public final static String QUEUE_NAME_PACKAGE_MMS_CHECK = "queue.sms.mms.check";
    public final static String QUEUE_NAME_PACKAGE_TIMING_MMS_CHECK = "queue.sms.timing.mms.check";
    public final static String ROUTINGKEY_PACKAGE_TIMING_MMS_CHECK = "sms.check.timing.mms.binding";
    
    public final static String ROUTINGKEY_RESEND = "sms.resend";
    public final static String QUEUE_NAME_RESEND = "queue.sms.resend";
    
    //FanoutExchange
    public final static String QUEUE_SMS_FANOUT = "sms.fanout";
    
    public final static int COMMIT_FAIL_TIMES = 10;
    public final static int REPORT_FAIL_TIMES = 10;

    public final static int CHANNEL_CHECK_RATE = 30;
    
    //彩信模板id分段
    public final static int MMS_CHANNEL_TEMPLATE_ID_MY = 3000;
    public final static int MMS_CHANNEL_TEMPLATE_ID_CLOUDMAS = 4000;
    public final static int MMS_CHANNEL_TEMPLATE_ID_DX = 5000;
    public final static int MMS_CHANNEL_TEMPLATE_ID_SDYD5G = 6000;
    
    //移动5G彩信素材类型
    public final static String MMS_YD_5G_MATERIAL_TEXT = "text";
    public final static String MMS_YD_5G_MATERIAL_IMAGE = "1";
    public final static String MMS_YD_5G_MATERIAL_VIDEO = "2";
    public final static String MMS_YD_5G_MATERIAL_AUDIO = "3";
    
    //移动5G彩信模板审核结果
    public final static String MMS_YD_5G_MODEL_AUDIT_SUCCESS = "1";
    public final static String MMS_YD_5G_MODEL_AUDIT_FAILED = "0";
    
    //电信彩信模板审核结果
    public final static String MMS_DX_MODEL_AUDIT_SUCCESS = "1" ;
    public final static String MMS_DX_MODEL_AUDIT_FAILED = "2" ;
    
    //电信彩信素材类型
    public final static String MMS_DX_MATRRIAL_TEXT = "text" ;
    public final static String MMS_DX_MATERIAL_IMAGE = "image" ;
    public final static String MMS_DX_MATERIAL_VIDEO = "video" ;
    public final static String MMS_DX_MATERIAL_AUDIO = "audio" ;
    
    
    //彩信模板审核状态码
    public final static int MMS_MODEL_AUDIT_INIT = 100 ;
    public final static int MMS_MODEL_AUDIT_WORKING = 150 ;
    public final static int MMS_MODEL_AUDIT_PASS = 200 ;
    public final static int MMS_MODEL_AUDIT_REJECT = 300 ;
    
    //彩信模板审核状态
    public final static int MMS_MODEL_STATUS_INIT = 0;
    public final static int MMS_MODEL_STATUS_WORKING = 1 ;
    public final static int MMS_MODEL_STATUS_PASS = 2;
    public final static int MMS_MODEL_STATUS_REJECT = 3 ;
    
    
    //电信彩信素材上传成功状态码
    public final static String MMS_DX_MEDIA_UPLOAD_SUCCESS_CODE = "000000";
    
    //电信彩信模板添加成功状态码
    public final static String MMS_DX_MODEL_ADD_SUCCESS_CODE = "000000";
    
    /**
     * The extensions are lower case, without dots, and joined by commas with no spaces, so
     * splitting on commas yields five entries.
     */
    public final static String MMS_MEDIA_FILE_EXTNAMES = "jpg,png,gif,mp3,mp4";

}
