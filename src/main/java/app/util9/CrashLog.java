package app.util9;

/**
 * Step log of the crash adapters (what they did while a crash report was built).
 */
public class CrashLog {
    public static void log(String msg) {
        DebugLog.log("CrashLog", msg);
    }
}
