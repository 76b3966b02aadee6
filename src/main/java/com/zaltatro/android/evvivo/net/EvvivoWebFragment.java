/*
 * Hosts a local script package in a web container and keeps the running page in step with the app.
 * requestUrl takes the route from the arguments or from EvvivoPackageViewModel. startLoadEvvivo
 * checks the unpacked folder for a js bundle, initialises EvvivoGlobal and attaches the container,
 * and onPageFinished then prepares the page and promise contexts. EventBus events, local
 * broadcasts and listener callbacks become JavaScript calls through sendWebEvent and
 * promiseCallBack. In popup mode (mFo equal to "evvivoAlertDialog") the views stay hidden until
 * showH5Page reveals them, and closeRunnable, needFinish and isFinish decide when the page
 * finishes itself.
 */
package com.zaltatro.android.evvivo.net;

import app.stats.EasyTraceReporter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.zaltatro.android.R;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.flexowebview.KGFelxoWebFragment;
import com.zaltatro.android.app.flexowebview.WebAdaptiveWidthController;
import com.zaltatro.android.app.miniapp.engine.download.MiniAppRouteCache;
import com.zaltatro.android.app.miniapp.route.AppRouteEntity;
import com.zaltatro.android.app.miniapp.utils.MiniAppLinkHandler;
import com.zaltatro.android.app.player.utils.ScreenLayoutHelper;
import com.zaltatro.android.app.tabting.msgstate.mine.manager.MessageStateChangeUtil;
import com.zaltatro.android.evvivo.EvvivoCmdManagerImpl;
import com.zaltatro.android.evvivo.EvvivoKugouBaseWebCallback;
import com.zaltatro.android.evvivo.EvvivoUiEvent;
import com.zaltatro.android.evvivo.IEvvivoCmdManager;
import com.zaltatro.android.evvivo.IEvvivoEngineWrapper;
import com.zaltatro.android.evvivo.container.CustomDeviceAdapter;
import com.zaltatro.android.evvivo.container.EvvivoGlobal;
import com.zaltatro.android.evvivo.entity.EvvivoWebParam;
import com.zaltatro.android.evvivo.event.EvvivoBiEvent;
import com.zaltatro.android.evvivo.event.EvvivoDialogStatusEvent;
import com.zaltatro.android.evvivo.event.EvvivoFailEvent;
import com.zaltatro.android.evvivo.event.EvvivoJsCallEvent;
import com.zaltatro.android.evvivo.event.PlaylistChangeRefreshEvent;
import com.zaltatro.android.evvivo.event.WebStatusEvent;
import com.zaltatro.android.evvivo.model.EvvivoPackageViewModel;
import com.zaltatro.android.evvivo.util.EvvivoUtil;
import com.zaltatro.android.useraccount.VIPInfoIndependFragment;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.MainFragmentContainer;
import com.zaltatro.common.base.manager.BottomTabManager;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.base.uiframe.AnimationAccelerate;
import com.zaltatro.common.base.uiframe.FragmentEvvivoWebViewPage;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.msgcenter.event.UpdateUnreadNumEvent;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.common.utils.SpUtils;
import com.zaltatro.common.utils.statusbar.StatusBarUtil;
import com.zaltatro.common.web.IKugouBaseWebCallbackListener;
import com.zaltatro.common.widget.KG11MessageLoadingView;
import com.zaltatro.common.widget.KGLoadFailureCommonViewForWeb;
import com.zaltatro.common.widget.ViewTreeObserverRegister;
import com.zaltatro.framework.valrenix.VipJumpUtils;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys;
import com.zaltatro.framework.statistics.easytrace.FunctionPart1;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.zaltatro.framework.unifydialog.DialogInfoBean;
import com.zaltatro.evvivo.EvvivoCmdPromiseManager;
import com.zaltatro.evvivo.IEvvivoPage;
import com.zaltatro.evvivo.model.BiModule;
import com.tencent.kg.hippy.loader.EvvivoLoader;
import com.tencent.mtt.hippy.HippyEngineContext;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.lordaren.lib_webcontain_base.bean.WebContainParams;
import com.lordaren.lib_webcontain_base.bean.WebEngineLifeData;
import com.lordaren.lib_webcontain_core.LibWebContain;
import com.lordaren.lib_webcontain_core.contain.IWebContainWrapper;
import com.lordaren.lib_webcontain_core.engine.IWebEngineLifecycle;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import app.payload.TextBundleHolder;
import app.payload.KeyHolder;
import app.payload.MessageEventInfo;

import dialog.stats.AteReporter;

import app.realtime.ConfigManager2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.text.Regex;

import app.reward.FreeModeLog;

import org.json.JSONException;
import org.json.JSONObject;

import holder.Label;

import app.broadcast.BroadcastUtils;
import app.config7.PlayConfig2;
import app.context2.AppState;
import app.device.WebCallbackRegistry;
import app.user.CommonEnvManager;
import throttle.FrequencyGuard;

/**
 * Page that loads a Evvivo package into a web container and forwards app events to it. When mFo is
 * "evvivoAlertDialog" it acts as a popup that finishes itself unless shown within TIMEOUT.
 */
@PageInfoAnnotation(id = 939954335)
@AnimationAccelerate(viewType = 28)
public class EvvivoWebFragment extends EvvivoWebBaseFragment implements View.OnClickListener, IEvvivoPage,
        IWebEngineLifecycle {

    /**
     * Key of the EvvivoWebParam parcelable read in startLoadEvvivo and reloadRunnable.
     */
    public static final String EXTRA_WEB_PARAM = "EXTRA_WEB_PARAM";

    /**
     * 加载hippy页面最长时间
     */
    private static final long TIMEOUT = 10000;
    /**
     * Static, so it is shared by every instance in the process: startLoadEvvivo builds a hidden
     * WebView only while this is false. It becomes true only after the WebView constructor
     * returns, so a constructor that throws leaves it false and a later load tries again.
     */
    private static boolean hasCreateWebView = false;
    private static final String TAG = "EvvivoWebFragment";
    protected View mRootView;
    protected LinearLayout mRefreshView;
    private ViewGroup viewGroup;
    /**
     * Created only in requestUrl, and only when the arguments carry no "app_route_data" entity.
     */
    private EvvivoPackageViewModel model;
    /**
     * Route of the package that was last attached; set near the end of a successful
     * startLoadEvvivo. The BI handler falls back to it when an EvvivoBiEvent brings no entity of
     * its own.
     */
    private AppRouteEntity appRouteEntity;
    /**
     * Counts requestUrl calls for this instance; the third call and each one after it posts an
     * EvvivoFailEvent.
     */
    private int requestTime = 0;

    /// 当前显示的hippy路由信息
    private AppRouteEntity currentRouteEntity;
    /**
     * Reason string that finishSelf compares with equals; with this reason a page that is not on
     * stack top does not set needFinish.
     */
    public static final String DIALOG_STOP = "弹窗队列调用dismiss";
    /**
     * 通过十秒自杀的Handler
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * 加载hippy页面的开始时间，用于计算等待时间，超时则自杀
     */
    private long mStartTime = 0L;
    /**
     * 主TAB的索引
     */
    private int mMainTabIndex = 0;
    /**
     * 是否能够通过H5通告的方式展示
     */
    private boolean mCanShowByH5 = false;
    /**
     * 是否已经显示
     */
    private boolean mIsShowing = false;
    /**
     * hippy面板是否已经处非加载状态
     */
    private boolean hasHideLoading = false;
    /**
     * Read once when the instance is built, so a later change of the report-log setting does not
     * affect these extra popup logs.
     */
    private final boolean Debug = DebugLog.getReportLogEnabled();
    /**
     * Taken from SystemClock.elapsedRealtime in onViewCreated and passed to every BI report as the
     * start time, so it is not affected by wall-clock changes.
     */
    private long evvivoStartTime = 0;
    /**
     * Whole-name match for a bundle file: letters, digits or underscores, an underscore, three
     * dot-separated numbers, then "_android.jsbundle". For example "home_1.2.3_android.jsbundle"
     * matches, while "home_1.2_android.jsbundle" (two numbers) and "home_1.2.3_ios.jsbundle" do
     * not.
     */
    private Regex jsBundleRegex = new Regex("[a-zA-Z_\\d]+_\\d+\\.\\d+\\.\\d+_android\\.jsbundle");
    /**
     * Set by finishSelf when the page is not on stack top, for any reason except DIALOG_STOP;
     * onFragmentResume then finishes the page once it is on top again.
     */
    private boolean needFinish = false;
    /**
     * Starts true, can be overridden by the "felxo_fragment_has_playing_bar" argument, and is
     * changed afterwards by isShowPlayerBar and by the popup bar-hiding code.
     */
    private boolean hasPlayingBar = true;
    /**
     * Screen size in dp from the last configuration change. Both start at 0, so the first change
     * that reports a non-zero size always counts as a change and schedules a reload.
     */
    private int lastWidth = 0;
    private int lastHeight = 0;

    private KGLoadFailureCommonViewForWeb mLoadFailureCommonView;

    /**
     * Null until changeStatusBarMode runs; then 1 for light mode and 2 for dark mode.
     */
    private Integer statusBarActionType;

    /**
     * The engine wrapper whose resume, stop and destroy calls follow this fragment's lifecycle;
     * each call is skipped while it is null.
     */
    private IEvvivoEngineWrapper hipyEngineWrapper;
    /**
     * Null until startLoadEvvivo attaches a container. reloadRunnable, onPageFinished and
     * EvvivoUiEvent type 8 test it before they use the container.
     */
    private IWebContainWrapper webContainWrapper;
    /**
     * Set by finish, finishSelf, onDestroyView and onDestroy; onFragmentResume reads it to decide
     * whether the bottom bars may be hidden again.
     */
    private boolean isFinish;
    /**
     * onResume sets this and onFragmentResume clears it, so a WebStatusEvent with status 1 is
     * posted only once per resume, whichever of the two callbacks gets there first.
     */
    private boolean isResumeFlowCalled = false;

    /**
     * False until the first EvvivoUiEvent arrives.
     */
    private boolean hasLoadedEvvivo = false;
    /**
     * The latest openMyTab key received before the page had loaded; it is resent and cleared when
     * the first EvvivoUiEvent arrives.
     */
    private String pendingOpenMyTabJson = null;

    /**
     * Sends the message counts to the page as "KgWebMobileCall.unreadMsgNumber". The payload looks
     * like {"status":"1","unreadNumber":3,"currentRedPointUnreadCount":1}; status is the string
     * "1", not a number. Any exception while the JSON is built or sent is logged and dropped.
     */
    public void onEventMainThread(final UpdateUnreadNumEvent event) {
        // When the switch object exists and SwordProxy reports the call as supported, the proxy
        // has handled it and the body is skipped. The same gate opens most methods below, and
        // methods that return a value return the proxy's result in that case.
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(event, this, 105067784991254L).isSupported) {
            return;
        }
        try {
            JSONObject result = new JSONObject();
            result.put("status", "1");
            result.put("unreadNumber", MessageStateChangeUtil.Companion.getInstance().getUnreadCount());
            result.put("currentRedPointUnreadCount", MessageStateChangeUtil.Companion.getInstance().getRedDotCount());

            if (DebugLog.ainfoEnabled) {
                DebugLog.logInfoWithStack(TAG, "updateUnreadNumEvent result:" + result);
            }
            sendWebEvent("KgWebMobileCall.unreadMsgNumber", result.toString());
        } catch (Exception e) {
            DebugLog.logInfoWithStack(TAG, "UpdateUnreadNumEvent e:" + Log.getStackTraceString(e));
        }
    }

    /**
     * True only when adaptive width is allowed and mUrl is on the whitelist of
     * FragmentEvvivoWebViewPage; both checks run on every call, and isSupported(ViewGroup, Bundle)
     * delegates here.
     */
    public boolean isSupported() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 105157979306003L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        String url = mUrl;
        boolean canIWebEngine = WebAdaptiveWidthController.Companion.isAdaptiveAllowed();

        return canIWebEngine && FragmentEvvivoWebViewPage.isWhitelistedUrl(url);
    }

    /**
     * The key is sent at once, and before the first EvvivoUiEvent it is also stored so it is sent
     * again when that event arrives. The page can therefore receive the same key twice. Only the
     * latest pending key is kept.
     */
    public void onEventMainThread(final KeyHolder keyHolder) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(keyHolder, this, 105072079958551L).isSupported) {
            return;
        }
        if (keyHolder == null) {
            return;
        }
        // The key is stored only before the page has loaded; after that it is only sent.
        if (!hasLoadedEvvivo) {
            pendingOpenMyTabJson = keyHolder.key;
        }
        sendOpenMyTabEvent(keyHolder.key);
    }

    /**
     * Forwards the user-info message to the page as "KgWebMobileCall.userBaseInfo". toJson is
     * called once more for the log when info logging is on, and any exception is logged and not
     * rethrown.
     */
    public void onEventMainThread(final MessageEventInfo messageEvent) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(messageEvent, this, 105080669893649L).isSupported) {
            return;
        }
        if (messageEvent == null) {
            return;
        }
        try {
            if (DebugLog.ainfoEnabled) {
                DebugLog.logInfoWithStack(TAG, "UserInfoChangeEvent : " + messageEvent.toJson());
            }
            sendWebEvent("KgWebMobileCall.userBaseInfo", messageEvent.toJson());
        } catch (Exception e) {
            DebugLog.logInfoWithStack(TAG, "UserInfoChangeEvent e:" + Log.getStackTraceString(e));
        }
    }


    /**
     * Passes the dialog status JSON straight through to the page as
     * "KgWebMobileCall.evvivoPageStatus"; a null event is ignored.
     */
    public void onEventMainThread(EvvivoDialogStatusEvent event) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(event, this, 105084964860946L).isSupported) {
            return;
        }
        if (event == null) {
            return;
        }
        try {
            sendWebEvent("KgWebMobileCall.evvivoPageStatus", event.toJson());
        } catch (Exception e) {
            DebugLog.logInfoWithStack(TAG, "EvvivoDialogStatusEvent e:" + Log.getStackTraceString(e));
        }
    }


    /**
     * 其他页面状态变化时通知前端，忽略自身发出的事件
     *
     * @param event
     */
    public void onEventMainThread(WebStatusEvent event) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(event, this, 105089259828243L).isSupported) {
            return;
        }
        // Each page tags its own status events with "" + hashCode() in onResume, onFragmentResume
        // and onDestroy. A matching tag means the event came from this instance, so it is not
        // echoed back to its own page.
        if (TextUtils.equals(event.getUnique(), "" + hashCode())) {
            return;
        }
        // The event is captured by the runnable and converted to JSON when the runnable runs;
        // errors during sending are only printed.
        runOnUITread(new Runnable() {
            public void run() {
                try {
                    sendWebEvent("KgWebMobileCall.allPageStatus", event.toJSON());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * evvivo ui事件回调
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final EvvivoUiEvent event) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(event, this, 105093554795540L).isSupported) {
            return;
        }
        // Handles the page's UI events. The flag, the pending-key flush and every type branch run
        // only while isAlive is true, so an event that reaches a dead page changes nothing.
        log(" onEventMainThread  event " + event.type + " " + event.object + " " + isAlive());
        if (!isAlive()) {
            return;
        }
        // Any EvvivoUiEvent type, not only 1, counts as "loaded" and flushes the pending openMyTab
        // key.
        hasLoadedEvvivo = true;
        // Sending the pending key first and then clearing it means the key stored by the KeyHolder
        // handler reaches the page again once the page can take it.
        if (pendingOpenMyTabJson != null) {
            sendOpenMyTabEvent(pendingOpenMyTabJson);
            pendingOpenMyTabJson = null;
        }
        // Type 1 marks the end of the first load: the loading view goes away, the engine context
        // is prepared and the progress dialog is closed.
        if (event.type == 1) {
            hideLoading();
            initEvvivoContext();
            dismissProgressDialog();
        } else if (event.type == 5) {
            // Type 5 only shows the progress dialog; it is closed again by type 1, by showH5Page
            // or by code outside this page.
            showProgressDialog();
        } else if (event.type == 2) {//内容显示hippy具体视图
            initEvvivoContext();
            // Type 2: event.object must be an Integer view id, or the cast throws. The lookup runs
            // 300 ms later on a Handler bound to the main looper, because this handler runs on the
            // main thread, and it is skipped if the page has died in the meantime.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isAlive()) {
                        return;
                    }
                    View target = findEvvivoView((Integer) event.object);
                    DebugLog.logInfoWithStack(TAG, event.object + " addIgnoredView " + target);
                    addIgnoredView(target);
                }
            }, 300);

        } else if (event.type == 3) {//删除hippy视图
            // Type 3 mirrors type 2: after 300 ms the view with the id in event.object is taken
            // out of the ignored views, again only while the page is alive.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isAlive()) {
                        return;
                    }

                    View target = findEvvivoView((Integer) event.object);
                    DebugLog.logInfoWithStack(TAG, event.object + " addIgnoredView " + target);
                    removeIgnoredView(target);
                }
            }, 300);
        } else if (event.type == 6) {
            // Type 6: the flag is set before showH5Page runs, and showH5Page itself returns at
            // once unless this is an EvvivoWebDialogFragment.
            mCanShowByH5 = true;
            showH5Page();
        } else if (event.type == 7) {//H5通知弹窗关闭
            // Type 7 clears the flag and finishes the page with a reason other than DIALOG_STOP,
            // so a page that is not on top will finish on its next resume.
            mCanShowByH5 = false;
            finishSelf("H5通知关闭");
        } else if (event.type == 8) {
            // Type 8 only logs, and only once a container is attached.
            if (webContainWrapper == null) {
                return;
            }
            DebugLog.logDebugPair(TAG, "EVVIVO_REFRESH");
        }
    }

    /**
     * Returns false here, or the proxy's result. When it returns true, startLoadEvvivo asks the
     * container for a transparent background.
     */
    public boolean isTransparent() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 104999065513494L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        return false;
    }

    /**
     * Chooses a fallback for a package that failed validation. A null redirect or one starting
     * with a fixed home-site prefix shows the refresh bar. Otherwise the "container" query
     * parameter decides: "2" opens VIPInfoIndependFragment with a jump entity; any other value
     * except "1" shows the refresh bar; "1" or no parameter opens the URL as an ordinary web page.
     */
    private void demotePage(String redirectUrl) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(redirectUrl, this, 105042015187472L).isSupported) {
            return;
        }
        if (redirectUrl == null || redirectUrl.startsWith("https://www.musichome.example")) {
            showRefresh();
            return;
        }
        Uri uri = Uri.parse(redirectUrl);
        String param = uri.getQueryParameter("container");
        // Example: a redirect ending "?container=2" takes the VIP branch, one ending
        // "?container=3" shows the refresh bar, and one with "container=1" or no parameter at all
        // falls to the web-page branch below.
        if (param != null && !param.equals("1")) {
            if (param.equals("2")) {
                // The trace records svar1 "0", the original mUrl as svar2, and the redirect URL
                // behind a fixed prefix as svar3; the web-page branch below reports the same
                // values.
                EasyTraceReporter.reportDefault(new WidgetTraceTask(EasyTraceKeys.EVVIVO_DEMOTE_TO_H5)
                        .setSvar1("0")
                        .setSvar2("" + mUrl)
                        .setAbsSvar3("降级H5+" + redirectUrl));
                Bundle bundle = new Bundle();
                bundle.putParcelable("vip_jump_entity", VipJumpUtils.createEntity().setJumpUrl(redirectUrl));
                replaceFragment(VIPInfoIndependFragment.class, bundle);
            } else {

                showRefresh();
            }

        } else {
            EasyTraceReporter.reportDefault(new WidgetTraceTask(EasyTraceKeys.EVVIVO_DEMOTE_TO_H5)
                    .setSvar1("0")
                    .setSvar2("" + mUrl)
                    .setAbsSvar3("降级H5+" + redirectUrl));
            // The plain web page receives the redirect under the "web_url" key.
            Bundle bundle = new Bundle();
            bundle.putString("web_url", redirectUrl);
            // When the top fragment is the main container no fragment replacement is made; the
            // bundle is handed off in a EvvivoFailEvent instead.
            if (!(TopFragmentProvider.getCurrentFragment() instanceof MainFragmentContainer)) {
                replaceFragment(KGFelxoWebFragment.class, bundle);
            } else {
                EventBus.getDefault().post(new EvvivoFailEvent(bundle));
            }
        }
    }

    /**
     * hippy埋点上报
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EvvivoBiEvent event) {
        // Chooses version, url and pid from the event's own route entity, else from the last
        // attached route, else leaves all three empty. It then reports them with mUrl, the
        // message, evvivoStartTime and getWebUrl.
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(event, this, 105097849762837L).isSupported) {
            return;
        }
        String version = "";
        String url = "";
        String pid = "";
        if (event.appRouteEntity != null) {
            version = event.appRouteEntity.getVersion();
            url = event.appRouteEntity.getUrl();
            pid = event.appRouteEntity.getPid();
        } else if (appRouteEntity != null) {
            version = appRouteEntity.getVersion();
            url = appRouteEntity.getUrl();
            pid = appRouteEntity.getPid();
        }
        EvvivoUtil.reprotBi(event.type, mUrl, event.msg, version, url, evvivoStartTime, pid, getWebUrl());
    }

    /**
     * 把客户端数据回传给前端
     *
     * @param label
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Label label) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(label, this, 105106439697431L).isSupported) {
            return;
        }
        // label.getText() is concatenated into the call without quoting, so it must already be a
        // valid JavaScript expression, such as JSON object text.
        if (label != null) {
            promiseCallBack("javascript:KgWebMobileCall.getDataFromClient(" + label.getText() + ")");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EvvivoJsCallEvent event) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(event, this, 105110734665232L).isSupported) {
            return;
        }
        // A null event or an empty script is ignored before the target check.
        if (event == null || TextUtils.isEmpty(event.jscode)) {
            return;
        }
        // A non-empty targetUrl limits the call to the page whose evvivo_web_url argument equals
        // it. An empty target reaches every page.
        if (!TextUtils.isEmpty(event.targetUrl) && !TextUtils.equals(event.targetUrl, getWebUrl())) {//目标地址不为空并且和当前页面地址不同
            return;
        }
        promiseCallBack(event.jscode);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PlayConfig2 event) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(event, this, 105115029632529L).isSupported) {
            return;
        }
        // Bottom-tab changes are handled by handlerBottomTabChangeEvent, which may reveal the
        // popup.
        handlerBottomTabChangeEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PlaylistChangeRefreshEvent event) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(event, this, 105123619567123L).isSupported) {
            return;
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack(TAG, "PlaylistChangeRefreshEvent");
        }
        // Only tells the page to refresh its playlist; no playlist data is sent with the call.
        promiseCallBack("javascript:KgWebMobileCall.playlistChange()");
    }

    /**
     * Stores the tab index from event.getType() and reveals the popup only for tab 0 with key
     * "ting". The key is the event's URL, or the tab type from BottomTabManager when that URL is
     * null. For example, type 0 with a null URL and "ting" at index 0 calls showH5Page; type 1
     * only updates the index.
     */
    public void handlerBottomTabChangeEvent(PlayConfig2 event) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(event, this, 105119324599826L).isSupported) {
            return;
        }
        if (event == null) {
            return;
        }
        // The index is stored before the key checks, so it is updated even when the method returns
        // early; showH5Page logs it.
        mMainTabIndex = event.getType();
        String key = event.getUrl();

        if (key == null) {
            key = BottomTabManager.getTypeAt(mMainTabIndex);
        }

        if (TextUtils.isEmpty(key)) {
            return;
        }
        //检测当前是否处于听首页
        if (mMainTabIndex == 0 && key.equals("ting")) {
            showH5Page();
        }
    }

    @Override
    public boolean hasPlayingBar() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 105149389371409L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        return hasPlayingBar;
    }

    public EvvivoWebFragment() {
    }

    /**
     * The proxy may supply another layout id; createRootView inflates whatever this returns.
     */
    public int getLayoutId() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 105003360480791L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        return R.layout.evvivo_main_layout;
    }

    @Override
    @Nullable
    public View createRootView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(inflater, container, savedInstanceState, this, 105007655448592L);
            if (proxyResult.isSupported) {
                return (View) proxyResult.result;
            }
        }
        View katHipyLayout = inflater.inflate(getLayoutId(), container, false);
        mRootView = katHipyLayout.findViewById(R.ViewIdResources.fl_root);
        return katHipyLayout;
    }

    @Override
    public String getSourcePath() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 105127914534420L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        if (!TextUtils.isEmpty(mSourcePath)) {
            return mSourcePath;
        } else {
            return super.getSourcePath();
        }
    }

    @Override
    public void initExtraArguments() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 104977590677009L).isSupported) {
            return;
        }
        super.initExtraArguments();
        Bundle bundle = getArguments();
        if (bundle != null) {
            hasPlayingBar = bundle.getBoolean("felxo_fragment_has_playing_bar", hasPlayingBar);
        }
    }

    @Override
    public void finish() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 105136504469014L).isSupported) {
            return;
        }
        super.finish();
        isFinish = true;
    }

    /**
     * Sets isFinish at once and does the rest on the main thread. Inside MediaActivity, or with no
     * activity, it finishes only when on stack top. Otherwise it posts EvvivoJumpperEvent(2) and,
     * except for DIALOG_STOP, sets needFinish so onFragmentResume finishes later. Inside any other
     * activity the whole activity is finished. The reason must not be null because it is compared
     * with equals.
     */
    public void finishSelf(String reason) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(reason, this, 105132209501717L).isSupported) {
            return;
        }
        // Set at once on the calling thread, so checks made before the posted block runs already
        // see the page as finishing.
        isFinish = true;
        TaskExecutor.runOnMain(() -> {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(reason, this, 105200928979477L).isSupported) {
                return;
            }
            log("EvvivoAlert-自杀:" + reason
                    + ",currentF=" + getCurrentFragment() + ",isonstacktop=" + isOnStackTop());
            // Cancelling the countdown stops closeRunnable from calling finishSelf a second time
            // for a page that is already on its way out.
            handler.removeCallbacks(closeRunnable);
            if (Debug) {
                Log.i("EvvivoAlert", "EvvivoAlert-finishSelf");
            }
            Activity lastActivity = getActivity();
            // With no activity, or inside MediaActivity, the page finishes only as a fragment.
            // Elsewhere it is taken to own its activity, and the whole activity is finished.
            if (lastActivity == null || lastActivity instanceof MediaActivity) {
                if (isOnStackTop()) {
                    finish();
                } else {
                    //除了队列调用dismiss外，其他情况不立即finish
                    if (!reason.equals(DIALOG_STOP)) {
                        needFinish = true;
                    }
                    // Posted only when the page is not on top; EvvivoJumpperEvent type 2 carries
                    // this page to its listeners.
                    EventBus.getDefault().post(new EvvivoDialogFragmentJumpper.EvvivoJumpperEvent(2, this));
                }
            } else {
                if (Debug) {
                    Log.i("EvvivoAlert", "EvvivoAlert-finishActivity");
                }
                lastActivity.finish();
            }
        });
    }

    public AppRouteEntity getCurrentRouteEntity() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 104969000741911L);
            if (proxyResult.isSupported) {
                return (AppRouteEntity) proxyResult.result;
            }
        }
        return currentRouteEntity;
    }

    /**
     * Called first in startLoadEvvivo, so getCurrentRouteEntity reflects the latest load attempt
     * even if that attempt fails.
     */
    public void setCurrentRouteEntity(AppRouteEntity currentRouteEntity) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(currentRouteEntity, this, 104964705774614L).isSupported) {
            return;
        }
        this.currentRouteEntity = currentRouteEntity;
    }

    /**
     * True only after showH5Page has run in popup mode; nothing in this class sets it back to
     * false.
     */
    public final boolean isEvvivoAlertContentShowing() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 104960410807317L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        return mIsShowing;
    }

    /**
     * Posted in initView for evvivoAlertDialog with TIMEOUT. It is cancelled by showH5Page,
     * finishSelf and onDestroy.
     */
    private final Runnable closeRunnable = () -> {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 105205223946774L).isSupported) {
            return;
        }
        // Fires TIMEOUT ms after initView in popup mode unless showH5Page, finishSelf or onDestroy
        // removed it first.
        finishSelf("到达自杀倒计时");
    };


    /**
     * 加载失败时是否关闭页面
     *
     * @return
     */
    public boolean isFinishWhenLoadFail() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 105037720219671L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        return false;
    }

    /**
     * Calls super first. An EvvivoWebDialogFragment hides both its root and the refresh bar and
     * finishes itself instead of offering a retry; other pages show the refresh bar. In both cases
     * the loading view is then hidden.
     */
    @Override
    public void showRefresh() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 105033425252374L).isSupported) {
            return;
        }
        super.showRefresh();
        if (this instanceof EvvivoWebDialogFragment) { //弹窗加载web如果失败，则自杀
            mRootView.setVisibility(View.GONE);
            mRefreshView.setVisibility(View.GONE);
            finishSelf("获取H5资源失败，自杀");
        } else {
            mRefreshView.setVisibility(View.VISIBLE);
        }
        hideLoading();
    }

    public void hideRefresh() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 105029130285077L).isSupported) {
            return;
        }
        // Called by startLoadEvvivo just before the container is attached.
        mRefreshView.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 105020540350483L).isSupported) {
            return;
        }
        // In popup mode everything, the spinner included, stays hidden while loading, so nothing
        // shows until showH5Page; a normal page shows only the spinner, over an invisible
        // container.
        super.showLoading();
        if ("evvivoAlertDialog".equals(mFo)) {
            mRootView.setVisibility(View.INVISIBLE);
            container.setVisibility(View.INVISIBLE);
            mRefreshView.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
        } else {
            container.setVisibility(View.INVISIBLE);
            mRefreshView.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 105024835317780L).isSupported) {
            return;
        }
        // Calls super first. In popup mode only the first call does anything: it marks
        // hasHideLoading but keeps the root and container invisible, leaving showH5Page as the
        // only way to reveal them. Normal pages show the container each time this is called.
        super.hideLoading();
        if (hasHideLoading && "evvivoAlertDialog".equals(mFo)) {
            return;
        }
        hasHideLoading = true;
        if ("evvivoAlertDialog".equals(mFo)) {
            mRootView.setVisibility(View.INVISIBLE);
            container.setVisibility(View.INVISIBLE);
            loadingView.setVisibility(View.GONE);
        } else {
            container.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Called from onViewCreated before super.onViewCreated. The container is found first because
     * the preload, the size tracking and later loads all use it; the refresh and loading views and
     * the popup countdown follow.
     */
    public void initView(View view) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(view, this, 104981885644306L).isSupported) {
            return;
        }
        container = view.findViewById(R.ViewIdResources.evvivo_main_contianer);

        // Preloading is on unless the evvivoClick config is set to something other than 1 (default
        // 1).
        boolean needPreload = ConfigManager2.getInstance().getInt(CommonConfigKeys.evvivoClick, 1) == 1;
        if (needPreload) {
            // Giving the container the URL early lets it start before the package route is
            // resolved.
            container.setUrl(mUrl);
        }


        // The size is stored in static CustomDeviceAdapter fields shared by all pages. The posted
        // runnable captures it after the first layout pass, and the layout listener keeps it
        // current.
        if (CustomDeviceAdapter.enableCustomDeviceAdapter) {
            container.post(new Runnable() {
                @Override
                public void run() {
                    CustomDeviceAdapter.width = container.getWidth();
                    CustomDeviceAdapter.height = container.getHeight();
                }
            });
            new ViewTreeObserverRegister().register(container, new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 104853036623380L).isSupported) {
                        return;
                    }
                    // isFirstTime is true while both static sizes are still 0. Only that first
                    // non-zero measurement schedules a reload; later layout changes update the
                    // sizes without reloading.
                    boolean isFirstTime = CustomDeviceAdapter.width == 0 && CustomDeviceAdapter.height == 0;
                    if (container.getWidth() > 0 && container.getHeight() > 0) {
                        CustomDeviceAdapter.width = container.getWidth();
                        CustomDeviceAdapter.height = container.getHeight();
                        if (isFirstTime) {
                            // Removing before posting debounces the reload: several triggers
                            // within 200 ms lead to one reloadRunnable run, which is the same
                            // pattern onConfigurationChanged uses.
                            TaskExecutor.removeCallbacks(reloadRunnable);
                            TaskExecutor.postDelayed(reloadRunnable, 200);
                        }
                    }
                }
            });
        }

        // Both views are needed by showLoading, hideLoading, showRefresh and showH5Page, so those
        // must not run before initView.
        mRefreshView = (LinearLayout) findViewById(R.ViewIdResources.refresh_bar);
        loadingView = (KG11MessageLoadingView) findViewById(R.ViewIdResources.loading_view);

        mRefreshView.setOnClickListener(this);
        if ("evvivoAlertDialog".equals(mFo)) {
            // The countdown is armed only for popups; showH5Page cancels it once the popup becomes
            // visible.
            handler.postDelayed(closeRunnable, TIMEOUT);
        }

        // The interval is computed from the previous showTime before the next line overwrites it.
        if (needPreload && this instanceof EvvivoWebDialogFragment) {
            EasyTraceReporter.reportDefault(new WidgetTraceTask(FunctionPart1.EVVIVO_DIALOG_SHOW_INTERVAL)
                    .setSvar1(mUrl)
                    .setSvar2("" + (showTime - System.currentTimeMillis())));
        }

        showTime = System.currentTimeMillis();

    }


    @Override
    public void onClick(View view) {
        // Reports the retry with mUrl and its "id" query value, or "" when there is none. initData
        // runs again only when SystemUtils.isLegacySpecialDevice returns true; otherwise a
        // no-network toast is shown. mUrl must be a hierarchical URI, because
        // Uri.getQueryParameterNames throws on opaque ones.
        if (view == mRefreshView) {
            Uri uri = Uri.parse(mUrl);
            String id = "";
            if (uri.getQueryParameterNames().contains("id"))
                id = uri.getQueryParameter("id");
            EasyTraceReporter.reportDefault(new WidgetTraceTask(EasyTraceKeys.EVVIVO_REFRESH_CLICK)
                    .setSvar1(mUrl)
                    .setSvar2(id));
            if (SystemUtils.isLegacySpecialDevice(this.getApplicationContext())) {
                initData();
            } else {
                showToast(com.zaltatro.common.R.string.no_network);
            }
        }
    }

    @Override
    public void onFragmentInit() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 104973295709712L).isSupported) {
            return;
        }
        // Arguments are parsed first so mUrl and hasPlayingBar hold their argument values before
        // the link is examined.
        initExtraArguments();
        String url = mUrl;
        if (url != null && !url.isEmpty()) {
            MiniAppLinkHandler.MiniAppLink miniAppLink = MiniAppLinkHandler.parseLink(mUrl);
            if (miniAppLink != null) {
                String cpreKey = miniAppLink.getCpreKey();
                String engineDir = AppState.getContext().getFilesDir().getAbsolutePath();
                String id = miniAppLink.getId();
            }

        }
    }

    /**
     * Re-runs evvivoInit with the container's current size and density, without resultData, then
     * reloads the container. It does nothing before startLoadEvvivo has attached a container.
     */
    Runnable reloadRunnable = new Runnable() {
        @Override
        public void run() {
            // Does nothing until startLoadEvvivo has attached a container, so reloads triggered by
            // early layout or configuration changes are dropped.
            if (webContainWrapper != null) {
                EvvivoWebParam evvivoWebParam = null;
                if (getArguments() != null) {
                    evvivoWebParam = getArguments().getParcelable(EXTRA_WEB_PARAM);
                }
                int width = container.getWidth();
                int height = container.getHeight();
                float density = getResources().getDisplayMetrics().density;
                // Passing null as resultData means a "WINDOW_RESULT_DATA" argument is applied only
                // on the first load, not on reloads.
                EvvivoGlobal.evvivoInit(mUrl, null, evvivoWebParam, width, height, density, EvvivoGlobal.getClientInfoFromLastPage(getArguments()));
                webContainWrapper.reloadWebContain();
            }
        }
    };

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(newConfig, this, 105162274273300L).isSupported) {
            return;
        }
        super.onConfigurationChanged(newConfig);
        // Only a real change in dp width or height schedules a reload; changes such as orientation
        // with the same size, or theme changes, are ignored.
        if (lastWidth != newConfig.screenWidthDp || lastHeight != newConfig.screenHeightDp) {
            lastWidth = newConfig.screenWidthDp;
            lastHeight = newConfig.screenHeightDp;
            if (container != null) {
                // Posting waits until the container has been laid out with the new size before the
                // sizes are read and the reload is scheduled.
                container.post(new Runnable() {
                    @Override
                    public void run() {
                        if (CustomDeviceAdapter.enableCustomDeviceAdapter) {
                            CustomDeviceAdapter.width = container.getWidth();
                            CustomDeviceAdapter.height = container.getHeight();
                        }
                        TaskExecutor.removeCallbacks(reloadRunnable);
                        TaskExecutor.postDelayed(reloadRunnable, 200);
                    }
                });
            }
        }
    }
    /**
     * Handed to the command manager in initEvvivoCmdManager. Many callbacks return defaults such
     * as null, "" or false or do nothing here; the real work is the full-screen switches, the
     * status-bar mode, the playing-bar visibility, loadUrl and getOverseas.
     */
    IKugouBaseWebCallbackListener kugouBaseWebCallbackListener = new IKugouBaseWebCallbackListener() {
        @Override
        public String superCalled(int cmd) {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(cmd, this, 105269648457237L);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
            }
            return null;
        }

        @Override
        public String superCalled(int cmd, String json) {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy2Arg(cmd, json, this, 105265353489940L);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
            }
            return "";
        }


        @Override
        public boolean webViewGoback() {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 105239583685654L);
                if (proxyResult.isSupported) {
                    return (Boolean) proxyResult.result;
                }
            }
            return false;
        }

        @Override
        public void closeFullScreenMode() {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 105248173620752L).isSupported) {
                return;
            }
            // Full-screen changes touch views, so they run on the UI thread and are skipped when
            // no container exists yet.
            runOnUITread(new Runnable() {
                public void run() {
                    if (container == null) {
                        return;
                    }
                    initFullScreen(false);
                }
            });
        }

        @Override
        public void reFresh() {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 105235288718357L).isSupported) {
                return;
            }
        }

        @Override
        public void setTitleBackgroundColor(int color) {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(color, this, 105226698783763L).isSupported) {
                return;
            }
        }

        @Override
        public void changeTitleBackgroundColor(int color) {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(color, this, 105252468588049L).isSupported) {
                return;
            }

        }

        @Override
        public void changeBackIconColor(int color) {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(color, this, 105278238391831L).isSupported) {
                return;
            }

        }

        @Override
        public void changeTitleFontColor(int color) {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(color, this, 105256763555346L).isSupported) {
                return;
            }

        }

        @Override
        public void changeStatusBarMode(final boolean isLightMode) {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(isLightMode, this, 105282533359632L).isSupported) {
                return;
            }
            // setCustomSkinMode runs before the light mode is applied, and the chosen mode is
            // recorded as 1 for light and 2 for dark.
            EvvivoWebFragment.this.runOnUITread(new Runnable() {
                public void run() {
                    EvvivoWebFragment.this.setCustomSkinMode();
                    StatusBarUtil.setLightMode(EvvivoWebFragment.this.getActivity(), isLightMode);
                    EvvivoWebFragment.this.statusBarActionType = isLightMode ? 1 : 2;
                }
            });
        }

        @Override
        public void setPlayerBarLocation(int location, final boolean isEvvivoSetting, int bottomMargin) {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy3Arg(Integer.valueOf(location), Boolean.valueOf(isEvvivoSetting), Integer.valueOf(bottomMargin), this, 105222403816466L).isSupported) {
                return;
            }

        }

        @Override
        public void isShowPlayerBar(final String json) {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(json, this, 105218108849169L).isSupported) {
                return;
            }
            // Reads one of two JSON forms. When "playBarState" or "bottomBarState" is present,
            // only playBarState decides, and a missing value counts as 0, so {"bottomBarState":1}
            // hides the bar. Otherwise "state" equal to 1 shows it and any other value hides it.
            // Text that is not valid JSON is ignored.
            log("isShowPlayerBar: json " + json);
            if (TextUtils.isEmpty(json) || !EvvivoWebFragment.this.isAlive()) {
                log("isShowPlayerBar: json empty or not alive ");
                return;
            }
            try {
                JSONObject event = new JSONObject(json);
                if (event.has("playBarState") || event.has("bottomBarState")) {
                    int playBarState = event.optInt("playBarState");
                    EvvivoWebFragment.this.setPlayingbarVisibility(playBarState == 1);
                    EvvivoWebFragment.this.hasPlayingBar = playBarState == 1;
                } else if (event.has("state")) {
                    int state = event.getInt("state");
                    if (state == 1) {
                        EvvivoWebFragment.this.setPlayingbarVisibility(true);
                        EvvivoWebFragment.this.hasPlayingBar = true;
                    } else {
                        EvvivoWebFragment.this.setPlayingbarVisibility(false);
                        EvvivoWebFragment.this.hasPlayingBar = false;
                    }
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void loadUrl(String url) {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(url, this, 105261058522643L).isSupported) {
                return;
            }
            // The URL is not loaded as a page; it is passed to promiseCallBack, the same route the
            // "javascript:" calls in this class take.
            EvvivoWebFragment.this.promiseCallBack(url);
            return;

        }

        @Override
        public String getCurrentUrl() {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 105273943424534L);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
            }
            return null;
        }

        @Override
        public void startMiniProxyActivity(int proxyTypeToupchuan, Bundle bundle) {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(Integer.valueOf(proxyTypeToupchuan), bundle, this, 105286828326929L).isSupported) {
                return;
            }

        }

        @Override
        public void startFullScreenMode() {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 105243878652951L).isSupported) {
                return;
            }
            EvvivoWebFragment.this.runOnUITread(new Runnable() {
                public void run() {
                    if (container == null) {
                        return;
                    }
                    initFullScreen(true);
                }
            });
        }

        @Override
        public String getAccelerometerInfo() {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 105213813881872L);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
            }
            return null;
        }

        @Override
        public String getGyroscopInfo() {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 105209518914071L);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
            }
            return null;
        }

        @Override
        public String getOverseas() {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 105230993751060L);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
            }
            // Wraps the download token, parsed as a JSON object, under the key "overseas". If the
            // token is not JSON object text the error is reported and "{}" is returned.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("overseas", new JSONObject(CommonEnvManager.getDownloadToken()));
            } catch (JSONException e) {
                DebugLog.reportException(e);
            }
            return jsonObject.toString();
        }

        @Override
        public boolean needPayVip() {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 105291123294226L);
                if (proxyResult.isSupported) {
                    return (Boolean) proxyResult.result;
                }
            }
            return false;
        }
    };

    @Override
    public IEvvivoCmdManager getCmdManager() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 105175159175191L);
            if (proxyResult.isSupported) {
                return (IEvvivoCmdManager) proxyResult.result;
            }
        }
        // Null until initEvvivoCmdManager has run in startLoadEvvivo.
        return evvivoCmdManager;
    }

    @Override
    public EvvivoCmdPromiseManager getCmdPromiseManager() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 105179454142992L);
            if (proxyResult.isSupported) {
                return (EvvivoCmdPromiseManager) proxyResult.result;
            }
        }
        // Null until startLoadEvvivo has created the command manager.
        if (evvivoCmdManager == null) {
            return null;
        }
        return evvivoCmdManager.getEvvivoCmdPromiseManager();
    }

    /**
     * Builds a fresh manager bound to this page, the listener above and mUrl; startLoadEvvivo
     * calls it on every load attempt, so the field always holds the manager of the latest attempt.
     */
    public void initEvvivoCmdManager() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 104990475578900L).isSupported) {
            return;
        }
        evvivoCmdManager = new EvvivoCmdManagerImpl(this);
        evvivoCmdManager.OnCreate(this, kugouBaseWebCallbackListener, mUrl);
    }

    @Override
    public HippyEngineContext getEvvivoEngineContext() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 105170864207894L);
            if (proxyResult.isSupported) {
                return (HippyEngineContext) proxyResult.result;
            }
        }
        // Null until the engine root view exists.
        return evvivoRootView == null ? null : evvivoRootView.getEngineContext();
    }

    @Override
    public int getWindowWidth() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 105166569240597L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        // Inside MediaActivity with the layout helper enabled the full screen width, or a default,
        // is used; otherwise the app window width is used.
        if (getActivity() instanceof MediaActivity && ScreenLayoutHelper.isLayoutEnabled()) {
            return SystemUtils.getScreenWidthOrDefault();
        }
        return SystemUtils.getAppScreenWidth();
    }

    /**
     * Returns the "evvivo_web_url" argument: null when the key is missing, "" only when there are
     * no arguments. EvvivoJsCallEvent targeting and BI reports compare against this value.
     */
    public String getWebUrl() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 105102144730134L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            return bundle.getString("evvivo_web_url");
        }
        return "";
    }

    /**
     * Shows the page in popup form, and only for an EvvivoWebDialogFragment. In popup mode it
     * first stops the countdown, saves that the popup was shown, sets mIsShowing and hides the
     * bars if on top. It then makes all content visible, posts EvvivoJumpperEvent type 3, tells
     * the page it was shown, and reports an exposure for the dialog id.
     */
    private void showH5Page() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 105140799436311L).isSupported) {
            return;
        }
        if (!(this instanceof EvvivoWebDialogFragment)) {//只有弹窗才走下面的展示逻辑
            return;
        }
        AbsFrameworkFragment topFragment = TopFragmentProvider.getLastFragment();
        log("EvvivoAlert-展示H5准备，上一页面是=" + topFragment);
        log("EvvivoAlert-判断展示条件, 听首页 =" + (topFragment instanceof MainFragmentContainer && topFragment.getFragmentSourceType() == 1) + ",tabIndex =" + mMainTabIndex + ", H5通知 =" + mCanShowByH5 + "thisFragment = " + this);
        if ("evvivoAlertDialog".equals(mFo)) {
            log("EvvivoAlert:已显示画面，不自杀");
            handler.removeCallbacks(closeRunnable);
            // Saved under "shown" in the "EvvivoAlert" store, so other code can see that the home
            // popup has already appeared.
            SpUtils.getInstance("EvvivoAlert").putBoolean("shown", true);
            log("EvvivoAlert:首页弹窗已经展示过，shown设置为true");
            mIsShowing = true;
            // Bars are hidden only when this page is on top, and only when it has arguments to
            // carry the "KEY_NO_BOTTOM_VIEW" flag.
            if (isOnStackTop()) {//再次隐藏底部栏 及播放bar
                Bundle bundle = getArguments();
                if (bundle != null) {
                    bundle.putBoolean("KEY_NO_BOTTOM_VIEW", true);//设置不展示底部bar
                    setArguments(bundle);
                    log("EvvivoAlert:动态隐藏底部栏和播放bar");
                    focusHideBottomBar();
                    hasPlayingBar = false;
                }
            }
        }
        mRootView.setVisibility(View.VISIBLE);
        container.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        mRefreshView.setVisibility(View.GONE);
        initEvvivoContext();
        dismissProgressDialog();
        EventBus.getDefault().post(new EvvivoDialogFragmentJumpper.EvvivoJumpperEvent(3, this));
        // A non-empty mWebAlert script replaces the default alertViewDidShow({"status":1}) call,
        // which is sent only in popup mode.
        if (!TextUtils.isEmpty(mWebAlert)) {
            promiseCallBack(mWebAlert);
        } else if ("evvivoAlertDialog".equals(mFo)) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("status", 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            promiseCallBack("javascript:KgWebMobileCall.alertViewDidShow(" + jsonObject + ")");
        }
        // The exposure uses the "KEY_DIALOG_ID" argument, which may be null, with the server time
        // as the expire time and the local wall-clock time as the interval time.
        Bundle bundle = getArguments();
        if (bundle != null) {
            String mDialogId = bundle.getString("KEY_DIALOG_ID");
            List<DialogInfoBean> list = new ArrayList<>();
            DialogInfoBean dialogInfoBean = new DialogInfoBean(mDialogId);
            dialogInfoBean.setExpireTime(SystemUtils.getServerTime());
            dialogInfoBean.setIntervalTime(System.currentTimeMillis());
            list.add(dialogInfoBean);
            new AteReporter().reportExpose(list, null);
        }
    }

    @Override
    public void onPageStarted(@NonNull WebEngineLifeData lifeData) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(lifeData, this, 105188044077586L).isSupported) {
            return;
        }
        // The lifecycle callbacks below only log the message and error code while report logging
        // is on; onPageFinished also does setup.
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack(TAG, "onPageStarted " + (lifeData != null ? lifeData.getMsg() : "") + " errorCode=" + (lifeData != null ? lifeData.getErrCode() : ""));
        }
    }

    @Override
    public void onReceivedError(@NonNull WebEngineLifeData lifeData) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(lifeData, this, 105196634012180L).isSupported) {
            return;
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack(TAG, "onReceivedError " + (lifeData != null ? lifeData.getMsg() : "") + " errorCode=" + (lifeData != null ? lifeData.getErrCode() : ""));
        }
    }

    @Override
    public void onProgressChanged(@NonNull WebEngineLifeData lifeData) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(lifeData, this, 105192339044883L).isSupported) {
            return;
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack(TAG, "onProgressChanged " + (lifeData != null ? lifeData.getMsg() : "") + " errorCode=" + (lifeData != null ? lifeData.getErrCode() : ""));
        }
    }

    @Override
    public void onPageFinished(@NonNull WebEngineLifeData lifeData) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(lifeData, this, 105183749110289L).isSupported) {
            return;
        }
        // Once the container page has finished loading, the engine context is rebuilt and the
        // promise manager is pointed at the new page context; the manager is null before
        // startLoadEvvivo has run.
        if (webContainWrapper != null) {
            reloadEvvivoContext();
        }
        EvvivoCmdPromiseManager manager = (EvvivoCmdPromiseManager) getCmdPromiseManager();
        if (manager != null) {
            manager.initPageContext();
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack(TAG, "onPageFinished " + (lifeData != null ? lifeData.getMsg() : "") + " errorCode=" + (lifeData != null ? lifeData.getErrCode() : ""));
        }
    }

    /**
     * Static, and writes to both DebugLog and FreeModeLog.
     */
    private static void log(String log) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(log, null, 105145094404112L).isSupported) {
            return;
        }
        DebugLog.logDebugPair(TAG, log);
        FreeModeLog.logForce(TAG, log);
    }

    @Override
    public void onResume() {
        // The engine resumes with the current context, and the WebStatusEvent with status 1
        // carries this instance's hashCode tag, so the other pages' handlers see it and this
        // page's handler skips it.
        super.onResume();
        if (hipyEngineWrapper != null) {
            hipyEngineWrapper.onResume(requireContext());
        }
        EventBus.getDefault().post(new WebStatusEvent(1, WebStatusEvent.getUrlFromWebComponent(this), "" + hashCode()));
        isResumeFlowCalled = true;
    }

    @Override
    public void onPause() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 105016245383186L).isSupported) {
            return;
        }
        // Pausing the fragment stops the engine; onResume starts it again.
        super.onPause();
        if (hipyEngineWrapper != null) {
            hipyEngineWrapper.onStop();
        }
    }

    @Override
    public void onDestroy() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 105063490023957L).isSupported) {
            return;
        }
        // isFinish is set before super.onDestroy. Status 2 tells other pages this one is closing,
        // and then the engine, the command manager and this page's own Handler are shut down.
        isFinish = true;
        super.onDestroy();
        EventBus.getDefault().post(new WebStatusEvent(2, WebStatusEvent.getUrlFromWebComponent(this), "" + hashCode()));

        EvvivoUtil.removeAll();
        if (hipyEngineWrapper != null) {
            hipyEngineWrapper.destroy();
        }
        if (evvivoCmdManager != null) {
            evvivoCmdManager.OnDestory();
        }
        //强制消除mHandler消息
        handler.removeCallbacksAndMessages(null);
        // Announces the close together with the page's arguments, so listeners can tell which page
        // closed.
        EventBus.getDefault().post(new TextBundleHolder("EVENT_NAME_COMMON_WEB_CLOSE", getArguments()));
        clearIgnoredViews();
    }

    @Override
    public void onDestroyView() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 105046310154769L).isSupported) {
            return;
        }
        // The broadcast receiver registered in onViewCreated and the web callback are removed
        // before super.onDestroyView tears down the view.
        isFinish = true;
        unregisterRecentPlayBroadcast();
        if (evvivoCmdManager != null) {
            EvvivoKugouBaseWebCallback webCallback = evvivoCmdManager.getEvvivoKugouBaseWebCallback();
            if (webCallback != null) {
                WebCallbackRegistry.removeCallback(webCallback);
            }
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // initView runs before super.onViewCreated, so the views it finds are set before the base
        // method runs; both start times are taken at the same moment.
        DebugLog.logInfoWithStack("appRouteEntity", " onViewCreated ");
        initView(view);
        BiModule.startEvvivoTime = System.currentTimeMillis();
        evvivoStartTime = SystemClock.elapsedRealtime();
        super.onViewCreated(view, savedInstanceState);
        // Registered here and unregistered in onDestroyView, so recent-play changes reach the page
        // only while its view exists.
        registerRecentPlayBroadcast();
    }

    @Override
    public void onFragmentResume() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 105011950415889L).isSupported) {
            return;
        }
        super.onFragmentResume();
        // Posts status 1 only when onResume did not already do so; the flag is then cleared for
        // the next cycle.
        if (!isResumeFlowCalled) {
            EventBus.getDefault().post(new WebStatusEvent(1, WebStatusEvent.getUrlFromWebComponent(this), "" + hashCode()));
        }
        isResumeFlowCalled = false;

        // A finish deferred by finishSelf happens here on the main thread, and only if this page
        // is on top by then; the popup checks below are skipped.
        if (needFinish) {
            TaskExecutor.runOnMain(new Runnable() {
                @Override
                public void run() {
                    if (isOnStackTop()) {
                        finish();
                    }
                }
            });
            return;
        }
        if ("evvivoAlertDialog".equals(mFo)) {
            // The first resume records the start time; each later resume checks it. For example,
            // recorded at t and resumed at t + 12000 ms: 12000 > TIMEOUT (10000), so the page
            // finishes itself. Because showH5Page does not clear mStartTime, this also applies to
            // a popup that is already showing.
            if (mStartTime > 0 && "evvivoAlertDialog".equals(mFo)) {
                long passed = System.currentTimeMillis() - mStartTime;
                if (passed > TIMEOUT) {
                    finishSelf("从其他页面返回，但hippy已超时");
                }
            } else {
                mStartTime = System.currentTimeMillis();
            }
            // Bars are hidden again only while the popup is showing and the current fragment is a
            // EvvivoWebFragment. It must also be not finishing, or the config switch must be on;
            // the switch defaults to true.
            if (mIsShowing && getCurrentFragment() instanceof EvvivoWebFragment && (!isFinish || ConfigManager2.getInstance().getBoolean(new ConfigKey("realtime.listen.switchparams.nav_bar_reveal_off"), true))) {//再次隐藏底部栏 及播放bar
                Bundle bundle = getArguments();
                if (bundle != null) {
                    TaskExecutor.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            bundle.putBoolean("KEY_NO_BOTTOM_VIEW", true);//设置不展示底部bar
                            // Fragment.setArguments throws once the state is saved, so the flag is
                            // written back only while attached and before the state is saved; the
                            // bars are hidden either way.
                            if (getFragmentManager() != null && !isStateSaved()) {

                                setArguments(bundle);
                            }
                            if (Debug) {
                                DebugLog.logInfo("EvvivoAlert-从其他页返回：再次动态隐藏底部栏和播放bar");
                            }
                            focusHideBottomBar();
                            hasPlayingBar = false;
                        }
                    });
                }
            }
        }
    }

    @Override
    public void requestUrl() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 104986180611603L).isSupported) {
            return;
        }
        // From the third request on, every call posts a EvvivoFailEvent but still goes on to load.
        requestTime++;
        if (requestTime > 2) {//请求超过两次后发送失败通知
            EventBus.getDefault().post(new EvvivoFailEvent());
        }
        // Cached route data in the arguments skips the network request. Otherwise the ViewModel is
        // asked for mUrl, the request is counted by FrequencyGuard and the result is observed with
        // the view's lifecycle owner, so this must run after the view exists.
        if (getArguments() != null && getArguments().getParcelable("app_route_data") != null) {//有缓存的hippy包,直接进行加载
            startLoadEvvivo((AppRouteEntity) getArguments().getParcelable("app_route_data"), false);
        } else {
            model = new ViewModelProvider(this).get(EvvivoPackageViewModel.class);
            model.requestUrl(mUrl);
            FrequencyGuard.getInstance().recordRequest(mUrl, mFo);
            model.evvivoData.observe(getViewLifecycleOwner(), new Observer<AppRouteEntity>() {
                @Override
                public void onChanged(AppRouteEntity appRouteEntity) {
                    if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(appRouteEntity, this, 104715597667860L).isSupported) {
                        return;
                    }
                    // A null route or an empty app path cannot be loaded, so the refresh bar is
                    // shown instead.
                    if (appRouteEntity != null && !TextUtils.isEmpty(appRouteEntity.getAppPath())) {
                        startLoadEvvivo(appRouteEntity, false);
                    } else {
                        //data null或data.appPath null,显示失败页
                        showRefresh();
                    }
                }
            });
        }
    }

    @Override
    public void startLoadEvvivo(AppRouteEntity data, boolean hasCache) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(data, Boolean.valueOf(hasCache), this, 104994770546197L).isSupported) {
            return;
        }
        setCurrentRouteEntity(data);
        initEvvivoCmdManager();
        EvvivoWebParam evvivoWebParam = null;
        if (getArguments() != null) {
            evvivoWebParam = getArguments().getParcelable(EXTRA_WEB_PARAM);
        }
        // Both sizes are 0 if the container has not been laid out yet; with CustomDeviceAdapter
        // enabled, the first real layout then schedules reloadRunnable, which calls evvivoInit
        // again with real sizes.
        int width = container.getWidth();
        int height = container.getHeight();
        float density = getResources().getDisplayMetrics().density;
        // The zip beside the folder must exist. For an app path of "/files/pkg" the check is for
        // "/files/pkg.zip", while the bundle is looked for inside "/files/pkg".
        if (data != null && FileUtil.isFileExist(data.getAppPath() + ".zip")) {//本地或合法路径hippy包
            DebugLog.logInfoWithStack(TAG, hasCache + " startLoadEvvivo " + data);
            boolean hasJS = false;
            // listFiles returns null when the path is not a readable directory; hasJS then stays
            // false and the package is rejected as bad.
            File[] files = new File(data.getAppPath()).listFiles();
            if (files != null) {
                for (File file : files) {
                    if (jsBundleRegex.matches(file.getName())) {
                        hasJS = true;
                    }
                }
            }
            if (!hasJS) {
                EventBus.getDefault().post(new EvvivoBiEvent(0, "错误的Hippy包"));
                showRefresh();
                return;
            }

            try {
                // If either native library fails to load, a BI event is posted and the method
                // returns before hideRefresh or the attach, so the views stay as showLoading left
                // them.
                System.loadLibrary("evvivo");// 内部so
                System.loadLibrary("flexbox");
            } catch (UnsatisfiedLinkError e) {
                Log.e(TAG, "Load so failed");
                EventBus.getDefault().post(new EvvivoBiEvent(0, "Evvivo so 加载失败"));
                return;
            }
            String resultData = null;
            if (getArguments() != null) {
                resultData = getArguments().getString("WINDOW_RESULT_DATA");
            }
            // Builds and hides a throwaway WebView only once per process; a failure is reported
            // through ERM and the load goes on without it.
            if (!hasCreateWebView) {
                WebView webView = null;
                try {

                    webView = new WebView(getContext());
                    hasCreateWebView = true;
                    webView.setVisibility(View.GONE);
                } catch (Throwable e) {
                    ERM.getInstance().report(11913753, e);
                }
                DebugLog.logDebugPair(TAG, (webView != null ? webView.getUrl() : null) + " ");
            }
            // Unlike reloadRunnable, the first init passes the "WINDOW_RESULT_DATA" argument.
            EvvivoGlobal.evvivoInit(mUrl, resultData, evvivoWebParam, width, height, density, EvvivoGlobal.getClientInfoFromLastPage(getArguments()));

            // Registers the package zip under its pid.
            EvvivoUtil.addToMap(data.getPid(), data.getAppPath() + ".zip");


            WebContainParams webContainParams;
            webContainParams = new WebContainParams();
            // The container URL carries the package pid and version; engine type 2 is used for
            // Evvivo containers here.
            webContainParams.setUrl("https://evvivo.example?evvivo=" + data.getPid() + "&version=" + data.getVersion());
            webContainParams.setEngineType(2);
            if (isTransparent()) {
                webContainParams.setIsTransparentBg(true);
            }
            // The refresh bar is hidden before the attach, so a retry from the refresh bar does
            // not leave it over the new content.
            hideRefresh();
            // The container is attached into the view with the container id and reports its
            // lifecycle to this fragment, which is how onPageFinished later gets called.
            webContainWrapper = LibWebContain.INSTANCE.attacheWeb(this, R.ViewIdResources.evvivo_main_contianer, "evvivo_main_contianer", webContainParams);
            webContainWrapper.setIWebEngineLifecycle(this);
            appRouteEntity = data;
            if (evvivoCmdManager != null && evvivoCmdManager.getEvvivoKugouBaseWebCallback() != null) {
                // The page gets its first status through the web callback's getPageStatus(1), sent
                // as "KgWebMobileCall.pageStatusNew".
                sendWebEvent("KgWebMobileCall.pageStatusNew", evvivoCmdManager.getEvvivoKugouBaseWebCallback().getPageStatus(1));
            }
        } else if (DebugLog.getReportLogEnabled() && hasCache) {
            EvvivoGlobal.evvivoInit(mUrl, null, evvivoWebParam, width, height, density, EvvivoGlobal.getClientInfoFromLastPage(getArguments()));
            EvvivoLoader.INSTANCE.openDebugPage(requireActivity());
        } else if (data != null) {
            // A route whose zip is missing or whose folder has no bundle has its folder deleted
            // and, when it has a pid, its cached route dropped, so the next request does not reuse
            // it.
            FileUtil.deleteFile(data.getAppPath());
            if (data.getPid() != null && !data.getPid().isEmpty()) {
                MiniAppRouteCache.removeCachedRoute(data.getPid());
            }
            // Demotion runs 200 ms later through TaskExecutor; demotePage may replace this
            // fragment.
            TaskExecutor.postDelayed(new Runnable() {
                @Override
                public void run() {
                    demotePage(data.getRedirectUrl());
                }
            }, 200);
        } else {
            showRefresh();
        }


    }


    /**
     * Listens for the same four actions that registerRecentPlayBroadcast adds to its filter; any
     * of them leads to one recentPlayChange call.
     */
    private final BroadcastReceiver recentPlayBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(context, intent, this, 104724187602454L).isSupported) {
                return;
            }
            // An intent without an action is ignored before the action is compared.
            if (intent == null || intent.getAction() == null) {
                return;
            }
            final String action = intent.getAction();
            if ("com.zaltatro.android.music.music_hash_updated".equals(action)
                    || "com.zaltatro.android.action.music_update_info".equals(action)
                    || "com.zaltatro.android.action.listen_history_manipulation".equals(action)
                    || "com.zaltatro.android.delete_audio_over".equals(action)) {
                onRecentPlayChange();
            }
        }
    };

    private void onRecentPlayChange() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 105059195056660L).isSupported) {
            return;
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack(TAG, "recentPlayChange broadcast");
        }
        // Only tells the page that recent plays changed; the page has to fetch any data itself.
        promiseCallBack("javascript:KgWebMobileCall.recentPlayChange()");
    }

    private void registerRecentPlayBroadcast() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 105050605122066L).isSupported) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zaltatro.android.music.music_hash_updated");
        intentFilter.addAction("com.zaltatro.android.action.music_update_info");
        intentFilter.addAction("com.zaltatro.android.action.listen_history_manipulation");
        intentFilter.addAction("com.zaltatro.android.delete_audio_over");
        // A local receiver, so only broadcasts sent inside the app through the same local channel
        // reach it.
        BroadcastUtils.registerLocalReceiver(recentPlayBroadcastReceiver, intentFilter);
    }

    private void unregisterRecentPlayBroadcast() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 105054900089363L).isSupported) {
            return;
        }
        BroadcastUtils.unregisterReceiver(recentPlayBroadcastReceiver);
    }

    /**
     * The key is sent as the raw payload of "KgWebMobileCall.openMyTab"; errors are logged and not
     * rethrown.
     */
    private void sendOpenMyTabEvent(String key) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(key, this, 105076374926352L).isSupported) {
            return;
        }
        try {
            sendWebEvent("KgWebMobileCall.openMyTab", key);
        } catch (Exception e) {
            DebugLog.logInfoWithStack(TAG, "OpenMineTabEvent e:" + Log.getStackTraceString(e));
        }
    }

    @Override
    public void onActivityResult(int requestCode,
                                 int resultCode,
                                 Intent data) {
        // Results are forwarded only once a command manager exists, so results that arrive before
        // the first load are dropped.
        super.onActivityResult(requestCode, resultCode, data);
        if (evvivoCmdManager != null) {
            evvivoCmdManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean isSupported(ViewGroup baseLayout, Bundle bundle) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(baseLayout, bundle, this, 105153684338706L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        return isSupported();
    }

    /**
     * Hides the main bottom bar and the playing bar again while this page shows (alert pages ask
     * for this when they come back to the front).
     */
    public void focusHideBottomBar() {
        // Nothing happens without an activity. Otherwise the work runs on the UI thread and is
        // skipped when the framework delegate is null.
        final android.app.Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                com.zaltatro.common.base.ViewPagerFrameworkDelegate delegate = getDelegate();
                if (delegate != null) {
                    // Syncs the playing bars to hidden, then updates the bars with
                    // isShowPlayingBarBg deciding the background argument.
                    delegate.syncPlayingBars(false, false);
                    delegate.updateBarsForScroll(false, false, isShowPlayingBarBg(), false);
                }
            }
        });
    }

}
