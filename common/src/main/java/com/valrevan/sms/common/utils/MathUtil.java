package com.valrevan.sms.common.utils;

import java.math.BigDecimal;

public final class MathUtil {

	private MathUtil() {
	}

	/**
	 * Rounded half up to one decimal. NaN and infinity throw NumberFormatException.
	 */
	public static float getOneBitResult(double value) {
		return new BigDecimal(value).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
	}
}
