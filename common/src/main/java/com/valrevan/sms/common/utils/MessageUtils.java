package com.valrevan.sms.common.utils;

public final class MessageUtils {

	private MessageUtils() {
	}

	/**
	 * How many parts a message of this length is charged as: one up to commonLength characters,
	 * else one per longLength characters begun.
	 */
	public static int getMessageSize(int length, int commonLength, int longLength) {
		if (length <= commonLength) {
			return 1;
		}
		return (length + longLength - 1) / longLength;
	}
}
