package com.norratra.ad.cache3;

import com.norratra.ad.log3.CoreLog;

public final class IntegerLogUtil {
    /**
     * A null num is appended as "null". The caller's builder keeps the appended text.
     */
    public static final void appendAndLog(StringBuilder sb, Integer num, String str) {
        sb.append(num);
        CoreLog.i(str, sb.toString());
    }
}
