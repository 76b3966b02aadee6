package com.norratra.ad.landingpage;

/**
 * Notified when the app moves to the background or back to the foreground.
 */
public interface AppStateListener {
    void onBackground();

    void onForeground();
}
