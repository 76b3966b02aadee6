/*
 * Returns an open builder of prefix, number and suffix for further appends.
 */
package com.norratra.ad.nativeload;

public final class LogMessageBuilder {
    public static StringBuilder appendLong(String str, long targetTimeMs, String str2) {
        return new StringBuilder(str).append(targetTimeMs).append(str2);
    }
}
