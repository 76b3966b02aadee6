/*
 * Decides whether the VIP red-packet entry may be shown and reports the answer through
 * RedPkgEntryCallBack, keeping a negative user check in two static fields so later calls answer
 * from memory. A call returns early when the proxy hook claims it or the callback is null. It then
 * tries the cache, then the vipRedpacket config switch, then the login state and user label bits.
 */
package com.zaltatro.android.useraccount.utils;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.userinfo.helper.UserLabelUtil;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.realtime.ConfigManager2;

import app.user.CommonEnvManager;

public class VipRedPackUtil {
    /**
     * Set together with cachedResult. Once it is true, checkRedPkgEntry answers from cachedResult
     * without reading config or labels again.
     */
    private static boolean hasCachedResult = false;
    private static boolean cachedResult;
    /**
     * 检查红包入口是否可用
     *
     * @param callBack 回调
     */
    public static void checkRedPkgEntry(final RedPkgEntryCallBack callBack) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(callBack, null, 106863081348112L).isSupported) {
            return;
        }
        if (callBack == null) return;
        if (hasCachedResult) {
            callBack.onResult(cachedResult);
            return;
        }

        // A disabled switch is not cached, so the next call reads the config again.
        if (!ConfigManager2.getInstance().isEnabled(CommonConfigKeys.vipRedpacket)) {
            callBack.onResult(false);
            return;
        }


        // Logged-out users pass. Logged-in users pass only when isVal1Bit20Set is true and
        // isVal1Bit29Set is false; for example, both bits set gives false.
        boolean isUserUsable = !CommonEnvManager.isLoggedIn()
                || (UserLabelUtil.isVal1Bit20Set(false) && !UserLabelUtil.isVal1Bit29Set(false));
        if (DebugLog.debugEnabled) {
            DebugLog.logInfoWithStack("redpack-log", "isUserUsable:" + isUserUsable + "--CommonEnvManager.isLogin():" + CommonEnvManager.isLoggedIn() + "--UserLabelUtil.isRiskUser():" + UserLabelUtil.isVal1Bit29Set(false) + "--UserLabelUtil.isVIPValidUser():" + UserLabelUtil.isVal2Bit18Set(false) + "--UserLabelUtil.isVipHongbaoValidUser():" + UserLabelUtil.isVal1Bit20Set(false));
        }
        if (!isUserUsable) {
            hasCachedResult = true;
            cachedResult = false;
            callBack.onResult(false);
            return;
        }
    }

    public static void prefetchSwordSwitch() {
        if (SwordSwitches.switches2 != null) {
            boolean isSupported = SwordProxy.proxy0Arg(null, 106867376315409L).isSupported;
        }
    }

    public interface RedPkgEntryCallBack {
        void onResult(boolean isEntryEnable);
    }


}
