package app.jalromex;

import android.util.Log;

import sdk.SdkLoadIndicator_102;
import sdk.SdkMark;

/**
 * Where the reporting SDK's own failures go (a report that can't be turned into JSON): logged,
 * never thrown on.
 */
@SdkMark(code = 102)
public final class ErrorLogger {

    private static final String TAG = "JalroMex";

    static {
        SdkLoadIndicator_102.trigger();
    }

    private ErrorLogger() {
    }

    public static void log(Throwable t) {
        if (t == null) {
            return;
        }
        Log.e(TAG, String.valueOf(t.getMessage()), t);
    }
}
