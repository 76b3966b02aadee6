/*
 * Handles numbered commands sent from a web page over the JS bridge: opening and closing pages,
 * starting activities and fragments, forwarding URLs to the web callback, driving third-party
 * account bind and verify flows, and recording performance metrics. Most commands parse their
 * parameter string as JSON, read optional keys with defaults, act through mDelegateFragment,
 * mWebCallback, TopFragmentProvider or EventBus, and return an empty string or a small JSON reply.
 * Each named method other than the constructor first asks SwordProxy, when SwordSwitches.switches1
 * is non-null, and returns the proxy's result instead of running its body if the result is
 * supported. The two account-helper fields are created by bindThirdInfo and verifyThirdInfo,
 * receive onActivityResult calls, and are released in onDestroy. The constructor registers the
 * handler on the default EventBus, and onDestroy unregisters it.
 */
package com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.pagejump;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.IntRange;
import androidx.fragment.app.Fragment;

import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.MediaUtils;
import com.zaltatro.android.app.NavigationUtils;
import com.zaltatro.android.app.flexowebview.EvleNiaSpareHelper;
import com.zaltatro.android.app.flexowebview.FlexoWebPageEvent;
import com.zaltatro.android.app.flexowebview.FlexoWebRecorder;
import com.zaltatro.android.app.flexowebview.IKugouTingWebCallback;
import com.zaltatro.android.app.flexowebview.KGFelxoWebFragment;
import com.zaltatro.android.app.flexowebview.KGFlexoWebActivity;
import com.zaltatro.android.app.flexowebview.KugouTingWebLogicOld;
import com.zaltatro.android.app.flexowebview.WebCommandDispatcher;
import com.zaltatro.android.app.flexowebview.jsbridge.JsBridgeHandler;
import com.zaltatro.android.app.flexowebview.jsbridge.WebBridgeManager;
import com.zaltatro.android.app.miniapp.proxy.ProxyArgs;
import com.zaltatro.android.app.miniapp.route.AppRouteEntity;
import com.zaltatro.android.app.miniapp.utils.MiniAppLinkHandler;
import com.zaltatro.android.app.player.utils.LyricUtils;
import com.zaltatro.android.app.userfeedback.history.FeedbackListFragment;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.welberex.utils.WelbeRexComUtils;
import com.zaltatro.android.evvivo.net.EvvivoWebFragment;
import com.zaltatro.android.priribex.PriribexNavigator;
import com.zaltatro.android.qrcodescan.QRCodeScanFragment;
import com.zaltatro.android.setting.activity.ClearCachedFileActivity;
import com.zaltatro.android.setting.activity.privacy.ContentAdClipboardPrivacySettingFragment;
import com.zaltatro.android.setting.activity.privacy.OtherPrivacySettingFragment;
import com.zaltatro.android.setting.activity.privacy.PrivacySettingsFragment;
import com.zaltatro.android.syvavo.SyvaVoBottomView;
import com.zaltatro.android.useraccount.ModifyUserInfoActivity;
import com.zaltatro.common.R;
import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmMgrDelegate;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.base.PageConfig2;
import com.zaltatro.common.exit.ActivityHolder;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.useraccount.EvleNiaBindAccFactory;
import com.zaltatro.common.useraccount.EvleNiaVerifyLoginAccFactory;
import com.zaltatro.common.useraccount.IEvleNiaBindAccUtil;
import com.zaltatro.common.useraccount.IEvleNiaVerifyLoginAccUtil;
import com.zaltatro.common.useraccount.KGEvleNiaListener;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.common.utils.CmtUtils;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.common.web.IKugouBaseWebCallback;
import com.zaltatro.common.webbridge.WebBridgeSupport;
import com.zaltatro.common.webbridge.WebCallCmd;
import com.zaltatro.framework.database.LyricListDao;
import com.zaltatro.framework.lyric.entiy.LyricListBean;
import com.zaltatro.framework.valrenix.VipWebStatisticUtils;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.share.entity.ShareSong;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2;
import com.zaltatro.framework.statistics.easytrace.FunctionPart1;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

import payload.PayloadEvent;
import app.payload.TextBundleHolder;
import app.payload.TextHolder;

import plugin2.DexLoadManager;
import plugin2.PluginInfo;

import app.accessibility.AccessibilityUtils;

import app.redpacket.scan.RedRecognizeUtils;

import singer.SingerLinkHelper;

import app.user.CommonEnvManager;

import app.context2.AppState;
import app.stats.EasyTraceReporter;

import solrafen.SolraFenManager;
import cyrolix.ShareTemplate;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridge handler for page-jump commands. Each method tagged WebCallCmd takes the page's raw
 * parameter string and returns a string reply, and the onEventMainThread methods follow the
 * greenrobot EventBus naming, so while registered they receive matching events on the main thread.
 */
@WebBridgeSupport
public class CommonPageJumpBridgeHandler extends JsBridgeHandler {

    /**
     * Set by bindThirdInfo, replacing any earlier instance on each call. Stays null until that
     * command runs, which is why onActivityResult and onDestroy null-check it before forwarding or
     * releasing.
     */
    private IEvleNiaBindAccUtil accBindUtil;
    /**
     * Set by verifyThirdInfo before that method checks userid, so even a rejected request leaves
     * an instance here. From then on it receives onActivityResult calls and is released in
     * onDestroy.
     */
    private IEvleNiaVerifyLoginAccUtil accVerifyLoginUtil;
    /**
     * When true, openUrlByInner adds a "fromsearchbanner" key to the JSON params before handing
     * them to the web callback. It starts false.
     */
    private boolean isFromSearchBanner = false;

    public void onEventMainThread(PayloadEvent event) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(event, this, 74324410164744L);
            if (swordProxyResult.isSupported) {
                return;
            }
        }
    }

    public void onEventMainThread(final FlexoWebPageEvent event) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(event, this, 74328705132041L).isSupported) {
            return;
        }
        throw null;
    }

    public void onEventMainThread(final EvleNiaSpareHelper event) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(event, this, 74333000099338L).isSupported) {
            return;
        }
        throw null;
    }

    /**
     * Registers this handler on the default EventBus right after the base constructor runs, so
     * mDelegateFragment and the other base fields are set before any event can arrive. Each
     * instance must later pass through onDestroy, which is the only place the registration is
     * undone.
     */
    public CommonPageJumpBridgeHandler(int businessType, String tag, IKugouBaseWebCallback callback, DelegateFragment fragment, WebBridgeManager.HandlerConfig handlerConfig) {
        super(businessType, tag, callback, fragment, handlerConfig);
        EventBus.getDefault().register(this);
        if (DebugLog.isDebug) {
            DebugLog.logDebug(TAG, "CommonPageJumpBridgeHandler: construct");
        }
    }

    /**
     * 检查Close关闭来源
     */
    private void checkCloseSource(String param) {
        // Both values start empty, so if the JSON fails to parse they stay empty and nothing is
        // posted.
        String closeSource = "";
        String paramInfo = "";
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(param, this, 74491913891343L)
                .isSupported) {
            return;
        }
        // Malformed JSON is swallowed. A missing key reads as an empty string through optString.
        try {
            JSONObject jsonObject = new JSONObject(param);
            closeSource = jsonObject.optString("closeSource");
            paramInfo = jsonObject.optString("paramInfo");
        } catch (JSONException e) {
        }

        // Each value is posted on its own, only when non-empty. For example, {"closeSource":"x"}
        // posts a TextBundleHolder and no TextHolder, while {"paramInfo":"y"} posts only a
        // TextHolder.
        if (!TextUtils.isEmpty(closeSource)) {
            EventBus.getDefault().post(new TextBundleHolder(closeSource));
        }
        if (!TextUtils.isEmpty(paramInfo)) {
            EventBus.getDefault().post(new TextHolder(paramInfo));
        }
    }

    /**
     * Returns the proxy's boolean when it handles the call and false otherwise. With false,
     * closeWebView goes on to call finishRecent. The annotation's lower bound is the smallest int,
     * so any count is accepted.
     */
    private boolean compatibleVipFeeDialogClose(@IntRange(from = -2147483648L) int i) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(i, this, 74367359838218L);
            if (swordProxyResult.isSupported) {
                return ((Boolean) swordProxyResult.result).booleanValue();
            }
        }
        return false;
    }

    /**
     * Closes the page hosting this web view. Inside MediaActivity only the delegate fragment is
     * finished, with false, and the activity stays. Any other host activity is finished as a
     * whole. Does nothing when mDelegateFragment is null.
     */
    private void finishCurPage() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 74504798793738L).isSupported) {
            return;
        }

        if (mDelegateFragment == null) {
            return;
        }
        if (mDelegateFragment.getActivity() instanceof MediaActivity) {
            mDelegateFragment.finish(false);
            // After the fragment finishes, a ProxyArgs event carrying the current delegate key and
            // true is posted, but only when the top delegate is not the main one.
            if (!TopFragmentProvider.isMainDelegate())
                EventBus.getDefault().post(new ProxyArgs(TopFragmentProvider.getCurrentDelegateKey(), true));
        } else {
            mDelegateFragment.getActivity().finish();
        }
    }

    /**
     * Same branching as finishCurPage, except that the MediaActivity branch also calls
     * finishSelfDelay on the fragment after the ProxyArgs post. Used for close type 8.
     */
    private void finishCurPageWithFinishSelfDelay() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 74509093761035L).isSupported) {
            return;
        }

        if (mDelegateFragment == null) {
            return;
        }
        if (mDelegateFragment.getActivity() instanceof MediaActivity) {
            mDelegateFragment.finish(false);
            if (!TopFragmentProvider.isMainDelegate())
                EventBus.getDefault().post(new ProxyArgs(TopFragmentProvider.getCurrentDelegateKey(), true));
            mDelegateFragment.finishSelfDelay(mDelegateFragment);
        } else {
            mDelegateFragment.getActivity().finish();
        }
    }

    /**
     * Finishes the whole host activity, but only when the fragment exists and isAlive reports
     * true. It is the fallback both for an empty close request and for close types that
     * finishWebFragment does not list.
     */
    private void finishFeedbackFragment() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 74500503826441L).isSupported) {
            return;
        }

        if (this.mDelegateFragment != null && mDelegateFragment.isAlive()) {
            this.mDelegateFragment.getActivity().finish();
        }
    }

    /**
     * Picks how to close from the JSON "type" and "isStack" keys. If parsing fails, type stays 0
     * and the default branch runs.
     */
    private void finishWebFragment(String webParam) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(webParam, this, 74496208859144L)
                .isSupported) {
            return;
        }
        int type = 0;
        try {
            JSONObject jsonParam = new JSONObject(webParam);
            type = jsonParam.optInt("type");
            jsonParam.optInt("isError", 0);
            boolean isStack = jsonParam.optBoolean("isStack");
            jsonParam.optInt("openType");
            // isStack wins over type. For example, {"isStack":true,"type":2} finishes the fragment
            // with true and returns before any type branch runs.
            if (isStack) {
                mDelegateFragment.finish(true);
                return;
            }
        } catch (JSONException e) {
        }
        // Type 1 finishes only the fragment, 2 and 5 run finishCurPage, 7 posts a bottom-view
        // event and then runs finishCurPage, and 8 runs the delayed variant. Any other value, 0
        // included, ends in finishFeedbackFragment. For example, {"type":3} finishes the host
        // activity when the fragment is alive.
        if (type == 1) {
            mDelegateFragment.finish(false);
        } else if (type == 2) {
            finishCurPage();
        } else if (type == 5) {
            finishCurPage();
        } else if (type == 7) {
            // The bottom-view event is posted before the page is finished, so subscribers receive
            // it while this page still exists.
            EventBus.getDefault().post(new SyvaVoBottomView.BottomViewEvent((short) 2));
            finishCurPage();
        } else if (type == 8) {
            finishCurPageWithFinishSelfDelay();
        } else {
            finishFeedbackFragment();
        }
    }

    /**
     * Finishes delegateFragment without animation flag and opens fragmentClass with args 50 ms
     * later through TopFragmentProvider. The open goes through the top provider, not the finished
     * fragment, so it does not depend on that fragment still being attached. With a null
     * delegateFragment, nothing is finished and nothing is opened.
     */
    static public void replaceFragment(final DelegateFragment delegateFragment, final Class<? extends Fragment> fragmentClass, final Bundle args) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(delegateFragment, fragmentClass, args, null, 74521978662926L).isSupported) {
            return;
        }
        if (delegateFragment != null) {
            delegateFragment.finish(false);
            // The open is posted with a delay rather than run at once, so it happens after the
            // finish call has returned.
            ThreadUtils2.postDelayed(new Runnable() {
                @Override
                public void run() {
                    TopFragmentProvider.openFragment(fragmentClass, args);
                }
            }, 50L);
        }
    }

    /**
     * Returns the proxy's string when the proxy handles the call and an empty string otherwise.
     * NotNull holds on the fallback path. Reached from the bridge through openUploadSongFragment.
     */
    @NotNull
    public static String h5OpenUploadSong(AbsFrameworkFragment dFragment, String data) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy2Arg = SwordProxy.proxy2Arg(dFragment, data, null, 74229920882698L);
            if (proxy2Arg.isSupported) {
                return (String) proxy2Arg.result;
            }
        }
        return "";
    }

    /**
     * Despite the name, url is the JSON parameter string of the openUrl command. The flag is
     * merged into it only when that string parses as JSON.
     */
    private void openUrlByInner(String url) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(url, this, 74487618924046L)
                .isSupported) {
            return;
        }
        if (isFromSearchBanner) {
            JSONObject jSONObject;
            try {
                jSONObject = new JSONObject(url);
                jSONObject.put("fromsearchbanner", isFromSearchBanner);
                url = jSONObject.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mWebCallback.openUrlByInner(url);
    }

    @WebCallCmd(cmdCode = 182)
    public String CallJumpToTingGuestFragment(String param) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(param, this, 74268575588875L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        return "";
    }

    /**
     * 存活指令
     */
    @WebCallCmd(cmdCode = 1121)
    public String CallJumpToTingGuestFragmentHeartbeat(String param) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(param, this, 74436079315978L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        // Answers the keep-alive command with whatever buildOkResponse builds from the fragment
        // and the incoming parameter.
        return KugouTingWebLogicOld.buildOkResponse(mDelegateFragment, param);
    }

    @WebCallCmd(cmdCode = 172)
    public String callAuthMain(String param) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(param, this, 74264280621578L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        return "";
    }

    @WebCallCmd(cmdCode = 158)
    public String callClose(String webParam) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(webParam, this, 74255690686984L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        // An empty or null parameter skips the close-source events and the type dispatch and goes
        // straight to finishFeedbackFragment.
        if (TextUtils.isEmpty(webParam)) {
            finishFeedbackFragment();
        } else {
            // 检查Close关闭来源
            checkCloseSource(webParam);

            finishWebFragment(webParam);
        }
        return "";
    }

    @WebCallCmd(cmdCode = 165)
    public String callGoBack(String data) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(data, this, 74259985654281L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        return "";
    }

    @WebCallCmd(cmdCode = 1243)
    public String getFunnelStatisticsFo(String data) {
        JSONObject jsonObject;
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(data, this, 74466144087561L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        // Builds {"fo": ...} from the value SingerLinkHelper derives from the current fragment. If
        // building throws, the reply is an empty string rather than partial JSON.
        try {
            jsonObject = new JSONObject();
            jsonObject.put("fo", SingerLinkHelper.buildFoParam(mDelegateFragment));
        } catch (Exception e) {
            jsonObject = null;
        }
        return jsonObject != null ? jsonObject.toString() : "";
    }

    @WebCallCmd(cmdCode = 211)
    public String showCommentView(String data) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(data, this, 74294345393161L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        // Acts only when the web callback also implements the comment-view callback interface.
        // Otherwise nothing happens and the reply is still empty.
        if (mWebCallback instanceof IKugouTingWebCallback) {
            final IKugouTingWebCallback tingCallback = (IKugouTingWebCallback) mWebCallback;
            // onShowCommentView is handed to the fragment's UI-thread runner, so it may run after
            // this method has already returned its empty reply.
            mDelegateFragment.runOnUITread(new Runnable() {
                @Override
                public void run() {
                    tingCallback.onShowCommentView();
                }
            });
        }
        return "";
    }

    @WebCallCmd(cmdCode = 1158)
    public String jumpToMediaPickPage(String data) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(data, this, 74440374283275L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        return "";
    }

    @WebCallCmd(cmdCode = 1274)
    public String startNetworkTestActivity(String params) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(params, this, 74406014544395L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        DexLoadManager.getInstance(AppState.getContext()).isEnabled(PluginInfo.NETWORKTEST);
        try {
            // The activity class is looked up by name at runtime, so this compiles without a
            // direct dependency on it. If the class is absent, the exception is reported, nothing
            // starts, and the reply is empty.
            Class<?> networktestClass = Class.forName("com.zaltatro.networktest.NetworkTestActivity");
            Intent networktestIntent = new Intent(mDelegateFragment.getContext(), networktestClass);
            mDelegateFragment.startActivity(networktestIntent);
        } catch (ClassNotFoundException classNotFoundException) {
            DebugLog.reportException(classNotFoundException);
        }
        return "";
    }

    @WebCallCmd(cmdCode = 187)
    public String callJumpToPriribexFragment(String params) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(params, this, 74272870556172L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        return "";
    }

    @WebCallCmd(cmdCode = 293)
    public String goProgramTagsPage(String params) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(params, this, 74410309511692L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        return "";
    }

    @WebCallCmd(cmdCode = 399)
    public String startCommentRelated(String params) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(params, this, 74427489381384L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        // The whole JSON object goes to openJsonEntry together with a fixed source label.
        // Unparseable input is ignored and nothing opens.
        try {
            JSONObject jsonObject = new JSONObject(params);
            NavigationUtils.openJsonEntry(mDelegateFragment, jsonObject, "站内H5", null);
        } catch (JSONException e) {
        }
        return "";
    }

    @WebCallCmd(cmdCode = 1481)
    public String openMenuPage(String param) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(param, this, 74483323956749L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        try {
            // The event is posted on a TaskExecutor thread, not on the caller's thread.
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new PageConfig2(1, true, true));
                }
            });
            // Status 1 means only that the task was accepted by execute, not that the event has
            // been delivered. Status 0 with an err_msg is returned only if execute itself throws.
            return "{\"status\":1}";
        } catch (Exception e) {
            return "{\"status\":0,\"err_msg\":\"exception\"}";
        }
    }

    @WebCallCmd(cmdCode = 291)
    public String startClearActivity(String data) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(data, this, 74397424609801L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        // Ignores data and starts the cache-clearing activity from the fragment, with its host
        // activity as the Intent context.
        Intent clearIntent = new Intent(mDelegateFragment.getActivity(), ClearCachedFileActivity.class);
        mDelegateFragment.startActivity(clearIntent);
        return "";
    }

    @WebCallCmd(cmdCode = 296)
    public String bindThirdInfo(String data) {
        int type;
        IKugouBaseWebCallback callback;
        Activity context;
        KGEvleNiaListener evleNiaListener;
        int isClose;
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(data, this, 74414604478989L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        // Expects JSON with "type" and "isClose", each defaulting to 0 through optInt. Malformed
        // JSON only prints a stack trace and leaves accBindUtil unchanged.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(data);
            type = jsonObject.optInt("type");
            isClose = jsonObject.optInt("isClose");
            context = mDelegateFragment.getActivity();
            callback = mWebCallback;
            // Whatever the bind helper reports through this listener closes the current page
            // through finishCurPage. The proxy check inside uses the listener's own hook id.
            evleNiaListener = new KGEvleNiaListener() {
                @Override
                public void onEvleNiaEvent() {
                    if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 74221330948104L).isSupported) {
                        return;
                    }
                    finishCurPage();
                }
            };
            // The helper is stored in the field so that later activity results reach it and
            // onDestroy can release it. The factory may return null, in which case no bind calls
            // are made.
            accBindUtil = EvleNiaBindAccFactory.createEvleNiaBindAcc(context, callback, evleNiaListener, isClose);

            if (accBindUtil != null) {
                accBindUtil.onBindError(1);
                // Type 1 calls onBindCancel, 2 calls onBindFinish and 3 calls onBindSuccess. Any
                // other type calls none of these three.
                if (type == 1) {
                    accBindUtil.onBindCancel();
                } else if (type == 2) {
                    accBindUtil.onBindFinish();
                } else if (type == 3) {
                    accBindUtil.onBindSuccess();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    @WebCallCmd(cmdCode = 297)
    public String callVerifyThirdInfo(String data) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(data, this, 74418899446286L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        // Delegates all work to verifyThirdInfo and always replies with an empty string, whatever
        // the outcome.
        verifyThirdInfo(data);
        return "";
    }

    private void verifyThirdInfo(String data) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(data, this, 74517683695629L)
                .isSupported) {
            return;
        }
        try {
            // Reads "type" and "isClose" (default 0) and "userid" and "phone" (default empty).
            // Malformed JSON only prints a stack trace.
            JSONObject jsonObject = new JSONObject(data);
            int type = jsonObject.optInt("type");
            String userid = jsonObject.optString("userid", "");
            String phoneNum = jsonObject.optString("phone", "");
            int isClose = jsonObject.optInt("isClose");
            // The third factory argument is true only when the fragment has arguments and their
            // "extra_login_suc_can_jump_h5" flag is set. Missing arguments count as false. The
            // listener closes the current page when the helper fires it.
            accVerifyLoginUtil = EvleNiaVerifyLoginAccFactory.createEvleNiaVerifyLoginAccUtil(mDelegateFragment, mWebCallback, mDelegateFragment.getArguments() != null && mDelegateFragment.getArguments().getBoolean("extra_login_suc_can_jump_h5", false), new KGEvleNiaListener() {
                @Override
                public void onEvleNiaEvent() {
                    if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 74547748467212L).isSupported) {
                        return;
                    }
                    finishCurPage();
                }
            }, isClose);

            if (accVerifyLoginUtil != null) {
                // An empty userid shows an error toast and stops before any verify call. The
                // helper has already been stored in the field by this point.
                if (TextUtils.isEmpty(userid)) {
                    ToastUtil.showToast(AppState.getContext(), "参数异常");
                    return;
                }
                // Type 1 needs a non-empty phone and calls onVerifyCredentials(phone, userid). For
                // example, {"type":1,"userid":"u"} only shows the toast. Type 2 calls onVerifyCode
                // and type 3 calls onVerifyError, both with userid. Other types do nothing.
                switch (type) {
                    case 1:
                        if (!TextUtils.isEmpty(phoneNum)) {
                            accVerifyLoginUtil.onVerifyCredentials(phoneNum, userid);
                        } else {
                            ToastUtil.showToast(AppState.getContext(), "参数异常");
                        }
                        break;
                    case 2:
                        accVerifyLoginUtil.onVerifyCode(userid);
                        break;
                    case 3:
                        accVerifyLoginUtil.onVerifyError(userid);
                        break;
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @WebCallCmd(cmdCode = 145)
    public String openHistory(String data) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(data, this, 74251395719183L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        return "";
    }

    @WebCallCmd(cmdCode = 126)
    public String openInnerTab(String data) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(data, this, 74247100751886L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        // Passes the raw parameter string through to the web callback without parsing it.
        mWebCallback.openInnerTab(data);
        return "";
    }

    @WebCallCmd(cmdCode = 292)
    public String startRecyclerActivity(String data) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(data, this, 74401719577098L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        return "";
    }

    @WebCallCmd(cmdCode = 194)
    public String openOnBrowser(String data) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(data, this, 74290050425864L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        try {
            // Only "linkUrl" is read. A missing key passes an empty string to openBrowser. A JSON
            // error is reported only in debug builds and is otherwise silent.
            JSONObject javaObj = new JSONObject(data);
            String url = javaObj.optString("linkUrl");
            SystemUtils.openBrowser(mContext, url);
        } catch (JSONException e) {
            if (DebugLog.isDebug) {
                DebugLog.reportException(e);
            }
        }
        return "";
    }

    @WebCallCmd(cmdCode = 273)
    public String openFeedbackHistory(String data) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(data, this, 74375949772812L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        Intent intent = new Intent(mDelegateFragment.getActivity(), FeedbackListFragment.class);
        mDelegateFragment.getActivity().startActivity(intent);
        return "";
    }

    @WebCallCmd(cmdCode = 299)
    public String callStartCloudPlayListFragment(String data) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(data, this, 74423194413583L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        return "";
    }

    @WebCallCmd(cmdCode = 281)
    public String startQRCodeScanFragment(String param) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(param, this, 74380244740109L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        // A null bundle marks that no bundle was built from the parameters, and the fallback below
        // fills it in.
        Bundle bundle = null;
        boolean isNewStack = false;
        // new_view equal to 1 selects a new stack, and any other value or a missing key keeps the
        // current one. isNewStack is set before buildBundle runs, so it keeps its value even if
        // buildBundle throws.
        if (!TextUtils.isEmpty(param)) {
            try {
                JSONObject jsonObject = new JSONObject(param);
                isNewStack = jsonObject.optInt("new_view", 0) == 1;
                bundle = RedRecognizeUtils.buildBundle(jsonObject);
            } catch (Exception e) {
            }
        }
        // Used when the parameter is empty, fails to parse, or buildBundle returns null. The scan
        // page then gets only the fragment's source path under "key_identifier".
        if (bundle == null) {
            bundle = new Bundle();
            bundle.putString("key_identifier", mDelegateFragment.getSourcePath());
        }

        // startFragment opens the scan page on top of the current one, while replaceFragment swaps
        // it in place. For example, {"new_view":1} with no usable bundle data opens a new page
        // with the fallback bundle.
        if (isNewStack) {
            mDelegateFragment.startFragment(QRCodeScanFragment.class, bundle);
        } else {
            mDelegateFragment.replaceFragment(QRCodeScanFragment.class, bundle);
        }

        return "";
    }

    @WebCallCmd(cmdCode = 284)
    public String jumpToSelectedBgFragment(String data) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(data, this, 74384539707406L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        return "";
    }

    @WebCallCmd(cmdCode = 285)
    public String callStartSolraFenActivity(String params) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(params, this, 74388834674703L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        // The reply is always empty. startSolraFenActivity does not report success or failure back
        // to the page.
        startSolraFenActivity(params);
        return "";
    }

    private void startSolraFenActivity(String data) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(data, this, 74513388728332L)
                .isSupported) {
            return;
        }
        // An empty or null parameter opens nothing.
        if (TextUtils.isEmpty(data)) {
            return;
        }
        try {
            JSONObject params = new JSONObject(data);
            // The song currently playing takes priority. The "songInfo" object in the parameters
            // is read only when nothing is playing.
            KGTalleRel playingItem = PlaybackServiceUtil.getCurrentWrapper();
            ShareSong share = null;
            if (playingItem != null) {
                // File-mode items are built from their file, other items from their music entry.
                // The play position is then copied into mixIdRaw.
                if (playingItem.isKgFileMode()) {
                    share = ShareSong.fromFile(playingItem.getKgFileOrNull(true));
                } else {
                    share = ShareSong.fromMusic(playingItem.getMusic());
                }
                share.mixIdRaw = PlaybackServiceUtil.getPlayPosition();
            } else if (params.has("songInfo")) {
                // getString and getLong throw when "hash", "filename", "duration" or "album_id" is
                // missing. The outer catch then ends the call without opening anything.
                JSONObject jSONObject = params.getJSONObject("songInfo");
                share = new ShareSong();
                share.hashValue = jSONObject.getString("hash");
                share.fileName = jSONObject.getString("filename");
                share.duration = jSONObject.getLong("duration");
                share.albumId = jSONObject.getString("album_id");
            }

            // A share needs a non-empty hash and file name and a non-zero duration. For example,
            // songInfo with duration 0 opens nothing.
            if (share == null || TextUtils.isEmpty(share.hashValue) || TextUtils.isEmpty(share.fileName) || share.duration == 0L) {
                return;
            }

            // sourceId and dynamicId default to -1 when absent.
            share.fileId = params.optInt("sourceId", -1);
            int selectId = params.optInt("dynamicId", -1);

            ShareTemplate shareTemplate = SolraFenManager.getInstance().getShareData();
            if (shareTemplate != null && shareTemplate.hasData()) {
                // If the requested effect id is not in the template, the first effect's id is used
                // instead. For example, an unknown dynamicId falls back to effect 0's id. With no
                // template, or a template without data, nothing opens.
                boolean shouldReset = shareTemplate.indexOfEffect(selectId) == -1;
                if (shouldReset) {
                    selectId = shareTemplate.getEffect(0).getId();
                }

                NavigationUtils.openShare(mDelegateFragment.getContext(), share, Initiator.fromId(-699562687), selectId);
            }
        } catch (Exception e) {
            if (DebugLog.isDebug) {
                e.printStackTrace();
            }
        }
    }

    @WebCallCmd(cmdCode = 247)
    public String closeWebView(String params) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(params, this, 74363064870921L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        try {
            JSONObject jsonObject = new JSONObject(params);
            // A missing "count" reads as 0. The value goes unchanged to finishRecent unless the
            // compatibility check claims the close. Bad JSON is reported and nothing closes.
            int count = jsonObject.optInt("count", 0);
            // 是否需要进行VIP弹窗关闭兼容
            if (!compatibleVipFeeDialogClose(count)) {
                FlexoWebRecorder.getInstance().finishRecent(count);
            }
        } catch (JSONException e) {
            DebugLog.reportException(e);
        }
        return "";
    }

    @WebCallCmd(cmdCode = 287)
    public String callSetUserPic(String data) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(data, this, 74393129642504L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        return "";
    }

    @WebCallCmd(cmdCode = 1191)
    public String jumpToPrivacySettingPage(String params) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(params, this, 74457554152463L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        try {
            JSONObject jsonObject = new JSONObject(params);
            // Values 1 to 4 select a page. Any other value, including a missing key read as 0,
            // opens the main privacy settings. Malformed JSON opens nothing.
            int operationType = jsonObject.optInt("page");
            if (operationType == 1) {
                TopFragmentProvider.openFragment(PrivacySettingsFragment.class, null);
            } else if (operationType == 2) {
                // Pages 2 and 3 open the same fragment, told apart by the "enter_type" string in
                // its arguments.
                Bundle bundle = new Bundle();
                bundle.putString("enter_type", "privacy_setting_content");
                TopFragmentProvider.openFragment(ContentAdClipboardPrivacySettingFragment.class, bundle);
            } else if (operationType == 3) {
                Bundle bundle = new Bundle();
                bundle.putString("enter_type", "privacy_setting_ad");
                TopFragmentProvider.openFragment(ContentAdClipboardPrivacySettingFragment.class, bundle);
                // For page 3 only, when the top activity is the full-page web activity,
                // MediaActivity is started from it after the fragment open is requested.
                Activity activity = ActivityHolder.getInstance().getTopActivity();
                if (activity != null) {
                    if (activity instanceof KGFlexoWebActivity) {
                        MediaActivity.startUp(activity);
                    }
                }
            } else if (operationType == 4) {
                // Without a login, the user is sent to the page opened by that name instead, and
                // the settings page does not open.
                if (!CommonEnvManager.isLoggedIn()) {
                    NavigationUtils.openPageByName(mDelegateFragment, "其他");
                    return "";
                }
                TopFragmentProvider.openFragment(OtherPrivacySettingFragment.class, null);
            } else {
                TopFragmentProvider.openFragment(PrivacySettingsFragment.class, null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    @WebCallCmd(cmdCode = 1431)
    public String getAccessibilityStatus(String params) {
        int status = 0;
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(params, this, 74479028989452L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        // Replies {"status":1} when accessibility is enabled and {"status":0} otherwise.
        if (AccessibilityUtils.isAccessibilityEnabled(AppState.getContext())) {
            status = 1;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("status", status);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @WebCallCmd(cmdCode = 1409)
    public String reportApm(String params) {
        int startEventType;
        JSONObject jsonObject;
        String state;
        String te;
        String position;
        String hash;
        String fanxid;
        String page;
        String interfaceurl;
        String realtime1;
        String para2;
        String fs;
        String para;
        String os;
        String ver;
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(params, this, 74242805784589L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        try {
            jsonObject = new JSONObject(params);
            // typeid is a string in the JSON and is converted with CmtUtils.parseInt. Any negative
            // result returns an empty reply with nothing recorded.
            startEventType = CmtUtils.parseInt(jsonObject.optString("typeid"));
            if (startEventType < 0) {
                return "";
            }
            state = jsonObject.optString("state");
            te = jsonObject.optString("te");
            position = jsonObject.optString("position");
            fs = jsonObject.optString("fs");
            para = jsonObject.optString("para");
            hash = jsonObject.optString("hash");
            os = jsonObject.optString("os");
            ver = jsonObject.optString("ver");
            fanxid = jsonObject.optString("fanxid");
            page = jsonObject.optString("page");
            interfaceurl = jsonObject.optString("interfaceurl");
            realtime1 = jsonObject.optString("realtime1");
            para2 = jsonObject.optString("para2");
            // Each report gets a fresh record named "CustomAPMH5" with the page-supplied type, so
            // separate calls never share values.
            ApmDataEnum apmDataEnum = new ApmDataEnum("CustomAPMH5", startEventType, false, false, false, true);
            ApmMgrDelegate.getInstance().setStartTime(apmDataEnum, -2L);
            // Each of the thirteen string fields is recorded under its own key only when
            // non-empty. For example, {"typeid":"5","te":"a"} records te and none of the others.
            if (!state.isEmpty()) {
                ApmMgrDelegate.getInstance().recordValue(apmDataEnum, "state", state + "");
            }
            if (!te.isEmpty()) {
                ApmMgrDelegate.getInstance().recordValue(apmDataEnum, "te", te);
            }
            if (!position.isEmpty()) {
                ApmMgrDelegate.getInstance().recordValue(apmDataEnum, "position", position);
            }
            if (!hash.isEmpty()) {
                ApmMgrDelegate.getInstance().recordValue(apmDataEnum, "hash", hash);
            }
            if (!fanxid.isEmpty()) {
                ApmMgrDelegate.getInstance().recordValue(apmDataEnum, "fanxid", fanxid);
            }
            if (!page.isEmpty()) {
                ApmMgrDelegate.getInstance().recordValue(apmDataEnum, "page", page);
            }
            if (!interfaceurl.isEmpty()) {
                ApmMgrDelegate.getInstance().recordValue(apmDataEnum, "interfaceurl", interfaceurl);
            }
            if (!realtime1.isEmpty()) {
                ApmMgrDelegate.getInstance().recordValue(apmDataEnum, "realtime1", realtime1);
            }
            if (!para2.isEmpty()) {
                ApmMgrDelegate.getInstance().recordValue(apmDataEnum, "para2", para2);
            }
            if (!fs.isEmpty()) {
                ApmMgrDelegate.getInstance().recordValue(apmDataEnum, "fs", fs);
            }
            if (!para.isEmpty()) {
                ApmMgrDelegate.getInstance().recordValue(apmDataEnum, "para", para);
            }
            if (!os.isEmpty()) {
                ApmMgrDelegate.getInstance().recordValue(apmDataEnum, "os", os);
            }
            if (!ver.isEmpty()) {
                ApmMgrDelegate.getInstance().recordValue(apmDataEnum, "ver", ver);
            }
            // When the host is the mini-app web fragment and it has a current route, that route's
            // pid and version are added as state_1 and state_2, each only when non-empty.
            if (mDelegateFragment != null &&
                    mDelegateFragment instanceof EvvivoWebFragment) {
                AppRouteEntity appRouteEntity =
                        ((EvvivoWebFragment) mDelegateFragment).getCurrentRouteEntity();
                if (appRouteEntity != null) {
                    String state1 = appRouteEntity.getPid();
                    if (!TextUtils.isEmpty(state1)) {
                        ApmMgrDelegate.getInstance().recordValue(apmDataEnum, "state_1", state1);
                    }
                    String state2 = appRouteEntity.getVersion();
                    if (!TextUtils.isEmpty(state2)) {
                        ApmMgrDelegate.getInstance().recordValue(apmDataEnum, "state_2", state2);
                    }
                }
            }
            // The record is marked reported and its time is taken from elapsedRealtime only after
            // all values are set, so the recorded time comes after every field. Any exception on
            // the way is reported and the reply stays empty.
            apmDataEnum.setReported(true);
            ApmMgrDelegate.getInstance().recordTime(apmDataEnum, SystemClock.elapsedRealtime());
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        return "";
    }

    @WebCallCmd(cmdCode = 272)
    public String closePage(String params) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(params, this, 74371654805515L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        return "";
    }

    @WebCallCmd(cmdCode = 245)
    public String openFullPage(String params) {
        JSONObject jsonParams;
        String openUrlFullPage;
        int _canSwipe;
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(params, this, 74358769903624L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        try {
            jsonParams = new JSONObject(params);
            // A missing "url" yields an empty web_url. "anim" defaults to 1, and swipe is enabled
            // only when it equals 1, so {"anim":0} turns it off.
            openUrlFullPage = jsonParams.optString("url");
            _canSwipe = jsonParams.optInt("anim", 1);
            Intent intent = new Intent(mDelegateFragment.getContext(), KGFlexoWebActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("web_url", openUrlFullPage);
            // The full-page activity is always asked to be transparent, whatever the parameters
            // say.
            bundle.putBoolean("extra_full_page_transparent", true);
            bundle.putBoolean("canSwipe", _canSwipe == 1);
            intent.putExtras(bundle);
            mDelegateFragment.startActivity(intent);
        } catch (JSONException e) {
            DebugLog.reportException(e);
        }
        return "";
    }

    @WebCallCmd(cmdCode = 214)
    public String jumpAlbumStore(String params) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(params, this, 74337295066635L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        // Forwards the raw parameters to the web callback unchanged.
        mWebCallback.jumpAlbumStore(params);
        return "";
    }

    @WebCallCmd(cmdCode = 1227)
    public String jumpHomeNavigation(String params) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(params, this, 74341590033932L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        // Empty input does nothing. getString throws when "st_page" is missing, and that is
        // reported. Only the value "home" triggers the jump, and other values are silently
        // ignored.
        if (!TextUtils.isEmpty(params)) {
            try {
                String targetModule = new JSONObject(params).getString("st_page");
                if ("home".equals(targetModule)) {
                    MediaUtils.jumpToMainNavigation();
                }
            } catch (JSONException e) {
                DebugLog.reportException(e);
            }
        }
        return "";
    }

    @WebCallCmd(cmdCode = 213)
    public String jump2EqActivity(String params) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(params, this, 74298640360458L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        // Forwards the raw parameters to the web callback unchanged.
        mWebCallback.jump2EqActivity(params);
        return "";
    }

    @WebCallCmd(cmdCode = 123)
    public String openUrl(String params) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(params, this, 74238510817292L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        try {
            JSONObject obj = new JSONObject(params);
            // "browser" and "isClose" default to 0 and "url" to an empty string. A browser of 0
            // reaches the final else and opens inside the app.
            int browser = obj.optInt("browser", 0);
            int isClose = obj.optInt("isClose", 0);
            String url = obj.optString("url");
            obj.optString("cover");

            String funnelTraceId = null;
            // The funnel trace id is available only when the host is the web fragment that
            // provides it. When present, it is written into obj and params is re-serialized, so
            // the statistics, the mini-app check and every later target all see it.
            if (mDelegateFragment instanceof KGFelxoWebFragment) {
                funnelTraceId = ((KGFelxoWebFragment) mDelegateFragment).getVipFunnelTraceId();
            }
            if (!TextUtils.isEmpty(funnelTraceId)) {
                obj.put("funnelTraceId", funnelTraceId);
                params = obj.toString();
            }
            // The statistic is sent before routing, so it goes out even when a mini-app link then
            // handles the URL.
            VipWebStatisticUtils.send123Statistic(2, String.valueOf(browser), String.valueOf(isClose), funnelTraceId, url, params);
            // A mini-app link that opens ends the command here. The singer-link parameters below
            // are appended only for the other routes.
            if (MiniAppLinkHandler.openMiniAppLink(mDelegateFragment, url, false, obj)) {
                return "";
            }
            params = SingerLinkHelper.appendParams(params, mDelegateFragment);
            // Browser values 1 to 5 each go to their own callback method, 6 and 9 open inside the
            // app, and 13, 14, 16, 17 and 18 go to the delayed dispatcher together with isClose.
            // All other values, such as 0, 7, 8, 10, 11 or 15, fall back to opening inside the
            // app.
            if (browser == 1) {
                mWebCallback.openUrlByOuter(params);
            } else if (browser == 2) {
                mWebCallback.openUrlByOuterFramework(params);
            } else if (browser == 3) {
                mWebCallback.openUrlByVipInner(params);
            } else if (browser == 4) {
                mWebCallback.openUrlByNewVipInner(params);
            } else if (browser == 5) {
                mWebCallback.startMusicBuyWebActivity(params);
            } else if (browser == 6) {
                openUrlByInner(params);
            } else if (browser == 9) {
                openUrlByInner(params);
            } else if (browser == 12) {
                // type 12 opens nothing here
            } else if (
                    browser == 13
                            || browser == 14
                            || browser == 17
                            || browser == 16
                            || browser == 18
            ) {
                WebCommandDispatcher.dispatchDelayedWebCommand(mDelegateFragment, params, browser, isClose);
            } else {
                openUrlByInner(params);
            }
        } catch (Exception e) {
            // Any failure, including malformed JSON, is reported and the page still gets an empty
            // reply.
            DebugLog.reportException(e);
        }

        return "";
    }

    @WebCallCmd(cmdCode = 10272)
    public String callShowCeatePriribexRoomDialog(final String params) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(params, this, 74277165523469L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        // Navigation is posted to the main looper, so the reply returns before the page opens, and
        // the call is safe to make from a bridge thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {
                PriribexNavigator.openPriribexWithFragment(mDelegateFragment, params);
            }
        });
        return "";
    }

    @WebCallCmd(cmdCode = 188)
    public String callJumpToAccountRelateActivity(String params) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(params, this, 74285755458063L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        return "";
    }

    @WebCallCmd(cmdCode = 1190)
    public String jumpToModifyUserInfoPage(String params) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(params, this, 74453259185166L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        // Logged-out users are sent to the page opened by that name and do not reach the profile
        // editor.
        if (!CommonEnvManager.isLoggedIn()) {
            NavigationUtils.openPageByName(mDelegateFragment, "其他");
            return "";
        }
        Intent intent = new Intent(mDelegateFragment.getContext(), ModifyUserInfoActivity.class);
        mDelegateFragment.startActivity(intent);
        return "";
    }

    @WebCallCmd(cmdCode = 1189)
    public String jumpToMyCommonPage(String params) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(params, this, 74448964217869L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        return "";
    }

    @WebCallCmd(cmdCode = 1192)
    public String jumpToMyFanPage(String params) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(params, this, 74461849120264L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        return "";
    }

    @WebCallCmd(cmdCode = 1307)
    public String callJumpToCorrectLyricFragment(String params) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(params, this, 74281460490766L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        // Requires a song in the lyric state. Without one, the command returns before any lookup
        // or trace.
        if (LyricUtils.currentSong == null) {
            return "";
        }
        // The lyric id comes from a case-insensitive file-name lookup on the current lyric key. It
        // is "-1" when no row matches.
        LyricListBean bean = LyricListDao.getByFileNameNoCase(LyricUtils.currentKey);
        String kid = bean == null ? "-1" : bean.getLyricIdText();
        // This trace is sent before the checks below, so it goes out even when one of them stops
        // the command.
        EasyTraceReporter.reportDefault(new WidgetTraceTask(mContext, EasyTraceKeys2.B2).setKid("" + kid).setScidAlbumid("" + LyricUtils.currentSong.getAlbumId()));
        // The checks run in order, and the first failure shows its toast, or opens the login page,
        // and returns. For example, a key ending in ".lrc" stops at the second check with the
        // unsupported-lyric toast.
        if (TextUtils.isEmpty(LyricUtils.currentKey)) {
            ToastUtil.showToast(mContext, "无歌词，不能进行改错");
            return "";
        } else if (!LyricUtils.currentKey.endsWith(".krc")) {
            ToastUtil.showToast(mContext, "该歌词不支持此操作");
            return "";
        } else if (LyricUtils.dirty) {
            ToastUtil.showToast(mContext, "会员专属歌曲试听，不支持该操作");
            return "";
        } else if (PlaybackServiceUtil.isPlaybackAvailable()) {
            ToastUtil.showToast(mContext, "语音直播模式下，不支持该操作");
            return "";
        } else if (WelbeRexComUtils.isWelbeRexActive()) {
            ToastUtil.showToast(mContext, "正在一起听，暂不支持该操作");
            return "";
        } else if (PlaybackServiceUtil.getMusicMagicData() != null) {
            ToastUtil.showToast(getContext(), "AI音乐下，暂不支持该操作");
            return "";
        } else if (!CommonEnvManager.isLoggedIn()) {
            NavigationUtils.openPageByName(mDelegateFragment, "其他");
            return "";
        } else if (!SystemUtils.isNetworkAvailable()) {
            ToastUtil.showToast(mContext, R.string.no_network);
            return "";
        } else {
            // Reached only when every check passes. The command then only sends this trace and
            // replies with an empty string.
            BackgroundServiceUtil.trace(new WidgetTraceTask(FunctionPart1.Tj)
                    .setScidAlbumid(LyricUtils.currentSong != null ? String.valueOf(LyricUtils.currentSong.getAlbumId()) : "0")
                    .setSh(LyricUtils.currentSong.getHash())
                    .setKid(String.valueOf(kid))
                    .setSvar1("歌词反馈/歌词改错"));
            return "";
        }
    }

    @WebCallCmd(cmdCode = 866)
    public String startPostRecordFragment(String params) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(params, this, 74234215849995L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        return "";
    }

    @WebCallCmd(cmdCode = 878)
    public String startSettingMsgFragment(String params) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(params, this, 74431784348681L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        // Shows the no-network toast and returns unless SystemUtils.isLegacySpecialDevice is true
        // for the host activity. After that, a login is required before the settings fragment
        // opens.
        if (!SystemUtils.isLegacySpecialDevice(mDelegateFragment.getActivity())) {
            mDelegateFragment.showToast(R.string.no_network);
            return "";
        }
        if (!CommonEnvManager.isLoggedIn()) {
            NavigationUtils.openPageByName(mDelegateFragment, "其他");
            return "";
        }
        TopFragmentProvider.openFragment(OtherPrivacySettingFragment.class, null);
        return "";
    }

    @WebCallCmd(cmdCode = 1230)
    public String refreshFreeVipEndTime(String param) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(param, this, 74345885001229L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        return "";
    }

    @WebCallCmd(cmdCode = 1231)
    public String getFreeVipStatus(String param) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(param, this, 74350179968526L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        return "";
    }

    @WebCallCmd(cmdCode = 1303)
    public String getPlaylistViperAtmosStatus(String params) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(params, this, 74311525262349L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        // The callback's string is returned to the page as is.
        return mWebCallback.getPlaylistViperAtmosStatus(params);
    }

    @WebCallCmd(cmdCode = 1302)
    public String getViperAtomsPlugInitStatus(String params) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(params, this, 74307230295052L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        // The callback's string is returned to the page as is.
        return mWebCallback.getViperAtmosPlugInitStatus(params);
    }

    @WebCallCmd(cmdCode = 1269)
    public String getBluetoothAndSoundEffectInfo(String params) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(params, this, 74302935327755L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        // The callback's string is returned to the page as is.
        return mWebCallback.getBluetoothAndSoundEffectInfo(params);
    }

    @WebCallCmd(cmdCode = 1304)
    public String gotoViperAtomsDialog(String params) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(params, this, 74315820229646L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        // The callback's string is returned to the page as is.
        return mWebCallback.gotoViperAtomsDialog(params);
    }

    @WebCallCmd(cmdCode = 1252)
    public String refreshTimbreData(String params) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(params, this, 74470439054858L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        return "";
    }

    @WebCallCmd(cmdCode = 1256)
    public String handleSceneFocusModeRequest(String params) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(params, this, 74474734022155L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        return "";
    }

    @WebCallCmd(cmdCode = 1367)
    public String handleAiRankSurnayOpenState(String params) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(params, this, 74320115196943L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        // The callback turns the parameters into a state object, and the dispatcher's string
        // result built from that state becomes the reply to the page.
        JSONObject state = mWebCallback.handleAiRankSurnayOpenState(params);
        String result = WebCommandDispatcher.notifySameSourceSongList(state, mWebCallback);
        return result;
    }

    @WebCallCmd(cmdCode = 241)
    public String jumpToMediaTopic(String data) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(data, this, 74354474935823L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }

        return "";
    }

    @WebCallCmd(cmdCode = 1174)
    public String onEncyclopedicCmtSuccess(String data) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(data, this, 74444669250572L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        return "";
    }

    @WebCallCmd(cmdCode = 1396)
    public String openUploadSongFragment(String data) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(data, this, 74225625915401L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        // Delegates to the static h5OpenUploadSong with the current fragment.
        return h5OpenUploadSong(mDelegateFragment, data);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy3Arg(requestCode, resultCode, data, this, 74526273630223L);
            if (swordProxyResult.isSupported) {
                return ((Boolean) swordProxyResult.result).booleanValue();
            }
        }
        // The base class sees the result first, then each account helper that has been created.
        // The method returns false whatever the helpers do, unless the proxy supplies a value.
        super.onActivityResult(requestCode, resultCode, data);
        if (accBindUtil != null) {
            accBindUtil.onActivityResult(requestCode, resultCode, data);
        }
        if (accVerifyLoginUtil != null) {
            accVerifyLoginUtil.onActivityResult(requestCode, resultCode, data);
        }
        return false;
    }

    @Override
    public void onDestroy() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 74530568598024L).isSupported) {
            return;
        }
        // Releases the account helpers after the base cleanup. Unregistering from the default bus
        // undoes the constructor's register, so no further events are delivered to this handler.
        super.onDestroy();
        if (accBindUtil != null) {
            accBindUtil.release();
        }
        if (accVerifyLoginUtil != null) {
            accVerifyLoginUtil.release();
        }
        EventBus.getDefault().unregister(this);
    }
}
