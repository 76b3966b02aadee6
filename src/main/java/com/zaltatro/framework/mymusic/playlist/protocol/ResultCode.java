/*
 * Wraps one integer code, set only by the constructor and never read.
 */
package com.zaltatro.framework.mymusic.playlist.protocol;

public class ResultCode {
	private int code;
	public ResultCode(int code) {
		this.code = code;
	}
}
