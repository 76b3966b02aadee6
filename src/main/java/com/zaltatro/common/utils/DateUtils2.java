package com.zaltatro.common.utils;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and duration formatting and parsing in the device's time zone. Text that can't be parsed
 * gives 0 (or null for a Date). "Server" days are counted on the server-corrected clock
 * (SystemUtils.getServerTime).
 */
public class DateUtils2 {
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    private static final String DATE = "yyyy-MM-dd";
    private static final long DAY_MS = 86400000L;

    private static SimpleDateFormat format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault());
    }

    // ---- formatting ----

    public static String formatTimestamp(String pattern, long timeMillis) {
        return format(pattern).format(new Date(timeMillis));
    }

    public static String format(long timeMillis, String pattern) {
        return format(pattern).format(new Date(timeMillis));
    }

    public static String formatDate(Date date, String pattern) {
        return date == null ? "" : format(pattern).format(date);
    }

    public static String formatDate(long timeMillis) {
        return format(DATE).format(new Date(timeMillis));
    }

    public static String formatDateWithPattern(Date date, String pattern) {
        return formatDate(date, pattern);
    }

    public static String formatFullDateTime(long timeMillis) {
        return format(DATE_TIME).format(new Date(timeMillis));
    }

    public static String formatTimeCn(long timeMillis, String pattern) {
        return format(pattern).format(new Date(timeMillis));
    }

    /**
     * "MM-dd HH:mm".
     */
    public static String formatMonthDayTime(long timeMillis) {
        return format("MM-dd HH:mm").format(new Date(timeMillis));
    }

    public static String formatUnixSeconds(long seconds, String pattern) {
        return format(pattern).format(new Date(seconds * 1000L));
    }

    public static String getTodayDate() {
        return format(DATE).format(new Date());
    }

    public static String currentDate() {
        return getTodayDate();
    }

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * "yyyyMM" of now.
     */
    public static String getCurrentYearMonth() {
        return format("yyyyMM").format(new Date());
    }

    public static int getYearOf(long timeMillis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timeMillis);
        return c.get(Calendar.YEAR);
    }

    /**
     * The day of the week in Chinese, "星期一" .. "星期日".
     */
    public static String getWeekdayName(long timeMillis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timeMillis);
        String[] names = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        return names[c.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * mm:ss, or h:mm:ss from an hour on.
     */
    public static String formatDuration(Context context, long seconds) {
        long s = Math.max(0L, seconds);
        long h = s / 3600;
        long m = (s % 3600) / 60;
        long sec = s % 60;
        return h > 0 ? String.format(Locale.ROOT, "%d:%02d:%02d", h, m, sec) : String.format(Locale.ROOT, "%02d:%02d", m, sec);
    }

    public static String formatSeconds(Context context, long seconds) {
        return formatDuration(context, seconds);
    }

    /**
     * mm:ss of a position in milliseconds.
     */
    public static String formatDurationMmSs(long millis) {
        long s = Math.max(0L, millis) / 1000L;
        return String.format(Locale.ROOT, "%02d:%02d", s / 60, s % 60);
    }

    // ---- parsing ----

    public static Date parseDate(String text, String pattern) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            return format(pattern).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    private static long millis(String text, String pattern) {
        Date d = parseDate(text, pattern);
        return d == null ? 0L : d.getTime();
    }

    /**
     * Milliseconds of a "yyyy-MM-dd" day's start; 0 when unparsable.
     */
    public static long parseDate(String text) {
        return millis(text, DATE);
    }

    /**
     * Milliseconds of "yyyy-MM-dd HH:mm:ss"; 0 when unparsable.
     */
    public static long parseDateTime(String text) {
        return millis(text, DATE_TIME);
    }

    public static long parseTimeMillis(String text) {
        return millis(text, DATE_TIME);
    }

    public static long parseTime(String text, String pattern) {
        return millis(text, pattern);
    }

    public static long parseTimeCn(String text, String pattern) {
        return millis(text, pattern);
    }

    public static long toTimestamp(Date date) {
        return date == null ? 0L : date.getTime();
    }

    // ---- days ----

    private static long startOfDay(long timeMillis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timeMillis);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    public static boolean isSameDay(long a, long b) {
        return startOfDay(a) == startOfDay(b);
    }

    public static boolean isToday(long timeMillis) {
        return isSameDay(timeMillis, System.currentTimeMillis());
    }

    public static boolean isServerToday(long timeMillis) {
        return isSameDay(timeMillis, SystemUtils.getServerTime());
    }

    public static long getServerTodayStartMillis() {
        return startOfDay(SystemUtils.getServerTime());
    }

    /**
     * Days, with their fraction, from the first time to the second.
     */
    public static float daysBetween(long from, long to) {
        return (to - from) / (float) DAY_MS;
    }

    /**
     * Whether the time lies within the last days days.
     */
    public static boolean isWithinDays(int days, long timeMillis) {
        return System.currentTimeMillis() - timeMillis <= days * DAY_MS;
    }

    /**
     * The number of whole units (0 days, 1 hours, 2 minutes) from the first date to the second;
     * a null second date means now. Unparsable dates count as -1.
     */
    public static int countIntervals(String from, String to, int unit, String pattern) {
        Date start = parseDate(from, pattern);
        Date end = to == null ? new Date() : parseDate(to, pattern);
        if (start == null || end == null) {
            return -1;
        }
        if (unit == 0) {
            return (int) daysBetween(start.getTime(), end.getTime());
        }
        long diff = end.getTime() - start.getTime();
        return (int) (unit == 1 ? diff / 3600000L : diff / 60000L);
    }
}
