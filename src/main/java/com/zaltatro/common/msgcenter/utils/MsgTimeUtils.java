/*
 * Formats and compares message timestamps for display: durations as clock text, list times as
 * labels such as 刚刚, 分钟前, 昨天 or a date, and conversions between milliseconds and pattern strings.
 * The relative formatters first turn 10-digit second timestamps into milliseconds. They then pick
 * a label through isYesterday and isDayBeforeYesterday, which compare against midnight Calendars
 * built from the device clock by getTodayStart, getYesterdayStart and getDayBeforeYesterdayStart.
 * isToday instead compares against SystemUtils.getServerTime(). No static state is kept, and each
 * method builds its own Calendar and SimpleDateFormat objects on every call.
 */
package com.zaltatro.common.msgcenter.utils;

import android.text.TextUtils;
import android.text.format.Time;

import androidx.annotation.IntRange;

import com.zaltatro.common.utils.DateUtils2;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class MsgTimeUtils {

    /**
     * 格式化 时间
     * 00:04
     * 01:24:42
     *
     * @return String  "00:00" "00:00:00"
     */
    public static String formatDuration(long milliseconds) {

        // When switches6 is non-null and SwordProxy reports the call supported, its result is
        // returned unchanged and none of the local logic runs; every method in this class opens
        // with the same guard.
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(milliseconds, null, 521632368126515L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Each unit is taken modulo its range, e.g. 5,082,000 ms gives 5082 s % 60 = 42, 84 min %
        // 60 = 24, hours 1, so "01:24:42".
        long seconds = (milliseconds / 1000) % 60;
        long minutes = (milliseconds / (1000 * 60)) % 60;
        long hours = (milliseconds / (1000 * 60 * 60)) % 60;
        // The hours field is shown only when non-zero, so 244,000 ms gives the two-field "04:04".
        if (hours > 0) {
            return String.format("%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format("%02d:%02d", minutes, seconds);
    }

    /**
     * 格式化 列表里 最后消息的 发表时间
     * <p>
     * 00:04
     * 昨天 01:24
     * 06-12
     * 12:05
     * 刚刚
     *
     * @return String
     */
    public static String formatRelativeTime(long time) {

        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(time, null, 521701087604275L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        // Zero or negative times short-circuit to "00:00" rather than an epoch date.
        if (time <= 0) {
            return "00:00";
        }

        // Values below 10^12 are treated as seconds, e.g. 1,600,000,000 becomes 1,600,000,000,000
        // ms.
        if (time < 1000000000000L) {
            time *= 1000; //10 位 时间戳 变成 13位
        }

        final Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        final long timeDiff = System.currentTimeMillis() - time;
        // Past times go through the day checks before the duration checks. A future or equal time
        // is labelled 刚刚 only if it falls on today; otherwise it drops to the date format below.
        if (timeDiff > 0) {
            // Day labels take priority over 刚刚 and 分钟前: a message from late yesterday read seconds
            // after midnight shows 昨天 HH:mm.
            if (MsgTimeUtils.isYesterday(time)) { //昨天
                return "昨天 " + new SimpleDateFormat("HH:mm").format(cal.getTime());
            }else
            if (MsgTimeUtils.isDayBeforeYesterday(time)) { //前天
                return "前天 " + new SimpleDateFormat("HH:mm").format(cal.getTime());
            }else
            if (timeDiff < 60 * 1000) {
                return "刚刚";
            }else if (timeDiff < 60 * 60 * 1000) {
                // Integer division floors the minutes, e.g. 150,000 ms gives "2 分钟前".
                return (timeDiff / (60 * 1000)) + " 分钟前";
            } else if (timeDiff < 1 * 24 * 60 * 60 * 1000) {
                // Reached only for times from today that are at least an hour old, because
                // yesterday and the day before were caught above.
                return new SimpleDateFormat("HH:mm").format(cal.getTime());
            }
        } else {
            if (MsgTimeUtils.isToday(time)) {
                return "刚刚";
            }
        }

        // Anything older, and any future time not on today, shows a zero-padded date; the year is
        // dropped when it matches the current year.
        final Calendar todayCal = Calendar.getInstance();
        String format = "yyyy-MM-dd";
        if (cal.get(Calendar.YEAR) == todayCal.get(Calendar.YEAR)) {
            format = "MM-dd";
        }
        return new SimpleDateFormat(format).format(cal.getTime());
    }


    /**
     * H:m
     * 昨天 H:m
     * m-d H:m
     * yyyy-m-d H:m
     *
     * @param showTime    是否展示时分
     * @param chineseDate 是否使用 年月日 形式
     */
    public static String formatTime(long time,boolean showTime, boolean chineseDate){

        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(time, showTime, chineseDate, null, 521692497669681L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Passes showTimeWithYear as true, so dates outside the current year also carry HH:mm when
        // showTime is set.
        return formatTimeDetailed(time,showTime,chineseDate,true);
    }

    /**
     * H:m
     * 昨天 H:m
     * m-d H:m
     * yyyy-m-d H:m
     * @param showTime         是否展示时分
     * @param chineseDate      是否使用 年月日 形式
     * @param showTimeWithYear 不是今年时是否也展示时分
     */
    public static String formatTimeDetailed(long time,boolean showTime, boolean chineseDate, boolean showTimeWithYear){

        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(time, showTime, chineseDate, showTimeWithYear, null, 521696792636978L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        // Same normalisation as formatRelativeTime: non-positive gives "00:00", and 10-digit
        // second values are scaled to milliseconds.
        if (time <= 0) {
            return "00:00";
        }

        if (time < 1000000000000L) {
            time *= 1000; // 10 位 时间戳 变成 13位
        }

        final Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        final long timeDiff = System.currentTimeMillis() - time;
        if (timeDiff > 0) {
            // Only yesterday gets a label here; there is no 前天, 刚刚 or 分钟前 branch. With showTime
            // false the label keeps its trailing space.
            if (MsgTimeUtils.isYesterday(time)) { //昨天
                if(showTime){
                    return "昨天 " + new SimpleDateFormat("HH:mm").format(cal.getTime());
                }else{
                    return "昨天 ";
                }
            }else if (timeDiff < 86400000) {  //1 * 24 * 60 * 60 * 1000
                // Past times under 24 hours that are not yesterday show HH:mm.
                return new SimpleDateFormat("HH:mm").format(cal.getTime());
            }
        } else {
            // A future time on today's date still shows HH:mm; this check uses DateUtils2.isToday
            // rather than this class's isToday.
            if (DateUtils2.isToday(time)) {
                return new SimpleDateFormat("HH:mm").format(cal.getTime());
            }
        }

        final Calendar todayCal = Calendar.getInstance();

        // The year-bearing pattern is chosen first, and showTimeWithYear only matters there. The
        // same-year block below replaces it based on showTime alone. Example with showTime true,
        // showTimeWithYear false, chineseDate true: another year gives "yyyy年M月d日", the current
        // year gives "M月d日 HH:mm".
        String format = null;

        // 只显示日期
        if((!showTime) || (!showTimeWithYear)) {
            if (chineseDate) {
                format = "yyyy年M月d日";
            } else {
                format = "yyyy-M-d";
            }
        }else{ // 包含时间和日期
            if (chineseDate) {
                format = "yyyy年M月d日 HH:mm";
            } else {
                format = "yyyy-M-d HH:mm";
            }
        }
        //同一年
        if (cal.get(Calendar.YEAR) == todayCal.get(Calendar.YEAR)) {
            //不展示年份
            if (showTime){
                // 同一年不展示年份，展示日期和时间；
                if (chineseDate) {
                    format = "M月d日 HH:mm";
                } else {
                    format = "M-d HH:mm";
                }
            }else{
                // 同一年不展示年份，展示日期不包含时间；
                if (chineseDate) {
                    format = "M月d日";
                } else {
                    format = "M-d";
                }
            }
        }
        // M and d are unpadded, so single-digit months and days print as one digit.
        return new SimpleDateFormat(format).format(cal.getTime());
    }


    /**
     * 判断 给定时间戳 是否是今天
     *
     * @return boolean
     */
    public static boolean isToday(long time) {

        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(time, null, 521671022832692L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        // The given time's fields are copied into locals before t is reused for the reference
        // time, because set overwrites them; both reads use the Time object's default zone.
        Time t = new Time();
        t.set(time);
        int year = t.year;
        int month = t.month;
        int monthDay = t.monthDay;
        boolean flag;


        // The reference instant is SystemUtils.getServerTime() rather than
        // System.currentTimeMillis(), which the midnight helpers use.
        t.set(SystemUtils.getServerTime());
        flag = year == t.year && month == t.month && monthDay == t.monthDay;
        return flag;
    }


    /**
     * 判断给定时间戳 是否是当前 前天
     *
     * @return boolean
     */
    public static boolean isDayBeforeYesterday(@IntRange(from = Long.MIN_VALUE) long time) {


        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(time, null, 521679612767286L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        Calendar msgCreateTimeCal = Calendar.getInstance();
        msgCreateTimeCal.setTimeInMillis(time);

        Calendar dayBeforeYesterdayStartCal = getDayBeforeYesterdayStart();

        // Both bounds are exclusive, and the range spans two days, so yesterday's times also
        // return true; callers must test isYesterday first to isolate the day before.
        return msgCreateTimeCal.before(getTodayStart())
                && msgCreateTimeCal.after(dayBeforeYesterdayStartCal);
    }

    /**
     * 判断 给定时间戳是否是昨天
     *
     * @return boolean
     */
    public static boolean isYesterday(long time) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(time, null, 521675317799989L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        Calendar msgCreateTimeCal = Calendar.getInstance();
        msgCreateTimeCal.setTimeInMillis(time);

        Calendar yesterdayStartCal = getYesterdayStart();

        // True only strictly between yesterday's midnight and today's midnight.
        return msgCreateTimeCal.before(getTodayStart())
                && msgCreateTimeCal.after(yesterdayStartCal);
    }

    /**
     * 获取 今天零点
     *
     * @return Calendar 对象
     */
    public static Calendar getTodayStart() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 521666727865395L);
            if (result.isSupported) {
                return (Calendar) result.result;
            }
        }

        // Year, month and date are copied from a second current-time Calendar, then hour, minute
        // and second are zeroed.
        Calendar todayStartCal = Calendar.getInstance();

        Calendar nowCal = Calendar.getInstance();
        todayStartCal.set(Calendar.YEAR, nowCal.get(Calendar.YEAR));
        todayStartCal.set(Calendar.MONTH, nowCal.get(Calendar.MONTH));
        todayStartCal.set(Calendar.DATE, nowCal.get(Calendar.DATE));
        todayStartCal.set(Calendar.HOUR_OF_DAY, 0);
        todayStartCal.set(Calendar.MINUTE, 0);
        todayStartCal.set(Calendar.SECOND, 0);

        return todayStartCal;
    }


    /**
     * 获取 昨天 零点
     *
     * @return Calendar 对象
     */
    public static Calendar getYesterdayStart() {

        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 521658137930801L);
            if (result.isSupported) {
                return (Calendar) result.result;
            }
        }

        Calendar yesterdayStartCal = Calendar.getInstance();

        Calendar nowCal = Calendar.getInstance();
        yesterdayStartCal.set(Calendar.YEAR, nowCal.get(Calendar.YEAR));
        yesterdayStartCal.set(Calendar.MONTH, nowCal.get(Calendar.MONTH));
        // Calendar is lenient by default, so on the first day of a month DATE becomes 0 and rolls
        // back to the last day of the previous month.
        yesterdayStartCal.set(Calendar.DATE, nowCal.get(Calendar.DATE) - 1);
        yesterdayStartCal.set(Calendar.HOUR_OF_DAY, 0);
        yesterdayStartCal.set(Calendar.MINUTE, 0);
        yesterdayStartCal.set(Calendar.SECOND, 0);

        return yesterdayStartCal;
    }

    /**
     * 获取 前天 零点
     *
     * @return Calendar 对象
     */
    public static Calendar getDayBeforeYesterdayStart() {

        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 521662432898098L);
            if (result.isSupported) {
                return (Calendar) result.result;
            }
        }

        Calendar dayBeforeYesterdayStartCal = Calendar.getInstance();

        Calendar nowCal = Calendar.getInstance();

        dayBeforeYesterdayStartCal.set(Calendar.YEAR, nowCal.get(Calendar.YEAR));
        dayBeforeYesterdayStartCal.set(Calendar.MONTH, nowCal.get(Calendar.MONTH));
        // On the first of a month DATE becomes -1, which the lenient Calendar rolls back to the
        // second-to-last day of the previous month.
        dayBeforeYesterdayStartCal.set(Calendar.DATE, nowCal.get(Calendar.DATE) - 2);
        dayBeforeYesterdayStartCal.set(Calendar.HOUR_OF_DAY, 0);
        dayBeforeYesterdayStartCal.set(Calendar.MINUTE, 0);
        dayBeforeYesterdayStartCal.set(Calendar.SECOND, 0);

        return dayBeforeYesterdayStartCal;
    }


    public static long parseDateTime(String dateText) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(dateText, null, 521748332245046L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }

        // 0 doubles as the failure value: any exception from parse, such as text without the time
        // part or a null argument, is printed and 0 is returned.
        long dateTime = 0;
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        try {
            Date date = format.parse(dateText);
            dateTime = date.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateTime;
    }

    /**
     * 获取 今日 全部
     */
    public static String getTodayDateText() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 521731152375858L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());

        // Zero-padded Chinese date in the default locale, e.g. month 9 day 1 prints as 09月01日.
        DateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        return format.format(calendar.getTime());
    }

    /**
     * 获取 全部 （ 年月日 形式）日期 + 时分秒
     */
    public static String formatFullDateTime(long time) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(time, null, 521735447343155L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        // Times are taken as milliseconds as given; there is no seconds normalisation or
        // non-positive guard here.
        return formatMillisWithPattern(time, "yyyy年MM月dd日 HH:mm:ss");
    }

    /**
     * 获取指定格式的日期
     */
    public static String formatMillisWithPattern(long dateLong, String formatter) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(dateLong, formatter, null, 521744037277749L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(dateLong);
        // The caller's pattern goes straight to SimpleDateFormat, whose constructor throws
        // IllegalArgumentException for an invalid pattern.
        DateFormat format = new SimpleDateFormat(formatter);
        return format.format(calendar.getTime());
    }

    public static String formatDateWithPattern(long time, String pattern) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(time, pattern, null, 521645253028406L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        // Non-positive times and null or empty patterns return an empty string instead of
        // formatting an epoch date.
        if (time <= 0 || TextUtils.isEmpty(pattern)) {
            return "";
        }
        final Date date = new Date(time);
        return new SimpleDateFormat(pattern).format(date);
    }

    /**
     * 计算两个时间差，返回的是的天数
     * 如果  大时间时间“2016-10-01 09:03:36” ， 小时间时间“2016-09-01 07:03:36”  算30天
     */
    public static int daysBetween(@IntRange(from = Long.MIN_VALUE)long smallTime, @IntRange(from = Long.MIN_VALUE)long bigTime) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(smallTime, bigTime, null, 521709677538869L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        // Log strings are built only when DebugLog.anyLogEnabled is set, so the DateUtils2
        // formatting is skipped otherwise.
        if(DebugLog.anyLogEnabled){
            DebugLog.logDebugPair("KtvTimeUtil","daysBetween smallTime="+ DateUtils2.formatMonthDayTime(smallTime));
        }

        if(DebugLog.anyLogEnabled){
            DebugLog.logDebugPair("KtvTimeUtil","daysBetween bigTime="+ DateUtils2.formatMonthDayTime(bigTime));
        }

        // 交换两个时间，保证 smallTime 不大于 bigTime
        if(smallTime> bigTime){
            // Swaps without a temporary per value: temp = S+B, then bigTime = temp-B = S and
            // smallTime = temp-S = B, leaving the smaller value in smallTime.
            long temp = smallTime+bigTime;
            bigTime = temp - bigTime;
            smallTime = temp - bigTime;
        }

        // Adding the zone's raw offset (daylight saving excluded) shifts both instants to local
        // wall-clock time, so the division below yields local day indexes.
        long longS1 = smallTime+ TimeZone.getDefault().getRawOffset();
        long longS2 = bigTime+ TimeZone.getDefault().getRawOffset();

        // The result counts midnights crossed, not 24-hour spans. With an 8-hour offset,
        // 50,400,000 becomes 79,200,000 (day 0) and 57,600,000 becomes 86,400,000 (day 1), giving
        // 1 for two hours apart.
        int s2 = (int) (longS2/86400000L);
        int s1 = (int) (longS1/86400000L);

        if(DebugLog.anyLogEnabled){
            DebugLog.logDebugPair("KtvTimeUtil","daysBetween d1-d2="+(s2- s1));
        }

        return s2- s1;
    }
}
