// Stand-in for the ad SDK (com.qq.e, not served by any registry): no ad server, every request answers no fill.
// TGAdPointView: an ad point view; with no ad service it is never built: the listener hears that the materials failed (main thread).
package com.qq.e.tg.tangram.pointservice;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class TGAdPointView {
    private TGAdPointView() {
    }

    public static void buildPointView(TGADPointViewListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(listener::onViewMaterialsDownloadFailed);
        }
    }

    // Setters and view of a built point view; never reached, as no point view is ever built.
    public void setFloatingIconDisable(boolean disable) {
    }

    public void setVideoLocalPath(String path) {
    }

    public void setVideoDuration(int durationMs) {
    }

    public View creatAdPointView() {
        return null;
    }
}
