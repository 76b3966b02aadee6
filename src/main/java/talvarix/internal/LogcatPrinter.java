/*
 * Forwards report callbacks to Android Log under the tag "TalvaRix", prefixing the caller's tag in
 * brackets and printing "(null)" for a null message.
 */
package talvarix.internal;

import android.util.Log;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
final class LogcatPrinter extends ReportCallback2 {
    @Override
    public final void onReport(int level, String tag, String message) {
        // Level 10 is remapped to 3, which is Log.DEBUG, because Log.println takes Android
        // priority values.
        if(level == 10) {
            level = 3;
        }
        Log.println(level, "TalvaRix", String.format("[%s] %s", new Object[]{tag,
                message == null ? "(null)" : message}));
    }

    static {
        SdkLoadIndicator_58.trigger();
    }
}
