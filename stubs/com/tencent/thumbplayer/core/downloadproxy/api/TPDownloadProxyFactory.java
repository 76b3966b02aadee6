// Stand-in for the ThumbPlayer download proxy (com.tencent.thumbplayer.core.downloadproxy, no registry
// serves it): hands out one proxy per service type. The proxy's download engine is native code that
// is not here: init keeps the parameters (answers 0), deinit drops them, nothing is downloaded.
package com.tencent.thumbplayer.core.downloadproxy.api;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class TPDownloadProxyFactory {
    private static final Map<Integer, ITPDownloadProxy> PROXIES = new HashMap<>();

    private TPDownloadProxyFactory() {
    }

    public static synchronized ITPDownloadProxy getTPDownloadProxy(int serviceType) {
        ITPDownloadProxy proxy = PROXIES.get(serviceType);
        if (proxy == null) {
            proxy = new ITPDownloadProxy() {
                private TPDLProxyInitParam param;

                @Override
                public synchronized int init(Context context, TPDLProxyInitParam param) {
                    this.param = param;
                    return 0;
                }

                @Override
                public synchronized void deinit() {
                    param = null;
                }
            };
            PROXIES.put(serviceType, proxy);
        }
        return proxy;
    }
}
