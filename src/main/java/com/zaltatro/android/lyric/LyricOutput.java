/*
 * Abstract sink for lyric rows: reports whether it is enabled, clears itself, and shows one row's
 * text.
 */
package com.zaltatro.android.lyric;

public abstract class LyricOutput {
    public abstract boolean isEnabled();
    public abstract void clear();
    public abstract void updateLine(int line, String text);
}
