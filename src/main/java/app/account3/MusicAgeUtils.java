package app.account3;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Ages from dates as the account pages show them: the age for a birthday ("yyyy-MM-dd"), its star sign,
 * the birth-decade code sent with the profile, and the "music age" (years since registration).
 */
public class MusicAgeUtils {
    private static final String[] CONSTELLATIONS = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
            "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座"};
    /** Day of each month (Jan..Dec) from which the next sign starts. */
    private static final int[] SIGN_START_DAYS = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

    private static Calendar parse(String date, String pattern) {
        if (TextUtils.isEmpty(date)) {
            return null;
        }
        try {
            Date d = new SimpleDateFormat(pattern, Locale.US).parse(date);
            Calendar cal = Calendar.getInstance();
            cal.setTime(d);
            return cal;
        } catch (ParseException e) {
            return null;
        }
    }

    private static int yearsBetween(Calendar from, Calendar to) {
        int years = to.get(Calendar.YEAR) - from.get(Calendar.YEAR);
        if (to.get(Calendar.MONTH) < from.get(Calendar.MONTH)
                || (to.get(Calendar.MONTH) == from.get(Calendar.MONTH) && to.get(Calendar.DAY_OF_MONTH) < from.get(Calendar.DAY_OF_MONTH))) {
            years--;
        }
        return Math.max(years, 0);
    }

    /** Full years from birthday to referenceDate (both "yyyy-MM-dd"; no reference date = today). */
    public static int calculateAge(String referenceDate, String birthday) {
        Calendar birth = parse(birthday, "yyyy-MM-dd");
        if (birth == null) {
            return 0;
        }
        Calendar ref = parse(referenceDate, "yyyy-MM-dd");
        return yearsBetween(birth, ref == null ? Calendar.getInstance() : ref);
    }

    /** Star sign index of a birthday ("yyyy-MM-dd"): 0 Capricorn .. 11 Sagittarius; -1 when unreadable. */
    public static int getConstellation(String birthday) {
        Calendar birth = parse(birthday, "yyyy-MM-dd");
        if (birth == null) {
            return -1;
        }
        int month = birth.get(Calendar.MONTH);
        int day = birth.get(Calendar.DAY_OF_MONTH);
        return day < SIGN_START_DAYS[month] ? month : (month + 1) % 12;
    }

    /** Name of a star sign index, or defaultText for none. */
    public static String formatConstellation(int constellation, String defaultText) {
        if (constellation < 0 || constellation >= CONSTELLATIONS.length) {
            return defaultText;
        }
        return CONSTELLATIONS[constellation];
    }

    /** Birth-decade code of a birthday ("yyyy-MM-dd"): 1995 -> 90, 2003 -> 0; -1 when unreadable. */
    public static int birthdayToAgeCode(String birthday) {
        Calendar birth = parse(birthday, "yyyy-MM-dd");
        if (birth == null) {
            return -1;
        }
        return birth.get(Calendar.YEAR) % 100 / 10 * 10;
    }

    /** Music age: full years from registration to the server time (both "yyyy-MM-dd HH:mm:ss"), as "N年". */
    public static String formatMusicAge(String regTime, String serverTime) {
        Calendar reg = parse(regTime, "yyyy-MM-dd HH:mm:ss");
        Calendar now = parse(serverTime, "yyyy-MM-dd HH:mm:ss");
        if (reg == null || now == null) {
            return "";
        }
        return yearsBetween(reg, now) + "年";
    }
}
