package com.zaltatro.android.app.flexowebview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.LinearLayout;
import com.zaltatro.android.app.flexowebview.jsbridge.JSBridge;
import com.zaltatro.android.app.msgchat.image.entity.ImageEntry;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.useraccount.vippage.VipFelxoWebFragment;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.datacollect.util.DataCollectReporter;
import com.zaltatro.common.datacollect.util.DataCollectState;
import com.zaltatro.common.network.retry.IWebViewACKRetryStrategy;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.PathFile;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.web.entryChecker.EntryChecker;
import com.zaltatro.common.web.log.WebViewLogger;
import com.zaltatro.common.webviewproxy.proxy.flowcontrol.FlowControlManager;
import com.zaltatro.common.widget.KGProgressDialog;
import com.zaltatro.common.worker.WorkScheduler;
import com.zaltatro.framework.valrenix.vip.VipPageCloseEvent;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.account3.AccountWebUtils;
import ackretry.WebViewAckRetryManager;
import app.realtime.ConfigManager2;
import app.h5.loading.H5LoadingState;
import singer.SingerHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public abstract class AbsBaseFlexoWebFragment extends DelegateFragment implements IKugouTingWebCallback, IKGEvleNiaFragment, IFlexContract.IView {

    public int mCurrentStatus;
    private boolean isNeedH5RedStatistics;
    public WebViewLogger kgWebLog;
    public H5LoadingManager h5LoadingMgr;//h5 loading 页管理工具
    private boolean isInitWebViewSetting;
    private boolean needErrorShowRefreshBarFlag;
    private boolean isNeedShowRefresh;
    private int currentRetryCount;
    public boolean isRenderProcessGone;
    protected int isNeedRenderProcessGoneRetryVer;
    protected int isNeedRenderProcessGoneRetry;
    protected boolean enableGdtJsBridge;
    private long createTime;
    /**
     * Static, so the flag is shared by every instance and is set in initAckRetryStrategy.
     */
    public static boolean isEvleNiaFragmentShow;
    protected String webViewHash;
    protected IFlexContract.IPresenter<IFlexContract.IView> flexPresenter;
    protected EvleNiaConfig.EvleNiaArgs evleNiaArgs;
    protected FlexoWebChromeClient flexoWebChromeClient;
    protected KGProgressDialog innerNavigateProgress;
    protected LinearLayout loadingWrapper;
    private boolean mIsInitProxy;
    private boolean mIsLoadProxy;
    protected JavaWebExternal mJavaWebExternal;
    protected JSBridge mJsBridge;
    private UIHandler mUIHandler;
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mUploadMessageArray;
    private EvleNiaViewClient mWebViewClient;
    /**
     * Volatile because initWebViewClient replaces the extension and other threads may read it.
     */
    private volatile WebPageExtension pageExtension;
    private IWebViewACKRetryStrategy webViewACKRetryStrategy;
    private WorkScheduler workScheduler;
    /**
     * Backs isVisibleToUser.
     */
    private boolean lastIsVisible;
    private boolean mSslErrorCanProceed;

    public boolean ignoredHttpsDate() {
        // When the proxy reports the call as supported, its result replaces the method body. This
        // applies to every method guarded this way.
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 78859895696904L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return false;
    }

    public void initAckRetryStrategy() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 78524888242698L).isSupported) {
            return;
        }
        // The strategy is a shared instance, so the tag and the static show flag apply beyond this
        // fragment.
        webViewACKRetryStrategy = WebViewAckRetryManager.getInstance();
        webViewACKRetryStrategy.setTag("AbsBaseEvleNiaFragment");
        isEvleNiaFragmentShow = true;
    }

    public void initMUIHandlerHandler() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 78400334189069L).isSupported) {
            return;
        }
        // Both objects are created together under one check, so a second onActivityCreated reuses
        // the existing scheduler and handler.
        if (null == workScheduler) {
            workScheduler = new WorkScheduler(new WorkerScheduleCallback(this));
            mUIHandler = new UIHandler(this);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initMUIHandlerHandler();
        SingerHelper.register(this);
    }

    @Override
    public void initWebViewClient(WebView kgWeb) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(kgWeb, this, 78705276871692L).isSupported) {
            return;
        }
        // Destroy the previous extension before replacing it, so calling this again on a rebuilt
        // WebView does not leave the old one alive.
        if (pageExtension != null) {
            pageExtension.destroy();
        }
        pageExtension = createPageExtension(kgWeb);
        mJavaWebExternal = new JavaWebExternal();
        DebugLog.logDebugPair("evleNia", "initWebViewClient " + mJavaWebExternal);
        mJsBridge = new JSBridge(kgWeb, mJavaWebExternal);
        // The interface name "external" must match the name given to FlexoWebChromeClient below.
        kgWeb.addJavascriptInterface(mJavaWebExternal, "external");
        flexoWebChromeClient = new FlexoWebChromeClient("external", getJsInterface()) {
            @Override
            public boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult result) {
                if (SwordSwitches.switches1 != null) {
                    SwordProxyResult result1 = SwordProxy.proxy5Arg(webView, url, message, defaultValue, result, this, 71279278306315L);
                    if (result1.isSupported) {
                        return (Boolean) result1.result;
                    }
                }
                // A prompt whose JSON has gdtJB equal to "GDTJsBridge" is confirmed and consumed
                // here. A message that is not JSON throws, is reported, and falls through to the
                // normal handling.
                if (enableGdtJsBridge) {
                    try {
                        JSONObject jsonObject = new JSONObject(message);
                        String gdtJB = jsonObject.optString("gdtJB");
                        if (gdtJB.equals("GDTJsBridge")) {
                            result.confirm();
                            return true;
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        DebugLog.reportException(e);
                    }
                }
                // With h5JsPrompt on, the base handling still runs, but the prompt is always
                // reported as handled, whatever super returned.
                if (ConfigManager2.getInstance().getBoolean(CommonConfigKeys.h5JsPrompt)) {
                    super.onJsPrompt(webView, url, message, defaultValue, result);
                    return true;
                }
                return super.onJsPrompt(webView, url, message, defaultValue, result);
            }
        };

        kgWeb.setWebChromeClient(flexoWebChromeClient);
        // The client must exist before the proxy and JS-check flags are set on it.
        mWebViewClient = onCreateWebViewClient();
        kgWeb.setWebViewClient(mWebViewClient);
        if (shouldAppendGdtUa(getUrl())) {
            DebugLog.loge("AbsBaseEvleNiaFragment", "appendGdtUa");
            SystemUtils.appendGdtUserAgent(kgWeb);
            addTangramJSInterface(kgWeb);
        }

        // The proxy is used only when the config value is exactly 1 and the launch URL is
        // proxyable.
        boolean isFreeFlow = ConfigManager2.getInstance().getInt(CommonConfigKeys.jalmeRexH5Free) == 1;
        mWebViewClient.setLoadProxy(isFreeFlow && isLoadProxy());
        mWebViewClient.setmIsInjectJSCheck(isEnableJsCheck());
        flexPresenter.initWebView(kgWeb);
        setWebViewListener();

        // Set last, so the flag is true only after every step above has completed.
        isInitWebViewSetting = true;
    }

    public boolean isAdaptedRenderProcessGoneRetry() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 78808356088332L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return false;
    }

    public boolean isCanRebuildWebView() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 78799766153738L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // A rebuild happens only after the render process is gone, reload is enabled, and this
        // class's simple name is listed.
        if (isRenderProcessGone) {// 由于系统进程杀掉导致的奔溃才重新创建
            if (DataCollectState.INSTANCE.isReloadEnabled()) {
                if (DataCollectState.INSTANCE.isReloadClassName(getClass().getSimpleName())) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isEnableJsCheck() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 78696686937098L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Both this check and the entry preloader need isUseNewLoadingRule, which is false unless
        // a subclass or the proxy changes it. VipFelxoWebFragment is always excluded.
        return isUseNewLoadingRule() && !isSpecialFragment() && H5LoadingState.isFeatureEnabled();
    }

    public boolean isExtensionCommandScheme(String scheme) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(scheme, this, 78791176219144L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return mJsBridge != null && mJsBridge.handlesCommand2(scheme);
    }

    public boolean isHoldPageAfterPay(VipPageCloseEvent event) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(event, this, 79117593738252L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // A failed payment never holds the page. A null event falls through to the argument and
        // recorder checks.
        if (event != null && !event.isPaySuccess()) {
            return false;
        }
        return (evleNiaArgs != null && evleNiaArgs.getHoldPageAfterPay())
                || FlexoWebRecorder.getInstance().hasActiveArgsFrom(this);
    }

    public boolean isLoadProxy() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 78542068111886L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Computed once from the "web_url" argument and cached. Later argument changes do not
        // alter the answer.
        if (!mIsInitProxy) {
            mIsInitProxy = true;
            String loadUrl = getArguments().getString("web_url");
            mIsLoadProxy = FlowControlManager.getInstance().canProxyUrl(loadUrl);
        }
        return mIsLoadProxy;
    }

    public boolean isPageStatusVisible() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 78653737263624L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Only statuses 1 and 3 count as visible.
        return mCurrentStatus == 1 ||
                mCurrentStatus == 3;
    }

    public boolean isPerfectTitle(String title) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(title, this, 78889960467983L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Null and "" both count as not usable.
        if (TextUtils.isEmpty(title)) {
            return false;
        }
        return !title.startsWith("http") && !title.contains(".html");
    }

    public boolean isRenderProcessGoneCanRetry() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 78816946022926L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Requires the config value 2 and an SDK at or above the configured level. The count check
        // allows retries while currentRetryCount is 0, 1 or 2.
        if (isAdaptedRenderProcessGoneRetry()
                && isNeedRenderProcessGoneRetry == 2
                && Build.VERSION.SDK_INT >= isNeedRenderProcessGoneRetryVer
                && currentRetryCount <= 2) {
            return true;
        }
        return false;
    }

    public boolean isRenderProcessGoneForceRetry() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 78812651055629L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return false;
    }

    public boolean isShowingPageLoading() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 78486233536521L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return loadingWrapper != null && loadingWrapper.getVisibility() == View.VISIBLE;
    }

    public boolean isShowingToastLoading() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 78499118438412L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return innerNavigateProgress != null && innerNavigateProgress.isShowing();
    }

    public boolean isSpecialFragment() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 78864190664201L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return this instanceof VipFelxoWebFragment;
    }

    public boolean isSslErrorCanProceed() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 78834125892618L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return mSslErrorCanProceed;
    }

    /**
     * 开启新loading规则
     */
    public boolean isUseNewLoadingRule() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 78374564384783L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return false;
    }

    public boolean isUseNewWebEntryPreloader() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 78378859352584L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return isUseNewLoadingRule() && !isSpecialFragment() && EntryChecker.getInstance().isEnabled();
    }

    public boolean isVisibleToUser() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 78567837916172L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return lastIsVisible;
    }

    public void loadUrlFrom1322(String url) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(url, this, 79109003803658L).isSupported) {
            return;
        }
        loadUrl(url);
    }

    public boolean needErrorShowRefreshBar() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 78464758699532L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // The refresh bar needs both the error flag and the show-refresh flag.
        return needErrorShowRefreshBarFlag && isNeedShowRefresh;
    }

    public boolean needH5NewYellowLoadInfo() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 78434693927949L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return false;
    }

    public boolean needPayVip() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 78554953014281L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return false;
    }

    public boolean needRedLoadInfo() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 78438988895246L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return isNeedH5RedStatistics;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        kgWebLog.logDetail("onActivityResult", "requestCode:" + requestCode + ",resultCode:" + resultCode);
        if (requestCode == 101)//上传文件接口
        {
            Uri result = null;
            if (resultCode == Activity.RESULT_OK) {
                if (mUploadMessage == null)
                    return;
                if (data != null) {
                    result = data.getData();
                    if (result != null) {
                        // Content URIs are turned into a file path. If no path can be resolved,
                        // the page receives null instead of the original URI.
                        String filePath = KugouWebUtils.getFilePathFromUri(getContext(), result);
                        if (!TextUtils.isEmpty(filePath))
                            result = Uri.fromFile(new PathFile(filePath));
                        else
                            result = null;
                    }
                }

            }
            // The callback is answered once and then dropped, so a later result for this request
            // code cannot reach a page that has already been answered.
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;

        } else if (requestCode == 102) {
            if (resultCode == Activity.RESULT_OK) {
                if (mUploadMessageArray == null)
                    return;
                if (data != null) {
                    // 多选结果放在 ClipData 中，交给后台任务处理
                    ClipData clipData;
                    clipData = data.getClipData();
                    if (clipData != null && clipData.getItemCount() > 0) {
                        // Remove any queued instruction 2 first, so only the latest
                        // multi-selection is processed. The return leaves mUploadMessageArray set
                        // for that background work to answer.
                        workScheduler.removeInstructions(2);
                        workScheduler.obtainInstruction(2, clipData).send();
                        return;
                    }

                    Uri result = data.getData();
                    if (result != null) {
                        String filePath = KugouWebUtils.getFilePathFromUri(getContext(), result);
                        if (!TextUtils.isEmpty(filePath)) {
                            Uri[] results = new Uri[]{Uri.fromFile(new PathFile(filePath))};
                            if (DebugLog.isLogable)
                                DebugLog.logErrorPair("AbsBaseEvleNiaFragment", "5.0以上：clipData = null, results = " + results[0]);
                        }
                    }
                }
            }
            // Reached on cancel as well as on a single pick. The raw data URI is passed through,
            // and a null intent delivers null so the page sees the chooser as dismissed.
            if (mUploadMessageArray != null) {
                Uri[] results = null;
                if (data != null)
                    results = new Uri[]{data.getData()};
                mUploadMessageArray.onReceiveValue(results);
                mUploadMessageArray = null;
            }
        } else if (requestCode == 103) {
            Uri result = null;
            if (resultCode == Activity.RESULT_OK) {
                if (mUploadMessage == null) {
                    return;
                }

                if (data != null) {
                    result = data.getData();
                }
            }

            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        } else if (requestCode == 104) {//发送多图
            // Starts as an empty array, so a cancelled or failed pick delivers zero files rather
            // than null.
            Uri[] results = new Uri[]{};
            if (resultCode == Activity.RESULT_OK) {
                if (mUploadMessageArray == null)
                    return;
                if (data != null) {
                    List<ImageEntry> paths = (List<ImageEntry>) data.getSerializableExtra(
                            "key_send_multi_images");

                    List<Uri> uriList = new ArrayList<>();
                    for (ImageEntry entry : paths) {
                        uriList.add(Uri.fromFile(new File(entry.getPath())));
                    }
                    // With a zero-length array, toArray allocates a new array of exactly
                    // uriList.size().
                    results = uriList.toArray(results);
                }
            }
            if (mUploadMessageArray != null) {
                mUploadMessageArray.onReceiveValue(results);
                mUploadMessageArray = null;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(savedInstanceState, this, 78460463732235L).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        kgWebLog.logMessage("onCreate");
        createTime = System.currentTimeMillis();
        // Registration here is paired with removal in onDestroy. hasActiveArgsFrom depends on this
        // fragment staying in the recorder while it lives.
        FlexoWebRecorder.getInstance().addFragment(this);
        AccountWebUtils.setAccountWebOpen(true);
    }

    public EvleNiaViewClient onCreateWebViewClient() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 78709571838989L);
            if (result.isSupported) {
                return (EvleNiaViewClient) result.result;
            }
        }
        return new EvleNiaViewClient();
    }

    @Override
    public void onDestroy() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 78473348634126L).isSupported) {
            return;
        }
        super.onDestroy();
        kgWebLog.logMessage("onDestroy");
        FlexoWebRecorder.getInstance().removeFragment(this);
        AccountWebUtils.setAccountWebOpen(false);
        if (h5LoadingMgr != null) {
            h5LoadingMgr.release();
        }
        // Clears any pending entry check for this page's URL, and relies on evleNiaArgs being set
        // by now.
        EntryChecker.getInstance().clearStaleRequest(evleNiaArgs.getUrl());
        destroyScreenStatus();
        unregisterCommonReceiver();

        DataCollectState dataCollectState = DataCollectState.INSTANCE;
        // Records keyed by webViewHash exist only while reload is enabled, so they are removed
        // under the same check.
        if (dataCollectState.isReloadEnabled()) {
            DataCollectReporter.getInstance().removeRecord(webViewHash);
        }
    }
}
