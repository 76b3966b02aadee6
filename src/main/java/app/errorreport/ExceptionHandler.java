/*
 * Lazily creates one shared handler and forwards each exception to the debug log's exception
 * reporter; handle and handleException behave the same.
 */
package app.errorreport;

import android.content.Context;

import app.context2.AppState;
import com.zaltatro.common.utils.DebugLog;

public class ExceptionHandler {
    private static volatile ExceptionHandler instance = null;
    private static Object lock = new Object();

    /**
     * Taken from AppState once, when the single instance is constructed.
     */
    private final Context appContext = AppState.getContext();

    private ExceptionHandler() {
    }

    public static ExceptionHandler getInstance() {
        // This check takes no lock; createInstance repeats the null check under a lock, so only
        // one instance is ever built, and the volatile field makes it visible to other threads.
        if (instance == null) {
            createInstance();
        }
        return instance;
    }

    private static synchronized void createInstance() {
        synchronized (ExceptionHandler.class) {
            if (instance == null) {
                instance = new ExceptionHandler();
            }
        }
    }

    public void handleException(Exception exc) {
        DebugLog.reportException(exc);
    }

    public void handle(Exception exc) {
        handleException(exc);
    }
}
