/*
 * Friendly protocol exception that holds only a message shown to the user, with no code.
 */
package com.zaltatro.android.common.protocol;

/**
 * 可根据异常内容，提示用户的异常
 */
public class MessageProtocolException extends FriendlyProtocolException {
	public MessageProtocolException(final String message) {
		super(message);
	}
}
