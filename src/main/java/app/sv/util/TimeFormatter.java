/*
 * Formats time as text: formatDuration and the clock-style methods turn milliseconds into
 * zero-padded hour, minute and second fields, and the rest use SimpleDateFormat in the default
 * locale.
 */
package app.sv.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class TimeFormatter {
    public static String formatDuration(final long millis) {
        return formatDuration(millis, false);
    }

    public static String formatDuration(final long millis, boolean hours_part_of_format) {
        String ret = "";

        // Zero gives "00:00" even when hours_part_of_format is true.
        if (millis == 0) {
            ret = "00:00";
        } else {
            // Hours, then the remaining minutes, then the remaining seconds, each truncated:
            // 3,723,500 ms gives "01:02:03", and 65,000 ms without the flag gives "01:05".
            long hour = TimeUnit.MILLISECONDS.toHours(millis);
            long min = TimeUnit.MILLISECONDS.toMinutes(millis - TimeUnit.HOURS.toMillis(hour));
            long sec = TimeUnit.MILLISECONDS.toSeconds(millis - TimeUnit.HOURS.toMillis(hour)
                    - TimeUnit.MINUTES.toMillis(min));

            if (hour > 0) {
                ret = String.format("%02d:%02d:%02d", hour, min, sec);
            } else {
                if (hours_part_of_format)
                    ret = String.format("%02d:%02d:%02d", 0, min, sec);
                else
                    ret = String.format("%02d:%02d", min, sec);
            }
        }

        return ret;
    }

    public static String formatClock(long ms, boolean show_hours) {
        // Truncates to whole seconds and clamps negatives to 0; fields below 10 get a leading
        // zero, so 3,725,000 ms gives "01:02:05".
        int s = (int) (ms / 1000);
        if (s < 0)
            s = 0;
        int h = s / 3600;
        s -= h * 3600;
        int m = s / 60;
        s -= m * 60;
        StringBuilder sb = new StringBuilder();
        if (h > 0 || show_hours) {
            sb.append(h >= 10 ? h : "0" + h);
            sb.append(":");
        }
        sb.append(m >= 10 ? m : "0" + m);
        sb.append(":");
        sb.append(s >= 10 ? s : "0" + s);
        return sb.toString();
    }

    public static String formatTime(long ms, boolean show_hours) {
        return formatTimeDetailed(ms, show_hours, false);
    }

    public static String formatTimeDetailed(long ms, boolean show_hours, boolean ceil) {
        // Adding 99 ms raises the tenths digit unless it is already exact: 1,250 ms becomes 1,349
        // and prints "00:01.3" instead of "00:01.2".
        if (ceil)
            ms += 99;
        int s = (int) (ms / 1000);
        if (s < 0)
            s = 0;
        int h = s / 3600;
        s -= h * 3600;
        int m = s / 60;
        s -= m * 60;
        StringBuilder sb = new StringBuilder();
        if (h > 0 || show_hours) {
            sb.append(h >= 10 ? h : "0" + h);
            sb.append(":");
        }
        sb.append(m >= 10 ? m : "0" + m);
        sb.append(":");
        sb.append(s >= 10 ? s : "0" + s);

        // Tenths of a second, and a zero tenth is left out, so 1,000 ms prints "00:01".
        int dec = (int) (ms % 1000L) / 100;
        if (dec != 0) {
            sb.append(".");
            sb.append(dec);
        }

        return sb.toString();
    }

    public final static SimpleDateFormat shortDateFormat = new SimpleDateFormat("M-d", Locale.getDefault());
    public final static SimpleDateFormat hourMinuteFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

    public static String formatDateTime(long dateTime) {
        String ret = null;
        final Date d = new Date(dateTime);
        // A new formatter is made on each call, and null is returned if formatting throws.
        try {
            ret = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(d);
        } catch (Exception ignored) {
        }

        return ret;
    }

    public static String formatMinuteSecond(long delta) {
        // Subtracting the default zone's raw offset counters the offset the default-zone formatter
        // adds; hours are dropped, so 125,000 ms prints "02:05".
        delta -= TimeZone.getDefault().getRawOffset();
        return new SimpleDateFormat("mm:ss").format(delta);
    }
}
