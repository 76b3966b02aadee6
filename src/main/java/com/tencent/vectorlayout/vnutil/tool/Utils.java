/*
 * Static helpers shared by the layout code: empty checks for strings, collections, maps, arrays
 * and JSON arrays; number parsing that falls back to a default instead of throwing; deep copies of
 * JSON trees; and string tests for numbers and HTML-like markup. Device and app facts such as
 * screen density, a density scaled to a 375-unit short edge, the debug flag and the install time
 * are read through the application context from VLEnvironment and cached in static fields on first
 * use. Later display or package changes are therefore not seen by the running process. Preference
 * reads and writes all go through one lazily created default SharedPreferences instance, which
 * isUpdateInstalled also uses to remember the last install time it saw.
 */
package com.tencent.vectorlayout.vnutil.tool;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.tencent.vectorlayout.vnutil.VLEnvironment;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sdk.SdkLoadIndicator_111;
import sdk.SdkMark;

@SdkMark(code = 111)
public class Utils {
    static {
        // Runs once, when Utils is first initialized, before any of its static methods can
        // execute.
        SdkLoadIndicator_111.trigger();
    }

    /**
     * Null means not yet computed; once set by isDebug it is never reset.
     */
    private static Boolean isDebug = null;
    /**
     * -1 is the not-yet-computed marker; getRPXDensity replaces it with a positive value on first
     * call.
     */
    private static volatile float sRPXDensity = -1.0F;
    private static volatile float sDensity = -1.0F;
    /**
     * Width in design units that the screen's short edge is mapped onto by getRPXDensity.
     */
    public static final float VN_SCREEN_PIXELS_BENCHMARK = 375F;
    private static final float EPSILON = 1e-5F;
    private static final String LAST_INSTALL_TIME = "last_install_time";
    /**
     * Null until getAppInstallTime first runs, then holds the cached result, including a 0 from a
     * failed lookup.
     */
    private static Long sAppCurrentInstallTime;
    private static SharedPreferences sSharedPreferences;
    /**
     * Volatile so the double-checked locking in isUpdateInstalled sees a fully published value
     * without taking the lock.
     */
    private static volatile Boolean sIsUpdateInstalled;

    /**
     * 字符串判空
     *
     * @param str 需要判断的字符串
     * @return 某空返回 true，否则返回 false。
     * @see #isNotEmpty(CharSequence)
     */
    public static boolean isEmpty(CharSequence str) {
        return (str == null || str.length() == 0);
    }

    /**
     * 字符串非空判断
     *
     * @param str 需要判断的字符串
     * @return 非空返回true , 否则返回false
     * @see #isEmpty(CharSequence)
     */
    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }

    /**
     * 对象转int类型
     *
     * <pre>
     * Utils.optInt(1L) = 1;
     * Utils.optInt("1") = 1
     * </pre>
     *
     * @param obj 对象值(数值，或者数值字符串)
     * @return 返回该对象的int值
     * @see #optInt(Object)
     */
    public static int optInt(final Object obj) {
        // Any type other than Number or String, including null, yields 0.
        int ret = 0;
        if (obj instanceof Number) {
            // Number.intValue truncates, so 1.9 becomes 1 and a long beyond the int range wraps.
            ret = ((Number) obj).intValue();
        } else if (obj instanceof String) {
            ret = optInt((String) obj);
        }
        return ret;
    }

    /**
     * 给定字符串转long
     * <pre>
     *     Utils.optLong("1") = 1;
     *     Utils.optLong("1.01") = 0;
     *     Utils.optLong("null") = 0;
     * </pre>
     *
     * @param pStr 数字字符串
     * @return 返回值 pStr转换的Long值
     * @see #optLong(String, long)
     */
    public static long optLong(String pStr) {
        return optLong(pStr, 0);
    }

    /**
     * 集合判空
     *
     * @param collection 需要判断的集合
     * @return 某空返回 true，否则返回 false。
     * @see #isNotEmpty(Collection)
     */
    public static boolean isEmpty(Collection<?> collection) {
        // A null collection counts as empty, so callers need no separate null check.
        return !(collection != null && collection.size() != 0);
    }

    /**
     * 集合非空判断
     *
     * @param collection 需要判断的集合
     * @return 非空返回 true , 否则返回 false
     * @see #isEmpty(Collection)
     */
    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    /**
     * 给定字符串转long
     * <pre>
     *     Utils.optLong("1", 2) = 1;
     *     Utils.optLong("1.01", 2) = 2;
     *     Utils.optLong("null", 2) = 2;
     * </pre>
     *
     * @param pStr    数字字符串
     * @param pValDef 默认值
     * @return 返回值 pStr转换的Long值或者默认值
     * @see #optLong(String)
     */
    public static long optLong(String pStr, long pValDef) {
        // The default is returned both for null or empty input and for text Long.parseLong
        // rejects, such as "1.01", so a failed parse cannot be told apart from a real value equal
        // to the default.
        long ret = pValDef;
        try {
            if (Utils.isNotEmpty(pStr)) {
                // Long.parseLong accepts an optional leading sign but no decimal point or
                // surrounding spaces.
                ret = Long.parseLong(pStr);
            }
        } catch (NumberFormatException e) {
            // The parse failure is only printed; the method never throws for bad text.
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Map判空
     *
     * @param map 需要判断的map
     * @return 某空返回 true，否则返回 false。
     * @see #isNotEmpty(Map)
     */
    public static boolean isEmpty(Map<?, ?> map) {
        return !(map != null && map.size() != 0);
    }

    /**
     * Map非空判断
     *
     * @param map 需要判断的map
     * @return 非空返回true , 否则返回false
     * @see #isEmpty(Map)
     */
    public static boolean isNotEmpty(Map<?, ?> map) {
        return !isEmpty(map);
    }

    /**
     * JsonArray判空
     *
     * @param jsonArray 需要判断的jsonArray
     * @return 某空返回 true，否则返回 false。
     */
    public static boolean isEmpty(JSONArray jsonArray) {
        return !(jsonArray != null && jsonArray.length() != 0);
    }

    /**
     * Array非空判断
     *
     * @param array 需要判断的array
     * @param <T>   任意指定类型
     * @return 非空返回true , 否则返回false
     */
    public static <T> boolean isNotEmpty(T[] array) {
        return !isEmpty(array);
    }

    public static <T> boolean isEmpty(final T[] objs) {
        return !(objs != null && objs.length > 0);
    }

    /**
     * 对象转int类型
     * <pre>
     *     Utils.optInt("1") = 1;
     *     Utils.optInt("1.0") = 0;
     * </pre>
     *
     * @param obj 对象值
     * @return 返回该对象的int值
     * @see #optInt(String)
     */
    public static int optInt(final String obj) {
        return optInt(obj, 0);
    }

    /**
     * 给定字符串转int
     * <pre>
     *     Utils.optInt("1") = 1;
     *     Utils.optInt("1.0", 2) = 2;
     *     Utils.optInt("null", -1) = -1;
     * </pre>
     *
     * @param pStr    数字字符串
     * @param pValDef 默认值
     * @return 返回值 pStr转换的int值或者默认值
     * @see #optInt(String)
     */
    public static int optInt(String pStr, int pValDef) {
        int ret = pValDef;
        try {
            if (Utils.isNotEmpty(pStr)) {
                // Same rules as optLong: "12" gives 12, while "1.0", "abc" or a value outside the
                // int range keep pValDef.
                ret = Integer.parseInt(pStr);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 返回对应字节数组的十六进制数字符串
     */
    public static String bytesToHex(byte[] bytes) {
        // Each byte becomes exactly two characters, so the output length is twice the input
        // length.
        char[] hexChars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF stops sign extension: byte -81 becomes 175 (0xAF) instead of a
            // negative int.
            int v = bytes[i] & 0xFF;
            // The high nibble indexes the table first; for 0xAF, 175 >>> 4 = 10 gives 'A' and 175
            // & 0x0F = 15 gives 'F', so the result is uppercase "AF".
            hexChars[i * 2] = hexArray[v >>> 4];
            hexChars[i * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    private static final char[] hexArray = "0123456789ABCDEF".toCharArray();

    public static String checkEmptyStringWithDefaultValue(String str, String defaultStr) {
        // Behaves the same as emptyAs: null or "" gives defaultStr, and a string of spaces is
        // returned unchanged.
        if (str == null || "".equals(str)) {
            return defaultStr;
        } else {
            return str;
        }
    }

    /**
     * 清除map里某些带特定前缀的key
     */
    public static void clearMap(Map<String, ?> pMap, String pKeyPrefix) {
        // A null or empty map returns at once, so a null prefix is only reached when the map has
        // entries.
        if (Utils.isEmpty(pMap)) {
            return;
        }
        // Locks on the map object itself, so this only excludes other code that also synchronizes
        // on the same map.
        synchronized (pMap) {
            Iterator<String> iterator = pMap.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // Null and empty keys are kept; an empty prefix matches every other key and
                // removes them all.
                if (!TextUtils.isEmpty(key) && key.startsWith(pKeyPrefix)) {
                    // Removing through the iterator avoids the ConcurrentModificationException
                    // that removing through the map while iterating would raise.
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Clone JsonArray to a new JsonArray
     *
     * @param jsonArray need to clone jsonArray
     * @return the jsonArray that be clone object
     */
    public static JSONArray cloneJSONArray(JSONArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }
        JSONArray cloneJSONArray = new JSONArray();
        int length = jsonArray.length();

        // cloneJSONArray and cloneJSONObject call each other, so nested containers at any depth
        // are copied, while strings, numbers, booleans and JSONObject.NULL are shared as they are.
        for (int i = 0; i < length; i++) {
            Object jsonValue = jsonArray.opt(i);
            if (jsonValue instanceof JSONObject) {
                jsonValue = cloneJSONObject((JSONObject) jsonValue);
            } else if (jsonValue instanceof JSONArray) {
                jsonValue = cloneJSONArray((JSONArray) jsonValue);
            }
            try {
                // Putting by index keeps every element at its original position.
                cloneJSONArray.put(i, jsonValue);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return cloneJSONArray;
    }

    /**
     * Clone JsonObject to a new JsonObject
     *
     * @param jsonObject need to clone jsonObject
     * @return the jsonObject that be clone object
     */
    public static JSONObject cloneJSONObject(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        JSONObject cloneJsonObject = new JSONObject();
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object jsonValue = jsonObject.opt(key);
            if (jsonValue instanceof JSONObject) {
                jsonValue = cloneJSONObject((JSONObject) jsonValue);
            } else if (jsonValue instanceof JSONArray) {
                jsonValue = cloneJSONArray((JSONArray) jsonValue);
            }
            try {
                // Keys are copied in the order the source iterator returns them.
                cloneJsonObject.put(key, jsonValue);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return cloneJsonObject;
    }

    /**
     * 判断str为空返回s
     */
    public static String emptyAs(String str, String s) {
        return isEmpty(str) ? s : str;
    }

    /**
     * 是否string以suffix为后缀（忽略大小写）
     */
    public static boolean endsWithIgnoreCases(String string, String suffix) {
        // If the suffix is longer than the string, suffixStart is negative and regionMatches
        // returns false instead of throwing. Example: "Photo.PNG" with ".png" compares from offset
        // 5 and matches.
        int suffixStart = string.length() - suffix.length();
        return string.regionMatches(true, suffixStart, suffix, 0, suffix.length());
    }

    /**
     * 对象相等性判断
     */
    public static boolean equals(Object a, Object b) {
        // Null-safe: two nulls are equal, and a null a with non-null b is unequal without calling
        // equals.
        return a == b || (a != null && a.equals(b));
    }

    public static boolean floatsEqual(float x, float y) {
        // NaN never equals itself under ==, so two NaNs are treated as equal here and NaN against
        // a number as unequal.
        if (Float.isNaN(x) || Float.isNaN(y)) {
            return Float.isNaN(x) && Float.isNaN(y);
        }
        // An absolute tolerance of 1e-5 absorbs rounding, so 0.1f + 0.2f compares equal to 0.3f.
        return Math.abs(y - x) < EPSILON;
    }

    public static long getAppInstallTime() {
        // The check and store are not synchronized, so two threads may both compute the value, but
        // they write the same result.
        if (sAppCurrentInstallTime == null) {
            PackageInfo packageInfo;
            long installTime = 0;
            final String packageName = getApplication().getPackageName();
            try {
                packageInfo = getApplication().getPackageManager().getPackageInfo(packageName, 0);
                // lastUpdateTime, not firstInstallTime, is used, so the value moves forward with
                // each app update; that is what isUpdateInstalled relies on.
                installTime = packageInfo.lastUpdateTime;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A failed lookup is cached as 0, so later calls never retry.
            sAppCurrentInstallTime = installTime;
        }
        return sAppCurrentInstallTime;
    }

    public static Context getApplication() {
        return VLEnvironment.getApplicationContext();
    }

    public static boolean getBoolean(String key) {
        return getSharedPreferences().getBoolean(key, false);
    }

    public static float getDensity() {
        // Reads the density once and reuses it; a later change to the display metrics is not
        // picked up.
        if (sDensity < 0) {
            sDensity = getApplication().getResources().getDisplayMetrics().density;
        }
        return sDensity;
    }

    private static SharedPreferences.Editor getEdit() {
        return getSharedPreferences().edit();
    }

    public static long getLong(String key) {
        return getSharedPreferences().getLong(key, 0);
    }

    public static String getObjectIdentity(Object obj) {
        if (obj == null) {
            return null;
        }
        // Prints the identity hash in decimal, so it differs from the hex form of Object.toString
        // and stays stable even if hashCode is overridden.
        return obj.getClass().getSimpleName() + "@" + System.identityHashCode(obj);
    }

    public static float getRPXDensity() {
        if (sRPXDensity < 0) {
            // The short edge is used so the scale is the same in portrait and landscape.
            DisplayMetrics metrics = getApplication().getResources().getDisplayMetrics();
            int shortEdge = Math.min(metrics.widthPixels, metrics.heightPixels);
            // Example: a 1080 x 2340 pixel screen gives 1080 / 375 = 2.88 pixels per design unit.
            sRPXDensity = shortEdge / VN_SCREEN_PIXELS_BENCHMARK;
        }
        return sRPXDensity;
    }

    public static Resources getResources() {
        return getApplication().getResources();
    }

    public static SharedPreferences getSharedPreferences() {
        // Lazily created and not synchronized; concurrent first calls may each fetch the default
        // preferences, which the platform returns for the same file.
        if (sSharedPreferences == null) {
            sSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplication());
        }
        return sSharedPreferences;
    }

    public static String getString(String key) {
        return getSharedPreferences().getString(key, "");
    }

    public static boolean isApplicationForeground() {
        ActivityManager am = (ActivityManager) getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null)
            return false;
        // Only a process whose name equals the package name is checked, so the app's other named
        // processes never count.
        List<ActivityManager.RunningAppProcessInfo> infos = am.getRunningAppProcesses();
        if (infos == null)
            return false;
        for (ActivityManager.RunningAppProcessInfo info : infos) {
            if (info.processName.equals(getApplication().getPackageName())) {
                // Both foreground and visible importance count as in front, so an app partly
                // covered by a dialog still returns true.
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        || info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
            }
        }
        return false;
    }

    public static boolean isDebug() {
        if (isDebug == null) {
            Context context = getApplication();
            // With no context yet, false is cached for good, so a later call after the context is
            // set still returns false.
            if (context == null) {
                isDebug = false;
            } else {
                final ApplicationInfo appInfo = context.getApplicationInfo();
                isDebug = appInfo != null && ((appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
            }
        }
        return isDebug;
    }

    public static boolean isEmptyString(String str) {
        return str == null || str.isEmpty();
    }

    public static boolean isFloatValue(String str) {
        if (isEmpty(str)) {
            return false;
        }

        // Accepts only digits with at most one '.', and no sign.
        int length = str.length();
        int dotIndex = -1;
        for (int i = 0; i < length; i++) {
            char aChar = str.charAt(i);
            if (Character.isDigit(aChar)) {
                continue;
            }
            if (aChar == '.' && dotIndex == -1) {
                dotIndex = i;
                continue;
            }
            return false;
        }

        // Example traces: "12.5" and "5." are accepted, while ".5" is rejected because its dot
        // sits at index 0.
        if (dotIndex == -1 || (dotIndex > 0 && dotIndex <= length - 1)) {
            return true;
        }

        return false;
    }

    public static boolean isHtml(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        int pos = 0;
        // Scans each "<...>" pair from left to right; as soon as one yields a tag name that passes
        // the tag check, the text counts as HTML.
        while (pos < text.length()) {
            int pos1 = text.indexOf('<', pos);
            if (pos1 < 0) {
                break;
            }
            int pos2 = text.indexOf('>', pos1 + 1);
            // A '<' with no later '>' ends the scan with false, even if an earlier pair existed
            // but gave no tag.
            if (pos2 < 0) {
                return false;
            }
            String tag = null;
            if (pos2 > pos1 + 1) {
                // A trailing '/' as in "<br/>" is dropped before the name is taken, and "</>"
                // gives no tag at all.
                if (text.charAt(pos2 - 1) == '/') {
                    if (pos2 - 1 > pos1 + 1) {
                        tag = text.substring(pos1 + 1, pos2 - 1);
                    }
                } else {
                    tag = text.substring(pos1 + 1, pos2);
                }
            }
            if (tag != null) {
                tag = tag.trim();
                int spaceIndex = tag.indexOf(' ');
                // Attributes after the first space are cut off, so "<font color=red>" yields
                // "font".
                if (spaceIndex > 0) {
                    tag = tag.substring(0, spaceIndex);
                }
                if (isValidHtmlTagForTextView(tag)) {
                    return true;
                }
            }
            // Scanning resumes after the current '>', so each '>' is used by at most one pair.
            pos = pos2 + 1;
        }
        return false;
    }

    /**
     * 判断当前线程是否为主线程。
     */
    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static boolean isNumber(String str) {
        if (isEmpty(str)) {
            return false;
        }
        char first = str.charAt(0);
        // One leading sign is skipped; after it, only digits and at most one '.' are allowed, so
        // "+1.5" passes and "1.2.3" fails.
        int start = first == '-' || first == '+' ? 1 : 0;
        int sz = str.length();
        boolean point = false;
        for (int i = start; i < sz; i++) {
            char cc = str.charAt(i);
            if (cc == '.') {
                if (point) {
                    return false;
                }
                point = true;
            } else {
                if (cc < '0' || cc > '9') {
                    return false;
                }
            }

        }
        return true;
    }

    public static boolean isUpdateInstalled() {
        if (sIsUpdateInstalled == null) {
            // Double-checked locking: the outer check skips the lock once the result is published,
            // and the inner check stops a second thread from redoing the comparison and write.
            synchronized (Utils.class) {
                if (sIsUpdateInstalled == null) {
                    // A missing key reads as 0, so on the first run any positive install time
                    // counts as an update.
                    long lastInstallTime = getLong(LAST_INSTALL_TIME);
                    long appInstallTime = getAppInstallTime();
                    sIsUpdateInstalled = lastInstallTime < appInstallTime;
                    if (sIsUpdateInstalled) {
                        // Storing the new time makes the next process start report false until the
                        // package's lastUpdateTime moves again; within this process the cached
                        // true stays.
                        putLong(LAST_INSTALL_TIME, appInstallTime);
                    }
                }
            }
        }
        return sIsUpdateInstalled;
    }

    private static boolean isValidHtmlTagForTextView(String tag) {
        // Returns true for every tag, so isHtml reports HTML for any non-empty text between '<'
        // and '>'.
        return true;
    }

    /**
     * 如果obj不为null返回obj，否则返回defaultValue
     */
    public static <T> T notNullWithDefaultValue(T obj, T defaultValue) {
        if (obj == null) {
            return defaultValue;
        }
        return obj;
    }

    /**
     * 判断arg1为空返回arg2
     */
    public static <T> T nullAs(T arg1, T arg2) {
        return arg1 == null ? arg2 : arg1;
    }

    public static float optFloat(Object obj) {
        float ret = 0;
        if (obj instanceof Number) {
            ret = ((Number) obj).floatValue();
        } else if (obj instanceof String) {
            String string = (String) obj;
            try {
                // Text that Float.parseFloat rejects gives 0 without any log, unlike optInt and
                // optLong, which print the failure.
                ret = Float.parseFloat(string);
            } catch (NumberFormatException ignored) {
            }
        }
        return ret;
    }

    public static int packageVersion(Context context) {
        PackageManager pm = context.getPackageManager();
        int v = 0;
        try {
            final PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            // A missing package leaves the result at 0.
            v = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return v;
    }

    public static void printStack(final String tag) {
        // Stack frames are only logged when VLLogger's level is 1 or lower; each frame is sent as
        // a separate error-level line under the given tag.
        if (VLLogger.VL_LOG_LEVEL <= 1) {
            final StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            for (StackTraceElement stackTraceElement : stackTrace) {
                VLLogger.e(tag, stackTraceElement.toString());
            }
        }
    }

    public static void putBoolean(String key, boolean b) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a read right after this returns the new value.
        getEdit().putBoolean(key, b).apply();
    }

    public static void putLong(String key, long l) {
        getEdit().putLong(key, l).apply();
    }

    public static void putString(String key, String s) {
        getEdit().putString(key, s).apply();
    }

    public static boolean startsWithIgnoreCases(String string, String prefix) {
        // A prefix longer than the string makes regionMatches return false, so no length check is
        // needed.
        return string.regionMatches(true, 0, prefix, 0, prefix.length());
    }

    public static int toInteger(float f) {
        // Adds 0.5 then truncates toward zero: 2.4 gives 2 and 2.5 gives 3, while for negatives
        // -2.5 becomes -2.0 and gives -2.
        return (int) (f + 0.5f);
    }
}
