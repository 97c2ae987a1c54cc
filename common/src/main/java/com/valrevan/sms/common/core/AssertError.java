/*
 * Exception that carries a numeric error code with its message. Constructors given only a code
 * take their text from DefineCode.getDescription, so a code with no description gets the generic
 * busy text.
 */
package com.valrevan.sms.common.core;

import java.io.Serializable;

public class AssertError extends GeneralException implements Serializable {

	private static final long serialVersionUID = -6924564120267866554L;
	/**
	 * Only the no-argument constructor leaves this at -1, the same value as DefineCode.CORE_ERR.
	 */
	private int errorCode=-1;
	
	public AssertError() {
		super();
	}

	public AssertError(int errorCode) {
		this(errorCode,DefineCode.getDescription(errorCode));
	}

	public AssertError(int errorCode,String message) {
		super(message);
		this.errorCode=errorCode;
	}

	public AssertError(int errorCode,Throwable cause) {
		this(errorCode,DefineCode.getDescription(errorCode), cause);
	}

	public AssertError(int errorCode,String message, Throwable cause) {
		super(message, cause);
		this.errorCode=errorCode;
	}

	public int getErrorCode() {
		return this.errorCode;
	}
	
}
