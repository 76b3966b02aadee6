/*
 * Hosts a web page and routes every URL load, native event and loading-overlay change through one
 * place. loadUrl goes to execLoadUrl, which syncs cookies, records the request, may divert
 * mini-app links to a package loader and updates page statistics. It then hands off to
 * mainThreadLoadUrl, which picks an offline-package, local or online loading path on the main
 * thread. Local broadcasts and musical-note task progress are turned into
 * javascript:KgWebMobileCall calls on the page. The local receiver lives from onCreate to
 * onDestroy, and the progress callback from onViewCreated to onDestroyView. Most bridge getters
 * and jumps simply forward to flexPresenter.getWebLogic().
 */
package com.zaltatro.android.app.flexowebview;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.broadcast.BroadcastUtils;
import app.device.WebViewUtils;
import com.zaltatro.android.app.flexowebview.uploadvideo.CCWebLoadEvent;
import app.lbook.LBookLogger;
import app.miniapp.H5PackageResolver;
import com.zaltatro.android.app.miniapp.utils.H5OfflinePkgManager;
import com.zaltatro.android.app.miniapp.utils.MiniAppLinkHandler;
import com.zaltatro.android.app.miniapp.KGMiniAppManager;
import pageinfo.PageInfoRegistry;
import com.zaltatro.android.app.player.utils.PlayerUtils;
import app.alarm.store.AdConfig;
import app.musicalnote.MusicalNoteUtils;
import com.zaltatro.android.common.activity.AbsBaseActivity;
import com.zaltatro.android.common.delegate.DelegateFragment;
import app.logging.Logger2;
import com.zaltatro.android.musicalnote.MusicalNoteTaskMonitorManager;
import com.zaltatro.android.musicalnote.entity.MusicalNoteTaskProcessResult;
import throttle.FrequencyGuard;
import com.zaltatro.common.base.AbsFrameworkActivity;
import com.zaltatro.common.valrenix.ValreNixInterface;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.common.web.ssr.WebUrlHeader;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

import backpress.BackPressHandler;
import jsbridge.JsWebChromeClient;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbsFlexoLogicFragment extends AbsBaseFlexoWebFragment {

    /**
     * Created and registered in initBroadcastReceiver during onCreate, and unregistered in
     * onDestroy; ActionReceiver turns its four actions into page calls.
     */
    private ActionReceiver mReceiver;
    /**
     * Marker substring: a content or file URL that contains it is loaded directly as a local
     * offline package in mainThreadLoadUrl.
     */
    public static final String H5_PKG_SUPPORT_OFFLINE = "supportOffline=1";
    /**
     * Flag query parameter that removeFirstLoading strips from the current URL before caching it
     * back into the arguments.
     */
    public static final String H5_PKG_FIRST_LOADING_FLAG = "isFirstLoading=1";
    public static final String H5_PKG_NO_CLOSE_LOADING_FLAG = "controlLoading=1";

    /**
     * updateUrl dereferences this without a null check, so it must be assigned before that call.
     */
    protected KugouLogicWebLogicProxy mProxy;
    /**
     * Lets mainThreadLoadUrl skip exactly one content URL while the preload presenter is ready;
     * once set, later loads pass through.
     */
    private boolean hadCheckedPreload = false;
    /**
     * Only ever set to true, by a login broadcast carrying a non-empty token, and read through
     * isRealNameVerifySuccess.
     */
    private boolean mRealNameVerifySuccess;
    /**
     * Created lazily on the first sendWebLoadEvent call and reused for every later post.
     */
    private CCWebLoadEvent webLoadEvent;
    /**
     * Set by the page-finished listener; checkCallH5 needs both this and isDownloadFinish before
     * it notifies the page.
     */
    protected boolean isLoadFinish = false;
    /**
     * Cleared by checkCallH5 right after it fires, so one ready notification is sent per time this
     * flag is set.
     */
    private boolean isDownloadFinish = false;
    /**
     * Stays null until enableLoadInfoStatistics runs; every caller null-checks it, so the
     * statistics hooks do nothing without it.
     */
    private LoadingController mLoadInfoDelegate = null;

    /**
     * Registered with the task monitor in onViewCreated under this fragment's hashCode. Both
     * callbacks post their work to the web view's thread and check mWebView again inside the
     * Runnable, because the view can be torn down between posting and running.
     */
    private MusicalNoteTaskMonitorManager.ITaskProgressCall iTaskProgressCall =
            new MusicalNoteTaskMonitorManager.ITaskProgressCall() {

                @Override
                public void notifyH5(String url) {
                    // Guard used by most methods here: when SwordSwitches.switches1 is non-null
                    // and SwordProxy reports the call as supported, the method returns at once (or
                    // returns the proxy's result) and skips its own body.
                    if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(url, this, 80504868195343L).isSupported) {
                        return;
                    }
                    // An empty URL is ignored; otherwise the URL, which may be a javascript: call
                    // or a page address, is loaded as given.
                    if (TextUtils.isEmpty(url)) {
                        return;
                    }
                    if (mWebView == null) {
                        return;
                    }
                    mWebView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mWebView == null) {
                                return;
                            }
                            if (com.zaltatro.common.utils.DebugLog.debugEnabled) {
                                com.zaltatro.common.utils.DebugLog.logInfoWithStack("MusicalNoteTaskManager", "notifyH5 log 回调内嵌页:" + url);
                            }
                            mWebView.loadUrl(url);
                        }
                    });
                }

                @Override
                public void taskProgressCall(MusicalNoteTaskProcessResult result) {
                    if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(result, this, 80496278260749L).isSupported) {
                        return;
                    }
                    if (mWebView == null) {
                        return;
                    }
                    mWebView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mWebView == null) {
                                return;
                            }
                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("taskid", result.getTaskId());
                                boolean isDoubleTask = result.isDoubleTask();

                                // Case choice: a double task gives task_type 1, a count task gives
                                // 3, and any other task is treated as a timed task with type 2.
                                if (isDoubleTask) {
                                    jsonObject.put("task_type", 1);
                                    // 是否命中双倍时间内
                                    jsonObject.put("condition_double_is_done", result.isDoneStatus() ? 1 : 0);
                                    jsonObject.put("double_code", result.getDoubleStr());
                                } else {
                                    if (result.isCountTask()) {
                                        jsonObject.put("task_type", 3);
                                        // When flag 8 is set in the task type, the raw done count
                                        // is sent in place of the 0/1 done status or the elapsed
                                        // time.
                                        if (MusicalNoteUtils.hasFlag8(result.getTaskType())) {
                                            jsonObject.put("condition_is_done_count", result.getDoneCount());
                                        } else {
                                            jsonObject.put("condition_is_done_count", result.isDoneStatus() ? 1 : 0);
                                        }
                                    } else {
                                        jsonObject.put("task_type", 2);
                                        if (MusicalNoteUtils.hasFlag8(result.getTaskType())) {
                                            jsonObject.put("condition_is_done_count", result.getDoneCount());
                                        } else {
                                            // Milliseconds are divided as integers, so 90500 ms is
                                            // sent as 90 seconds.
                                            jsonObject.put("condition_time_length", result.getTaskProgressTime() / 1000);
                                        }
                                    }
                                }
                                // This debug log is written before the extra-coin fields are
                                // added, so the logged JSON leaves them out.
                                if (com.zaltatro.common.utils.DebugLog.debugEnabled) {
                                    com.zaltatro.common.utils.DebugLog.logInfoWithStack("MusicalNoteTaskManager",
                                            "log 回调内嵌页:" + jsonObject.toString());
                                    LBookLogger.logTaskLevel("MusicalNoteTaskManager", "taskProgressCall:" + jsonObject.toString());
                                }

                                int extraMusicGold = result.getExtraMusicGold();
                                // add_extra is written only when positive and is absent otherwise,
                                // whereas add_video_ad_extra_coins is always present as 0 or 1.
                                if (extraMusicGold > 0) {
                                    jsonObject.put("add_extra", 1);
                                }

                                // 视频广告 附加银币
                                jsonObject.put("add_video_ad_extra_coins", result.getVideoAdExtraCoins() > 0 ? 1 : 0);

                                Logger2.logForce("MusicalNoteTaskManager", "ListenSongStagesTaskRecorder javascript:KgWebMobileCall.getTaskFinishStatus: " + jsonObject.toString());
                                // The JSON object text is inlined as a JavaScript object literal
                                // argument.
                                mWebView.loadUrl("javascript:KgWebMobileCall.getTaskFinishStatus(" + jsonObject.toString() + ")");
                            } catch (Exception e) {
                                if (com.zaltatro.common.utils.DebugLog.debugEnabled) {
                                    DebugLog.logInfoWithStack("MusicalNoteTaskManager", "e:" + Log.getStackTraceString(e));
                                }
                            }
                        }
                    });
                }
            };

    /**
     * Posts show and hide messages on the main looper; changeLoadingState is its only sender.
     */
    private Handler loadingHandler = new LoadingHandler(this);

    /**
     * Every callback method is empty, so progress and title requests passed through this object
     * have no effect here.
     */
    protected WebCommandDispatcher.ShowProgressCallback mShowProgressCallback = new WebCommandDispatcher.ShowProgressCallback() {
        @Override
        public void showUnfixProgress(boolean isShow) {

        }

        @Override
        public void showProgress(double progress) {

        }

        @Override
        public void refreshTitle() {

        }
    };
    protected LinearLayout mLoadingView;

    /**
     * Unless the proxy supplies one, returns a listener whose page-finished event sets
     * isLoadFinish and then tries checkCallH5.
     */
    private OnWebViewListener getOnWebViewRequestListener() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 80994494474761L);
            if (proxyResult.isSupported) {
                return (OnWebViewListener) proxyResult.result;
            }
        }
        return new OnWebViewListener() {
            @Override
            public void onPageFinished() {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 71086004774926L).isSupported) {
                    return;
                }
                isLoadFinish = true;
                checkCallH5();
            }
        };
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Assigned after super.onViewCreated, so the base class's own setup runs first.
        onWebViewRequestListener = getOnWebViewRequestListener();
        // Keyed by hashCode, which onDestroyView passes to removeProgressCall to detach the same
        // callback.
        MusicalNoteTaskMonitorManager.getInstance().registerProgressCall(hashCode(), iTaskProgressCall);
    }

    @Override
    public void onAttach(Activity activity) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(activity, this, 80848465584143L).isSupported) {
            return;
        }
        super.onAttach(activity);
        // Runs after super.onAttach and reads evleNiaArgs, so the arguments holder must already be
        // populated at attach time.
        handleH5PkgParams();
    }

    private void handleH5PkgParams() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 80852760551944L).isSupported) {
            return;
        }
        // A blacklisted URL forces full-page mode with no title bar and no back arrow;
        // getArguments() must be non-null here.
        boolean isBlackList = WebViewUtils.isBlacklistedUrl(evleNiaArgs.getUrlInfo().getUrl());
        if (isBlackList) {
            getArguments().putBoolean("is_hide_titlebar", true);
            getArguments().putBoolean("is_show_title_back_arrow", false);
            getArguments().putBoolean("extra_full_page", true);
        }
    }

    /**
     * Hook for subclasses to set up their logic proxy from the hosting activity.
     */
    public abstract void initKGWebLogicProxy(AbsFrameworkActivity activity);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(savedInstanceState, this, 80857055519241L).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // The receiver is registered here, once per fragment instance, and matched by the
        // unregister call in onDestroy.
        initBroadcastReceiver();
        enableRxLifeDelegate();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(inflater, container, savedInstanceState, this, 80861350486538L);
            if (proxyResult.isSupported) {
                return (View) proxyResult.result;
            }
        }
        View view = super.onCreateView(inflater, container, savedInstanceState);

        return view;
    }

    private void initBroadcastReceiver() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 80865645453835L).isSupported) {
            return;
        }
        // Listens for four local actions: VIP purchase, music package purchase, payment finished
        // and login success.
        mReceiver = new ActionReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zaltatro.android.action.buy_vip_success");
        intentFilter.addAction("com.zaltatro.android.action.buy_music_package_success");
        intentFilter.addAction("com.zaltatro.android.action.user_pay_finished");
        intentFilter.addAction("com.zaltatro.android.user_login_success");
        BroadcastUtils.registerLocalReceiver(mReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 80981609572366L).isSupported) {
            return;
        }
        super.onDestroy();
        // Tells the page it is leaving with status 204 and the payload from inOrQuitTheWebView(0),
        // then unregisters the receiver registered in onCreate.
        loadUrl("javascript:KgWebMobileCall.pageStatus(204," + inOrQuitTheWebView(0) + ")");
        BroadcastUtils.unregisterReceiver(mReceiver);
    }

    @Override
    public void onDestroyView() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 81028854213641L).isSupported) {
            return;
        }
        super.onDestroyView();
        // Detaches the task progress callback registered in onViewCreated, so later task updates
        // no longer reach this page.
        MusicalNoteTaskMonitorManager.getInstance().removeProgressCall(hashCode());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (flexoWebChromeClient != null && flexoWebChromeClient.isFullScreen()) {
                flexoWebChromeClient.exitFullScreen();
                return true;
            } else {
                // When back is not allowed, the key is consumed and nothing else happens.
                if (!canBackKeyCode()) {
                    return true;
                }

                if (null != getPageBackIntercept() && getPageBackIntercept().onBack()) {
                    return true;
                } else {
                    if (BackPressHandler.isEnabled() && BackPressHandler.getInstance().shouldIntercept(AbsFlexoLogicFragment.this)) {
                        BackPressHandler.getInstance().handleBackPressed(getActivity());
                        return true;
                    }
                }
                // If the title delegate chain throws (for example on a null callback), the error
                // is reported and the key falls through to super.onKeyDown.
                try {
                    getTitleDelegate().getBackClickCallback().onBackClick(getView());
                    return true;
                } catch (Exception e) {
                    DebugLog.reportException(e);
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Maps actions to page calls: VIP purchase sends rechargeStatus with rechargeType 1 and then
     * userPrivilegeStatus with type "vip"; music package sends type "musicPackage"; payment
     * finished sends rechargeStatus with rechargeType 2.
     */
    class ActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (SwordSwitches.switches1 != null
                    && SwordProxy.proxy2Arg(context, intent, this, 79869213026315L).isSupported) {
                return;
            }
            String action = intent.getAction();
            if ("com.zaltatro.android.action.buy_vip_success".equals(action)) {
                callRechargeSuccessed(false);
                callBuySuccess("vip");
            } else if ("com.zaltatro.android.action.buy_music_package_success".equals(action)) {
                callBuySuccess("musicPackage");
            } else if ("com.zaltatro.android.action.user_pay_finished".equals(action)) {
                callRechargeSuccessed(true);
            } else if ("com.zaltatro.android.user_login_success".equals(action)) {
                // The token is only checked for being non-empty; it is not stored.
                String realNameVerityToken = intent.getStringExtra("key_real_name_verity_token");
                if (!TextUtils.isEmpty(realNameVerityToken)) {
                    mRealNameVerifySuccess = true;
                }
            }
        }
    }

    /**
     * A null bitmap counts as transparent. Otherwise every pixel is copied into one int array, so
     * memory grows with width times height, and the scan stops at the first pixel whose alpha byte
     * is non-zero.
     */
    public static boolean isBitmapEntirelyTransparent(Bitmap bm) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(bm, null, 81050329050126L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        if (bm == null) {
            return true;
        }
        int width = bm.getWidth();
        int height = bm.getHeight();
        int[] pixels = new int[width * height];
        bm.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int pixel : pixels) {
            // Unsigned shift keeps only the alpha byte: 0x00FFFFFF gives 0 (transparent), while
            // 0x01000000 gives 1 and ends the scan with false.
            if (pixel >>> 24 != 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * True for http and https (the "http" prefix covers both), content and file URLs; false for
     * empty input and for schemes such as javascript.
     */
    private boolean isContentUrl(String url) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(url, this, 81033149180938L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        return !TextUtils.isEmpty(url) && (url.startsWith("http") || url.startsWith("content") || url.startsWith("file"));
    }

    /**
     * True only for URLs that start with the virtual offline-package host prefix;
     * mainThreadLoadUrl sends these to offlinePage before loading them.
     */
    private boolean isH5PkgVirtualUrl(String url) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(url, this, 81037444148235L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        return !TextUtils.isEmpty(url) && url.startsWith("https://h5pkg.example");
    }

    /**
     * Pending show and hide messages are removed first, so only the latest request takes effect. A
     * normal show is delayed by 1000 ms, so calling show(false) and then hide within a second
     * never makes the overlay visible. Nothing happens when loadingWrapper is null or
     * canShowLoading is false.
     */
    public void changeLoadingState(final boolean show, boolean immediately) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(show, immediately, this, 81046034082829L).isSupported) {
            return;
        }
        DebugLog.logInfo("changeLoadingState " + show + " immediately " + immediately);
        if (loadingWrapper != null && canShowLoading()) {
            loadingHandler.removeMessages(1);
            loadingHandler.removeMessages(2);
            if (show) {
                if (immediately) {
                    loadingHandler.sendEmptyMessage(1);
                } else {
                    loadingHandler.sendEmptyMessageDelayed(1, 1000);
                }
            } else {
                loadingHandler.sendEmptyMessage(2);
            }

        }
    }

    /**
     * Read from the page arguments; when false, changeLoadingState ignores both show and hide
     * requests.
     */
    public boolean canShowLoading() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 81063213952521L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        return evleNiaArgs.getShowLoadingView();
    }

    /**
     * Passes the mode to the loading icon's colour update on an I/O thread, and only when both the
     * wrapper and the icon exist.
     */
    public void changeLoadingMode(final int loadingMode) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(loadingMode, this, 81041739115532L).isSupported) {
            return;
        }
        DebugLog.logInfo("changeLoadingMode loadingMode " + loadingMode);
        ThreadUtils2.runOnIoThread(() -> {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(loadingMode, this, 81131933430281L).isSupported) {
                return;
            }
            if (loadingWrapper != null && loadingIcon != null) {
                loadingIcon.updateColor4H5(loadingMode);
            }
        });
    }

    /**
     * Static and holding only a weak reference, so a pending delayed show does not keep a
     * destroyed fragment alive. what 1 shows, what 2 hides, and other codes are ignored.
     */
    private static class LoadingHandler extends Handler {

        private WeakReference<AbsFlexoLogicFragment> fragmentRef;

        LoadingHandler(AbsFlexoLogicFragment fragment) {
            super(Looper.getMainLooper());
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            AbsFlexoLogicFragment fragment = fragmentRef.get();
            // Once the fragment has been collected, queued messages are dropped.
            if (fragment == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    fragment.onShowLoadingView();
                    break;
                case 2:
                    fragment.onHideLoadingView();
                    break;

            }

        }
    }

    public void onHideLoadingView() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 81058918985224L).isSupported) {
            return;
        }
        // Hiding is delegated entirely to hideNewLoading.
        hideNewLoading();
    }

    public void onShowLoadingView() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 81054624017423L).isSupported) {
            return;
        }
        // Visibility changes are posted to the UI thread and make both the icon and the wrapper
        // visible, each only if present.
        runOnUITread(() -> {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 81127638462984L).isSupported) {
                return;
            }
            if (loadingIcon != null) {
                loadingIcon.setVisibility(View.VISIBLE);
            }
            if (loadingWrapper != null) {
                loadingWrapper.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Uses the full-screen variant when the arguments ask for a hidden status bar; otherwise it
     * hides the normal status bar only while this fragment is the current one. It does nothing
     * without an activity.
     */
    public void keepHideStatusBar() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 81020264278543L).isSupported) {
            return;
        }
        if (getActivity() != null) {
            if (evleNiaArgs.getHideStatusBar()) {
                PlayerUtils.hideStatusBarFullScreen(getActivity());
            } else if (getCurrentFragment() == this) {
                PlayerUtils.hideStatusBar(getActivity());
            }
        }
    }

    public void setUrl(String url) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(url, this, 80990199507464L).isSupported) {
            return;
        }
        // Writes the base URL, which is the value getRedirectUrlForOfflinePkgMode later returns.
        evleNiaArgs.getUrlInfo().setUrl(url);
    }

    /**
     * 获取重新加载的url(用于重新加载本地离线包场景)
     */
    @Override
    public String getOriginUrlForOfflinePkgMode() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 81123343495183L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // Without arguments an empty string is returned; this reads the current URL, while the
        // redirect variant below reads the base URL.
        if (evleNiaArgs != null) {
            return evleNiaArgs.getUrlInfo().getCurrentUrl();
        }
        return "";
    }

    /**
     * 获取重新加载的预加载url(用于重新加载本地离线包场景)
     */
    @Override
    public String getRedirectUrlForOfflinePkgMode() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 81119048527886L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        if (evleNiaArgs != null) {
            return evleNiaArgs.getUrlInfo().getUrl();
        }
        return "";
    }

    /**
     * 获取重新加载的pid(用于重新加载本地离线包场景)
     */
    @Override
    public String getPidForOfflinePkgMode() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 81114753560589L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        if (evleNiaArgs != null) {
            return evleNiaArgs.getUrlInfo().getPid();
        }
        return "";
    }

    /**
     * 更新url
     */
    @Override
    public void updateUrl(String url) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(url, this, 80998789442058L).isSupported) {
            return;
        }
        // Forwards to mProxy with no null check.
        mProxy.updateUrl(url);
    }

    public void enableLoadInfoStatistics() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 81106163625995L).isSupported) {
            return;
        }
        // Each call replaces the delegate with a new LoadingController, dropping any earlier one.
        mLoadInfoDelegate = new LoadingController();
    }

    @Override
    public void onTabSwitchCallback(int position) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(position, this, 81097573691401L).isSupported) {
            return;
        }
        // Switching tabs cancels the pending load-info request, as onPause does through
        // cancelLoadInfo.
        if (mLoadInfoDelegate != null) {
            mLoadInfoDelegate.cancelRequest();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 80977314605069L).isSupported) {
            return;
        }
        super.onPause();
        cancelLoadInfo();
    }

    @Override
    public void onPageFinishWithError() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 81101868658698L).isSupported) {
            return;
        }
        if (mLoadInfoDelegate != null) {
            // A page that finishes with an error only dismisses the statistics loading; the
            // overlay driven by changeLoadingState is left alone.
            mLoadInfoDelegate.dismissLoading();
        }
    }

    @Override
    public void onLoadFinishCallback(String url) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(url, this, 81084688789006L).isSupported) {
            return;
        }
        if (mLoadInfoDelegate != null) {
            mLoadInfoDelegate.onStatusResponse(url);
        }
    }

    /**
     * Load statistics start only for http or https URLs; javascript:, file and content loads are
     * skipped.
     */
    public void onPageStartLoad(String url) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(url, this, 81088983756303L).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (!url.startsWith("http")) {
            return;
        }
        if (mLoadInfoDelegate != null) {
            // The page id comes from getPreferPageId, which returns -1 unless a subclass overrides
            // it; the last argument is passed as 0.
            mLoadInfoDelegate.showLoading(this, url, getPreferPageId(url), 0);
        }
    }

    public int getPreferPageId(String url) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(url, this, 81093278724104L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        return -1;
    }

    public void cancelLoadInfo() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 81110458593292L).isSupported) {
            return;
        }
        if (mLoadInfoDelegate != null) {
            mLoadInfoDelegate.cancelRequest();
        }
    }

    @Override
    public String getGyroscopInfo() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 80921480029704L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // The web logic getter is called and its result discarded; the value returned is
        // flexPresenter's own gyroscope info.
        flexPresenter.getWebLogic().getGyroscopInfo();
        return flexPresenter.getGyroscopInfo();
    }

    @Override
    public String getSystemInfo() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 80878530355726L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // This and the bridge methods below forward their arguments unchanged to
        // flexPresenter.getWebLogic() and return its result.
        return flexPresenter.getWebLogic().getSystemInfo();
    }

    @Override
    public String getOverseas() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 80874235388429L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return flexPresenter.getWebLogic().getOverseas();
    }

    @Override
    public String getNetStatusByWeb() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 80887120290824L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return flexPresenter.getWebLogic().getNetStatusByWeb();
    }

    @Override
    public String getAccelerometerInfo() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 80917185061903L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // As with the gyroscope, the web logic call's result is dropped and the presenter's value
        // is returned.
        flexPresenter.getWebLogic().getAccelerometerInfo();
        return flexPresenter.getAccelerometerInfo();
    }

    @Override
    public String getKugouInfo() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 80869940421132L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return flexPresenter.getWebLogic().getKugouInfo();
    }

    @Override
    public String getBluetoothAndSoundEffectInfo(String publicKey) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(publicKey, this, 80938659898892L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return flexPresenter.getWebLogic().getBluetoothAndSoundEffectInfo(publicKey);
    }

    @Override
    public void jump2EqActivity(String json) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(json, this, 80934364931595L).isSupported) {
            return;
        }
        flexPresenter.getWebLogic().jump2EqActivity(json);
    }

    @Override
    public void jumpAlbumStore(String pid) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(pid, this, 80930069964298L).isSupported) {
            return;
        }
        flexPresenter.getWebLogic().jumpAlbumStore(pid);
    }

    @Override
    public String getPlaylistViperAtmosStatus(String json) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(json, this, 80947249833486L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return flexPresenter.getWebLogic().getPlaylistViperAtmosStatus(json);
    }

    @Override
    public String getViperAtmosPlugInitStatus(String json) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(json, this, 80942954866189L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return flexPresenter.getWebLogic().getViperAtmosPlugInitStatus(json);
    }

    @Override
    public String gotoViperAtomsDialog(String json) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(json, this, 80951544800783L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return flexPresenter.getWebLogic().gotoViperAtomsDialog(json);
    }

    @Override
    public JSONObject handleAiRankSurnayOpenState(String json) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(json, this, 80955839768584L);
            if (proxyResult.isSupported) {
                return (JSONObject) proxyResult.result;
            }
        }
        return flexPresenter.getWebLogic().handleAiRankSurnayOpenState(json);
    }

    @Override
    public String inOrQuitTheWebView(int action) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(action, this, 80925774997001L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // onDestroy calls this with action 0 to build the pageStatus payload.
        return flexPresenter.getWebLogic().inOrQuitTheWebView(action);
    }

    public boolean isRealNameVerifySuccess() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 81071803887115L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // Becomes true after a login broadcast with a real-name token and then stays true for this
        // fragment.
        return mRealNameVerifySuccess;
    }

    @Override
    public void openInnerTab(String json) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(json, this, 80882825323023L).isSupported) {
            return;
        }
        flexPresenter.getWebLogic().openInnerTab(json);
    }

    @Override
    public void openUrlByInner(String json) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(json, this, 80891415258121L).isSupported) {
            return;
        }
        flexPresenter.getWebLogic().openUrlByInner(json);
    }

    @Override
    public void openUrlByNewVipInner(String json) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(json, this, 80908595127309L).isSupported) {
            return;
        }
        flexPresenter.getWebLogic().openUrlByNewVipInner(json);
    }

    @Override
    public void openUrlByVipInner(String json) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(json, this, 80904300160012L).isSupported) {
            return;
        }
        flexPresenter.getWebLogic().openUrlByVipInner(json);
    }

    @Override
    public void openUrlByOuterFramework(String json) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(json, this, 80895710225418L).isSupported) {
            return;
        }
        flexPresenter.getWebLogic().openUrlByOuterFramework(json);
    }

    @Override
    public void openUrlByOuter(String json) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(json, this, 80900005192715L).isSupported) {
            return;
        }
        flexPresenter.getWebLogic().openUrlByOuter(json);
    }

    @Override
    public void playNetMusicUtil(AbsBaseActivity activity, String data, Initiator initiator, String sourcePath, ValreNixInterface musicBuyPlay) {
        if (SwordSwitches.switches1 != null
                && SwordProxy.proxy5Arg(activity, data, initiator, sourcePath, musicBuyPlay, this, 80960134735881L).isSupported) {
            return;
        }
        // All five arguments are passed through unchanged.
        flexPresenter.getWebLogic().playNetMusicUtil(activity, data, initiator, sourcePath, musicBuyPlay);
    }

    @Override
    public void startMusicBuyWebActivity(String json) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(json, this, 80912890094606L).isSupported) {
            return;
        }
        flexPresenter.getWebLogic().startMusicBuyWebActivity(json);
    }

    @Override
    public void categoryJumpSingleAlbumlistPage(DelegateFragment fragment, String json) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(fragment, json, this, 80968724670475L).isSupported) {
            return;
        }
        flexPresenter.getWebLogic().categoryJumpSingleAlbumlistPage(fragment, json);
    }

    @Override
    public void categoryJumpSinglePlaylistPage(DelegateFragment fragment, String json) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(fragment, json, this, 80973019637772L).isSupported) {
            return;
        }
        flexPresenter.getWebLogic().categoryJumpSinglePlaylistPage(fragment, json);
    }

    @Override
    public void categoryJumpSingerPage(DelegateFragment fragment, String json) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(fragment, json, this, 80964429703178L).isSupported) {
            return;
        }
        flexPresenter.getWebLogic().categoryJumpSingerPage(fragment, json);
    }

    /**
     * 加载远端网络地址
     */
    private void mainThreadLoadOnlineUrl(String url) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(url, this, 81011674343949L).isSupported) {
            return;
        }
        calculateRecordLoadTime(13);
        // On devices that are not legacy special devices with light mode enabled, only the refresh
        // bar is shown and no URL is loaded.
        boolean supportLightMode = !SystemUtils.isLegacySpecialDevice(getContext()) && evleNiaArgs.supportLightMode();
        if (supportLightMode) {
            showRefreshBar();
            return;
        }

        // A user without ad-free status on a page that needs an ad gets a hidden status bar and
        // the refresh bar, and the URL is not loaded.
        if (!AdConfig.isAdFreeUser() && evleNiaArgs.needAd()) {
            keepHideStatusBar();
            showRefreshBar();
            return;
        }

        //实际加载url
        if (mWebView != null) {
            calculateRecordLoadTime(1);
            onWebNavigationRequested(url);
            //与当前页面链接相同则直接刷新
            if (url != null && url.equals(mWebView.getUrl())) {
                mWebView.reload();
            } else {
                // URLs with an allowed prefix are loaded with extra headers built from that URL.
                if (WebUrlHeader.hasAllowedPrefix(url)) {
                    mWebView.loadUrl(url, WebUrlHeader.buildHeaders(url));
                } else {
                    mWebView.loadUrl(url);
                }
            }
        }
    }

    /**
     * 加载url：区分/离线包处理逻辑
     */
    private void mainThreadLoadUrl(final String url) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(url, this, 81007379376652L).isSupported) {
            return;
        }

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                //采集url
                offlinePage.checkPageChange(url);

                JsWebChromeClient.removeJavascriptInterface(mWebView);

                try {
                    //外部加载url
                    if (isContentUrl(url)) {
                        // A package id managed by the offline manager marks preload as checked, so
                        // its load is never skipped below.
                        if (H5OfflinePkgManager.getInstance().isPidManaged(H5PackageResolver.getPackageId(url))) {
                            hadCheckedPreload = true;
                        }
                        //预加载未结束时忽略本次加载
                        if (flexLoadPresenter.isReady() && !hadCheckedPreload) {
                            hadCheckedPreload = true;
                            DebugLog.logDebugPair("dev_t", "ignore loadUrl: " + url);
                        } else {
                            DebugLog.logDebugPair("dev_t", "final loadUrl: " + url);

                            // A virtual package URL is registered with offlinePage and then loaded
                            // as it is.
                            if (isH5PkgVirtualUrl(url)) {
                                //加载离线包
                                offlinePage.submitLocalPage(url);
                                onWebNavigationRequested(url);
                                mWebView.loadUrl(url);
                            } else if (url.startsWith("http")) {
                                //加载远端url
                                mainThreadLoadOnlineUrl(url);
                            } else if (url.contains(H5_PKG_SUPPORT_OFFLINE)) {
                                //加载本地离线包
                                onWebNavigationRequested(url);
                                mWebView.loadUrl(url);
                            } else {
                                //加载远端url
                                mainThreadLoadOnlineUrl(url);
                            }
                        }
                    } else {
                        //内部默认加载url
                        onWebNavigationRequested(url);
                        mWebView.loadUrl(url);
                    }
                    //移除页面loading标记
                    removeFirstLoading(mWebView.getUrl());
                } catch (NullPointerException e) {
                    if (DebugLog.debugEnabled) {
                        DebugLog.logError(Log.getStackTraceString(e));
                    }
                }
            }
        };

        //加载url
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            runOnUITread(runnable);
        }
    }

    /**
     * 移除带isFirstLoading=1标记的Url
     */
    private void removeFirstLoading(String url) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(url, this, 81024559246344L).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (!url.contains(H5_PKG_FIRST_LOADING_FLAG)) {
            return;
        }

        int index = url.indexOf(H5_PKG_FIRST_LOADING_FLAG);
        // An index of 0 has no character before it, so the URL is left uncached rather than
        // calling charAt(-1).
        if (index <= 0) {
            return;
        }

        char preChar = url.charAt(index - 1);
        StringBuilder probablyParamChar = new StringBuilder();
        if (preChar == '&') {
            probablyParamChar.append(preChar);
        } else if (preChar == '?') {
            if (url.endsWith(H5_PKG_FIRST_LOADING_FLAG)) {
                probablyParamChar.append(preChar);
            }
        }
        probablyParamChar.append(H5_PKG_FIRST_LOADING_FLAG);

        //将没有isFirstLoading=1参数的url重新写入参数
        WebLoadUtils.cachePreparedUrl(getArguments(), url.replace(probablyParamChar.toString(), ""));
    }

    /**
     * With a URL, this syncs cookies, records the request, may divert to a mini-app, updates the
     * page id and statistics, then loads. Without a URL, it opens the mini-app package from the
     * pid and base URL, but only when intercept is true and a pid exists.
     */
    @Override
    public void execLoadUrl(String url, boolean intercept) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(url, intercept, this, 81003084409355L).isSupported) {
            return;
        }
        if (mWebView == null) {
            return;
        }
        if (!TextUtils.isEmpty(url)) {
            //同步Cookies
            WebCookieHelper.syncCookies(getWebView(), url);
            //频控
            if (url.startsWith("http") || url.startsWith("https")) {
                FrequencyGuard.getInstance().recordRequest(url, getSourcePath());
            }

            // Only a parsed link of type "1" is opened as a mini-app package by id and path, and
            // that ends the call; other types or unparsable links load as ordinary URLs.
            if (intercept && MiniAppLinkHandler.isMiniAppUrl(url)) {
                MiniAppLinkHandler.MiniAppLink miniAppLink = MiniAppLinkHandler.parseLink(url);
                if (miniAppLink != null) {
                    //处理小程序跳转
                    if ("1".equals(miniAppLink.getType())) {
                        KGMiniAppManager.loadH5PkgById(this, miniAppLink.getId(), miniAppLink.getPath(), "", false);
                        return;
                    }
                }
            }
            // A URL known to the page registry updates the page id before statistics start.
            Integer pageId = PageInfoRegistry.getInstance().getPageIdByUrl(url);
            if (pageId != null) {
                updatePageId(pageId);
            }
            onPageStartLoad(url);
            mainThreadLoadUrl(url);
        } else {
            if (!TextUtils.isEmpty(evleNiaArgs.getUrlInfo().getPid())) {
                if (intercept) {
                    //跳转小程序
                    KGMiniAppManager.loadH5PkgById(this, evleNiaArgs.getUrlInfo().getPid(), evleNiaArgs.getUrlInfo().getUrl(), "", false);
                }
            }
        }
    }

    /**
     * Does nothing unless the arguments request load events. A single event object is reused, so
     * its source and pid come from the first call, and subscribers receive the same instance with
     * each new state and position.
     */
    public void sendWebLoadEvent(@CCWebLoadEvent.WebLoadState int state, int position) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(state, position, this, 81015969311246L).isSupported) {
            return;
        }
        if (!evleNiaArgs.needWebLoadEvent()) {
            return;
        }

        if (webLoadEvent == null) {
            webLoadEvent = new CCWebLoadEvent(evleNiaArgs.getWebLoadSource());
            webLoadEvent.setPid(evleNiaArgs.getUrlInfo().getPid());
        }
        webLoadEvent.updateState(state, position);
        EventBus.getDefault().post(webLoadEvent);
    }

    @Override
    public void loadUrl(final String url) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(url, this, 80985904539663L).isSupported) {
            return;
        }
        // Every load, including the javascript: bridge calls in this class, goes through
        // execLoadUrl with intercept set.
        execLoadUrl(url, true);
    }

    /**
     * Sends userPrivilegeStatus with a payload such as {"status":1,"type":"vip"}; a failure is
     * only logged.
     */
    public void callBuySuccess(String type) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(type, this, 81080393821709L).isSupported) {
            return;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("status", 1);
            json.put("type", type);
            loadUrl("javascript:KgWebMobileCall.userPrivilegeStatus(" + json.toString() + ")");
        } catch (Exception e) {
            DebugLog.logThrowable(e);
        }
    }

    /**
     * With isRecharge true the payload is {"status":1,"renewType":1,"rechargeType":2}, and with
     * false rechargeType is 1. If building fails, resultStr stays empty, but the call is still
     * made.
     */
    public void callRechargeSuccessed(boolean isRecharge) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(isRecharge, this, 81076098854412L).isSupported) {
            return;
        }
        JSONObject json = new JSONObject();
        String resultStr = "";
        try {
            json.put("status", 1);
            json.put("renewType", 1);
            if (isRecharge) {
                json.put("rechargeType", 2);
            } else {
                json.put("rechargeType", 1);
            }
            resultStr = json.toString();
        } catch (JSONException e) {
            DebugLog.reportException(e);
        }

        loadUrl(safeLoadJs("javascript:KgWebMobileCall.rechargeStatus(" + resultStr + ")"));
        if (DebugLog.debugEnabled) {
            DebugLog.logInfoWithStack("AbsFlexoLogicFragment",
                    "AbsFlexoLogicFragment callRechargeSuccessed!, resultStr@" + resultStr);
        }
    }

    /**
     * Fires the offline-package ready hook only when both flags are set, then clears
     * isDownloadFinish so it cannot fire again until that flag is set anew. It calls mWebView
     * directly, bypassing execLoadUrl, and needs mWebView to be non-null.
     */
    public void checkCallH5() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 81067508919818L).isSupported) {
            return;
        }
        if (isDownloadFinish && isLoadFinish) {
            isDownloadFinish = false;
            mWebView.loadUrl(safeLoadJs("javascript:KgWebMobileCall.onOfflinePackageUpdateReady()"));
        }
    }
}
