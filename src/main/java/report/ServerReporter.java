package report;

import com.zaltatro.crash.KGUncaughtHandler;

/**
 * Sends an error message to the crash server, as a caught exception whose note is the message
 * (so the place it was raised travels with it). With sendNow false it is only saved and goes out
 * with the next crash upload.
 */
public class ServerReporter {

    public static void report(String message, boolean sendNow) {
        KGUncaughtHandler.reflectCrashHandlerSaveAnException(new Throwable(message), message, sendNow);
    }
}
