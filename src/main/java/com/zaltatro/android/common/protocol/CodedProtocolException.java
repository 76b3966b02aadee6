/*
 * Friendly protocol exception with an integer code read through getCode. The message-only
 * constructor leaves the code at 0.
 */
package com.zaltatro.android.common.protocol;

/**
 * 可根据异常内容，提示用户的异常
 */
public class CodedProtocolException extends FriendlyProtocolException {
	private int code = 0;

	public CodedProtocolException(final String message, int code) {
		super(message);
		this.code = code;
	}

	public CodedProtocolException(final String message) {
		super(message);
	}

	public int getCode() {
		return code;
	}
}
