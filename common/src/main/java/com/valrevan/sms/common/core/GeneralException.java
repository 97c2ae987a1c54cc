package com.valrevan.sms.common.core;

/**
 * Unchecked base of the project's errors, so that they can be thrown from lambdas.
 */
public class GeneralException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public GeneralException() {
		super();
	}

	public GeneralException(String message) {
		super(message);
	}

	public GeneralException(String message, Throwable cause) {
		super(message, cause);
	}
}
