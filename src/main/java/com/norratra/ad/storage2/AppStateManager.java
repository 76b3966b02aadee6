/*
 * Holds process-wide app state: whether the app is in the foreground, the most recent activity,
 * and sets of foreground listeners and forwarded lifecycle callbacks. Callers call init on the
 * singleton with any Context. It registers an ActivityStateDispatcher on the Application, which
 * from then on updates foreground and currentActivity and notifies the static sets. The static
 * methods add and remove listeners and callbacks at any time.
 */
package com.norratra.ad.storage2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.lang.ref.SoftReference;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 管理App状态：前后台切换监控，事件分发
 */
public final class AppStateManager {
    /**
     *  是否前台
     */
    public static boolean foreground = true;

    /**
     * Copy-on-write sets let the dispatcher iterate while other code adds or removes entries,
     * without ConcurrentModificationException. Being sets, they ignore a listener added twice.
     */
    public static final CopyOnWriteArraySet<AppStateListener> foregroundListeners = new CopyOnWriteArraySet<>();
    /**
     * Entries are held through SoftReference, so a listener may be collected. Removal needs the
     * same reference object, because SoftReference compares by identity.
     */
    public static final CopyOnWriteArraySet<SoftReference<AppStateListener>> softForegroundListeners = new CopyOnWriteArraySet<>();
    public static final CopyOnWriteArraySet<Application.ActivityLifecycleCallbacks> lifecycleCallbacks = new CopyOnWriteArraySet<>();
    public static final CopyOnWriteArraySet<SoftReference<AppStateListener>> softListeners = new CopyOnWriteArraySet<>();

    /**
     * Set only after registration succeeds, so a call whose context yields no Application leaves
     * it false and a later init can try again.
     */
    public static volatile boolean initialized = false;

    /**
     * Written by the dispatcher on create and resume, and cleared on destroy of the activity it
     * points to.
     */
    public SoftReference<Activity> currentActivity;

    public static Boolean cachedBoolean = null;

    public static final class Holder {
        public static final AppStateManager INSTANCE = new AppStateManager();
    }

    public static AppStateManager getInstance() {
        return Holder.INSTANCE;
    }

    public static boolean hasNoLifecycleCallbacks(AppStateManager manager) {
        return AppStateManager.lifecycleCallbacks == null
                || AppStateManager.lifecycleCallbacks.size() == 0;
    }

    public void init(Context context) {
        if (initialized) {
            return;
        }

        Application application = null;
        if (context instanceof Application) {
            application = (Application) context;
        } else {
            application = (Application) context.getApplicationContext();
        }

        if (application == null) {
            return;
        }

        application.registerActivityLifecycleCallbacks(new ActivityStateDispatcher(this));

        initialized = true;
    }

    public static boolean isForeground() {
        return foreground;
    }

    public static void addForegroundListener(final AppStateListener listener) {
        if (foregroundListeners != null) {
            foregroundListeners.add(listener);
        }
    }

    public static void removeForegroundListener(final AppStateListener listener) {
        if (foregroundListeners != null) {
            foregroundListeners.remove(listener);
        }
    }

    public static void addSoftForegroundListener(final SoftReference<AppStateListener> listener) {
        if (softForegroundListeners != null) {
            softForegroundListeners.add(listener);
        }
    }

    public static void removeSoftForegroundListener(final SoftReference<AppStateListener> listener) {
        if (softForegroundListeners != null) {
            softForegroundListeners.remove(listener);
        }
    }

    /**
     * 添加主动通知的Activity生命周期回调
     */
    public static void addLifecycleCallback(Application.ActivityLifecycleCallbacks callback) {
        if (lifecycleCallbacks != null) {
            lifecycleCallbacks.add(callback);
        }
    }

    public static void removeLifecycleCallback(Application.ActivityLifecycleCallbacks callback) {
        if (lifecycleCallbacks != null) {
            lifecycleCallbacks.remove(callback);
        }
    }


}
