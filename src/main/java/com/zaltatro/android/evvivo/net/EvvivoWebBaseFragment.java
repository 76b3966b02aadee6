/*
 * Base fragment for pages rendered by a HippyRootView inside an EvvivoContainerView; subclasses
 * fill in empty hooks such as requestUrl, showLoading and setTitleBackgroundColor. Arguments are
 * read into fields, onViewCreated registers for sliding flags and task progress and then runs
 * initData, and onDestroyView removes both registrations. Lifecycle and visibility changes become
 * pageStatusNew and pageStatusLifeCycle events, and sendWebEvent first attaches the root view's
 * engine context to the command manager's promise manager. Task progress results are turned into
 * JSON and passed to the page through promiseCallBack, while scroll height compared with title
 * height picks the title color mode.
 */
package com.zaltatro.android.evvivo.net;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.context2.AppState;
import app.degrade.AbTestUtil;
import app.lbook.LBookLogger;
import app.musicalnote.MusicalNoteUtils;

import com.zaltatro.android.app.DelegateAllowHalfScreenFragment;
import com.zaltatro.android.app.flexowebview.FlagHolder;
import com.zaltatro.android.app.miniapp.route.AppRouteEntity;
import com.zaltatro.android.evvivo.EvvivoCmdManagerImpl;
import com.zaltatro.android.musicalnote.MusicalNoteTaskMonitorManager;
import com.zaltatro.android.musicalnote.entity.MusicalNoteTaskProcessResult;
import com.zaltatro.common.R;
import com.zaltatro.common.apm.auto.AutoApmStatsPrimary;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.widget.KG11MessageLoadingView;
import com.tencent.mtt.hippy.HippyRootView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import app.logging.Logger2;

import sytera.H5LoadingApm;

import org.json.JSONObject;

public abstract class EvvivoWebBaseFragment extends DelegateAllowHalfScreenFragment {

    /**
     * Bundle keys; initExtraArguments reads the URL, debug, fo and web alert keys with
     * empty-string or false defaults.
     */
    public static final String EXTRA_WEB_URL = "evvivo_web_url";
    public static final String EXTRA_IS_DEBUG = "evvivo_is_debug";
    public static final String EXTRA_FO = "evvivo_fo";

    public static final String EXTRA_BACKGROUND_LOAD = "evvivo_background_load";

    public static final String EXTRA_ONLY_MAIN_PAGE = "evvivo_only_main_page";

    public static final String EXTRA_HIDE_FAILURE_ICON = "evvivo_hide_failure_icon";
    public static final String EXTRA_WEB_ALERT = "evvivo_web_alert";

    public static final String APP_ROUTE_DATA= "app_route_data";
    /**
     * Title background modes compared in setupColorMode; these are instance fields, so each
     * fragment holds its own copies of the same values.
     */
    int NORMAL = 0;
    int FULL_SCREEN_TRANSLUCENT = 1;
    int FULL_SCREEN_CUSTOM = 2;
    /**
     * Both stay empty strings unless getArguments() returns a bundle in initExtraArguments.
     */
    protected String mUrl = "", mFo = "";
    protected boolean isDebug = false;

    protected KG11MessageLoadingView loadingView;


    protected EvvivoCmdManagerImpl evvivoCmdManager;
    private boolean mChangeFullscreenTitleColor;
     protected String mSourcePath;

    /**
     * Static, so one value is shared by every instance of this class and its subclasses.
     */
    protected static long showTime;
    protected H5LoadingApm mH5LoadingApmHelper;

    protected String mWebAlert;

    /**
     * Starts at NORMAL, so setupColorMode calls setTitleBackgroundColor only when the computed
     * mode first differs from NORMAL.
     */
    protected int mTitleBackgroundMode = NORMAL;
    protected Integer mBackgroundColor = null;

    protected boolean mIsFullScreen = false;

    //真实title的高度
    protected int mTitleHeight;

    //hippy滑动高度
    protected int mWebViewScrollHeight;

    protected EvvivoContainerView container;

    protected HippyRootView evvivoRootView;

    private boolean hasSetCustomSkinMode;

    /**
     * Walks command manager, promise manager, engine context and render manager, returning null if
     * any of them is missing; getControllerManager() itself is not null-checked.
     */
    public View findEvvivoView(int id) {
        if (getEvvivoCmdManagerImpl() == null || getEvvivoCmdManagerImpl().getEvvivoCmdPromiseManager() == null || getEvvivoCmdManagerImpl().getEvvivoCmdPromiseManager().getEvvivoEngineContext() == null || getEvvivoCmdManagerImpl().getEvvivoCmdPromiseManager().getEvvivoEngineContext().getRenderManager() == null) {
            return null;
        } else {
            return getEvvivoCmdManagerImpl().getEvvivoCmdPromiseManager().getEvvivoEngineContext().getRenderManager().getControllerManager().findView(id);
        }
    }

    public EvvivoCmdManagerImpl getEvvivoCmdManagerImpl() {
        return this.evvivoCmdManager;
    }

    /**
     * Returns the flag last set by a sticky FlagHolder event, true until one arrives.
     */
    @Override
    public boolean canSlide() {
        return canSlide;
    }

    public void hideLoading() {
    }

    public void changeBackIconColor(int color) {
    }

    /**
     * In debug mode startLoadEvvivo(null, true) runs first, then showLoading and requestUrl still
     * run; all three are empty hooks in this class.
     */
    public void initData() {
        if (isDebug) {
            startLoadEvvivo(null, true);
        }
        showLoading();
        requestUrl();
    }

    /**
     * Reads values only when arguments exist; without arguments the field defaults stay in place.
     */
    public void initExtraArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {


            mSourcePath = getArguments().getString("source_path", "");
            // Shows a toast only when report logging is enabled and no source_path was passed.
            if (DebugLog.getReportLogEnabled() && TextUtils.isEmpty(mSourcePath))
                ToastUtil.showToast(AppState.getContext(), "请设置fo来源！");

            mUrl = arguments.getString(EXTRA_WEB_URL, "");
            isDebug = arguments.getBoolean(EXTRA_IS_DEBUG, false);
            mFo = arguments.getString(EXTRA_FO, "");

            mChangeFullscreenTitleColor = arguments.getBoolean("extra_change_fullscreen_title_color", false);

            mWebAlert = arguments.getString(EXTRA_WEB_ALERT, "");
        }
    }

    /**
     * Must run after the fragment is attached, since it needs resources and the activity to
     * measure the title.
     */
    public void initFullScreen(boolean mIsFullScreen) {
        this.mIsFullScreen = mIsFullScreen;
        // Title height is the title bar dimension plus the status bar height, truncated; for
        // example 144.5 px plus 72 px gives 216.
        mTitleHeight = (int) (getResources().getDimension(R.dimen.common_title_bar_height) + DeviceInfoUtils.getActivityStatusBarHeight(getActivity()));
        setupColorMode(false);
    }

    /**
     * Does nothing once the promise manager already has an engine context, so the root view is
     * looked up and attached at most until one is set.
     */
    public void initEvvivoContext() {
        try {
            if (getEvvivoCmdManagerImpl() != null && getEvvivoCmdManagerImpl().getEvvivoCmdPromiseManager() != null
                    && getEvvivoCmdManagerImpl().getEvvivoCmdPromiseManager().getEvvivoEngineContext() != null) {
                return;
            }
            // Expects container's first child to be a RelativeLayout whose first child is a
            // FrameLayout holding the HippyRootView first; any other layout throws a cast or null
            // error, which the catch reports.
            if (evvivoRootView == null) {
                evvivoRootView = (HippyRootView) (((FrameLayout)
                        (((RelativeLayout) container.getChildAt(0)).getChildAt(0))).getChildAt(0));
            }
            if (evvivoRootView != null) {
                getEvvivoCmdManagerImpl().getEvvivoCmdPromiseManager().setEvvivoEngineContext(evvivoRootView.getEngineContext());
            }
        }catch (Exception e){
            DebugLog.reportException(e);
        }
        
    }

    @Override
    public void onDestroyView() {
        // Sends status 2 before super.onDestroyView, while the container is still available for
        // initEvvivoContext.
        if (evvivoCmdManager != null && evvivoCmdManager.getEvvivoKugouBaseWebCallback() != null) {
            sendWebEvent("KgWebMobileCall.pageStatusNew", evvivoCmdManager.getEvvivoKugouBaseWebCallback().getPageStatus(2));
        }
        super.onDestroyView();
        // Unregistering here pairs with the register call in onViewCreated, so a re-created view
        // registers again without a duplicate subscriber.
        EventBus.getDefault().unregister(this);
        // Uses the same hashCode key passed to registerProgressCall in onViewCreated.
        MusicalNoteTaskMonitorManager.getInstance().removeProgressCall(hashCode());
    }

    private boolean isFirstSetUserVisibleHint = true;
    private boolean lastIsVisible = false;
    private boolean isFirstResume = true;

    /**
     * Skips the first resume, then sends status 3 as pageStatusNew, and also as
     * pageStatusLifeCycle when the fragment is user-visible.
     */
    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        if (isFirstResume) {
            isFirstResume = false;
        } else {
            if (evvivoCmdManager != null && evvivoCmdManager.getEvvivoKugouBaseWebCallback() != null) {
                sendWebEvent("KgWebMobileCall.pageStatusNew", evvivoCmdManager.getEvvivoKugouBaseWebCallback().getPageStatus(3));
                if (getUserVisibleHint()) {
                    sendWebEvent("KgWebMobileCall.pageStatusLifeCycle", evvivoCmdManager.getEvvivoKugouBaseWebCallback().getPageStatus(3));
                }
            }
        }
    }

    /**
     * Sends status 4 on every pause, with no first-call skip.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (evvivoCmdManager != null && evvivoCmdManager.getEvvivoKugouBaseWebCallback() != null) {
            sendWebEvent("KgWebMobileCall.pageStatusNew", evvivoCmdManager.getEvvivoKugouBaseWebCallback().getPageStatus(4));
        }
    }

    /**
     * Shares isFirstResume with onFragmentResume, so whichever of the two runs first consumes the
     * skip and later calls from either one send status 3.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isFirstResume) {
            isFirstResume = false;
        } else {
            if (evvivoCmdManager != null && evvivoCmdManager.getEvvivoKugouBaseWebCallback() != null) {
                sendWebEvent("KgWebMobileCall.pageStatusNew", evvivoCmdManager.getEvvivoKugouBaseWebCallback().getPageStatus(3));
                if (getUserVisibleHint()) {
                    sendWebEvent("KgWebMobileCall.pageStatusLifeCycle", evvivoCmdManager.getEvvivoKugouBaseWebCallback().getPageStatus(3));
                }
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Keyed by hashCode so onDestroyView can remove this exact listener.
        MusicalNoteTaskMonitorManager.getInstance().registerProgressCall((hashCode()), iTaskProgressCall);
        // Because the subscriber is sticky, registering here immediately delivers the most recent
        // FlagHolder posted before this fragment existed.
        EventBus.getDefault().register(this);
        AutoApmStatsPrimary.getInstance().getStringValue("113496");
        initData();
    }

    private boolean canSlide = true;

    /**
     * Stores the flag for canSlide() and pushes it to the delegate so sliding is turned on or off
     * for this fragment; a null holder is ignored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final FlagHolder holder) {
        if (holder == null) {
            return;
        }
        canSlide = holder.enabled;
        if (getContext() != null && getContext().getDelegate() != null) {
            getContext().getDelegate().setFragmentSlidingEnabled(getFrameworkFragment(), canSlide);
        }

    }

    /**
     * Returns false without forwarding when the command manager or its promise manager is missing;
     * otherwise it returns the promise manager's result.
     */
    public boolean promiseCallBack(String resultString) {
        boolean isSuc = false;
        if (DebugLog.debugEnabled) {
            DebugLog.logInfoWithStack("dev_evvivo", "EvvivoWebBaseFragment#promiseCallBack:" + resultString + ", url:" + mUrl);
        }
        if (getEvvivoCmdManagerImpl() != null && getEvvivoCmdManagerImpl().getEvvivoCmdPromiseManager() != null) {
            isSuc = getEvvivoCmdManagerImpl().getEvvivoCmdPromiseManager().promiseCallBack(resultString);
        }
        return isSuc;
    }

    public void reloadEvvivoContext() {
        try {
            // The DisableEvvivoReload AB flag turns the whole reload into a no-op.
            if (getEvvivoCmdManagerImpl() == null || getEvvivoCmdManagerImpl().getEvvivoCmdPromiseManager() == null || AbTestUtil.containsAdFlag("DisableEvvivoReload")) {
                return;
            }
            // Takes the last child of the same FrameLayout, the most recently added one, as the
            // new root view. It only replaces evvivoRootView; initEvvivoContext attaches an engine
            // context only while the manager has none.
            ViewGroup ad = (FrameLayout) ((RelativeLayout) container.getChildAt(0)).getChildAt(0);
            if (ad != null && ad.getChildCount() > 0) {
                View child = ad.getChildAt(ad.getChildCount() - 1);
                if (child instanceof HippyRootView) {
                    evvivoRootView = (HippyRootView) child;
                }
            }
        }catch (Exception e){
            DebugLog.reportException(e);
        }

    }

    public void requestUrl() {

    }

    /**
     * Calls initEvvivoContext first so the engine context is attached lazily before the event is
     * forwarded; the event is dropped silently if the manager, callback or promise manager is
     * null.
     */
    public void sendWebEvent(String type, String result) {
        if (DebugLog.debugEnabled) {
            DebugLog.logInfoWithStack("dev_evvivo", "EvvivoWebBaseFragment#promiseCallBack:" + type + " result:" + result + ", url:" + mUrl);
        }
        initEvvivoContext();
        if (evvivoCmdManager != null && evvivoCmdManager.getEvvivoKugouBaseWebCallback() != null && getEvvivoCmdManagerImpl() != null && getEvvivoCmdManagerImpl().getEvvivoCmdPromiseManager() != null) {
            getEvvivoCmdManagerImpl().getEvvivoCmdPromiseManager().sendWebEvent(type, result);
        }
    }

    public void setCustomSkinMode() {
    }

    /**
     * Posts to the UI thread so callers on any thread can toggle the playing bar, and skips it
     * when no delegate is set.
     */
    public void setPlayingbarVisibility(final boolean visible) {

        runOnUITread(new Runnable() {
            @Override
            public void run() {
                if (getDelegate() != null) {
                    getDelegate().syncPlayingBarsAnimated(visible);
                }
            }
        });

    }

    /**
     * The animator sets the view's backgroundColor property over 300 ms; ArgbEvaluator blends each
     * color channel separately instead of interpolating the packed int.
     */
    private void startBackgroundColorAnim(View view, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int from, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int to) {
        view.clearAnimation();
        ValueAnimator colorAnim = ObjectAnimator.ofInt(view, "backgroundColor", new int[]{from, to});
        colorAnim.setDuration(300);
        colorAnim.setEvaluator(new ArgbEvaluator());
        colorAnim.start();
    }

    public void setTitleBackgroundColor(boolean setCustomSkinMode) {
    }

    /**
     * A first call with true only records visibility and sends nothing; a first call with false
     * falls through and sends status 4.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isFirstSetUserVisibleHint) {
            isFirstSetUserVisibleHint = false;
            lastIsVisible = true;
            return;
        }
        if (evvivoCmdManager != null && evvivoCmdManager.getEvvivoKugouBaseWebCallback() != null) {
            // On a false-to-true change the page receives lifecycle status 1 and then
            // pageStatusNew status 3; a true-to-false change sends status 4, and a repeated true
            // sends nothing.
            if (!lastIsVisible && isVisibleToUser) {
                sendWebEvent("KgWebMobileCall.pageStatusLifeCycle", evvivoCmdManager.getEvvivoKugouBaseWebCallback().getPageStatus(1));
            }
            if (isVisibleToUser) {

                if (!lastIsVisible) {
                    sendWebEvent("KgWebMobileCall.pageStatusNew", evvivoCmdManager.getEvvivoKugouBaseWebCallback().getPageStatus(3));
                }
            } else {

                sendWebEvent("KgWebMobileCall.pageStatusNew", evvivoCmdManager.getEvvivoKugouBaseWebCallback().getPageStatus(4));
            }
        }
        // Both flags are updated even when no callback exists, so later calls still compare
        // against the true previous visibility.
        lastIsVisible = isVisibleToUser;
        isFirstSetUserVisibleHint = false;
    }

    /**
     * Example: full screen with a title height of 216 and a scroll height of 300 gives
     * FULL_SCREEN_CUSTOM, and 216 or less gives FULL_SCREEN_TRANSLUCENT; setTitleBackgroundColor
     * runs only when the mode changes, receiving isUserScroll.
     */
    public void setupColorMode(boolean isUserScroll) {

        int newMode = NORMAL;
        if (mIsFullScreen) {
            if (mWebViewScrollHeight > mTitleHeight)
                newMode = FULL_SCREEN_CUSTOM;
            else
                newMode = FULL_SCREEN_TRANSLUCENT;
        }
        if (newMode != mTitleBackgroundMode) {
            mTitleBackgroundMode = newMode;
            setTitleBackgroundColor(isUserScroll);
        }
    }

    public void showLoading() {

    }

    public void showRefresh() {
    }

    /**
     * Registered with the task monitor in onViewCreated; each callback hops to the UI thread
     * before calling promiseCallBack.
     */
    private MusicalNoteTaskMonitorManager.ITaskProgressCall iTaskProgressCall = new MusicalNoteTaskMonitorManager.ITaskProgressCall() {


        // Accepts a JSONObject and does nothing with it.
        public void taskProgressCall(JSONObject o) {

        }

        @Override
        public void taskProgressCall(final MusicalNoteTaskProcessResult result) {
            runOnUITread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject o = new JSONObject();
                        o.put("taskid", result.getTaskId());
                        if (result.isDoubleTask()) {
                            o.put("task_type", 1);
                            o.put("condition_double_is_done", result.isDoneStatus() ? 1 : 0);
                            o.put("double_code", result.getDoubleStr());
                        } else if (result.isRewardVideoTask()) {
                            o.put("task_type", 3);
                            // With flag 8 in the task type the done count is sent; otherwise a
                            // reward video task sends 1 or 0 from its done status.
                            if (MusicalNoteUtils.hasFlag8(result.getTaskType())) {
                                o.put("condition_is_done_count", result.getDoneCount());
                            } else {
                                o.put("condition_is_done_count", result.isDoneStatus() ? 1 : 0);
                            }
                        } else {
                            o.put("task_type", 2);

                            if (MusicalNoteUtils.hasFlag8(result.getTaskType())) {
                                o.put("condition_is_done_count", result.getDoneCount());
                            } else {
                                // Progress time is in milliseconds and sent as whole seconds, for
                                // example 65400 becomes 65.
                                o.put("condition_time_length", result.getTaskProgressTime() / 1000L);
                            }
                        }

                        // Logged before add_extra and add_video_ad_extra_coins are added, so those
                        // two fields are absent from this log line.
                        if (DebugLog.debugEnabled) {
                            DebugLog.logInfoWithStack("MusicalNoteTaskManager", "log 回调内嵌页:" + o.toString());
                            LBookLogger.logTaskLevel("MusicalNoteTaskManager", "taskProgressCall:" + o.toString());
                        }

                        // add_extra is added only for a positive task index and is otherwise left
                        // out.
                        if (result.getTaskIndex() > 0) {
                            o.put("add_extra", 1);
                        }

                        // Sends a 0 or 1 flag, not the coin count.
                        o.put("add_video_ad_extra_coins", result.getVideoAdExtraCoins() > 0 ? 1 : 0);
                        String javascriptStr = "javascript:KgWebMobileCall.getTaskFinishStatus";
                        Logger2.logForce("MusicalNoteTaskManager", javascriptStr + ": " + o.toString());
                        // The final string has the form
                        // javascript:KgWebMobileCall.getTaskFinishStatus({...}) with the JSON
                        // inside the parentheses.
                        promiseCallBack(javascriptStr + "(" + o.toString() + ")");
                    } catch (Exception e) {
                        if (DebugLog.debugEnabled) {
                            DebugLog.logInfoWithStack("MusicalNoteTaskManager", "e:" + Log.getStackTraceString(e));
                        }
                    }
                }
            });
        }

        @Override
        public void notifyH5(final String javascriptStr) {
            if (TextUtils.isEmpty(javascriptStr)) {
                return;
            }

            runOnUITread(new Runnable() {
                @Override
                public void run() {
                    if (DebugLog.debugEnabled) {
                        DebugLog.logInfoWithStack("MusicalNoteTaskManager", "notifyH5 log 回调内嵌页:" + javascriptStr);
                    }
                    promiseCallBack(javascriptStr);
                }
            });
        }
    };

    /**
     * hippy相关
     */

    public void startLoadEvvivo(AppRouteEntity appRouteEntity, boolean fromConstruct) {
    }
}
