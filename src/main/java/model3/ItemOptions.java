/*
 * Holds per-item settings: an enabled flag, a non-negative limit and a tag fixed at construction,
 * plus title, subtitle and message that callers may change later.
 */
package model3;

import androidx.annotation.IntRange;

public class ItemOptions {
    public final boolean enabled;
    public final int limit;
    public final String tag;
    public String title;
    public String subtitle;
    public String message;

    public ItemOptions(boolean enabled, @IntRange(from = 0, to = Integer.MAX_VALUE) int limit) {
        this(enabled, limit, "");
    }

    public ItemOptions(boolean enabled, @IntRange(from = 0, to = Integer.MAX_VALUE) int limit, String tag) {
        this.enabled = enabled;
        this.limit = limit;
        this.tag = tag;
    }
}
