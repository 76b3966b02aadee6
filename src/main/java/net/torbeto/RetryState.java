/*
 * Connect state with value 6 that carries an error code and a boolean passed as isTempAddress.
 * QuicklyRetryMode sets it for token and service failures, using the code from
 * ErrorClassifier.classifyPushError and the flag false.
 */
package net.torbeto;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 重试状态
 *
 */
public class RetryState extends ConnectStateBase {
	private int code;
	/**
	 * Holds the constructor's isTempAddress argument; isFlag returns it.
	 */
	private boolean flag;

	public RetryState(int code, boolean isTempAddress) {
		this.code = code;
		this.flag = isTempAddress;
	}

	@Override
	public int getState() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 405573763196453L);
			if (result.isSupported) {
				return (Integer) result.result;
			}
		}
		return 6;
	}

	public int getCode() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 405569468229156L);
			if (result.isSupported) {
				return (Integer) result.result;
			}
		}
		return code;
	}

	public boolean isFlag() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 405565173261859L);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		return flag;
	}
}
