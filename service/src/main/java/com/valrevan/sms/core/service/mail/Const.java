/*
 * Static outgoing-mail settings; only the port is final, so the other values can be reassigned at
 * run time.
 */
package com.valrevan.sms.core.service.mail;

public class Const {
    // 服务器邮箱配置
    public static String mailServerHost = "smtp.exmail.qq.com";
    public static final String mailServerPort = "25";
    public static String mailAddress = "alerts@sender.example";
    public static String mailpassword = "MAIL_PASSWORD_PLACEHOLDER";

}
