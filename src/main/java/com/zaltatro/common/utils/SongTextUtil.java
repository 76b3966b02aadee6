package com.zaltatro.common.utils;

import android.text.TextUtils;

/**
 * Song name texts: the name suffix (such as a version tag) as stored and as shown after the name.
 */
public class SongTextUtil {

    /** The suffix as stored: null as "", surrounding blanks trimmed. */
    public static String normalize(String suffix) {
        return suffix == null ? "" : suffix.trim();
    }

    public static String sanitize(String suffix) {
        return normalize(suffix);
    }

    /** The name followed by its suffix after a space, or the name alone when there is no suffix. */
    public static String appendSuffix(String name, String suffix) {
        return formatSongName(name, suffix, false);
    }

    /**
     * As appendSuffix; bracketed puts the suffix in parentheses. A null name counts as "".
     */
    public static String formatSongName(String name, String suffix, boolean bracketed) {
        String base = name == null ? "" : name;
        String s = normalize(suffix);
        if (TextUtils.isEmpty(s)) {
            return base;
        }
        return base + " " + (bracketed ? "(" + s + ")" : s);
    }
}
