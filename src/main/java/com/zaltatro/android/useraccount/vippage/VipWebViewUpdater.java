/*
 * Keeps a VIP web page's cached membership data current by refreshing vip_info and remain through
 * VipInfoManager's throttle and pushing the result into the page. Construction decides whether the
 * URL is a VIP page and whether either cache is missing. updateWebVip runs once per instance on a
 * new thread, refreshing only caches that are not missing, then loads a getUserVipInfo javascript
 * call into the WebView on the main thread. updateVipData does its fetches on the calling thread,
 * for missing caches, or for both when forced or when the updater is enabled for a non-VIP page.
 * unsubscribeAll cancels pending work and blocks later WebView writes.
 */
package com.zaltatro.android.useraccount.vippage;

import android.text.TextUtils;
import android.webkit.WebView;

import app.mediastore.MediaStoreResult;
import app.singer2.VipPayHelper;
import app.user.CommonEnvManager;
import app.vipinfo.UserInfoGetUtils;
import com.zaltatro.common.valrenix.mediastore.protocl.FeeQueryProtocol;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.valrenix.feefront.FeeFrontInterceptDialogUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import netapm.NetApmData;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class VipWebViewUpdater extends VipCacheData {

    /**
     * Set by the first updateWebVip call that is logged in, enabled and on a VIP page, and never
     * cleared, so the page gets at most one push per updater.
     */
    private boolean updateStarted;
    private boolean vipPage;
    /**
     * True when no vip_info_json string is stored. setNeedUpdate can also set it, and nothing here
     * clears it.
     */
    private boolean vipInfoMissing;
    /**
     * At construction only a Unicom user with zero music packs and a zero remain count starts with
     * this set.
     */
    private boolean remainInfoMissing;
    /**
     * When set, updateVipData ends by calling VipPayHelper.initPayStats.
     */
    private boolean reloadOnUpdate;
    /**
     * When false, updateWebVip does nothing, and updateVipData loses its datasAssociated path.
     */
    private boolean enabled = true;
    /**
     * Set by unsubscribeAll and checked by the main-thread callback before it touches the WebView.
     */
    private boolean destroyed;
    /**
     * Set once updateWebVip's background step completes, or after a forced or datasAssociated
     * updateVipData.
     */
    private boolean dataUpdated = false;
    /**
     * Holds every subscription updateWebVip starts, so that unsubscribeAll can cancel them.
     */
    private ArrayList<Subscription> subscriptions;

    public VipWebViewUpdater(String url, boolean isOfficialOrder, boolean isVipPage) {
        super(url, isOfficialOrder, isVipPage);
        // The assignment inside the condition stores the VIP-page result. Cache state is only
        // checked for VIP pages, so other pages start with both missing flags false.
        if ((vipPage = isVipUrl(url))) {
            vipInfoMissing = TextUtils.isEmpty(CommonSettingPrefs.getInstance().getString("vip_info_json", ""));
            // Example: a Unicom user with 0 packs and a remain count of 0 gets true; any non-zero
            // count, or a non-Unicom user, gets false.
            remainInfoMissing = CommonEnvManager.isUnicomUser() && CommonEnvManager.getMusicPackCount() == 0
                    && CommonSettingPrefs.getInstance().getRemainCount() == 0;
        }
        subscriptions = new ArrayList<>();

    }

    /**
     * 判断是否为需要更新会员信息的url
     */
    private boolean isVipUrl(String url) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(url, this, 107928233253392L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        boolean hasVipUrl = url.contains(VipUrlConst.VIP_PAGE_URL);
        // A URL qualifies if it contains VIP_PAGE_URL, or if it is an SSR VIP URL while SSR
        // interception is not disabled. In both cases the pay feature must also be enabled.
        boolean vipUrl = hasVipUrl || (FeeFrontInterceptDialogUtils.isVipSsrUrl(url) && !FeeFunctionConfigUtils.isSsrInterceptDisabled());

        return vipUrl && VipPayHelper.isPayFeatureEnabled();
    }

    public void unsubscribeAll() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 107954003057174L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // Besides the cancellation below, this flag stops the WebView load if a result still
        // reaches the main-thread callback.
        destroyed = true;
        if (subscriptions != null) {
            for (Subscription subscription : subscriptions) {
                if (!subscription.isUnsubscribed()) {
                    subscription.unsubscribe();
                }
            }
        }
    }

    boolean isDataUpdated() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 107936823187986L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        return dataUpdated;
    }

    boolean hasVipDataCached() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 107945413122580L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        // For non-VIP pages this is true unless setNeedUpdate has run, because the constructor
        // leaves their missing flags false.
        return !vipInfoMissing && !remainInfoMissing;
    }

    boolean isVipPage() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 107941118155283L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        return vipPage;
    }

    void setReloadOnUpdate(boolean reloadOnUpdate) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(reloadOnUpdate, this, 107919643318294L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.reloadOnUpdate = reloadOnUpdate;
    }

    /**
     * After a payment or an unsubscribe the cached VIP data is stale: it counts as missing again,
     * so the next updateVipData fetches vip_info and remain.
     */
    void setNeedUpdate(boolean needUpdate) {
        if (needUpdate) {
            vipInfoMissing = true;
            remainInfoMissing = true;
        }
    }

    void setEnabled(boolean enabled) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(enabled, this, 107923938285591L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.enabled = enabled;
    }

    public void updateWebVip(final WebView webView) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(webView, this, 107949708089877L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        if (!CommonEnvManager.isLoggedIn()) {
            return;
        }
        if (!enabled) {
            return;
        }
        // A logged-out or disabled call returns before this point and leaves updateStarted false,
        // so a later call can still start the push.
        if (!updateStarted && vipPage) {
            updateStarted = true;
            // observeOn(newThread) moves the map step off the caller's thread, and the blocking
            // fetches inside run on that worker.
            Subscription subscription = Observable.just("").observeOn(Schedulers.newThread())
                    .map(new Func1<String, String>() {
                        @Override
                        public String call(String s) {
                            if (SwordSwitches.switches2 != null) {
                                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(s, this, 108297600445974L);
                                if (proxyResult.isSupported) {
                                    return (String) proxyResult.result;
                                }
                            }
                            // When canUpdate returns true, this thread owns the fetch, and
                            // resetEntry then records success or failure and wakes waiters.
                            // Success means a non-null result with code "200".
                            if (!vipInfoMissing && VipInfoManager.getInstance().canUpdate("vip_info")) {
                                NetApmData netApmData = UserInfoGetUtils.getVipPackage(true);
                                VipInfoManager.getInstance().resetEntry("vip_info", netApmData != null && "200".equals(netApmData.getCode()));
                            } else {
                                if (DebugLog.debugEnabled) {
                                    DebugLog.logInfoWithStack("xtc_VipInfoMgr_lock", "startUpdate  不需要更新会员信息");
                                }
                            }
                            // Remain is fetched only for vip type codes 1 to 4; codes such as 0 or
                            // 5 skip it.
                            int vipType = VipPayHelper.getVipTypeCode();
                            if (vipType > 0 && vipType < 5 && !remainInfoMissing && VipInfoManager.getInstance().canUpdate("remain")) {
                                MediaStoreResult res = new FeeQueryProtocol().query();
                                // Only a status of 1 counts as success for the remain entry.
                                VipInfoManager.getInstance().resetEntry("remain", res != null && res.getStatus() == 1);
                            }
                            dataUpdated = true;
                            // Returns an empty string when both caches are missing, which the
                            // subscriber treats as nothing to load. Otherwise it returns a
                            // javascript: URL carrying getStatusJson(false).
                            return vipInfoMissing && remainInfoMissing ? "" : "javascript:KgWebMobileCall.getUserVipInfo(" + VipCacheData.getStatusJson(false) + ")";
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String s) {
                            if (SwordSwitches.switches2 != null) {
                                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(s, this, 108198816196631L);
                                if (proxyResult.isSupported) {
                                    return;
                                }
                            }
                            // Skips the load after unsubscribeAll, for a null WebView, or for the
                            // empty result.
                            if (!destroyed && null != webView && !TextUtils.isEmpty(s)) {
                                webView.loadUrl(s);
                            }
                        }
                    }, new Action1<Throwable>() {
                        // Errors in the chain are dropped. updateStarted stays true, so this
                        // instance starts no further push.
                        @Override
                        public void call(Throwable throwable) {
                        }
                    });
            subscriptions.add(subscription);
        }
    }

    public void updateVipData(boolean force) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(force, this, 107932528220689L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        if (!CommonEnvManager.isLoggedIn()) {
            return;
        }
        // Enabled on a non-VIP page means each call goes through the throttle, whether or not a
        // cache is missing.
        boolean datasAssociated = enabled && !isVipPage();

        // && binds tighter than ||, so force skips canUpdate and fetches without waiting for a
        // fetch in progress. Its resetEntry still records the outcome and wakes any waiters.
        if (force || (vipInfoMissing || datasAssociated) && VipInfoManager.getInstance().canUpdate("vip_info")) {

            NetApmData netApmData = UserInfoGetUtils.getVipPackage(true);
            VipInfoManager.getInstance().resetEntry("vip_info", netApmData != null && "200".equals(netApmData.getCode()));
        } else {
            if (DebugLog.debugEnabled) {
                DebugLog.logInfoWithStack("xtc_VipInfoMgr_lock", "updateVipData 不需要更新会员信息");
            }
        }
        int vipType = VipPayHelper.getVipTypeCode();
        // The same grouping applies to remain, limited further to type codes 1 to 4. With force
        // and type 3 it fetches; with force and type 0 it does not.
        if (vipType > 0 && vipType < 5 && (force || (remainInfoMissing || datasAssociated) && VipInfoManager.getInstance().canUpdate("remain"))) {
            MediaStoreResult res = new FeeQueryProtocol().query();
            VipInfoManager.getInstance().resetEntry("remain", res != null && res.getStatus() == 1);
        }
        // Runs after both fetches, so initPayStats follows whatever data they refreshed.
        if (reloadOnUpdate) {
            VipPayHelper.initPayStats();
        }
        // A call that only filled missing caches does not mark the data as updated.
        if (force || datasAssociated) {
            dataUpdated = true;
        }
    }
}
