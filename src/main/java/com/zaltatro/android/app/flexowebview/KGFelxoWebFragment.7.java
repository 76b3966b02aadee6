package com.zaltatro.android.app.flexowebview;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import app.broadcast.BroadcastUtils;
import app.data3.IntBoolHolder;
import app.device.LandscapeImmersiveHelper;
import app.device.WebCallbackRegistry;
import app.device.WebViewUtils;
import app.evlenia.EvleNiaUrls;
import app.payload.TextBundleHolder;
import app.plugin2.LyricMakerManager;
import app.synthesis.stats.ElapsedTimeReporter;
import apm.ApmClient;
import com.zaltatro.android.app.flexowebview.input.WebQaInputPanel;
import com.zaltatro.android.app.flexowebview.utils.VipH5SetPagFileUtils;
import com.zaltatro.android.app.player.utils.ScreenLayoutHelper;
import com.zaltatro.android.evvivo.event.WebStatusEvent;
import com.zaltatro.android.skin.widget.SkinPreviewWebDelegate;
import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmMgrDelegate;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.base.uiframe.AnimationAccelerate;
import com.zaltatro.common.datacollect.util.DataCollectState;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.PlayingBarLayoutHelper;
import com.zaltatro.common.utils.PreferenceUtils;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.common.web.ssr.WebUrlHeader;
import com.zaltatro.common.widget.BaseWebView;
import com.zaltatro.crash.CrashBean;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.page.framework.persistable.FragmentPersistableEx;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

import ktv.vip.KtvVipInfoHelper;
import org.json.JSONObject;

@PageInfoAnnotation(id = 939954335)
@AnimationAccelerate(viewType = 15)
public class KGFelxoWebFragment extends AbsFlexoLogicFragment implements FragmentPersistableEx, KGWebAdaptiveListener, WebUrlHeader.WebHeaderAction {
    public static class PlaceholderHolder {
    }

    private boolean mDisablePauseWebview;
    protected Integer mOriginScreenOrientation;
    private String mOriginalUrl;
    private LandscapeImmersiveHelper mWebGameScreenCtrl;
    private WebQaInputPanel mWebQAInputDelegate;
    private WebSingerQAMessageListener mWebSingerQAMessageListener;
    private PlayerStateReceiver mZtcTaskReceiver;
    protected boolean onResume;
    private StatusBarFontColorUtil statusBarFontColorUtil;

    protected boolean mIsShowPlayerBar = true;
    protected boolean isLastPageShowPlayingBar = true;
    private boolean isResumeFlowCalled = false;//防止重复发送H5 onResume

    
    private boolean needResetStatusBar = false;
    

    private boolean isKtvVipPage = false;
    private boolean isYSRechargePage = false;

    @Override
    public void onDestroy() {
        // When the switch table is present and the proxy reports this call as supported, the whole
        // body is skipped; every guarded method below follows the same rule.
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 76798311364104L).isSupported) {
            return;
        }
        // Posted first, before the delegate, web view and proxy are torn down, so the event is
        // built while the fragment still holds them. The hash code string is the same key used on
        // resume.
        EventBus.getDefault().post(new WebStatusEvent(2, WebStatusEvent.getUrlFromWebComponent(this), this.hashCode() + ""));
        if (this.getDelegate() != null) {
            this.getDelegate().releasePersistFragment();
        }
        this.sendWebLoadEvent(2, 0);
        this.onDestroyWebView();
        super.onDestroy();
        this.mProxy.onDestroy();
        // These three writes mirror the reset in onDestroyView, so the shared keys go back to the
        // same values whichever teardown path runs last.
        PreferenceUtils.putInt(getActivity(), "kg_felxo_web_fragment_show_hide_fun", 7);
        PreferenceUtils.putString(getActivity(), "kg_felxo_web_fragment_show_hide_share", "");
        PreferenceUtils.putString(getActivity(), "kg_felxo_web_fragment_show_hide_share_for_sv", "");
        DebugLog.logDebugPair("test_ztc_task", "取消注册");
        BroadcastUtils.unregisterAllReceivers(mZtcTaskReceiver);
        if (!evleNiaArgs.getHasPlayingBar()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
        // The playing bar is shown again only if this page hid it, the previous page's state
        // differed, and the page is declared to have a playing bar. Otherwise the bar is left as
        // it is.
        if (isLastPageShowPlayingBar != mIsShowPlayerBar && !mIsShowPlayerBar && evleNiaArgs.getHasPlayingBar()) {
            setPlayingbarVisibility(true);
        }
        if (evleNiaArgs.getExitStopPlay()) {
            PlaybackServiceUtil.setPlaySource(14);
        }
        mWebViewScrollListen = null;
        if (statusBarFontColorUtil != null)
            statusBarFontColorUtil.reset();
        this.sendSlideEventIfNeed();
        if (mSkinPreviewWebDelegate != null) {
            mSkinPreviewWebDelegate.release();
        }
        if (kugouHalfScreenHandleDelegate != null) {
            kugouHalfScreenHandleDelegate.dismissDialog();
        }
        checkShowFloatPlayBall(false);
        showFloatPlayBall(false, true);
        if (getArguments() != null && getArguments().getBoolean("extra_notify_destroy", false)) {
            EventBus.getDefault().post(new PlaceholderHolder());
        }
        if (getArguments() != null && getArguments().getBoolean("EXTRA_EXIT_LYRIC_MAKER", false)) {
            LyricMakerManager.getInstance().exitLyricMaker();
        }
        // The original orientation is restored once and then cleared, so a second call does
        // nothing. Any exception here is swallowed so the rest of the teardown still runs.
        try {
            if (mOriginScreenOrientation != null && getActivity() != null) {
                getActivity().setRequestedOrientation(mOriginScreenOrientation);
                mOriginScreenOrientation = null;
            }
        } catch (Exception e) {
        }
        // The cache is keyed by this fragment's hash code, the same key used for the status
        // events.
        VipH5SetPagFileUtils.INSTANCE.clearFragmentCache(this.hashCode());
    }

    @Override
    public void onDestroyView() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 76643692538892L).isSupported) {
            return;
        }
        super.onDestroyView();
        removeIgnoredView(mWebView);
        PreferenceUtils.putInt(getActivity(), "kg_felxo_web_fragment_show_hide_fun", 7);
        PreferenceUtils.putString(getActivity(), "kg_felxo_web_fragment_show_hide_share", "");
        if (needResetStatusBar) {
            SystemUtils.clearFullscreenFlag(getActivity());
            needResetStatusBar = false;
        }
        if (mWebSingerQAMessageListener != null) {
            mWebSingerQAMessageListener.unregister();
        }
        if (kugouHalfScreenHandleDelegate != null) {
            kugouHalfScreenHandleDelegate.dismissDialogOnStop();
        }
        EventBus.getDefault().post(new TextBundleHolder("EVENT_NAME_COMMON_WEB_CLOSE", getArguments()));
        WebCallbackRegistry.removeCallback(this);
        // The global event is posted only after the last registered callback is gone, not after
        // each removal.
        if (WebCallbackRegistry.isCallbackMapEmpty()) {
            EventBus.getDefault().post(new IntBoolHolder(0, true));
        }
        if (isKtvVipPage) {
            KtvVipInfoHelper.refreshKtvVipInfoIfNeeded();
        }
        DataCollectState.INSTANCE.clearLastWebFragment();

        if (mAikEntranceApm != null) {
            mAikEntranceApm.report("E6", 90_001);
        }

        clearWindowSecure();

        if (mWebGameScreenCtrl != null) {
            mWebGameScreenCtrl.exitLandscape(getActivity());
        }
        if (mWebQAInputDelegate != null) {
            mWebQAInputDelegate.refresh();
        }
    }

    /**
     * Idempotent: the field is nulled after destroy, so later calls and null checks elsewhere see
     * no web view.
     */
    public void onDestroyWebView() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 76811196265995L).isSupported) {
            return;
        }
        if (mWebView != null) {
            mWebView.removeAllViews();
            if (evleNiaArgs.getDestroyClearCache()) {
                mWebView.clearCache(true);
            }
            // The cache is cleared when the argument asks for it or when the URL contains the
            // marker. If both apply, it is cleared twice.
            if (!TextUtils.isEmpty(evleNiaArgs.getUrl()) && evleNiaArgs.getUrl().contains("clearCache")) {
                //强制清理缓存
                mWebView.clearCache(true);
            }

            mWebView.destroy();
            mWebView = null;
        }
    }

    @Override
    public void onDetach() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 76815491233292L).isSupported) {
            return;
        }
        super.onDetach();
    }

    public void onFinishProxy() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 76480483779086L).isSupported) {
            return;
        }
        if (null != mProxy) {
            mProxy.onFinish();
        }
    }

    public void onFirstLoadWebView() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 76493368681481L).isSupported) {
            return;
        }
        // Load time is recorded even for album concert pages. Those pages return right after, so
        // they send no load event and start no load here.
        calculateRecordLoadTime(21);
        if (evleNiaArgs.getShowAlbumConcertTitle()) {
            return;
        }
        sendWebLoadEvent(1, 0);
        // The wait blocks, so it runs on a background thread. The load task is then posted back to
        // the UI thread.
        if (evleNiaArgs.getWaitForFragmentFirstStart() && !disableWaitFirstStartInRTMode()) {
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    waitForFragmentFirstStart();
                    runOnUITread(callLoadWebViewTask(KGFelxoWebFragment.this));
                }
            });
        } else
            loadWebViewTask().run();
    }

    @Override
    public void onFragmentPause() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 76622217701903L).isSupported) {
            return;
        }
        super.onFragmentPause();
        checkShowFloatPlayBall(false);
        showFloatPlayBall(false, true);

        if (mWebGameScreenCtrl != null) {
            mWebGameScreenCtrl.suspendLandscape(getActivity(), getWebView());
        }
    }

    @Override
    public void onFragmentRemoveToHideEx() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 77163383589389L).isSupported) {
            return;
        }
        // The fragment is held only for a finite positive duration. A value of 0 or
        // Integer.MAX_VALUE skips the hold.
        if (mHoldDuration > 0 && mHoldDuration < Integer.MAX_VALUE && getDelegate() != null) {
            getDelegate().holdFragment(this, mHoldDuration);
        }
    }

    @Override
    public void onFragmentRestart() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 76626512669704L).isSupported) {
            return;
        }
        super.onFragmentRestart();
        if (getActivity() != null)
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void onFragmentResume() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 76630807637001L).isSupported) {
            return;
        }
        super.onFragmentResume();
        // Persistence is turned off and released on the first resume after it was enabled, so this
        // block runs once per persisted show.
        if (isPersistEnable()) {
            setPersistEnable(false);
            if (this.getDelegate() != null)
                this.getDelegate().releasePersistFragment();


            if(!TextUtils.isEmpty(mOriginalUrl) && mOriginalUrl.contains("websign"))
                webviewSuspension(2);
        }
        checkShowFloatPlayBall(true);
        if (DebugLog.anyLogEnabled)
            DebugLog.logDebugPair("exit-splash", "web view onFragmentResume");
        if (null != getActivity() && null != getActivity().getWindow())
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        if (null != mProxy)
            mProxy.onFragmentResume();
        syncPlayingBarCoverHeight();
        EventBus.getDefault().post(WebCallbackRegistry.getCallbackResult(this));
        // Secure mode is cleared in onPause and onDestroyView, so it is applied again on every
        // resume.
        if (windowSecure) {
            addWindowSecure();
        }
        if (mWebGameScreenCtrl != null) {
            mWebGameScreenCtrl.resumeLandscape(getActivity(), getWebView());
        }
        if (mWebQAInputDelegate != null) {
            mWebQAInputDelegate.showKeyboard();
        }
        // The resume event is suppressed once when the flag was set before this call. The flag is
        // always reset here, so the next resume posts again.
        if (!isResumeFlowCalled) {
            EventBus.getDefault().post(new WebStatusEvent(1, WebStatusEvent.getUrlFromWebComponent(this), this.hashCode() + ""));
        }
        isResumeFlowCalled = false;
    }

    @Override
    public void onFragmentStop() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 76635102604298L).isSupported) {
            return;
        }
        super.onFragmentStop();
        EventBus.getDefault().post(new IntBoolHolder(0, true));
    }

    @Override
    public String onJSGetClientInfo() {
        // Builds the JSON string handed to the page. An exception partway leaves the fields added
        // so far and still returns. The elapsed time is reported either way.
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 77141908752904L);
            if (result.isSupported) return (String) result.result;
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair("onJSGetClientInfo", "onJSGetClientInfo");
        }
        long startTime = System.currentTimeMillis();
        JSONObject info = new JSONObject();
        try {
            isPlayingBarShowing = PlayingBarLayoutHelper.isLogEnabled();
            isListenPanelShowing = PlayingBarLayoutHelper.isOverlayActive();
            info.put("isShowBar", isPlayingBarShowing);
            int barHeight = 0;
            int fullBarHeight = 0;
            // Heights are in dp. Example: base 60 dp, margin 10 dp, web view bottom margin 4 dp
            // gives fullBarHeight 66. barHeight is 60, or 30 when this page has no registered
            // callback. With the listen panel showing, both gain 36 dp, giving 102 and 66 (or 96
            // and 66 when halved).
            if (isPlayingBarShowing) {
                int baseBarHeight = SystemUtils.pxToDip(PlayingBarLayoutHelper.getBaseBarHeight());
                barHeight = baseBarHeight;

                // 当前页面没有注册回调时，barHeight减半
                if(!WebCallbackRegistry.hasCallback(this)){
                    barHeight /= 2;
                }

                int barMargin = SystemUtils.pxToDip(PlayingBarLayoutHelper.getMarginHeight());
                int webViewExtraMargin = 0;
                if (mWebView != null && mWebView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    webViewExtraMargin = SystemUtils.pxToDip(((ViewGroup.MarginLayoutParams) mWebView.getLayoutParams()).bottomMargin);
                }
                fullBarHeight = isPlayingBarShowing ? baseBarHeight + barMargin - webViewExtraMargin : 0;
                if (isListenPanelShowing) {
                    fullBarHeight += 36;
                    barHeight += 36;
                }
            }
            info.put("barHeight", barHeight);
            info.put("fullBarHeight", fullBarHeight);


            // Device and user info are only added for URLs that EvleNiaUrls accepts. pigeonVersion
            // is added only when both the device object and the version are present.
            if (EvleNiaUrls.isKugouUrl(mActiveURL)) {
                IFlexContract.IPresenter<IFlexContract.IView> presenter = flexPresenter;
                String pigeonVersion = "";
                if (presenter != null && presenter instanceof EvleNiaPresenter) {
                    pigeonVersion = ((EvleNiaPresenter) presenter).getLocalVersion();
                }
                JSONObject deviceInfo = WebViewUtils.getDeviceInfo();
                if (deviceInfo != null && !TextUtils.isEmpty(pigeonVersion)) {
                    deviceInfo.put("pigeonVersion", pigeonVersion);
                }
                info.put("device", deviceInfo);
                info.put("user", WebViewUtils.getUserInfo());
            }

            // Sent as 1 or 0 rather than a JSON boolean.
            info.put("isPad", ScreenLayoutHelper.isPadLayout() ? 1 : 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        long cost = System.currentTimeMillis() - startTime;
        if (mProgressBar != null) {
            mProgressBar.setClientInfoCostTime(cost);
        }
        if (h5YellowStatisticsUtil != null) {
            h5YellowStatisticsUtil.setClientInfoCostTime(cost);
        }
        return info.toString();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only when the page handles it. Every other key, and an unhandled back,
        // goes to the base class.
        if (keyCode != KeyEvent.KEYCODE_BACK || !dispatchBackToWeb()) {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    public boolean onLayerChange() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 76489073714184L);
            if (result.isSupported) return (Boolean) result.result;
        }
        return false;
    }

    @Override
    public void onNewBundle(Bundle bundle) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(bundle, this, 76901390580744L).isSupported) {
            return;
        }
        // Copied into the arguments before the base class sees the bundle and before the args are
        // re-parsed from getArguments() below. An empty value leaves the old identifier in place.
        if (bundle.containsKey("key_identifier_new_bundle") &&
                !StringUtils2.isEmpty(bundle.getString("key_identifier_new_bundle"))) {
            getArguments().putString("key_identifier", bundle.getString("key_identifier_new_bundle"));
        }
        super.onNewBundle(bundle);
        setEvleNiaArgs(FlexoWebArgsParser.fromBundle(getArguments()));
        if (!TextUtils.isEmpty(evleNiaArgs.getUrl())) {
            CrashBean.webUrl = evleNiaArgs.getUrl();
        }
        dealIntent();
        setAlbumConcert(true);
        // The reload is delayed 450 ms. It is skipped for lyric-maker requests, album concert
        // pages, or when there is no web view.
        if (!bundle.getBoolean("is_from_lyric_make_request", false)
                && !evleNiaArgs.getShowAlbumConcertTitle()) {
            if (mWebView != null) {
                mWebView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setProgress(0);
                        loadUrl(evleNiaArgs.getUrl());
                    }
                }, 450);
            }
        }

        if (mWebGameScreenCtrl != null) {
            // 虚拟横屏的web，切换web内容时若为非虚拟横屏，则去掉View
            if (evleNiaArgs != null && !LandscapeImmersiveHelper.isGameHorizontal(evleNiaArgs.getUrl())) {
                mWebGameScreenCtrl.exitLandscape(getActivity());
            }
        }
    }

    @Override
    public void onPageFinishWithError() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 77124728883212L).isSupported) {
            return;
        }
        super.onPageFinishWithError();
        DebugLog.logDebugPair("KGFelxoWebFragment", "onPageFinishWithError");
        // The refresh bar is shown before the optional close, so a page that finishes on error may
        // close with the bar already shown.
        if (needErrorShowRefreshBar()) {
            showRefreshBar();
        }
        if (evleNiaArgs.finishOnLoadError) {
            closeEvleNiaPage();
        }

    }

    @Override
    public void onPageFinishedSendApm() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 76652282473486L).isSupported) {
            return;
        }
        sendWebLoadEvent(3, 0);
        // The flag is set before the point and time are recorded for the hardware entrance.
        if (mIsFromHardwareEntrance) {
            ApmMgrDelegate.getInstance().setFlag(ApmDataEnum.HARDWARE_ENTRANCE, true);
            ApmMgrDelegate.getInstance().recordPoint(ApmDataEnum.HARDWARE_ENTRANCE, -2L);
            ApmMgrDelegate.getInstance().recordTime(ApmDataEnum.HARDWARE_ENTRANCE, -2L);
        }
        if (isYSRechargePage) {
            ApmClient.obtain().recordWithDetail("112624", "state", "1");
            ApmClient.obtain().recordEvent("112624");
        }
    }

    @Override
    public void onPause() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 76609332800012L).isSupported) {
            return;
        }
        super.onPause();
        
        {
            // When pausing is disabled, the web view's own onPause is not called and it keeps
            // running while the fragment is paused.
            if (!mDisablePauseWebview && mWebView != null) {
                mWebView.onPause();
            }
        }
        
        if (this.kugouHalfScreenHandleDelegate != null) {
            this.kugouHalfScreenHandleDelegate.showDialog();
        }
        checkShowFloatPlayBall(false);
        showFloatPlayBall(false, false);
        onResume = false;
        // The slide event is sent here only when the activity is finishing. onDestroy sends it
        // again through the same helper.
        if (getActivity().isFinishing()) {
            this.sendSlideEventIfNeed();
        }
        if (null != mProxy)
            mProxy.onPause();

        clearWindowSecure();
        if (mWebGameScreenCtrl != null) {
            mWebGameScreenCtrl.suspendLandscape(getActivity(), getWebView());
        }

    }





    protected BaseWebView.OnWebViewOnScrollListener mWebViewScrollListen;


    /**
     * Used only in onFragmentRemoveToHideEx. Values at or below 0 mean no hold.
     */
    private long mHoldDuration;
    private boolean isListenPanelShowing;
    private boolean isPlayingBarShowing;



    protected SkinPreviewWebDelegate mSkinPreviewWebDelegate;

    private WebDialogController kugouHalfScreenHandleDelegate;


    protected boolean mIsFromHardwareEntrance;

    private ElapsedTimeReporter mAikEntranceApm = null;

    /**
     * Read on every resume to decide whether to re-apply secure mode.
     */
    public boolean windowSecure;

}
