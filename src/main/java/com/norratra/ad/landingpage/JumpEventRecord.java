package com.norratra.ad.landingpage;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.norratra.ad.storage2.AppStateManager;

/**
 * Lifecycle callback that LifecycleBinder registers while the user is away in another app. It
 * tells the listener when the app went to the background and when it came back. For a package on
 * the jump-optimised list the other app may open without stopping ours, so leaving and coming back
 * are taken from pause and resume instead of stop and start.
 */
public final class JumpEventRecord implements Application.ActivityLifecycleCallbacks {
    private final LifecycleBinder binder;
    private final boolean optJump;
    /** Set once a background was reported, so only a return after it counts as foreground. */
    private boolean inBackground;

    public JumpEventRecord(LifecycleBinder binder, boolean optJump) {
        this.binder = binder;
        this.optJump = optJump;
    }

    private void toBackground() {
        AppStateListener listener = binder.onForegroundListenerWeakRef;
        if (!inBackground && listener != null) {
            inBackground = true;
            listener.onBackground();
        }
    }

    private void toForeground() {
        AppStateListener listener = binder.onForegroundListenerWeakRef;
        if (inBackground && listener != null) {
            inBackground = false;
            listener.onForeground();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (!optJump) {
            toForeground();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (optJump) {
            toForeground();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (optJump) {
            toBackground();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The dispatcher updates the foreground flag before forwarding, so a stop that leaves no
        // started activity reads as background here.
        if (!optJump && !AppStateManager.isForeground()) {
            toBackground();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
