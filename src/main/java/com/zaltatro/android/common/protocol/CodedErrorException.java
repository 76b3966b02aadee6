/*
 * Friendly protocol exception that carries a message plus an integer code fixed at construction.
 */
package com.zaltatro.android.common.protocol;

/**
 * 可根据异常内容，提示用户的异常
 */
public class CodedErrorException extends FriendlyProtocolException {
	private int code;


	public CodedErrorException(int code,final String message) {
		super(message);
		this.code = code;
	}
}
