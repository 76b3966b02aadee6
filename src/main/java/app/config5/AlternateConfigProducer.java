/*
 * Supplies a config proxy on each produce call: a new UserConfigProxy, unless the sword proxy
 * layer is active and reports the call supported, in which case its result is returned.
 */
package app.config5;

import com.zaltatro.common.userconfig.factory.IConfigProducer;
import com.zaltatro.common.userconfig.factory.IConfigProxy;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.config4.UserConfigProxy;

public class AlternateConfigProducer implements IConfigProducer {
	@Override
	public IConfigProxy produce() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult proxyNoArg = SwordProxy.proxy0Arg(this, 400853594068002L);
			if (proxyNoArg.isSupported) {
				return (IConfigProxy) proxyNoArg.result;
			}
		}
		// Reached when the sword switches are null or the proxy declines the call.
		return new UserConfigProxy();
	}

}
