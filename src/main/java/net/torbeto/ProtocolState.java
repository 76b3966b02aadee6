/*
 * Connect state with value 4 that carries the ConnectedCmdParams it was built with in a public
 * field, unless the SwordProxy hook answers getState first.
 */
package net.torbeto;

import com.zaltatro.common.push.protocol.ConnectedCmdParams;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 协议状态
 *
 */
public class ProtocolState extends ConnectStateBase {
	/**
	 * Holds the reference passed in, so later changes to that object show through here.
	 */
	public ConnectedCmdParams protocol;

	public ProtocolState(ConnectedCmdParams protocol) {
		this.protocol = protocol;
	}

	@Override
	public int getState() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 405444914175527L);
			if (result.isSupported) {
				return (Integer) result.result;
			}
		}
		return 4;
	}
}
