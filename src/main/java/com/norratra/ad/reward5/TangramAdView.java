/*
 * Adds pause, resume, release and an ad-type query to the lifecycle callback.
 */
package com.norratra.ad.reward5;

import com.norratra.ad.reward2.AdLifecycleCallback;

public interface TangramAdView extends AdLifecycleCallback {
    void pause();

    int getAdType();

    void resume();

    void release();
}
