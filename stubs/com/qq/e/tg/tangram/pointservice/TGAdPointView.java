// Stand-in for the ad SDK (com.qq.e, not served by any registry): no ad server, every request answers no fill.
// TGAdPointView: an ad point view; with no ad service it is never built: the listener hears that the materials failed (main thread).
package com.qq.e.tg.tangram.pointservice;

import android.os.Handler;
import android.os.Looper;

public class TGAdPointView {
    private TGAdPointView() {
    }

    public static void buildPointView(TGADPointViewListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(listener::onViewMaterialsDownloadFailed);
        }
    }
}
