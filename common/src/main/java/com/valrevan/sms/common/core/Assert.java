package com.valrevan.sms.common.core;

public final class Assert {

	private Assert() {
	}

	/**
	 * Throws an AssertError that carries the code and its DefineCode description.
	 */
	public static void fail(int code) {
		throw new AssertError(code);
	}
}
