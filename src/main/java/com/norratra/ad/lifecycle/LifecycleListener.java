/*
 * Receives create, pause, resume, destroy and window-focus changes, one method each.
 */
package com.norratra.ad.lifecycle;

public interface LifecycleListener {
    void onCreate();

    void onDestroy();

    void onPause();

    void onResume();

    void onWindowFocusChanged(boolean hasFocus);
}
