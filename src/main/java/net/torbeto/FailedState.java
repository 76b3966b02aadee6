/*
 * Connect state with value 1 that carries a failure code, a message and whether a retry is
 * allowed. The values are fixed at construction. Each getter returns its field unless the
 * SwordProxy hook answers first.
 */
package net.torbeto;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 失败状态
 *
 */
public class FailedState extends ConnectStateBase {
	private int code;
	private String message;
	private boolean retryable;

	/**
	 * Leaves code at 0, message null and retryable false.
	 */
	public FailedState() {
	}

	public FailedState(int code, String message, boolean retryable) {
		this.code = code;
		this.message = message;
		this.retryable = retryable;
	}

	@Override
	public int getState() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 405341834958887L);
			if (result.isSupported) {
				return (Integer) result.result;
			}
		}
		return 1;
	}

	public int getCode() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 405328950056996L);
			if (result.isSupported) {
				return (Integer) result.result;
			}
		}
		return code;
	}

	public String getMessage() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 405333245024293L);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		return message;
	}

	/**
	 * Returns only the flag handed to the constructor; nothing in this class decides it.
	 */
	public boolean isRetryable() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 405337539991590L);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		return retryable;
	}
}
