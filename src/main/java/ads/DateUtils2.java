/*
 * Compares epoch-millisecond times by calendar day. Each time is formatted as yyyy-MM-dd and the
 * two strings are compared.
 */
package ads;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils2 {
    private static SimpleDateFormat getDateFormat() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 281599531886108L);
            if (result.isSupported) {
                return (SimpleDateFormat) result.result;
            }
        }
        // Each call builds a new formatter, so no SimpleDateFormat instance (a class that is not
        // thread-safe) is shared; the day boundary follows the default time zone.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    }

    public static boolean isSameDay(long t1, long t2) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(t1, t2, null, 281633891624988L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Example: 23:59 and 00:01 of the next day give different strings and return false, though
        // only two minutes apart.
        return getDateFormat().format(new Date(t1)).equals(
                getDateFormat().format(new Date(t2)));
    }

    public static boolean isToday(long time) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(time, null, 281616711755800L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Same comparison as isSameDay, with the time of this call as the other side.
        return
                //若当前日期与目标日期一致，返回true
                getDateFormat().format(new Date()).equals(
                        getDateFormat().format(new Date(time)));
    }
}
