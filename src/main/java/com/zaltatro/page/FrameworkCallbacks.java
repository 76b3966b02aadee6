package com.zaltatro.page;

import android.content.Context;
import android.util.Log;

import com.zaltatro.page.core.TitleBackgroundMode;
import com.zaltatro.page.utils.LogUtil;

/**
 * What the page framework (the fragment stack, its views and title bars) asks of the app: its
 * configuration (Callback, set once at start by AppFrameworkInitTask), where crashes and
 * unexpected states go (CrashHandlerCallback), and the log. One per process.
 */
public final class FrameworkCallbacks {

    /** The app's configuration of the page framework. */
    public interface Callback {
        /** Called once when the configuration is installed. */
        void a();

        /** The title bar's background. */
        TitleBackgroundMode b();

        /** Layout of the tool bar. */
        int c();

        /** Pages may render on the UI render thread. */
        boolean d();

        /** Id of the page content's background view. */
        int e();

        boolean f();

        /** Status bar height for context, in pixels. */
        int g(Context context);

        /** The bottom inset (navigation bar height) changed. */
        void h(int height);

        boolean i();

        /** The ROMs on which the UI render thread is off. */
        String j();

        /** Gesture navigation is to be checked. */
        boolean k();

        /** Layout of the common page background. */
        int l();

        /** Id of the title bar's background view. */
        int m();

        Context getApplicationContext();

        LogUtil.Logger getLogger();

        default int getStatusBarHeight(Context context) {
            return g(context);
        }

        default boolean isCheckGestureNavigation() {
            return k();
        }

        /** Translucency of the navigation bar is forced (when it has an inset). */
        default boolean isForceTranslucentNavigationBar() {
            return f();
        }

        /** The bottom inset is clamped to its upper bound. */
        default boolean isLimitNavBarMaxHeight() {
            return i();
        }

        /** Upper bound of the bottom inset: NavigationBarCompat's own bound (60). */
        default int getMaxBottomInset() {
            return 60;
        }
    }

    /** Where crashes and caught exceptions of the framework are sent (the app's crash reporter). */
    public interface CrashHandlerCallback {
        /** A crash to send. */
        void a(Throwable e);

        /** A caught exception to save. */
        void b(Throwable e);

        /** A crash on threadName to send. */
        void c(Throwable e, String threadName);

        /** A caught exception on threadName to save, through the collector or not. */
        void d(Throwable e, String threadName, boolean useRvCollector);
    }

    /** Reports what went wrong inside the framework, through the CrashHandlerCallback when set. */
    public final class ExceptionReporter {

        /** A state that should not happen: saved, the page goes on. */
        public void onException(Throwable e) {
            log(e, null);
            CrashHandlerCallback handler = crashHandlerCallback;
            if (handler != null) {
                handler.b(e);
            }
        }

        public void reportException(Throwable e) {
            onException(e);
        }

        /** An exception with what the framework was doing; save (true) or send it as a crash. */
        public void reportError(Throwable e, String message, boolean save) {
            log(e, message);
            CrashHandlerCallback handler = crashHandlerCallback;
            if (handler != null) {
                Throwable reported = message == null ? e : new RuntimeException(message, e);
                if (save) {
                    handler.d(reported, Thread.currentThread().getName(), false);
                } else {
                    handler.a(reported);
                }
            }
        }

        public void reportException(Throwable e, String message) {
            reportError(e, message, true);
        }

        /** A crash of a page: sent with its thread. */
        public void reportCrash(Throwable e, String message) {
            log(e, message);
            CrashHandlerCallback handler = crashHandlerCallback;
            if (handler != null) {
                handler.c(message == null ? e : new RuntimeException(message, e), Thread.currentThread().getName());
            }
        }

        private void log(Throwable e, String message) {
            Log.w(TAG, message == null ? String.valueOf(e) : message, e);
        }
    }

    private static final String TAG = "FrameworkCallbacks";
    private static final FrameworkCallbacks INSTANCE = new FrameworkCallbacks();

    private volatile Callback config;
    private volatile CrashHandlerCallback crashHandlerCallback;
    private final ExceptionReporter exceptionReporter = new ExceptionReporter();

    private FrameworkCallbacks() {
    }

    public static FrameworkCallbacks getInstance() {
        return INSTANCE;
    }

    public Callback getConfig() {
        return config;
    }

    /** Installs the app's configuration (a() is called on it). */
    public void setConfig(Callback config) {
        this.config = config;
        if (config != null) {
            config.a();
        }
    }

    /** The configuration; null before AppFrameworkInitTask set it. */
    public Callback getCallback() {
        return config;
    }

    public void setCrashHandlerCallback(CrashHandlerCallback callback) {
        this.crashHandlerCallback = callback;
    }

    public CrashHandlerCallback getCrashHandlerCallback() {
        return crashHandlerCallback;
    }

    public ExceptionReporter getExceptionReporter() {
        return exceptionReporter;
    }

    public ExceptionReporter getReporter() {
        return exceptionReporter;
    }

    /** The log of the configuration; null (no log) before it is set. */
    public LogUtil.Logger getLogger() {
        Callback callback = config;
        return callback == null ? null : callback.getLogger();
    }
}
