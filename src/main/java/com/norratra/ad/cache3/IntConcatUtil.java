package com.norratra.ad.cache3;

public final class IntConcatUtil {
    /**
     * For example, ("size ", 3, " items") gives a builder holding "size 3 items".
     */
    public static final StringBuilder concat(String str, int i, String str2) {
        StringBuilder sb = new StringBuilder(str);
        sb.append(i);
        sb.append(str2);
        return sb;
    }
}
