/*
 * Checked Throwable that serves as the base for protocol errors whose message can be shown to the
 * user.
 */
package com.zaltatro.android.common.protocol;

import com.zaltatro.android.mv.entity.IFriendlyException;

/**
 * 可根据异常内容，提示用户的异常
 */
public class FriendlyProtocolException extends Throwable implements IFriendlyException {
	public FriendlyProtocolException(final String message) {
		super(message);
	}

}
