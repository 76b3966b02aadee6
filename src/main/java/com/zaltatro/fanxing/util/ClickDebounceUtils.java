package com.zaltatro.fanxing.util;

import android.os.SystemClock;

/**
 * Drops repeated clicks. Each check keeps its own time of the last accepted click, so checks
 * of different kinds (First, Second, ...) on one page don't block each other. A click counts as
 * rapid when it comes less than intervalMs after the last accepted one of the same kind; a rapid
 * click leaves that time unchanged.
 */
public final class ClickDebounceUtils {

    private static final int FIRST = 0;
    private static final int SECOND = 1;
    private static final int THIRD = 2;
    private static final int FOURTH = 3;
    private static final int FAST = 4;
    private static final int QUICK = 5;
    private static final int DOUBLE = 6;
    private static final int SINGLE = 7;

    private static final long[] lastClickTimes = new long[8];

    private ClickDebounceUtils() {
    }

    private static boolean isRapid(int kind, long intervalMs) {
        long now = SystemClock.elapsedRealtime();
        synchronized (lastClickTimes) {
            long last = lastClickTimes[kind];
            if (last != 0L && now - last >= 0 && now - last < intervalMs) {
                return true;
            }
            lastClickTimes[kind] = now;
            return false;
        }
    }

    public static boolean isRapidFirst(long intervalMs) {
        return isRapid(FIRST, intervalMs);
    }

    public static boolean isRapidSecond(long intervalMs) {
        return isRapid(SECOND, intervalMs);
    }

    public static boolean isRapidThird(long intervalMs) {
        return isRapid(THIRD, intervalMs);
    }

    public static boolean isRapidFourth(long intervalMs) {
        return isRapid(FOURTH, intervalMs);
    }

    public static boolean isFastClick(long intervalMs) {
        return isRapid(FAST, intervalMs);
    }

    public static boolean isQuickClick(long intervalMs) {
        return isRapid(QUICK, intervalMs);
    }

    public static boolean isFastDoubleClick(long intervalMs) {
        return isRapid(DOUBLE, intervalMs);
    }

    /**
     * True for a rapid click, as the other checks (its callers drop the click then).
     */
    public static boolean isSingleClick(long intervalMs) {
        return isRapid(SINGLE, intervalMs);
    }
}
