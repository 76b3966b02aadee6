package com.norratra.ad.cache3;

public final class StringConcatUtil {
    /**
     * Returns a mutable builder so callers can append more before using it.
     */
    public static final StringBuilder concat(String str, String str2, String str3) {
        StringBuilder sb = new StringBuilder(str);
        sb.append(str2);
        sb.append(str3);
        return sb;
    }
}
