/*
 * Chooses and shows toasts about rate limiting and verification, based on the permit
 * RequestRateLimiter returns on each call. A permit with allowed set selects the too-frequent tip,
 * read from config at class load with a built-in fallback; otherwise the generic verify prompt or
 * a caller-supplied message is shown. Each method asks the limiter afresh, so the result follows
 * its current state.
 */
package com.zaltatro.common.network;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.AnyThread;

import app.network7.RequestRateLimiter;
import app.realtime.ConfigManager2;

import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.common.utils.ToastUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public final class VerifyTipHelper {
    /**
     * Replaced at class load by the limitToast config value when that value is non-empty.
     */
    private static String tooFrequentTip = "操作过于频繁，稍后再试";

    static {
        String config = ConfigManager2.getInstance().getConfig(KGConfigKeysBase.limitToast);
        if (!TextUtils.isEmpty(config)) {
            tooFrequentTip = config;
        }
    }

    /**
     * Returns true and shows a toast only when the limiter returns a permit with allowed set; a
     * null permit counts as false. showVerifyPrompt checks the limiter again, so the too-frequent
     * tip appears if the permit is still allowed.
     */
    public static boolean checkVerified(Context context) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(context, (Object) null, 395725403040288L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        RequestRateLimiter.Permit permit = RequestRateLimiter.getInstance().checkPermit();
        if (permit == null || !permit.allowed) {
            return false;
        } else {
            showVerifyPrompt(context);
            return true;
        }
    }

    public static String getTipMessage() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg((Object) null, 395712518137893L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // The permit is dereferenced directly here, so this relies on checkPermit returning
        // non-null.
        return RequestRateLimiter.getInstance().checkPermit().allowed ? tooFrequentTip : "请先通过验证";
    }

    /**
     * 显示提示
     */
    @AnyThread
    public static void showVerifyPrompt(Context context) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(context, (Object) null, 395708223170596L).isSupported) {
            return;
        }
        showMessageOrPrompt(context, "请先通过验证");
    }

    @AnyThread
    public static void showMessageOrPrompt(Context context, String otherTip) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(context, otherTip, (Object) null, 395703928203299L).isSupported) {
            return;
        }
        // otherTip is shown only when the permit is not allowed; an allowed permit always shows
        // the too-frequent tip instead.
        if (RequestRateLimiter.getInstance().checkPermit().allowed) {
            ToastUtil.show(context, tooFrequentTip);
        } else {
            ToastUtil.show(context, otherTip);
        }
    }

    @AnyThread
    public static void showMessageWhenVerified(Context context, String msg) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(context, msg, (Object) null, 395721108072487L).isSupported) {
            return;
        }
        // The pairing is reversed here: msg is shown when the permit is allowed, and the fixed
        // verify prompt otherwise.
        if (RequestRateLimiter.getInstance().checkPermit().allowed) {
            ToastUtil.show(context, msg);
        } else {
            ToastUtil.show(context, "请先通过验证");
        }
    }
}
