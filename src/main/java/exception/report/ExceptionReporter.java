/*
 * Provides one lazily created ExceptionReporter that holds the application context from AppState.
 * getInstance skips locking once the instance exists, and createInstance checks again under the
 * class lock so that only one instance is built.
 */
package exception.report;

import android.content.Context;

import app.context2.AppState;

/**
 * 异常上报工具
 */
public class ExceptionReporter {

    /**
     * volatile, so a thread that sees a non-null value in getInstance also sees a fully
     * constructed object.
     */
    private volatile static ExceptionReporter instance;
    private static Object lock = new Object();
    private Context context;

    private ExceptionReporter() {
        context = AppState.getContext();
    }

    public static ExceptionReporter getInstance() {
        if (instance == null) {
            createInstance();
        }
        return instance;
    }

    private synchronized static void createInstance() {
        if (instance == null) {
            instance = new ExceptionReporter();
        }
    }

    public void reportException(Exception e) {

    }

}
