/*
 * Reads, checks and caches a per-user authorization string whose second colon-separated part is an
 * expire time. getUserAuthorization returns the value cached in CommonEnvManager and, when that is
 * null and the user is logged in, calls initUserAuthorization, which loads the stored value from
 * SettingPrefs and caches it, or an empty string if it is malformed, expired or missing. A null
 * cache means "not loaded yet", while an empty string means "loaded, none held".
 * refreshUserAuthorization clears the stored value and then resets the cache to null so that the
 * next read reloads it. Each method first offers its call to SwordProxy and, when the proxy
 * reports support, returns the proxy's result instead of running its own body.
 */
package app.braleren;

import android.text.TextUtils;
import android.util.Log;

import app.user.CommonEnvManager;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.CmtUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.setting.operator.SettingPrefs;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import ixvezo.Logger2;

public class ObleVelAuthUtils {
    // The authorization is stored as two colon-separated parts, the second being the expire time.
    public static boolean isValidAuthorizationParts(String[] result) {
        // When switches are present and the proxy reports the call as supported, the proxy's boxed
        // result is returned and the checks below are skipped; the same pattern opens every method
        // in this class.
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(result, null, 384567077838882L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // Exactly two non-empty parts are required. For example, "a:b:c" splits into three parts
        // and ":b" has an empty first part, so both fail. "a:" splits to just ["a"] because
        // String.split drops trailing empty strings.
        return result != null && result.length == 2 && !TextUtils.isEmpty(result[0]) && !TextUtils.isEmpty(result[1]);
    }

    public static boolean isUserAuthorizationValid(String userAuthorization) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(userAuthorization, null, 384562782871585L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        if (!TextUtils.isEmpty(userAuthorization)) {
            try {
                String[] result = userAuthorization.split(":");
                if (isValidAuthorizationParts(result)) {
                    // The debug log below shows the time left as failTime minus the server time
                    // divided by 1000, so the value is logged against server seconds.
                    long failTime = CmtUtils.parseLong(result[1]);
                    if (FeeLormeTecModeManager.isWithinTimeLimit(failTime, 0)) {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logInfoWithStack("ObleVelUserAuthorizationUtils", "userAuthorizationValid  time:" + (failTime - (SystemUtils.getServerTime() / 1000)));
                        }
                        return true;
                    } else {
                        // The expired case is logged through Logger2.logForce whatever the debug
                        // flag, and then falls through to return false.
                        Logger2.logForce("ObleVelUserAuthorizationUtils", "checkUserAuthorizationValid overdue expireTime:" + failTime + " " + DebugLog.currentStackTrace());
                    }
                }
            } catch (Exception e) {
                if (DebugLog.anyLogEnabled) {
                    StringBuilder base = new StringBuilder().append("userAuthorizationValid  userAuthorization:").append(userAuthorization).append("--fail:");
                    DebugLog.logInfoWithStack("ObleVelUserAuthorizationUtils", base.append(Log.getStackTraceString(e)).toString());
                }
            }
        }
        return false;
    }

    public static void refreshUserAuthorization() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(null, 384579962740773L).isSupported) {
            return;
        }
        // The stored value is cleared before the cache is set back to null, so the reload that a
        // later getUserAuthorization triggers finds nothing in the preferences.
        SettingPrefs.getInstance().setObleVelUserAuthorization("", CommonEnvManager.getUserId());
        resetUserAuthorization();
    }

    public static String getUserAuthorization() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 384575667773476L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        String userAuthorization = CommonEnvManager.getCachedUserAuthorization();
        // Only null starts a load. A cached empty string is returned as is, without touching the
        // preferences again.
        if (userAuthorization == null) {
            if (CommonEnvManager.isLogin()) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("ObleVelUserAuthorizationUtils", "userAuthorization is null, start init");
                }
                userAuthorization = initUserAuthorization();
            } else if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("ObleVelUserAuthorizationUtils", "get userAuthorization fail, no login");
            }
        }
        // This is null when nothing was cached and the user is not logged in.
        return userAuthorization;
    }

    public static long getAuthorizationExpireTime(String userAuthorization) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(userAuthorization, null, 384558487904288L);
            if (proxyResult.isSupported) {
                return ((Long) proxyResult.result).longValue();
            }
        }
        // Validity includes the expiry check, so a well-formed but expired value also yields -1,
        // just like a malformed or empty one.
        if (!isUserAuthorizationValid(userAuthorization)) {
            return -1;
        }
        try {
            String[] result = userAuthorization.split(":");
            if (isValidAuthorizationParts(result)) {
                return CmtUtils.parseLong(result[1]);
            }
            return -1;
        } catch (Exception e) {
            return -1;
        }
    }

    private static String initUserAuthorization() {
        String userAuthorization;
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 384571372806179L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // This stays empty when the preferences hold nothing, and that empty string is what gets
        // cached.
        String userAuthorization2 = "";
        String auth = SettingPrefs.getInstance().getObleVelUserAuthorization();
        if (!TextUtils.isEmpty(auth)) {
            userAuthorization = auth;
            try {
                String[] parts = auth.split(":");
                if (!isValidAuthorizationParts(parts)) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logInfoWithStack("ObleVelUserAuthorizationUtils", "initUserAuthorization auth invalid");
                    }
                    userAuthorization = "";
                } else if (FeeLormeTecModeManager.isObleVelValid(CmtUtils.parseLong(parts[1]))) {
                    userAuthorization = auth;
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logInfoWithStack("ObleVelUserAuthorizationUtils", "initUserAuthorization success");
                    }
                } else {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logInfoWithStack("ObleVelUserAuthorizationUtils", "initUserAuthorization userAuthorization expired");
                    }
                    userAuthorization = "";
                }
            } catch (Exception e) {
                userAuthorization = "";
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("ObleVelUserAuthorizationUtils", "initUserAuthorization fail:" + Log.getStackTraceString(e));
                }
            }
            userAuthorization2 = userAuthorization;
        }
        if (TextUtils.isEmpty(userAuthorization2) && DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("ObleVelUserAuthorizationUtils", "initUserAuthorization is empty");
        }
        // An empty result is cached too, so later reads return it without reloading until
        // resetUserAuthorization sets the cache back to null.
        CommonEnvManager.setCachedUserAuthorization(userAuthorization2);
        return userAuthorization2;
    }

    public static void resetUserAuthorization() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(null, 384584257708070L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("ObleVelUserAuthorizationUtils", "resetUserAuthorization");
        }
        // Null rather than empty is what makes the next getUserAuthorization call
        // initUserAuthorization again.
        CommonEnvManager.setCachedUserAuthorization(null);
    }
}
