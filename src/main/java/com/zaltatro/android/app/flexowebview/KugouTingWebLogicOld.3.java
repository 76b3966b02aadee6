package com.zaltatro.android.app.flexowebview;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.flexowebview.download.WebviewDownloadManager;
import com.zaltatro.android.app.flexowebview.jsbridge.WebBridgeManager;
import com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.account.AccountBridgeHandler;
import com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.account.CmdUrlFilter;
import com.zaltatro.android.app.flexowebview.upload.CustomMultiPartEntity;
import com.zaltatro.android.common.activity.AbsBaseFragment;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.common.delegate.TitleDelegate;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.event.IKGFlexoWebEvent;
import com.zaltatro.common.event.IKGFlexoWebScreenShotEvent;
import com.zaltatro.common.network.KGHttpVariables;
import com.zaltatro.common.player.kugouplayer.Lencryption;
import com.zaltatro.common.segue.WebSegueListener;
import com.zaltatro.common.useraccount.IEvleNiaVerifyLoginAccUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.common.utils.UrlUtils;
import com.zaltatro.common.web.BaseWebLogic;
import com.zaltatro.common.web.IKugouBaseWebCallback;
import com.zaltatro.common.web.IKugouWebLogicCallbackEx;
import com.zaltatro.framework.mymusic.cloudtool.CloudSyncManager;
import com.zaltatro.framework.tasksys.entity.MyCoupon;
import com.zaltatro.ktv.android.common.util.FragmentStartHelper;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import carrier.EntryBucket;
import configcenter.ConfigCenter;
import de.greenrobot.event.EventBus;
import app.download.event.WebEventAdapter;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import ktvpreload.KtvPreloader;
import app.musicalnote.MusicalNoteTaskRegistrar;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import statestore.StateStore;
import usercenter.UserInfoCache;
import webevents.InterceptBackPressEvent;
import app.payload.ZtcTaskRegisterEvent;
import app.brividor.MeetByAccidentLogic;
import webrequest.WebRequest;

@Deprecated
public class KugouTingWebLogicOld extends BaseWebLogic implements CustomMultiPartEntity.ProgressListener, IKugouWebLogicCallbackEx, WebSegueListener {

    private boolean cardFlag;
    int pageFlag;
    private BroadcastReceiver receiver;
    private IEvleNiaVerifyLoginAccUtil verifyLoginUtil;
    private String cachedUrl;
    private IKGFlexoWebScreenShotEvent screenShotEvent;
    private String lastCallbackName;
    private String currentUrl;
    private boolean backEnabled;
    private boolean destroyed;
    private boolean callbackFlag;
    private boolean statusFlag;
    public int currentIndex = -1;
    public boolean enabled = false;
    protected boolean forceReload = false;
    private boolean loadFlag = false;
    protected int errorCode = -3;
    private String lastUrl = "";
    private boolean fromSearchBanner = false;
    private HashMap<Integer, Integer> countMap = new HashMap<>();
    public String webUrl;
    private Activity activity;
    private int requestCode;
    public DelegateFragment fragment;
    private Context context;
    private IKGFlexoWebEvent webEvent;
    private BackClickHandler backCallback;
    private MeetByAccidentLogic bridgeHandler;
    public final WebBridgeManager bridgeManager;

    // Dispatches a JS bridge command: the bridge manager gets the first try, the switch handles the rest.
    @Override
    public String superCall(int cmd) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(cmd, this, 70205536466441L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        if (CmdUrlFilter.isForbidden(this.webUrl, cmd)) {
            return "no permission";
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logErrorPair("yabin", "KugouTingWebLogicOld-->superCall,cmd=" + cmd);
        }
        String bridgeResult = this.bridgeManager.invoke(new WebRequest(cmd, null, this.webUrl));
        if (this.bridgeManager.isResultValid(bridgeResult)) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair("lxj", "mWebBridgeManager-->superCall,cmd=" + cmd + "result=" + bridgeResult);
            }
            return bridgeResult;
        }
        String jsonResult = "";
        switch (cmd) {
            case 101:
                return AccountBridgeHandler.sendUserInfoToWeb(UserInfoCache.getCurrentUser(), this.webUrl);
            case 102:
                {
                    this.openLogin(null);
                    break;
                }
            case 103:
                this.openRegister();
                break;
            case 118:
                this.handleCommand118();
                break;
            case 122:
                return this.webCallback.getKugouInfo();
            case 124:
                return this.webCallback.getSystemInfo();
            case 129:
                return this.webCallback.getAccelerometerInfo();
            case 130:
                return this.webCallback.getGyroscopInfo();
            case 137:
                return this.getProxyInfoJson();
            case 139:
                return this.getVipStatus();
            case 144:
                this.handleStubEvent();
                break;
            case 145:
                this.handleCommand145();
            case 151:
                return this.queryCommand151();
            case 157:
                return this.getSearchArguments();
            case 158:
                this.finishActivity();
                break;
            case 165:
                this.closeVipPage(null);
                break;
            case 169:
                return this.queryCommand169();
            case 172:
            case 272:
            case 292:
            case 756:
            case 798:
            case 800:
            case 809:
            case 810:
            case 829:
            case 835:
            case 844:
            case 845:
            case 847:
            case 857:
            case 866:
            case 867:
            case 904:
            case 1017:
                break;
            case 176:
                this.handleCommand176();
                break;
            case 180:
                this.handleCommand180();
            case 196:
                this.ensureInitialized();
                break;
            case 189:
                return this.getPlaybackStatusJson();
            case 191:
                return this.webCallback.getOverseas();
            case 199:
                this.checkProxySupport();
                break;
            case 211:
                this.showCommentView();
                break;
            case 229:
                this.resetState();
                break;
            case 231:
                return this.buildStatusBarInfo();
            case 240:
                return this.getSimInfoJson();
            case 250:
                return this.getOpenFragmentsJson();
            case 254:
                this.requestStoragePermission(5);
                break;
            case 259:
                return this.getPageInitData();
            case 260:
                return this.getUserInfoText();
            case 261:
                this.handleCommand261();
                break;
            case 262:
                return this.queryCommand262();
            case 264:
                {
                    KGIntent intent = new KGIntent();
                    MediaActivity.startUp(this.fragment.getActivity(), intent);
                    break;
                }
            case 266:
                this.handleCommand266(cmd);
                break;
            case 267:
                return "wrong params\uff08\u53c2\u6570\u9519\u8bef\uff09";
            case 273:
                this.handleCommand273();
                break;
            case 281:
                this.openQrScanFragment("");
                break;
            case 287:
                return this.buildSuccessStatus("");
            case 291:
                this.openClearCacheActivity();
                break;
            case 717:
                return this.queryCommand717();
            case 729:
                return this.getWebPageInfo();
            case 740:
                return this.queryCommand740();
            case 748:
                return this.getDefaultResult2();
            case 749:
                return this.queryCommand749();
            case 759:
                this.handleCommand759();
                break;
            case 760:
                this.noopCheck();
            case 788:
                return this.getFeedbackInfo();
            case 761:
                return "";
            case 779:
                return this.checkNetworkState();
            case 802:
                return this.queryCommand802();
            case 807:
                return this.getLocalState();
            case 815:
                return this.buildSuccessJson();
            case 818:
                this.setLoadingVisible(false);
                break;
            case 819:
                {
                    TaskExecutor.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            Lencryption.loadLibs();
                        }
                    });
                    KtvPreloader.preload();
                    Bundle bundle = new Bundle();
                    bundle.putInt("page_source", 1);
                    FragmentStartHelper.startWithBundle(this.activity, bundle);
                    break;
                }
            case 820:
                return String.valueOf(KGHttpVariables.getInstance().getNetType());
            case 824:
                this.refreshVipMusicInfo();
                break;
            case 831:
                this.initQuickLogin();
                break;
            case 832:
                this.releaseQuickLogin();
                break;
            case 833:
            case 1070:
                try {
                    jsonResult = new JSONObject().put("isSupport", 1).toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return jsonResult;
            case 863:
                {
                    EventBus.getDefault().post(new InterceptBackPressEvent());
                    DelegateFragment currentFragment = this.fragment;
                    if (currentFragment != null && currentFragment instanceof KGFelxoWebFragment) {
                        ((KGFelxoWebFragment) currentFragment).setNeedInterceptBackPress(true);
                    }
                    break;
                }
            case 871:
                this.initSongCollectCallback();
                break;
            case 873:
                this.handleEmptyAction();
                break;
            case 1030:
                this.initDownloadCallback();
            case 881:
                return "";
            case 885:
                this.initThirdInfoUtil();
                break;
            case 900:
                try {
                    jsonResult = new JSONObject().put("status", 1).toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return jsonResult;
            case 908:
                this.handleEmptyHook();
                break;
            case 910:
                return "";
            case 925:
                this.ignoreCallback("");
                break;
            case 927:
                return "" + StateStore.with(this.context).read(null);
            case 935:
                return this.queryCommand935(ConfigCenter.getInstance().getInt(CommonConfigKeys.WEB_FEATURE_LEVEL, 1));
            case 1001:
                return this.getSearchHistory();
            case 1010:
                return this.queryCommand1010();
            case 1014:
                {
                    DelegateFragment currentFragment = this.fragment;
                    if (currentFragment instanceof KGFelxoWebFragment) {
                        ((KGFelxoWebFragment) currentFragment).changeLoadingState(false, false);
                    }
                    break;
                }
            case 1016:
                CloudSyncManager.startSync(null);
                break;
            case 1027:
                return "";
            case 1045:
                MusicalNoteTaskRegistrar.getInstance().register();
                break;
            case 1046:
                return this.getLoginStatus();
            case 1048:
                return this.getLayoutConfig();
            case 1055:
                this.finishLastFragment();
                break;
            case 1066:
                return this.buildSkinJson();
            case 1331:
                DebugLog.logDebug("test_ztc_task", "call 1331");
                EventBus.getDefault().post(new ZtcTaskRegisterEvent());
                break;
            default:
                this.onUnhandledCommand(cmd, this.fragment.getSourcePath());
                break;
        }
        return "";
    }

    public KugouTingWebLogicOld(int requestCode, String url, Activity activity, IKugouBaseWebCallback callback, DelegateFragment fragment) {
        super(callback);
        this.webUrl = url;
        this.activity = activity;
        this.requestCode = requestCode;
        this.fragment = fragment;
        Context appContext = this.context = fragment.getApplicationContext();
        this.webEvent = new WebEventAdapter(appContext);
        this.backCallback = new BackClickHandler(this.webCallback, this.fragment);
        this.initSwordSupport();
        WebviewDownloadManager.getInstance().addWebViewCallBack(this.webViewCallback);
        WebBridgeManager.HandlerConfig config = new WebBridgeManager.HandlerConfig();
        config.webLogic = this.backCallback;
        config.paramMap = this.countMap;
        config.webEvent = this.webEvent;
        this.bridgeHandler = new MeetByAccidentLogic(this.fragment, this.webCallback);
        config.callWebLogic = new WebBridgeManager.ICallWebLogic() {
            @Override
            public void setBackClickCallback(TitleDelegate.OnBackClickCallback callback) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(callback, this, 68285686056458L).isSupported) {
                    return;
                }
                KugouTingWebLogicOld.this.setBackClickCallback(callback);
            }

            @Override
            public void callJs(String script) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(script, this, 68320045795338L).isSupported) {
                    return;
                }
                KugouTingWebLogicOld.relayCallJs(KugouTingWebLogicOld.this, script);
            }

            @Override
            public boolean canGoBack() {
                if (SwordSwitches.switches1 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 68302865925646L);
                    if (proxyResult.isSupported) {
                        return (Boolean) proxyResult.result;
                    }
                }
                return KugouTingWebLogicOld.relayCanGoBack(KugouTingWebLogicOld.this);
            }

            @Override
            public String readParam(String type) {
                if (SwordSwitches.switches1 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy1Arg(type, this, 68315750828041L);
                    if (proxyResult.isSupported) {
                        return (String) proxyResult.result;
                    }
                }
                return KugouTingWebLogicOld.this.checkStatusByType(type);
            }

            @Override
            public void showToast(String message) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(message, this, 68298570958349L).isSupported) {
                    return;
                }
                KugouTingWebLogicOld.relayToast(KugouTingWebLogicOld.this, message);
            }

            @Override
            public void openPage(String pageUrl) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(pageUrl, this, 68281391089161L).isSupported) {
                    return;
                }
                KugouTingWebLogicOld.relayOpenPage(KugouTingWebLogicOld.this, pageUrl);
            }

            @Override
            public StatusBarTintHelper getWebView() {
                if (SwordSwitches.switches1 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 68294275991052L);
                    if (proxyResult.isSupported) {
                        return (StatusBarTintHelper) proxyResult.result;
                    }
                }
                return KugouTingWebLogicOld.relayWebView(KugouTingWebLogicOld.this);
            }

            @Override
            public boolean isDestroyed() {
                if (SwordSwitches.switches1 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 68289981023755L);
                    if (proxyResult.isSupported) {
                        return (Boolean) proxyResult.result;
                    }
                }
                return KugouTingWebLogicOld.this.enabled;
            }

            @Override
            public void setTitle(String title) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(title, this, 68277096121864L).isSupported) {
                    return;
                }
                KugouTingWebLogicOld.relaySetTitle(KugouTingWebLogicOld.this, title);
            }

            @Override
            public void setResult(String result) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(result, this, 68307160892943L).isSupported) {
                    return;
                }
                KugouTingWebLogicOld.this.handlePay(result);
            }
        };
        this.bridgeManager = new WebBridgeManager(requestCode, url, this.webCallback, this.fragment, config);
    }

    static void relayFriendStatus(KugouTingWebLogicOld old, EntryBucket bucket) {
        old.notifyFriendStatus(bucket);
    }

    public static String buildCouponCallbackJs(String callbackName, List<MyCoupon.CouponInfo> couponList) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(callbackName, couponList, null, 69483981949961L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        JSONArray couponArray = new JSONArray();
        if (couponList != null) {
            try {
                if (!couponList.isEmpty()) {
                    for (MyCoupon.CouponInfo info : couponList) {
                        JSONObject couponJson = new JSONObject();
                        couponJson.put("add_time", info.getAddTime());
                        couponJson.put("coupon_id", info.getCouponID());
                        couponJson.put("coupon_type", info.getCouponType());
                        couponJson.put("expire_time", info.getExpireTime());
                        couponArray.put(couponJson);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Object[] formatArgs = {callbackName, UrlUtils.encodeUrl(couponArray.toString())};
        String script = String.format(Locale.CHINESE, "javascript:%s(%s)", formatArgs);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("KugouTingWebLogic", "create1043CallbackJs:" + script);
        }
        return script;
    }

    private void probeSwordSupport() {
        if (SwordSwitches.switches1 != null) {
            boolean isSupported = SwordProxy.proxy0Arg(this, 70806831896589L).isSupported;
        }
    }

    private void openLink(String params) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(params, this, 69960723326984L).isSupported) {
            return;
        }
        try {
            String linkUrl = new JSONObject(params).optString("linkUrl");
            SystemUtils.openBrowser(this.context, linkUrl);
        } catch (JSONException e) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.reportException(e);
            }
        }
    }

    private void handleSwipeSlideBack(String params) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(params, this, 69771744762892L).isSupported) {
            return;
        }
        try {
            final int swipeType = new JSONObject(params).optInt("type", -1);
            IKugouBaseWebCallback callback = this.webCallback;
            if (callback instanceof IKugouTingWebCallback) {
                final IKugouTingWebCallback tingCallback = (IKugouTingWebCallback) callback;
                this.fragment.runOnUITread(new Runnable() {
                    @Override
                    public void run() {
                        tingCallback.onSwipeSlideBack(swipeType);
                    }
                });
            }
        } catch (JSONException e) {
            DebugLog.reportException(e);
        }
    }

    static void relayEmptyFriendStatus(KugouTingWebLogicOld old) {
        old.sendEmptyFriendStatus();
    }

    private void createShortcut(String params) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(params, this, 70046622673932L).isSupported) {
            return;
        }
        try {
            JSONObject paramsJson = new JSONObject(params);
            paramsJson.optString("iconTargetH5PageUrl");
            paramsJson.optString("iconName");
            String iconUrl = paramsJson.optString("iconImgSrc");
            Glide.with(this.fragment).load(iconUrl).asBitmap().listener(new RequestListener<String, Bitmap>() {
                @Override
                public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                    if (SwordSwitches.switches1 != null) {
                        SwordProxyResult proxyResult = SwordProxy.proxy4Arg(e, model, target, isFirstResource, this, 69148974495755L);
                        if (proxyResult.isSupported) {
                            return (Boolean) proxyResult.result;
                        }
                    }
                    AbsBaseFragment currentFragment = KugouTingWebLogicOld.this.fragment;
                    currentFragment.showToast(currentFragment.getContext().getString(com.zaltatro.common.R.string.h5_area_shortcut_fail));
                    return true;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    if (SwordSwitches.switches1 != null) {
                        SwordProxyResult proxyResult = SwordProxy.proxy5Arg(resource, model, target, isFromMemoryCache, isFirstResource, this,
                                69153269463052L);
                        if (proxyResult.isSupported) {
                            return (Boolean) proxyResult.result;
                        }
                    }
                    return true;
                }
            }).into(Integer.MIN_VALUE, Integer.MIN_VALUE);
        } catch (JSONException e) {
            DebugLog.reportException(e);
        }
    }

    private void sendPhoneNumberCallback(String phone, int operator) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(phone, operator, this, 69595651101195L).isSupported) {
            return;
        }
        JSONObject result = new JSONObject();
        try {
            result.put("phone", phone);
            result.put("comm_oper", operator);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.webCallback.loadUrl("javascript:KgWebMobileCall.commGetPhoneNumberCallback(" + result.toString() + ")");
    }

    private void initSwordSupport() {
        if (SwordSwitches.switches1 != null) {
            boolean isSupported = SwordProxy.proxy0Arg(this, 69879118946829L).isSupported;
        }
    }
}
