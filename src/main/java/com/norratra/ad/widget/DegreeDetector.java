/*
 * Base for angle sources: it holds a volatile threshold, enabled flag and listener, and leaves
 * starting and stopping to subclasses through resume and pause.
 */
package com.norratra.ad.widget;

import android.util.Log;

public abstract class DegreeDetector {

    /**
     * 角度变化监听接口
     */
    public interface Listener {
    }

    public volatile float threshold = 60F;
    public volatile boolean enabled = false;
    public volatile Listener listener;

    public DegreeDetector(Listener listener) {
        this.listener = listener;
    }

    /**
     * Clears the listener first, then pauses; a failure in pause is only logged, so teardown still
     * completes.
     */
    public void destroy() {
        this.listener = null;
        try {
            pause();
        } catch (Throwable e) {
            Log.e("IDegreeDetector", "destroy error", e);
        }
    }

    public abstract void resume();

    public abstract void pause();

}
