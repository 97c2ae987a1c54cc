/*
 * Sorts a number into a carrier by looking up its first three digits in three fixed segment
 * tables, tried in the order mobile, unicom, telecom. Only an 11-character string is looked up.
 * Any other length, or a segment found in no table, gives 4.
 */
package com.valrevan.sms.common.utils;

/**
 * Carrier of a mainland mobile by its number segment: 1 mobile, 2 unicom, 3 telecom, 4 other
 * (the codes of IMdnSectionService).
 */
public final class MobileUtils {

	private static final String[] MOBILE = {"134", "135", "136", "137", "138", "139", "147", "150", "151",
			"152", "157", "158", "159", "172", "178", "182", "183", "184", "187", "188", "195", "197", "198"};
	private static final String[] UNICOM = {"130", "131", "132", "145", "155", "156", "166", "167", "171",
			"175", "176", "185", "186", "196"};
	private static final String[] TELECOM = {"133", "149", "153", "162", "173", "174", "177", "180", "181",
			"189", "190", "191", "193", "199"};

	private MobileUtils() {
	}

	public static int getPhoneMdn(String phone) {
		// A null phone throws NullPointerException here.
		if (phone.length() == 11) {
			String segment = phone.substring(0, 3);
			if (contains(MOBILE, segment)) {
				return 1;
			}
			if (contains(UNICOM, segment)) {
				return 2;
			}
			if (contains(TELECOM, segment)) {
				return 3;
			}
		}
		// For example, "13812345678" gives 1 through 138, while "8613812345678" gives 4 because
		// its length is 13.
		return 4;
	}

	private static boolean contains(String[] segments, String segment) {
		for (String s : segments) {
			if (s.equals(segment)) {
				return true;
			}
		}
		return false;
	}
}
