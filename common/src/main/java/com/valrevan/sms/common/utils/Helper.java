package com.valrevan.sms.common.utils;

/**
 * Number parsing that gives the default for null, blank or bad input instead of throwing.
 */
public final class Helper {

	private Helper() {
	}

	public static int getIntValue(String value, int defaultValue) {
		try {
			return Integer.parseInt(value.trim());
		} catch (RuntimeException e) {
			return defaultValue;
		}
	}

	public static long getLongValue(String value, long defaultValue) {
		try {
			return Long.parseLong(value.trim());
		} catch (RuntimeException e) {
			return defaultValue;
		}
	}

	public static double getDoubleValue(String value, double defaultValue) {
		try {
			return Double.parseDouble(value.trim());
		} catch (RuntimeException e) {
			return defaultValue;
		}
	}
}
