/*
 * Hosts an H5 page as a transparent overlay whose WebView stays hidden until the page reports that
 * it has loaded. The start intent may carry an intercept entity plus SKU, page type and APM type,
 * and these shape entrance codes, user agent and refresh rules. showLoadingDialog opens a progress
 * dialog and arms a main-looper timeout. The page's loading message in handleLoadingJs cancels
 * that timeout, sets mHasCallCloseLoading and reveals the WebView. If the timeout fires or loading
 * fails first, showRefreshBar sets mIsDestroyed, hides loading and exits. The two flags keep
 * reveal and teardown from running twice; superCalled answers numeric commands from the page with
 * JSON strings.
 */
package com.zaltatro.framework.valrenix.ui.valbenia;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.IntRange;

import app.pageinfo.ActivityUtils;

import com.zaltatro.android.R;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.player.utils.PlayerUtils;
import com.zaltatro.android.common.delegate.TitleDelegate;
import com.zaltatro.android.useraccount.H5FragentStack.IIgnoreCancelPayCall;
import com.zaltatro.android.useraccount.vippage.VipFelxoWebFragment;
import com.zaltatro.android.useraccount.vippage.VipUrlConst;
import com.zaltatro.android.useraccount.vippage.VipUrlUtils;
import com.zaltatro.android.useraccount.vippage.VipConfigFlags;
import com.zaltatro.android.useraccount.vippage.VipEvent;
import com.zaltatro.common.base.AbsFrameworkActivity;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.dialog.control.ActivityDialog;
import com.zaltatro.common.dialog.control.ActivityDialogRegistry;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.fanxing.slide.NewIntentHandler;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.zaltatro.framework.valrenix.feefront.FeeFrontInterceptDialogEntity;
import com.zaltatro.framework.valrenix.feefront.FeeFrontInterceptDialogUtils;

import valbenia.timeout.ValbeNiaTimeoutHelper;
import valbenia.timeout.ContentHeightSetter;
import app.device.WebViewUtils;
import app.h5.statistics.H5YellowStatistics;
import app.freemode2.RewardAdObleVelConfigUtils;
import app.singer2.VipH5Helper;
import app.telrimex.ChinamobileTelriMexManager;
import app.download4.DebugLogger;
import app.download4.TempFileCache;
import ixvezo.Logger2;
import errorcode.ErrorCodeMapper;
import netapm.NetApmData;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 根据拦截结果显示的可H5页面
 */
@PageInfoAnnotation(id = 153524568)
public class ValbeNiaWebFragment extends VipFelxoWebFragment implements TitleDelegate.OnBackClickCallback, IIgnoreCancelPayCall, NewIntentHandler {

    /**
     * Default for the missing "page_type" extra and the starting value of mPageType.
     */
    public static final int DEFAULT_ZERO = 0;
    final String mLogTag = "ValbeNiaWebPage";
    protected boolean mIsDestroyed = false;
    /**
     * Set once handleLoadingJs has accepted the page's load-finished message; after that the
     * dismiss listener and repeated load messages return early, and showWebView proceeds only
     * while it is true.
     */
    protected boolean mHasCallCloseLoading = false;
    /**
     * Read only by sendRechargeBroadcast, together with mNeedSendPaySuccessEvent, to decide
     * whether the parent broadcast goes out.
     */
    private boolean mCanSendCancelEvent = true;
    /**
     * Created lazily by getTimeoutHandler; always go through that accessor so post and remove act
     * on the same handler.
     */
    private Handler mTimeoutHandler;
    /**
     * Built in onViewCreated around mWebView; handleLoadingJs null-checks it because page messages
     * may arrive before the view exists.
     */
    private ContentHeightSetter mHeightCallback;

    /**
     * Only logs the command and payload, then defers entirely to the parent implementation.
     */
    @Override
    public String superCalled(int kR, String str) throws JSONException {
        if (DebugLog.debugEnabled) {
            DebugLog.logErrorPair(mLogTag, "superCall,cmd=" + kR + "tjson=" + str);
        }
        return super.superCalled(kR, str);
    }

    /**
     * 子类回调方法
     */
    @Override
    public String superCalled(int cmd) {
        if (DebugLog.debugEnabled) {
            DebugLog.logErrorPair(mLogTag, "superCall,cmd=" + cmd);
        }
        // Four command codes are answered here; any other code falls through to the parent's
        // superCalled.
        switch (cmd) {
            case 122:
                return VipH5Helper.buildSuperCallJson(getContext(), false, false, this);
            case 251:
                return getBuyInfoText();
            case 717:
                //获取拦截信息字符串
                return getFeeFrontInterceptParam();
            case 1044:
                return ChinamobileTelriMexManager.getInstance().getAllProductJson(mSkuCode);
        }
        return super.superCalled(cmd);
    }

    /**
     * Lives from showLoadingDialog until the loading dialog is dismissed, where it is reported and
     * nulled so the timing is sent once; addH5YellowStatisticsUrlParams forwards parameters only
     * while it is non-null.
     */
    protected H5YellowStatistics mLoadingTracker;

    /**
     * 显示加载动画
     */
    public void showLoadingDialog(AbsFrameworkActivity activity) {
        // With a null activity no dialog or tracker is created, but the timeout monitor below is
        // still armed.
        if (activity != null) {
            mLoadingTracker = new H5YellowStatistics(ActivityUtils.getPageId(this));
            mLoadingTracker.startTimer();
            mLoadingTracker.setPageName("VIP");
            DebugLog.logDebugPair("ValbeNiaWebFragment", "startShowLoading");
            activity.showProgressDialog(false, ActivityUtils.getPageId(this),
                    4, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            DebugLog.logDebugPair("ValbeNiaWebFragment", "loading onDismiss");
                            if (mLoadingTracker != null) {
                                // Picks entryUrl when non-empty; otherwise the WebView's current
                                // URL, or pageTitle when there is no WebView.
                                mLoadingTracker.setPageUrl(TextUtils.isEmpty(entryUrl) ? mWebView != null ? mWebView.getUrl() : pageTitle : entryUrl);
                                mLoadingTracker.setPageType("5");
                                mLoadingTracker.stopTimerIfLong();
                                mLoadingTracker = null;
                            }
                            // Once loading has completed normally, dismissing the dialog is an
                            // ordinary hide, not a user cancel.
                            if (mHasCallCloseLoading) {
                                return;
                            }
                            // isPayPending returns false here; a subclass returning true keeps the
                            // page open when the dialog is dismissed.
                            if (isPayPending()) {
                                return;
                            }
                            //主动回调支付失败
                            notifyPayResult(false, ErrorCodeMapper.getCancelApmData());
                            //关闭新vip页
                            closeVipPage();
                        }
                    });
        }
        // Runs even when no dialog was shown, so a page that never reports loading still reaches
        // onTimeOut.
        startPageTimeoutMonitor();
    }

    public boolean isPayPending() {
        return false;
    }

    /**
     * Read from the "fee_front_intercept_parm" extra and null when absent, so every user checks it
     * for null first.
     */
    protected FeeFrontInterceptDialogEntity mInterceptEntity;
    private String mSkuCode;
    protected int mPageType = DEFAULT_ZERO;
    private String mApmType;

    /**
     * 页面超时监听
     */
    private volatile boolean mIsTimeoutPending = false;

    /**
     * 启动耗时监听
     */
    public void startPageTimeoutMonitor() {
        if (DebugLog.debugEnabled) {
            DebugLog.logInfoWithStack(mLogTag, "startPageTimeoutMonitor");
        }
        // Removing the pending task first makes repeated calls restart a single timer instead of
        // stacking several.
        getTimeoutHandler().removeCallbacks(mTimeOutTask);
        // The delay is the entity's free-listen time when it is positive; otherwise it is the
        // shared default wait from ValbeNiaTimeoutHelper.
        getTimeoutHandler().postDelayed(mTimeOutTask,
                mInterceptEntity != null && mInterceptEntity.getObleVelTime() > 0 ? mInterceptEntity.getObleVelTime() : ValbeNiaTimeoutHelper.getTimeoutWaitTime());
    }

    /**
     * Bound to the main looper, so onTimeOut and its view calls run on the UI thread.
     */
    private Handler getTimeoutHandler() {
        if (mTimeoutHandler == null) {
            mTimeoutHandler = new SafeHandler(Looper.getMainLooper());
        }
        return mTimeoutHandler;
    }

    /**
     * 返回状态成功的JSON
     */
    private String buildSuccessJson() {
        String result = "";
        if (TextUtils.isEmpty("")) {
            try {
                JSONObject jsonObject = new JSONObject();
                // The reply handed back to the page is {"status":1}; if building it throws, an
                // empty string is returned.
                jsonObject.put("status", 1);
                result = jsonObject.toString();
            } catch (Exception e) {
            }
        }
        return result;
    }

    @Override
    public void initFromIntent() {
        // The parent runs first; baseUrl is then copied into the entity as its popup id only when
        // both are present.
        super.initFromIntent();
        mInterceptEntity = getStartIntent().getParcelableExtra("fee_front_intercept_parm");
        if (mInterceptEntity != null && !TextUtils.isEmpty(baseUrl)) {
            mInterceptEntity.setPopupId(baseUrl);
        }
        mSkuCode = getStartIntent().getStringExtra("skuCode");
        // A missing extra gives DEFAULT_ZERO.
        mPageType = getStartIntent().getIntExtra("page_type", DEFAULT_ZERO);
        mApmType = getStartIntent().getStringExtra("apm_type");
    }

    @Override
    public Intent getStartIntent() {
        // The intent used by initFromIntent is the stored launchIntent.
        return launchIntent;
    }

    /**
     * 判断URL是否走拦截页的超时逻辑
     */
    public boolean shouldIntercept(String url) {
        // onTimeOut and retryWithErrorCode pass pageTitle here; a prepay URL changes how each
        // handles the timeout.
        return FeeFrontInterceptDialogUtils.isVipPrepayUrl(url);
    }

    /**
     * 通过这里拦截设置回退事件的处理
     */
    @Override
    public void onBackClick(View v) {
        if (DebugLog.debugEnabled) {
            DebugLog.logErrorPair(mLogTag, "onBackClick");
        }
        // Cancels the pending timeout and dismisses the loading dialog before the page is closed.
        hideLoading();
        exitPage();
    }

    @Override
    public void recordUrlSource(String url) {
    }

    /**
     * 处理H5的加载状态回调
     */
    @Override
    public String handleLoadingJs(final String json) {
        // Parsing runs on the UI thread because it reads the WebView height and changes views; the
        // caller gets the success JSON without waiting for it.
        runOnUITread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // getInt throws when "type" or "isShow" is missing; the catch below only logs,
                    // so such a message changes nothing.
                    int type = jsonObject.getInt("type");
                    int isShow = jsonObject.getInt("isShow");
                    double heightPercent = jsonObject.optDouble("webHeightPercent");
                    // Rounds to the nearest pixel: height 1000 with percent 0.6 gives 600.5, so
                    // 600. A missing percent is NaN, and casting NaN to int gives 0.
                    int contentHeight = (int) (mWebView.getHeight() * heightPercent + 0.5);
                    if (getHeightCallback(ValbeNiaWebFragment.this) != null) {
                        getHeightCallback(ValbeNiaWebFragment.this).setContentHeight(contentHeight);
                    }
                    if (DebugLog.debugEnabled) {
                        DebugLog.logInfoWithStack(mLogTag, "showLoadingAndRefresh, type: " + type
                                + ", isShow: " + isShow
                                + ",hasCallCloseLoading: " + mHasCallCloseLoading
                                + ",isShowLoadingView() : " + isLoadingViewShowing()
                                + ", heightPercent:" + heightPercent
                                + ", contentHeight:" + contentHeight);
                    }
                    // Only type 1 with isShow not equal to 1 counts as load finished; other
                    // messages only update the content height.
                    if (type == 1 && isShow != 1) {
                        // 加载完成的回调
                        stopTimeoutMonitor();
                        removeTimeOutMonitor();
                        if (mHasCallCloseLoading) {
                            return;
                        }
                        // If the loading dialog is already gone, the page is closed instead of
                        // being revealed.
                        if (!isLoadingViewShowing()) {
                            closeVipPage();
                            return;
                        }
                        setOrderChecking(true);
                        // Must be set before showWebView, which returns early while this flag is
                        // false.
                        mHasCallCloseLoading = true;
                        hideLoading();
                        showWebView();
                        //上报弹窗展示埋点
                        if (getArguments() != null) {
                            // A positive "activity_dialog_flag" argument is a registry key; a
                            // missing or zero value skips the show report.
                            long key = getArguments().getLong("activity_dialog_flag", 0);
                            if (key > 0) {
                                ActivityDialog activityDialog = ActivityDialogRegistry.getInstance().get(key);
                                if (activityDialog != null) {
                                    activityDialog.reportShow();
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    if (DebugLog.debugEnabled) {
                        DebugLog.logErrorPair(mLogTag, "showLoadingAndRefresh error: " + e);
                    }
                }
            }
        });

        // Returned at once, usually before the posted runnable has run.
        return buildSuccessJson();
    }

    /**
     * Static accessor used from the anonymous runnable in handleLoadingJs.
     */
    static ContentHeightSetter getHeightCallback(ValbeNiaWebFragment page) {
        return page.mHeightCallback;
    }

    /**
     * 移除超时监听
     */
    public void removeTimeOutMonitor() {
        if (DebugLog.debugEnabled) {
            DebugLog.logInfoWithStack(mLogTag, "removeTimeOutMonitor");
        }
        // Uses the same handler and Runnable instance, so it cancels only this page's pending
        // timeout.
        getTimeoutHandler().removeCallbacks(mTimeOutTask);
    }

    /**
     * Empty hook, called through refreshLoadingState during onViewCreated.
     */
    public void checkLoadingState() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (DebugLog.debugEnabled) {
            DebugLogger.log("ValbeNiaWebActivityLog", "Fragment onViewCreated start");
        }
        // The title bar and transparent layout are set first; the height setter is created last so
        // it wraps the WebView the parent has already built.
        initTitleBar();
        adjustLayoutForWebView();
        refreshLoadingState();
        mHeightCallback = new ContentHeightSetter(mWebView);
    }

    public void refreshLoadingState() {
        checkLoadingState();
    }

    private void initTitleBar() {
        // Hides the title, back button, search and custom areas so only the page content shows.
        enableTitleDelegate();
        initDelegates();
        getTitleDelegate().setTitleVisibility(View.GONE);
        getTitleDelegate().setBackVisibility(View.GONE);
        getTitleDelegate().setSearchVisible(false);
        getTitleDelegate().setCustomVisible(false);
        getTitleDelegate().updateSkin();
    }

    /**
     * 隐藏页面loading
     */
    public void hideLoading() {
        if (DebugLog.debugEnabled) {
            DebugLog.logInfoWithStack(mLogTag, "hideLoadingView");
        }
        // Both cancels the timeout and dismisses the progress dialog, so callers need only this
        // one call.
        removeTimeOutMonitor();
        dismissProgressDialog();
    }

    @Override
    public String getTitle() {
        // Fixed title string; the title bar stays hidden unless the pay-success layout is shown.
        return "会员透明H5";
    }

    /**
     * 关闭当前页面
     */
    public void exitPage() {
        if (DebugLog.debugEnabled) {
            DebugLog.logErrorPair(mLogTag, "exitPage e:" + Log.getStackTraceString(new RuntimeException()));
        }
        // Inside a MediaActivity only this page is finished; otherwise the host activity is
        // finished without animation unless it is already finishing.
        if (activity instanceof MediaActivity) {
            finish();
        } else if (activity != null && !activity.isFinishing()) {
            activity.finishWithoutAnimation();
        }
    }

    @Override
    public void onDestroyView() {
        if (DebugLog.debugEnabled) {
            DebugLog.logInfoWithStack(mLogTag, "onDestroyView");
        }
        // Records the close exposure, then sets mIsDestroyed before hiding loading so a late
        // showWebView or showRefreshBar call returns early.
        RewardAdObleVelConfigUtils.recordCloseExposure(mInterceptEntity, true);
        mIsDestroyed = true;
        hideLoading();
        super.onDestroyView();
    }

    @Override
    public int getVipEntityCode(String url) {
        // The entity's entrance source wins, with 80 becoming 330 once its free-listen time is
        // finished. If the value is still 0, the URL query params enter_source,
        // preData_entrance_source and entrance_source are tried in that order. Example: no entity
        // and only entrance_source=5 in the URL gives 0, then 0, then 5.
        int entranceSource = 0;
        if (mInterceptEntity != null) {
            entranceSource = mInterceptEntity.getEntranceSource();
            if (entranceSource == 80 && mInterceptEntity.isObleVelFinished()) {
                entranceSource = 330;
            }
        }
        if (entranceSource == 0) {
            entranceSource = VipUrlUtils.getQueryParamAsInt("enter_source", url);
            entranceSource = entranceSource == 0 ? VipUrlUtils.getQueryParamAsInt("preData_entrance_source", url) : entranceSource;
            entranceSource = entranceSource == 0 ? VipUrlUtils.getQueryParamAsInt("entrance_source", url) : entranceSource;
        }
        return entranceSource;
    }

    public String getFeeFrontInterceptParam() {
        // Without an entity the page receives an empty string.
        final String str = mInterceptEntity != null ? mInterceptEntity.toJsonString() : "";
        if (DebugLog.debugEnabled) {
            DebugLog.logInfoWithStack(mLogTag, "getFeeFrontInterceptParm str:" + str);
        }
        return str;
    }

    @Override
    public void triggerRefreshBar() {
    }

    @Override
    public void finishPageBack() {
        if (DebugLog.debugEnabled) {
            DebugLog.logInfoWithStack(mLogTag, "finishSelf");
        }
        exitPage();
    }

    @Override
    public void showRefreshBar() {
        // Once the WebView is ready, a late error or timeout leaves the page open.
        if (isWebViewReady()) {
            if (DebugLog.debugEnabled) {
                DebugLog.logInfoWithStack(mLogTag, "showRefreshBar h5FirstFrameSuccessAndIgnoreFail");
            }
            return;
        }
        if (mIsDestroyed) {
            if (DebugLog.debugEnabled) {
                DebugLog.logInfoWithStack(mLogTag, "showRefreshBar is destory");
            }
            return;
        }
        if (DebugLog.debugEnabled) {
            DebugLog.logInfoWithStack(mLogTag, "showRefreshBar");
        }
        // Marked destroyed before exiting, so a second error or timeout returns early and
        // showWebView can no longer reveal the page.
        mIsDestroyed = true;
        hideLoading();
        // isNetworkBusy returns false here, so the busy toast is shown unless a subclass overrides
        // it to return true.
        if (!isNetworkBusy()) {
            ToastUtil.show(getContext(), "网络繁忙，请稍后重试");
        }
        exitPage();
    }

    @Override
    public void showWebView() {
        if (DebugLog.debugEnabled) {
            DebugLog.logInfoWithStack(mLogTag, "showWebView mIsDestroy:" + mIsDestroyed + ",hasCallCloseLoading:" + mHasCallCloseLoading + "," + android.util.Log.getStackTraceString(new RuntimeException()));
            DebugLogger.log("ValbeNiaWebActivity_Time", "showWebView");
        }
        // Both checks are needed: calls made before handleLoadingJs accepted the load, or after
        // teardown, are ignored.
        if (mIsDestroyed || !mHasCallCloseLoading) {
            return;
        }
        DebugLogger.log("ValbeNiaWebActivityLog", "start showWebView");
        if (!checkBeforeShow()) {
            if (DebugLog.debugEnabled) {
                DebugLog.logInfoWithStack(mLogTag, "showBeforeCheck false");
            }
            finishPageBack();
            return;
        }
        // Hook that runs when the WebView is still not visible before the parent reveals it.
        if (!PlayerUtils.isViewVisible(mWebView)) {
            prepareWebViewReload();
        }
        super.showWebView();
        // Success is reported only after the parent has revealed the page; the report step is then
        // set to 8 and finished.
        notifyPayResult(true, null);
        TempFileCache.setProgress("ValbeNiaWebActivityReport", 8);
        TempFileCache.finish("ValbeNiaWebActivityReport");
        if (DebugLog.debugEnabled) {
            DebugLogger.log("ValbeNiaWebActivityLog", "ValbeNiaWebActivity showWebView end");
            DebugLogger.logTotalTime("ValbeNiaWebActivityLog", "total time:");
        }
    }

    public void prepareWebViewReload() {
    }

    public boolean isNetworkBusy() {
        return false;
    }

    @Override
    public void sendRechargeBroadcast() {
        if (DebugLog.debugEnabled) {
            DebugLog.logInfoWithStack(mLogTag, "sendRechargeBroadcast mIsCanSendCancelEvent:" + mCanSendCancelEvent + ",mNeedSendPaySuccessEvent:" + mNeedSendPaySuccessEvent);
        }
        // The parent broadcast is sent only while cancel events are allowed and no pay-success
        // event is pending.
        if (mCanSendCancelEvent && !mNeedSendPaySuccessEvent) {
            super.sendRechargeBroadcast();
        }
    }

    /**
     * 是否需要忽略登录成功的监听
     */
    private boolean isIgnoreLoginSuccess() {
        // True when pageTitle carries ignoreLoginSuccessBroadcast=1.
        return WebViewUtils.isQueryParamEquals(pageTitle, "ignoreLoginSuccessBroadcast", "1");
    }

    @Override
    public boolean handleIntentResult(Intent result) {
        Logger2.logAdaptive(mLogTag, "needIgnoredLoginSucces");
        // The result is true when the URL flag is set, or when the entity is in free-listen mode
        // or has one of the listed entrance sources; without an entity only the URL flag counts.
        return isIgnoreLoginSuccess() || (mInterceptEntity != null
                && (mInterceptEntity.isObleVelMode()
                || mInterceptEntity.getEntranceSource() == 275
                || mInterceptEntity.getEntranceSource() == 262
                || mInterceptEntity.getEntranceSource() == 320
                || mInterceptEntity.getEntranceSource() == 321
                || mInterceptEntity.getEntranceSource() == 336));
    }

    /**
     * One shared instance, so removeCallbacks can find and cancel what startPageTimeoutMonitor
     * posted.
     */
    private final Runnable mTimeOutTask = new Runnable() {
        @Override
        public void run() {
            onTimeOut();
        }
    };

    public void onTimeOut() {
        if (DebugLog.debugEnabled) {
            DebugLog.logInfoWithStack(mLogTag, "mTimeOutTask");
        }
        // For prepay URLs, a load without a first frame is stopped and the parent monitor halted;
        // in every case showRefreshBar then decides whether to exit.
        if (shouldIntercept(pageTitle)) {
            if (DebugLog.debugEnabled) {
                DebugLog.logErrorPair(mLogTag, "First timeOut stop");
            }
            if (!isH5LoadFirstFrameSuccess(true)) {
                if (DebugLog.debugEnabled) {
                    DebugLog.logErrorPair(mLogTag, "isH5LoadFirstFrameSuccess false");
                }
                if (mWebView != null) {
                    mWebView.stopLoading();
                }
            }
            stopTimeoutMonitor();
        }
        showRefreshBar();
    }

    /**
     * Counts retryWithErrorCode calls; only the first one restarts the timer.
     */
    private int mTimeoutResetCount = 0;
    private int mPendingTimeout = 0;
    private boolean mNeedSendPaySuccessEvent;

    /**
     * 重置超时时间，用于重置页面启动耗时
     */
    @Override
    public void retryWithErrorCode(@IntRange(from = 0) int errorCode) {
        // Prepay URLs keep their original timeout and are never reset.
        if (shouldIntercept(pageTitle)) {
            return;
        }
        if (DebugLog.debugEnabled) {
            DebugLog.logInfoWithStack(mLogTag, "resetPageTimeOutMonitor");
        }
        // Example: the first call restarts the timer and sets the count to 1; a second call only
        // raises it to 2 and stores its error code.
        if (mTimeoutResetCount < 1) {
            startPageTimeoutMonitor();
        }
        mTimeoutResetCount++;
        mPendingTimeout = errorCode;
    }

    /**
     * 隐藏loading并关闭页面
     */
    @Override
    public void closeVipPage() {
        if (DebugLog.debugEnabled) {
            DebugLog.logInfoWithStack(mLogTag, "finishSelfWithoutAnimation e:" + android.util.Log.getStackTraceString(new RuntimeException()));
        }
        // Same steps as onBackClick: cancel the timeout, dismiss loading, then exit.
        hideLoading();
        exitPage();
    }

    @Override
    public void showLoadingView() {
        if (DebugLog.debugEnabled) {
            DebugLog.logInfoWithStack(mLogTag, "showLoadingView");
        }
    }

    public boolean isLoadingViewShowing() {
        // The loading state is whether the activity's progress dialog is showing, not a view in
        // this page.
        return isProgressDialogShowing();
    }

    /**
     * 会员H5页背景设置
     */
    private void adjustLayoutForWebView() {
        // 修改底图为透明
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getContentView().getLayoutParams();
        // Clears the BELOW anchor so the content view is no longer placed under the title bar and
        // fills the area.
        params.addRule(RelativeLayout.BELOW, 0);
        getContentView().setLayoutParams(params);
        mWebView.setBackground(null);
        mLlFelxo.setBackground(null);
        View mVipPageBgView = mLlFelxo.findViewById(R.ViewIdResources.kg_vip_page_bg_view);
        if (mVipPageBgView != null) {
            mVipPageBgView.setTag(null);
            mVipPageBgView.setBackground(null);
        }
        getTitleDelegate().setTitleVisibility(View.GONE);
        getTitleDelegate().setBackVisibility(View.GONE);
        getTitleDelegate().updateSkin();
        getTitleDelegate().hideTitleBar();
        // Kept invisible until showWebView reveals it after the load-finished message.
        mWebView.setVisibility(View.INVISIBLE);
    }

    private boolean checkBeforeShow() {
        return true;
    }

    @Override
    public boolean checkInterceptState() {
        // Reports whether the H5 first frame has succeeded, passing false to the parent check.
        return isH5LoadFirstFrameSuccess(false);
    }

    @Override
    public void showPaySuccessLayout(String status) {
        if (DebugLog.debugEnabled) {
            DebugLog.logInfoWithStack(mLogTag, "showPaySuccessLayout toSuccess:" + isLoadingShown);
        }
        // Only when the parent's isLoadingShown flag is set does the overlay become an opaque
        // white page with a title bar before loading the pay-success URL.
        if (isLoadingShown) {
            closeFullScreenMode();
            mLlFelxo.setBackgroundColor(Color.WHITE);
            getTitleDelegate().setTitleVisibility(View.VISIBLE);
            getTitleDelegate().setBackVisibility(View.VISIBLE);
            getTitleDelegate().showOpaqueTitle();
            getTitleDelegate().updateSkin();

            loadPageWithHeaders(appendExtraParams(VipUrlConst.PAY_SUCCESS_URL), true);
        }
    }

    @Override
    public void updateLoadState(boolean isSuccess, int loadState, int failType) {

    }

    @Override
    public boolean isRefreshEnabled() {
        // Refresh is allowed when there is no entity or the entity is not locked.
        return mInterceptEntity == null || !mInterceptEntity.isLocked();
    }

    /**
     * 超时几秒后
     */
    @Override
    public long getRetryInterval() {
        // Two seconds less than the shared timeout; a wait of 8000 ms gives a retry interval of
        // 6000 ms.
        return ValbeNiaTimeoutHelper.getTimeoutWaitTime() - TimeUnit.SECONDS.toMillis(2);
    }

    /**
     * webView加载失败统一处理
     */
    @Override
    public void onPageFinishWithError() {
        super.onPageFinishWithError();
        // A load error takes the same path as a timeout and exits unless the WebView is already
        // ready.
        showRefreshBar();
    }

    @Override
    public boolean canShowLoading() {
        // Returns false, so the parent does not show its own loading view; loading is the
        // activity's progress dialog.
        return false;
    }

    @Override
    public void initWebView() {
        super.initWebView();
        // The user-agent suffix is added only when there is no entity or the entity is not locked.
        if (mInterceptEntity == null || !mInterceptEntity.isLocked()) {
            String useAgentString = mWebView.getSettings().getUserAgentString();
            mWebView.getSettings().setUserAgentString(useAgentString + " /kugouandroid");
        }
    }

    @Override
    public void onH5Callback(String url, @IntRange(from = Integer.MIN_VALUE) int code) {

    }

    @Override
    public void addH5YellowStatisticsUrlParams(String key, String value) {
        super.addH5YellowStatisticsUrlParams(key, value);
        // Parameters also go to the loading tracker while it is still timing.
        if (mLoadingTracker != null) {
            mLoadingTracker.addParam(key, value);
        }
    }

    @Override
    public void initFullScreen(boolean h5PaySuccess) {
        super.initFullScreen(h5PaySuccess);
    }

    @Override
    public boolean needShowPayResult() {
        // Whether the pay result is shown depends only on the config flag.
        return VipConfigFlags.isVipP20Enabled();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Without arguments the new intent is ignored.
        BaseBundle mArgument = this.getArguments();
        if (mArgument == null) {
            return;
        }
        // A null intent or an ACTION_MAIN intent keeps the page; any other intent finishes it when
        // the argument flag is set.
        if (intent != null && !Intent.ACTION_MAIN.equals(intent.getAction())) {
            if (mArgument.getBoolean("EXTRA_DISMISS_DIALOG_WHEN_EXTERNAL_OPEN", false)) {
                finish();
            }
        }
    }

    /**
     * Empty synchronized hook, called with false and cancel APM data on dialog dismissal and with
     * true and null after the page is revealed.
     */
    public synchronized void notifyPayResult(boolean loadSuccess, NetApmData apmData) {

    }

    @Override
    public void onEventMainThread(VipEvent vipEvent) {

    }
}
