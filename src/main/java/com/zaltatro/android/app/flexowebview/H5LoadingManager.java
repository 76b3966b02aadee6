/*
 * Drives the loading indicator of a web fragment: the page loader, the toast loader or the
 * progress bar. It updates the shared H5LoadingState from page events (active URL, page started,
 * progress, finished, JS loaded, white-screen result) and closes the loader once enough signals
 * agree. Timers are delayed SafeHandler messages: 100 is armed with getLoadTimeoutMs, 102 is
 * posted 10000 ms out by startFakeTimer and 103 after getCheckTimeoutMs. init must run first,
 * because most methods dereference fragment, handler and h5EntryInfo without a null check. Each
 * hide is reported at most once per state object, through a sampled trace event.
 */
package com.zaltatro.android.app.flexowebview;

import android.text.TextUtils;
import android.webkit.WebView;

import app.h5.loading.H5LoadingState;
import app.stats.EasyTraceReporter;
import apm.ApmExecutor;
import com.zaltatro.android.h5.WhiteScreenUtil;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.common.web.apicacher.WebUrlInfo;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;

import reporter.ApmReporter;
import params.RequestParams;

/**
 * Implements the white-screen callback so that captures started by startWhiteScreenTest come back
 * to onResult.
 */
public class H5LoadingManager implements WhiteScreenUtil.onWhiteScreenTestCallback {

    private static final String TAG = "H5LoadingMgr";
    private final boolean enabled = true;
    private AbsBaseFlexoWebFragment fragment;
    private SafeHandler handler;
    private H5LoadingState h5EntryInfo;
    private String currentUrl = null;  // 当前子网页的地址
    /**
     * Set on each onPageStarted. onActive compares it with the old URL to tell in-page navigation
     * from a redirect, and onPageFinished and onJsLoadResult compare against it.
     */
    private String lastUrl = null;
    /**
     * True until the first onActive, or until onPageStarted fills an empty currentUrl; reload sets
     * it back. While true, showLoading picks the full page loader over the toast.
     */
    private boolean firstActive = true;
    /**
     * Cached answer of fragment.isUseNewLoadingRule(): -1 means not asked yet, otherwise 1 or 0.
     */
    private int newLoadingRuleState = -1;

    /**
     * Bumped before each capture, so the first key sent is "100001"; onResult drops results whose
     * key is not the latest one.
     */
    private int whiteScreenKey = 100000;

    /**
     * Called after progress reaches 100, after the current page's JS loads and after
     * onFakeTimerFinished. Each of these sets one flag first, so whichever signal arrives last
     * sees all conditions met.
     */
    private void checkFallbackLoading() {
        if (shouldSkipLoading()) {
            return;
        }
        if (this.h5EntryInfo.isCurrentUrlWhitelisted()) {
            WebUrlInfo webUrlInfo = this.h5EntryInfo.webUrlInfo;
            boolean isWeb = webUrlInfo != null && webUrlInfo.isH5();
            // Before the capture starts, blankState is set to "3"; onResult overwrites it when the
            // matching result arrives.
            if (!this.h5EntryInfo.hideLoadingMeta && !this.h5EntryInfo.pageFinishedFlag && this.h5EntryInfo.timedOut && this.h5EntryInfo.reachedTarget && this.h5EntryInfo.started && this.fragment.whiteScreenUtil != null) {
                this.h5EntryInfo.blankState = "3";
                startWhiteScreenTest();
            }
            // The fallback close needs the white-screen conditions plus an online page (isWeb)
            // whose JS has loaded.
            if (!this.h5EntryInfo.hideLoadingMeta && !this.h5EntryInfo.pageFinishedFlag && this.h5EntryInfo.started && this.h5EntryInfo.timedOut && this.h5EntryInfo.reachedTarget && isWeb && this.h5EntryInfo.jsLoaded) {
                long timeout = H5LoadingState.getCheckTimeoutMs();
                // A non-positive timeout disables the fallback close entirely.
                if (timeout > 0) {
                    if (DebugLog.getReportLogEnabled()) {
                        DebugLog.logDebugPair(TAG, "触发兜底关闭loading的逻辑，将在" + timeout + "ms之后");
                    }
                    this.h5EntryInfo.fallbackCloseScheduled = true;
                    // Removing any pending 103 first keeps a single fallback timer, measured from
                    // the latest check.
                    this.handler.removeMessages(103);
                    this.handler.sendEmptyMessageDelayed(103, timeout);
                }
            } else if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebugPair(TAG, "兜底关闭loading的逻辑检查：\nisHideLoading ->" + this.h5EntryInfo.pageFinishedFlag
                        + "\nisPageStarted -> " + this.h5EntryInfo.started
                        + " \nisProgress100->" + this.h5EntryInfo.timedOut
                        + " \nisYellow->" + this.h5EntryInfo.reachedTarget
                        + " \nisWeb->" + isWeb
                        + " \nisJSLoaded->" + this.h5EntryInfo.jsLoaded);
            }
        }
    }

    /**
     * Shared close path used by page finish, command 1203, first-load error, fallback hide and a
     * white-screen result of 0. It cancels all three loading timers so none fires after the loader
     * is hidden.
     */
    private void handleFinished() {
        // Most methods begin with this gate: when SwordSwitches.switches1 is set and the proxy
        // call reports isSupported, the method returns at once (or returns the proxy's result) and
        // skips its own body.
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 71661530401292L).isSupported) {
            return;
        }
        this.h5EntryInfo.pageFinishedFlag = true;
        DebugLog.logDebugPair(TAG, "H5LoadingMgr:handleFinished called");
        this.handler.removeMessages(103);
        this.handler.removeMessages(102);
        this.handler.removeMessages(100);
        this.fragment.hideNewLoading();
    }

    private void postShowLoading() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 71674415303183L).isSupported) {
            return;
        }
        // showLoading is handed to ThreadUtils2.runOnIoThread and does not run inside this call.
        ThreadUtils2.runOnIoThread(() -> {
            showLoading();
        });
    }

    private boolean isNewLoadingRule() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 71605695825423L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // With a null fragment the state stays -1 and false is returned, so the fragment is asked
        // again on a later call.
        if (this.newLoadingRuleState == -1 && this.fragment != null) {
            this.newLoadingRuleState = this.fragment.isUseNewLoadingRule() ? 1 : 0;
        }
        return this.newLoadingRuleState == 1;
    }

    /**
     * 是否跳过Loading相关逻辑（由业务自行处理loading）
     */
    private boolean shouldSkipLoading() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 71609990793224L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Loading is skipped when the new rule is off or no URL info is known. A logic fragment
        // can also opt out, either through canShowLoading() returning false or through evleNiaArgs
        // asking to hide the progress bar.
        if (!isNewLoadingRule()) {
            return true;
        }
        if (this.h5EntryInfo == null || this.h5EntryInfo.webUrlInfo == null) return true;
        if (this.fragment instanceof AbsFlexoLogicFragment) {
            return !((AbsFlexoLogicFragment) this.fragment).canShowLoading() || ((AbsFlexoLogicFragment) this.fragment).evleNiaArgs != null && ((AbsFlexoLogicFragment) this.fragment).evleNiaArgs.getHideProgressBar();
        }
        return false;
    }

    private void showLoading() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 71708775042063L).isSupported) {
            return;
        }
        // On the skip path only the plain progress bar is restarted from 0. The APM report is sent
        // for non-special fragments, and both branches return before any timeout is armed.
        if (shouldSkipLoading()) {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebugPair(TAG, "H5LoadingMgr" + this.fragment.getClass().getName() + " 将自行处理loading");
            }
            setProgressBarTransparent(false);
            this.fragment.startProgressBarTimer();
            this.fragment.setProgress(0);
            if (!this.fragment.isSpecialFragment()) {
                reportLoadingApm();
                return;
            }
            return;
        }
        // Whitelisted pages get the page loader on first open and the toast on later navigations,
        // both with a transparent bar. Other online H5 pages get a visible virtual progress bar. A
        // non-whitelisted offline page changes no UI here.
        if (this.h5EntryInfo.isCurrentUrlWhitelisted()) {
            startFakeTimer();
            if (this.firstActive) {
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logDebugPair(TAG, "H5LoadingMgr:首次打开站内H5:展示白底Loading: " + (this.h5EntryInfo.webUrlInfo.isH5() ? "未音在线H5" : "未音H5离线包"));
                }
                this.fragment.showPageLoading();
                setProgressBarTransparent(true);
            } else {
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logDebugPair(TAG, "H5LoadingMgr:非首次打开站内H5:展示Toast Loading");
                }
                this.fragment.startProgressBarTimer();
                setProgressBarTransparent(true);
                this.fragment.showToastLoading();
            }
        } else if (this.h5EntryInfo.webUrlInfo.isH5()) {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebugPair(TAG, "H5LoadingMgr:打开站外H5:展示进度条");
            }
            this.fragment.hideToastLoading();
            this.fragment.hidePageLoading();
            setProgressBarTransparent(false);
            this.fragment.setForbinPro(false);
            this.fragment.startVirtualProgressbar();
        }
        // Any earlier timeout message is dropped. A new one is armed only when the page has not
        // declared its own loading handling (checkedHideMeta).
        this.handler.removeMessages(100);
        if (this.h5EntryInfo.checkedHideMeta) {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebugPair(TAG, "忽略超时监控，业务自身实现");
                return;
            }
            return;
        }
        if (isNewLoadingRule()) {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebugPair(TAG, "添加30s超时回调");
            }
            this.handler.sendEmptyMessageDelayed(100, H5LoadingState.getLoadTimeoutMs());
        }
    }

    private void reportHiddenLoading(H5LoadingState info, String type) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(info, type, this, 71713070009864L).isSupported) {
            return;
        }
        // blanks is "1" only when the web load has finished on a URL outside the whitelist.
        boolean blanks = false;
        if (info.isWebFinished() && !info.isCurrentUrlWhitelisted()) {
            blanks = true;
        }
        FunctionTraceTask task = new FunctionTraceTask(this.fragment.getContext(), EasyTraceKeys.H5_HIDE_LOADING);
        // isClose is "1" only when a fallback close was scheduled and the page never finished; any
        // finished page reports "0".
        String isClose = (info.pageFinishedFlag || !info.fallbackCloseScheduled) ? "0" : "1";
        String isBlank = blanks ? "1" : "0";
        task.setSvar1(info.pageFinishedFlag ? "1" : "0")
                .setSvar2(type)
                .setAbsSvar3(isBlank)
                .setSvar4(info.blankState)
                .setIvar4(info.hideLoadingMeta ? "1" : "0")
                .setIvar5(isClose)
                .setIvar6(info.reachedTarget ? "1" : "0")
                .setIvar7(String.valueOf(info.progress))
                .setIvar3(blanks ? "1" : "0")
                .setFo(this.fragment.getSourcePath())
                .setAbsSvar5(info.webUrlInfo == null ? "" : info.webUrlInfo.getOriginalUrl());

        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair(TAG, "【隐藏loading的埋点上报】" + info.dumpState(task, type, isBlank, isClose));
        }
        // Math.random() returns a value in [0, 1), so roughly one hide event in ten is actually
        // reported.
        if (Math.random() <= 0.1d) {
            EasyTraceReporter.reportDefault(task);
        } else {
            DebugLog.logDebugPair(TAG, "【隐藏loading的埋点上报】本次不上报");
        }
    }

    // 去掉hash之后的url
    private String stripUrlFragment(String url) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(url, this, 71601400858126L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Null or empty input is returned as is. For "page.html#top" the '#' is at index 9, giving
        // "page.html"; a URL without '#' is unchanged.
        if (url == null || url.length() == 0) return url;
        int index = url.indexOf('#');
        if (index > -1) {
            url = url.substring(0, index);
        }
        return url;
    }

    private void reportLoadingApm() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 71670120335886L).isSupported) {
            return;
        }
        String str;
        // No report is built without a fragment and an original URL.
        if (this.fragment == null || this.h5EntryInfo == null || this.h5EntryInfo.webUrlInfo == null || this.h5EntryInfo.webUrlInfo.getOriginalUrl() == null)
            return;
        if (this.fragment != null && (this.fragment instanceof AbsFlexoLogicFragment)) {
            AbsFlexoLogicFragment fragment = (AbsFlexoLogicFragment) this.fragment;
            boolean canShowLoadingDeclared = true;
            boolean newLoadingRuleDeclared = true;
            // getDeclaredMethod looks only at the fragment's own class and ignores inherited
            // methods, so "declared" means the concrete subclass overrides canShowLoading.
            try {
                fragment.getClass().getDeclaredMethod("canShowLoading");
            } catch (Throwable e) {
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logDebugPair(TAG, "getDeclaredMethod failed:" + e.getMessage());
                }
                canShowLoadingDeclared = false;
            }
            try {
                fragment.getClass().getDeclaredMethod("isUseNewLoadingRule");
            } catch (Throwable e) {
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logDebugPair(TAG, "getDeclaredMethod failed:" + e.getMessage());
                }
                newLoadingRuleDeclared = false;
            }
            // The para value records, for each method, whether it is overridden and what it
            // returns, e.g. "canShowLoading:true->false;isUseNewLoadingRule:false->true".
            str = "canShowLoading:" + canShowLoadingDeclared + "->" + fragment.canShowLoading() + ";isUseNewLoadingRule:" + newLoadingRuleDeclared + "->" + fragment.isUseNewLoadingRule();
            // A fragment that overrides canShowLoading to return false, or that hides the progress
            // bar, sends no report. Non-logic fragments always report, with an empty para.
            if (canShowLoadingDeclared && !fragment.canShowLoading()) return;
            if (fragment.evleNiaArgs != null) {
                if (fragment.evleNiaArgs.getHideProgressBar()) return;
            }
        } else {
            str = "";
        }
        final String para = str;
        final String url = this.h5EntryInfo.webUrlInfo.getOriginalUrl();
        final String tag = this.fragment.getClass().getName();
        HashMap<String, String> subParams = new HashMap<>();
        subParams.put("state", "0");
        subParams.put("te", "E6");
        subParams.put("position", "0");
        subParams.put("fs", "0");
        subParams.put("state_1", this.fragment.getSourcePath());
        subParams.put("state_2", tag);
        subParams.put("para", para);
        subParams.put("interfaceurl", url);
        final RequestParams requestParams = new RequestParams("111985", subParams, new HashMap<>());
        // The report is queued on ApmExecutor, so the reporter call happens outside this method.
        ApmExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ApmReporter.getInstance().report("111985", requestParams);
            }
        });
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair(TAG, "apm report:" + tag + "; fo:" + this.fragment.getSourcePath() + "; url:" + url + "; para:" + para);
        }
    }

    // 上报本次隐藏loading的埋点
    private void finishLoading(String type) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(type, this, 71644350532104L).isSupported) {
            return;
        }
        scheduleReport(type, this.h5EntryInfo);
    }

    /**
     * blankChecked acts as a once-only latch per state object. A null state or a null latch also
     * means no report.
     */
    private void scheduleReport(final String type, final H5LoadingState info) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(type, info, this, 71640055564303L).isSupported) {
            return;
        }
        if (info == null || info.blankChecked == null || info.blankChecked.get()) {
            return;
        }
        info.blankChecked.set(true);
        // The report is built from copyState() rather than the live state, so later resets do not
        // change what gets sent.
        final H5LoadingState data = info.copyState();
        ThreadUtils2.executeOnScheduler(() -> {
            reportHiddenLoading(data, type);
        });
    }

    private void setProgressBarTransparent(boolean isTransparent) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(isTransparent, this, 71665825368589L).isSupported) {
            return;
        }
        if (this.fragment != null && this.fragment.mProgressBar != null) {
            this.fragment.mProgressBar.setTransparent(isTransparent);
        }
    }

    private void startWhiteScreenTest() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 71652940466698L).isSupported) {
            return;
        }
        // Without a whiteScreenUtil nothing is captured, and blankState keeps the "3" set by the
        // caller.
        if (this.fragment.whiteScreenUtil != null) {
            this.whiteScreenKey++;
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebugPair(TAG, "开始白屏检测  key:" + this.whiteScreenKey);
            }
            this.fragment.whiteScreenUtil.startCaptureWithCallback(String.valueOf(this.whiteScreenKey), this);
        }
    }

    private void startFakeTimer() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 71691595172875L).isSupported) {
            return;
        }
        // Message 102 is posted 10000 ms out; removing the old one first restarts the countdown
        // and never stacks two.
        if (shouldSkipLoading()) return;
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair(TAG, "H5LoadingMgr:开始模拟计时黄菊时间");
        }
        this.handler.removeMessages(102);
        this.handler.sendEmptyMessageDelayed(102, 10000);
    }

    /**
     * Handles a change of the active URL. The first event only consumes firstActive; later events
     * decide whether the loading UI should switch for the new URL.
     */
    public void onActive(String url) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(url, this, 71618580727818L).isSupported) {
            return;
        }
        if (shouldSkipLoading()) return;
        DebugLog.logDebugPair(TAG, "H5LoadingMgr:OnActive:" + url);
        // An empty URL is dropped before currentUrl changes, so the previous URL stays current.
        if (TextUtils.isEmpty(url)) {
            DebugLog.logDebugPair(TAG, "H5LoadingMgr:OnActive: url为空，丢弃此次事件");
            return;
        }
        String oldUrl = this.currentUrl;
        this.currentUrl = url;
        if (this.firstActive) {
            this.firstActive = false;
            // On first activation the loader shown by init is kept, and the fake timer starts only
            // for a page still loading or a finished whitelisted page.
            if (this.h5EntryInfo.isWebLoading() || (this.h5EntryInfo.isWebFinished() && this.h5EntryInfo.isCurrentUrlWhitelisted())) {
                startFakeTimer();
                return;
            }
            return;
        }
        // The bar is pointed back at the old URL and its timer stopped before the state is reset
        // for the new one.
        if (this.fragment.mProgressBar != null) {
            this.fragment.mProgressBar.setStartUrlForce(oldUrl);
            this.fragment.mProgressBar.stopTimer(true);
        }
        // The copy keeps the old page's flags and URL info for the redirect report and the
        // scan-page check after reset.
        final H5LoadingState stateBackup = this.h5EntryInfo.copyState();
        final WebUrlInfo webUrlInfoBackup = stateBackup.webUrlInfo;
        if (!this.h5EntryInfo.finished) {
            // The state is reset to the new URL only if the previous load had not finished.
            this.h5EntryInfo.reset(WebUrlInfo.parseUrl(url));
        }
        if (oldUrl != null) {
            // pageinner is true when the old URL is the one that last started loading; otherwise
            // the change is treated as a redirect.
            boolean pageinner = oldUrl.equals(this.lastUrl);
            boolean targetWhitelisted = H5LoadingState.isWhitelistedUrl(url);
            boolean scanPageSkip;
            // Coming from an offline-package page with app id "225" onto a whitelisted URL by
            // in-page navigation keeps the current loader.
            if (pageinner && !webUrlInfoBackup.isH5() && "225".equals(webUrlInfoBackup.getAppId()) && targetWhitelisted) {
                DebugLog.logDebugPair(TAG, "H5LoadingMgr:跳转前是扫一扫的页面, 不切换loading" + url);
                scanPageSkip = true;
            } else {
                scanPageSkip = false;
            }
            boolean switchLoading = false;
            // 302重定向，同类型H5不切换loading
            if (!pageinner && H5LoadingState.isWhitelistedUrl(oldUrl) == targetWhitelisted) {
                DebugLog.logDebugPair(TAG, "H5LoadingMgr:302重定向, 下一个是同类型H5, 不切换loading: " + url);
            } else {
                switchLoading = !scanPageSkip;
            }
            this.handler.removeMessages(102);
            if (switchLoading) {
                DebugLog.logDebugPair(TAG, "H5LoadingMgr" + (pageinner ? "页面内跳转" : "302跳转") + ", 目标地址: " + url);
                postShowLoading();
                // For a redirect, the old page's copy is marked finished and reported with type
                // "5". An in-page switch sends no report here.
                if (!pageinner) {
                    stateBackup.pageFinishedFlag = true;
                    scheduleReport("5", stateBackup);
                    return;
                }
                return;
            }
            // Without a switch the same loader continues, the fake timer restarts under the same
            // conditions as the first activation, and the bar timer resumes.
            if (this.h5EntryInfo.isWebLoading() || (this.h5EntryInfo.isWebFinished() && this.h5EntryInfo.isCurrentUrlWhitelisted())) {
                startFakeTimer();
            }
            this.fragment.startProgressBarTimer();
        }
    }

    /**
     * Returns true when the load check is already done or the load has timed out (type "6" is then
     * reported). Otherwise it returns false, including when the loader is closed here.
     */
    public boolean onPageFinished(String url, boolean isNewEvent) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(url, isNewEvent, this, 71635760597006L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (this.h5EntryInfo.loadCheckDone) return true;
        if (shouldSkipLoading()) return false;
        if (!this.h5EntryInfo.hideLoadingMeta) {
            this.h5EntryInfo.checkHideLoadingMeta(url);
        }
        // Matches only when url, lastUrl and currentUrl agree after stripping the '#' part: "a#x",
        // "a" and "a#y" all become "a". Events for any other URL return false with no change.
        boolean isLoopEvent = url != null && stripUrlFragment(url).equals(stripUrlFragment(this.lastUrl)) && stripUrlFragment(url).equals(stripUrlFragment(this.currentUrl));
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair(TAG, "H5LoadingMgr:OnPageFinished:" + url + " h5EntryInfo.isTimeoutTriggered ->" + this.h5EntryInfo.isTimedOut + ", isCurrentFinished ->" + isLoopEvent);
        }
        if (this.h5EntryInfo.isTimedOut) {
            finishLoading("6");
            return true;
        } else if (!isLoopEvent) {
            return false;
        } else {
            this.handler.removeMessages(100);
            // closed is set even when the page declared it hides loading itself; onProgressChanged
            // then ignores later progress unless its flag is set.
            this.h5EntryInfo.closed = true;
            if (this.h5EntryInfo.hideLoadingMeta) {
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logDebugPair(TAG, "H5LoadingMgr:OnPageFinished 不触发loading关闭:" + url);
                }
            } else {
                handleFinished();
                // isNewEvent selects report type "6", otherwise "2".
                finishLoading(isNewEvent ? "6" : "2");
            }
            return false;
        }
    }

    /**
     * Records that a page load started. loadCheckDone is cleared before the skip check, so it is
     * cleared even for fragments that handle loading themselves.
     */
    public void onPageStarted(String url) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(url, this, 71622875695115L).isSupported) {
            return;
        }
        this.h5EntryInfo.loadCheckDone = false;
        if (shouldSkipLoading()) return;
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair(TAG, "H5LoadingMgr:OnPageStarted:" + url);
        }
        if (!this.h5EntryInfo.hideLoadingMeta) {
            this.h5EntryInfo.checkHideLoadingMeta(url);
        }
        this.h5EntryInfo.started = true;
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair(TAG, "清理30s超时回调:" + url);
        }
        // A page start cancels the pending load-timeout message 100.
        this.handler.removeMessages(100);

        // 首次打开未收到onActive时，以当前地址补全
        if (this.currentUrl == null) {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebugPair(TAG, "H5LoadingMgr:首次打开未监听到onActive:" + url);
            }
            // Fills currentUrl when no onActive came first, and clears firstActive so a later
            // onActive is handled as a navigation.
            this.currentUrl = url;
            this.firstActive = false;
        }
        this.lastUrl = url;
    }

    /**
     * Stores the latest progress and returns true when the event should be treated as handled:
     * load check done, state closed (unless the flag is set) or load timed out.
     */
    public boolean onProgressChanged(WebView webView, int newProgress, boolean isLoopEvent) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(webView, newProgress, isLoopEvent, this, 71627170662412L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (this.h5EntryInfo.loadCheckDone) return true;
        if (shouldSkipLoading()) return false;
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair(TAG, "H5LoadingMgr:webviewOnProgressChange: progress -> " + newProgress + " h5EntryInfo.isTimeoutTriggered ->" + this.h5EntryInfo.isTimedOut + ", isError -> " + isLoopEvent);
        }
        this.h5EntryInfo.progress = newProgress;
        if (this.h5EntryInfo.closed && !isLoopEvent) return true;
        if (this.h5EntryInfo.isTimedOut) return true;
        // Only the first 100 counts: timedOut is set once and cancels the load timeout, and later
        // 100s fall through to return false.
        if (newProgress == 100 && !this.h5EntryInfo.timedOut) {
            this.h5EntryInfo.timedOut = true;
            DebugLog.logDebugPair(TAG, "H5LoadingMgr:进度100触发");
            this.handler.removeMessages(100);
            checkFallbackLoading();
            return false;
        }
        return false;
    }

    public void onUrlOverride(WebView webView, String url) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(webView, url, this, 71631465629709L).isSupported) {
            return;
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair(TAG, "H5LoadingMgr:shouldOverrideUrlLoading:" + url);
        }
    }

    /**
     * Must be called before any other method. When the state has no URL info, it is parsed from
     * the fragment's evleNiaArgs URL before the state is stored and the loader is posted.
     */
    public void init(AbsBaseFlexoWebFragment fragment, SafeHandler handler, H5LoadingState state) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(fragment, handler, state, this, 71614285760521L).isSupported) {
            return;
        }
        this.fragment = fragment;
        this.handler = handler;
        if (state != null && state.webUrlInfo == null && fragment.evleNiaArgs != null && fragment.evleNiaArgs.getUrl() != null) {
            state.webUrlInfo = WebUrlInfo.parseUrl(fragment.evleNiaArgs.getUrl());
            DebugLog.logDebugPair(TAG, "初始化时webUrlInfo为空，从fragment.evleNiaArgs.getWebUrl()中补全");
        }
        this.h5EntryInfo = state;
        postShowLoading();
    }

    /**
     * Closes the loader with report type "1" unless this fragment handles loading itself.
     */
    public void onCmd1203Call() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 71648645499401L).isSupported) {
            return;
        }
        DebugLog.logDebugPair(TAG, "H5LoadingMgr:onCmd1203Call called");
        if (shouldSkipLoading()) {
            return;
        }
        handleFinished();
        finishLoading("1");
    }

    /**
     * The report is scheduled before the finished check, so it captures pageFinishedFlag as it
     * was, and the error UI is shown only if the page had not finished.
     */
    public void onEntryFirstLoadError() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 71704480074766L).isSupported) {
            return;
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair(TAG, "H5LoadingMgr:onEntryFirstLoadError called");
        }
        finishLoading("6");
        if (!this.h5EntryInfo.pageFinishedFlag) {
            this.fragment.showRefreshBar();
            this.fragment.onReceivedErrorSendApm(0);
            this.fragment.onPageFinishWithError();
            handleFinished();
        }
    }

    public void onFallbackHide() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 71700185107469L).isSupported) {
            return;
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair(TAG, "H5LoadingMgr:兜底关闭loading触发");
        }
        handleFinished();
        finishLoading("3");
    }

    /**
     * Reports type "0" unless loading is skipped, then cancels all timer messages and hides the
     * loader. A report already sent for this state is not repeated because of the latch in
     * scheduleReport.
     */
    public void release() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 71588515956235L).isSupported) {
            return;
        }
        if (!shouldSkipLoading()) {
            finishLoading("0");
        }
        cancelMessages();
        if (this.fragment != null) {
            this.fragment.hideNewLoading();
        }
        if (this.currentUrl != null) {
            // The cached content for the current URL is taken and its return value is not used.
            H5LoadingState.takeCachedContent(this.currentUrl);
        }
    }

    /**
     * Returns "" when loading is skipped and "ok" otherwise, whether or not the URL matched. Only
     * a match with the last started URL, ignoring '#', marks JS as loaded and re-runs the fallback
     * check.
     */
    public String onJsLoadResult(String webUrl) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(webUrl, this, 71597105890829L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (shouldSkipLoading()) return "";
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair(TAG, "H5LoadingMgr:onJSLoadCheckerLoadResult:" + webUrl);
        }
        if (webUrl != null && stripUrlFragment(webUrl).equals(stripUrlFragment(this.lastUrl))) {
            this.h5EntryInfo.jsLoaded = true;
            checkFallbackLoading();
        }
        return "ok";
    }

    @Override
    public void onResult(int i, int i1, String key, String base64, long startTime) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy5Arg(i, i1, key, base64, startTime, this, 71657235433995L).isSupported) {
            return;
        }

        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair(TAG, "白屏检测结果回来了: " + i + " key:" + key);
        }

        // Results for older keys are ignored. Code 0 sets blankState "2" and closes the loader
        // with type "4"; code 1 sets "1"; any other code sets "3".
        if (String.valueOf(this.whiteScreenKey).equals(key)) {
            if (i == 0) {
                this.h5EntryInfo.blankState = "2";
                handleFinished();
                finishLoading("4");
            } else if (i == 1) {
                this.h5EntryInfo.blankState = "1";
            } else {
                this.h5EntryInfo.blankState = "3";
            }
        }
    }

    /**
     * For an online H5 page, a timeout stops the WebView and shows the refresh bar with error
     * reporting. For an offline package, it falls back to the web version only when the package
     * page has not loaded.
     */
    public void onLoadTimeout() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 71678710270984L).isSupported) {
            return;
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair(TAG, "H5LoadingMgr:onLoadTimeout: ");
        }
        // The timeout message is cleared first so a duplicate does not fire after handling.
        this.handler.removeMessages(100);
        if (this.h5EntryInfo != null && this.h5EntryInfo.webUrlInfo != null) {
            if (this.h5EntryInfo.webUrlInfo.isH5()) {
                DebugLog.logWarning(TAG, "等待在线H5超时");
                this.h5EntryInfo.isTimedOut = true;
                if (this.fragment.mWebView != null) {
                    this.fragment.mWebView.stopLoading();
                }
                this.fragment.showRefreshBar();
                this.fragment.calculateRecordLoadTime(10);
                this.fragment.onReceivedErrorSendApm(0);
                this.fragment.onPageFinishWithError();
                return;
            }
            DebugLog.logWarning(TAG, "等待离线包超时");
            if (!this.h5EntryInfo.pageLoaded.get()) {
                this.fragment.h5EntryInfo.isTimedOut = true;
                this.fragment.fallback2webFromH5Pkg();
            }
        }
    }

    public void reload() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 71683005238281L).isSupported) {
            return;
        }
        // Restoring firstActive makes the reload show the full page loader again instead of the
        // toast.
        this.firstActive = true;
        if (this.fragment.mWebView != null) {
            this.fragment.mWebView.stopLoading();
        }
        // The state is reset with its own URL info, so the reload targets the same page.
        this.h5EntryInfo.reset(this.h5EntryInfo.webUrlInfo);
        postShowLoading();
    }

    public void onFakeTimerFinished() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 71695890140172L).isSupported) {
            return;
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair(TAG, "H5LoadingMgr:模拟计时黄菊时间触发");
        }
        // reachedTarget is one of the conditions for the white-screen test and the fallback close;
        // re-checking here lets this timer be the last signal to arrive.
        this.h5EntryInfo.reachedTarget = true;
        checkFallbackLoading();
    }

    public void cancelMessages() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 71592810923532L).isSupported) {
            return;
        }
        // A null handler, as before init, makes this a no-op. All four message codes are removed,
        // including 101.
        if (this.handler != null) {
            this.handler.removeMessages(100);
            this.handler.removeMessages(101);
            this.handler.removeMessages(102);
            this.handler.removeMessages(103);
        }
    }
}
