/*
 * Caches the JSON strings a VIP H5 page asks for, building them lazily and warming them on a
 * background task the constructor starts. buildVipInfo and buildAccountInfo keep their results in
 * instance fields under double-checked locking, while getUserInfoForWeb caches only the SimUtils
 * value it passes on. getInfoByType maps a request code to one of these, and getStatusJson keeps
 * shared success and failure replies in static fields.
 */
package com.zaltatro.android.useraccount.vippage;

import android.text.TextUtils;

import com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.account.AccountBridgeHandler;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.TaskExecutor;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.context2.AppState;
import carrier.proxy.SimUtils;
import app.download4.DebugLogger;
import app.singer2.VipH5Helper;

import org.json.JSONObject;

/**
 * @ClassName: VipCacheData
 * @Description: VIP H5界面所用数据的缓存
 */
public class VipCacheData {
    private String vipInfoCache;
    private String accountInfoCache;
    private final Object vipLock = new Object();
    private final Object userIdLock = new Object();
    /**
     * Caches SimUtils.getOperatorType(); -1 means not loaded yet.
     */
    private int userId = -1;
    private final Object accountLock = new Object();
    private static String statusOkJson;
    private static String statusFailJson;
    private String source;
    private boolean isSvip;
    private boolean isTrial;
    private DelegateFragment delegateFragment;

    /**
     * Fields are assigned before scheduleCacheLoad because the background task reads source,
     * isTrial and isSvip.
     */
    VipCacheData(String source, boolean isTrial, boolean isSvip) {
        this.source = source;
        this.isSvip = isSvip;
        this.isTrial = isTrial;
        scheduleCacheLoad();
    }

    private String getUserInfoForWeb(String source) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(source, this, 109100759342609L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        if (userId == -1) {
            synchronized (userIdLock) {
                if (userId == -1) {
                    userId = SimUtils.getOperatorType();
                }
            }
        }
        // Only userId is cached, so the user info string is rebuilt on every call.
        return AccountBridgeHandler.sendUserInfoToWeb(userId, source);
    }

    private String buildVipInfo() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 109105054309906L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        String result = vipInfoCache;
        // An empty string counts as not cached, so an empty build result is retried on the next
        // call.
        if (TextUtils.isEmpty(result)) {
            synchronized (vipLock) {
                result = vipInfoCache;
                if (TextUtils.isEmpty(result)) {
                    // Uses whatever delegateFragment is set at this moment; if the background load
                    // gets here before setDelegateFragment, the fragment is null and that result
                    // stays cached.
                    result = VipH5Helper.buildSuperCallJson(AppState.getContext(), isTrial, isSvip, delegateFragment);
                    vipInfoCache = result;
                }
            }
        }
        return result;
    }

    private String buildAccountInfo() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 109109349277203L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        String result = accountInfoCache;
        if (TextUtils.isEmpty(result)) {
            synchronized (accountLock) {
                result = accountInfoCache;
                if (TextUtils.isEmpty(result)) {
                    result = VipH5Helper.buildDeviceInfoJson(AppState.getContext());
                    accountInfoCache = result;
                }
            }
        }
        return result;
    }

    public static String getStatusJson(boolean isSuccess) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(isSuccess, null, 109113644244500L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // Example: true yields {"status":0} and false yields {"status":1}; each string is built
        // once and reused.
        if (isSuccess) {
            String result = statusOkJson;
            if (TextUtils.isEmpty(result)) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("status", 0);
                    result = jsonObject.toString();
                    statusOkJson = result;
                } catch (Exception e) {
                    result = "";
                    statusOkJson = "";
                }
            }
            return result;
        } else {
            String result = statusFailJson;
            if (TextUtils.isEmpty(result)) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("status", 1);
                    result = jsonObject.toString();
                    statusFailJson = result;
                } catch (Exception e) {
                    result = "";
                    statusFailJson = "";
                }
            }
            return result;
        }
    }

    private void scheduleCacheLoad() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 109096464375312L).isSupported) {
            return;
        }
        // Runs the three builders off the calling thread so later getInfoByType calls find values
        // ready; a caller arriving first waits on the same lock or builds the value itself.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (DebugLog.anyLogEnabled) {
                    DebugLogger.start("xtc_VipCacheData");
                }
                buildVipInfo();
                buildAccountInfo();
                getUserInfoForWeb(source);
                if (DebugLog.anyLogEnabled) {
                    DebugLogger.log("xtc_VipCacheData", "end");
                }
            }
        });
    }


    String getInfoByType(int type) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(type, this, 109117939211797L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        String info = "";
        // Example: 122 returns the VIP info, 124 the device info from buildAccountInfo, 101 the
        // user info; any other code returns an empty string.
        switch (type) {
            case 122:
                info = buildVipInfo();
                break;
            case 124:
                info = buildAccountInfo();
                break;
            case 101:
                info = getUserInfoForWeb(source);
                break;
            default:
                break;
        }
        return info;
    }

    public void setDelegateFragment(DelegateFragment delegateFragment) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(delegateFragment, this, 109092169407511L).isSupported) {
            return;
        }
        // Affects only VIP info that has not been cached yet.
        this.delegateFragment = delegateFragment;
    }
}
