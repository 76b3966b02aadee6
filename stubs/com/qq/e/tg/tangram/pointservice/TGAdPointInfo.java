// Stand-in for the ad SDK (com.qq.e, not served by any registry): no ad server, every request answers no fill.
// TGAdPointInfo: the ad point service; with no ad service its start answers init failed (no fill) on the main thread.
package com.qq.e.tg.tangram.pointservice;

import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.constants.LoadAdParams;

public class TGAdPointInfo {
    /** Code of the no-fill answer. */
    private static final int NO_FILL = 5004;

    private TGAdPointInfo() {
    }

    public static void buildPointInfo(TGADPointInfoListener listener, int sourceId, LoadAdParams params, boolean testEnv) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.noticeAdPointInstanceInitFailed(NO_FILL));
        }
    }

    public void requestAdPointService() {
    }

    public void stopAdPointService() {
    }

    /** Hands the exposed ad's pass-through info to the point service (nothing to update: no service). */
    public void updatePointInfoAfterExposure(String passThroughAdInfo) {
    }

    public void onEnterBackground() {
    }

    public void onEnterForeground() {
    }
}
