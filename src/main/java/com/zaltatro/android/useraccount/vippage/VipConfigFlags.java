/*
 * Static accessors for VIP-page feature switches that are read from online config. Every proxied
 * method first asks SwordProxy when SwordSwitches.switches2 is set, and returns the proxy's result
 * if it reports the call as supported. Otherwise the method falls through to its config read. Two
 * switches are matched per user through FeeUseridMatchUtils and kept in static fields after the
 * first read, so later config changes don't reach them while the class stays loaded. The other
 * switches are read again on every call.
 */
package com.zaltatro.android.useraccount.vippage;

import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.common.config.ConfigKey;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.realtime.ConfigManager2;

import app.label.FeeUseridMatchUtils;

/**
 * 会员专用配置获取工具
 */
public class VipConfigFlags {
    /**
     * Null means the value has not been read yet. It is set once, inside the synchronized block of
     * isVipH5DowngradeAllowed, and nothing here clears it.
     */
    private static Boolean cachedH5DowngradeAllowed;
    /**
     * Same null-until-read rule, owned by isNewAckRetryEnabled.
     */
    private static Boolean cachedNewAckRetry;

    public static boolean isVipSwitchEnabled() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 108190226262037L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        // Returns the disableAutoUpdateVipInfo boolean, read fresh on each call, with false when
        // the key is absent.
        return ConfigManager2.getInstance().getBoolean(KGConfigKeysBase.disableAutoUpdateVipInfo, false);
    }

    /**
     * 结果只读取一次并缓存
     */
    public static boolean isVipH5DowngradeAllowed() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 108194521229334L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        // Double-checked: the outer null test skips the lock once a value is stored, and the inner
        // test stops a thread that waited on the lock from matching the config a second time.
        if (cachedH5DowngradeAllowed == null) {
            synchronized (VipConfigFlags.class) {
                if (cachedH5DowngradeAllowed == null) {
                    // The boxed result stays non-null from here on, so unboxing it on return
                    // cannot fail.
                    cachedH5DowngradeAllowed = FeeUseridMatchUtils.userIdMatchV2(KGConfigKeysBase.allowVipH5Downgrade, false);
                }
            }
        }
        return cachedH5DowngradeAllowed;
    }

    /**
     * 结果只读取一次并缓存
     */
    public static boolean isNewAckRetryEnabled() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 108173046392849L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        if (cachedNewAckRetry == null) {
            synchronized (VipConfigFlags.class) {
                if (cachedNewAckRetry == null) {
                    // Same pattern, matched through matchesLastDigitConfig on the
                    // vippageUseNewAckRetry key.
                    cachedNewAckRetry = FeeUseridMatchUtils.matchesLastDigitConfig(KGConfigKeysBase.vippageUseNewAckRetry);
                }
            }
        }
        return cachedNewAckRetry;
    }

    public static boolean isVipPageNoCache() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 108185931294740L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        // Unlike the two cached switches, this match is recomputed on every call.
        return FeeUseridMatchUtils.matchesLastDigitConfig(KGConfigKeysBase.vipPageNoCache);
    }
    /*
     * Switches of the VIP page's N20 / R20 / P20 behaviours: N20 lets a load status recorded by
     * retryLoadPage mark a url as failed (VipFelxoWebFragment.isFailedUrl), R20 lets the H5
     * first-frame state count for an R20 request (isH5LoadFirstFrameSuccess), P20 lets the
     * ValbeNia page show the pay result. Off unless the online config turns them on.
     */
    private static final ConfigKey vipN20Switch = new ConfigKey("listen.switchparam.vip_n20");
    private static final ConfigKey vipR20Switch = new ConfigKey("listen.switchparam.vip_r20");
    private static final ConfigKey vipP20Switch = new ConfigKey("listen.switchparam.vip_p20");

    /**
     * None of these three is cached or proxied: each call reads its key from ConfigManager2.
     */
    public static boolean isVipN20Enabled() {
        return ConfigManager2.getInstance().getBoolean(vipN20Switch, false);
    }

    public static boolean isVipR20Enabled() {
        return ConfigManager2.getInstance().getBoolean(vipR20Switch, false);
    }

    public static boolean isVipP20Enabled() {
        return ConfigManager2.getInstance().getBoolean(vipP20Switch, false);
    }
}
