package com.zaltatro.common.utils;

/**
 * StringBuilder helpers: clear empties a reused builder (the scanner's per-file log) so it can be
 * filled again.
 */
public class StringBuilderUtils {

    public static void clear(StringBuilder builder) {
        if (builder != null) {
            builder.setLength(0);
        }
    }
}
