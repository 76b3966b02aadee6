package com.norratra.ad.cache3;

import com.norratra.ad.log3.CoreLog;

public final class StringBoolLogUtil {
    /**
     * Logs str followed by z under tag str2, e.g. "ready=" with true logs "ready=true".
     */
    public static final void log(String str, boolean z, String str2) {
        CoreLog.i(str2, str + z);
    }

    /** The same line as log: callers across the SDK call it under this name. */
    public static final void logStringBoolean(String str, boolean z, String str2) {
        log(str, z, str2);
    }
}
