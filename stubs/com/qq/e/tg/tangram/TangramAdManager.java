// Stand-in for the ad SDK (com.qq.e, not served by any registry): no ad server, every request answers no fill.
// TangramAdManager: the SDK's entry: its action trigger and exposure checkers.
package com.qq.e.tg.tangram;

import com.qq.e.comm.pi.TangramExposureCallback;
import com.qq.e.tg.TangramExposureChecker;
import com.qq.e.tg.tangram.action.TangramAdActionTrigger;

import org.json.JSONObject;

import java.lang.ref.WeakReference;

public final class TangramAdManager {
    private static final TangramAdManager INSTANCE = new TangramAdManager();
    private final TangramAdActionTrigger adActionTrigger = new TangramAdActionTrigger();

    private TangramAdManager() {
    }

    public static TangramAdManager getInstance() {
        return INSTANCE;
    }

    public TangramAdActionTrigger getAdActionTrigger() {
        return adActionTrigger;
    }

    public TangramExposureChecker getExposureChecker(JSONObject adExt, WeakReference<TangramExposureCallback> callback) {
        return new TangramExposureChecker();
    }
}
