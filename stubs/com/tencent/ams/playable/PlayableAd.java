// Stand-in for the ad SDK (com.tencent.ams, not served by any registry): no ad server or script engine, so an ad shows nothing.
// PlayableAd: a playable ad in a container; no engine renders it here, so show() answers onFailed(needClose true, no fill).
package com.tencent.ams.playable;

import android.view.ViewGroup;

public class PlayableAd {
    /** Cause given to onFailed: nothing can be shown. */
    private static final int CAUSE_NO_FILL = 5004;

    private final PlayableAdData data;
    private ViewGroup container;
    private EventListener listener;

    public PlayableAd(PlayableAdData data, ViewGroup container, EventListener listener) {
        this.data = data;
        this.container = container;
        this.listener = listener;
    }

    public void show() {
        EventListener l = listener;
        if (l != null) {
            l.onFailed(true, CAUSE_NO_FILL);
        }
    }

    public void notifyEvent(EventAction action) {
    }

    public void notifyEnterBackground() {
    }

    public void notifyEnterForeground() {
    }

    public void destroy() {
        listener = null;
        container = null;
    }
}
