/*
 * Turns activity start and stop events into front and behind notifications. The singleton
 * registers itself with the application once, counts started activities, and calls every callback
 * when the count goes from 0 to 1 or from 1 to 0. Front and behind each keep their own first flag,
 * so each is true only on its own first change. Callbacks are called over a copy of the list taken
 * under its lock, so one may add or remove callbacks while being notified.
 */
package com.zaltatro.common.app.state;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.context2.AppState;

import java.util.ArrayList;
import java.util.List;

/**
 * Counts the started activities of this process (through the application's lifecycle callbacks,
 * registered on first use) and tells the callbacks when the app comes to the front or goes
 * behind. A process without activities never reports.
 */
public class EyeballStateManager implements Application.ActivityLifecycleCallbacks {
    private static volatile EyeballStateManager instance;

    private final List<EyeballState.Callback> callbacks = new ArrayList<>();
    private int startedCount;
    private boolean everFront;
    private boolean everBehind;

    /**
     * Without an application from AppState nothing registers, and because the instance is kept,
     * the count stays zero for the process's life.
     */
    private EyeballStateManager() {
        Application app = AppState.getApplication();
        if (app != null) {
            app.registerActivityLifecycleCallbacks(this);
        }
    }

    public static EyeballStateManager getInstance() {
        if (instance == null) {
            synchronized (EyeballStateManager.class) {
                if (instance == null) {
                    instance = new EyeballStateManager();
                }
            }
        }
        return instance;
    }

    public void addCallback(EyeballState.Callback callback) {
        if (callback == null) {
            return;
        }
        synchronized (callbacks) {
            // A callback already listed is not added again, so it is told once per change.
            if (!callbacks.contains(callback)) {
                callbacks.add(callback);
            }
        }
    }

    public void registerCallback(EyeballState.Callback callback) {
        addCallback(callback);
    }

    public void removeCallback(EyeballState.Callback callback) {
        synchronized (callbacks) {
            callbacks.remove(callback);
        }
    }

    public boolean isFront() {
        // True while at least one activity is between onStart and onStop.
        return startedCount > 0;
    }

    private List<EyeballState.Callback> snapshot() {
        synchronized (callbacks) {
            return new ArrayList<>(callbacks);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        // Only the step from 0 to 1 reports: a second activity starting over the first changes
        // nothing the user sees.
        if (startedCount == 1) {
            boolean first = !everFront;
            everFront = true;
            for (EyeballState.Callback callback : snapshot()) {
                callback.onAppBringToFront(first);
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Skips a stop with no counted start, such as an activity started before registration,
        // which would drive the count below zero.
        if (startedCount <= 0) {
            return;
        }
        startedCount--;
        if (startedCount == 0) {
            // Start, stop, start, stop gives front(true), behind(true), front(false),
            // behind(false).
            boolean first = !everBehind;
            everBehind = true;
            for (EyeballState.Callback callback : snapshot()) {
                callback.onAppThrowToBehind(first);
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
