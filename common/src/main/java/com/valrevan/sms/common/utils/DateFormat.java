/*
 * Formats a Date in one of three fixed patterns, using the default time zone and locale. Each call
 * builds its own SimpleDateFormat, because instances of that class must not be shared between
 * threads.
 */
package com.valrevan.sms.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class DateFormat {

	private DateFormat() {
	}

	/**
	 * yyyyMMdd
	 */
	public static String getDateStrCompact(Date date) {
		return new SimpleDateFormat("yyyyMMdd").format(date);
	}

	/**
	 * yyyy-MM-dd
	 */
	public static String getDateStr(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd").format(date);
	}

	/**
	 * yyyyMMddHHmmss
	 */
	public static String getDateTimeStrC(Date date) {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(date);
	}
}
