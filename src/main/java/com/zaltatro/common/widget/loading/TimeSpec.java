package com.zaltatro.common.widget.loading;

/**
 * Loading wait-time levels and the seconds each one stands for: loading views use them to decide
 * when a load counts as slow or timed out.
 */
public final class TimeSpec {
    public static final int SHORT = 0;
    public static final int NORMAL = 1;
    public static final int LONG = 2;

    private static final int[] SECONDS = {3, 5, 10};

    private TimeSpec() {
    }

    /** The seconds of a level; an unknown level counts as NORMAL. */
    public static int toSeconds(int spec) {
        if (spec < 0 || spec >= SECONDS.length) {
            return SECONDS[NORMAL];
        }
        return SECONDS[spec];
    }
}
