/*
 * Holds message-center settings read from ConfigManager2 and SwitchConfig. The slice and batch
 * values are fetched together by the first getter that calls loadConfig and then kept for the life
 * of the process; until then the static block supplies 1000 and 100. isOptimizeLogin and the IMEI
 * whitelist are cached on their own first use, while isFeatureOn rereads its key on every call.
 */
package com.zaltatro.common.utils;

import android.text.TextUtils;

import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.common.config.SwitchConfig;

import app.context2.AppState;
import app.realtime.ConfigManager2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MessageConfigHelper {
    private static boolean featureOn;
    private static int maxCount;
    private static boolean featureTwoOn;
    private static int limit;
    private static boolean featureThreeOn;
    private static List<String> imeiWhitelist;

    private static boolean loaded;

    /**
     * Boxed so that null can mean the switch has not been read yet.
     */
    private static Boolean optimizeLogin;

    static {
        maxCount = 1000;
        limit = 100;
    }

    public static int getLimit() {
        loadConfig();
        return limit;
    }

    public static int getMaxCount() {
        loadConfig();
        return maxCount;
    }


    private static void loadConfig() {
        // Guarded only by the loaded flag, so config changes after the first load are not picked
        // up.
        if (!loaded) {
            // Each switch counts as on only when its stored int is exactly 1, and 1 is also the
            // default when the key is absent.
            featureOn = ConfigManager2.getInstance().getInt(KGConfigKeysBase.messageCenterSliceEnable, 1) == 1;
            maxCount = ConfigManager2.getInstance().getInt(KGConfigKeysBase.messageCenterSliceSize, 1000);
            featureTwoOn = ConfigManager2.getInstance().getInt(KGConfigKeysBase.messageCenterBatchUserInfoEnable, 1) == 1;
            limit = ConfigManager2.getInstance().getInt(KGConfigKeysBase.messageCenterBatchUserInfoSize, 100);
            featureThreeOn = ConfigManager2.getInstance().getInt(KGConfigKeysBase.messageCenterUserInfoOptimizeEnable, 1) == 1;
            loaded = true;
        }
    }

    public static boolean isFeatureTwoOn() {
        loadConfig();
        return featureTwoOn;
    }

    public static boolean isImeiWhitelisted() {
        // Built once from the switch array, skipping null or empty entries; later calls reuse the
        // same list even if the switch changes.
        if (imeiWhitelist == null) {
            imeiWhitelist = Collections.synchronizedList(new ArrayList<>(0));
            String[] names = SwitchConfig.getInstance().getStringArray("listen.switchparam.message.center_flog_imei");
            if (names != null && names.length > 0) {
                for (String n : names) {
                    if (!TextUtils.isEmpty(n)) {
                        imeiWhitelist.add(n);
                    }
                }
            }
        }

        String imei = SystemUtils.getAppIdentifier(AppState.getContext());
        // Without an identifier the device is never whitelisted, whatever the list holds.
        if (TextUtils.isEmpty(imei)) {
            return false;
        }
        return imeiWhitelist != null && imeiWhitelist.contains(imei);

    }

    public static boolean isFeatureThreeOn() {
        loadConfig();
        return featureThreeOn;
    }


    public static boolean isOptimizeLogin() {
        if (optimizeLogin == null) {
            optimizeLogin = SwitchConfig.getInstance().getInt("listen.switchparam.message.center_optimize_login", 1) == 1;

            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebugPair("MessageConfigHelper", "开启 【消息中心】用于消息中心页优化登录触发onNew回调");
            }
        }

        return optimizeLogin;
    }

    public static boolean isFeatureOn() {
        return ConfigManager2.getInstance().getInt(KGConfigKeysBase.messageCenterSliceV2Enable, 1) == 1;
    }
}
