/*
 * Static string helpers: Unicode escaping, an MD5 digest, a cached app version code, map-to-JSON
 * conversion, Chinese character detection and a display width count. The methods are independent
 * of each other, except that escapeUnicode calls containsChinese to decide whether to escape at
 * all. Only getVersionCode keeps state, a static cache of the first positive version code it
 * finds.
 */
package app.account3;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.gson.Gson;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.Md5Hasher;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class StringUtil {
    /**
     * 汉字转unicode
     */
    public static String escapeUnicode(String s) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(s, null, 440272802961964L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Escapes every character, not only Chinese ones, and only when at least one counts as
        // Chinese; otherwise the input is returned unchanged. Each hex code is padded to four
        // digits, so "a中" becomes the escapes for 0061 and 4e2d. Null input throws from
        // containsChinese.
        if (containsChinese(s)) {
            String output = "";
            for (int i = 0; i < s.length(); i++) {
                String unicode = Integer.toHexString(s.charAt(i));
                if (unicode.length() == 3) {
                    unicode = "0" + unicode;
                } else if (unicode.length() == 2) {
                    unicode = "00" + unicode;
                } else if (unicode.length() == 1) {
                    unicode = "000" + unicode;
                }
                output += "\\u" + unicode;
            }
            return output;
        }
        return s;
    }

    public static String computeDigest(long timestamp, String s2,
                                       int i, String s3) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy4Arg(timestamp, s2, i, s3, null, 440259918060073L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // The parts are joined in the order timestamp, s2, i, s3 with no separator, so 1000, "ab",
        // 5, "cd" hashes "1000ab5cd". A null string part becomes the text null, and the digest is
        // lowercased.
        String s = String.valueOf(timestamp) + s2 + String.valueOf(i) + s3;
        String result = new Md5Hasher().hash(s).toLowerCase();
        return result;
    }

    /**
     * Shared by all callers; it stays -1 until a lookup succeeds with a positive code.
     */
    private static int cachedVersionCode = -1;

    public static int getVersionCode(Context paramContext) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(paramContext, null, 440264213027370L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // The debug override is checked before the cache, so it wins even after a real code was
        // cached.
        if (DebugLog.getReportLogEnabled() && DefaultPrefs.getInstance().isDebugVersionCodeEnabled()) {
            return SystemUtils.getDebugVersionCode();
        }
        // Zero or negative codes are never cached, so they are looked up again on the next call.
        if (cachedVersionCode > 0) {
            return cachedVersionCode;
        }
        PackageManager pm = paramContext.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(paramContext.getPackageName(), 0);
            cachedVersionCode = pi.versionCode;
            return pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package falls through to return 0, while any other runtime error returns
            // -1.
            DebugLog.reportException(e);
        } catch (RuntimeException e) {
            DebugLog.reportException(e);
            return -1;
        }
        return 0;
    }

    /**
     * hash map转json
     */
    @Deprecated
    public static String toJsonManually(HashMap params) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(params, null, 440298572766250L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // Null or empty maps give an empty string, not {}.
        if (params == null || params.size() == 0) {
            return "";
        }
        Iterator iterator = params.entrySet().iterator();
        String result = "{";
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            result += "\"" + entry.getKey() + "\":";

            // Integer and Long values are written bare; anything else, including booleans and
            // doubles, is written in quotes using its string form. Keys are always quoted, so a
            // map of a=1 and b=x gives {"a":1,"b":"x"}, in the map's iteration order.
            if (entry.getValue() instanceof Integer || entry.getValue() instanceof Long) {
                result += entry.getValue() + ",";
            } else {
                result += "\"" + entry.getValue() + "\",";
            }
        }
        // Drops the comma left after the last entry; the map is non-empty at this point, so that
        // comma always exists.
        result = result.substring(0, result.lastIndexOf(","));
        result += "}";
        return result;
    }

    /**
     * hash map转json
     */
    public static String toJsonWithGson(HashMap params) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(params, null, 440302867733547L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Gson applies its own escaping and number formatting, so the output can differ from
        // toJsonManually; an empty map, for example, gives {}.
        Gson gson = new Gson();
        return gson.toJson(params);
    }

    /**
     * 是否有汉字
     */
    public static boolean containsChinese(String str) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(str, null, 440285687863855L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // A char is at most 0xFFFF, so the upper bound never rejects one, and any code unit at or
        // above 0x4E00 returns true. Null input throws NullPointerException.
        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int value = (int) chars[i];
            if (value >= 0x4e00 && value <= 171941) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否有汉字
     */
    public static boolean containsChineseXor(String str, int key) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(str, key, null, 440289982831656L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // Each char is XORed with key before the same range test, so 0x0E00 with key 0x4000
            // gives 0x4E00 and returns true. Here the result is an int and can exceed the upper
            // bound.
            int value = chars[i] ^ key;
            if (value >= 0x4e00 && value <= 171941) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获得字符串的实际显示长度
     */
    public static double getDisplayWidth(String str) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(str, null, 440294277798953L);
            if (result.isSupported) {
                return (Double) result.result;
            }
        }
        double width = 0D;
        for (int i = 0; i < str.length(); ++i) {
            // The count works per UTF-16 code unit: "ab中" gives 4.0, and a character outside the
            // basic plane adds 2, one for each half of its surrogate pair.
            String targetStr = str.substring(i, i + 1);
            // 中文占两个宽度，其他字符占一个宽度
            if (targetStr.matches("[\u4E00-\u9FA5]")) {
                width = width + 2D;
            } else {
                width++;
            }
        }
        // The sum is always a whole number, so ceil leaves it unchanged.
        return Math.ceil(width);
    }
}
