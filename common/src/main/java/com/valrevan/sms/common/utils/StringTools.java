/*
 * Text checks on message content: whether any Han character occurs, and removing 【…】 signatures.
 */
package com.valrevan.sms.common.utils;

public final class StringTools {

	private StringTools() {
	}

	public static boolean isExistChinese(String str) {
		for (int i = 0; i < str.length(); i++) {
			Character.UnicodeScript script = Character.UnicodeScript.of(str.codePointAt(i));
			if (script == Character.UnicodeScript.HAN) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The text without its 【…】 signatures.
	 */
	public static String removeSignature(String content) {
		// The class [^【】]* stops a match at any bracket. So "【a【b】" loses only "【b】", and unclosed
		// or nested brackets stay.
		return content.replaceAll("【[^【】]*】", "");
	}
}
