// Stand-in for the short-video media engine's AE effect library (aeeffectlib, vendor native library, no registry serves it): its log entry, written to logcat at debug level.
package aeeffectlib.State;

import android.util.Log;

public class SVAELog {

    public static void write(String tag, String msg) {
        Log.d(tag, msg);
    }
}
