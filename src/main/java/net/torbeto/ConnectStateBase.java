/*
 * Gives every connect state a readable toString built from its class name and its getState value,
 * for logging.
 */
package net.torbeto;

import com.zaltatro.common.push.retry.IConnectState;

public abstract class ConnectStateBase implements IConnectState {
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// Full class name plus state value, e.g. "net.torbeto.FailedState{State:1}".
		sb.append(getClass().getName());
		sb.append("{");
		sb.append("State:").append(getState());
		sb.append("}");
		return sb.toString();
	}
}
