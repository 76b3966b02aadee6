/*
 * Request base that takes its key name from subclasses and holds a mutable host. Both host
 * accessors go to SwordProxy first while switches6 is set. When the proxy handles setHost, the
 * assignment is skipped and the stored host stays as it was.
 */
package com.zaltatro.common.network.protocol;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public abstract class KeyedResponsePackage extends RequestBase {
    /**
     * Stays null until setHost runs, so getHost can return null.
     */
    private String host = null;

    public String getHost() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 567017288219698L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return this.host;
    }

    public abstract String getKeyName();

    public void setHost(String host) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(host, this, 567012993252401L).isSupported) {
            return;
        }
        this.host = host;
    }
}
