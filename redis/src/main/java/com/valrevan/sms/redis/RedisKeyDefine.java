/*
 * Holds String.format patterns for Redis key names, plus some fixed names and plain field-name
 * strings, and getKey, which fills a pattern's placeholders. A caller picks a constant and passes
 * it to getKey with arguments in placeholder order; constants without a placeholder come back
 * unchanged. Patterns with %d need integral arguments, while %s takes any object through its
 * string form. Redis keys are case sensitive, so the upper-case "SMS." names and the lower-case
 * "sms" report names address different keys.
 */
package com.valrevan.sms.redis;

/**
 * Has only static members, so it is used through the class name, as in RedisKeyDefine.getKey(...).
 */
public class RedisKeyDefine {

	
	/**
	 * Deprecated names still resolve through getKey; this one takes a single integral argument for
	 * %d.
	 */
	@Deprecated
	public static final String CHANNEL_SIZE_KEY = "SMS.QUEUE-CHNANEL-%d-SIZE";
	
	/**
	 * Takes one argument for %s and, like CHANNEL_SENSITIVEWORDS_KEY below, starts with
	 * "SMS.CHANNEL-" rather than "SMS.USER-".
	 */
	@Deprecated
	public static final String CHANNEL_BLACKLIST_KEY = "SMS.CHANNEL-%s-BLACKLIST";
	
	@Deprecated
	public static final String CHANNEL_SENSITIVEWORDS_KEY = "SMS.CHANNEL-%s-SENSITIVEWORDS";

	/**
	 * Two %d filled in order, first after NEW and then after PRIORITY:
	 * getKey(CHANNEL_SEND_QUEUE_KEY, 3, 1) gives "SMS.QUEUE-CHNANEL-NEW-3-PRIORITY-1". A String
	 * argument such as "3" throws IllegalFormatConversionException, so pass Integer or Long
	 * values.
	 */
	public static final String CHANNEL_SEND_QUEUE_KEY = "SMS.QUEUE-CHNANEL-NEW-%d-PRIORITY-%d";

	/**
	 * One %s; USER_PHONECOUNT_MIN_KEY further down starts with the same "SMS.PHONECOUNT-" text but
	 * takes two arguments, so the argument count decides which shape is produced.
	 */
	public static final String USER_PHONECOUNT_DAY_KEY = "SMS.PHONECOUNT-%s";
	/**
	 * Two %s joined by a hyphen, with no prefix: getKey(USER_PHONECOUNT_MIN_HASHKEY, "u1", 15)
	 * gives "u1-15".
	 */
	public static final String USER_PHONECOUNT_MIN_HASHKEY = "%s-%s";

	/**
	 * The voice, MMS, blacklist and sensitive-word patterns reuse this "SMS.USER-%s-" shape and
	 * differ only in suffix, so one user argument yields a separate key per list and medium.
	 */
	public static final String USER_WHITE_LIST = "SMS.USER-%s-WHITELIST";
	
	/**
	 * Appends "-VOICE" to USER_WHITE_LIST's text, so getKey(USER_VOICE_WHITE_LIST, 42) gives
	 * "SMS.USER-42-WHITELIST-VOICE", while the plain list for user 42 stays
	 * "SMS.USER-42-WHITELIST".
	 */
	public static final String USER_VOICE_WHITE_LIST = "SMS.USER-%s-WHITELIST-VOICE";

	public static final String USER_SENSITIVEWORDS_KEY = "SMS.USER-%s-SENSITIVEWORDS";
	
	public static final String USER_SENSITIVEWORDS_VOICE_KEY = "SMS.USER-%s-SENSITIVEWORDS-VOICE";
	
	/**
	 * No placeholder: getKey returns the text as is, and String.format ignores any arguments
	 * passed.
	 */
	@Deprecated
	public static final String SYS_SENSITIVEWORDS_KEY = "SMS.SYSTEM-SENSITIVEWORDS";

	public static final String USER_TEMPLATE_KEY = "SMS.USER-%s-TEMPLATE";

	/**
	 * Fixed name with no placeholder, distinct from the per-user USER_TEMPLATE_KEY pattern just
	 * above.
	 */
	public static final String TEMPLATE_SYSTEM_KEY = "SMS.USER-TEMPLATE";

	public static final String USER_BLACKLIST_KEY = "SMS.USER-%s-BLACKLIST";
	
	public static final String USER_BLACKLIST_VOICE_KEY = "SMS.USER-%s-BLACKLIST-VOICE";
	
	//用户余额不足提醒
	public static final String USER_KEY_BALANCE_REMIND = "SMS.USER-BALANCE-REMIND-%s";
	
	public static final String USER_KEY_TEST = "SMS.USER-TEST-%s";

	/**
	 * Fixed name; CORPID_KEY_STOP_DEL further down extends this same text with ".STOP.DEL".
	 */
	public static final String CORPID_KEY = "SMS.USER-CORPID";
	
	public static final String USER_KEY_EXT = "SMS.USER-%s-SIGNATURE";
	
	public static final String CMPP_IGNORE_IP = "SMS.CMPP-IGNORE-IP";
	
	/**
	 * The report and deliver patterns differ only in suffix and take one user argument each.
	 */
	public static final String USER_REPORT_QUEUE_KEY = "SMS.USER-%s-REPORT";

	public static final String USER_DELIVER_QUEUE_KEY = "SMS.USER-%s-DELIVER";
	
	//上传语音文件
	public static final String VOICE_UPLOAD_FILE = "SMS.VOICE.UPLOAD-%s";
	//SMS_PACKAGE_AUDIT SMS.PACKAGE.AUDIT
	public static final String SMS_PACKAGE_AUDIT="SMS.PACKAGE.AUDIT";
	//INTER_SMS_PACKAGE_AUDIT INTER.SMS.PACKAGE.AUDIT
	public static final String INTER_SMS_PACKAGE_AUDIT="INTER.SMS.PACKAGE.AUDIT";
	//VOICE_SMS_PACKAGE_AUDIT 审核voice语音包的key
	public static final String VOICE_SMS_PACKAGE_AUDIT = "VOICE.SMS.PACKAGE.AUDIT";
	
	//国际提交价格缓存
	public static final String INTER_SMS_PRICE_BILL="SMS.USER-%s-PRICEBILL";
	
	
	/**
	 * Inserts "ALL-" before PRICEBILL, so getKey(INTER_SMS_ALL_PRICE_BILL, 1001) gives
	 * "SMS.USER-1001-ALL-PRICEBILL" while INTER_SMS_PRICE_BILL gives "SMS.USER-1001-PRICEBILL" for
	 * the same user.
	 */
	public static final String INTER_SMS_ALL_PRICE_BILL="SMS.USER-%s-ALL-PRICEBILL";
	
	
	//INTER.SMS.REPORT.WAIT
	public static final String INTER_SMS_REPORT_WAIT="INTER.SMS.REPORT.%s-%s.WAIT";
	
	
	/**
	 * One %s after a fixed prefix: getKey(CHANNEL_CONNECT_STATE, 9) gives
	 * "SMS.CHANNEL-CONNECT-STATE-9".
	 */
	public static final String CHANNEL_CONNECT_STATE="SMS.CHANNEL-CONNECT-STATE-%s";
	//SMS.SCREEN-sendstatus
	public static final String USER_SCREEN_KEY = "SMS.SCREEN-%s";
	
	//临时验证码开始
	public static final String APP_YZM_PHONECOUNT = "YZM.PHONECOUNT-%s-%s";

	/**
	 * One argument, whereas APP_YZM_PHONECOUNT just above takes two; passing too few arguments to
	 * getKey throws MissingFormatArgumentException.
	 */
	public static final String YZM_PHONECOUNT = "YZM.PHONECOUNT-%s";
	//临时验证码结束
	
	//用户Cmpp通道数量
	public static final String USER_CMPP_CONNECT_SIZE = "SMS.USER.CMPP.CONNECT.SIZE";

	//用户通道号码长短信MsgId
	public static final String USER_CMPP_LONGMSG = "SMS.USER-%s-CMPP.LONGMSG-%s";
   
	public static final String WHITE_PHONECOUNT = "WHITE.PHONECOUNT-%s";

	/**
	 * The four CHANNEL counters each take one %s and differ only in COMMIT or SEND and SUCCESS or
	 * FAIL: getKey(CHANNEL_SEND_FAIL, 12) gives "CHANNEL.SEND.FAIL-12".
	 */
	public static final String CHANNEL_COMMIT_SUCCESS = "CHANNEL.COMMIT.SUCCESS-%s"; 
	
	public static final String CHANNEL_COMMIT_FAIL = "CHANNEL.COMMIT.FAIL-%s"; 
	
	public static final String CHANNEL_SEND_SUCCESS = "CHANNEL.SEND.SUCCESS-%s"; 
	
	public static final String CHANNEL_SEND_FAIL = "CHANNEL.SEND.FAIL-%s"; 
	
	/**
	 * Same four-way shape as the CHANNEL counters above but with an "SP." prefix, so the same
	 * argument gives a separate key on each side.
	 */
	public static final String SP_COMMIT_SUCCESS = "SP.COMMIT.SUCCESS-%s"; 
	
	public static final String SP_COMMIT_FAIL = "SP.COMMIT.FAIL-%s"; 
	
	public static final String SP_SEND_SUCCESS = "SP.SEND.SUCCESS-%s"; 
	
	public static final String SP_SEND_FAIL = "SP.SEND.FAIL-%s"; 
	//---------------------报表redis的key-开始--------------------------------
	//用户流量包
	public static final String SMS_PACKAGE_HOUR = "sms.package-hour-%s";
	/**
	 * Lower-case "sms." prefix; SMS_PACKAGE_HOUR above shares the start but adds "hour-", so the
	 * two patterns yield different keys for one argument.
	 */
	public static final String SMS_PACKAGES = "sms.package-%s";
	/**
	 * Two %s, first after "day" and then after "channel": getKey(SMS_DAY, 5, 7) gives
	 * "sms-day-5-channel-7", and swapping the arguments gives a different key.
	 */
	public static final String SMS_DAY = "sms-day-%s-channel-%s";
	/**
	 * Two bare %s joined by hyphens; MMS further down mirrors it with an "mms" prefix.
	 */
	public static final String SMS = "sms-%s-%s";
	public static final String STAT_REPORT_TIME = "stat-report-time";
	/**
	 * Two %s; STAT_REPORT_TIME above is a fixed name sharing the "stat-report" start.
	 */
	public static final String STAT_REPORT = "stat-report-%s-%s";
	/**
	 * From here most names are fixed text that passes through getKey unchanged; the few with %s
	 * are noted where they appear.
	 */
	public static final String CHANNEL_STAT_DATA = "SMS.CHANNEL.STAT";
	public static final String SP_STAT_DATA = "SMS.SP.STAT";
	public static final String STAT_SWITCH = "STAT.SWITCH";
	public static final String REPORT_RECEIVE_STAT = "REPORT.RECEIVE.STAT";
	public static final String REPORT_TIME_STAT = "REPORT.TIME.STAT";
	public static final String SMS_BLACK_CONTENT_SWITCH = "SMS.BLACK.CONTENT.SWITCH";
	public static final String SMS_TRANSFER_PHONE_SWITCH = "SMS.TRANSFER.PHONE.SWITCH";
	public static final String SMS_RESEND_SWITCH = "SMS.RESEND.SWITCH";
	public static final String SMS_SPSTATREPORT_SWITCH = "SMS.SPSTATREPORT.SWITCH";
	/**
	 * The literal has an underscore in "CHANNEL_STATREPORT", unlike SMS_SPSTATREPORT_SWITCH, so a
	 * name typed out by hand instead of this constant would address a different key.
	 */
	public static final String SMS_CHANNELSTATREPORT_SWITCH = "SMS.CHANNEL_STATREPORT.SWITCH";
	public static final String REPORT_GOAL_VALUE = "REPORT.GOAL.VALUE";
	public static final String REPORT_TIME_OUT_PERCENT = "REPORT.TIMEOUT.PERCENT";
	/**
	 * Adds "-%s" to SMS_BLACK_CONTENT's text, so getKey(SMS_BLACK_CONTENT_MINUTE, 3) gives
	 * "sms.black.content-3".
	 */
	public static final String SMS_BLACK_CONTENT_MINUTE = "sms.black.content-%s";
	public static final String SMS_BLACK_CONTENT = "sms.black.content";
	/**
	 * The trailing "-1" is fixed text, not a placeholder, and getKey leaves it as is.
	 */
	public static final String SMS_CHANNEL_WARNING = "sms-channel-warning-1";
	public static final String SMS_SP_WARNING = "sms-spinfo-warning";
	public static final String SMS_WARNING_FLUSH_SCREEN = "sms-warning-flush_screen";
	public static final String SMS_WARNING_REPORT_TOO_MANY = "sms-warning-report_too_many";
	public static final String SMS_WARNING_REPORT_UNKNOWN = "sms-warning-report_unknown";
	public static final String SMS_WARNING_CHANNEL_CONN_STATE = "sms-warning-channel_conn_state";
	public static final String SMS_WARNING_REPORT_TIME_OUT = "sms-warning-report_time_out";
	public static final String SMS_WARNING_SEND_QUEUE_TOO_MANY = "sms-warning-send_queue_too_many";
	public static final String SMS_WARNING_WRONG_URL = "sms-warning-wrong_url";
	/**
	 * Takes one %s, unlike the fixed warning names around it.
	 */
	public static final String CHANNEL_CONNECT_FAIL = "CHANNEL-CONNECT-FAIL-%s";
	public static final String SMS_WARNING_BLACK_CONTENT = "sms-warning-black_content";
	public static final String SMS_COMMIT_FAIL_PHONE_COUNT = "sms-commit_fail_phone_count";
	public static final String SMS_SPINFO_WARNING_FIVENOMESSAGE = "sms-spinfo-warning-fivenomessage";
	public static final String SMS_SP_SEND_COUNT = "SMS-SP-SEND-COUNT-%s";
	public static final String SMS_SPINFO_WARNING_CMPPDISCONN = "sms-spinfo-warning-cmppdisconn";
	public static final String SMS_SPINFO_WARNING_REPORTBLOCK = "sms-spinfo-warning-reportblock";
	public static final String SMS_WARNING_CONTACTS = "sms-warning-contacts";
	public static final String VOICE_VOS = "voice_vos";
	public static final String SMS_TRANSFER_PHONE = "SMS.TRANSFER.PHONE";
	/**
	 * Three %s filled in argument order: getKey(SMS_DELIVER_LONGMSG, 1, 2, 3) gives
	 * "SMS-DELIVER-1-2-3"; extra arguments are ignored and missing ones throw.
	 */
	public static final String SMS_DELIVER_LONGMSG = "SMS-DELIVER-%s-%s-%s";
	/**
	 * Two-argument form; SMS_RESEND_COUNT_DAY below shares the "SMS.RESEND.COUNT-" start but takes
	 * one argument.
	 */
	public static final String SMS_RESEND_COUNT_PACKAGEID_MOBILE = "SMS.RESEND.COUNT-%s-%s";
	public static final String SMS_RESEND_COUNT_DAY = "SMS.RESEND.COUNT-%s";
	/**
	 * Fixed name that is also the start of SMS_RESEND_SWITCH's text.
	 */
	public static final String SMS_RESEND = "SMS.RESEND";
	public static final String STATISTICS_SEND_COUNT_DAY = "stat.send.count.day-%s";
	/**
	 * Minute counterpart of the day pattern above; both take one %s.
	 */
	public static final String STATISTICS_SEND_COUNT_MINUTE = "stat.send.count.minute-%s";
	public static final String CHANNEL_SIGNDETAIL = "channel.signdetail-%s";
	/**
	 * Upper-case "DAY" sits inside a lower-case name; MMS_REPORT_ERROR_DAY further down uses the
	 * same shape with an "mms." prefix.
	 */
	public static final String REPORT_ERROR_DAY = "sms.report-error-DAY-%s";
	public static final String VOICE_DELIVER = "voice.deliver";
	
	//---------------------报表redis的key-结束--------------------------------
	
	public static final String USER_PHONECOUNT_MIN_KEY = "SMS.PHONECOUNT-%s-%s";
	
	//----------------------提示--开始---------------------------------------
	
	public static final String BIGUSER_KEY = "USER-%s";
	
	//----------------------提示--结束---------------------------------------
	
	public static final String USER_KEY = "SMS.USER-%s";
	
	/**
	 * These plain strings carry no prefix or placeholder, so getKey returns them unchanged.
	 */
	public static final String PASSWORD = "password";
	public static final String REPORTURL = "reportUrl";
	public static final String RECEIVEMODE = "receiveMode";
	public static final String REPLYURL = "replyUrl";
	public static final String CORPIDCUTNUM = "corpIdCutNum";
	public static final String JOINNUMBER = "joinNumber";
	public static final String PASSWORD_MD5 = "passwordMD5";
	public static final String DEDUCTIONTYPE = "deductionType";
	public static final String ISAUDITWORD = "isAuditWord";
	public static final String ISUSEBLACKLIST = "isUseBlackList";
	public static final String ISVALIDABOME = "isValidaBome";
	public static final String CHANNELID = "channelId";
	public static final String UNSEND = "unsend";
	public static final String CHARGECOUNT = "chargeCount";
	/**
	 * Snake-case text, unlike the camel-case strings around it, so this exact constant must be
	 * used wherever the name is read or written.
	 */
	public static final String ISMENSENSITIVE = "is_men_sensitive";
	public static final String PHONECOUNT = "phoneCount";
	public static final String APPYZMLIMITCOUNT = "appYzmLimitCount";
	public static final String LIMITALLYZMCOUNT = "limitAllYzmCount";
	/*********************************************使用到的几个公共redis key****ft.pojo************************************/
	/**redis 提示 REPORT.WRONG.URL-%s **/
	public static final String REPORT_WRONG_URL = "REPORT.WRONG.URL-%s";
	/**redis 提示 DELIVERY.WRONG.URL-%s **/
	public static final String DELIVERY_WRONG_URL = "DELIVERY.WRONG.URL-%s";
	/**程序的版本 PROGRAM_VERSION **/
	public static final String PROGRAM_VERSION = "PROGRAM_VERSION";
	/**用户是否断开 SMS.USER.CMPP.DISCONNECT **/
	public static final String USER_CMPP_DIS_CONNECT = "SMS.USER.CMPP.DISCONNECT";
	/******************************************底层链接状态返回处理状态码(cmpp/sgip/smgp代码管理)ft.pojo***********************************************/
	/**链接底层状态描述（cmpp）**/
	public static final String Cmpp_Status_Code = "Cmpp.Status.Code";
	/**链接底层状态描述（sgip）**/
	public static final String Sgip_Status_Code = "Sgip.Status.Code";
	/**链接底层状态描述（smgp）**/
	public static final String Smgp_Status_Code = "Smgp.Status.Code";
	/****************************************后台接口地址管理表**********************ft.pojo************************************************/
	/**APP用户监控表**/
	public static final String APP_USER_MONITOR = "APP_USER_MONITOR";
	/**通道接入码扩展链接扣费比例**/
	public static final String CHANNEL_SUBEXTEND_CHARGE = "SMS.CHANNEL-%s-SUBEXTEND-CHARGE";
	/**大包扣费**/
	public static final String BIG_PACKAGE_COUNT = "BIG.PACKAGE-%s-COUNT";
	
	/********************************************公共/ft.pojo*********************************************************************/
	//模板发送统计
	public static final String TEMPLATE_SEND_STAT_COUNT = "TEMPLATE.SEND.STAT.COUNT";
	/**语音提交黑名单**/
	public static final String VOICE_NOT_CONNECT = "VOICE.NOT.CONNECT-%s";
	/**国际提交成本统计**/
	public static final String CHANNEL_INTER_COST = "SMS.CHANNEL-%s-INTER-COST";
	/**普通通道回执等待发送**/
	public static final String SMS_WAIT_SEND = "SMS.WAIT.SEND";
	/**
	 * Province variant of CHANNEL_SIGNDETAIL: it extends that prefix with ".province" and also
	 * takes one %s.
	 */
	public static final String CHANNEL_SIGNDETAIL_PROVINCE = "channel.signdetail.province-%s";
	public static final String TIMING_AUDIT_WARN = "TIMING.AUDIT.WARN";
	/**
	 * One %s after a fixed prefix: getKey(CREDIT_CARD_PHONES, 8) gives "CREDIT.CARD.PHONES-8".
	 */
	public static final String CREDIT_CARD_PHONES = "CREDIT.CARD.PHONES-%s";
	/** -----------自动切换CorpId措施开始------------- */
	//自动切换CorpId总开关
	public static final String SMS_AUTO_CHANGE_CORPID_SWITCH = "SMS.AUTO.CHANGE.CORPID.SWITCH";
	//某个通道某个CorpId停用key
	public static final String CHANNEL_STOP_CORPID = "CHANNEL.STOP.CORPID-%s-%s";
	//供未及时删除的停用CorpId自动删除的set 
	public static final String CORPID_KEY_STOP_DEL = "SMS.USER-CORPID.STOP.DEL";
	//corpId更换方式key<通道id--险id><1-更换-0-不更换>
	public static final String CORPID_CHANGE_WAY = "CORPID.CHANGE.WAY-%s-%s";
	//PACKAGE-OLDCORPID_NEWCORPID
	public static final String PACKAGE_OLDCORPID_NEWCORPID = "PACKAGE.OLDCORPID.NEWCORPID";
	//停用corpId后更换corpId次数
	public static final String CHANNEL_STOP_CHANGE_CORPID_TIMES = "CHANNEL.STOP.CHANGE.CORPID.TIMES-%s";
	/** -----------自动切换CorpId措施结束------------- */
	
	public static final String USER_SENSITIVEWORDS_MMS_KEY = "SMS.USER-%s-SENSITIVEWORDS-MMS";
	//彩信流量审核日志
	public static final String MMS_SMS_PACKAGE_AUDIT = "MMS.SMS.PACKAGE.AUDIT";
	/**
	 * Follows the "SMS.USER-%s-...-MMS" suffix scheme shared with USER_BLACKLIST_MMS_KEY below,
	 * keeping MMS lists apart from the SMS and voice ones for the same user.
	 */
	public static final String USER_MMS_WHITE_LIST = "SMS.USER-%s-WHITELIST-MMS";
	public static final String USER_BLACKLIST_MMS_KEY = "SMS.USER-%s-BLACKLIST-MMS";
	public static final String DEDUCTION_SP_SENDCOUNT = "DEDUCTION.SP.SENDCOUNT-%s";
	
	/** <b>三方通道小黑屋限制手机号</b> */
	public static final String THIRD_SERVICE_BLACK = "THIRD.SERVICE.BLACK";
	//资源耗尽Key
	public static final String CHANNEL_RESOURCE_OVER = "CHANNEL.RESOURCE.OVER-%s-%s-%s";
	//夜间低级通道发送量
	public static final String NIGHT_NORMAL_SEND_COUNT = "NIGHT.NORMAL.SEND.COUNT";
	
	/** 全局直连corpId sp key id */
	public static final String FULL_CORP_SP = "FULL_CORP_SP";
	
	/** 一次性三方签名 sp and 通道 corpId 映射key; 目前只在二级负载系统维护该缓存 */
	public static final String SP_CHANNEL_CORPID_NOW = "SP.CHANNEL.CORPID.NOW";
	
	/** 历史使用三方signDetail 唯一标识  str of [spId-channelMenuId-corpId.signDetail];通过SP_CHANNEL_CORPID_NOW 与sgip回执的signdetail 映射出processId
	 *  目前只在二级负载系统维护该缓存 */
	public static final String SP_CHANNEL_CORPID_HIS = "SP.CHANNEL.CORPID.HIS";
		
	/** 三方签名使用回执映射实时更新关联缓存 <str of [spId-channelMenuId-corpId]: list of [signDetail]> */
	public static final String CHANNEL_CORPID_USED_NOW = "CHANNEL.CORPID.USED.NOW";
		
	/** THIRD.BLACK.NUMBER
	 *  全局 sp 通道 corpId str of [spId,channelMenuId,corpId(三方专用的corpId)] 黑名单
	 */
	public static final String THIRD_BLACK_NUMBER = "THIRD.BLACK.NUMBER";
	
	/**
	 * 通道号使用签名detail 集合key全局
	 */
	public static final String CHANNEL_SIGNATURE_CORPIDS = "CHANNEL.SIGNATURE.CORPIDS";
	//通道城市使用签名detail 集合key全局
	public static final String CHANNEL_SIGNATURE_PROVINCE = "CHANNEL.SIGNATURE.PROVINCE";
		
	//已定向通道corpId
	public static final String PACKAGE_ID_CHANNEL_CORPID = "PACKAGE.ID.CHANNEL.CORPID-%s";
		
	//通道号获取签名缓存<channelMenuId-corpId><lock/unlock>
	public static final String ACCESS_LOCK_CHANNEL_SIGNATURE = "ACCESS.LOCK-%s-%s";
	
	 /**
	  * 记录签章号+通道组+号商联通的state，--已使用的corpid(过半)，五分钟更新一次数据库
	  ***/
	//SP.SIGNDETAIL.CHANNELGROUP
	public static final String SP_SIGNDETAIL_CHANNELGROUP = "SP.SIGNDETAIL.CHANNELGROUP";
	
	//TEST.MOBILE.NORESEND
	//测试号码不允许重发key
	public static final String TEST_MOBILE_NORESEND = "TEST.MOBILE.NORESEND-%s";
	
	/** 署名批量转签名sp-通道组-corpId key**/
	//STOP.CHANNEL.CORPID
	public static final String STOP_CHANNEL_CORPID = "STOP.CHANNEL.CORPID-%s-%s";

	
	/*------------------------彩信系统redis KEY 开始------------------------------------------*/
	/**
	 * 彩信队列
	 */
	public static final String MMS_CHANNEL_SEND_QUEUE_KEY = "MMS.QUEUE-CHNANEL-NEW-%d-PRIORITY-%d";
	/**
	 * 彩信平台用户登陆TOKEN <userId><appId><token>
	 */
	public static final String MMS_TOKEN_KEY = "MMS.TOKEN-%s";
	//彩信模板审核set
	public static final String MMS_MODEL_AUDIT = "MMS.MODEL.AUDIT";
	//通道号获取彩信签名缓存key<corpId><cid>
	public static final String MMS_CHANNEL_SIGNATURE = "MMS.CHANNEL.SIGNATURE";
	
	//mms-day-%s-channel-%s
	public static final String MMS_DAY = "mms-day-%s-channel-%s";
	//mms-%s-%s
	public static final String MMS = "mms-%s-%s";
	//mms.report-error-DAY-%s
	public static final String MMS_REPORT_ERROR_DAY = "mms.report-error-DAY-%s";
	/*------------------------彩信系统redis KEY 结束------------------------------------------*/
	
	
	
	public static String getKey(String key, Object... params) {
		// String.format fills placeholders left to right using the default locale:
		// getKey(USER_KEY, 42) returns "SMS.USER-42". Too few arguments throw
		// MissingFormatArgumentException, and a wrong type for %d throws
		// IllegalFormatConversionException. Extra arguments are ignored, and a null argument for
		// %s prints "null".
		return String.format(key, params);
	}

}
