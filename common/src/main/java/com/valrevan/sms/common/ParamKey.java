/*
 * Declares the dotted string keys that name platform parameters, such as gateway IP ranges, daily
 * send limits, SP lists and blacklist services. The class holds nothing else, and several keys
 * carry a comment giving the format of their value.
 */
package com.valrevan.sms.common;

public class ParamKey {
	public static final String MAXCONTENTLENGTH = "Interface.UserMaxSmsContextLength";
	public static final String TDKEY = "TdKey";
	
	public static final String GATEWAY_HTTP_NET_IP = "Gateway.Http.NetIp";
	public static final String GATEWAY_SOURCE_PLATFORM_MAX_ADUIT_COUT = "Gateway.Platform.Max.Audit"; // 平台提交短信，最大拦截条数（审核、敏感等总数）
	public static final String GATEWAY_OVERALL_ALLOW_IP = "Gateway.Overall.Allow.IP";//整体允许IP段
	
	public static final String YZM_ALL_PHONE_COUNT = "Yzm.All.Phone.Count"; // 验证码总手机号条数限制
	public static final String WHITE_DAY_SEND_COUNT = "White.Day.Send.Count"; // 白名单前缀手机号当日发送上限
	public static final String CHANNEL_SEND_STAT = "Channel.Send.Stat"; // 通道发送统计
	public static final String Cmpp_Status_Code = "Cmpp.Status.Code";//Cmpp状态码
	public static final String Sgip_Status_Code = "Sgip.Status.Code";//Sgip状态码
	public static final String Smgp_Status_Code = "Smgp.Status.Code";//Smgp状态码
	
	public static final String TEMPLATE_SEND_STAT = "Template.Send.Stat"; // 模板发送统计值
	public static final String CREDIT_CARD_SP = "Credit.Card.Sp";//信用卡SP号
	/**
	 * The channel ids 8 and 342 are part of the key text itself, so another channel would need a
	 * key of its own.
	 */
	public static final String CHANNELID_8_CHARGE_MOBILE = "ChannelId.8.Charge.Mobile";//通道8运营商号段
	public static final String CHANNELID_342_CHARGE_MOBILE = "ChannelId.342.Charge.Mobile";//通道342运营商号段
	public static final String LARGEAMOUNT_BLACK_SP = "LargeAmount.Black.Sp";//大额扣费黑名单SP
	/**
	 * These two keys begin with DB: followed by 0108, and that prefix is part of the string to
	 * look up.
	 */
	public static final String DB0108_CHANGE_CORPID_CHANNEL = "DB:0108.Change.CorpId.Channel";//DB 0108 渠道重置公司简码
	public static final String DB0108_CHANGE_CORPID_SP = "DB:0108.Change.CorpId.Sp";//DB 0108 SP重置公司简码
	public static final String DEDUCTIONAMOUNT_SP = "DeductionAmount.Sp";//备用扣费账号
	public static final String DEDUCTIONAMOUNT_SP_RATE = "DeductionAmount.Sp.Rate";//备用扣费账号比例
	
	public static final String LIMIT_CITY = "Limit.City";//限制应用到的城市
	public static final String ZHONGGUO_PINGAN_SP = "ZhongGuo.PingAn.Sp";//特定客户sp简码
	
	public static final String THIRD_BLACK_SERVICE = "Third.Black.Service";//黑名单的服务调用接口
	/**
	 * Entries are split at the slash, and each entry is split at the colon into an sp and a
	 * result.
	 */
	public static final String THIRD_BLACK_SP = "Third.Black.Sp";//黑名单sp简码账号，格式为sp:result/sp:result/sp:result
	public static final String HIGH_COMPLAIN_SP = "High.Complain.Sp";//高投诉群发控制，格式为：sp/sp
	public static final String LIMIT_CITY_SP = "Limit.City.Sp";//屏蔽城市sp限制,格式为:sp/sp/sp
	/**
	 * For example, a value with one sp tied to a city and one without a city reads sp1:city1/sp2.
	 */
	public static final String CORP_SWITCH = "Corp.Switch";//sp开关限制，格式为:sp:city/sp:city,如果不需配置城市需设置为:sp
	
	public static final String BLACK_FACTORY = "Black.Factory";//黑名单服务提供者
	
	
	//价端屏蔽
	public static final String THIRD_BLACK_SP_FACTORY = "Third.Black.Sp.Factory";//黑名单sp简码账号,黑名单实现类,格式:sp:result:impl类名/sp:result:impl类名/sp:result:impl类名
	
    public static final String STEAL_FRESH_CITY = "Steal.Fresh.City";
    public static final String STEAL_FRESH_CITY_SP = "Steal.Fresh.City.Sp";


	
	
}
