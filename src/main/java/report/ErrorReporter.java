package report;

import com.zaltatro.crash.KGUncaughtHandler;

/**
 * Saves a caught exception for the crash server with a note of where it happened (sent with the
 * next crash upload), as ServerReporter does for plain messages.
 */
public class ErrorReporter {

    public static void report(Throwable e, String note) {
        KGUncaughtHandler.reflectCrashHandlerSaveAnException(e, note);
    }
}
