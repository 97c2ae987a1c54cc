package com.valrevan.sms.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Time buckets of Redis keys.
 */
public final class FormatUtils {

	private FormatUtils() {
	}

	/**
	 * Day bucket: yyyyMMdd.
	 */
	public static String formatDate(Date date) {
		return new SimpleDateFormat("yyyyMMdd").format(date);
	}

	/**
	 * Minute bucket: yyyyMMddHHmm.
	 */
	public static String formatMinute(Date date) {
		return new SimpleDateFormat("yyyyMMddHHmm").format(date);
	}
}
