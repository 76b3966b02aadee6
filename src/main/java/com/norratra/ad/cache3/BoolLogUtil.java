package com.norratra.ad.cache3;

import com.norratra.ad.log3.CoreLog;

public final class BoolLogUtil {
    /**
     * Appends z to the caller's builder, then logs the builder's full text under tag str.
     */
    public static final void appendAndLog(StringBuilder sb, boolean z, String str) {
        sb.append(z);
        CoreLog.i(str, sb.toString());
    }
}
