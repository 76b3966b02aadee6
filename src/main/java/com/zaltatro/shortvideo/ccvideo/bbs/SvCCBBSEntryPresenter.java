/*
 * Serves the two short-video community entries, lb and mv. Their display names and URLs come from
 * ConfigManager2 with built-in fallbacks. Whether each entry is shown comes from a SvPreference
 * flag, which a force-close flag in mSvCCBBSEntryEntity can override to false. jump2SvCCBbsWebView
 * opens a given URL in KGFelxoWebFragment via TopFragmentProvider. A shared instance comes from
 * getInstance, and the constructor runs init, which marks the request flag once. Each method first
 * offers the call to SwordProxy when its switch table is set, and returns the proxied result if
 * the proxy supports it.
 */
package com.zaltatro.shortvideo.ccvideo.bbs;

import android.os.Bundle;
import android.text.TextUtils;

import com.zaltatro.android.app.flexowebview.KGFelxoWebFragment;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.shortvideo.config.SVConfigKeys;
import com.zaltatro.shortvideo.util.SvPreference;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.realtime.ConfigManager2;

import app.context2.AppState;

import plugin2.DexLoadManager;

public class SvCCBBSEntryPresenter {

    /**
     * Volatile so that the double-checked creation in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile SvCCBBSEntryPresenter sSvCCBBSEntryPresenter;
    /**
     * Set by init; once it is true, later init calls return at once.
     */
    private volatile boolean mIsReq = false;
    private SvCCBBSEntryEntity mSvCCBBSEntryEntity;
    private static final String TAG = "SvCCBBSEntryPresenter";

    public SvCCBBSEntryPresenter() {
        init();
    }

    public static SvCCBBSEntryPresenter getInstance() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 309220466978331L);
            if (proxyResult.isSupported) {
                return (SvCCBBSEntryPresenter) proxyResult.result;
            }
        }
        if (sSvCCBBSEntryPresenter == null) {
            synchronized (SvCCBBSEntryPresenter.class) {
                // The second check under the lock keeps racing threads from building two
                // presenters.
                if (sSvCCBBSEntryPresenter == null) {
                    sSvCCBBSEntryPresenter = new SvCCBBSEntryPresenter();
                }
            }
        }
        return sSvCCBBSEntryPresenter;
    }

    public static String getLbBbsName() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 309241940279328L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        String lbName = ConfigManager2.getInstance().getString(SVConfigKeys.listen_shortvideo_param_cc_lb_bbs_name);
        // TextUtils.isEmpty treats both null and an empty string as missing, so either one falls
        // back to the built-in label.
        if (TextUtils.isEmpty(lbName)) {
            lbName = "交流社区";
        }
        // Logging is gated so that the string concatenation happens only when report logging is
        // on.
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair(TAG, "lbBbsName: " + lbName);
        }
        return lbName;
    }

    public static String getLbBbsUrl() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 309237646847519L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        String lbUrl = ConfigManager2.getInstance().getString(SVConfigKeys.listen_shortvideo_param_cc_lb_bbs_url);
        if (TextUtils.isEmpty(lbUrl)) {
            // Fallback forum address used when the config key is unset or empty; getMvBbsUrl uses
            // a different fallback.
            lbUrl = "https://forum.example/fb/bbs/home/100101";
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair(TAG, "lbBbsUrl: " + lbUrl);
        }
        return lbUrl;
    }

    public static String getMvBbsName() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 309250530213922L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        String mvName = ConfigManager2.getInstance().getString(SVConfigKeys.listen_shortvideo_param_cc_mv_bbs_name);
        if (TextUtils.isEmpty(mvName)) {
            mvName = "交流社区";
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair(TAG, "mvBbsName: " + mvName);
        }
        return mvName;
    }

    public static String getMvBbsUrl() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 309246235246625L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        String mvUrl = ConfigManager2.getInstance().getString(SVConfigKeys.listen_shortvideo_param_cc_mv_bbs_url);
        if (TextUtils.isEmpty(mvUrl)) {
            mvUrl = "https://forum.example/fb/bbs/home/100096";
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair(TAG, "mvBbsUrl: " + mvUrl);
        }
        return mvUrl;
    }

    public static void jump2SvCCBbsWebView(String url) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(url, null, 309254825181219L).isSupported) {
            return;
        }

        // A null or empty URL does nothing.
        if (!TextUtils.isEmpty(url)) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("felxo_fragment_has_title_menu", false);
            bundle.putBoolean("felxo_fragment_has_playing_bar", false);
            bundle.putString("web_url", url);
            try {
                // 读取静态索引，但不传给 openFragment
                int staticIndex = KGFelxoWebFragment.STATIC_INDEX;
                TopFragmentProvider.openFragment(KGFelxoWebFragment.class, bundle);

            } catch (Throwable t) {
                DexLoadManager.getInstance(AppState.getContext()).notifyLoadFailure();
                DebugLog.reportException(t);
            }
        }
    }

    public void init() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 309224761945628L).isSupported) {
            return;
        }
        // Guards against repeat calls, since both the constructor and any caller may invoke init.
        if (mIsReq) {
            return;
        }
        mIsReq = true;

    }


    public boolean isLBBBSOpen() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 309233351880222L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // Defaults to closed when the preference has never been written.
        boolean open = SvPreference.getInstance().getBoolean("sv_cc_lb_bbs_open", false);

        // When the entity is set and its force-close flag is true, that flag wins over the
        // preference; with no entity, the preference alone decides.
        if (mSvCCBBSEntryEntity != null) {
            if (mSvCCBBSEntryEntity.evbeVikBBSForceClose) {
                return false;
            }
        }

        return open;
    }


    public boolean isMVBBSOpen() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 309229056912925L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }

        // Same rule as isLBBBSOpen, using the mv preference key and mvBBSForceClose.
        boolean open = SvPreference.getInstance().getBoolean("sv_cc_mv_bbs_open", false);

        if (mSvCCBBSEntryEntity != null) {
            if (mSvCCBBSEntryEntity.mvBBSForceClose) {
                return false;
            }
        }

        return open;
    }


}
