/*
 * Time helpers that count calendar steps between two instants, format timestamps and durations,
 * and produce relative Chinese labels. A companion method computes when such a label will next
 * change. formatRelative and nextRefreshDelay share the same one-minute, one-hour and one-day
 * thresholds and the same seconds-to-milliseconds rule, so a caller can show a label and schedule
 * a redraw after the returned delay. Everything uses the default time zone and locale through
 * Calendar and SimpleDateFormat.
 */
package app.util8;

import com.zaltatro.common.msgcenter.utils.MsgTimeUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils2 {
    // mode 1 counts months, mode 2 counts days divided by 365, anything else counts days
    public static int diffInUnits(long t1, long t2, int mode) {
        // Counts how many times c1 can step forward without passing c2, then subtracts one. If t2
        // is 2.5 days after t1 in day mode, the loop runs 3 times and the method returns 2. When
        // t1 is after t2 the loop never runs, so the result is -1, or 0 in mode 2 because -1/365
        // truncates to 0.
        int diff = 0;
        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();
        try {
            Date date1 = new Date(t1);
            Date date2 = new Date(t2);
            c1.setTime(date1);
            c2.setTime(date2);
        } catch (Exception e) {
            System.out.println("wrong occured");
        }
        while (!c1.after(c2)) {
            diff++;
            if (mode == 1) {
                c1.add(Calendar.MONTH, 1);
            } else {
                c1.add(Calendar.DATE, 1);
            }
        }
        if (mode == 2) {
            return (diff - 1) / 365;
        }
        return diff - 1;
    }

    /**
     * Non-positive times give "". Other times are shown as month-day hour:minute, with a new
     * formatter on each call.
     */
    public static String formatMonthDayTime(long milliseconds) {
        if (milliseconds <= 0) {
            return "";
        }
        long t = milliseconds;
        Date date = new Date(t);
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
        return format.format(date);
    }

    /**
     * Splits a length in milliseconds into parts, showing hours only when they are non-zero. For
     * example, 3725000 gives "01:02:05" and 65000 gives "01:05".
     */
    public static String formatDuration(long timeMs) {
        long hour = (timeMs / 3600000) % 60;
        long min = (timeMs / 60000) % 60;
        long sec = (timeMs / 1000) % 60;
        if (hour > 0) {
            return String.format("%02d:%02d:%02d", new Object[]{Long.valueOf(hour), Long.valueOf(min),
                    Long.valueOf(sec)});
        }
        return String.format("%02d:%02d", new Object[]{Long.valueOf(min), Long.valueOf(sec)});
    }

    public static String formatRelative(long milliseconds) {
        return formatRelativeWithOption(milliseconds, true);
    }

    /**
     * Past times give 刚刚 under a minute, N分钟前 under an hour, N小时前 under a day, and 昨天 if the time
     * falls on yesterday. For example, 90 seconds ago gives "1分钟前". Older or future times fall
     * through to an absolute date, and fullTime appends HH:mm to it.
     */
    public static String formatRelativeWithOption(long time, boolean fullTime) {
        if (time <= 0) {
            return "00:00";
        }

        // Values this small are taken as seconds
        if (time < 1000000000000L) {
            time = time * 1000;
        }

        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(time);
        long diffTime = System.currentTimeMillis() - time;
        if (diffTime > 0) {
            if (diffTime < 60000L) {
                return "刚刚";
            }
            if (diffTime < 3600000L) {
                return (diffTime / 60000L) + "分钟前";
            }
            if (diffTime < 86400000L) {
                return (diffTime / 3600000L) + "小时前";
            }
            if (MsgTimeUtils.isYesterday(time)) {
                return "昨天";
            }
        }

        Calendar calendarNow = Calendar.getInstance();
        String pattern = "yy年M月d日";
        if (fullTime) {
            pattern = pattern + " HH:mm";
        }

        // Field 1 is Calendar.YEAR. For a time in the current year, the two-digit year prefix is
        // dropped from the pattern.
        if (c2.get(1) == calendarNow.get(1)) {
            if (fullTime) {
                pattern = "M月d日 HH:mm";
            } else {
                pattern = "M月d日";
            }
        }
        
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(c2.getTime());
    }

    /**
     * Milliseconds until formatRelative(time) gives another text ("刚刚" -> minutes -> hours), or
     * null once the text is a day or date, which no longer changes by itself. Takes seconds or
     * milliseconds like formatRelativeWithOption.
     */
    public static Long nextRefreshDelay(long time) {
        if (time <= 0) {
            return null;
        }
        if (time < 1000000000000L) {
            time = time * 1000;
        }
        long diffTime = System.currentTimeMillis() - time;
        if (diffTime <= 0) {
            return null;
        }
        // For example, 20 seconds ago gives 40000, when the label turns into 1分钟前.
        if (diffTime < 60000L) {
            return 60000L - diffTime;
        }
        if (diffTime < 3600000L) {
            // Waits until the next whole minute of age. For example, 90 seconds ago gives 30000,
            // when the label becomes 2分钟前.
            return 60000L - diffTime % 60000L;
        }
        if (diffTime < 86400000L) {
            // Waits until the next whole hour of age. From one day on, the label no longer changes
            // by itself.
            return 3600000L - diffTime % 3600000L;
        }
        return null;
    }
}
