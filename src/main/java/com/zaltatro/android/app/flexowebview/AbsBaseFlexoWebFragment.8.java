package com.zaltatro.android.app.flexowebview;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.LinearLayout;
import com.zaltatro.android.app.flexowebview.jsbridge.JSBridge;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.h5.H5PointTime;
import com.zaltatro.common.datacollect.view.web.DataCollectWebExternal;
import com.zaltatro.common.skinpro.widget.SkinCommonProgressBar;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.PathFile;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.common.widget.KG11MessageLoadingView;
import com.zaltatro.common.widget.KG11ToastLoadingView;
import com.zaltatro.common.widget.KGProgressDialog;
import com.zaltatro.common.worker.WorkInstruction;
import com.zaltatro.common.worker.WorkScheduler;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.zaltatro.framework.unifydialog.DialogInfoBean;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;

import app.device.ThemeJsonBuilder;

import org.json.JSONException;

import app.download4.TempFileCache;

import webcheck.HtmlErrorChecker;

import digest.ContentDigest;

/**
 * FlexoWebView封装
 */
@SuppressLint("SetJavaScriptEnabled")
public abstract class AbsBaseFlexoWebFragment extends DelegateFragment implements
        IKugouTingWebCallback, IKGEvleNiaFragment, IFlexContract.IView {
    public H5LoadingManager h5LoadingMgr;

    /*
    js调用superCall
     */
    protected class JavaWebExternal extends DataCollectWebExternal implements JSBridge.JSBridgeExternal,
            JSBridge.PageCommandEndpoint {
        /**
         * Captured once when the bridge is built. If it is null, no command is ever claimed and
         * scheme commands are ignored.
         */
        private final WebPageExtension extension = AbsBaseFlexoWebFragment.getPageExtension(AbsBaseFlexoWebFragment.this);

        public JavaWebExternal() {
        }

        @Override
        public long commandGeneration() {
            // When the switch table is set and the proxy reports the call as supported, the
            // proxy's result replaces this body. The same guard opens every method in this file.
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 69217693973515L);
                if (result.isSupported) {
                    return (Long) result.result;
                }
            }

            // -1 marks that no page extension exists to issue commands.
            return this.extension == null ? -1L : this.extension.commandGeneration();
        }

        @Override
        public void dispatchSchemeCommand(int commandId, String command, String jsonContent, long commandGeneration) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy4Arg(commandId, command, jsonContent, commandGeneration, this, 69221988940812L).isSupported) {
                return;
            }

            if (this.extension != null) {
                this.extension.dispatchSchemeCommand(commandId, command, jsonContent, commandGeneration);
            }

        }

        @JavascriptInterface
        @Override
        public String superCall(int what, String json) throws JSONException {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult result = SwordProxy.proxy2Arg(what, json, this, 69230578875406L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }

            // Commands the page extension claims go to it alone. All others first go to the base
            // superCall, then to the fragment's superCalled, whose result is returned.
            if (this.handlesCommand(what)) {
                return this.extension.dispatchCommand(what, json);
            } else {
                // 交给父类的 superCall 继续处理
                super.superCall(what, json);
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("AbsBaseEvleNiaFragment", "网页回调  代号：" + what + "内容：" + json);
                }
                return AbsBaseFlexoWebFragment.this.superCalled(what, json);
            }
        }

        @JavascriptInterface
        @Override
        public String superCall(int what) throws JSONException {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(what, this, 69234873842703L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }

            // A claimed command without arguments is routed through the two-argument form with
            // null json. Unclaimed ones notify onSuperCall before superCalled.
            if (this.handlesCommand(what)) {
                return this.superCall(what, null);
            } else {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("AbsBaseEvleNiaFragment", "网页回调  代号：" + what);
                }
                AbsBaseFlexoWebFragment.this.onSuperCall(what);
                return AbsBaseFlexoWebFragment.this.superCalled(what);
            }
        }

        @Override
        public boolean handlesCommand(int what) {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(what, this, 69213399006218L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }

            return this.extension != null && this.extension.handlesCommand(what);
        }

        @JavascriptInterface
        public String getClientInfo() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 69247758745098L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }

            return AbsBaseFlexoWebFragment.this.onJSGetClientInfo();
        }

        @JavascriptInterface
        public String getClientColor() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 69243463777801L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }

            return ThemeJsonBuilder.buildThemeJson();
        }

        @JavascriptInterface
        public int getNetInfo() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 69256348679692L);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
            }

            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebugPair("AbsBaseEvleNiaFragment", "getNetInfo");
            }
            return NetworkUtils.getNetworkType();
        }

        @JavascriptInterface
        public String onJSLoadResult(String status) {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(status, this, 69252053712395L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }

            // h5LoadingMgr must be assigned before the page can report its load result.
            return AbsBaseFlexoWebFragment.this.h5LoadingMgr.onJsLoadResult(status);
        }

        @JavascriptInterface
        public void processHTML(String htmlContent, String url) {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult result = SwordProxy.proxy2Arg(htmlContent, url, this, 69239168810504L);
                if (result.isSupported) {
                    return;
                }
            }
            // The pending error check is cleared before anything else, including the early return
            // below, so the page content reaching here always ends it.
            AbsBaseFlexoWebFragment.setNeedErrorHtmlCheck(AbsBaseFlexoWebFragment.this, false);
            // Pages at this fixed address return before the check and before onProcessHtml.
            if (url != null && url.contains("https://beian.miit.gov.cn/")) {
                return;
            }
            String finishedUrl = AbsBaseFlexoWebFragment.getFinishedUrl(AbsBaseFlexoWebFragment.this);
            boolean redirected = false;
            // Pages that opt out of the HTML check skip the error scan and record load point 15,
            // where a scanned page that passes records point 16.
            if (evleNiaArgs.getDontCheckHtml()) {
                AbsBaseFlexoWebFragment.setNeedErrorHtmlCheck(AbsBaseFlexoWebFragment.this, false);
                calculateRecordLoadTime(15);
                onPageFinishedSendApm();
            } else {
                boolean isError = HtmlErrorChecker.isErrorHtml(htmlContent);
                DebugLog.logDebugPair("AbsBaseEvleNiaFragment", "processHTML isError: " + isError);
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logDebugPair("AbsBaseEvleNiaFragment", "processHTML html: " + htmlContent);
                }
                // Only a digest of the markup is uploaded with the error report, not the markup
                // itself.
                if (isError) {
                    h5RedWarnUploadHtmlError(String.valueOf(ContentDigest.compute(htmlContent)), "processHTML html error");
                }
                if (!isError) {
                    calculateRecordLoadTime(16);
                    onPageFinishedSendApm();
                } else if (finishedUrl != null) {
                    redirected = AbsBaseFlexoWebFragment.callJsCallbackReloadUrl(AbsBaseFlexoWebFragment.this, htmlContent, finishedUrl);
                }
            }
            // Reached on every path except the early return for the fixed address, so subclasses
            // learn whether a reload was started.
            onProcessHtml(htmlContent, finishedUrl, redirected);
        }

        @JavascriptInterface
        public void tickRenderProcessCrash() {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 69226283908109L).isSupported) {
                return;
            }

            // 日志控制
            if (DebugLog.getReportLogEnabled()) {
                ThreadUtils2.runOnIoThread(new Runnable() {
                    public void run() {
                        // getWebViewRenderProcess 需要 API 29
                        if (Build.VERSION.SDK_INT >= 29) {
                            try {
                                Method method = WebView.class.getDeclaredMethod("a", new Class[0]);
                                method.setAccessible(true);
                                WebView wv = (WebView) method.invoke(mWebView, new Object[0]);
                                if (wv != null) {
                                    wv.getWebViewRenderProcess().terminate();
                                }
                            } catch (Throwable ignored) {
                            }

                        }
                    }
                });
            }

        }
    }

    protected H5PointTime mH5PointTime;
    protected WebView mWebView;
    protected SkinCommonProgressBar mProgressBar;
    protected LinearLayout loadingWrapper;//加载icon的外层容器
    protected KG11MessageLoadingView loadingIcon;//加载icon
    protected KGProgressDialog innerNavigateProgress;
    protected FlexoWebArgsParser.FlexoWebConfig evleNiaArgs;

    private UIHandler mUIHandler;
    private int mVirtualProgress;
    private int mCurrentProgress;
    private boolean forbinPro;

    public void startProgressBarTimer() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 79044579293195L).isSupported) {
            return;
        }

        if (this.mH5PointTime != null) {
            this.mH5PointTime.setStartedTime();
        }
        if (this.mProgressBar != null) {
            // Visibility 0 is View.VISIBLE. The timer runs visibly unless progress is forbidden
            // and the bar is hidden.
            this.mProgressBar.startTimer(!this.forbinPro || this.mProgressBar.getVisibility() == 0);
        }
    }

    public void startTimerForH5PKG() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 78907140337675L).isSupported) {
            return;
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair("AbsBaseEvleNiaFragment", "H5YellowStatisticsUtil startTimerForH5PKG forbinPro: " + this.forbinPro + ", mProgressBar.getVisibility(): " + (this.mProgressBar.getVisibility() != 0));
        }
        // This covers the case the method above leaves hidden: progress forbidden and bar not
        // visible. The timer starts without showing the bar.
        if (this.forbinPro && this.mProgressBar != null && this.mProgressBar.getVisibility() != 0) {
            if (this.mH5PointTime != null) {
                this.mH5PointTime.setStartedTime();
            }

            this.mProgressBar.startTimer(false);
        }

    }

    public void startVirtualProgressbar() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 78507708373006L).isSupported) {
            return;
        }

        if (mProgressBar == null) {
            return;
        }
        // Both counters and both pending phases are reset, so a restart never leaves two tick
        // loops running at once. mUIHandler must already exist here.
        mCurrentProgress = 0;
        mVirtualProgress = 0;
        this.setProgress(0);
        mUIHandler.removeMessages(UIHandler.UI_REFRESH_PREGRESS_BAR_VIRTUAL_START);
        mUIHandler.removeMessages(UIHandler.UI_REFRESH_PREGRESS_BAR_VIRTUAL_END);
        mUIHandler.sendEmptyMessage(UIHandler.UI_REFRESH_PREGRESS_BAR_VIRTUAL_START);
        this.mProgressBar.setVisibility(this.createProVisibility(View.VISIBLE));
    }

    public void startRecordLoadTime() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 79126183672846L).isSupported) {
            return;
        }

        // Load timing is recorded only when a subclass supplies a non-empty key.
        if (!TextUtils.isEmpty(this.getRecordLoadTimeKey())) {
            TempFileCache.start(this.getRecordLoadTimeKey());
        }
    }

    @Override
    public void startFullScreenMode() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 78658032230921L).isSupported) {
            return;
        }
    }

    @Override
    public boolean webViewGoback() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 78769701382155L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        // Returns true only when the WebView had history to consume the back action.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    public void syncPlayingBarCoverHeight() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 79040284325898L).isSupported) {
            return;
        }
    }


    public abstract void showLoadingView();

    public abstract void showRefreshBar();

    public abstract void showWebView();

    public void showPageLoading() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 78481938569224L).isSupported) {
            return;
        }

        // Page loading and toast loading are mutually exclusive, and each one hides the other
        // first.
        hideToastLoading();

        if (loadingWrapper != null) {
            loadingWrapper.setVisibility(View.VISIBLE);
        }
        if (loadingIcon != null) {
            loadingIcon.setVisibility(View.VISIBLE);
        }
    }

    public void showToastLoading() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 78494823471115L).isSupported) {
            return;
        }

        hidePageLoading();

        // The dialog is built once and reused. It can be cancelled, and it is shown only if it is
        // not already up.
        if (innerNavigateProgress == null) {
            innerNavigateProgress = new KGProgressDialog(getContext(), new DialogInfoBean("D-177"));
            innerNavigateProgress.setMessage(KG11ToastLoadingView.LOADING_TEXT);
            innerNavigateProgress.setCancelable(true);
        }
        if (!innerNavigateProgress.isShowing()) {
            innerNavigateProgress.show();
        }
    }


    class ScreenStatusReceiver extends BroadcastReceiver {
        String SCREEN_ON = "android.intent.action.SCREEN_ON";
        String SCREEN_OFF = "android.intent.action.SCREEN_OFF";

        @Override
        public void onReceive(Context context, Intent intent) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(context, intent, this, 71330817914383L).isSupported) {
                return;
            }

            String action = intent.getAction();
            // The page learns about lock state: screen off sends status true, and screen on sends
            // false.
            if (SCREEN_ON.equals(action)) {
                loadUrl("javascript:KgWebMobileCall.lockScreenStatus({status:false})");
            } else if (SCREEN_OFF.equals(action)) {
                loadUrl("javascript:KgWebMobileCall.lockScreenStatus({status:true})");
            }
        }
    }

    class CommReciever extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(context, intent, this, 68062347753486L).isSupported) {
                return;
            }

            final String action = intent.getAction();
            // Login and logout both resync WebView cookies, so the page sees the current account
            // either way.
            if ("com.zaltatro.android.user_login_success".equals(action)) {
                WebCookieHelper.syncCookies(getWebView(), null);
            } else if ("com.zaltatro.android.user_logout".equals(action)) {
                WebCookieHelper.syncCookies(getWebView(), null);
            }
        }

    }

    private static class WorkerScheduleCallback implements WorkScheduler.Callback {
        public static final int WORKER_CHECK_LOAD_URL_PROGRESS = 1;
        public static final int WORKER_GET_FILE_URI = 2;
        private WeakReference<AbsBaseFlexoWebFragment> weakReference;

        public WorkerScheduleCallback(AbsBaseFlexoWebFragment fragment) {
            weakReference = new WeakReference<>(fragment);
        }

        @Override
        public boolean handleInstruction(WorkInstruction instruction) {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(instruction, this, 81153408266766L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }

            // The fragment is held weakly. Instructions that arrive after it is gone or no longer
            // alive are refused with false.
            final AbsBaseFlexoWebFragment fragment = weakReference.get();
            if (fragment == null || !fragment.isAlive()) {
                return false;
            }
            switch (instruction.what) {
                case WORKER_CHECK_LOAD_URL_PROGRESS:// 页面超时
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logErrorPair("xinshenweb", "WORKER_CHECK_LOAD_URL_PROGRESS");
                    }
                    fragment.runOnUITread(new Runnable() {
                        @Override
                        public void run() {
                            // The timeout flag is set before stopLoading so that callbacks fired
                            // by the stop can see it.
                            AbsBaseFlexoWebFragment.setTimeOut(fragment, true);
                            if (fragment.mWebView != null) {
                                fragment.mWebView.stopLoading();
                            }
                        }
                    });
                    break;

                case WORKER_GET_FILE_URI: // 获取文件
                    Uri[] uriResults = null;
                    ClipData clipData = (ClipData) instruction.data;
                    // Items with no URI or no resolvable path are skipped. If none remain, the
                    // result stays null rather than an empty array.
                    if (clipData != null && clipData.getItemCount() > 0) {
                        ArrayList<Uri> uris = new ArrayList<>();
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            if (item != null && item.getUri() != null) {
                                String filePath = KugouWebUtils.getFilePathFromUri(fragment.getContext(), item.getUri());
                                if (!TextUtils.isEmpty(filePath)) {
                                    uris.add(Uri.fromFile(new PathFile(filePath)));
                                }
                            }
                        }

                        if (uris.size() > 0) {
                            uriResults = uris.toArray(new Uri[uris.size()]);
                        }
                    }

                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logErrorPair("xinshenWeb", "5.0以上：clipData != null : WORKER_GET_FILE_URI");
                    }
                    // Any undelivered earlier result is dropped, so only the newest file list
                    // reaches the upload callback.
                    AbsBaseFlexoWebFragment.getUIHandler(fragment).removeMessages(1);
                    AbsBaseFlexoWebFragment.getUIHandler(fragment).obtainMessage(1, uriResults).sendToTarget();
                    break;
                default:
                    break;
            }
            return true;
        }
    }

    private static class UIHandler extends SafeHandler {
        public static final int MSG_RECIEVE_FILE_URI = 1;
        public static final int UI_REFRESH_PREGRESS_BAR_VIRTUAL_START = 2;
        public static final int UI_REFRESH_PREGRESS_BAR_VIRTUAL_END = 3;
        public static final int H5_CHECK_HTML_ERROR_START = 200;
        public static final int H5_RED_LOAD_INFO_START = 201;
        private WeakReference<AbsBaseFlexoWebFragment> weakReference;

        public UIHandler(AbsBaseFlexoWebFragment fragment) {
            weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages arriving after the fragment is collected or no longer alive are dropped.
            AbsBaseFlexoWebFragment fragment = weakReference.get();
            if (fragment == null || !fragment.isAlive()) {
                return;
            }

            // Codes 200 and 201 are handled before the switch and return early. Codes 100 to 103
            // go to h5LoadingMgr.
            if (msg.what == H5_CHECK_HTML_ERROR_START) {
                invokeCheckHtmlError(fragment);
                return;
            }

            if (msg.what == H5_RED_LOAD_INFO_START) {
                if (getLoadInfo(fragment) != null) {
                    getLoadInfo(fragment).startLoadInfo(true);
                }
                return;
            }

            switch (msg.what) {
                case MSG_RECIEVE_FILE_URI: {
                    // uriResults may be null when nothing could be resolved, and the callback
                    // still receives it. The callback is then cleared so it fires only once per
                    // chooser.
                    Uri[] uriResults = (Uri[]) msg.obj;
                    getUploadMessageArray(fragment).onReceiveValue(uriResults);
                    setUploadMessageArray(fragment, null);
                    break;
                }

                case UI_REFRESH_PREGRESS_BAR_VIRTUAL_START: {
                    if (fragment.mProgressBar != null) {
                        // Virtual start phase: every 100 ms the bar climbs by 1 toward 20.
                        // Starting from 0 it reaches 20 after 20 ticks, about 2 s. Taking the max
                        // first keeps it from moving backwards once real progress has passed the
                        // virtual value.
                        if (fragment.mProgressBar.getProgress() <= 20) {
                            setVirtualProgress(fragment, Math.max(getVirtualProgress(fragment), fragment.mProgressBar.getProgress()));
                            setVirtualProgress(fragment, getVirtualProgress(fragment) + 1);
                            fragment.setProgress(getVirtualProgress(fragment));
                            fragment.mProgressBar.setVisibility(fragment.createProVisibility(View.VISIBLE));
                            if (getVirtualProgress(fragment) >= 20) {
                                getUIHandler(fragment).removeMessages(UI_REFRESH_PREGRESS_BAR_VIRTUAL_START);
                            } else {
                                getUIHandler(fragment).sendEmptyMessageDelayed(UI_REFRESH_PREGRESS_BAR_VIRTUAL_START, 100);
                            }
                        } else {
                            getUIHandler(fragment).removeMessages(UI_REFRESH_PREGRESS_BAR_VIRTUAL_START);
                        }
                    }
                    break;
                }

                case UI_REFRESH_PREGRESS_BAR_VIRTUAL_END: {
                    if (fragment.mProgressBar != null) {
                        int currentProgress = fragment.mProgressBar.getProgress();
                        if (currentProgress >= 100) {
                            callHideProgressBar(fragment);
                        } else {
                            // Virtual end phase: every 50 ms add 5 to the larger of the stored and
                            // shown value, capped at 100. From 20 that takes 16 ticks, about 0.8
                            // s. The bar hides on the tick after it reads 100.
                            int virtualProgress = Math.max(getVirtualProgress(fragment), currentProgress) + 5;
                            int maxProgress = virtualProgress <= 100 ? virtualProgress : 100;
                            fragment.setProgress(maxProgress);
                            fragment.mProgressBar.setVisibility(fragment.createProVisibility(View.VISIBLE));
                            getUIHandler(fragment).sendEmptyMessageDelayed(UI_REFRESH_PREGRESS_BAR_VIRTUAL_END, 50);
                        }
                    }
                    break;
                }

                case 100: {
                    fragment.h5LoadingMgr.onLoadTimeout();
                    break;
                }
                case 101: {
                    fragment.h5LoadingMgr.onActive((String) msg.obj);
                    break;
                }
                case 102: {
                    fragment.h5LoadingMgr.onFakeTimerFinished();
                    break;
                }
                case 103: {
                    fragment.h5LoadingMgr.onFallbackHide();
                    break;
                }

            }
        }
    }

}
