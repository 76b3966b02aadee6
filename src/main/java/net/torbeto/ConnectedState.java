/*
 * Connect state reporting value 2 unless the SwordProxy hook answers getState first; it carries no
 * data of its own.
 */
package net.torbeto;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 连接状态
 *
 */
public class ConnectedState extends ConnectStateBase {
	@Override
	public int getState() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 405470683979813L);
			if (result.isSupported) {
				return (Integer) result.result;
			}
		}
		return 2;
	}
}
