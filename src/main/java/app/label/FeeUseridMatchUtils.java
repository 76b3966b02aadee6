/*
 * Decides whether the current user falls into configured groups, reading values from
 * ConfigManager2. Three forms are supported: a plain last-digit string, a regex over the full
 * decimal user id where "#" stands for "|", and a JSON array mapping such regexes to result
 * values. matchesUserIdKey looks the regex up by name in the vipUserIdMatchConfig object, and
 * matchesUuid applies the regex form to the uuid string from FeeLormeTecModeManager. Each method
 * first defers to SwordProxy when SwordSwitches.switches4 is set and the proxy reports support.
 */
package app.label;

import android.text.TextUtils;
import android.util.Log;

import app.braleren.FeeLormeTecModeManager;
import app.realtime.ConfigManager2;
import app.user.CommonEnvManager;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.statistics.constant.VipConfigKeys;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import ixvezo.Logger2;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeeUseridMatchUtils {
    public static boolean matchesLastDigitConfig(ConfigKey configKey) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(configKey, null, 365566142238242L);
            if (proxy.isSupported) {
                return (Boolean) proxy.result;
            }
        }
        // Logged-out users are treated as digit "0"; the check is a plain substring test, so
        // config "024" accepts user ids ending in 0, 2 or 4.
        String valueOf = CommonEnvManager.isLoggedIn() ? String.valueOf(CommonEnvManager.getUserId() % 10) : "0";
        String configValue = ConfigManager2.getInstance().getConfigValue(configKey);
        if (!TextUtils.isEmpty(configValue)) {
            return configValue.contains(valueOf);
        }
        return false;
    }

    public static boolean userIdMatchV2(ConfigKey configKey, boolean z2) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy2Arg(configKey, z2, null, 365574732172836L);
            if (proxy.isSupported) {
                return (Boolean) proxy.result;
            }
        }
        String configValue = ConfigManager2.getInstance().getConfigValue(configKey);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("FeeUseridMatchUtilsLog", "userIdMatchV2 key:" + configKey.value);
        }
        // Falls back to z2 when the value is empty or is not a valid regex.
        return matchesUserIdRegex(configValue, z2);
    }

    public static boolean matchesUserIdRegex(String str, boolean z2) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy2Arg(str, z2, null, 365579027140133L);
            if (proxy.isSupported) {
                return (Boolean) proxy.result;
            }
        }
        boolean matches;
        if (!TextUtils.isEmpty(str)) {
            try {
                // Replacing "#" turns "1#2.*" into "1|2.*". Because matches() needs the whole id
                // to match, this accepts exactly "1" or any id starting with "2".
                str = str.replace("#", "|");
                // Uses the raw user id regardless of login state, unlike the last-digit checks.
                matches = String.valueOf(CommonEnvManager.getUserId()).matches(str);
            } catch (Exception e10) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("FeeUseridMatchUtilsLog", "userIdMatchV2 e:" + Log.getStackTraceString(e10));
                }
                // A malformed pattern throws PatternSyntaxException, which is caught here, and the
                // caller's default becomes the result.
                matches = z2;
            }
        } else {
            matches = z2;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("FeeUseridMatchUtilsLog", "userIdMatchV2 config:" + str + ",userID:" + CommonEnvManager.getUserId() + ",result:" + matches + ",defaultVaule:" + z2);
        }
        return matches;
    }

    public static String getMatchedValue(ConfigKey configKey) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(configKey, null, 365587617074727L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        String configValue = ConfigManager2.getInstance().getConfigValue(configKey);
        if (!TextUtils.isEmpty(configValue)) {
            try {
                JSONArray jSONArray = new JSONArray(configValue);
                int length = jSONArray.length();
                for (int i10 = 0; i10 < length; i10++) {
                    // Entries are tried in order and the first whose "m" matches wins. An element
                    // that is not an object makes this null, throws on the next line, and ends the
                    // scan with "" after logging.
                    JSONObject optJSONObject = jSONArray.optJSONObject(i10);
                    String optString = optJSONObject.optString("m");
                    if (!TextUtils.isEmpty(optString)) {
                        if (String.valueOf(CommonEnvManager.getUserId()).matches(optString.replace("#", "|"))) {
                            // A matched entry without "v" returns "", the same as no match.
                            return optJSONObject.optString("v");
                        }
                    }
                }
            } catch (Exception e10) {
                DebugLog.logInfoWithStack("FeeUseridMatchUtilsLog", "userIdMatchV3 config:" + configValue + ",userID:" + CommonEnvManager.getUserId());
            }
        }
        // Returned when the value is empty, cannot be parsed, or no pattern matched.
        return "";
    }

    public static boolean matchesUserIdKey(String str) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(str, null, 365591912042528L);
            if (proxy.isSupported) {
                return (Boolean) proxy.result;
            }
        }
        String configValue = ConfigManager2.getInstance().getConfigValue(VipConfigKeys.vipUserIdMatchConfig);
        if (!TextUtils.isEmpty(configValue)) {
            try {
                JSONObject jSONObject = new JSONObject(configValue);
                // A missing key, an invalid object or an invalid pattern all give false, because
                // the default passed along is false.
                if (jSONObject.has(str)) {
                    return matchesUserIdRegex(jSONObject.optString(str), false);
                }
            } catch (Exception e10) {
                DebugLog.logErrorPair("FeeUseridMatchUtilsLog", "userIdMatchV4 error config:" + configValue + ",userID:" + CommonEnvManager.getUserId());
            }
        }
        return false;
    }

    public static boolean matchesUuid(ConfigKey configKey) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(configKey, null, 365570437205539L);
            if (proxy.isSupported) {
                return (Boolean) proxy.result;
            }
        }
        String uuidStr = FeeLormeTecModeManager.getUuidStr();
        String configValue = ConfigManager2.getInstance().getConfigValue(configKey);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("FeeUseridMatchUtilsLog", "uuidMatch key:" + configKey.value + ",userIdStr:" + uuidStr + ",match:" + configValue);
        }
        try {
            if (!TextUtils.isEmpty(configValue)) {
                // Only reached for a non-empty value; an exception from a bad pattern is logged,
                // and the method returns false.
                return uuidStr.matches(configValue.replace("#", "|"));
            }
        } catch (Exception e10) {
            Logger2.logForce("FeeUseridMatchUtilsLog", "uuidMatch key:" + configKey.value + ",e:" + Log.getStackTraceString(e10));
        }
        return false;
    }
}
