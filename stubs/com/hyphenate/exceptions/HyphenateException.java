// Stand-in for the Hyphenate (Easemob) chat SDK's HyphenateException: a failed chat operation and
// its error code.
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {
	private static final long serialVersionUID = 1L;

	private final int errorCode;

	public HyphenateException(int errorCode, String description) {
		super(description);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
