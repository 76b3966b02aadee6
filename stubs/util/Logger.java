// Stand-in for the partner auth SDK's logger (util.Logger; the SDK is not served by any registry): android.util.Log.
package util;

import android.util.Log;

public class Logger {
    public static void logError(String tag, String message) {
        Log.e(tag, message);
    }
}
