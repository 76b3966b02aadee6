/*
 * Keeps a weak reference to the last resumed activity and relays the app's foreground and
 * background changes to registered callbacks. One lazily created instance holds both. The
 * lifecycle reporter feeds onActivityResumed, onAllActivitiesStopped, onAppForeground and
 * onAppBackground, and the three getters all read the same reference.
 */
package com.zaltatro.android.app;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The top activity of this process and the foreground/background changes of the app, as
 * ForegroundMonitor reports them, handed on to the registered callbacks.
 */
public class ForegroundHelper {
    /**
     * volatile lets the unlocked first check in getInstance see a fully built instance.
     */
    private static volatile ForegroundHelper instance;

    /**
     * Guarded by locking the list itself in each method that reads or changes it.
     */
    private final List<ForegroundNotifyCallback> callbacks = new ArrayList<>();
    /**
     * A weak reference, so a finished activity can still be collected; getTopActivity then returns
     * null.
     */
    private WeakReference<Activity> topActivity;

    public interface ForegroundNotifyCallback {
        void onBackground();

        void onForeground();
    }

    private ForegroundHelper() {
    }

    /**
     * Double-checked locking: the lock is taken only while no instance exists yet.
     */
    public static ForegroundHelper getInstance() {
        if (instance == null) {
            synchronized (ForegroundHelper.class) {
                if (instance == null) {
                    instance = new ForegroundHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Null is ignored, and a callback already in the list (by equals) is not added twice, so each
     * gets one call per change.
     */
    public void registerCallback(ForegroundNotifyCallback callback) {
        if (callback == null) {
            return;
        }
        synchronized (callbacks) {
            if (!callbacks.contains(callback)) {
                callbacks.add(callback);
            }
        }
    }

    /**
     * Same as registerCallback.
     */
    public void addCallback(ForegroundNotifyCallback callback) {
        registerCallback(callback);
    }

    public void addForegroundCallback(ForegroundNotifyCallback callback) {
        registerCallback(callback);
    }

    public void removeForegroundCallback(ForegroundNotifyCallback callback) {
        synchronized (callbacks) {
            callbacks.remove(callback);
        }
    }

    /**
     * Callbacks run on a copy, so one can register or remove itself during dispatch without a
     * ConcurrentModificationException, and the lock isn't held while they run.
     */
    private List<ForegroundNotifyCallback> snapshot() {
        synchronized (callbacks) {
            return new ArrayList<>(callbacks);
        }
    }

    public void onActivityResumed(Activity activity) {
        // A null activity clears the reference.
        topActivity = activity == null ? null : new WeakReference<>(activity);
    }

    /** The last resumed activity while any activity is started, else null. */
    public Activity getTopActivity() {
        WeakReference<Activity> ref = topActivity;
        return ref == null ? null : ref.get();
    }

    public Activity getCurrentActivity() {
        return getTopActivity();
    }

    public Activity getForegroundActivity() {
        return getTopActivity();
    }

    public void onAllActivitiesStopped() {
        topActivity = null;
    }

    public void onAppForeground() {
        // Callbacks are called in the order they were registered.
        for (ForegroundNotifyCallback callback : snapshot()) {
            callback.onForeground();
        }
    }

    public void onAppBackground() {
        for (ForegroundNotifyCallback callback : snapshot()) {
            callback.onBackground();
        }
    }
}
