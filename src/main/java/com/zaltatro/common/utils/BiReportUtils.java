package com.zaltatro.common.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date and time helpers for report fields and day checks. Formats use the device locale and
 * time zone unless the method says otherwise; "server" checks read SystemUtils.getServerTime().
 */
public class BiReportUtils {
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    public static String formatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /** Formats millis in China time (GMT+8). */
    public static String formatTimeCn(long millis, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        format.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        return format.format(new Date(millis));
    }

    public static String formatUnixSeconds(long seconds, String pattern) {
        return formatDate(new Date(seconds * 1000L), pattern);
    }

    public static String formatMonthDayTime(long millis) {
        return formatDate(new Date(millis), "MM-dd HH:mm");
    }

    /** Seconds as m:ss, or h:mm:ss from one hour on. */
    public static String formatDuration(Context context, long seconds) {
        long h = seconds / 3600;
        long m = (seconds % 3600) / 60;
        long s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }

    public static String getTodayDate() {
        return formatDate(new Date(), "yyyy-MM-dd");
    }

    public static long getStartOfDay(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static boolean isSameDay(long first, long second) {
        return getStartOfDay(first) == getStartOfDay(second);
    }

    public static boolean isToday(long millis) {
        return isSameDay(millis, System.currentTimeMillis());
    }

    public static boolean isServerToday(long millis) {
        return isSameDay(millis, SystemUtils.getServerTime());
    }

    public static boolean isServerYesterday(long millis) {
        return getStartOfDay(SystemUtils.getServerTime()) - getStartOfDay(millis) == DAY_MS;
    }

    /** Whole calendar days from start to end (negative when end is earlier). */
    public static int daysBetween(long start, long end) {
        return (int) Math.round((getStartOfDay(end) - getStartOfDay(start)) / (double) DAY_MS);
    }
}
