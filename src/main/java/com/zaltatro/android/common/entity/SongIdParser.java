/*
 * Static helpers that split an id string on "_" and read fields by position: index 1 as a numeric
 * type, index 2 as a long compared with the current user id, and index 3 only when there are
 * exactly five fields. Every method except isVersionedGlobalId first offers the call to
 * SwordProxy, passing null as the receiver because the methods are static. On empty, short or
 * unparseable input the methods fall back to fixed values: false, -1 or 0, depending on the
 * method.
 */
package com.zaltatro.android.common.entity;

import android.text.TextUtils;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.StringUtils2;
import app.user.CommonEnvManager;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 解析以 "_" 分隔的 ID 字符串
 */
public class SongIdParser {

    /**
     * id 为空或被 StringUtils2.isInvalid 判定时返回 true
     */
    public static boolean isEmptyOrFlagged(String id) {
        if (SwordSwitches.switches3 != null) {
            // If the proxy handles the call, its boxed result is returned and none of the checks
            // below run.
            SwordProxyResult result = SwordProxy.proxy1Arg(id, null,
                    284558764397085L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // The empty check runs first, so null and "" return true without reaching
        // StringUtils2.isInvalid.
        if (TextUtils.isEmpty(id)) {
            return true;
        }
        if (StringUtils2.isInvalid(id)) {
            return true;
        }
        return false;
    }

    public static boolean isDefaultId(String id) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(id, null,
                    284563059364382L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // For "a_1_12345" the third field 12345 is compared with CommonEnvManager.getUserId(). A
        // missing or unparseable third field yields 0, so such ids match only when the user id is
        // 0.
        return parseThirdLongField(id) == CommonEnvManager.getUserId();
    }

    public static boolean isType2(String listId) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(listId, null,
                    284550174462491L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (TextUtils.isEmpty(listId)) {
            return false;
        }
        // String.split drops trailing empty strings, so "a_" yields a single element and returns
        // false here.
        String[] arrStrings = listId.split("_");
        if (arrStrings.length < 2) {
            return false;
        }
        // This is a literal string match, so "a_2_x" is true but "a_02" is false, even though
        // parseSecondIntField would read "02" as 2.
        if (TextUtils.equals("2", arrStrings[1])) {
            return true;
        }

        return false;
    }

    public static int parseSecondIntField(String listId) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(listId, null,
                    284541584527897L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (TextUtils.isEmpty(listId)) {
            return -1;
        }
        String[] arrStrings = listId.split("_");
        if (arrStrings.length < 2) {
            return -1;
        }
        try {
            // For "x_7_9" this returns 7, and for "x_abc" parseInt throws and the method falls
            // through to -1.
            return Integer.parseInt(arrStrings[1]);
        } catch (NumberFormatException e) {
            // Parse failures here go to DebugLog.reportException, while the other parsers in this
            // class only print the stack trace.
            DebugLog.reportException(e);
        }

        return -1;
    }

    public static long parseThirdLongField(String id) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(id, null,
                    284554469429788L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        if (TextUtils.isEmpty(id)) {
            return 0;
        }
        String[] arrStrings = id.split("_");
        if (arrStrings.length < 3) {
            return 0;
        }
        try {
            // For "a_b_900" this returns 900. Long.parseLong accepts a leading sign, so "a_b_-5"
            // returns -5.
            return Long.parseLong(arrStrings[2]);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 0;
    }


    /**
     * 仅当 id 恰好分为 5 段时，解析第四段（下标 3）为 int
     */
    public static int parseFourthIntField(String listId) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(listId, null,
                    284571649299480L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (TextUtils.isEmpty(listId)) {
            return 0;
        }
        String[] arrStrings = listId.split("_");
        // Any count other than five, such as four or six fields, returns 0 without parsing. For
        // example, "a_b_c_42_e" yields 42.
        if (arrStrings.length == 5) {
            try {
                return Integer.parseInt(arrStrings[3]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return 0;
    }

    public static boolean isType6(String listId) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(listId, null,
                    284580239234074L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (TextUtils.isEmpty(listId)) {
            return false;
        }
        String[] arrStrings = listId.split("_");
        if (arrStrings.length == 5) {
            try {
                // parseInt accepts leading zeros, so "u_06_1_2_3" also counts as type 6, while a
                // non-numeric second field is caught and gives false.
                if (Integer.parseInt(arrStrings[1]) == 6) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public static boolean isType100(String listId) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(listId, null,
                    284575944266777L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (TextUtils.isEmpty(listId)) {
            return false;
        }
        String[] arrStrings = listId.split("_");
        if (arrStrings.length == 5) {
            try {
                // This is the same five-field rule as isType6: "u_100_1_2_3" is true, and
                // "u_100_1_2" (four fields) is false.
                if (Integer.parseInt(arrStrings[1]) == 100) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * An id of exactly five "_" fields carries a trailing version field after the creator user id
     * and list id (the same five-field rule as parseFourthIntField).
     */
    public static boolean isVersionedGlobalId(String id) {
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        // Because split drops trailing empty strings, "a_b_c_d_" counts as four fields and is
        // rejected. This method makes no proxy check.
        return id.split("_").length == 5;
    }
}
