/*
 * Hashes bytes with MD5 and returns the 16-byte digest as hex text.
 */
package com.valrevan.sms.common.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class MD5Util {

	private MD5Util() {
	}

	/**
	 * The MD5 of the bytes as 32 upper-case hex digits.
	 */
	public static String md5(byte[] bytes) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// The mask turns the signed byte into 0 to 255, so -1 prints as FF and not as a
				// negative value. %02X pads to two digits, so 10 gives 0A.
				sb.append(String.format("%02X", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide MD5, so this branch is not expected to run. The
			// checked exception is rethrown unchecked.
			throw new IllegalStateException(e);
		}
	}
}
