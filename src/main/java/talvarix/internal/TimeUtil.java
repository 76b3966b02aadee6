package talvarix.internal;

import sdk.SdkMark;

/**
 * Throttle checks on millisecond timestamps; the period is given in minutes.
 */
@SdkMark(code = 58)
public final class TimeUtil {
    private TimeUtil() {
    }

    /** true when more than the given minutes lie between last and now. */
    public static boolean hasElapsed(long now, long last, int minutes) {
        return now - last > minutes * 60000L;
    }

    /** true when at least the given minutes lie between last and now. */
    public static boolean elapsedAtLeast(long now, long last, int minutes) {
        return now - last >= minutes * 60000L;
    }
}
