package com.zaltatro.android.app.flexowebview;

import ksevent.KsStatusEvent;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.flexowebview.download.WebviewDownloadManager;
import com.zaltatro.android.app.flexowebview.jsbridge.WebBridgeManager;
import com.zaltatro.android.app.flexowebview.upload.CustomMultiPartEntity;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.common.delegate.TitleDelegate;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.event.IKGFlexoWebEvent;
import com.zaltatro.common.event.IKGFlexoWebScreenShotEvent;
import com.zaltatro.common.player.manager.PlayStateListenerAdapter;
import com.zaltatro.common.segue.WebSegueListener;
import com.zaltatro.common.useraccount.IEvleNiaBindAccUtil;
import com.zaltatro.common.useraccount.IEvleNiaForGetThirdInfoUtil;
import com.zaltatro.common.useraccount.IEvleNiaForSSABindUtil;
import com.zaltatro.common.useraccount.IEvleNiaVerifyLoginAccUtil;
import com.zaltatro.common.useraccount.IMobileQuickClickManager;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.TaskRunner;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.utils.UserSettings;
import com.zaltatro.common.web.BaseWebLogic;
import com.zaltatro.common.web.IKugouWebLogicCallbackEx;
import com.zaltatro.framework.service.valsanix.OnValsaNixListener;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.user.CommonEnvManager;
import bridge.JsBridgeHandler;
import app.broadcast.BroadcastUtils;
import de.greenrobot.event.EventBus;
import errorcode.ErrorCodeMapper;
import java.util.HashMap;
import java.util.Stack;

import org.json.JSONException;
import org.json.JSONObject;

import paytrace.PayTraceReporter;
import webpage.WebPageController;
import webpage.WebPageLoader;

@Deprecated
public class KugouTingWebLogicOld extends BaseWebLogic implements CustomMultiPartEntity.ProgressListener,
        IKugouWebLogicCallbackEx, WebSegueListener {
    private static final String logTag;
    private static Stack<String> stringStack;
    public static String mvCachePathKey;
    public static String mvPlayTimeKey;
    private boolean hasPendingShare;
    private TitleDelegate.OnBackClickCallback backCallback;
    private WebPageController pageController;
    private WebPageLoader pageLoader;
    private WebLogicHelper webLogicHelper;
    private Dialog dialog;
    private int displayMode;
    private boolean isHeader;
    int pageFlag;
    IMobileQuickClickManager quickClickManager;
    private BroadcastReceiver broadcastReceiver;
    private IEvleNiaVerifyLoginAccUtil verifyLoginUtil;
    private IEvleNiaBindAccUtil bindAccUtil;
    private IEvleNiaForSSABindUtil ssaBindUtil;
    private IEvleNiaForGetThirdInfoUtil thirdInfoUtil;
    private OnValsaNixListener recordListener;
    private PlayStateListenerAdapter playStateListener;
    private String jsCallbackName;
    private String lastPayType;
    private String lastCallbackName;
    private IKGFlexoWebScreenShotEvent screenShotEvent;
    private String cachedUrl;
    private MediaMetadataRetriever metadataRetriever;
    private String currentUrl;
    private long startTime;
    private int errorCount;
    private boolean playedMusic;
    private boolean cardFlag;
    private boolean isPaused;
    private boolean isLoadingPage;
    private boolean isDownloading;
    private boolean needGoBack;
    private boolean autoPay;
    private boolean closed;
    public int currentIndex = -1;
    public boolean enabled = false;
    protected boolean backEnabled2 = false;
    private boolean backEnabled = false;
    protected int errorCode = -3;
    private String lastUrl = "";
    private boolean fromSearchBanner = false;
    private boolean downloadFlag = false;
    private TitleDelegate.OnBackClickCallback backClickCallback = new TitleDelegate.OnBackClickCallback() {
        @Override
        public void onBackClick(View view) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(view, this, 71567041119246L).isSupported) {
                return;
            }
            Stack<String> stack = KugouTingWebLogicOld.getStringStack();
            if (stack != null && stack.size() > 0) {
                String pop = stack.pop();
                KugouTingWebLogicOld.this.webCallback.loadUrl(pop);
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfo("navlog \u5206\u7c7b\u8bfb\u53d6\u7f51\u5740\uff1a" + pop);
                }
            } else {
                Activity activity = KugouTingWebLogicOld.this.fragment.getActivity();
                if (activity instanceof MediaActivity) {
                    KugouTingWebLogicOld.this.fragment.finish();
                } else {
                    activity.finish();
                }
            }
        }
    };
    private WebviewDownloadManager.WebViewCallBack webViewCallback = new WebviewDownloadManager.WebViewCallBack() {
        @Override
        public void loadUrl(String url) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(url, this, 79873507993612L).isSupported) {
                return;
            }
            if (KugouTingWebLogicOld.this.webCallback != null) {
                KugouTingWebLogicOld.this.webCallback.loadUrl(url);
            }
        }
    };
    boolean flag1 = false;
    boolean ksFlag = false;
    private HashMap<Integer, Integer> countMap = new HashMap<>();
    private String lastPayResult = "";
    private boolean downloadFlag1 = false;
    /**
     * 登录、播放、支付、人脸识别等广播回调，结果通知H5
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (SwordSwitches.switches1 != null
                    && SwordProxy.proxy2Arg(context, intent, this, 81350976765452L).isSupported) {
                return;
            }
            String action = intent.getAction();
            if ("com.zaltatro.android.user_login_success".equals(action)) {
                String userStatus = KugouTingWebLogicOld.this.getUserStatusJson(1);
                String verifyToken = intent.getStringExtra("key_real_name_verity_token");
                KugouTingWebLogicOld.this.webCallback.loadUrl("javascript:KgWebMobileCall.userStatus(" + userStatus + ")");
                KugouTingWebLogicOld.this.webCallback.loadUrl("javascript:KgWebMobileCall.loginHandlerStatus(1,"
                        + verifyToken + ")");
                if (KugouTingWebLogicOld.this.shouldRefreshOnLogin()) {
                    KugouTingWebLogicOld.this.refreshOnLogin(true);
                }
            } else if ("com.zaltatro.android.login_faild".equals(action)) {
                String verifyToken = intent.getStringExtra("key_real_name_verity_token");
                int verifyNum = intent.getIntExtra("key_real_name_verity_num", 0);
                KugouTingWebLogicOld.this.webCallback.loadUrl("javascript:KgWebMobileCall.loginHandlerStatus(0,"
                        + verifyToken + ")");
                if (verifyNum >= 10) {
                    KugouTingWebLogicOld.handleLoginFailLimit(KugouTingWebLogicOld.this);
                    ToastUtil.show(KugouTingWebLogicOld.getContext(KugouTingWebLogicOld.this),
                            "\u8bf7\u6c42\u6b21\u6570\u8fc7\u591a\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
                    BroadcastUtils.sendBroadcast(new KGIntent("real_name_verify_cancel"));
                }
            } else if ("com.zaltatro.android.user_logout".equals(action)) {
                String userStatus = KugouTingWebLogicOld.this.getUserStatusJson(0);
                KugouTingWebLogicOld.this.webCallback.loadUrl("javascript:KgWebMobileCall.userStatus(" + userStatus + ")");
            } else if ("com.zaltatro.android.net_mode_changed_action".equals(action)) {
                KugouTingWebLogicOld.this.webCallback.getNetStatusByWeb();
            } else if ("com.zaltatro.android.user_register_success".equals(action)) {
                String userStatus = KugouTingWebLogicOld.this.getUserStatusJson(1);
                KugouTingWebLogicOld.this.webCallback.loadUrl("javascript:KgWebMobileCall.userStatus(" + userStatus + ")");
            } else if ("com.zaltatro.android.music.playstatechanged".equals(action)) {
                TaskRunner.post(new Runnable() {
                    @Override
                    public void run() {
                        String playStatus = KugouTingWebLogicOld.getPlayStatusJson(KugouTingWebLogicOld.this);
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.log("playlog", "javascript:KgWebMobileCall.playStatus(" + playStatus + ")");
                        }
                        KugouTingWebLogicOld.this.webCallback.loadUrl("javascript:KgWebMobileCall.playStatus("
                                + playStatus + ")");
                    }
                });
            } else {
                boolean isWxPayResult = "com.zaltatro.android.action.wxpay.result".equals(action);
                String jsonStr = null;
                if (isWxPayResult) {
                    int resultCode = intent.getIntExtra("resultCode", 1);
                    String prepayId = intent.getStringExtra("prepayId");
                    if (TextUtils.isEmpty(prepayId)
                            || TextUtils.isEmpty(KugouTingWebLogicOld.getPrepayId(KugouTingWebLogicOld.this))) {
                        return;
                    }
                    if (!prepayId.equals(KugouTingWebLogicOld.getPrepayId(KugouTingWebLogicOld.this))) {
                        return;
                    }
                    Log.e("paylog", resultCode + " " + prepayId);
                    if (resultCode == 0) {
                        PayTraceReporter reporter = PayTraceReporter.INSTANCE;
                        long elapsed = reporter.getElapsedTime();
                        if (elapsed > 0L) {
                            reporter.createSpan("wxPaySpan", "WXPayEntryActivity",
                                    KugouTingWebLogicOld.getPrepayId(KugouTingWebLogicOld.this),
                                    "", "payByWeixin").setValue("" + elapsed).report();
                        }
                        KugouTingWebLogicOld.this.reportPayStatus("1", "0");
                    } else if (resultCode == -2) {
                        KugouTingWebLogicOld.this.reportPayStatus("2", "100010");
                    } else {
                        if (resultCode != -7) {
                            if (resultCode == -1) {
                                KugouTingWebLogicOld.this.showPayError(null);
                            } else if (resultCode == -5) {
                                KugouTingWebLogicOld.this.showPayError("\u8bf7\u5347\u7ea7\u5fae\u4fe1\u540e\u4f7f\u7528");
                            } else if (resultCode == -4) {
                                KugouTingWebLogicOld.this.showPayError("\u8bf7\u5b89\u88c5\u5fae\u4fe1\u540e\u4f7f\u7528");
                            } else if (resultCode == -3) {
                                KugouTingWebLogicOld.this.showPayError("\u542f\u52a8\u5fae\u4fe1\u5ba2\u6237\u7aef\u5931\u8d25");
                            }
                        } else {
                            KugouTingWebLogicOld.this.showPayError("\u542f\u52a8\u5fae\u4fe1\u5ba2\u6237\u7aef\u5931\u8d25");
                        }
                        if (resultCode != -6) {
                            KugouTingWebLogicOld.this.reportPayStatus("0", ErrorCodeMapper.map(resultCode));
                        }
                    }
                } else if ("com.zaltatro.android.music.metachanged".equals(action)) {
                    if (KugouTingWebLogicOld.isMusicPlayed(KugouTingWebLogicOld.this)) {
                        KugouTingWebLogicOld.setMusicPlayed(KugouTingWebLogicOld.this, false);
                        KugouTingWebLogicOld.onPendingMetaChanged(KugouTingWebLogicOld.this);
                    }
                } else if ("com.zaltatro.android.music.playerror".equals(action)) {
                    KugouTingWebLogicOld.setMusicPlayed(KugouTingWebLogicOld.this, false);
                } else if ("com.zaltatro.android.action.ksmodule.status".equals(action)) {
                    int status = intent.getIntExtra("KS_STATUS", -1);
                    int type = intent.getIntExtra("KS_TYPE", -1);
                    int errCode = intent.getIntExtra("KS_ERR_CODE", -1);
                    String errMsg = intent.getStringExtra("KS_ERR_MSG");
                    String data = intent.getStringExtra("KS_DATA");
                    String token = intent.getStringExtra("KS_TOKEN");
                    if (type == 0) {
                        jsonStr = KugouTingWebLogicOld.buildFaceStatusJson(KugouTingWebLogicOld.this, status);
                        KugouTingWebLogicOld.this.webCallback.loadUrl("javascript:KgWebMobileCall.faceIdentificationStatus("
                                + jsonStr + ")");
                        UserSettings.getInstance(KugouTingWebLogicOld.getContext(KugouTingWebLogicOld.this))
                                .saveFaceStatus(String.valueOf(CommonEnvManager.getUserId()), status);
                    } else if (type == 1) {
                        jsonStr = KugouTingWebLogicOld.buildFaceStatusJson(KugouTingWebLogicOld.this, status);
                        KugouTingWebLogicOld.this.webCallback.loadUrl("javascript:KgWebMobileCall.meetFaceIdentificationStatus("
                                + jsonStr + ")");
                    } else if (type == 101) {
                        jsonStr = KugouTingWebLogicOld.buildMegviiFaceJson(KugouTingWebLogicOld.this, status, errCode,
                                errMsg, data, token);
                        KugouTingWebLogicOld.this.webCallback.loadUrl("javascript:KgWebMobileCall.megviiFaceCallback("
                                + jsonStr + ")");
                    }
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.log(KugouTingWebLogicOld.getLogTag(), "jsonStr=" + jsonStr);
                    }
                    EventBus.getDefault().post(new KsStatusEvent(status));
                } else if ("com.zaltatro.android.action.wx_card_callback_status".equals(action)) {
                    int cardStatus = intent.getIntExtra("wx_card_status", 0);
                    JSONObject object = new JSONObject();
                    try {
                        object.put("status", cardStatus);
                    } catch (JSONException e) {
                        DebugLog.logException(e);
                    }
                    KugouTingWebLogicOld.this.webCallback.loadUrl("javascript:KgWebMobileCall.addCardToWXCardPackageStatus("
                            + object.toString() + ")");
                } else if ("action_miniapp_imageupload".equals(action)) {
                    String data = intent.getStringExtra("data");
                    if (KugouTingWebLogicOld.this.webCallback != null) {
                        KugouTingWebLogicOld.this.webCallback.loadUrl(data);
                    }
                }
            }
        }
    };
    public String webUrl;
    private Activity activity;
    private int requestCode;
    public DelegateFragment fragment;
    private Context context;
    private IKGFlexoWebEvent webEvent;
    private BackClickHandler backHandler;
    private JsBridgeHandler bridgeHandler;
    public final WebBridgeManager bridgeManager;

    static {
        logTag = "KugouTingWebLogicOld";
        mvCachePathKey = "mv_cache_path";
        mvPlayTimeKey = "mv_play_time";
    }
}
