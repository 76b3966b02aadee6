// Stand-in for the ad SDK (com.qq.e, not served by any registry): no ad server, every request answers no fill.
// AdPreloader: preloading of an ad's assets; no ad is served, so nothing is fetched.
package com.qq.e.tg.preload;

import android.content.Context;

public final class AdPreloader {
    private static final AdPreloader INSTANCE = new AdPreloader();

    private AdPreloader() {
    }

    public static AdPreloader getInstance() {
        return INSTANCE;
    }

    public void preloadAfterAdLoaded(Context context, String appId, String adExt, String cl) {
    }
}
