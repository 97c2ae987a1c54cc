package com.valrevan.sms.common.utils;

public final class PhoneUtils {

	private PhoneUtils() {
	}

	/**
	 * The phone without its leading zeros: "0044…" gives "44…".
	 */
	public static String getLeftTrimZeroPhone(String phone) {
		int i = 0;
		while (i < phone.length() && phone.charAt(i) == '0') {
			i++;
		}
		return phone.substring(i);
	}
}
