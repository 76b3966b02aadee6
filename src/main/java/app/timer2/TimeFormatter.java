/*
 * Formats a millisecond duration as a clock string, minutes and seconds below one hour and hours,
 * minutes and seconds from one hour on.
 */
package app.timer2;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class TimeFormatter {
    public static String formatDuration(long ms) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(ms, null, 353351255066150L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // Integer division drops leftover milliseconds, e.g. 61999 ms becomes 61 s.
        long dur = ms / 1000;
        String pattern = "%1$01d:%2$02d:%3$02d";
        // Example: 61 s gives "01:01"; 3725 s skips this branch and gives "1:02:05", since 3725 /
        // 3600 = 1, 125 / 60 = 2 and 3725 % 60 = 5.
        if (dur < 3600) {
            pattern = "%1$02d:%2$02d";
            return String.format(pattern, new Object[]{
                    dur / 60 /*min*/, dur % 60 /*sec*/});
        }
        return String.format(pattern, new Object[]{
                dur / 3600 /*hour*/, dur % 3600 / 60 /*min*/, dur % 60 /*sec*/});
    }
}
