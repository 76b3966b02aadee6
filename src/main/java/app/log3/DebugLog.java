/*
 * Gates error logging behind the static enabled flag, which is read from DefaultValues, and passes
 * prefixed messages to Logger2. When the flag is off, both methods do nothing.
 */
package app.log3;

import app.defaults.DefaultValues;

public class DebugLog {

    private static boolean enabled = DefaultValues.DEFAULT_ENABLED;
    /**
     * Fixed when the class loads, from the flag's initial value.
     */
    public static final String TAG = enabled
            ? "AKAISZ"
            : DebugLog.class.getSimpleName();

    public static void logError(String tag, String message) {
        if (enabled) {
            Logger2.logError(tag, "[*] error : " + message);
        }
    }

    public static void logThrowable(Throwable throwable) {
        if (throwable == null) {
            return;
        }
        if (enabled) {
            Logger2.logError(TAG, "[*] error : " + throwable.getMessage());
            throwable.printStackTrace();
        }
    }
}
