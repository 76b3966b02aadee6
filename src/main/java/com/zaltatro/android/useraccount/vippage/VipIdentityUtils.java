/*
 * Answers whether VIP features apply to the current user by combining remote config from
 * ConfigManager2, user-ID matching in FeeUseridMatchUtils, an A/B test and debug flags. Several
 * answers are computed on first use and memoized in static Boolean or Integer fields, where null
 * means not yet computed, filled under a lock; others are re-read from config on every call.
 * getVipIdentityType builds on isAllowSSvipConfig, and isVipMode on getVipIdentityType.
 */
package com.zaltatro.android.useraccount.vippage;

import android.os.Build;
import android.text.TextUtils;

import com.zaltatro.android.app.abtest.TmeABTestEntity;
import com.zaltatro.android.app.abtest.TmeABTestManager;
import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.realtime.ConfigManager2;
import app.user.CommonEnvManager;
import app.label.FeeUseridMatchUtils;
import app.logging.Logger2;

import org.json.JSONArray;
import org.json.JSONObject;

public class VipIdentityUtils {
    /**
     * Monitor for the caches of isAllowSSvip, isVipSwitchEnabled, isVipPayEnabled and
     * isPrepayAbTestEnabled; the other caches lock on a class object instead.
     */
    private static final byte[] lock = new byte[0];
    private static Boolean prepayAbTestEnabled;
    private static Boolean vipPayEnabled;
    private static Boolean vipSwitchEnabled;
    /**
     * Memoized result of isAllowSSvip.
     */
    private static Boolean vipPromptEnabled;
    /**
     * Memoized config value for isAllowSSvipConfig.
     */
    private static Boolean isVipPromptEnabled;
    private static Integer identityType;
    private static Boolean allowSetUaTraceId;


    public static boolean isAllowSSvip(){
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 276771988573720L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // The debug flag returns true without touching the cache, so the cached value is used only
        // when the flag is off.
        if (DebugLog.flag8Enabled) {
            return true;
        }
        if (vipPromptEnabled == null) {
            synchronized (lock) {
                if (vipPromptEnabled == null) vipPromptEnabled = FeeUseridMatchUtils.userIdMatchV2(KGConfigKeys.ALLOW_SSVIP, false);
            }
        }
        return vipPromptEnabled;
    }

    public static boolean isAllowSSvipConfig() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 276754808704028L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        if (DebugLog.anyLogEnabled && DebugLog.getFileLogEnabled()) {
            return true;
        }
        // These early returns are checked on every call and not memoized; only the ConfigManager2
        // value is cached and logged when first computed.
        if (CommonEnvManager.isUnicomVipLevel()) {
            return true;
        }
        if (isVipPromptEnabled == null) {
            // Locks on the VipPrivilegeChecker class object, shared with getVipIdentityType but
            // not with the byte-array lock.
            synchronized (VipPrivilegeChecker.class) {
                if (isVipPromptEnabled == null) {
                    isVipPromptEnabled = ConfigManager2.getInstance().isEnabled(CommonConfigKeys.ALLOW_SSVIP_CONFIG);
                    Logger2.logForce("VipIdentityCheckUtilsLog", "allowSSvip:" + isVipPromptEnabled);
                }
            }
        }
        return isVipPromptEnabled;
    }

    public static boolean isAllowSetUaTraceId(){
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 276832118116382L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        if(allowSetUaTraceId==null){
            synchronized (VipIdentityUtils.class){
                // Memoizes the ALLOW_SET_UA_TRACE_ID user match under this class's own monitor and
                // logs the value.
                allowSetUaTraceId = FeeUseridMatchUtils.userIdMatchV2(KGConfigKeysBase.ALLOW_SET_UA_TRACE_ID, false);
                Logger2.logForce("VipConfigUtils","allowSetUaTraceId:"+allowSetUaTraceId);
            }
        }
        return allowSetUaTraceId;
    }

    public static boolean isVipSwitchEnabled() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 276776283541017L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        if (DebugLog.flag8Enabled) {
            return true;
        }
        if (vipSwitchEnabled == null) {
            synchronized (lock) {
                if (vipSwitchEnabled == null) vipSwitchEnabled = FeeUseridMatchUtils.userIdMatchV2(KGConfigKeys.VIP_SWITCH, false);
            }
        }
        return vipSwitchEnabled;
    }

    private static boolean isSdkVersionSupported() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 276797758377502L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        boolean result = false;
        // The policy is a JSON object with min, max and list; a missing max defaults to -1, which
        // makes the range test fail.
        String policy = ConfigManager2.getInstance().getString(KGConfigKeys.VIP_PAY_SDK_POLICY);
        try {
            JSONObject json = new JSONObject(policy);
            int minLevel = json.optInt("min", -1);
            int maxLevel = json.optInt("max", -1);
            int target = Build.VERSION.SDK_INT;
            // Example: min 21, max 28, list [30] accepts SDK 24 by range and 30 by list but
            // rejects 29; an unparsable policy lands in the catch and yields false.
            result = target >= minLevel && target <= maxLevel;
            if (result) {
                return true;
            }
            JSONArray array = json.optJSONArray("list");
            if (array != null) {
                int len = array.length();
                for (int i = 0; i < len; i++) {
                    int level = array.optInt(i, -1);
                    if (level == target) {
                        result = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {
        }
        return result;
    }

    public static boolean isVipPayEnabled() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 276789168442908L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        if (vipPayEnabled == null) {
            synchronized (lock) {
                // Both the user match and the SDK policy must pass; the policy is read only when
                // the match succeeds, and the combined result then stays cached.
                if (vipPayEnabled == null) vipPayEnabled = FeeUseridMatchUtils.userIdMatchV2(KGConfigKeys.VIP_PAY, false) && isSdkVersionSupported();
            }
        }
        return vipPayEnabled;
    }

    public static boolean isPrepayAbTestEnabled() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 276793463410205L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        if (prepayAbTestEnabled == null) {
            synchronized (lock) {
                if (prepayAbTestEnabled == null) {
                    prepayAbTestEnabled = ConfigManager2.getInstance().getBoolean(KGConfigKeys.VIP_PREPAY_SSR, false);
                    // With the config switch on, the A/B test decides: no test params gives false,
                    // params without a map keep true, and a map gives true only when "type" is 1,
                    // so type 2 gives false.
                    if (prepayAbTestEnabled) {
                        TmeABTestEntity.AbTestParams abTestParams = TmeABTestManager.INSTANCE.getTestValue("TMEAB0vipprepayssr");
                        if (abTestParams != null) {
                            if (abTestParams.getMapParams() != null) {
                                prepayAbTestEnabled = abTestParams.getMapParams().optInt("type", 0) == 1;
                            }
                        } else {
                            prepayAbTestEnabled = false;
                        }

                    }
                }
            }

        }
        return prepayAbTestEnabled;
    }

    public static String getVipButtonColor() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 276840708051480L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        String red = "red";
        String green = "green";
        // A config value of 1, also the default, gives "red"; any other value, for example 3,
        // gives "green".
        int acor = ConfigManager2.getInstance().getInt(KGConfigKeys.VIP_BUTTON_COLOR, 1) == 1 ? 1 : 2;
        return acor == 1 ? red : green;
    }

    public static boolean isUserInRegexList() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 276767693605919L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        String regexList = ConfigManager2.getInstance().getString(KGConfigKeys.VIP_USER_ID_REGEX);
        if (!TextUtils.isEmpty(regexList)) {
            try {
                String userStrId = String.valueOf(CommonEnvManager.getUserId());
                // String.matches needs the whole user ID to match, so regex 1234 does not match ID
                // 12345; an invalid regex is caught and gives false.
                return userStrId.matches(regexList);
            } catch (Exception e) {
            }
        }
        return false;
    }

    public static boolean isVipEntryEnabled() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 276780578508314L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // Not memoized: the user match is redone on every call, as in isVipDialogEnabled.
        return FeeUseridMatchUtils.userIdMatchV2(KGConfigKeys.VIP_ENTRY, false);
    }

    public static boolean isVipMode() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 276763398638622L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        return getVipIdentityType() == 2;
    }

    public static boolean isVipDialogEnabled() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 276784873475611L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        return FeeUseridMatchUtils.userIdMatchV2(KGConfigKeys.VIP_DIALOG, false);
    }

    public static int getVipIdentityType() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 276759103671325L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        // Checks run in order: without the SSvip config the type is 1, debug file logging forces
        // 2, and only then is the config value, default 1, read and memoized.
        if (!isAllowSSvipConfig()) {
            return 1;
        }
        if (DebugLog.anyLogEnabled && DebugLog.getFileLogEnabled()) {
            return 2;
        }
        if (identityType == null) {
            synchronized (VipPrivilegeChecker.class) {
                if (identityType == null) {
                    identityType = ConfigManager2.getInstance().getInt(KGConfigKeys.VIP_IDENTITY_TYPE, 1);
                }
            }
        }
        return identityType;
    }
}
