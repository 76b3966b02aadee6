// Stand-in for the ThumbPlayer video player SDK (com.tencent.thumbplayer, no registry serves it): makes
// the preload manager. The SDK's download proxy is native code that is not here, so the manager is
// not available (isAvailable false) and startPreload starts nothing (answers -1).
package com.tencent.thumbplayer.api.proxy;

import android.content.Context;

public final class TPP2PProxyFactory {
    private TPP2PProxyFactory() {
    }

    public static ITPPreloadProxy createPreloadManager(Context context, int serviceType) {
        return new ITPPreloadProxy() {
            private IPreloadListener listener;

            @Override
            public boolean isAvailable() {
                return false;
            }

            @Override
            public void setPreloadListener(IPreloadListener listener) {
                this.listener = listener;
            }

            @Override
            public int startPreload(String fileId, TPDownloadParamData downloadParam) {
                return -1;
            }
        };
    }
}
