/*
 * Appends an int to a message prefix and writes the result as a debug log under the given tag.
 */
package com.norratra.ad.log2;

import com.norratra.ad.log3.CoreLog;

public final class LogHelper {
    public static void log(String str, int i2, String str2) {
        StringBuilder sb = new StringBuilder(str);
        sb.append(i2);
        CoreLog.d(str2, sb.toString());
    }
}
