/*
 * Logs the first two strings joined, with the third passed first to CoreLog.logInfo.
 */
package com.norratra.ad.nativeload;

import com.norratra.ad.log3.CoreLog;

public final class AdLogUtil {
    public static void logMessage(String str, String str2, String s) {
        CoreLog.logInfo(s, new StringBuilder(str).append(str2).toString());
    }
}
