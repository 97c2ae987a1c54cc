/*
 * Declares the numeric result codes, 0 for success and negatives for errors, each tagged with a
 * @Desc text. When the class loads, it uses reflection over its own fields to build a code-to-text
 * map. getDescription reads that map and falls back to a fixed busy message for any code with no
 * entry. AssertError relies on it to fill in messages when it is given only a code.
 */
package com.valrevan.sms.common.core;

import java.lang.reflect.Field;
import java.util.HashMap;

public final class DefineCode {
	@Desc("成功")
	public static final int OK = 0;
	@Desc("系统繁忙，请稍后再试或联系管理员")
	public static final int CORE_ERR = -1;
	@Desc("异步检查内容结果")
	public static final int CHECK_ERR = -5;        // 异步检查内容结果
	@Desc("未识别的action")
	public static final int ACTION_ERROR = -10;    // 未识别的action;
	@Desc("账号（account）不能为空")
	public static final int ACCOUNT_NULL = -101;   // 账号（account）不能为空
	@Desc("密码（password）不能为空")	
	public static final int PASSWORD_NULL = -102;  // 密码（password）不能为空
	@Desc("发送时间（sendTime）参数有误,定时最长支持3周（21天）")
	public static final int SENDTIME_ERROR = -103; // 发送时间（sendTime）参数有误
	@Desc("手机号码（mobile）为空")
	public static final int MOBILE_NULL = -104;    // 手机号码（mobile）为空
	@Desc("短信内容(content)不能为空")
	public static final int CONTENT_NULL = -105;   // 短信内容(content)不能为空
	@Desc("短信签名错误")
	public static final int SIGNATURE_ERROR = -106;// 短信签名有误
	@Desc("账号密码错误")
	public static final int ACCOUNT_ERROR = -107;  // 账号密码错误
	@Desc("请求IP错误")
	public static final int IP_ERROR = -108;       // 请求IP错误
	@Desc("应用账号状态有误")
	public static final int SP_ERROR = -109;       // 应用账号状态有误
	@Desc("短信内容长度过长")
	public static final int CONENT_LENGTH_ERROR = -110;// 短信内容长度过长
	@Desc("不正确的手机号码")
	public static final int MOBILE_ERROR = -111;       // 不正确的手机号码
	@Desc("包含系统敏感词")
	public static final int SYS_SENSITIVEWORD_ERROR = -112;  // 包含系统敏感词
	@Desc("账户余额不足")
	public static final int RECHARGE_ERROR = -113;           // 余额不足
	@Desc("设置有误")
	public static final int SETTING_ERROR = -114;            // 设置有误    
	@Desc("不满足最少发送人数")
	public static final int MOBILE_COUNT_ERROR = -115;       // 不满足最少发送人数
	@Desc("包含应用敏感词")
	public static final int SP_SENSITIVEWORD_ERROR = -116;   // 包含应用敏感词    
	@Desc("缺少通道")
	public static final int LOST_CHANNEL = -117;             // 缺少通道
	@Desc("短信内容有误")
	public static final int CONTENT_MISTAKE = -118;          // 短信内容有误
	@Desc("语音文件有误")
	public static final int FILE_ERROR= -119;
	@Desc("应用类型不正确")
	public static final int APP_ERROR= -120;
	@Desc("限制发送")
	public static final int LIMIT_ERROR= -121;
	@Desc("CMPP超过最大连接数")
	public static final int CMPP_LIMIT_CONNECT= -122;
	@Desc("无法识别内容所带签名")
	public static final int MORE_SIGNATURE= -123;
	@Desc("验证码短信攻击")
	public static final int BLACK_CONTENT_CHECK= -124;
	@Desc("模板id错误")
	public static final int TEMPLATE_ERROR= -125;
	@Desc("视信标题为空或超长或重复")
	public static final int MMS_TITLE_NULL_TOO_LONG_REPEAT= -126;
	@Desc("视信内容不合规则")
	public static final int MMS_CONTENT_WRONG= -127;
	@Desc("视信内容超长")
	public static final int MMS_CONTENT_TOO_LONG= -128;
	@Desc("视信素材文件为空")
	public static final int MMS_MEDIA_FILE_EMPTY= -129;
	@Desc("视信素材文件超尺寸")
	public static final int MMS_MEDIA_FILE_TOO_LONG= -130;
	@Desc("视信素材文件未提供扩展名")
	public static final int MMS_MEDIA_FILE_NOT_EXT_NAME= -131;
	@Desc("视信素材文件仅支持jpg、png、gif、mp3、mp4")
	public static final int MMS_MEDIA_FILE_EXT_SCOPE= -132;

	/////////////////////////////////////////////////////////////// descriptor /////////////////////////////////////////////////////////////////
	public static final HashMap<Integer, String> descriptions;
	
	static {
		// Keys are the int values of annotated fields. If two fields shared a value, the one
		// reflected later would overwrite the earlier, and getDeclaredFields promises no order.
		descriptions = new HashMap<Integer, String>();
		// This returns every declared field, including descriptions itself. The @Desc null check
		// below is what skips such fields.
		Field[] fields = DefineCode.class.getDeclaredFields();
		for (Field f : fields) {
			Desc desc = f.getAnnotation(Desc.class);
			if (desc != null) {
				try {
					// getInt(null) reads the static value, which works because each annotated
					// field is a static int. An annotated field that is not an int would throw
					// IllegalArgumentException, which is only printed, and that entry would be
					// left out.
					descriptions.put(f.getInt(null), desc.value());
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	public static String getDescription(int code) {
		String desc = descriptions.get(code);
		// Fallback for codes with no entry: getDescription(-999) returns this text. It is shorter
		// than CORE_ERR's own description, so the two lookups give different strings.
		return (null == desc)? "系统繁忙，请稍后再试" : desc;
	}
	
	/**
	 * Returns the same map instance the static block built, not a copy.
	 */
	public static HashMap<Integer, String> getDescriptions() {
		return descriptions;
	}
}
