/*
 * Lifecycle hooks an implementer receives: attach, exposure, pause, resume, stop and destroy.
 */
package com.norratra.ad.reward2;

public interface AdLifecycleCallback {
    void onAttachedToWindow();

    void onDestroy();

    void onExpose();

    void onPause();

    void onResume();

    void onStop();
}
