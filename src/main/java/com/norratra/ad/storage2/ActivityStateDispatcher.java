/*
 * Receives the Activity lifecycle events of the application once AppStateManager.init registers
 * it, and turns them into app-level state. It counts activities between onActivityStarted and
 * onActivityStopped to detect moves into and out of the foreground. On those moves it updates
 * AppStateManager.foreground and notifies the strong and soft foreground listener sets, then
 * forwards each event unchanged to the callbacks in AppStateManager.lifecycleCallbacks. Created
 * and resumed events also record the activity as the manager's currentActivity, and destroy clears
 * it.
 */
package com.norratra.ad.storage2;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.norratra.ad.hybridcache.ErrorReporter;
import com.norratra.ad.log3.CoreLog;
import com.norratra.ad.load.ActionLogger;

import java.lang.ref.SoftReference;

/**
 * Activity状态 分发器
 */
public final class ActivityStateDispatcher implements Application.ActivityLifecycleCallbacks {

    /**
     * Manager whose currentActivity this dispatcher updates; the listener and callback sets it
     * reads are static on AppStateManager.
     */
    public final AppStateManager stateManager;
    /**
     * Number of activities started and not yet stopped: a move from 0 to 1 means entering the
     * foreground, and a move from 1 to 0 means leaving it. Example: A starts (1, foreground), B
     * starts (2), A stops (1, no event), B stops (0, background).
     */
    public int startedCount;

    public ActivityStateDispatcher(AppStateManager manager) {
        this.stateManager = manager;
        this.startedCount = 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Records the newest created activity before the early return, so currentActivity is kept
        // even when no lifecycle callbacks are registered. The SoftReference keeps the manager
        // from holding the activity strongly.
        stateManager.currentActivity = new SoftReference<>(activity);
        if (AppStateManager.hasNoLifecycleCallbacks(stateManager)) {
            return;
        }

        // Any exception from a callback stops the loop, so later callbacks miss this event. It is
        // reported rather than thrown back into the framework.
        try {
            for (Application.ActivityLifecycleCallbacks callback : AppStateManager.lifecycleCallbacks) {
                if (callback != null) {
                    callback.onActivityCreated(activity, savedInstanceState);
                }
            }
        } catch (Throwable t) {
            ErrorReporter.report(t, new StringBuilder("error msg: "), "StateUtils");
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Counted before the try block, so a failing listener cannot leave the count or the
        // foreground flag out of step with the activities.
        startedCount++;
        ActionLogger.log(new StringBuilder("onActivityStarted "), startedCount, "StateUtils");
        // Only the first started activity sets the flag; starting a second one while another is
        // already started changes nothing.
        if (startedCount == 1) {
            AppStateManager.foreground = true;
        }

        try {
            if (startedCount == 1) {
                if (AppStateManager.foregroundListeners != null && AppStateManager.foregroundListeners.size() > 0) {
                    for (AppStateListener listener : AppStateManager.foregroundListeners) {
                        if (listener != null) {
                            listener.onForeGround();
                        }
                    }
                }
            }
            // Soft listeners get the same notice on the same edge, after the strong ones; entries
            // whose referent has been cleared are skipped but stay in the set.
            if (startedCount == 1) {
                if (AppStateManager.softForegroundListeners != null
                        && AppStateManager.softForegroundListeners.size() > 0) {
                    for (SoftReference<AppStateListener> listener : AppStateManager.softForegroundListeners) {
                        if (listener != null && listener.get() != null) {
                            listener.get().onForeGround();
                        }
                    }
                }
            }
            // This early return sits after the listener loops, so foreground notices still go out
            // when no lifecycle callbacks are registered.
            if (AppStateManager.hasNoLifecycleCallbacks(stateManager)) {
                return;
            }

            for (Application.ActivityLifecycleCallbacks callback : AppStateManager.lifecycleCallbacks) {
                if (callback != null) {
                    callback.onActivityStarted(activity);
                }
            }
        } catch (Throwable t) {
            ErrorReporter.report(t, new StringBuilder("error msg: "), "StateUtils");
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Mirrors onActivityStarted: the count drops first, and the flag is cleared only when the
        // last started activity stops.
        startedCount--;
        ActionLogger.log(new StringBuilder("onActivityStopped "), startedCount, "StateUtils");
        if (startedCount == 0) {
            AppStateManager.foreground = false;
        }

        try {
            // Background notices fire on the 1 to 0 edge only, strong listeners before soft ones,
            // each preceded by a log of the set size.
            if (startedCount == 0) {
                if (AppStateManager.foregroundListeners != null && AppStateManager.foregroundListeners.size() > 0) {
                    CoreLog.i("StateUtils", "onBackGround:" + AppStateManager.foregroundListeners.size());
                    for (AppStateListener listener : AppStateManager.foregroundListeners) {
                        if (listener != null) {
                            listener.onBackGround();
                        }
                    }
                }
            }
            if (startedCount == 0) {
                if (AppStateManager.softForegroundListeners != null
                        && AppStateManager.softForegroundListeners.size() > 0) {
                    CoreLog.i("StateUtils", "soft onBackGround:" + AppStateManager.softForegroundListeners.size());
                    for (SoftReference<AppStateListener> listener : AppStateManager.softForegroundListeners) {
                        if (listener != null && listener.get() != null) {
                            listener.get().onBackGround();
                        }
                    }
                }
            }

            if (AppStateManager.hasNoLifecycleCallbacks(stateManager)) {
                return;
            }

            for (Application.ActivityLifecycleCallbacks callback : AppStateManager.lifecycleCallbacks) {
                if (callback != null) {
                    callback.onActivityStopped(activity);
                }
            }
        } catch (Throwable t) {
            ErrorReporter.report(t, new StringBuilder("error msg: "), "StateUtils");
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Resume also updates currentActivity, so returning to an older activity makes it current
        // again.
        stateManager.currentActivity = new SoftReference<>(activity);
        if (AppStateManager.hasNoLifecycleCallbacks(stateManager)) {
            return;
        }

        try {
            for (Application.ActivityLifecycleCallbacks callback : AppStateManager.lifecycleCallbacks) {
                if (callback != null) {
                    callback.onActivityResumed(activity);
                }
            }
        } catch (Throwable t) {
            ErrorReporter.report(t, new StringBuilder("error msg: "), "StateUtils");
        }

    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Pause and save-state carry no app state of their own; they are only forwarded when
        // callbacks exist.
        if (AppStateManager.hasNoLifecycleCallbacks(stateManager)) {
            return;
        }

        try {
            for (Application.ActivityLifecycleCallbacks callback : AppStateManager.lifecycleCallbacks) {
                if (callback != null) {
                    callback.onActivityPaused(activity);
                }
            }
        } catch (Throwable t) {
            ErrorReporter.report(t, new StringBuilder("error msg: "), "StateUtils");
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        if (AppStateManager.hasNoLifecycleCallbacks(stateManager)) {
            return;
        }

        try {
            for (Application.ActivityLifecycleCallbacks callback : AppStateManager.lifecycleCallbacks) {
                if (callback != null) {
                    callback.onActivitySaveInstanceState(activity, outState);
                }
            }
        } catch (Throwable t) {
            ErrorReporter.report(t, new StringBuilder("error msg: "), "StateUtils");
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Clears currentActivity only when it still points at the destroyed activity, so
        // destroying an older activity keeps the newer current one.
        if (stateManager.currentActivity != null && stateManager.currentActivity.get() == activity) {
            stateManager.currentActivity = null;
        }
        if (AppStateManager.hasNoLifecycleCallbacks(stateManager)) {
            return;
        }

        try {
            for (Application.ActivityLifecycleCallbacks callback : AppStateManager.lifecycleCallbacks) {
                if (callback != null) {
                    callback.onActivityDestroyed(activity);
                }
            }
        } catch (Throwable t) {
            ErrorReporter.report(t, new StringBuilder("error msg: "), "StateUtils");
        }
    }

}
