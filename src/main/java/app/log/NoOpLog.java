package app.log;

// Logging entry points whose bodies are empty; calls have no effect.
public class NoOpLog {
    /**
     * The flag is not stored anywhere, so later calls behave the same whatever is passed.
     */
    public static void setDebugEnabled(boolean enabled) {
    }

    public static void logObject(Object obj) {
    }

    public static void setVerbose(boolean verbose) {
    }

    public static void logInfo(String message) {
    }

    public static void logError(String message) {
    }

    public static void logTagged(String tag, String message) {
    }

    public static void reset() {
    }
}
