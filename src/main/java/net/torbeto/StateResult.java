/*
 * Plain holder that pairs a result code and an exception with a connect state.
 */
package net.torbeto;

import com.zaltatro.common.push.retry.IConnectState;

/**
 * 状态结果
 *
 */
public class StateResult {

	public int code;
	public Exception exception;
	public IConnectState state;

	public StateResult(int code, Exception exception, IConnectState state) {
		super();
		this.code = code;
		this.exception = exception;
		this.state = state;
	}
}
