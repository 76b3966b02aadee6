package app.lbook;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Clock and day helpers of the listen-book code: now, the start of today (local time) for the
 * per-day records, and a readable date-time for logs.
 */
public class DateUtils2 {

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static long getTodayStartMillis() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /** The start of today; the same as getTodayStartMillis. */
    public static long getDayStartTime() {
        return getTodayStartMillis();
    }

    public static String formatDateTime(long timeMillis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(timeMillis));
    }
}
