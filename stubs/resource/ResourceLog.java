// Stand-in for the RDelivery ResHub SDK's log (the app names it under this shrunk package; no registry serves
// it): errors go to android.util.Log.
package resource;

import android.util.Log;

public final class ResourceLog {
    private ResourceLog() {
    }

    public static void logError(String tag, String msg, Throwable throwable) {
        Log.e(tag, String.valueOf(msg), throwable);
    }
}
