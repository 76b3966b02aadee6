/*
 * Supplies a config proxy on each produce call, normally a new PlayerConfigProxy. When the sword
 * switches exist and the proxy reports the call supported, the proxy's result is returned instead.
 */
package app.config5;

import com.zaltatro.common.userconfig.factory.IConfigProducer;
import com.zaltatro.common.userconfig.factory.IConfigProxy;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.config4.PlayerConfigProxy;

public class DefaultConfigProducer implements IConfigProducer {
    @Override
    public IConfigProxy produce() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyNoArg = SwordProxy.proxy0Arg(this, 400857889035299L);
            if (proxyNoArg.isSupported) {
                return (IConfigProxy) proxyNoArg.result;
            }
        }
        // Fallback path, so a fresh instance is returned on each call.
        return new PlayerConfigProxy();
    }
}
