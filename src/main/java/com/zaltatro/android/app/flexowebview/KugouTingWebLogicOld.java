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
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.utils.UserSettings;
import com.zaltatro.common.web.BaseWebLogic;
import com.zaltatro.common.web.IKugouWebLogicCallbackEx;
import com.zaltatro.framework.service.valsanix.OnValsaNixListener;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.user.CommonEnvManager;
import com.zaltatro.android.app.flexowebview.jsbridge.JsBridgeHandler;
import app.broadcast.BroadcastUtils;
import de.greenrobot.event.EventBus;
import errorcode.ErrorCodeMapper;
import java.util.HashMap;
import java.util.Stack;

import org.json.JSONException;
import org.json.JSONObject;

import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.webkit.WebSettings;
import android.webkit.WebView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.account.CmdUrlFilter;
import com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.musicalnote.MusicalNoteBridgeHandler;
import com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.pagejump.BusinessJumpBridgeHandler;
import com.zaltatro.android.app.miniapp.main.stack.MiniAppImageUploadActivity;
import com.zaltatro.android.app.setting.ParentalPatternStateActivity;
import com.zaltatro.android.common.activity.AbsBaseFragment;
import com.zaltatro.android.musicalnote.MusicalNoteTaskMonitorManager;
import com.zaltatro.android.scan.activity.ScanTypeFragment;
import com.zaltatro.android.skin.entity.ThemeItem;
import com.zaltatro.android.skin.widget.SkinPreviewWebDelegate;
import app.singer2.VipH5Helper;
import com.zaltatro.common.base.AbsFrameworkActivity;
import com.zaltatro.framework.tasksys.TaskSysManager;
import com.zaltatro.common.datacollect.view.web.DataCollectWebView;
import com.zaltatro.common.datacollect.view.web.DataCollectWebViewClient;
import com.zaltatro.common.share.ShareWeiBoMultiContent;
import app.util4.BackgroundExecutor;
import com.zaltatro.common.utils.statusbar.StatusBarUtil;
import com.zaltatro.common.youngmode.YoungModeManager;
import com.zaltatro.framework.setting.operator.SettingPrefs;
import com.zaltatro.framework.share.common.ShareUtils;
import com.zaltatro.framework.tasksys.CouponTaskWebUtil;
import com.tencent.qqmusic.sword.SwordProxyResult;
import app.payload.IntHolder;
import app.brividor.MeetByAccidentLogic;
import app.musicalnote.MusicalNoteTaskInfoManager;
import org.json.JSONArray;
import app.share.ui2.ShareCallbackAdapter;
import app.share.apm.ShareApmReporter;
import app.share.apm.ApmParams;
import app.so.X86SoChecker;
import app.skin.SkinThemeManager;
import app.musicalnote.monitor.MusicalNoteMonitorUtils;
import webentity.WebRequest;
import com.zaltatro.android.evvivo.event.WebStatusEvent;
import app.music.favorite.MusicFavHelper;
import android.graphics.Bitmap;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.account.AccountBridgeHandler;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.network.KGHttpVariables;
import com.zaltatro.common.player.kugouplayer.Lencryption;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.common.utils.UrlUtils;
import com.zaltatro.common.web.IKugouBaseWebCallback;
import com.zaltatro.framework.mymusic.cloudtool.CloudSyncManager;
import com.zaltatro.framework.tasksys.entity.MyCoupon;
import com.zaltatro.ktv.android.common.util.FragmentStartHelper;
import carrier.EntryBucket;
import app.download.event.WebEventAdapter;
import java.util.List;
import java.util.Locale;
import app.ktv.home.StartupCacheTasks;
import app.musicalnote.MusicalNoteTaskRegistrar;
import loadinfo.LoadInfoSampler;
import webevents.InterceptBackPressEvent;
import app.payload.ZtcTaskRegisterEvent;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.util.LongSparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import app.music.favorite.CloudMusicReceiver;
import app.music.favorite.LocalAudioReceiver;
import app.account3.Base64Codec;
import skincolor.SkinColorKey;
import app.device.WebBridgeHelper;
import app.alarm.store.AdConfig;
import app.stats.EasyTraceReporter;
import statistics.FollowTraceTask;
import com.zaltatro.android.app.flexowebview.WebViewMenuFactory.MenuClickHandler;
import com.zaltatro.android.app.flexowebview.WebViewMenuFactory.MenuItemData;
import com.zaltatro.android.app.flexowebview.WebViewMenuFactory.OnMenuClickListener;
import com.zaltatro.android.app.miniapp.utils.MiniAppLinkHandler;
import com.zaltatro.android.common.utils.KGSystemUtil;
import com.zaltatro.android.useraccount.vippage.VipFelxoWebFragment;
import com.zaltatro.common.msgcenter.MsgStore;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.userCenter.FollowResult;
import com.zaltatro.common.userCenter.protocol.FollowProtocol;
import com.zaltatro.common.utils.BitmapUtil;
import com.zaltatro.common.utils.Md5Hasher;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import android.os.RemoteException;
import android.widget.ImageView;
import com.zaltatro.android.app.eq.EqManager;
import com.zaltatro.android.common.entity.KGFileForUI;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.PathFile;
import java.io.File;
import java.net.URLDecoder;
import java.util.Iterator;
import org.apache.http.entity.mime.content.FileBody;
import searchhistory.SearchHistoryManager;
import com.zaltatro.android.priribex.PriribexNavigator;
import com.zaltatro.android.useraccount.ModifyUserInfoActivity;
import com.zaltatro.common.permission.KGCommonRational;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.useraccount.AccountUtils;
import com.zaltatro.common.useraccount.EvleNiaBindAccFactory;
import com.zaltatro.common.useraccount.KGEvleNiaListener;
import com.zaltatro.common.useraccount.LoginNavigator;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.framework.lyric.protocol.AICandidates;
import app.realtime.ConfigManager2;
import app.account3.AesCipher;
import ktv.vip.KtvVipInfoHelper;
import app.payload.TextIntHolder;
import app.radio.playback.PlaybackFacade;
import nightmode.NightModeUtils;
import resids.PermissionStrings;
import android.graphics.Color;
import app.context2.AppState;
import app.device.CustomHeaderParser;
import app.device.MobileCallAuth;
import app.feedback.FeedbackUtil;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.useraccount.EvleNiaVerifyLoginAccFactory;
import com.zaltatro.common.utils.SecureSignShareUtils;
import com.zaltatro.page.core.KGFrameworkFragment;
import holder.Label;
import java.lang.ref.WeakReference;
import java.util.Hashtable;
import skin.custom.SkinManager;
import android.os.BaseBundle;
import com.zaltatro.android.setting.activity.ClearCachedFileActivity;
import com.zaltatro.android.useraccount.utils.VipRedPackUtil;
import com.zaltatro.common.useraccount.AccountBindHelper;
import com.zaltatro.common.useraccount.IMobileQuickLoginListener;
import com.zaltatro.common.useraccount.QuickClickManagerFactory;
import com.zaltatro.common.useraccount.entity.LoginExtraEntity;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.framework.database.PlaylistSongDao;
import com.zaltatro.framework.statistics.easytrace.Function2Part1;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import app.payload.NameHolder;
import app.network5.ForbiddenTipsHelper;
import account.OperatorInfo2;
import app.payload.TextBundleHolder;
import app.mediapath.MediaPaths;
import app.mv.MvPlaylistHelper;
import app.realtime.ConfigManager2;
import app.vipinfo.UserInfoGetUtils;
import com.zaltatro.android.app.NavigationUtils;
import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.app.userfeedback.FeedBackFragment;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.common.entity.MV;
import com.zaltatro.android.common.utils.DownloadStateChecker;
import com.zaltatro.android.common.utils.SongTitleParser;
import com.zaltatro.android.share.WxMiniProgramStat;
import com.zaltatro.common.userCenter.UserInfo2;
import com.zaltatro.common.userCenter.protocol.FollowListProtocol;
import com.zaltatro.common.utils.DateUtils2;
import com.zaltatro.common.utils.ImageUtil;
import com.zaltatro.framework.database.RecentPlayDao;
import com.zaltatro.framework.database.SingerShareDao;
import com.zaltatro.framework.scan.ScanStatusUpdater;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.share.entity.ShareSong;
import com.zaltatro.framework.tasksys.CouponManager;
import com.zaltatro.framework.tasksys.CouponSysAcacheUtil;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import solrafen.SolraFenManager;
import cyrolix.ShareTemplate;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import recharge.RechargeDialog;
import app.plugin2.RouterManager;
import app.so.X86SoChecker;
import lyricai.LyricAiSwitch;
import resids.StringRes2;
import androidx.fragment.app.FragmentActivity;
import com.zaltatro.android.msgcenter.MessageSystemFragment;
import com.zaltatro.android.useraccount.H5FragentStack.IIgnoreCloseEvent;
import com.zaltatro.common.permission.Action;
import com.zaltatro.common.permission.PermissionHandler;
import com.zaltatro.common.useraccount.EvleNiaSSABindFactory;
import com.zaltatro.common.useraccount.EvleNiaThirdInfoUtilFactory;
import com.zaltatro.common.useraccount.UpdateCompleteEvent;
import com.zaltatro.common.utils.AppInfoHelper;
import com.zaltatro.common.utils.CollectionUtils;
import com.zaltatro.common.utils.TakingUserImageUtil;
import com.zaltatro.fanxing.event.FxBindMobileSuccessEvent;
import com.zaltatro.framework.lyric.protocol.LyricAIResponse;
import com.zaltatro.framework.lyric.protocol.LyricAiProtocol;
import android.net.Uri;
import android.os.Environment;
import com.zaltatro.android.app.userfeedback.history.FeedbackListFragment;
import com.zaltatro.android.qrcodescan.QRCodeScanFragment;
import com.zaltatro.android.setting.activity.privacy.OtherPrivacySettingFragment;
import com.zaltatro.android.useraccount.vippage.VipCacheData;
import com.zaltatro.common.R;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.utils.EncodeUtils;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.framework.valrenix.feeconfig.FeeConfigKey;
import com.zaltatro.framework.valrenix.feeconfig.FeeConfigManager;
import com.zaltatro.framework.service.util.WebShakeUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys;
import com.zaltatro.jalderel.android.KGJalderelRenderActivity;
import com.lordaren.jalderel.common.knative.data.JalderelRouterInfo;
import app.redpacket.scan.RedRecognizeUtils;
import refresh.RefreshEvent;
import events.CloseStudentAuthEvent;
import vip.VipOperationResult;
import android.content.ClipData;
import android.content.ClipboardManager;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.common.valrenix.mediastore.entity.HashOffset;
import com.zaltatro.common.player.manager.PlayMode;
import com.zaltatro.common.utils.PreferenceUtils;
import com.zaltatro.framework.valrenix.utils.MusicPkgFeeUtilsV3;
import com.zaltatro.common.utils.PassRecommendArgsUtil;
import app.braleren.ObleVelBarText;
import drabenor.DrabeNorDispatcher;
import app.picker.ChooserItem;
import app.picker.PickerFactory;
import app.zenvizo.PlayQueueCache;
import resids.StringRes;
import track.FileNameInfo;
import com.zaltatro.android.download.stat.DownloadTraceModel;
import com.zaltatro.common.business.unicom.ProxyPrefs;
import com.zaltatro.common.business.unicom.UnicomProxyManager;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.filemanager.KGDownloadJob;
import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.userCenter.protocol.UserFollowHelper;
import com.zaltatro.framework.mymusic.cloudtool.CloudPlaylistManager;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import com.zaltatro.framework.statistics.easytrace.task.MusicActionTask;
import com.zaltatro.framework.statistics.kpi.FunnelStatisticsListenPartUtil;
import carrier.SubscriptionInfo;
import app.download.manager.FileManagerFacade;
import app.trace2.DownloadTraceParams;
import app.download6.FileHolderType;
import java.util.Collections;
import carrier.proxy.SimProxyManager;
import app.storage2.CachePaths;
import app.storage2.SdcardUtils;
import app.unicom3.UnicomProxyInfo;
import android.os.Looper;
import android.os.Message;
import androidx.annotation.NonNull;
import app.singer2.VipPayHelper;
import app.dialogs2.ConfirmDialogs;
import app.playback2.PayBiReporter;
import app.trace2.VipSettings;
import com.zaltatro.android.useraccount.vippage.FeeFunctionConfigUtils;
import com.zaltatro.android.useraccount.vippage.VipPromptDialog;
import com.zaltatro.common.alipay.MobileSecurePayerV2;
import com.zaltatro.fanxing.util.H5AlipayHelper;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.zaltatro.framework.unifydialog.DialogInfoBean;
import com.norratra.venus.wxapi.WXPayEntryActivity;
import android.provider.MediaStore;
import com.google.gson.Gson;
import com.zaltatro.common.business.chinamobile.ChinaMobileProxyUtils;
import com.zaltatro.common.business.jalmerex.JalmeRexProxyPrefs;
import java.io.FileNotFoundException;
import java.io.IOException;
import app.payload.TitleHolder;
import app.simInfo.ImsiInfo;
import carrier.proxy.ImsiInfoManager;
import carrier.proxy.SimUtils;
import app.network8.TrafficMonitor;
import galrelin.JalmeRexTrafficRecorder;
import android.content.IntentFilter;
import com.zaltatro.android.common.entity.SingerInfo;
import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.framework.valrenix.vip.VipPageCloseEvent;
import model3.ReservedType;
import com.zaltatro.android.app.msgchat.image.entity.ImageEntry;
import com.zaltatro.common.business.chiannet.util.ChianNetProxyPrefs;
import com.zaltatro.common.business.chinamobile.ChinaMobileProxyPrefs;
import com.zaltatro.common.userCenter.IdCountRecord;
import com.zaltatro.common.userCenter.UserRecordInfo;
import carrier.SimStatusInfo;
import app.chinamobile.ChinaMobileRequest;
import loadinfo.LoadInfoReporter;
import traffic.TrafficRecorder;
import songdata.EmptySongArrays;
import tracker.WebResumeTracker;
import app.singer2.WebRequestParams;
import java.io.ByteArrayOutputStream;
import com.zaltatro.common.dialog8.OnPopDialogClickListener;
import com.zaltatro.common.dialog8.OptionRow;
import com.zaltatro.common.filemanager.IDownloadListener;
import com.zaltatro.common.filemanager.entity.KGDownloadingInfo;
import com.zaltatro.framework.statistics.easytrace.task.SimpleTrackTask;
import com.zaltatro.ktv.android.main.help.WebUrlHelper;
import app.chinamobile.ChinaMobileEntity;
import app.dialog3.MessageDialog;
import app.download6.DownloadState;
import app.payload.BooleanHolder;
import carrier.UserNameHolder;
import net2.ChinaNetStatusResult;

@Deprecated
public class KugouTingWebLogicOld extends BaseWebLogic implements CustomMultiPartEntity.ProgressListener,
        IKugouWebLogicCallbackEx, WebSegueListener {
    private static final String logTag;
    private static Stack<String> stringStack;
    public static String mvCachePathKey;
    public static String mvPlayTimeKey;
    private boolean hasPendingShare;
    private BackClickHandler backCallback;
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

    // Accessors the inner tasks use for the shared frame retriever.
    static MediaMetadataRetriever getMetadataRetriever(KugouTingWebLogicOld logic) {
        return logic.metadataRetriever;
    }

    static void setMetadataRetriever(KugouTingWebLogicOld logic, MediaMetadataRetriever retriever) {
        logic.metadataRetriever = retriever;
    }

    static Context getAppContext(KugouTingWebLogicOld logic) {
        return logic.context;
    }

    static boolean isMusicPlayed(KugouTingWebLogicOld logic) {
        return logic.playedMusic;
    }

    static void setMusicPlayed(KugouTingWebLogicOld logic, boolean played) {
        logic.playedMusic = played;
    }

    static int getStatusBarMode(KugouTingWebLogicOld logic) {
        return logic.statusBarMode;
    }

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
                String userStatus = KugouTingWebLogicOld.this.buildLoginStatusJson(1);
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
                String userStatus = KugouTingWebLogicOld.this.buildLoginStatusJson(0);
                KugouTingWebLogicOld.this.webCallback.loadUrl("javascript:KgWebMobileCall.userStatus(" + userStatus + ")");
            } else if ("com.zaltatro.android.net_mode_changed_action".equals(action)) {
                KugouTingWebLogicOld.this.webCallback.getNetStatusByWeb();
            } else if ("com.zaltatro.android.user_register_success".equals(action)) {
                String userStatus = KugouTingWebLogicOld.this.buildLoginStatusJson(1);
                KugouTingWebLogicOld.this.webCallback.loadUrl("javascript:KgWebMobileCall.userStatus(" + userStatus + ")");
            } else if ("com.zaltatro.android.music.playstatechanged".equals(action)) {
                TaskExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        String playStatus = KugouTingWebLogicOld.this.getPlaybackStatusJson();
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
                        PayBiReporter reporter = PayBiReporter.instance;
                        long elapsed = reporter.getDurationSeconds();
                        if (elapsed > 0L) {
                            reporter.buildEvent("wxPaySpan", "WXPayEntryActivity",
                                    KugouTingWebLogicOld.getPrepayId(KugouTingWebLogicOld.this),
                                    "", "payByWeixin").setDuration("" + elapsed).report();
                        }
                        KugouTingWebLogicOld.this.reportPayStatus("1", "0");
                    } else if (resultCode == -2) {
                        KugouTingWebLogicOld.this.reportPayStatus("2", "100010");
                    } else {
                        if (resultCode != -7) {
                            if (resultCode == -1) {
                                KugouTingWebLogicOld.this.showPayFailDialog(null);
                            } else if (resultCode == -5) {
                                KugouTingWebLogicOld.this.showPayFailDialog("\u8bf7\u5347\u7ea7\u5fae\u4fe1\u540e\u4f7f\u7528");
                            } else if (resultCode == -4) {
                                KugouTingWebLogicOld.this.showPayFailDialog("\u8bf7\u5b89\u88c5\u5fae\u4fe1\u540e\u4f7f\u7528");
                            } else if (resultCode == -3) {
                                KugouTingWebLogicOld.this.showPayFailDialog("\u542f\u52a8\u5fae\u4fe1\u5ba2\u6237\u7aef\u5931\u8d25");
                            }
                        } else {
                            KugouTingWebLogicOld.this.showPayFailDialog("\u542f\u52a8\u5fae\u4fe1\u5ba2\u6237\u7aef\u5931\u8d25");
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
                        jsonStr = KugouTingWebLogicOld.accessIdentificationStatusJson(KugouTingWebLogicOld.this, status);
                        KugouTingWebLogicOld.this.webCallback.loadUrl("javascript:KgWebMobileCall.faceIdentificationStatus("
                                + jsonStr + ")");
                        UserSettings.getInstance(KugouTingWebLogicOld.getContext(KugouTingWebLogicOld.this))
                                .saveFaceStatus(String.valueOf(CommonEnvManager.getUserId()), status);
                    } else if (type == 1) {
                        jsonStr = KugouTingWebLogicOld.accessIdentificationStatusJson(KugouTingWebLogicOld.this, status);
                        KugouTingWebLogicOld.this.webCallback.loadUrl("javascript:KgWebMobileCall.meetFaceIdentificationStatus("
                                + jsonStr + ")");
                    } else if (type == 101) {
                        jsonStr = KugouTingWebLogicOld.accessFaceResultJson(KugouTingWebLogicOld.this, status, errCode,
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
    private MeetByAccidentLogic bridgeHandler;
    public final WebBridgeManager bridgeManager;

    static {
        logTag = "KugouTingWebLogicOld";
        mvCachePathKey = "mv_cache_path";
        mvPlayTimeKey = "mv_play_time";
    }

    // ---- merged from KugouTingWebLogicOld.2.java ----
    private int downloadCount;
    private boolean enabled2;
    private int statusBarMode;

    private boolean hasWebViewPaused = false;
    private boolean songLoading = false;
    private boolean exchangedSource;

    /**
     * Entry point for one page command. The order is fixed: the proxy hook, then the permission
     * filter, then the bridge manager, and only then the local switch.
     */
    @Override
    public String superCall(int code, String param) {
        if (SwordSwitches.switches1 != null) {

            // When the switch is set and the proxy reports the call as supported, its result
            // replaces this whole method. The permission filter, the bridge manager and every case
            // below are then skipped.
            SwordProxyResult res = SwordProxy.proxy2Arg(code, param, this, 69441032275983L);
            if (res.isSupported) {
                return (String) res.result;
            }
        }
        // Filtered commands never reach the bridge manager or any case. The page gets the literal
        // text "no permission" instead of a payload.
        if (CmdUrlFilter.isIllegal(param, code)) {
            return "no permission";
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logErrorPair("devlog", "KugouTingWebLogicOld-->superCall,cmd=" + code
                    + "tjson=" + param);
        }
        // The bridge manager is asked first. Only when its result is not valid does the switch
        // below run, so a code registered there shadows the matching case here.
        WebRequest params = new WebRequest(code, param, webUrl);
        String rs = bridgeManager.invoke(params);
        if (bridgeManager.isResultValid(rs)) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair("bridgelog", "mWebBridgeManager-->superCall,cmd="
                        + code + "tjson=" + param + " result " + rs);
            }
            return rs;
        }

        // The context is filled lazily from the fragment, so fragment must be non-null when
        // context is still unset. Case 1032 depends on this field.
        if (context == null) {
            context = fragment.getApplicationContext();
        }

        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("devlog", "cmd: " + code);
        }
        // Only case 901 overwrites this default. Everywhere else "" is returned directly.
        String values = "";
        switch (code) {
            case 102:
                bridgeManager.invoke(new WebRequest(102, param, webUrl));
                return "";
            case 103:
                // 147 runs its own handler and then answers with 148's result.
                bridgeManager.invoke(new WebRequest(103, null, webUrl));
                return "";
            case 107:
                openLogin(param);
                return "";
            case 108:
                // Both play paths call prepareCmd108 first, except for hosts that are not a
                // KGFelxoWebFragment. In the fragment branch, a failure with the web fragment's
                // context is retried once with the delegate fragment's context.
                if (FlexoWebUtils.isClickAllowed()) {
                    AbsBaseFragment current = fragment;
                    if (current instanceof KGFelxoWebFragment) {
                        prepareCmd108(param);
                        try {
                            KGFelxoWebFragment webFragment = (KGFelxoWebFragment) current;
                            // Returns the fixed token "AndroidCallback" instead of a payload.
                            // Unlike 225, it passes no page URL and uses the variant with
                            // fallback.
                            webCallback.playNetMusicUtil(webFragment.getContext(), fragment.getSourcePath(),
                                    createInitiator(getPagePathWithIndex(currentIndex)), param,
                                    fragment.getContext().getValreNixDelegate());
                        } catch (Exception e) {
                            DebugLog.logException(e);
                            webCallback.playNetMusicUtil(fragment.getContext(), fragment.getSourcePath(),
                                    createInitiator(getPagePathWithIndex(currentIndex)), param,
                                    fragment.getContext().getValreNixDelegate());
                        }
                    } else {
                        webCallback.playNetMusicUtil(current.getContext(), fragment.getSourcePath(),
                                createInitiator(getPagePathWithIndex(currentIndex)), param,
                                fragment.getContext().getValreNixDelegate());
                    }
                } else {
                    prepareCmd108(param);
                    FlexoWebUtils.callJsWithMusicInfo(webCallback, param);
                }
                return "";
            case 165:
                bridgeManager.invoke(new WebRequest(165, param, webUrl));
                return "";
            case 166:
            // 166 and 602 share one handler, as do 751 and 817 and the group 804 to 808 below.
            case 602:
                bridgeManager.invoke(new WebRequest(166, param, webUrl));
                return "";
            case 173:
                return bridgeManager.invoke(new WebRequest(173, param, webUrl));
            case 174:
                handleCmd174(param);
                return "";
            case 210:
                bridgeManager.invoke(new WebRequest(210, param, webUrl));
                // The style flag is returned as "1" whatever handleCmd210 did.
                return "{\"isKgPublicStyle\":\"1\"}";
            case 211:
                bridgeManager.invoke(new WebRequest(211, param, webUrl));
                return "";
            case 111:
                playSongList(param);
                return "";
            case 119:
                notifyPageState(param);
                return "";
            case 123:
                bridgeManager.invoke(new WebRequest(123, param, webUrl));
                return "";
            case 124:
                return webCallback.getSystemInfo();
            case 125:
                return WebCommandDispatcher.handlePlaybackCommand(param);
            case 126:
                webCallback.openInnerTab(param);
                return "";
            case 127:
                playMusicList(param);
                return "";
            case 128:
                webCallback.isShowPlayerBar(param);
                return "";
            case 131:
                bridgeManager.invoke(new WebRequest(131, param, webUrl));
                return "";
            case 133:
                togglePlayback(param);
                return "";
            case 138:
                return handleCmd138(param);
            case 142:
                handlePay(param);
                return "";
            case 152:
                return handleCmd152(param);
            case 158:
                // handleCmd158 runs before afterCmd158, and both receive the same param.
                bridgeManager.invoke(new WebRequest(158, param, webUrl));
                afterCmd158(param);
                return "";
            case 170:
                return handleChinaMobileOrder(param);
            case 177:
                handleProgressDialog(param);
                return "";
            case 180:
                bridgeManager.invoke(new WebRequest(180, param, webUrl));
                return "";
            case 182:
                bridgeManager.invoke(new WebRequest(182, param, webUrl));
                return "";
            case 198:
            case 221:
            case 243:
            case 277:
            case 278:
            case 284:
            case 292:
            case 295:
            // Both handlers run with the same param, 281 first and then the one used by code 824.
            case 720:
            case 722:
            case 739:
            case 769:
            case 772:
            case 781:
            case 787:
            case 789:
            case 816:
            case 819:
            case 823:
            case 829:
            case 830:
            // The progress dialog is shown only when the host is an AbsFrameworkActivity. It wraps
            // the synchronous saveFile call and is dismissed before the share panel opens.
            case 834:
            case 836:
            case 837:
            case 839:
            case 841:
            case 842:
            case 844:
            case 849:
            case 852:
            case 858:
            case 859:
            case 861:
            case 862:
            case 864:
            case 872:
            case 882:
            case 883:
            case 886:
            case 888:
            case 889:
            case 890:
            case 895:
            case 906:
            case 907:
            case 921:
            case 922:
            case 924:
            case 931:
            case 936:
            case 994:
            case 996:
            case 997:
            case 999:
            case 1011:
            case 1012:
            case 1017:
            case 1035:
            case 1040:
            case 1053:
            case 1054:
            case 1060:
            case 1061:
            case 1067:
            case 1077:
            case 1078:
            case 1079:
            case 1098:
            case 1134:
            case 1251:
            case 1356:
            case 1422:
            case 1484:
            case 1583:
            case 1974:
                return "";
            case 213:
                webCallback.jump2EqActivity(param);
                return "";
            case 214:
                webCallback.jumpAlbumStore(param);
                return "";
            case 218:
                handleUidLogin(param);
                return "";
            case 219:
                followUser(param);
                return "";
            case 224:
                parseTypeAndLog(param);
                return "";
            case 225:
                // The no-fallback variant, called with the current page URL, and the same
                // "AndroidCallback" token returned.
                KugouWebUtils.dispatchApiCallNoFallback(param, webCallback, isVipWebFragment(), webUrl);
                return "AndroidCallback";
            case 227:
                requestRecordPermission(param);
                return "";
            case 228:
                playVoice(param);
                return "";
            case 230:
                handleLoadingState(param);
                return "";
            case 232:
                return applyTitleBarStyle(param);
            case 234:
                bridgeManager.invoke(new WebRequest(234, param, webUrl));
                return "";
            case 236:
                bridgeManager.invoke(new WebRequest(236, param, webUrl));
                return "";
            case 237:
                playNetMusic(param);
                return "";
            case 238:
                bridgeManager.invoke(new WebRequest(238, param, webUrl));
                return "";
            case 241:
                bridgeManager.invoke(new WebRequest(241, param, webUrl));
                return "";
            case 245:
                return bridgeManager.invoke(new WebRequest(245, param, webUrl));
            case 247:
                return bridgeManager.invoke(new WebRequest(247, param, webUrl));
            case 248:
                return bridgeManager.invoke(new WebRequest(248, param, webUrl));
            case 249:
                return resumeRecordedPage(fragment, param);
            case 252:
                closeWithTicket(param);
                return "";
            case 253:
                handleStubMessage(param);
                return "";
            case 254:
                requestStoragePermission(5);
                return "";
            case 256:
            case 257:
                handleMeetByAccident(code, param);
                return "";
            case 264: {
                KGIntent intent = new KGIntent();
                MediaActivity.startUp(fragment.getActivity(), intent);
                return "";
            }
            case 266:
                // The meet-by-accident handler takes this code when one is attached. Otherwise the
                // param goes to onPageEvent.
                if (bridgeHandler != null) {
                    bridgeHandler.handleCallCode(code, param);
                } else
                    onPageEvent(param);
                return "";
            case 267:
                return encryptData(param);
            case 268:
                openSpecialPreview(param);
                return "";
            case 269:
                dispatchShareAction(param);
                return "";
            case 270:
                bridgeManager.invoke(new WebRequest(270, param, webUrl));
                return "";
            case 274:
                checkStringCall(param);
                return "";
            case 276:
                return bridgeManager.invoke(new WebRequest(276, param, webUrl));
            case 281:
                bridgeManager.invoke(new WebRequest(281, param, webUrl));
                refreshVipMusicInfo();
                return "";
            case 285:
                bridgeManager.invoke(new WebRequest(285, param, webUrl));
                return "";
            case 287:
                return bridgeManager.invoke(new WebRequest(287, param, webUrl));
            case 288:
                bridgeManager.invoke(new WebRequest(288, param, webUrl));
                return "";
            case 289:
                bridgeManager.invoke(new WebRequest(289, param, webUrl));
                return "";
            case 291:
                bridgeManager.invoke(new WebRequest(291, null, webUrl));
                return "";
            case 293:
                bridgeManager.invoke(new WebRequest(293, param, webUrl));
                return "";
            case 294: {
                AbsFrameworkActivity frameworkActivity;
                if (activity instanceof AbsFrameworkActivity) {
                    frameworkActivity = (AbsFrameworkActivity) activity;
                    frameworkActivity.showProgressDialog(381736261, 43);
                } else {
                    frameworkActivity = null;
                }
                ShareWeiBoMultiContent content = ShareUtils.saveFile(param);
                // Channel, source and page label are fixed values for every share made through
                // this code.
                content.apmPara = "20";
                content.apmTab = "12";
                content.setExtraInfo("\u5185\u5d4c\u9875");
                if (frameworkActivity != null) {
                    frameworkActivity.dismissProgressDialog();
                }
                // The panel appears only when sharing is switched on, but the statistics below are
                // reported either way.
                if (X86SoChecker.isSoReady()) {
                    new ShareCallbackAdapter(fragment.getActivity())
                            .shareMultiple(fragment.getActivity(), content.getTitle(),
                                    content.getContent(), content.getItemList(), content.getLinkUrl());
                }
                ApmParams statInfo = ShareApmReporter.buildApmParams(content);
                if (statInfo != null) {
                    ShareApmReporter.startShareToThirdParty(statInfo.getPara(), statInfo.getTab(), "8");
                }
                return "";
            }
            case 296:
                bridgeManager.invoke(new WebRequest(296, param, webUrl));
                return "";
            case 297:
                bridgeManager.invoke(new WebRequest(297, param, webUrl));
                return "";
            case 298:
                bridgeManager.invoke(new WebRequest(298, null, webUrl));
                return "";
            case 299:
                bridgeManager.invoke(new WebRequest(299, param, webUrl));
                return "";
            case 324:
                return checkStatusByType(param);
            case 399:
                bridgeManager.invoke(new WebRequest(399, param, webUrl));
                return "";
            case 600:
                handleCmd600(param);
                return "";
            case 610:
                shareFromWeb(param);
                return "";
            case 629:
                setShareData(param);
                return "";
            case 701:
                webCallback.categoryJumpSinglePlaylistPage(fragment, param);
                return "";
            case 702:
                webCallback.categoryJumpSingleAlbumlistPage(fragment, param);
                return "";
            case 703:
                webCallback.categoryJumpSingerPage(fragment, param);
                return "";
            case 704:
                handleCmd704(param);
                return "";
            case 705:
                handleCmd705(param);
                return "";
            case 706:
                handleCmd706(param);
                return "";
            case 707:
                handleCmd707(fragment, param);
                return "";
            case 708:
                handleCmd708(param);
                return "";
            case 709:
                bridgeManager.invoke(new WebRequest(709, param, webUrl));
                return "";
            case 710:
                bridgeManager.invoke(new WebRequest(710, param, webUrl));
                return "";
            case 711:
                bridgeManager.invoke(new WebRequest(711, param, webUrl));
                return "";
            case 712:
                handleCmd712(param);
                return "";
            case 714:
                return handleCmd714(param);
            case 719:
                // The log line is written only when debug logging is enabled. The result comes
                // from handleCmd719 either way.
                if (DebugLog.isDebugEnabled()) {
                    DebugLog.logInfo("jump_log", "719\u7aef\u5185\u8df3\u8f6c\u8be6\u60c5\u9875");
                }
                return bridgeManager.invoke(new WebRequest(719, param, webUrl));
            case 721:
                bridgeManager.invoke(new WebRequest(721, param, webUrl));
                return "";
            case 725:
                BusinessJumpBridgeHandler.showPlayerFragment(fragment, param);
                return "";
            case 728:
                WebCommandDispatcher.openVipPage(activity, param);
                return "";
            case 733:
                bridgeManager.invoke(new WebRequest(733, param, webUrl));
                return "";
            case 736:
                try {
                    statusBarMode = new JSONObject(param).optInt("type");
                    fragment.runOnUITread(new Runnable() {
                        @Override
                        public void run() {
                            // Read through the accessor at run time, not captured when the call
                            // arrived.
                            int mode = KugouTingWebLogicOld.getStatusBarMode(KugouTingWebLogicOld.this);
                            if (mode == 0) {
                                StatusBarUtil.setLightMode(KugouTingWebLogicOld.this.fragment.getActivity(), true);
                            } else if (mode == 1) {
                                StatusBarUtil.setLightMode(KugouTingWebLogicOld.this.fragment.getActivity(), false);
                            }
                        }
                    });
                    return "";
                } catch (JSONException e) {
                    e.printStackTrace();
                    return "";
                }
            case 741:
                return handleCmd741(param);
            case 743:
                bridgeManager.invoke(new WebRequest(743, param, webUrl));
                return "";
            case 746:
                return handleCmd746(param);
            case 747:
                return VipH5Helper.buildSuperCallJson(AppState.getContext(), false, false, this.fragment);
            case 750:
                bridgeManager.invoke(new WebRequest(750, param, webUrl));
                return "";
            case 751:
            case 817:
                bridgeManager.invoke(new WebRequest(751, param, webUrl));
                return "";
            case 752:
                handleCmd752(param);
                return "";
            case 754:
                return handleCmd754();
            case 756:
                bridgeManager.invoke(new WebRequest(756, param, webUrl));
                return "";
            case 757:
                bridgeManager.invoke(new WebRequest(757, param, webUrl));
                return "";
            case 758:
                bridgeManager.invoke(new WebRequest(758, param, webUrl));
                return "";
            case 759:
                bridgeManager.invoke(new WebRequest(759, null, webUrl));
                return "";
            case 760:
                bridgeManager.invoke(new WebRequest(760, null, webUrl));
                return "";
            case 761:
                return "";
            case 762:
                handleCmd762(param);
                return "";
            case 763:
                try {
                    JSONObject jsonObject = new JSONObject(param);
                    int taskId = jsonObject.optInt("taskId", 0);
                    int seriesType = jsonObject.optInt("seriesType", 0);
                    String callback = jsonObject.optString("cb");
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logInfo("tasklog", "json:" + param);
                    }
                    CouponTaskWebUtil.receiveCoupon(seriesType, webCallback, taskId, callback);
                    return "";
                } catch (JSONException e) {
                    DebugLog.logException(e);
                    return "";
                }
            case 764:
                return CouponTaskWebUtil.signRequest(param);
            case 765:
                return handleCmd765(param);
            case 766:
                handleCmd766(param);
                return "";
            case 767:
                return bridgeManager.invoke(new WebRequest(767, param, webUrl));
            case 768:
                if (shouldHandleCmd768Locally(param)) {
                    bridgeManager.invoke(new WebRequest(768, param, webUrl));
                    return "";
                }
                WebviewDownloadManager.getInstance()
                        .showDownloadTip(fragment.getActivity(), param, new Runnable() {
                            @Override
                            public void run() {
                                WebviewDownloadManager.getInstance().checkDownload(param);
                            }
                        });
                return "";
            case 770:
                onCallbackIgnored(param);
                return "";
            case 771:
                ignoreAction(param);
                return "";
            case 773: {
                JsonElement element = new JsonParser().parse(param);
                JsonObject asJsonObject;
                String token;
                if (element.isJsonObject()
                        && (asJsonObject = element.getAsJsonObject()).has("paramJsonStr")) {
                    token = asJsonObject.get("paramJsonStr").getAsString();
                } else {
                    token = param;
                }
                BroadcastUtils.sendBroadcast(new KGIntent("real_name_verify_success")
                        .putExtra("key_real_name_verity_token", token));
                return "";
            }
            case 774:
                return bridgeManager.invoke(new WebRequest(774, null, webUrl));
            case 775:
                bridgeManager.invoke(new WebRequest(775, param, webUrl));
                return "";
            case 777:
                handleCallbackString(param);
                return "";
            case 778:
                bridgeManager.invoke(new WebRequest(778, param, webUrl));
                return "";
            case 780:
                bridgeManager.invoke(new WebRequest(780, param, webUrl));
                return "";
            case 782:
                bridgeManager.invoke(new WebRequest(782, param, webUrl));
                return "";
            case 785:
                return VipH5Helper.buildSuperCallJson(AppState.getContext(), false, false, this.fragment);
            case 786:
                try {
                    int auth = new JSONObject(param).optInt("auth", 0);
                    BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.action.h5face.status")
                            .putExtra("KS_STATUS", auth));
                    return "";
                } catch (JSONException e) {
                    DebugLog.logException(e);
                    return "";
                }
            case 788:
                return bridgeManager.invoke(new WebRequest(788, null, webUrl));
            case 794:
                bridgeManager.invoke(new WebRequest(794, param, webUrl));
                return "";
            case 795:
                bridgeManager.invoke(new WebRequest(795, param, webUrl));
                return "";
            case 796:
                bridgeManager.invoke(new WebRequest(796, param, webUrl));
                return "";
            case 797:
                return CouponTaskWebUtil.queryTask(param);
            case 801:
                handlePageEvent(param);
                return "";
            case 803:
                onJsReport(param);
                return "";
            case 804:
            case 805:
            // The mode is stored in a field before the UI post, and the runnable reads the field
            // when it runs. A second 736 that arrives before the first runnable runs therefore
            // decides what is applied. A missing "type" gives 0, which means a light status bar.
            // Values other than 0 and 1 leave the bar unchanged. Malformed JSON stores nothing.
            case 806:
            case 808:
                handleCmd804();
                return "";
            case 811:
                return bridgeManager.invoke(new WebRequest(811, param, webUrl));
            case 812:
                bridgeManager.invoke(new WebRequest(812, param, webUrl));
                return "";
            case 814:
                bridgeManager.invoke(new WebRequest(814, param, webUrl));
                return "";
            case 821:
                bridgeManager.invoke(new WebRequest(821, null, webUrl));
                return "";
            case 822:
                return "";
            case 824:
                refreshVipMusicInfo();
                return "";
            case 827:
                bridgeManager.invoke(new WebRequest(827, param, webUrl));
                return "";
            case 828:
                handleBindMobileResult(param);
                return "";
            case 838:
                // taskId and seriesType fall back to 0 and the callback name to "" when absent.
                try {
                    if (new JSONObject(param).optInt("type") == 2) {
                        bridgeManager.invoke(new WebRequest(838, param, webUrl));
                        return "";
                    }
                    // When not handled locally, the download starts only from the callback given
                    // to prepareDownload, never directly from here.
                    webCallback.onLoadFinishCallback(param);
                    return "";
                } catch (JSONException e) {
                    e.printStackTrace();
                    return "";
                }
            case 843:
                bridgeManager.invoke(new WebRequest(843, param, webUrl));
                return "";
            case 846:
                return bridgeManager.invoke(new WebRequest(846, param, webUrl));
            case 850:
                return "";
            case 854:
                handleCmd854(param);
                return "";
            case 855:
                CouponTaskWebUtil.saveTaskList(param);
                // A missing "auth" broadcasts status 0.
                return "";
            case 860:
                return WebBridgeHelper.base64DecodeJsonData(param);
            case 865:
                try {
                    int pageSource = new JSONObject(param).optInt("pageSource");
                    webCallback.onTabSwitchCallback(pageSource);
                    return "";
                } catch (JSONException e) {
                    e.printStackTrace();
                    return "";
                }
            case 868:
                return MusicFavHelper.isFavorite(param);
            case 869:
                MusicFavHelper.playSongFromH5(fragment, param);
                return "";
            case 870:
                MusicFavHelper.shareSongById(fragment, param);
                return "";
            case 871:
                bridgeManager.invoke(new WebRequest(871, null, webUrl));
                return "";
            case 876:
                setTitleBarMenus(param);
                return "";
            case 878:
                bridgeManager.invoke(new WebRequest(878, null, webUrl));
                return "";
            case 880:
                return "";
            case 884:
                try {
                    ThemeItem themeItem = SkinThemeManager.parseTheme(new JSONObject(param));
                    if (themeItem == null) {
                        DebugLog.logErrorPair(logTag, "884 jump fail~ because themeItem null");
                    }
                    Bundle data = new Bundle();
                    data.putSerializable("item", themeItem);
                    SkinPreviewWebDelegate.showPreview(data);
                    return "";
                } catch (JSONException e) {
                    e.printStackTrace();
                    DebugLog.logErrorPair(logTag, "884 jump fail~ because JSONException");
                    return "";
                }
            case 887:
                return "";
            case 891:
                bridgeManager.invoke(new WebRequest(891, param, webUrl));
                return "";
            case 892:
                // Type 2 has its own handler. Any other type, or none, passes the whole param to
                // the load-finish callback.
                try {
                    JSONObject jsonObject = new JSONObject(param);
                    String module = jsonObject.optString("module");
                    int type = jsonObject.optInt("type");
                    if (!TextUtils.isEmpty(module)) {
                        if (type == 0) {
                            final int cache = SettingPrefs.getInstance().getH5DataCache(module);
                            return mapToJson(new HashMap<String, Object>() {
                                {
                                    put("value", cache);
                                }
                            });
                        }
                        if (type == 1) {
                            SettingPrefs.getInstance().setH5DataCache(module, type);
                            return "";
                        }
                    }
                    return "";
                } catch (JSONException e) {
                    e.printStackTrace();
                    return "";
                }
            case 893:
                try {
                    if (new JSONObject(param).optInt("type", 1) == 1) {
                        handleCmd893Type1(true);
                        // A missing "pageSource" is passed on as 0.
                        return "";
                    }
                    fragment.runOnUITread(new Runnable() {
                        @Override
                        public void run() {
                            KugouTingWebLogicOld.this.handleCmd893Other();
                        }
                    });
                    return "";
                } catch (JSONException e) {
                    e.printStackTrace();
                    return "";
                }
            case 894:
                return bridgeManager.invoke(new WebRequest(894, param, webUrl));
            case 901:
                handleCmd901(param);
                try {
                    values = new JSONObject().put("status", 1).toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return values;
            case 902:
                handleCmd902(param);
                return "";
            case 903:
                // Only type 0 and type 1 do anything, and only when "module" is non-empty. Type 0
                // returns the cached value as {"value":N}. Type 1 stores the number 1 for the
                // module. Every other combination returns "".
                return getVersionInfo();
            // A missing "type" counts as 1, which is handled on the calling thread with true.
            // Every other type is posted to the UI thread.
            case 909:
                bridgeManager.invoke(new WebRequest(909, param, webUrl));
                return "";
            case 915:
                bridgeManager.invoke(new WebRequest(915, param, webUrl));
                return "";
            case 916:
                try {
                    // Answers {"status":1} after the handler runs. If building that JSON fails,
                    // the initial "" is returned instead.
                    JSONObject jsonObject = new JSONObject(param);
                    if (jsonObject.has("kumi")) {
                        int type = jsonObject.optInt("kumi", 0);
                        EventBus.getDefault().post(new IntHolder(type));
                    }
                    return "";
                } catch (JSONException e) {
                    DebugLog.logThrowable(e);
                    return "";
                }
            case 920:
                return "";
            case 923:
                bridgeManager.invoke(new WebRequest(923, param, webUrl));
                return "";
            // The event is posted only when the "kumi" key is present. A non-integer value posts
            // 0.
            case 925:
                handleCmd925(param);
                return "";
            case 926:
                return bridgeManager.invoke(new WebRequest(926, param, webUrl));
            case 933:
                bridgeManager.invoke(new WebRequest(933, param, webUrl));
                return "";
            case 985:
                WebCommandDispatcher.openVipWebPage(activity, param, false);
                return "";
            case 987:
                handleCmd987(param);
                return "";
            case 988:
                return handleCmd988(param);
            case 989:
                return "";
            case 990:
                playSongsByHash(param);
                return "";
            case 995:
                handleCmd995(param);
                return "";
            case 998:
                // Runs on a background thread. The page gets "" before the handler has finished.
                BackgroundExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        KugouTingWebLogicOld.handleCmd998(KugouTingWebLogicOld.this, param);
                    }
                });
                return "";
            case 1001:
                return getSearchHistory();
            case 1002:
                addSearchHistory(param);
                return "";
            case 1003:
                handleStringList(param);
                return "";
            case 1005:
                handleCmd1005(param);
                return "";
            case 1007:
                return "";
            case 1008:
                handleCmd1008(param);
                return "";
            case 1013:
                return getConfigValues(param);
            case 1024:
                handleCmd1024(param);
                return "";
            case 1026:
                // 1026 has no handler of its own and relies entirely on the code after the switch.
                break;
            case 1028:
                try {
                    if (activity != null) {
                        // Nothing starts when no activity is attached. Mode 0 is used on
                        // manufacturers whose name contains xiaomi or redmi, and mode 2 on all
                        // others.
                        Intent intent = new Intent(activity, MiniAppImageUploadActivity.class);
                        intent.putExtra("source", 0);
                        String manufacturer = Build.MANUFACTURER.toLowerCase();
                        boolean isXiaomi = manufacturer != null
                                && (manufacturer.contains("xiaomi") || manufacturer.contains("redmi"));
                        intent.putExtra("mode", isXiaomi ? 0 : 2);
                        intent.putExtra("data", param);
                        intent.putExtra("tasktype", TaskSysManager.getInstance().getTaskType());
                        intent.putExtra("startType", 2);
                        activity.startActivity(intent);
                    }
                    // Unlike almost every other case, 1028 breaks out of the switch instead of
                    // returning. The scan-page code after the switch therefore also runs, so a
                    // request with type 11 starts both the upload activity and the scan page.
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            case 1031:
                return YoungModeManager.isYoungModeAvailable() ? "1" : "0";
            case 1032: {
                Intent intent = new Intent(context, ParentalPatternStateActivity.class);
                fragment.startActivity(intent);
                return "";
            }
            case 1039:
                handleCmd1039(param);
                return "";
            case 1043:
                handleCmd1043(param);
                return "";
            case 1052:
                return handleCmd1052(param);
            case 1062:
                handleCmd1062(param);
                return "";
            case 1063:
                return MusicalNoteTaskMonitorManager.getInstance().getTaskFinishStatus(param);
            case 1064:
                return MusicalNoteTaskRegistrar.handleRegisterTask(param, fragment);
            case 1065:
                MusicalNoteTaskInfoManager.getInstance().updateMusicalNoteFromJson(param);
                return "";
            case 1068:
                return "";
            case 1069:
                try {
                    JSONObject jsonObject = new JSONObject(param);
                    if (jsonObject.getInt("status") == 1) {
                        MusicalNoteMonitorUtils.pushFixedId(26);
                    }
                    EventBus.getDefault().post(new WebStatusEvent(jsonObject.optInt("status"), "", ""));
                    return "";
                } catch (Exception e) {
                    return "";
                }
            case 1071:
                handleCmd1071(param);
                return "";
            // Answers the text "1" when young mode is on and "0" otherwise.
            case 1072:
                ((Vibrator) AppState.getContext().getSystemService("vibrator")).vibrate(500L);
                return "";
            case 1073:
                handleCmd1073(param);
                return "";
            case 1074:
                TaskExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String url = new JSONObject(param).optString("url");
                            // An empty or missing url is answered at once with status 0 and an
                            // empty url, and no WebView is created.
                            if (TextUtils.isEmpty(url)) {
                                // Checked at run time because the post defers this code until the
                                // callback may already be gone.
                                if (KugouTingWebLogicOld.this.webCallback != null) {
                                    JSONObject result = new JSONObject();
                                    JSONArray array = new JSONArray();
                                    try {
                                        array.put(url);
                                        result.put("status", 0);
                                        result.put("url", "");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    KugouTingWebLogicOld.this.webCallback.loadUrl("javascript:KgWebMobileCall.returnSongsLongChain("
                                            + result.toString() + ")");
                                }
                                return;
                            }
                            // Hidden WebView that follows redirects and reports the final URL back to the page
                            DataCollectWebView webView = new DataCollectWebView(KugouTingWebLogicOld.getAppContext(KugouTingWebLogicOld.this));
                            // Cache mode 2 is WebSettings.LOAD_NO_CACHE, so every lookup goes to
                            // the network.
                            webView.getSettings().setCacheMode(2);
                            webView.getSettings().setJavaScriptEnabled(true);
                            webView.getSettings().setSavePassword(false);
                            // The same desktop user agent is set both in the settings and as a
                            // request header for the first load.
                            webView.getSettings()
                                    .setUserAgentString("Mozilla/5.0 (Macintosh; Intel Mac OS X 10_14_5) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/75.0.3770.90 Safari/537.36");
                            HashMap<String, String> headers = new HashMap<>();
                            headers.put("User-Agent",
                                    "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_14_5) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/75.0.3770.90 Safari/537.36");
                            // getInt throws when "status" is missing or not an int. The catch then
                            // returns "" without reporting and without posting the event. Report
                            // 26 is sent only for status 1, but the event carries any status
                            // value.
                            webView.getSettings()
                                    .setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
                            webView.loadUrl(url, headers);
                            // Vibrates for 500 ms.
                            webView.setWebViewClient(new DataCollectWebViewClient() {
                                private String lastUrl = "";

                                @Override
                                public void onPageFinished(WebView view, String finishedUrl) {
                                    if (SwordSwitches.switches1 != null
                                            && SwordProxy.proxy2Arg(view, finishedUrl, this,
                                            71214853795852L).isSupported) {
                                        return;
                                    }
                                    super.onPageFinished(view, finishedUrl);
                                    // Reports only when this finish matches the last redirect
                                    // target, or when no redirect was seen yet. Example: A
                                    // redirects to B. shouldOverrideUrlLoading sets lastUrl to B,
                                    // so a late finish for A is ignored and the finish for B is
                                    // reported as {"status":1,"url":["B"]}. With no redirect,
                                    // lastUrl stays "" and the first finish is reported.
                                    if (lastUrl.equals(finishedUrl) || TextUtils.isEmpty(lastUrl)) {
                                        JSONObject result = new JSONObject();
                                        JSONArray array = new JSONArray();
                                        try {
                                            array.put(finishedUrl);
                                            result.put("status", 1);
                                            result.put("url", array);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        if (KugouTingWebLogicOld.this.webCallback != null) {
                                            KugouTingWebLogicOld.this.webCallback.loadUrl("javascript:KgWebMobileCall.returnSongsLongChain("
                                                    + result.toString() + ")");
                                        }
                                        // The hidden view is released only after a report has been
                                        // sent, so it lives until a matching finish arrives.
                                        view.destroy();
                                        view.removeAllViews();
                                    }
                                }

                                @Override
                                public boolean shouldOverrideUrlLoading(WebView view, String nextUrl) {
                                    if (SwordSwitches.switches1 != null) {
                                        SwordProxyResult res = SwordProxy.proxy2Arg(view,
                                                nextUrl, this, 71210558828555L);
                                        if (res.isSupported) {
                                            return (Boolean) res.result;
                                        }
                                    }
                                    // The redirect is loaded by hand and true is returned so
                                    // navigation stays in this hidden view and lastUrl always
                                    // holds the newest target for the check in onPageFinished.
                                    view.loadUrl(nextUrl);
                                    lastUrl = nextUrl;
                                    return true;
                                }
                            });
                        } catch (Exception e) {
                        }
                    }
                });
                return "";
            case 1084:
                MusicalNoteBridgeHandler.updateMusicNoteUseInfo(param);
                return "";
            case 1093:
                handleCmd1093(param);
                return "";
            case 1108:
                handleCmd1108(param);
                return "";
            case 1121:
                bridgeManager.invoke(new WebRequest(1121, param, webUrl));
                return "";
            case 1149:
                try {
                    String type = new JSONObject(param).optString("type");
                    Intent intent = new KGIntent("com.zaltatro.android.access_game_web_activity");
                    intent.putExtra("type", type);
                    BroadcastUtils.sendBroadcast(intent);
                    return "";
                } catch (JSONException e) {
                    e.printStackTrace();
                    return "";
                }
            case 1269:
                return webCallback.getBluetoothAndSoundEffectInfo(param);
            case 1271:
                return bridgeManager.invoke(new WebRequest(1271, param, webUrl));
            case 1302:
                // A missing "type" is broadcast as an empty string.
                return webCallback.getViperAtmosPlugInitStatus(param);
            case 1303:
                return webCallback.getPlaylistViperAtmosStatus(param);
            case 1304:
                return webCallback.gotoViperAtomsDialog(param);
            case 1367:
                return WebCommandDispatcher.notifySameSourceSongList(webCallback.handleAiRankSurnayOpenState(param), webCallback);
            case 1574:
                handleCmd1574(param);
                return "";
            case 114:
                bridgeManager.invoke(new WebRequest(114, param, webUrl));
                return "";
            case 115:
                shareFromWeb(param);
                return "";
            case 116:
                handleCmd116(param);
                return "";
            case 117:
                return "";
            case 146:
                bridgeManager.invoke(new WebRequest(146, param, webUrl));
                return "";
            case 147:
                bridgeManager.invoke(new WebRequest(147, param, webUrl));
                return bridgeManager.invoke(new WebRequest(148, param, webUrl));
            case 148:
                return bridgeManager.invoke(new WebRequest(148, param, webUrl));
            case 149:
                bridgeManager.invoke(new WebRequest(149, param, webUrl));
                return "";
            case 150:
                return handleCmd150(param);
            case 186:
                KugouWebUtils.dispatchApiCall(param, webCallback, isVipWebFragment(), webUrl);
                return "AndroidCallback";
            case 187: {
                AbsBaseFragment current = fragment;
                // With no fragment the command is dropped silently. Otherwise the handler runs on
                // the UI thread and "" is returned at once.
                if (current != null) {
                    current.runOnUITread(new Runnable() {
                        @Override
                        public void run() {
                            bridgeManager.invoke(new WebRequest(187, param, webUrl));
                        }
                    });
                }
                return "";
            }
            case 188:
                bridgeManager.invoke(new WebRequest(188, param, webUrl));
                return "";
            case 192:
                bridgeManager.invoke(new WebRequest(192, param, webUrl));
                return "";
            case 193:
                bridgeManager.invoke(new WebRequest(193, param, webUrl));
                return "";
            case 194:
                bridgeManager.invoke(new WebRequest(194, param, webUrl));
                return "";
            case 195:
                bridgeManager.invoke(new WebRequest(195, param, webUrl));
                return "";
            default:
                // Any code not listed above ends here and is passed to the KTV help handler
                // together with the fragment's source path.
                showKtvHelp(code, fragment.getSourcePath());
                return "";
        }
        // 1026 and 1028 continue here: opens the local scan page when the type is 11
        try {
            if (fragment == null) {
                return "";
            }
            // A missing or non-11 "type" returns "" with nothing opened. Any parse or start
            // failure is printed and also returns "".
            if (new JSONObject(param).optInt("type") != 11) {
                return "";
            }
            Intent intent = new Intent(fragment.getContext(), ScanTypeFragment.class);
            intent.putExtra("from_type", 1);
            intent.putExtra("key_scan_source_path",
                    "\u9996\u9875-\u97f3\u4e50\u5de5\u5177-\u672c\u5730\u626b\u63cf");
            fragment.startActivity(intent);
            return "";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    // ---- merged from KugouTingWebLogicOld.3.java ----
    private boolean destroyed;
    private boolean callbackFlag;
    private boolean statusFlag;
    protected boolean forceReload = false;
    private boolean loadFlag = false;

    // Dispatches a JS bridge command: the bridge manager gets the first try, the switch handles the rest.
    @Override
    public String superCall(int cmd) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(cmd, this, 70205536466441L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        if (CmdUrlFilter.isIllegal(this.webUrl, cmd)) {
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
                return AccountBridgeHandler.sendUserInfoToWeb(SimUtils.getOperatorType(), this.webUrl);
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
                this.bridgeManager.invoke(new WebRequest(145, null, this.webUrl));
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
                this.bridgeManager.invoke(new WebRequest(180, null, this.webUrl));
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
                this.bridgeManager.invoke(new WebRequest(261, null, this.webUrl));
                break;
            case 262:
                return this.bridgeManager.invoke(new WebRequest(262, null, this.webUrl));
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
                this.bridgeManager.invoke(new WebRequest(273, null, this.webUrl));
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
                return this.bridgeManager.invoke(new WebRequest(717, null, this.webUrl));
            case 729:
                return this.getWebPageInfo();
            case 740:
                return this.bridgeManager.invoke(new WebRequest(740, null, this.webUrl));
            case 748:
                return this.getDefaultResult2();
            case 749:
                return this.queryCommand749();
            case 759:
                this.bridgeManager.invoke(new WebRequest(759, null, this.webUrl));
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
                    StartupCacheTasks.warmUpInBackground();
                    Bundle bundle = new Bundle();
                    bundle.putInt("page_source", 1);
                    FragmentStartHelper.startSegueMainFragment(this.activity, bundle);
                    break;
                }
            case 820:
                return String.valueOf(KGHttpVariables.getInstance().getNetworkType());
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
                return "" + LoadInfoSampler.getInstance(this.context).isSampled(null);
            case 935:
                return this.queryCommand935(ConfigManager2.getInstance().getInt(CommonConfigKeys.WEB_FEATURE_LEVEL, 1));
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
                MusicalNoteTaskMonitorManager.getInstance().init();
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
        // The pieces this class was merged from read these three under other names.
        this.mFragment = fragment;
        this.mContext = appContext;
        this.currentActivity = activity;
        this.webEvent = new WebEventAdapter(appContext);
        this.backCallback = new BackClickHandler(this.webCallback, this.fragment);
        this.initSwordSupport();
        WebviewDownloadManager.getInstance().addWebViewCallBack(this.webViewCallback);
        WebBridgeManager.HandlerConfig config = this.bridgeConfig = new WebBridgeManager.HandlerConfig();
        config.webLogic = this.backCallback;
        config.paramMap = this.countMap;
        config.webEvent = this.webEvent;
        config.payDelegate = param -> handlePay(param);
        config.dialogHelper = arguments -> checkStatusByType(arguments);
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
        this.webBridgeManager = this.bridgeManager = new WebBridgeManager(requestCode, url, this.webCallback, this.fragment, config);
    }

    // Accessors for the bridge handlers' ICallWebLogic above: a script runs in the page as
    // "javascript:" + script, as the menu callbacks here do; the web view answers canGoBack; the
    // toast and the title go to the host fragment; a page opens inside the app.
    static void relayCallJs(KugouTingWebLogicOld old, String script) {
        old.webCallback.loadUrl("javascript:" + script);
    }

    static boolean relayCanGoBack(KugouTingWebLogicOld old) {
        return old.webCallback.getWebView() != null && old.webCallback.getWebView().canGoBack();
    }

    static void relayToast(KugouTingWebLogicOld old, String message) {
        if (old.fragment != null) {
            old.fragment.showToast(message);
        }
    }

    static void relayOpenPage(KugouTingWebLogicOld old, String pageUrl) {
        old.webCallback.openUrlByInner(pageUrl);
    }

    // The status bar helper the style commands save and set the light mode on.
    static StatusBarTintHelper relayWebView(KugouTingWebLogicOld old) {
        return old.helper;
    }

    static void relaySetTitle(KugouTingWebLogicOld old, String title) {
        if (old.fragment != null && old.fragment.getTitleDelegate() != null) {
            old.fragment.getTitleDelegate().setTitle(title);
        }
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

    // ---- merged from KugouTingWebLogicOld.4.java ----

	/** 歌曲收藏状态监听 */
	private CloudMusicReceiver bridgeHelper;

	/** 下载状态监听 */
	private LocalAudioReceiver downloadCallback;
	boolean flag = false;

	/**
	 * 显示自定义菜单。
	 *
	 * @param jsonParam 菜单定义的json串
	 */
	private void updateTitleMenus(String jsonParam) {
		if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(jsonParam, this, 69943543457292L).isSupported) {
			return;
		}
		final List<MenuItemData> menuItems = new ArrayList<MenuItemData>();

		// webView的菜单点击监听器
		final MenuClickHandler menuClickListener = new WebViewMenuFactory().createMenu(fragment, webCallback, menuItems);

		try {
			JSONObject json = new JSONObject(jsonParam);
			JSONArray list = json.optJSONArray("list");
			// 对json中的菜单项进行循环处理
			for (int i = 0; i < list.length(); i++) {
				JSONObject menu = list.getJSONObject(i);
				// 获取标题
				final int type = menu.optInt("type");
				String title = menu.optString("title");

				menu.has("textColor");

				// 获取字体大小
				int fontSize = menu.optInt("title_size", 0);

				// 根据菜单的类型确定使用的文字菜单还是图形菜单
				MenuItemData item = null;

				if (type == 6) {

					String iconStr = menu.optString("icon");

					// 如果没传就用默认图标
					if (!StringUtils2.isEmpty(iconStr)) {
						// 获取到后 解码
						int index = iconStr.indexOf(";base64,");
						if (index >= 0) {
							iconStr = iconStr.substring(index + ";base64,".length(), iconStr.length());
						}
						byte[] decoded = Base64Codec.decode(iconStr);
						Bitmap icon = BitmapFactory.decodeByteArray(decoded, 0, decoded.length);

						if (1 == menu.optInt("iconColorKey"))// 1:主题色
						{
							icon = BitmapUtil.tintBitmap(icon, SkinManager.getInstance().getColor(SkinColorKey.TITLE_PRIMARY_COLOR));
						}

						// 用base64图标
						item = new MenuItemData(7, title, icon, fontSize, null);
						item.setExtra(menu.optString("callbackName"));
					} else {
						// 用默认图标
						item = new MenuItemData(7, com.zaltatro.common.R.drawable.ic_title_menu_report_default, title, fontSize, null);
					}


					menuClickListener.setMenuClickListener(i, new OnMenuClickListener() {
						@Override
						public boolean onItemClick(int menuId, int buttonId) {
							if (SwordSwitches.switches1 != null) {
								SwordProxyResult result = SwordProxy.proxy2Arg(menuId, buttonId, this, 68045167884298L);
								if (result.isSupported) {
									return (Boolean) result.result;
								}
							}
							webCallback.loadUrl("javascript:" + menu.optString("callbackName"));
							return true;
						}
					});
				} else {
					item = createWebMenuItem(type, title);
				}
				// 如果菜单类型正确，加入菜单列表
				if (item != null) {
					boolean isRedDot = menu.optInt("is_red", 0) == 1;
					String redText = menu.optString("red_text", "");
					item.setSelectedTag(isRedDot, redText);


					item.itemId = i;
					menuItems.add(item);
				}

			}
		} catch (Exception e) {
			DebugLog.logException(e);
		}
		fragment.runOnUITread(new Runnable() {
			@Override
			public void run() {
				try {

					fragment.getTitleDelegate().dismissMenu();
					fragment.getTitleDelegate().setOkVisible(false);
					fragment.getTitleDelegate().setMenuVisible(false);
					if (menuItems.size() > 0) {
						// 只有一个菜单项时直接显示在标题栏按钮上，否则显示菜单
						if (menuItems.size() == 1 && !enabled) {
							final MenuItemData item = menuItems.get(0);
							if (item == null) {
								return;
							}

							fragment.getTitleDelegate().setOkVisible(true);
							// 如果是图形菜单，显示图标按钮
							if (item.icon != null) {
								fragment.getTitleDelegate().getDoubtButton().setVisibility(View.VISIBLE);
								fragment.getTitleDelegate().getDoubtButton().setImageBitmap(item.icon);
								fragment.getTitleDelegate().getDoubtButton().setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										webCallback.loadUrl("javascript:" + item.extra);
									}
								});
								//如果存在图标且文字为空，则不显示文字
								if (StringUtils2.isEmpty(item.text)) {
									fragment.getTitleDelegate().getOkButton().setVisibility(View.GONE);
								}
							}

							//存在文字就优先显示文字，如果文字不存在，则从资源文件里面拿
							if (!StringUtils2.isEmpty(item.text)) {
								fragment.getTitleDelegate().getOkButton().setText(item.text);
							} else {
								fragment.getTitleDelegate().getOkButton().setText(item.titleRes);
							}

							//设置文字颜色
							if (item.badge != null) {
								fragment.getTitleDelegate().getOkButton().setTextColor(item.badge);
							}

							//设置文字字号
							if (item.count > 0) {
								TextView okButton = fragment.getTitleDelegate().getOkButton();
								if (okButton.getLayoutParams() instanceof LinearLayout.LayoutParams) {
									LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) okButton.getLayoutParams();
									params.gravity = Gravity.CENTER | Gravity.RIGHT | Gravity.END;
									params.rightMargin = DeviceInfoUtils.dpToPx(KugouTingWebLogicOld.getContext(KugouTingWebLogicOld.this), 18.0F);
									params.width = LinearLayout.LayoutParams.MATCH_PARENT;
									okButton.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
									okButton.setLayoutParams(params);
								}
								fragment.getTitleDelegate().getOkButton().setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceInfoUtils.dpToPx(KugouTingWebLogicOld.getContext(KugouTingWebLogicOld.this), (item.count / 2)));
							}

							fragment.getTitleDelegate().getOkButton().setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									menuClickListener.onMenuItemSelected(item);
								}
							});
						} else {
							fragment.getTitleDelegate().setMenuClickCallback(menuClickListener);
						}
					}
				} catch (Exception e) {
					DebugLog.logException(e);
				}
			}
		});

	}

	static void accessHandleJsonParam(KugouTingWebLogicOld old, String jsonParam) {
		old.handleActionUrl(jsonParam);
	}

	private String getPlayModeCode() {
		if (SwordSwitches.switches1 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 70742407386126L);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		if (PlaybackServiceUtil.isPlayingNow()) {
			return buildPlayerStateJson("1");
		} else if (PlaybackServiceUtil.isFmMode()) {
			return buildPlayerStateJson("4");
		} else if (AdConfig.isActive()) {
			return buildPlayerStateJson("3");
		} else if (!PlaybackServiceUtil.isManualMode()) {
			return buildPlayerStateJson("5");
		} else {
			return buildPlayerStateJson("2");
		}
	}

	/**
	 * 注册下载状态变更回调
	 */
	private void initDownloadCallback() {
		if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 69544111492623L).isSupported) {
			return;
		}
		if (downloadCallback == null) {
			downloadCallback = new LocalAudioReceiver() {
				@Override
				public void onLocalAudioChanged() {
					if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 76089641749515L).isSupported) {
						return;
					}
					webCallback.loadUrl("javascript:" + "KgWebMobileCall.downloadStateCallback()");
				}
			};
		}
	}


	private void openSpecialPreview(String jsonParam) {
		if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(jsonParam, this, 69767449795595L).isSupported) {
			return;
		}
		if (DebugLog.anyLogEnabled)
			DebugLog.logDebugPair("robin", "openSpecialPreview: " + jsonParam);
		TextUtils.isEmpty(jsonParam);
	}

	private void updateTitleRedText(String jsonParam) {
		if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(jsonParam, this, 69939248489995L).isSupported) {
			return;
		}
		try {
			JSONObject params = new JSONObject(jsonParam);
			boolean isRed = params.optInt("is_red", 0) == 1;//当“is_red” 为 1 时，则显示红点
			String redText = params.optString("red_text", "");//红点上面的文字
			String callback = params.optString("callback");//点击红点后回调给js的方法名
			fragment.runOnUITread(new Runnable() {
				@Override
				public void run() {
					fragment.getTitleDelegate().setRedDot(isRed,redText);//设置红点显示影藏，文字
					View redIcon = fragment.getTitleDelegate().getRedDotView();//获取红点控件（包括文字）
					if (redIcon != null && !StringUtils2.isEmpty(callback)) {
						redIcon.setTag(callback);//给红点控件设置点击回调
					}
				}
			});

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void handleActionUrl(String jsonParam) {
		if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(jsonParam, this, 69565586329612L).isSupported) {
			return;
		}
		try {
			JSONObject params = new JSONObject(jsonParam);

			String jumpStr = WebBridgeHelper.base64Decode(params.optString("actionUrl"));

			if (DebugLog.anyLogEnabled)
				DebugLog.logInfoWithStack("xyq-log", "jump str:" + jumpStr);

			JSONObject android = new JSONObject(jumpStr);
			if (!android.has("android")) {
				return;
			}
			JSONObject json_android = android.getJSONObject("android");
			if (json_android.has("cmd")) {
				int cmd = json_android.optInt("cmd");
				if (json_android.has("param")) {
					superCall(cmd, json_android.optString("param"));
				} else {
					superCall(cmd);
				}
			} else {
				WebBridgeHelper.handleBridgeMessage(json_android.toString(), fragment);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	static LongSparseArray accessUserIdMap(KugouTingWebLogicOld old) {
		return old.getUserIdMap();
	}

	private Initiator createInitiator(String jsonParam) {
		if (SwordSwitches.switches1 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(jsonParam, this, 70952860786703L);
			if (result.isSupported) {
				return (Initiator) result.result;
			}
		}
		Initiator initiator = Initiator.fromEvent(fragment.getPageKey()).withArg(jsonParam);
		if (webCallback != null) {
			String detail = webCallback.getCurrentUrl();
			if (!TextUtils.isEmpty(detail) && detail.contains("?")) {
				String[] strSplit = detail.split("\\?");//需要转义的字符 “$.*+-?()[]{}\|^”
				if (strSplit.length > 1) {
					detail = strSplit[0];
				}
			}
			initiator.detail = detail;
		}
		return initiator;
	}

	private String handleSettingAction(String jsonParam) {
		if (SwordSwitches.switches1 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(jsonParam, this, 70050917641229L);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		try {
			JSONObject json = new JSONObject(jsonParam);
			JSONObject param = json.getJSONObject("data");
			if (param == null) {
				return "";
			}
			int action = json.optInt("action");
			String name = Md5Hasher.hash(param.optString("name"));
			if (action == 1) {
				SettingPrefs.getInstance().setIntByKey(name, param.optInt("isCancel"));
			} else if (action == 2) {
				return buildSettingsJson(name);
			}
		} catch (JSONException e) {
			DebugLog.logException(e);
		}
		return "";
	}

	private void ignoreAction(String jsonParam) {
		if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(jsonParam, this, 69651485677064L).isSupported) {
			return;
		}
	}

	static String accessIdentificationStatusJson(KugouTingWebLogicOld old, int status) {
		return old.identificationStatusJson(status);
	}

	private String getPageInitData() {
		if (SwordSwitches.switches1 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 70330090519566L);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		if (fragment.getArguments() != null) {
			if (fragment.getArguments().containsKey("page_init_data"))
				return fragment.getArguments().getString("page_init_data");
		}
		return "";
	}

	private boolean isHeadsetConnected() {
		if (SwordSwitches.switches1 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 70720932549641L);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		AudioManager localAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		return localAudioManager.isWiredHeadsetOn() || localAudioManager.isBluetoothA2dpOn();
	}


	private void openUrlByType(String jsonParam) {
		if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(jsonParam, this, 70196946531343L).isSupported) {
			return;
		}
		try {
			JSONObject json = new JSONObject(jsonParam);
			int openType = json.optInt("browser", 0);
			int isClose = json.optInt("isClose", 0);
			String url = json.optString("url");
			if (MiniAppLinkHandler.openUrl(fragment, url))
				return;
			// 按照openType进行功能分支，默认为内嵌H5方式打开
			if (openType == 1) {// 外部浏览器打开
				webCallback.openUrlByOuter(jsonParam);
			} else if (openType == 2) {// 外部浏览器打开
				webCallback.openUrlByOuterFramework(jsonParam);
			} else if (openType == 3) {// 会员充值中心
				webCallback.openUrlByVipInner(jsonParam);
			} else if (openType == 4) {// 新的会员中心
				webCallback.openUrlByNewVipInner(jsonParam);
			} else if (openType == 5) {
				webCallback.startMusicBuyWebActivity(jsonParam);
			} else if (openType == 12) {
				// 12 不处理
			} else if (openType == 6) {
				openInnerUrl(jsonParam);
			} else if (openType == 13 || openType == 14 || openType == 17 || openType == 16) {
				WebCommandDispatcher.dispatchDelayedWebCommand(fragment, jsonParam, openType, isClose);
			} else {
				openInnerUrl(jsonParam);
			}
		} catch (Exception e) {
			DebugLog.logException(e);
		}
	}

	/**
	 * 注册歌曲收藏状态回调
	 */
	private void initSongCollectCallback() {
		if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 69539816525326L).isSupported) {
			return;
		}
		if (bridgeHelper == null) {
			bridgeHelper = new CloudMusicReceiver() {
				@Override
				public void onCloudMusicChanged() {
					if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 77618650129423L).isSupported) {
						return;
					}
					webCallback.loadUrl("javascript:" + "KgWebMobileCall.songCollectStatusChange()");
				}
			};
		}
	}

	private void checkMessageType(String jsonParam) {
		if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(jsonParam, this, 70244191172618L).isSupported) {
			return;
		}
		try {
			JSONObject json = new JSONObject(jsonParam);
			json.optInt("type");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	static String accessFaceResultJson(KugouTingWebLogicOld old, int code, int type, String s1, String s2, String s3) {
		return old.buildFaceResultJson(code, type, s1, s2, s3);
	}

	/**
	 * 在后台查询 singer_qa 消息数并回调给js
	 */
	private void reportSingerQaCount(String jsonParam) {
		if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(jsonParam, this, 69930658555401L).isSupported) {
			return;
		}
		TaskExecutor.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				String countCallback = null;
				try {
					JSONObject json = new JSONObject(jsonParam);
					countCallback = json.getString("callback");

					int count = MsgStore.getUnreadCountOf("singer_qa");
					json = new JSONObject();
					json.put("count", count);
					webCallback.loadUrl("javascript:" + countCallback + "(" + json.toString() + ")");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void openInnerUrl(String jsonParam) {
		if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(jsonParam, this, 70201241499144L).isSupported) {
			return;
		}
		if (fromSearchBanner) {
			try {
				JSONObject json = new JSONObject(jsonParam);
				json.put("fromsearchbanner", fromSearchBanner);
				jsonParam = json.toString();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		webCallback.openUrlByInner(jsonParam);
	}



	private void cancelFollow(final long userId, final int followType, final Map<String, String> params) {
		if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(userId, followType, params, this, 70888436276744L).isSupported) {
			return;
		}

		if (!SystemUtils.isLegacySpecialDevice(fragment.getApplicationContext())) {
			return;
		}
		if (!CommonEnvManager.isLoggedIn()) {// 如果没有登录则跳转至登录界面
			KGSystemUtil.startLoginFragment(fragment.getContext(), fragment.getSourcePath(), "关注", new Bundle[0]);
			return;
		}


		fragment.enableRxLifeDelegate();
		Observable.just(Long.valueOf(userId)).subscribeOn(Schedulers.io()).doOnSubscribe(new Action0() {
			@Override
			public void call() {
				if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 71219148763149L).isSupported) {
					return;
				}
				fragment.showProgressDialog();
			}
		}).subscribeOn(AndroidSchedulers.mainThread()).map(new Func1<Long, EntryBucket>() {
			@Override
			public EntryBucket call(Long id) {
				if (SwordSwitches.switches1 != null) {
					SwordProxyResult result = SwordProxy.proxy1Arg(id, this, 71416717261835L);
					if (result.isSupported) {
						return (EntryBucket) result.result;
					}
				}
				FollowProtocol followProtocol = new FollowProtocol();
				followProtocol.setParams(params);
				FollowResult follow = followProtocol.followUser(followType, id);
				LongSparseArray mUserIdMap = new LongSparseArray<>();
				if (follow != null && follow.isFollowed()) {
					mUserIdMap.put(id.longValue(), 0);
					return new EntryBucket(1, mUserIdMap);
				}

				mUserIdMap.put(id.longValue(), 1);
				return new EntryBucket(0, mUserIdMap);
			}
		}).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<EntryBucket>() {
			@Override
			public void call(EntryBucket result) {
				if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(result, this, 69342248027144L).isSupported) {
					return;
				}
				if (result.getType() == 1) {
					Bundle bundle = fragment.getArguments();
					if (bundle != null) {
						boolean needTrace = bundle.getBoolean("need_trace_bi", false);
						if (needTrace) {
							// 添加bi关注时候的打点
							String bi_value_r = bundle.getString("bi_value_r");
							String bi_value_fo = bundle.getString("bi_value_fo");
							String bi_value_fi = String.valueOf(userId);
							EasyTraceReporter.reportDefault(FollowTraceTask.create(bi_value_r, bi_value_fo, bi_value_fi));
						}
					}
					fragment.showSuccessedToast("取消关注成功");
				} else {
					fragment.showFailToast("取消关注失败");
				}
				KugouTingWebLogicOld.relayFriendStatus(KugouTingWebLogicOld.this, result);
				fragment.dismissProgressDialog();
			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {
				fragment.dismissProgressDialog();
				fragment.showFailToast("取消关注失败");
				KugouTingWebLogicOld.relayEmptyFriendStatus(KugouTingWebLogicOld.this);
			}
		});
	}

	static String accessCarrierName(KugouTingWebLogicOld old, int code) {
		return old.getCarrierName(code);
	}

	private boolean isVipWebFragment() {
		if (SwordSwitches.switches1 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 69986493130766L);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		return fragment instanceof VipFelxoWebFragment;
	}

    // ---- merged from KugouTingWebLogicOld.5.java ----
    private StatusBarTintHelper helper;
    private PlayStateListenerAdapter playerManager;

    /** The page's status bar font colour helper: statusBarMode calls save and set it, onDestroy resets it. */
    public void setStatusBarFontColorUtil(StatusBarTintHelper statusBarFontColorUtil) {
        this.helper = statusBarFontColorUtil;
    }

    public static HashMap<String, Object> jsonToMap(JSONObject jsonObject) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(jsonObject, null, 70995810460681L);
            if (proxyResult.isSupported) {
                return (HashMap) proxyResult.result;
            }
        }
        HashMap<String, Object> map = new HashMap<String, Object>();
        String value = "";
        Iterator iterator = jsonObject.keys();
        while (iterator.hasNext()) {
            String k = (String) iterator.next();
            try {
                value = jsonObject.getString(k);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            map.put(k, value);
        }
        return map;
    }

    private void updateEarplugMode() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 70716637582344L).isSupported) {
            return;
        }
        EqManager.setViperEnableForMode(0);
        if (DebugLog.anyLogEnabled)
            DebugLog.logInfoWithStack("devtag_ear", "isEarplugMode():" + isHeadsetConnected());
        if (isHeadsetConnected()) {
            if (!DefaultPrefs.getInstance().isWyfEffectEnabled())
                PlaybackServiceUtil.setSpeakerEnabled(true);
        } else {
            PlaybackServiceUtil.setSpeakerEnabled(false);
        }
    }

    private void checkProxySupport() {
        if (SwordSwitches.switches1 != null) {
            SwordProxy.proxy0Arg(this, 70368745225743L);
        }
    }

    /**
     * 异步读取最近播放列表并回传给前端JS
     */
    private String requestRecentPlayList(final String json) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(json, this, 71021580264463L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String responseDate = "{\"isEnd\":1,\"data\":[]}";
                JSONObject result = null;
                List<KGFileForUI> tracks = null;
                try {
                    result = new JSONObject(
                            json);
                    int getLength = result.optInt("length", 0);
                    if (getLength > 0) {
                        tracks = RecentPlayDao.getRecentMusicList2(getLength);
                    }
                    if (CollectionUtils.isNotEmpty(tracks)) {
                        JSONArray data = new JSONArray();
                        for (int i = 0; i < tracks.size(); i++) {
                            long songId = 0;
                            KGFileForUI track = tracks.get(i);
                            if (track != null) {
                                if (track.getMixId() > 0) {
                                    songId = track.getMixId();
                                } else {
                                    if (track.getMusic() != null) {
                                        if (track.getMusic().getMixId() > 0) {
                                            songId = track.getMusic().getMixId();
                                        }
                                    }
                                }
                            }
                            if (songId > 0) {
                                data.put(new JSONObject().put("mixsongid", songId));
                            }
                        }
                        responseDate = new JSONObject().put("isEnd", 1)
                                .put("data", data).toString();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("KgWebMobileCall.returnRecentPlayList", responseDate);
                }
                webCallback.loadUrl("javascript:KgWebMobileCall.returnRecentPlayList(" + responseDate + ")");
            }
        });
        return buildStatusJson(1);
    }

    private boolean isImageFile(String filePath) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(filePath, this, 70626443267595L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        if (TextUtils.isEmpty(filePath)) {
            return false;
        } else if (filePath.endsWith(".jpg") || filePath.endsWith(".png") || filePath.endsWith(".bmp") || filePath.endsWith(".jpeg") || filePath.endsWith(".gif")) {
            return true;
        } else {
            return false;
        }
    }


    private void openUserInfo2(String paramJsonStr) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(paramJsonStr, this, 69647190709263L).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(paramJsonStr)) {
            return;
        }

        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack(logTag, "openUserInfo(" + paramJsonStr + ")");
        }

        String field;
        String uid;
        String data;
        try {
            JSONObject jsonObject = new JSONObject(paramJsonStr);

            field = jsonObject.optString("type");
            uid = jsonObject.optString("uid");
            data = jsonObject.optString("data");

            switch (field) {
                case "sign":
                    break;
                case "hobby":
                    break;
                case "profession":
                    break;
            }
        } catch (JSONException e) {
            return;
        }
    }


    static String accessBuildUploadStatusJson(KugouTingWebLogicOld instance, String jsonString, String status, String pathname, String message, String type, String filemd5) {
        return instance.buildUploadStatusJson(jsonString, status, pathname, message, type, filemd5);
    }

    // 标题栏最多显示三个菜单项：左、中、右
    private void setTitleBarMenus(String paramJsonStr) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(paramJsonStr, this, 69952133391886L).isSupported) {
            return;
        }
        final List<WebViewMenuFactory.MenuItemData> menuItems = new ArrayList<>();
        try {
            JSONObject titleBarMenusJson = new JSONObject(paramJsonStr);
            final JSONArray menuJsonArray = titleBarMenusJson.optJSONArray("list");
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        fragment.runOnUITread(new Runnable() {
            @Override
            public void run() {
                try {
                    KugouTingWebLogicOld.this.fragment.getTitleDelegate().resetBackground();
                    KugouTingWebLogicOld.this.fragment.getTitleDelegate().setMenuVisible(false);
                    KugouTingWebLogicOld.this.fragment.getTitleDelegate().setRightButtonVisible(false);

                    KugouTingWebLogicOld.this.fragment.getTitleDelegate().getHorizontalBar().setVisibility(View.GONE);

                    View horizontalLeftView = KugouTingWebLogicOld.this.fragment.getTitleDelegate().getHorizontalLeft();
                    View horizontalcenterView = KugouTingWebLogicOld.this.fragment.getTitleDelegate().getHorizontalCenter();
                    View horizontalRightView = KugouTingWebLogicOld.this.fragment.getTitleDelegate().getHorizontalRight();

                    horizontalLeftView.setVisibility(View.GONE);
                    horizontalcenterView.setVisibility(View.GONE);
                    horizontalRightView.setVisibility(View.GONE);

                    int sum = menuItems.size();
                    if (sum > 0) {
                        int len = Math.min(3, sum);

                        for (int i = 0; i < len; i++) {

                            final WebViewMenuFactory.MenuItemData mim = menuItems.get(i);
                            final View containerView;
                            TextView txt = null;
                            ImageView img = null;
                            switch (i) {
                                case 0:
                                    if (!TextUtils.isEmpty(mim.text) || mim.icon != null) {
                                        txt = (TextView) horizontalLeftView.findViewById(com.zaltatro.common.R.id.common_title_bar_horizontal_left_text);
                                        img = (ImageView) horizontalLeftView.findViewById(com.zaltatro.common.R.id.common_title_bar_horizontal_left_image);
                                        horizontalLeftView.setVisibility(View.VISIBLE);
                                        containerView = horizontalLeftView;
                                    } else {
                                        containerView = horizontalLeftView;
                                    }
                                    break;
                                case 1:
                                    if (!TextUtils.isEmpty(mim.text) || mim.icon != null) {
                                        txt = (TextView) horizontalcenterView.findViewById(com.zaltatro.common.R.id.common_title_bar_horizontal_center_text);
                                        img = (ImageView) horizontalcenterView.findViewById(com.zaltatro.common.R.id.common_title_bar_horizontal_center_image);
                                        horizontalcenterView.setVisibility(View.VISIBLE);
                                        containerView = horizontalcenterView;
                                    } else {
                                        containerView = horizontalcenterView;
                                    }

                                    break;
                                case 2:
                                    if (!TextUtils.isEmpty(mim.text) || mim.icon != null) {
                                        txt = (TextView) horizontalRightView.findViewById(com.zaltatro.common.R.id.common_title_bar_horizontal_right_text);
                                        img = (ImageView) horizontalRightView.findViewById(com.zaltatro.common.R.id.common_title_bar_horizontal_right_image);
                                        horizontalRightView.setVisibility(View.VISIBLE);
                                        containerView = horizontalRightView;
                                    } else {
                                        containerView = horizontalRightView;
                                    }

                                    break;
                                default:
                                    containerView = null;
                                    break;

                            }
                            if (txt != null) {
                                if (!TextUtils.isEmpty(mim.text)) {
                                    txt.setText(mim.text);
                                    Integer textColor = mim.textColor;
                                    if (textColor != null) {
                                        txt.setTextColor(textColor);
                                    }
                                    txt.setVisibility(View.VISIBLE);
                                } else {
                                    txt.setVisibility(View.GONE);
                                }
                            }

                            if (img != null) {
                                Bitmap logo = mim.icon;
                                if (logo != null) {
                                    img.setImageBitmap(logo);
                                    img.setVisibility(View.VISIBLE);
                                } else {
                                    img.setVisibility(View.GONE);
                                }
                            }

                            containerView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    webCallback.loadUrl("javascript:" + mim.jsCallback);
                                }
                            });

                        }

                        KugouTingWebLogicOld.this.fragment.getTitleDelegate().getHorizontalBar().setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    DebugLog.reportException(e);
                }
            }
        });

    }

    /** The prepayid of the last WeChat pay started here (lastPayResult); a pay result must carry it. */
    static String getPrepayId(KugouTingWebLogicOld instance) {
        return instance.lastPayResult;
    }

    static void accessSendPhoneNumberCallback(KugouTingWebLogicOld instance, String jsMethodName, int statusCode) {
        instance.sendPhoneNumberCallback(jsMethodName, statusCode);
    }

    private void addSearchHistory(String paramJsonStr) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(paramJsonStr, this, 69552701427721L).isSupported) {
            return;
        }
        try {
            JSONObject addSearchHistoryObj = new JSONObject(paramJsonStr);
            String addKV = URLDecoder.decode(addSearchHistoryObj.getString("keywords"));
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("devtag_search", "add SearchHistory json" + paramJsonStr);
                DebugLog.logDebugPair("devtag_search", "add SearchHistory" + addKV);
            }
            SearchHistoryManager.addHistory(addKV);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    private void setCanSwipe(String json) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(json, this, 69608536003086L).isSupported) {
            return;
        }
        try {
            JSONObject canSwipeJson = new JSONObject(json);
            boolean canSwipe = canSwipeJson.optBoolean("canSwipe");
            EventBus.getDefault().postSticky(new FlagHolder(canSwipe));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void invokeJsCallback(String jsFunctionName, String data) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(jsFunctionName, data, this, 70441759671304L).isSupported) {
            return;
        }
        webCallback.loadUrl("javascript:" + jsFunctionName + "(" + data + ")");
    }

    private void uploadFile(String paramJsonStr) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(paramJsonStr, this, 70622148300298L).isSupported) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtil.show(context, com.zaltatro.common.R.string.no_network);
        }
        if (TextUtils.isEmpty(paramJsonStr)) {
            return;
        }
        String result = buildUploadStatusJson("4", "1", String.valueOf(0), paramJsonStr, "", "准备上传");
        webCallback.loadUrl("javascript:KgWebMobileCall.uploadStatus(" + result + ")");

        String errorMsg = buildUploadStatusJson("0", "1", String.valueOf(0), "", "", "上传失败");
        if (!isImageFile(paramJsonStr)) {
            ToastUtil.show(context, com.zaltatro.common.R.string.web_not_pic);
            uploadStatus(errorMsg);
            return;
        }
        File file = new PathFile(paramJsonStr);
        if (!file.exists()) {
            uploadStatus(errorMsg);
            return;
        }

        CustomMultiPartEntity multipartContent = new CustomMultiPartEntity(this);
        multipartContent.addPart("file", new FileBody(file));
        startTime = multipartContent.getContentLength();
        TaskExecutor.getInstance().execute(new UploadTaskRunnable(this, errorMsg, paramJsonStr, multipartContent));
    }

    static String accessGetPlayModeCode(KugouTingWebLogicOld instance) {
        return instance.getPlayModeCode();
    }

    private void playVoice(final String json) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(json, this, 69827579338761L).isSupported) {
            return;
        }
        try {
            JSONObject objects = new JSONObject(json);
            int type = objects.optInt("type", -1);
            String paramUrl = objects.optString("url", "");
            File effectFile = new File(GlobalEnv.VOICE_EFFECT_PATH);
            boolean hasLocalEffectfile = effectFile.exists();
            final String effectPlayURL;
            if (!TextUtils.isEmpty(paramUrl)) {
                effectPlayURL = paramUrl;
            } else if (hasLocalEffectfile) {
                effectPlayURL = GlobalEnv.VOICE_EFFECT_PATH;
            } else {
                effectPlayURL = "";
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack(logTag, "doPlayVoice: type: " + type + ", effectPlayURL: " + effectPlayURL + ", url: " + paramUrl + ", localpath: " + GlobalEnv.VOICE_EFFECT_PATH);
            }
            if (type == 0) {
                PlaybackServiceUtil.saveQueueState();
            } else if (type == 1) {
                if (TextUtils.isEmpty(effectPlayURL)) {
                    callJsWithStatus("KgWebMobileCall.onVoicePlay", -1, "播放出错,无url或无本地文件,url: " + paramUrl + ",请检查localpath: " + GlobalEnv.VOICE_EFFECT_PATH);
                    return;
                }
                pausePlaybackForRecord();
                if (playerManager == null) {
                    playerManager = new PlayStateListenerAdapter() {
                        @Override
                        public void onPrepared() throws RemoteException {
                            if (SwordSwitches.switches1 != null
                                    && SwordProxy.proxy0Arg(this, 80229990284303L).isSupported) {
                                return;
                            }
                            if (DebugLog.anyLogEnabled) {
                                DebugLog.logInfoWithStack(KugouTingWebLogicOld.getLogTag(), "doPlayVoice: onPrepared");
                            }
                            KugouTingWebLogicOld.accessCallJsWithStatus(KugouTingWebLogicOld.this, "KgWebMobileCall.onVoicePlay", 1, "播放开始");

                            Integer accompanyVolume = (Integer) KugouTingWebLogicOld.getCountMap(KugouTingWebLogicOld.this).get(0);
                            if (null == accompanyVolume) {
                                accompanyVolume = 0;
                            }
                            PlaybackServiceUtil.setPlaybackRange(accompanyVolume, 0);
                            Integer voiceVolume = (Integer) KugouTingWebLogicOld.getCountMap(KugouTingWebLogicOld.this).get(1);
                            if (null == voiceVolume) {
                                voiceVolume = 0;
                            }
                            PlaybackServiceUtil.setPlaybackRange(voiceVolume, 1);
                            if (DebugLog.anyLogEnabled) {
                                DebugLog.logInfoWithStack(KugouTingWebLogicOld.getLogTag(), "accompanyVolume:" + accompanyVolume + ",voiceVolume:" + voiceVolume);
                            }
                        }

                        @Override
                        public void onError(int what, int extra) throws RemoteException {
                            if (SwordSwitches.switches1 != null
                                    && SwordProxy.proxy2Arg(what, extra, this, 80238580219401L).isSupported) {
                                return;
                            }
                            if (DebugLog.anyLogEnabled) {
                                DebugLog.logInfoWithStack(KugouTingWebLogicOld.getLogTag(), "doPlayVoice: onError: what: " + what + ", extra: " + extra);
                            }
                            KugouTingWebLogicOld.accessCallJsWithStatus(KugouTingWebLogicOld.this, "KgWebMobileCall.onVoicePlay", -1, "播放出错: what: " + what + ", extra: " + extra);
                        }

                        @Override
                        public void onPause() throws RemoteException {
                            if (SwordSwitches.switches1 != null
                                    && SwordProxy.proxy0Arg(this, 80242875186698L).isSupported) {
                                return;
                            }
                            if (DebugLog.anyLogEnabled) {
                                DebugLog.logInfoWithStack(KugouTingWebLogicOld.getLogTag(), "doPlayVoice: onPause");
                            }
                            KugouTingWebLogicOld.accessCallJsWithStatus(KugouTingWebLogicOld.this, "KgWebMobileCall.onVoicePlay", 3, "播放停止");
                        }

                        @Override
                        public void onCompletion() throws RemoteException {
                            if (SwordSwitches.switches1 != null
                                    && SwordProxy.proxy0Arg(this, 80234285252104L).isSupported) {
                                return;
                            }
                            if (DebugLog.anyLogEnabled) {
                                DebugLog.logInfoWithStack(KugouTingWebLogicOld.getLogTag(), "doPlayVoice: onCompletion");
                            }
                            KugouTingWebLogicOld.accessCallJsWithStatus(KugouTingWebLogicOld.this, "KgWebMobileCall.onVoicePlay", 2, "播放完成");
                        }
                    };
                }
                PlaybackServiceUtil.registerCallback(playerManager);
                PlaybackServiceUtil.playPath(effectPlayURL);
                PlaybackServiceUtil.clearPlayback();
            }
        } catch (JSONException e) {
            DebugLog.reportException(e);
        }


    }

    private String getSearchArguments() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 70398809997326L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        Bundle arg = fragment.getArguments();
        JSONObject obj = new JSONObject();
        if (arg != null) {
            try {
                obj.put("keyName",
                        arg.getString("keyName"));
                obj.put("searchNumber",
                        arg.getInt("searchNumber"));
                return obj.toString();
            } catch (JSONException e) {
                DebugLog.reportException(e);
            }
        }
        return "";
    }

    // ---- merged from KugouTingWebLogicOld.6.java ----
    private int requestType;
    private boolean hasRequested;
    private String accompanyPath;
    private String pageUrl;
    private boolean isRecording;
    private boolean reportKtvVip;
    private boolean isPageVisible;
    private boolean isClosed;
    public boolean isActive = false;
    boolean hasLoaded = false;
    boolean hasShown = false;

    /**
     * Parses a command from the page: type 0 stops recording and type 1 starts it. Any other type,
     * including a missing one (-1), does nothing, and malformed JSON is only reported.
     */
    private void recordVoice(String jsonString) {
        // When the Sword switches are present and the proxy reports the call as supported, the
        // method returns before running the local body; the same early exit guards every method
        // and callback below.
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(jsonString, this, 69823284371464L).isSupported) {
            return;
        }

        try {
            JSONObject jsonParams = new JSONObject(jsonString);

            int type = jsonParams.optInt("type", -1);
            // The format defaults to ".amr"; the check further down also maps any value other than
            // ".m4a" or ".mkv" to ".amr".
            String recordFormat = jsonParams.optString("format", ".amr");
            int withAcc = 0;

            // Only withAcc == 1 selects recording with accompaniment; a missing key or any other
            // value records voice alone.
            if (jsonParams.has("withAcc")) {
                withAcc = jsonParams.optInt("withAcc", 0);
            }

            if (DebugLog.debugEnabled)
                DebugLog.logInfoWithStack(logTag, "doRecordVoice: type: " + type+", recordFormat: "+ recordFormat+",withAcc:"+withAcc);

            switch (type) {
                case 0:
                    PlaybackServiceUtil.stopRecord();
                    break;

                case 1:
                    // Playback is paused before the listener is registered and recording starts.
                    pausePlaybackForRecord();

                    // The listener is created once and reused, so repeated start commands register
                    // the same instance.
                    if (recordListener == null) {
                        recordListener = new OnValsaNixListener.Stub() {
                            @Override
                            public void onRecordFileReady(long recordTimeMs, String recordPath)
                                    throws RemoteException {
                                if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(recordTimeMs, recordPath, this, 81140523364875L).isSupported) {
                                    return;
                                }

                                if (DebugLog.debugEnabled)
                                    DebugLog.logInfoWithStack(getLogTag(),
                                            "doRecordVoice: onValsaNixCompletion: recordMs: " + recordTimeMs + ", recordPath: " + recordPath);

                                // The page receives results through KgWebMobileCall.onVoiceRecord:
                                // 1 on start, 2 when the file is ready, -1 on error. Progress
                                // events are only logged.
                                accessCallJsWithStatus(KugouTingWebLogicOld.this, "KgWebMobileCall.onVoiceRecord", 2,
                                        "录音完成");
                            }

                            @Override
                            public void onRecordError(int what, int extra) throws RemoteException {
                                if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(what, extra, this, 81144818332172L).isSupported) {
                                    return;
                                }

                                if (DebugLog.debugEnabled)
                                    DebugLog.logErrorPair(getLogTag(),
                                            "doRecordVoice: onValsaNixError: what: " + what + ", extra: " + extra);

                                accessCallJsWithStatus(KugouTingWebLogicOld.this, "KgWebMobileCall.onVoiceRecord", -1,
                                        "录音出错: what: " + what + ", extra: " + extra);
                            }

                            @Override
                            public void onRecordStart() throws RemoteException {
                                if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 81136228397578L).isSupported) {
                                    return;
                                }

                                if (DebugLog.debugEnabled)
                                    DebugLog.logInfoWithStack(getLogTag(),
                                            "doRecordVoice: onValsaNixStart");

                                accessCallJsWithStatus(KugouTingWebLogicOld.this, "KgWebMobileCall.onVoiceRecord", 1,
                                        "录音开始");
                            }

                            @Override
                            public void onRecordProgress(int what, int extra) throws RemoteException {
                                if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(what, extra, this, 81149113299469L).isSupported) {
                                    return;
                                }

                                if (DebugLog.debugEnabled)
                                    DebugLog.logInfoWithStack(getLogTag(),
                                            "doRecordVoice: onValsaNixInfo: what: " + what + ", extra: " + extra);
                            }
                        };
                    }
                    // Matching is exact, so "m4a" without the dot or ".M4A" falls back to ".amr".
                    if (recordFormat.equals(".m4a"))
                        GlobalEnv.setRecordFormat(".m4a");
                    else if (recordFormat.equals(".mkv"))
                        GlobalEnv.setRecordFormat(".mkv");
                    else
                        GlobalEnv.setRecordFormat(".amr");

                    // Registered before either start call, so start, error and completion events
                    // for this recording reach the page.
                    PlaybackServiceUtil.registerRecordListener(recordListener);
                    if (withAcc == 1) {
                        if (DebugLog.debugEnabled)
                            DebugLog.logInfoWithStack(logTag, "filepath:" + accompanyPath);
                        // If the accompaniment file is missing, a toast is shown and execution
                        // falls through to plain voice recording instead of failing.
                        if (FileUtil.isFileExist(accompanyPath)) {
                            if (DebugLog.debugEnabled)
                                DebugLog.logInfoWithStack(logTag, "filepath is exist");
                            // The return skips the plain startRecord below. Both start calls cap
                            // the recording at 60000 ms, which is 60 s.
                            PlaybackServiceUtil.startRecordWithAccompany(accompanyPath, GlobalEnv.recordPath, 60000L);
                            return;
                        } else {
                            ToastUtil.showToast(fragment.getActivity(), "伴奏未下载完成");
                        }
                    }
                    PlaybackServiceUtil.startRecord(GlobalEnv.recordPath, 60000L);

                    break;
            }

        } catch (JSONException e) {
            // Only JSON errors are caught here; exceptions thrown by the playback service calls
            // propagate.
            DebugLog.reportException(e);
        }
    }

    /**
     * Builds a status object, e.g. ("1", "2") gives {"status":"1","plat":"2"}. Returns "" only if
     * a put fails.
     */
    private String buildStatusJson(String status, String platformType) {
        if (SwordSwitches.switches1 != null) {
            // When the proxy is active and supports the call, its result is returned in place of
            // the locally built JSON.
            SwordProxyResult result = SwordProxy.proxy2Arg(status, platformType, this, 70635033202189L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        JSONObject json = new JSONObject();
        String json1 = "";
        try {
            json.put("status", status);
            json.put("plat", platformType);
            json1 = json.toString();
        } catch (JSONException e1) {
            DebugLog.reportException(e1);
        }
        return json1;
    }

    private void onFragmentAction(DelegateFragment delegateFragment, int ret) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(delegateFragment, ret, this, 70261371041806L).isSupported) {
            return;
        }
    }

    private void resetState() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 69840464240652L).isSupported) {
            return;
        }
    }

    /**
     * Static accessors such as this one let callers that hold only an instance reach the private
     * method.
     */
    static void invokeRefreshState(KugouTingWebLogicOld instance) {
        instance.refreshState();
    }

    private void handleLoginRequest(String jsonString) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(jsonString, this, 70239896205321L).isSupported) {
            return;
        }
    }

    /**
     * Requests RECORD_AUDIO at runtime. Cancelling the rationale dialog reports -1 to the page,
     * denial goes to onVoiceRecordDenied, and a grant passes the original jsonString on to
     * onPermissionResult.
     */
    private void requestRecordPermission(final String jsonString) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(jsonString, this, 69638600774669L).isSupported) {
            return;
        }

        KGPermission.with(fragment.getContext())
                .runtime()
                .permission("android.permission.RECORD_AUDIO")
                .rationale(new KGCommonRational.Builder(fragment.getContext())
                        .setTitleResId(PermissionStrings.recordTitle)
                        .setContentResId(PermissionStrings.recordContent)
                        .setLocationResId(com.zaltatro.common.R.string.tt_message_for_dismissing_required_permission)
                        .setCancelRequestListener(new KGCommonRational.OnPermissionListener() {
                            @Override
                            public void callback() {
                                if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 81363861667343L).isSupported) {
                                    return;
                                }

                                accessCallJsWithStatus(KugouTingWebLogicOld.this, "KgWebMobileCall.onVoiceRecord", -1,
                                        "没有权限");
                            }
                        }).build())
                .onDenied(permissions -> onVoiceRecordDenied(permissions))
                .onGranted((permission, permissions) -> onPermissionResult(jsonString, permission, permissions))
                .start();
    }

    /**
     * On success the result is always status 1 with the int stored under key, e.g. a stored 3
     * gives {"status":1,"data":{"type":3}}. Any exception yields "".
     */
    private String buildSettingsJson(String key) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(key, this, 70055212608526L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        try {
            JSONObject resultJson = new JSONObject();
            resultJson.put("status", 1);

            JSONObject dataJson = new JSONObject();
            dataJson.put("type", SettingPrefs.getInstance().getIntByKey(key));

            resultJson.put("data", dataJson);
            return resultJson.toString();
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        return "";
    }

    private void handleThirdPartyLogin(String jsonString) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(jsonString, this, 69668665546252L).isSupported) {
            return;
        }
    }

    /**
     * Returns {"status":1}, or "" only if the put fails.
     */
    private String buildSuccessJson() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 70312910650378L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        JSONObject json = new JSONObject();
        String json1 = "";
        try {
            json.put("status", 1);
            json1 = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json1;
    }

    private void handleLaunchPlat(String jsonString) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(jsonString, this, 69780334697486L).isSupported) {
            return;
        }
    }

    static void invokeResetPending(KugouTingWebLogicOld instance) {
        instance.resetPending();
    }

    private void handleShareAction(String jsonString) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(jsonString, this, 69784629664783L).isSupported) {
            return;
        }
    }

    /**
     * Parse errors are swallowed and the event is still posted, with defaults "" for downloadCount
     * and 0 for source.
     */
    private void postDownloadCount(String jsonString) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(jsonString, this, 69582766199304L).isSupported) {
            return;
        }

        String downloadCount = "";
        int source = 0;
        try {
            JSONObject object = new JSONObject(jsonString);
            downloadCount = object.optString("downloadCount", "");
            source = object.optInt("source");
        } catch (Exception e) {
        }

        EventBus.getDefault().post(new TextIntHolder(downloadCount, source));
    }

    private void handleImageAction(String jsonString) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(jsonString, this, 70274255944201L).isSupported) {
            return;
        }
    }

    /**
     * The two playback paths are checked independently, so both may be paused or stopped in a
     * single call.
     */
    private void pausePlaybackForRecord() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 69836169273355L).isSupported) {
            return;
        }

        if (PlaybackServiceUtil.isPlayingNow() || PlaybackServiceUtil.isFmMode())
            PlaybackServiceUtil.pause(30);
        if (PlaybackFacade.isShuffleOn() || PlaybackFacade.isPlaying())
            PlaybackFacade.stopPlayback();
    }

    /**
     * Type 1 marks the page visible and any other type marks it hidden. A tab switch happens only
     * when the page is visible and tab >= 0, and a refresh needs load_url to be exactly 1.
     */
    private void handleTabSwitch(String jsonString) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(jsonString, this, 70493299279372L).isSupported) {
            return;
        }

        try {
            JSONObject object = new JSONObject(jsonString);
            int type = object.optInt("type");
            int tabIndex = object.optInt("tab", -1);
            boolean needRefresh = object.optInt("load_url", -1) == 1;

            // Visibility and tab changes touch views, so they run on the UI thread.
            fragment.runOnUITread(new Runnable() {
                @Override
                public void run() {
                    notifyVisibility(type == 1);

                    if (type == 1 && tabIndex >= 0) {
                        switchTab(tabIndex, needRefresh);
                    }
                }
            });
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
    }

    private void handleSecretPermission(String jsonString) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(jsonString, this, 69788924632584L).isSupported) {
            return;
        }
    }

    static void invokeAiCandidates(KugouTingWebLogicOld instance, boolean first, boolean second, AICandidates candidates) {
        instance.openLyricEditor(first, second, candidates);
    }

    /**
     * Acts only when webCallback implements IKugouTingWebCallback and is otherwise ignored. Type 1
     * turns the auto keyboard on and any other value turns it off.
     */
    private void handleAutoKeyboard(String jsonString) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(jsonString, this, 69745974958606L).isSupported) {
            return;
        }

        try {
            JSONObject object = new JSONObject(jsonString);
            int type = object.optInt("type");
            if (webCallback instanceof IKugouTingWebCallback) {
                final IKugouTingWebCallback keyboardCallback = (IKugouTingWebCallback) webCallback;
                fragment.runOnUITread(new Runnable() {
                    @Override
                    public void run() {
                        keyboardCallback.onChangeAutoKeyboard(type == 1);
                    }
                });
            }
        } catch (JSONException e) {
            DebugLog.reportException(e);
        }
    }

    /**
     * The status is numeric here, e.g. 0 gives {"status":0}, while encryptData writes its status
     * as a string. Returns "" if the put fails.
     */
    private String buildCodeJson(int code) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(code, this, 70007967967755L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        try {
            JSONObject json = new JSONObject();
            json.put("status", code);
            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * An unparsable or missing type stays -1 and nothing happens. Cases 5 and 7 open their pages
     * only when checkNetworkAndLogin returns true.
     */
    private void handleAccountAction(String jsonString) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(jsonString, this, 69995083065864L).isSupported) {
            return;
        }

        int type = -1;
        try {
            JSONObject object = new JSONObject(jsonString);
            type = object.optInt("type", -1);
        } catch (JSONException e) {
            DebugLog.reportException(e);
        }

        if (type == -1) return;
        switch (type) {
            case 1:
                // Case 1 uses the fragment's context, while cases 2 and 3 use the stored context
                // field.
                KGSystemUtil.startLoginFragment(fragment.getContext(), true, "H5");
                break;
            case 2:
                LoginNavigator.startLoginRegActivity(context, null, "H5");
                break;
            case 3:
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_jump_once", true);
                LoginNavigator.startLoginRegActivity(context, bundle, "H5");
                break;
            case 4:
                AccountUtils.openAccountPage(fragment.getActivity(), null);
                break;
            case 5:
                if (!checkNetworkAndLogin()) {
                    return;
                }
                KugouWebUtils.startAppealWebActivity(fragment.getActivity(),
                        context.getResources().getString(com.zaltatro.common.R.string.account_appeal_title),
                        "http://m.musicapp.example/html/appeal.html");
                break;
            case 6:
                Bundle bundle2 = new Bundle();
                break;
            case 7:
                if (!checkNetworkAndLogin()) {
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(context, ModifyUserInfoActivity.class);
                fragment.getActivity().startActivity(intent);
                break;
            case 8:
                // Called only for its own effect; the result is not checked.
                checkNetworkAndLogin();
                break;
        }
    }

    /**
     * The view changes apply only when fragment is a KGFelxoWebFragment. The type defaults to 1.
     * Type 4 changes only the loading mode without toggling the loading view, type 1 does both,
     * and other types only toggle the view.
     */
    private void handleLoadingState(String jsonString) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(jsonString, this, 70927090982921L).isSupported) {
            return;
        }

        try {
            JSONObject object = new JSONObject(jsonString);
            int isShow = object.optInt("isShow");
            int type = object.optInt("type", 1);
            if (fragment instanceof KGFelxoWebFragment) {
                if (type != 4) {
                    ((KGFelxoWebFragment) fragment).changeLoadingState(isShow == 1, true);
                }
                if (type == 1 || type == 4) {
                    // The loading mode defaults to 2 when the key is absent.
                    int loadingMode = object.optInt("loadingMode", 2);
                    ((KGFelxoWebFragment) fragment).changeLoadingMode(loadingMode);
                }
            }
        } catch (JSONException e) {
            DebugLog.reportException(e);
        }
    }

    static void invokeJumpToPriribex(KugouTingWebLogicOld instance, String jsonData) {
        instance.jumpToPriribex(jsonData);
    }

    /**
     * Returns {"status":"0","data":""} when data is missing, empty or the input is not valid JSON.
     * Otherwise data holds the encrypted text and status is "1".
     */
    private String encryptData(String jsonString) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(jsonString, this, 69741679991309L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        String mCmd = "";
        try {
            JSONObject jsonCmd = new JSONObject(jsonString);
            mCmd = jsonCmd.optString("data");
        } catch (JSONException e1) {
            // Setting null here leads to the same empty-result branch as an empty string, because
            // TextUtils.isEmpty accepts both.
            mCmd = null;
            DebugLog.reportException(e1);
        }

        JSONObject json = new JSONObject();

        if (TextUtils.isEmpty(mCmd)) {
            try {
                json.put("status", "0");
                json.put("data", "");
            } catch (JSONException e1) {
                DebugLog.reportException(e1);
            }
        } else {
            try {
                String encCmd = AesCipher.encrypt(mCmd, ConfigManager2.getInstance().getConfig(CommonConfigKeys.tunedAppRsa));
                json.put("data", encCmd);
                json.put("status", "1");
            } catch (JSONException e) {
                DebugLog.reportException(e);
            }
        }

        return json.toString();
    }

    /**
     * For skin type "0" the name comes from NightModeUtils for the current skin id; otherwise the
     * name saved in CommonSettingPrefs is used. isOffic is the inverse of isCustomSkin.
     */
    private String buildSkinJson() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 70218421368332L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        JSONObject json = new JSONObject();
        String useskinId = NightModeUtils.getCurrentSkinId();
        String type = NightModeUtils.getSkinType(useskinId);

        try {
            String skinName;
            if ("0".equals(type)) {
                skinName = NightModeUtils.getSkinName(useskinId);
            } else {
                CommonSettingPrefs prefs = CommonSettingPrefs.getInstance();
                skinName = prefs.getSkinName();
            }

            json.put("isOffic", !NightModeUtils.isCustomSkin());
            json.put("skinName", skinName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json.toString();
    }

    /**
     * Returns status 1 only when the network is available and isAdFreeUser is true, after opening
     * the group. In every other case it returns status 0, after either a dialog or a no-network
     * toast.
     */
    private String checkNetworkState() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 70003673000458L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        if (SystemUtils.isNetworkAvailable(fragment.getActivity())) {
            if (AdConfig.isAdFreeUser()) {
                PriribexNavigator.openPriribexAutoApplyGroup(buildCustomIdentifier());
                return buildCodeJson(1);
            }
            SystemUtils.showDefaultDialog(fragment.getActivity());
            return buildCodeJson(0);
        }
        fragment.showToast(com.zaltatro.common.R.string.no_network);
        return buildCodeJson(0);
    }

    /**
     * Only a status of exactly "1" shows the extra left button; anything else, including a missing
     * status, hides it.
     */
    private void handleTitleStatus(String jsonString) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(jsonString, this, 69956428359183L).isSupported) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            final String status = jsonObject.optString("status");
            fragment.runOnUITread(new Runnable() {
                @Override
                public void run() {
                    boolean visible = "1".equals(status);
                    // show gobackimage
                    fragment.getTitleDelegate().setExtraLeftVisible(visible);
                    // The click callback is installed on every call whatever the visibility, and
                    // it finishes the fragment.
                    fragment.getTitleDelegate().setLeftExtraClickCallback(new TitleDelegate.OnLeftExtraClickCallback() {
                        @Override
                        public void onLeftExtraClick(View v) {
                            if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(v, this, 68075232655881L).isSupported) {
                                return;
                            }

                            fragment.finish();
                        }
                    });
                }
            });
        } catch (JSONException e) {
            if (DebugLog.debugEnabled)
                DebugLog.reportException(e);
        }
    }

    /**
     * Does nothing unless reportKtvVip is set. isForce chooses which report is sent, and the
     * force-refresh flag is stored to match in either case.
     */
    private void reportRecordState(boolean isForce, String type, boolean status, String title) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy4Arg(isForce, type, status, title, this, 71064529938441L).isSupported) {
            return;
        }

        if (!reportKtvVip) {
            return;
        }
        if (isForce) {
            KtvVipInfoHelper.setVipStateType(type);
        } else {
            KtvVipInfoHelper.reportVipApmResult(status, title);
        }
        KtvVipInfoHelper.INSTANCE.setForceRefreshKtvVipInfo(isForce);
    }

    static void invokeCameraPermissionDialog(KugouTingWebLogicOld instance) {
        instance.showCameraPermissionDialog();
    }

    /**
     * Each call replaces bindAccUtil and passes isClose through to the factory. Type 1 cancels, 2
     * finishes and 3 signals success; any other type creates the helper but calls nothing on it.
     */
    private void handleBindAccount(String jsonString) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(jsonString, this, 69694435350538L).isSupported) {
            return;
        }

        try {
            JSONObject object = new JSONObject(jsonString);
            int type = object.optInt("type");
            int close = object.optInt("isClose");
            bindAccUtil = EvleNiaBindAccFactory.createEvleNiaBindAcc(activity, webCallback, new KGEvleNiaListener() {
                @Override
                public void onEvleNiaEvent() {
                    if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 79637284788749L).isSupported) {
                        return;
                    }

                    invokeBindRefresh(KugouTingWebLogicOld.this);
                }
            }, close);
            // The factory can return null, in which case the command is dropped.
            if (bindAccUtil == null) return;
            if (type == 1) {
                bindAccUtil.onBindCancel();
            } else if (type == 2) {
                bindAccUtil.onBindFinish();
            } else if (type == 3) {
                bindAccUtil.onBindSuccess();
            }
        } catch (JSONException localJSONException) {
            localJSONException.printStackTrace();
        }
    }

    // ---- merged from KugouTingWebLogicOld.7.java ----

    /**
     * These static accessors forward to the instance methods of the given object. old must not be
     * null.
     */
    static void accessCallJsWithStatus(KugouTingWebLogicOld old, String type, int status, String data) {
        old.callJsWithStatus(type, status, data);
    }

    static void accessHandleWebCommand(KugouTingWebLogicOld old, String data) {
        old.handleWebCommand(data);
    }

    static void accessHandleUserAction(KugouTingWebLogicOld old, long userId, String data) {
        old.handleUserAvatar(userId, data);
    }

    static void accessHandleWebMessage(KugouTingWebLogicOld old, String data) {
        old.handleWebMessage(data);
    }

    static void accessReportRecordState(KugouTingWebLogicOld old, boolean status, String data, boolean error, String message) {
        old.reportRecordState(status, data, error, message);
    }

    static String getLogTag() {
        return logTag;
    }

    private void jumpToPriribex(String data) {
        // When the switches are set and the proxy reports the call as supported, the rest of the
        // body is skipped. The same guard opens every method here.
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(data, this, 70016557902349L).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(data)) {
            return;
        }

        // When this check fails, the no_network toast is shown and data is never parsed.
        if (!SystemUtils.isLegacySpecialDevice(fragment.getActivity())) {
            fragment.showToast(com.zaltatro.common.R.string.no_network);
            return;
        }

        try {
            JSONObject object = new JSONObject(data);
            // Only types 1, 2 and 3 act. A missing type reads as 0 and does nothing. Each branch
            // first shows a dialog and stops when AdConfig.isAdFreeUser() is false.
            int type = object.optInt("type");
            if (type == 1) {

                if (!AdConfig.isAdFreeUser()) {
                    SystemUtils.showDefaultDialog(fragment.getActivity());
                    return;
                }

                PriribexNavigator.openPriribexFromSource(buildCustomIdentifier());

            } else if (type == 2) {

                if (!AdConfig.isAdFreeUser()) {
                    SystemUtils.showContinueBrowseDialog(fragment.getActivity(), 3);
                    return;
                }

                int id = object.optInt("id");
                // A missing or non-positive id opens nothing.
                if (id > 0) {
                    int action = object.optInt("action");
                    int fxAdId = object.optInt("adid");
                    // entry_id falls back to "ys_001" when the key is absent.
                    String entryId = object.optString("entry_id", "ys_001");// 默认值

                    if (DebugLog.getReportLogEnabled()) {
                        DebugLog.logDebugPair(logTag, "jumpToPriribexFragment old -- adid:" + fxAdId + " entryId:" + entryId);
                        DebugLog.logDefault("jumpToPriribexFragment");
                    }

                    String source = fromSearchBanner ? "/未音搜索" : buildCustomIdentifier(); //明确来源
                    Bundle arguments = new Bundle();
                    arguments.putString("source", source);

                    boolean isChat = action == 2;// 是否是聊天跳转

                    // enter_room_action is set only for action 1 or 2. Other actions leave it out
                    // of the bundle.
                    if (action == 1 || isChat) {
                        arguments.putInt("enter_room_action", action);
                    }

                    // 聊天跳转传递H5的url
                    if (isChat) {
                        arguments.putString("chat_link_url", object.optString("url"));
                    }

                    // A missing adid is passed as 0, widened to long.
                    arguments.putLong("priribex_splash_enter_fx_ad_id", fxAdId);
                    arguments.putInt("from_where", 102);
                    arguments.putString("fx_entry_id", entryId);

                    PriribexNavigator.openPriribexFragmentWithBundle(fragment, id, arguments);
                }
            } else if (type == 3) {

                if (!AdConfig.isAdFreeUser()) {
                    SystemUtils.showDefaultDialog(fragment.getActivity());
                    return;
                }

                PriribexNavigator.openPriribexTab(1, buildCustomIdentifier());
            }
        } catch (JSONException e) {
            DebugLog.reportException(e);
        }
    }

    private void hideCommentScoreView(final String data) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(data, this, 70355860323852L).isSupported) {
            return;
        }
        // Empty data is ignored. Only type "registerNotification" hides the view.
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject object = new JSONObject(data);
                String type = object.optString("type");
                if (TextUtils.equals(type, "registerNotification")) {
                    if (webCallback instanceof IKugouTingWebCallback) {
                        final IKugouTingWebCallback tingCallback = (IKugouTingWebCallback) webCallback;
                        // The view callback goes through runOnUITread, not the calling thread, and
                        // fires only when webCallback is an IKugouTingWebCallback.
                        fragment.runOnUITread(new Runnable() {
                            @Override
                            public void run() {
                                tingCallback.onShowCommentScoreView(false, data);
                            }
                        });
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }

    private void showCommentScoreView(final String data) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(data, this, 70351565356555L).isSupported) {
            return;
        }

        if (webCallback instanceof IKugouTingWebCallback) {
            final IKugouTingWebCallback tingCallback = (IKugouTingWebCallback) webCallback;
            fragment.runOnUITread(new Runnable() {
                @Override
                public void run() {
                    tingCallback.onShowCommentScoreView(true, data);
                }
            });
        }
    }

    private void showQaInput(final String data) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(data, this, 69531226590732L).isSupported) {
            return;
        }
        if (webCallback instanceof IKugouTingWebCallback) {
            final IKugouTingWebCallback tingCallback = (IKugouTingWebCallback) webCallback;
            fragment.runOnUITread(new Runnable() {
                @Override
                public void run() {
                    tingCallback.onShowQAInput(data);
                }
            });
        }
    }

    /**
     * Does nothing unless the switches are set, and any proxy result is discarded.
     */
    private void noopCheck() {
        if (SwordSwitches.switches1 != null) {
            SwordProxy.proxy0Arg(this, 70304320715784L);
        }
    }

    private void noopCall() {
        if (SwordSwitches.switches1 != null) {
            SwordProxy.proxy0Arg(this, 70390220062732L);
        }
    }

    private void verifyAccount(String data) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(data, this, 69698730317835L).isSupported) {
            return;
        }

        try {
            JSONObject object = new JSONObject(data);
            int status = object.optInt("type");
            String name = object.optString("userid", "");
            String accessCode = object.optString("phone", "");
            int isclose = object.optInt("isClose");

            // The util is built and stored before userid is checked. A null from the factory stops
            // here with no toast.
            verifyLoginUtil = EvleNiaVerifyLoginAccFactory.createEvleNiaVerifyLoginAccUtil(fragment, webCallback, backEnabled, new KGEvleNiaListener() {

                @Override
                public void onEvleNiaEvent() {
                    if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 69329363124749L).isSupported) {
                        return;
                    }
                    accessOnEvleNiaEvent(KugouTingWebLogicOld.this);
                }
            }, isclose);
            if (verifyLoginUtil == null) {
                return;
            }

            // An empty userid stops every type. Type 1 also needs a non-empty phone, and types
            // other than 1, 2 and 3 are ignored.
            if (TextUtils.isEmpty(name)) {
                ToastUtil.showToast(AppState.getContext(), "参数异常");
                return;
            }

            switch (status) {
                case 1:
                    if (!TextUtils.isEmpty(accessCode)) {
                        verifyLoginUtil.onVerifyCredentials(accessCode, name);
                    } else {
                        ToastUtil.showToast(AppState.getContext(), "参数异常");
                    }
                    break;
                case 2:
                    verifyLoginUtil.onVerifyCode(name);
                    break;
                case 3:
                    verifyLoginUtil.onVerifyError(name);
                    break;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    private void uploadFeedbackLog(String data) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(data, this, 70815421831183L).isSupported) {
            return;
        }

        int fid = 0;
        int type = 0;
        // subtype defaults to -1, as opposed to 0 for fid and type, both when the key is missing
        // and when parsing fails.
        int subtype = -1;
        String token = null;
        try {
            JSONObject object = new JSONObject(data);
            token = object.optString("auth_token");
            fid = object.optInt("fid", 0);
            type = object.optInt("type", 0);
            subtype = object.optInt("subtype", -1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // If parsing failed, token stays null and fid 0, and the authorization check decides with
        // those values. Only an authorized call starts the upload.
        if (MobileCallAuth.isAuthorized(getCurrentPageUrl(), token)) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(logTag, "uploadFeedbackLog-Auth succ, fid: " + fid);
            }
            final int finalFid = fid;
            final int finalType = type;
            final int finalSubtype = subtype;
            // The upload runs on TaskExecutor, not on the calling thread. The values are copied to
            // finals so the Runnable can capture them.
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    FeedbackUtil.updateFeedbackData(
                            String.valueOf(finalFid), finalType, finalSubtype);
                }
            });
        } else {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(logTag, "uploadAppLog-Auth fail");
            }
        }

    }

    private void uploadAppLog(String data) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(data, this, 70819716798984L).isSupported) {
            return;
        }

        int fid = 0;
        String token = null;
        try {
            JSONObject object = new JSONObject(data);
            token = object.optString("auth_token");
            fid = object.optInt("fid", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (MobileCallAuth.isAuthorized(getCurrentPageUrl(), token)) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(logTag, "uploadAppLog-Auth succ, fid: " + fid);
            }
            final int finalFid = fid;
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    FeedbackUtil.uploadAttachment(
                            String.valueOf(finalFid), true, 7);
                }
            });
        } else {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(logTag, "uploadAppLog-Auth fail");
            }
        }

    }

    private void uploadStatus(String status) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(status, this, 70587788561418L).isSupported) {
            return;
        }
        // The status is pasted into the JavaScript source unquoted, so callers must pass a valid
        // JS literal such as the JSON text from buildStatus.
        webCallback.loadUrl("javascript:KgWebMobileCall.uploadStatus(" + status + ")");
    }

    /**
     * data is passed only to the proxy. Without the switches, the call does nothing.
     */
    private void ignoreCall(String data) {
        if (SwordSwitches.switches1 != null) {
            SwordProxy.proxy1Arg(data, this, 69853349142543L);
        }
    }

    /**
     * Stores status as a JSON string, so "1" becomes {"status":"1"}, not a number.
     */
    private String buildStatus(String status) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(status, this, 70738112418829L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        JSONObject obj = new JSONObject();
        try {
            obj.put("status", status);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack(logTag, "getStatus: status=" + status);
            }
        } catch (JSONException e) {
            DebugLog.reportException(e);
        }
        return obj.toString();
    }

    /**
     * true becomes {"status":1} and false becomes {"status":0}.
     */
    private String buildBoolStatus(boolean status) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(status, this, 69681550448143L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        JSONObject obj = new JSONObject();
        try {
            obj.put("status", status ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    /**
     * Built by concatenation: 3 gives {"status":3} with a numeric value.
     */
    private String buildStatus(int status) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(status, this, 71025875232264L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return "{\"status\":" + status + "}";
    }

    /**
     * The argument is not read: past the proxy this always returns {"status":"1"}.
     */
    private String buildSuccessStatus(String status) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(status, this, 69870529012235L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        JSONObject obj = new JSONObject();
        try {
            obj.put("status", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    private String colorToRgba(SkinColorKey colorKey) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(colorKey, this, 70098162282504L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        int color = SkinManager.getInstance().getColor(colorKey);
        int a = Color.alpha(color);
        // Alpha is written as the 0–255 channel value, not a 0–1 fraction. Opaque red gives
        // "rgba(255,0,0,255)".
        String result = "rgba(" + Color.red(color) + "," + Color.green(color) + "," + Color.blue(color) + "," + a + ")";
        return result;
    }

    /**
     * Heights are reported both in px and as converted dp values, and "dp" holds the display
     * density. Any exception, including a null context, makes the result "".
     */
    private String buildStatusBarInfo() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 70360155291149L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        String result = "";
        try {
            JSONObject json = new JSONObject();
            json.put("status", 1);
            int statusBarHeight = SystemUtils.getStatusBarHeightCompat(AppState.getContext());
            int titleBarHeight = context.getResources().getDimensionPixelOffset(com.zaltatro.common.R.dimen.common_title_bar_height);
            json.put("statusBarHeight", statusBarHeight);
            json.put("titleBarHeight", titleBarHeight);
            json.put("dpStatusBarHeight", SystemUtils.pxToDipWith(AppState.getContext(), statusBarHeight));
            json.put("dpTitleBarHeight", SystemUtils.pxToDipWith(AppState.getContext(), titleBarHeight));
            float density = AppState.getContext().getResources().getDisplayMetrics().density;
            json.put("dp", density);
            result = json.toString();
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * Signs groupid, callback, format, memberid and _t, and returns them with the sign, plus
     * version 2 and status/error fields. It returns "" if data is not valid JSON.
     */
    private String buildSignedResponse(String data) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(data, this, 70145406923275L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        JSONObject obj;
        String result = "";
        try {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("wu", "return json:" + data);
            }
            obj = new JSONObject(data);
            String groupId = obj.optString("groupid");
            String callback = obj.optString("callback");
            String format = obj.optString("format");
            String memberId = obj.optString("memberid");

            Hashtable<String, Object> params = new Hashtable<String, Object>();
            // groupid and memberid are signed and returned only when non-empty, while callback and
            // format are always included, even as "". The signed set and the returned fields must
            // stay in step.
            if (!TextUtils.isEmpty(groupId)) {
                params.put("groupid", groupId);
            }
            params.put("callback", callback);
            params.put("format", format);
            if (!TextUtils.isEmpty(memberId)) {
                params.put("memberid", memberId);
            }
            // Seconds, not milliseconds: 1700000000123 ms becomes "1700000000". The same string is
            // signed and returned, so both sides see one value.
            String _t = Long.valueOf(System.currentTimeMillis() / 1000L).toString();
            params.put("_t", _t);
            String sign = SecureSignShareUtils.sign("SIGN_KEY_PLACEHOLDER", params, null);
            JSONObject signJson = new JSONObject();
            signJson.put("sign", sign);
            signJson.put("_t", _t);
            if (!TextUtils.isEmpty(groupId)) {
                signJson.put("groupid", groupId);
            }
            signJson.put("callback", callback);
            signJson.put("format", format);
            if (!TextUtils.isEmpty(memberId)) {
                signJson.put("memberid", memberId);
            }
            signJson.put("version", 2);
            // An empty sign gives status 0 with error "sign is null"; otherwise status is 1 and
            // error is "".
            signJson.put("status", !TextUtils.isEmpty(sign) ? 1 : 0);
            signJson.put("error", TextUtils.isEmpty(sign) ? "sign is null" : "");
            result = signJson.toString();
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("wu", "return str:" + result);
            }
        } catch (JSONException e) {
            DebugLog.reportException(e);
        }
        return result;

    }

    private void showCommentView() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 70347270389258L).isSupported) {
            return;
        }

        if (webCallback instanceof IKugouTingWebCallback) {
            final IKugouTingWebCallback tingCallback = (IKugouTingWebCallback) webCallback;
            fragment.runOnUITread(new Runnable() {
                @Override
                public void run() {
                    tingCallback.onShowCommentView();
                }
            });
        }
    }

    private void finishActivity() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 70385925095435L).isSupported) {
            return;
        }
        KGFrameworkFragment current = fragment;
        // The activity is finished only while the fragment is alive.
        if (current != null && current.isAlive()) {
            fragment.getActivity().finish();
        }
    }

    private void finishLastFragment() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 70214126401035L).isSupported) {
            return;
        }
        // Acts on the last entry in FlexoWebRecorder's list, and only when the list is non-empty.
        List<WeakReference<AbsBaseFlexoWebFragment>> fragments = FlexoWebRecorder.getInstance().getFragments();
        if (CollectionUtils.isNotEmpty(fragments)) {
            fragments.get(fragments.size() - 1).get().finish(false);
        }
    }

    private void handleClosePage(String data) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(data, this, 70394515030029L).isSupported) {
            return;
        }
        // A parse failure leaves type at 0, which falls through to finishActivity() below, so
        // malformed data closes the whole activity rather than doing nothing.
        int type = 0;
        int openType = 0;
        boolean shouldFinish = false;
        int errorType = 0;
        try {
            JSONObject object = new JSONObject(data);
            type = object.optInt("type");
            errorType = object.optInt("isError", 0);
            shouldFinish = object.optBoolean("isStack");
            openType = object.optInt("openType");
        } catch (JSONException e) {
        }

        // isStack wins over every type value: when true, the page finishes with animation and type
        // is never looked at.
        if (shouldFinish) {
            fragment.finish(true);
            return;
        }

        // Type 1 finishes only this fragment, 2 and 5 go to noopCall(), 7 keeps the page open, and
        // any other value (0 included) finishes the hosting activity.
        if (type == 1) {
            fragment.finish(false);
        } else if (type == 2) {
            noopCall();
        } else if (type == 5) {
            noopCall();
        } else if (type == 7) {
            // 类型7不关闭页面
        } else {
            finishActivity();
        }
    }

    private void postWebEvent(String data) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(data, this, 69501161819149L).isSupported) {
            return;
        }
        // The raw data string is wrapped in a Label and posted on the default EventBus.
        EventBus.getDefault().post(new Label(data));
    }

    private void followUser(String data) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(data, this, 70909911113229L).isSupported) {
            return;
        }
        // When this check fails the call returns silently, unlike jumpToPriribex, which shows a
        // toast.
        if (!SystemUtils.isLegacySpecialDevice(fragment.getApplicationContext())) {
            return;
        }

        // A logged-out user is sent to login before data is parsed, so the request is dropped, not
        // resumed afterwards.
        if (!CommonEnvManager.isLoggedIn()) {
            KGSystemUtil.startLoginFragment(fragment.getContext(), fragment.getSourcePath(), "关注", new Bundle[0]);
            return;
        }

        try {
            JSONObject object = new JSONObject(data);
            // getInt throws when "type" is missing, so the exception is reported and no follow or
            // unfollow happens. Only types 1 and 0 act.
            int type = object.getInt("type");
            long focusuid = object.optLong("focusuid");
            int source = object.optInt("source", 0);
            int sourceFollow = object.optInt("source_follow", -1);
            // A non-negative source_follow overrides source. With source 3 and source_follow 5 the
            // result is 5, and without source_follow (-1) it stays 3.
            source = sourceFollow >= 0 ? sourceFollow : source;
            Map<String, String> params = CustomHeaderParser.parseCustomHeaders(data);
            if (type == 1) {// 关注
                followUser(focusuid, source, params);

            } else if (type == 0) {// 取消关注
                cancelFollow(focusuid, source, params);
            }
        } catch (JSONException e) {
            DebugLog.reportException(e);
        }
    }

    /**
     * Past the proxy, both arguments are ignored and the fixed {"status": 1} is returned.
     */
    public static String buildOkResponse(AbsFrameworkFragment fragment, String data) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(fragment, data, null, 69969313261578L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return "{\"status\": 1}";
    }

    private void logBvValues(int[] currentBVValue) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(currentBVValue, this, 70690867778058L).isSupported) {
            return;
        }
        // Every value is followed by a comma, so {1,2} logs "1,2,".
        int count = currentBVValue.length;
        String str = "";
        for (int i = 0; i < count; i++) {
            str += currentBVValue[i] + ",";
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("zkzhou", "currentBVValue值:" + str);
        }
    }

    // ---- merged from KugouTingWebLogicOld.8.java ----
    private IKGFlexoWebEvent flexoWebEvent;
    private int pageState;

    private void notifyFriendStatus(EntryBucket bucket) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(bucket, this, 70905616145932L).isSupported) {
            JSONObject object = new JSONObject();

            try {
                object.put("status", bucket.getType());
                JSONArray array = new JSONArray();
                // Null entries give an empty "data" array. Each pair becomes its own one-key
                // object, so key 5 with value 2 gives [{"5":"2"}].
                if (bucket.getEntries() != null) {
                    for (int i = 0, size = bucket.getEntries().size(); i < size; i++) {
                        JSONObject item = new JSONObject();
                        item.put(String.valueOf(bucket.getEntries().keyAt(i)),
                                String.valueOf(bucket.getEntries().valueAt(i)));
                        array.put(item);
                    }
                }

                // If a put throws, the partly filled object is still sent to the page below.
                object.put("data", array);
            } catch (JSONException ex) {
                DebugLog.reportException(ex);
            }

            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("jdoe", object.toString());
            }

            // The JSON text is inserted as a literal argument of the page function, so it must
            // stay valid JavaScript.
            this.webCallback.loadUrl("javascript:KgWebMobileCall.focusFriendStatus(" + object.toString() + ")");
        }
    }

    private void logEqValues(int[] values) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(values, this, 70686572810761L).isSupported) {
            String message = "";

            // Builds a trailing-comma list, e.g. {3,0,-2} logs "3,0,-2,"; an empty array logs "".
            for (int i = 0, length = values.length; i < length; ++i) {
                message += values[i] + ",";
            }

            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("asmith", "currentEQValue值:" + message);
            }

        }
    }

    private void showSecurityKeyboard(String json) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(json, this, 69505456786446L).isSupported) {
            try {
                JSONObject object = new JSONObject(json);
                String text = object.optString("str");
                // Only an IKugouTingWebCallback can show the keyboard; for any other callback the
                // request is dropped. The text is captured before the Runnable is posted to the
                // fragment's UI thread.
                if (this.webCallback instanceof IKugouTingWebCallback) {
                    final IKugouTingWebCallback tingCallback = (IKugouTingWebCallback) this.webCallback;
                    this.fragment.runOnUITread(new Runnable() {
                        @Override
                        public void run() {
                            tingCallback.onShowSecurityKeyboard(text);
                        }
                    });
                }
            } catch (JSONException ex) {
                DebugLog.logThrowable(ex);
            }

        }
    }

    /**
     * Type 1 checks the red-pack entry asynchronously and answers through vipRed with status "1"
     * or "0" as strings. Type 2 only prefetches, and any other type or bad JSON does nothing. The
     * synchronous return is always "".
     */
    private String handleVipRedPack(String json) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(json, this, 69690140383241L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        try {
            JSONObject object = new JSONObject(json);
            int type = object.optInt("type");
            if (type == 1) {
                VipRedPackUtil.checkRedPkgEntry(new VipRedPackUtil.RedPkgEntryCallBack() {
                    @Override
                    public void onResult(boolean success) {
                        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(success, this, 79147658509835L).isSupported) {
                            JSONObject object = new JSONObject();

                            try {
                                object.put("status", success ? "1" : "0");
                            } catch (JSONException ex) {
                                ex.printStackTrace();
                            }

                            KugouTingWebLogicOld.this.webCallback.loadUrl("javascript:KgWebMobileCall.vipRed(" + object.toString() + ")");
                        }
                    }
                });
            } else if (type == 2) {
                VipRedPackUtil.prefetchSwordSwitch();
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        return "";
    }

    /**
     * Unlike vipRed, status here is the number 1 or 0. callbackName is pasted into the script
     * unchanged as the function to call.
     */
    private void invokeJsCallback(String callbackName, boolean success, int type) throws JSONException {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy3Arg(callbackName, success, type, this, 69707320252429L).isSupported) {
            JSONObject object = new JSONObject();
            object.put("status", success ? 1 : 0);
            object.put("type", type);
            this.webCallback.loadUrl("javascript:" + callbackName + "(" + object.toString() + ")");
            DebugLog.logError("callback " + callbackName);
        }
    }

    private void sendEmptyFriendStatus() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 70901321178635L).isSupported) {
            // Sends a bucket with no entries, so the page receives an empty "data" array.
            notifyFriendStatus(new EntryBucket(0, null));
        }
    }

    private void onVoiceRecordDenied(List list) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(list, this, 71073119873035L).isSupported) {
            callJsWithStatus("KgWebMobileCall.onVoiceRecord", -1, "没有权限");
        }
    }

    private void showToastMessage(String json) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(json, this, 69711615219726L).isSupported) {
            try {
                JSONObject object = new JSONObject(json);
                String msg = object.optString("msg");
                int type = object.optInt("type");
                // Only type 1 gives a long toast; a missing type reads as 0 and gives a short one.
                boolean longToast = type == 1;
                // An empty message or a detached fragment shows nothing. Any exception, not only
                // JSON errors, is swallowed below.
                if (!StringUtils2.isEmpty(msg) && this.fragment != null) {
                    this.fragment.runOnUITread(new Runnable() {
                        @Override
                        public void run() {
                            if (longToast) {
                                ToastUtil.showLongToast(KugouTingWebLogicOld.this.fragment.getContext(), msg);
                            } else {
                                KugouTingWebLogicOld.this.fragment.showToast(msg);
                            }

                        }
                    });
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }

    private void notifySysAccess(int status) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(status, this, 69630010840075L).isSupported) {
            JSONObject object = new JSONObject();

            try {
                object.put("status", status);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }

            this.webCallback.loadUrl("javascript:KgWebMobileCall.haveSysAccess(" + object.toString() + ")");
        }
    }

    private void loadFriendStatus() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 70918501047823L).isSupported) {
            this.fragment.enableRxLifeDelegate();
            // The sparse array is read on the io scheduler and delivered on the main thread. A
            // failure resets the web state instead of notifying the page.
            Observable.just(0).subscribeOn(Schedulers.io()).map(new Func1<Integer, EntryBucket>() {
                @Override
                public EntryBucket call(Integer integer) {
                    if (SwordSwitches.switches1 != null) {
                        SwordProxyResult result = SwordProxy.proxy1Arg(integer, this, 71335112882184L);
                        if (result.isSupported) {
                            return (EntryBucket) result.result;
                        }
                    }

                    LongSparseArray array = KugouTingWebLogicOld.accessUserIdMap(KugouTingWebLogicOld.this);
                    return new EntryBucket(1, array);
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<EntryBucket>() {
                @Override
                public void call(EntryBucket bucket) {
                    if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(bucket, this, 79877802960909L).isSupported) {
                        KugouTingWebLogicOld.relayFriendStatus(KugouTingWebLogicOld.this, bucket);
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable ex) {
                    ex.printStackTrace();
                    KugouTingWebLogicOld.relayEmptyFriendStatus(KugouTingWebLogicOld.this);
                }
            });
        }
    }

    private String getLayoutConfig() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 70222716335629L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        JSONObject object = new JSONObject();

        try {
            // Both heights are fixed at 45; the page receives
            // {"swipeTabHeight":45,"inputBarHeight":45}.
            object.put("swipeTabHeight", 45);
            object.put("inputBarHeight", 45);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        return object.toString();
    }

    private void onPermissionResult(String permission, String other, List list) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy3Arg(permission, other, list, this, 71068824905738L).isSupported) {
            this.recordVoice(permission);
        }
    }

    private void initQuickLogin() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 69591356133898L).isSupported) {
            // Quick-login state: flag becomes true once an operator result arrives while still
            // open, and closed becomes true when the flow finishes without such a result. A result
            // that arrives after closed is set is reported as a timeout.
            this.quickClickManager = QuickClickManagerFactory.createQuickClickManager(this.fragment, "其他");
            if (this.quickClickManager != null) {
                this.quickClickManager.setQuickLoginListener(new IMobileQuickLoginListener() {
                    @Override
                    public void onQuickLoginSuccess(String phoneNum, LoginExtraEntity.TeleSecurityParam security, String token, int operatorType, String operatorName) {
                        if (SwordSwitches.switches1 != null) {
                            // A successful quick login does nothing beyond the proxy check.
                            boolean isSupported = SwordProxy.proxy5Arg(phoneNum, security, token, operatorType, operatorName, this, 81522775459852L).isSupported;
                        }
                    }

                    @Override
                    public void onQuickLoginError(int errorCode) {
                        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(errorCode, this, 81518480492555L).isSupported) {
                            // Errors are traced only before any result arrived and only when the
                            // code is non-zero. The page is notified either way, always with an
                            // empty operator name.
                            if (!KugouTingWebLogicOld.this.flag && errorCode != 0) {
                                EasyTraceReporter.reportDefault((new WidgetTraceTask(Function2Part1.gz)).setSvar1(String.valueOf(errorCode)).setSvar2("预授权失败"));
                            }

                            KugouTingWebLogicOld.accessSendPhoneNumberCallback(KugouTingWebLogicOld.this, "", AccountBindHelper.convertOperatorType(errorCode));
                        }
                    }

                    @Override
                    public void onQuickLoginResult(OperatorInfo2 info) {
                        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(info, this, 81514185525258L).isSupported) {
                            // A late result after onQuickLoginFinish is treated as a client-side
                            // timeout. The page still gets the operator type, but with an empty
                            // operator name, and the trace is labelled as a manual timeout.
                            if (KugouTingWebLogicOld.this.closed) {
                                KugouTingWebLogicOld.accessSendPhoneNumberCallback(KugouTingWebLogicOld.this, "", AccountBindHelper.convertOperatorType(info.getOperatorType()));
                                EasyTraceReporter.reportDefault((new WidgetTraceTask(Function2Part1.gz)).setSvar1(KugouTingWebLogicOld.accessCarrierName(KugouTingWebLogicOld.this, info.getOperatorType())).setSvar2("客户端手动超时"));
                            } else {
                                // Setting flag first keeps onQuickLoginFinish from marking the
                                // flow closed and keeps later errors out of the trace.
                                KugouTingWebLogicOld.this.flag = true;
                                KugouTingWebLogicOld.this.pageFlag = info.getOperatorType();
                                KugouTingWebLogicOld.accessSendPhoneNumberCallback(KugouTingWebLogicOld.this, info.getOperatorName(), AccountBindHelper.convertOperatorType(info.getOperatorType()));
                            }

                        }
                    }

                    @Override
                    public void onQuickLoginFinish() {
                        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 81509890557961L).isSupported) {
                            if (!KugouTingWebLogicOld.this.flag) {
                                KugouTingWebLogicOld.this.closed = true;
                            }

                        }
                    }
                });
            }

        }
    }

    private void postCallbackEvent(String json) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(json, this, 69934953522698L).isSupported) {
            try {
                JSONObject object = new JSONObject(json);
                String callbackName = object.optString("callback");
                if (!StringUtils2.isEmpty(callbackName)) {
                    EventBus.getDefault().post(new NameHolder(callbackName));
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }

        }
    }

    private String getLoginStatus() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 69462507112972L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        JSONObject object = new JSONObject();

        try {
            // Status 1 means roaming, 0 not roaming.
            object.put("status", ForbiddenTipsHelper.isRoaming() ? 1 : 0);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        return object.toString();
    }

    private int parseRequestType(String json) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(json, this, 69642895741966L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        int requestType;
        try {
            JSONObject object = new JSONObject(json);
            // A missing "type" and unparsable JSON both yield 1.
            requestType = object.optInt("type", 1);

        } catch (Exception ex) {
            requestType = 1;
        }

        return requestType;
    }

    private void onRecordPermissionGranted(List list) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(list, this, 71081709807629L).isSupported) {
            this.showCameraPermissionDialog();
        }
    }

    private void releaseQuickLogin() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 69599946068492L).isSupported) {
            if (this.quickClickManager != null) {
                this.quickClickManager.onQuickClick(this.webCallback);
            }

        }
    }

    private String getDefaultResult2() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 69685845415944L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        return "";
    }

    private void notifySysAccessGranted(String permission, List list) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy2Arg(permission, list, this, 71077414840332L).isSupported) {
            this.notifySysAccess(1);
        }
    }

    private void notifyRecordResult(int status, String url) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy2Arg(status, url, this, 70789652027401L).isSupported) {
            JSONObject object = new JSONObject();

            try {
                object.put("status", status);
                // "url" is added only when non-empty, so the page may receive just {"status":s}.
                if (!StringUtils2.isEmpty(url)) {
                    object.put("url", url);
                }
            } catch (JSONException ex) {
                DebugLog.reportException(ex);
            }

            this.webCallback.loadUrl("javascript:KgWebMobileCall.kgREC(" + object.toString() + ")");
            // Only status 0 deletes temp.mp4, and only after the page has been told.
            if (status == 0) {
                File file = new File(GlobalEnv.m2, "temp.mp4");
                if (file.exists()) {
                    file.delete();
                }
            }

        }
    }

    private void handleUserAvatar(long userId, String userPic) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(userId, userPic, this, 70415989867018L).isSupported) {
            ;
        }
    }

    private String getWebPageInfo() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 70321500584972L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        return this.getPlayModeCode();
    }

    private String buildUploadStatusJson(String status, String type, String process, String localUrl, String imgUrl, String msg) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy6Arg(status, type, process, localUrl, imgUrl, msg, this, 70592083528715L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        JSONObject object = new JSONObject();

        try {
            object.put("status", status);
            object.put("type", type);
            object.put("process", process);
            object.put("localURL", localUrl);
            object.put("imgURL", imgUrl);
            object.put("msg", msg);
            // "flag" carries lastUrl, which is "" until set. A JSON failure makes the whole result
            // "".
            object.put("flag", this.lastUrl);
            return object.toString();
        } catch (JSONException ex) {
            DebugLog.reportException(ex);
            return "";
        }
    }

    private void refreshEqState() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 70677982875663L).isSupported) {
            // With backEnabled2 false, both equalizer resets run and errorCode is ignored.
            if (this.backEnabled2) {
                this.syncEqSettings();
            } else {
                this.resetEqualizer2();
                this.resetEqualizer();
            }

        }
    }

    private void handleLoginUser(String json) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(json, this, 70411694899721L).isSupported) {
            try {
                JSONObject object = new JSONObject(json);
                final long userId = object.optLong("user_id", 0L);
                final String userPic = object.optString("user_pic", "");
                // Zero, negative or missing user ids are ignored. When nobody is logged in and the
                // playlist count is not positive, a login is requested first. The avatar is
                // handled only in onLoginSuccess; no other login outcome is handled here.
                if (userId > 0L) {
                    if (!CommonEnvManager.isLoggedIn() && PlaylistSongDao.getPlaylistMusicCount(-1) <= 0) {
                        (new LoginDelegate()).requestLogin(this.context, new LoginDelegate.LoginCallBackListener() {
                            @Override
                            public void onLoginSuccess() {
                                if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 71571336086543L).isSupported) {
                                    KugouTingWebLogicOld.accessHandleUserAction(KugouTingWebLogicOld.this, userId, userPic);
                                }
                            }
                        });
                    } else {
                        this.handleUserAvatar(userId, userPic);
                    }
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }

        }
    }

    private String getCurrentPageUrl() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 69436737308686L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        IKugouBaseWebCallback callback = this.webCallback;
        // Returns null when no callback is attached.
        return callback == null ? null : callback.getCurrentUrl();
    }

    private void syncEqSettings() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 70682277843464L).isSupported) {
            // errorCode starts at -3, so until it is changed this switch takes the default branch
            // and applies the stored gains and room values.
            switch (this.errorCode) {
                case -2:
                    this.resetEqualizer2();
                    this.stopEqualizer();
                    break;
                case -1:
                    this.resetEqualizer2();
                    this.pauseEqualizer();
                    break;
                case 0:
                    this.resetEqualizer2();
                    this.updateEarplugMode();
                    break;
                default:
                    int[] gains = EqManager.getEqGains();
                    int[] ranks = EqManager.getArRoomIds();
                    this.resetEqualizer();
                    PlaybackServiceUtil.removeQueueItems(gains);
                    // getArRoomIds must return at least three values; only the first three are
                    // used.
                    this.setEqualizerValues(ranks[0], ranks[1], ranks[2]);
                    this.logEqValues(gains);
                    this.logBvValues(ranks);
            }

        }
    }

    private void openClearCacheActivity() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 69720205154824L).isSupported) {
            // Needs an attached fragment; getActivity() is passed straight into the Intent.
            Intent intent = new Intent(this.fragment.getActivity(), ClearCachedFileActivity.class);
            this.fragment.startActivity(intent);
        }
    }

    private String buildCustomIdentifier() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 70020852869646L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        BaseBundle arguments = this.fragment.getArguments();
        // Examples: custom "a" or "a/" gives "a/H5". No custom value gives "/H5". A non-empty
        // fragment identifier "x" then gives "a/H5/x".
        String customIdentifier = arguments == null ? "" : arguments.getString("key_custom_identifier", "");
        String assembledIdentifier = "/";
        if (!TextUtils.isEmpty(customIdentifier)) {
            assembledIdentifier = customIdentifier + (!customIdentifier.endsWith("/") ? "/" : "");
        }

        assembledIdentifier = assembledIdentifier + "H5";
        String fragmentIdentifier = this.fragment.getIdentifier();
        if (!TextUtils.isEmpty(fragmentIdentifier)) {
            assembledIdentifier = assembledIdentifier + "/" + fragmentIdentifier;
        }

        return assembledIdentifier;
    }

    private Bitmap extractVideoFrame(Intent intent) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(intent, this, 70798241961995L);
            if (result.isSupported) {
                return (Bitmap) result.result;
            }
        }

        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(AppState.getContext(), intent.getData());
            // Key 9 is MediaMetadataRetriever's duration key. A missing duration makes
            // Long.valueOf throw, so any failure here returns null rather than a frame.
            String durationStr = retriever.extractMetadata(9);
            long duration = Long.valueOf(durationStr);
            return retriever.getFrameAtTime(duration / 2L);
        } catch (Exception ex) {
            return null;
        }
    }

    private void parseTypeAndLog(String json) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(json, this, 70922796015624L).isSupported) {
            try {
                JSONObject object = new JSONObject(json);
                int type = object.optInt("type");
            } catch (JSONException ex) {
                DebugLog.reportException(ex);
            }

        }
    }

    private void ensureInitialized() {
        if (SwordSwitches.switches1 != null) {
            boolean isSupported = SwordProxy.proxy0Arg(this, 70364450258446L).isSupported;
        }
    }

    // ---- merged from KugouTingWebLogicOld.9.java ----

	private IKGFlexoWebEvent kgFlexoWebEvent;
	private String cachedText = "";
	private String cachedExtra = "";
	public static void shareMvFromJson(final DelegateFragment fragment, String json){
		// When the proxy reports the call as supported, it has already handled it and the body
		// below is skipped. Every method in this class starts with the same guard.
		if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(fragment, json, null, 70123932086286L).isSupported) {
			return;
		}
		try {
			JSONObject jsonObject = new JSONObject(json);
			String mvHash = jsonObject.optString("mvHash");
			String mvFilename = jsonObject.optString("mvFilename");
			String mvSinger = jsonObject.optString("mvSinger");
			String mvImgUrl = jsonObject.optString("mvImgUrl");
			String mv_special_id = jsonObject.optString("mv_special_id");
			// A null fragment still works. The statistics path then starts from an empty source,
			// and missing JSON fields become empty strings through optString.
			String sourcePath = (fragment != null) ? fragment.getSourcePath() : "";
			String mvSourcePath = MediaPaths.newBuilder().append(sourcePath).append("MV").build();
			ArrayList<MV> videos = new ArrayList<>();
			MV video = new MV("");
			video.setHash(mvHash);
			video.setNormalizedName(mvFilename);
			video.setPicUrl(mvImgUrl);
			video.setArtist(mvSinger);
			video.setSpecialId(mv_special_id);
			videos.add(video);
			MvPlaylistHelper mvPlaylistHelper = new MvPlaylistHelper(fragment);
			mvPlaylistHelper.updateStatisticsPath(videos, mvSourcePath, 0, 0);
		} catch (JSONException e) {
			DebugLog.reportException(e);
		}
	}

	/**
	 * 获取歌曲下载、缓存、云上歌曲的状态
	 * 返回每首歌的信息：
	 * hash：音频唯一标识
	 * isDown：是否下载，0 没有下载，1 下载
	 * isCache: 是否缓存，0 未缓存，1 缓存
	 * isCloud: 是否上传到云，0 否，1 是
	 */
	private String getSongStatusList(String ids) {
		if (SwordSwitches.switches1 != null) {
			SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(ids, this, 69548406460424L);
			if (proxy1Arg.isSupported) return (String) proxy1Arg.result;
		}
		try {
			// "info" must hold a JSON array, given as text. A missing key, a missing "filename" or
			// "hash" in any entry, or bad JSON drops the whole answer to "".
			JSONObject jsonObject = new JSONObject(ids);
			String info = jsonObject.getString("info");

			JSONArray jsonArray = new JSONArray(info);
			List<KGSong> kgSongs = new ArrayList<>();
			int length = jsonArray.length();
			// An empty list answers with "", not "[]".
			if (length <= 0) {
				return "";
			}
			for (int i = 0; i < jsonArray.length(); i += 1) {
				JSONObject jsObj = jsonArray.getJSONObject(i);
				KGSong kgSong = new KGSong("亲子模式h5歌单/专辑查询下载状态");
				String filename = StringUtils2.normalizeFileName(jsObj.getString("filename"));
				final String songName = SongTitleParser.parseTitle(filename).getTrackName();
				kgSong.setSongName(songName);
				kgSong.setHashValue(jsObj.getString("hash"));
				kgSong.setMixId(jsObj.optLong("mixId", 0));
				kgSongs.add(kgSong);
			}
			// Song status is refreshed only while the activity is alive. Otherwise the flags below
			// keep the defaults of the fresh KGSong objects.
			if (activity != null && !activity.isFinishing()) {
				ScanStatusUpdater.updateSongStatus(kgSongs, false);
			}
			List<JSONObject> resultList = new ArrayList<>();
			for (KGSong kgSong : kgSongs) {
				// isDown is derived from the local-file and cached flags together, so it can be
				// "1" while isCache is also "1".
				boolean downloadFlag = DownloadStateChecker.isDownloaded(kgSong.isFileDownloaded(), kgSong.isCached());
				JSONObject result = null;
				try {
					result = new JSONObject();
					result.put("hash", kgSong.getHashValue());
					result.put("isDown", downloadFlag ? "1" : "0");
					result.put("isCloud", kgSong.isCaltaBexFile() ? "1" : "0");
					result.put("isCache", kgSong.isCached() ? "1" : "0");
					resultList.add(result);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			JSONArray jsonArray1 = new JSONArray(resultList);
			if (DebugLog.anyLogEnabled) {
				DebugLog.logDebugPair("yyt", "resultList:" + jsonArray1.toString());
			}
			return jsonArray1.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}
	/**
	 * 获取用户登录状态
	 * @return
	 */
	private String getVipStatus() {
		if (SwordSwitches.switches1 != null) {

			SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 70407399932424L);
			if (proxy0Arg.isSupported) return (String) proxy0Arg.result;
		}
		try {
			boolean isLogin = CommonEnvManager.isLoggedIn();

			JSONObject jsonObject = new JSONObject();
			if (isLogin) {
				RechargeDialog rechargeDialog = new RechargeDialog();
				rechargeDialog.show(context);
			}

			// status is 1 when logged in and -1 when not. coin is 0 whenever logged out.
			jsonObject.put("status", isLogin ? 1 : -1);
			jsonObject.put("coin", isLogin ? CommonEnvManager.getSomeMemo() : 0);
			jsonObject.put("error", "");

			return jsonObject.toString();
		} catch (Exception e) {
			DebugLog.reportException(e);
		}

		return "";
	}
	/**
	 * 拉起微信小程序
	 * @param params
	 */
	private void launchMiniProgram(JSONObject params) throws Exception {
		if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(params, this, 69733090056715L).isSupported) return;
		// A null params object does nothing and reports no click.
		if (params == null) return;
		//拉起小程序页面
		WXLaunchMiniProgram.Req launchReq = new WXLaunchMiniProgram.Req();
		launchReq.userName = params.optString("id");  //拉起的小程序的username
		launchReq.path = params.optString("path");    //拉起小程序页面的路径
		launchReq.miniprogramType = params.optInt("ver");
		IWXAPI api = WXAPIFactory.createWXAPI(AppState.getContext(), "YOUR_WECHAT_APP_ID", false);
		api.sendReq(launchReq);
		WxMiniProgramStat.reportClick(launchReq.userName, launchReq.miniprogramType, launchReq.path, "", "h5");
	}

	private void handleNoopMessage(String message) {
		if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(message, this, 70278550911498L).isSupported) return;
	}

	private void handleLegacyMessage(String message) {
		if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(message, this, 69776039730189L).isSupported) return;
	}

	private void dispatchShareAction(String message) {
		if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(message, this, 69728795089418L).isSupported) return;
		try {
			JSONObject json = new JSONObject(message);
			// Any other type is ignored. Exceptions from either handler, including the blocking
			// cover load, end in the catch below and are only logged.
			int type = json.optInt("type");//0:拉起小程序；1:分享小程序卡片；
			switch (type) {
				case 0:
					launchMiniProgram(json);
					break;
				case 1:
					shareWebpageToWeChat(json);
					break;
				default:
					break;
			}
		} catch (Exception e) {
			if (DebugLog.anyLogEnabled) {
				DebugLog.logError(e.getMessage());
			}
		}
	}

	private void handleEmptyHook() {
		if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 70248486139915L).isSupported) return;
	}
	private void shareCurrentSong(String messageInfo) {
		if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(messageInfo, this, 69724500122121L).isSupported) return;
		if (TextUtils.isEmpty(messageInfo)) {
			return;
		}
		try {
			JSONObject jsonObject = new JSONObject(messageInfo);
			ShareSong shareSong = null;
			KGTalleRel currentWrapper = PlaybackServiceUtil.getCurrentWrapper();
			if (currentWrapper != null) {
				// A playing song always wins over the page's songInfo. The page's data is used
				// only when nothing is playing.
				if (currentWrapper.isKgFileMode()) {
					shareSong = ShareSong.fromFile(currentWrapper.getKgFileOrNull(true));
				} else {
					shareSong = ShareSong.fromMusic(currentWrapper.getMusic());
				}
				shareSong.mixIdRaw = PlaybackServiceUtil.getPlayPosition();
			} else if (jsonObject.has("songInfo")) {
				JSONObject songInfoJson = jsonObject.getJSONObject("songInfo");
				shareSong = new ShareSong();
				shareSong.hashValue = songInfoJson.getString("hash");
				shareSong.fileName = songInfoJson.getString("filename");
				shareSong.duration = songInfoJson.getLong("duration");
				shareSong.albumId = songInfoJson.getString("album_id");
			}
			// Sharing needs a hash, a file name and a non-zero duration. Otherwise the method
			// returns without any answer to the page.
			if (shareSong == null || TextUtils.isEmpty(shareSong.hashValue) || TextUtils.isEmpty(shareSong.fileName) || shareSong.duration == 0L) {
				return;
			}

			// sourceId defaults to -1 when absent.
			shareSong.fileId = jsonObject.optInt("sourceId", -1);
			int dynamicId = jsonObject.optInt("dynamicId", -1);
			ShareTemplate shareData = SolraFenManager.getInstance().getShareData();
			int effectId;
			// With no share template, or an empty one, no share screen opens. An unknown dynamicId
			// falls back to the template's first effect.
			if (shareData != null && shareData.hasData()) {
				if (shareData.indexOfEffect(dynamicId) == -1) {
					effectId = shareData.getEffect(0).getId();
				} else {
					effectId = dynamicId;
				}
				NavigationUtils.openShare(fragment.getContext(), shareSong,
						Initiator.fromId(-699562687), effectId);
			}
		} catch (Exception e) {
			if (DebugLog.anyLogEnabled) {
				e.printStackTrace();
			}
		}
	}
	private String applyTitleBarStyle(String params) {
		if (SwordSwitches.switches1 != null) {
			SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(params, this, 69814694436366L);
			if (proxy1Arg.isSupported) return (String) proxy1Arg.result;
		}
		try {
			JSONObject jsonObject = new JSONObject(params);

			// Any value but 1, including a missing key, closes full-screen mode, so every call
			// resets it.
			int isFullScreen = jsonObject.optInt("isFullScreen", 0);
			if (isFullScreen == 1) {
				webCallback.startFullScreenMode();
			} else {
				webCallback.closeFullScreenMode();
			}
			// The title bar is changed only when the key is present. isShowArrow is read only
			// then.
			if (jsonObject.has("isHideTitleBar")) {
				int isHideTitleBar = jsonObject.optInt("isHideTitleBar", 0);
				int isShowArrow = jsonObject.optInt("isShowArrow", 0);
				boolean isHide = isHideTitleBar == 1;
				boolean isShow = isShowArrow == 1;
				webCallback.changeTitleBarHide(isHide, isShow);
			}
			// 颜色为16进制RGB，透明度(0-100)换算到最高字节的alpha
			if (jsonObject.has("backgroundColor")) {
				String backgroundColor = jsonObject.optString("backgroundColor");
				int backgroundOpacity = jsonObject.optInt("backgroundOpacity", 100);
				// The color is hex RGB and the opacity is 0–100, mapped to the alpha byte.
				// Example: "FF0000" at opacity 50 gives 50*255/100 = 127.5, cast to 127 = 0x7F, so
				// the color is 0x7FFF0000. Because << and & bind tighter than |, any high byte in
				// the hex is masked off. Opacity above 100 overflows the alpha byte: 200 gives
				// 510, which keeps only 0xFE. Non-hex text, or a value above 7FFFFFFF, throws, and
				// the method then returns "".
				int bgColorInt = Integer.valueOf(backgroundColor, 16);
				int bgColor = (int) (backgroundOpacity * 255.0F / 100.0F) << 24 | bgColorInt & 0x00FFFFFF;
				webCallback.changeTitleBackgroundColor(bgColor);
			}
			if (jsonObject.has("fontColor")) {
				String fontColor = jsonObject.optString("fontColor");
				int fontOpacity = jsonObject.optInt("fontOpacity", 100);
				int fontColorInt = Integer.valueOf(fontColor, 16);
				int fontColorInt2 = (int) (fontOpacity * 255.0F / 100.0F) << 24 | fontColorInt & 0x00FFFFFF;
				webCallback.changeTitleFontColor(fontColorInt2);
			}
			if (jsonObject.has("backBtnColor")) {
				String backBtnColor = jsonObject.optString("backBtnColor");
				int backBtnOpacity = jsonObject.optInt("backBtnOpacity", 100);
				int backBtnColorInt = Integer.valueOf(backBtnColor, 16);
				int backBtnColorInt2 = (int) (backBtnOpacity * 255.0F / 100.0F) << 24 | backBtnColorInt & 0x00FFFFFF;
				webCallback.changeBackIconColor(backBtnColorInt2);
			}
			if (jsonObject.has("statusBarMode")) {
				int statusBarMode = jsonObject.optInt("statusBarMode");
				// The helper state is saved before the mode changes. Mode 1 maps to 1, and every
				// other value maps to 2.
				if (helper != null) {
					helper.saveCurrentUiMode();
				}
				webCallback.changeStatusBarMode(statusBarMode == 1);
				if (helper != null) {
					helper.setPendingLightStatusBar(statusBarMode == 1 ? (short) 1 : (short) 2);
				}
			}
			if (fragment != null && fragment.getTitleDelegate() != null) {
				if (jsonObject.has("resetTitleBg")) {
					int resetNavBgColor = jsonObject.optInt("resetTitleBg", 0);
					if (resetNavBgColor == 1) {
						// Resetting the title background is posted to the UI thread.
						fragment.runOnUITread(new Runnable() {
							@Override
							public void run() {
								fragment.getTitleDelegate().resetBackground();
							}
						});
					}
				}
			}
			// status 1 is returned only when every step above succeeded. Any exception yields "".
			JSONObject result = new JSONObject();
			result.put("status", 1);
			return result.toString();
		} catch (Exception e) {
		}
		return "";
	}

	private void querySingerInfo(String message) {
		if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(message, this, 69703025285132L).isSupported) return;
		try {
			JSONObject jsonObject = new JSONObject(message);
			int singerId = jsonObject.optInt("singer_id");
			String singerName = jsonObject.optString("singerName");
			String callbackName = jsonObject.optString("callback");
			// A singer id of 0 or less, or a missing callback name, ends the call with no
			// JavaScript callback.
			if (singerId <= 0 || StringUtils2.isEmpty(callbackName)) {
				return;
			}
			int type = jsonObject.optInt("type");
			// Type 2 checks for a recent share and type 3 for a recent play by that singer, both
			// against today's date. Other types get no callback.
			switch (type) {
				case 2:
					boolean hasRecentShare = SingerShareDao.hasRecentShare(type, DateUtils2.parseDate(DateUtils2.currentDate()), singerId);
					invokeJsCallback(callbackName, hasRecentShare, type);
					break;
				case 3:
					boolean hasPlayed = RecentPlayDao.hasRecentlyPlayedByAuthor(DateUtils2.parseDate(DateUtils2.currentDate()), singerId, singerName);
					invokeJsCallback(callbackName, hasPlayed, type);
					break;
				default:
					break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void shareWebpageToWeChat(JSONObject json) throws Exception {
		if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(json, this, 69737385024012L).isSupported) return;
		if (json == null) return;
		String myCoverUrl = json.optString("pic");
		if (TextUtils.isEmpty(myCoverUrl)) return;
		// get() blocks the calling thread until the cover loads. Integer.MIN_VALUE for both sizes
		// asks Glide for the original size. A load failure throws out to the caller.
		Bitmap thumb = (Bitmap) Glide.with(context).load(myCoverUrl).asBitmap().into(Integer.MIN_VALUE, Integer.MIN_VALUE).get();

		//初始化mini program
		WXMiniProgramObject miniObj = new WXMiniProgramObject();
		miniObj.webpageUrl = json.optString("url");
		miniObj.miniprogramType = json.optInt("ver");
		miniObj.userName = json.optString("id");     // 小程序原始id
		String encodeUrl = UrlUtils.encodeUrl(miniObj.webpageUrl);

		String path = json.optString("path");
		// The page path gets the encoded web URL as its "url" query parameter.
		miniObj.path = path + "?url=" + encodeUrl;       // 小程序页面路径；
		miniObj.withShareTicket = ConfigManager2.getInstance().getBoolean(KGConfigKeys.wxshareWithShareTicket, false);

		WXMediaMessage msg = new WXMediaMessage(miniObj);
		msg.title = json.optString("title");                    // 小程序消息title
		msg.description = json.optString("doc");               // 小程序消息desc
		msg.thumbData = ImageUtil.bitmapToBytes(thumb, false);           // 小程序消息封面图片

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		String type = "webpage";
		// The transaction is made distinct by the millisecond timestamp.
		req.transaction = "KUGOU" + type + System.currentTimeMillis();
		req.message = msg;
		req.scene = SendMessageToWX.Req.WXSceneSession;  //分享到会话
		IWXAPI api = WXAPIFactory.createWXAPI(AppState.getContext(), "YOUR_WECHAT_APP_ID", false);
		api.sendReq(req);
		WxMiniProgramStat.reportClick(miniObj.userName, miniObj.miniprogramType, miniObj.path, miniObj.webpageUrl, "h5分享微信小程序");
	}
	/**
	 * 刷新会员音质信息
	 */
	private void refreshVipMusicInfo() {
		if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 70257076074509L).isSupported) return;
		DebugLog.logDebugPair("vip", "refreshVIPMusicInfo >>> 824");
		// Logged-out users get no refresh. The refresh itself runs on TaskExecutor, not on the
		// calling thread.
		if(!CommonEnvManager.isLoggedIn())
			return;
		TaskExecutor.getInstance().execute(new Runnable() {
			public void run() {
				UserInfoGetUtils.refreshVipMusicInfoToList(true, new ArrayList<>());
			}
		});
	}

	private void handleStubMessage(String message) {
		if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(message, this, 70948565819406L).isSupported) return;
	}

	private String getFeedbackInfo() {
		if (SwordSwitches.switches1 != null) {
			SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 70308615683081L);
			if (proxy0Arg.isSupported) return (String) proxy0Arg.result;
		}
		String result = "";
		try {
			JSONObject jsonObject = new JSONObject(FeedBackFragment.getFeedbackParams());
			result = jsonObject.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (DebugLog.anyLogEnabled) {
			DebugLog.logDebugPair(logTag, "getFeedbackInfo: " + result);
		}
		return result;
	}

	private void handleCouponAction(String message) {
		if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(message, this, 69475392014863L).isSupported) return;
		// On bad JSON, type stays -1 and nothing is done, so the page gets no callback.
		int type = -1;
		String callback = null;
		try {
			JSONObject jsonObj = new JSONObject(message);
			type = jsonObj.optInt("type", -1);
			callback = jsonObj.optString("cb");
			jsonObj.optString("data");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		switch (type) {
			case 1:// 请求优惠券
				final String couponCallback = callback;
				CouponManager.getInstance().requestCoupons(true, new Callback<MyCoupon>() {
					@Override
					public void onResponse(Call<MyCoupon> call, Response<MyCoupon> response) {
						if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(call, response, this, 79529910604812L).isSupported)
							return;
						MyCoupon resultData = response.body();
						// Only a body with status 1 counts as success. A null body, another status
						// or a network failure all answer false.
						if (resultData != null && resultData.getStatus() == 1) {
							webCallback.loadUrl(create1043CallbackJs(couponCallback, true));
						} else {
							webCallback.loadUrl(create1043CallbackJs(couponCallback, false));

						}
					}

					@Override
					public void onFailure(Call<MyCoupon> call, Throwable t) {
						if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(call, t, this, 79534205572109L).isSupported)
							return;
						webCallback.loadUrl(create1043CallbackJs(couponCallback, false));
					}
				});
				break;

			case 2:
				if (DebugLog.anyLogEnabled) {
					DebugLog.logInfoWithStack("KugouTingWebLogic_musicCouponAction", "not handle case 2");
				}
				break;
			case 3:
				final String finalCallback = callback;
				TaskExecutor.post(new Runnable() {
					@Override
					public void run() {
						List<MyCoupon.CouponInfo> couponList = CouponSysAcacheUtil.getMyCoupon();
						webCallback.loadUrl(buildCouponCallbackJs(finalCallback, couponList));
					}
				});
				break;
			default:
				break;
		}
	}

	private void handleStubEvent() {
		if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 70776767125006L).isSupported) return;
	}
	private void sendFaceOfflineCallback(String param) {
		if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(param, this, 69453917178378L).isSupported) return;
		// The parameter is ignored. The page always receives the same fixed error result.
		webCallback.loadUrl("javascript:KgWebMobileCall.megviiFaceCallback({\"status\":0,\"errcode\":1071,\"err_msg\":\"旷世插件已下线\"})");
	}

	private void postCloseSource(String message){
		if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(message, this, 69574176264206L).isSupported) return;
		String source = "";
		try {
			JSONObject jsonObject = new JSONObject(message);
			source = jsonObject.optString("closeSource");
		} catch (JSONException e) {
		}
		// Bad JSON or an empty closeSource posts nothing.
		if(!TextUtils.isEmpty(source)) {
			EventBus.getDefault().post(new TextBundleHolder(source));
		}
	}
	private LongSparseArray getUserIdMap() {
		if (SwordSwitches.switches1 != null) {
			SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this,
					70879846341646L);
			if (proxy0Arg.isSupported) return (LongSparseArray) proxy0Arg.result;
		}
		LongSparseArray followSet = new LongSparseArray();
		FollowListProtocol followListProtocol = new FollowListProtocol();
		for (UserInfo2 userInfo2 : followListProtocol.fetchFollowList(0).getUserInfos()) {
			// Used as a set keyed by user id; the value 1 only marks membership.
			followSet.put(userInfo2.getUserid(), 1);
		}
		return followSet;
	}

	public static void returnStatusToWeb(IKugouBaseWebCallback webCallback, String url) {
		if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(webCallback, url, null, 70106752217098L).isSupported) return;
		try {
			JSONObject result = new JSONObject();
			result.put("status", 1);
			result.put("url", url);
			// The status is always 1. Only a JSON error, which is reported, stops the call.
			webCallback.loadUrl("javascript:KgWebMobileCall.returnStatus(" + result.toString() + ")");
			if (DebugLog.anyLogEnabled) {
				DebugLog.logDebugPair(logTag, "javascript:KgWebMobileCall.returnStatus(" + result.toString() + ")");
			}
		} catch (JSONException e) {
			DebugLog.reportException(e);
		}
	}

    // ---- merged from KugouTingWebLogicOld.10.java ----

    private static final String TAG = "KugouTingWebLogicOld";

    /** Reference to the owning activity */
    private Activity currentActivity;

    /**
     * Starts at -1 and is used to build the page path for playback initiators.
     */
    public int mCurrentIndex = -1;

    public boolean userEnabled = false;

    /**
     * Static and shared across instances; always read through getStringStack so it is created on
     * first use.
     */
    private static Stack<String> backStack;

    /** Delegate fragment hosting this web page */
    public DelegateFragment mFragment;

    private Context mContext;

    private boolean muteBackKey;

    private boolean pageUIReady;
    boolean lock = false;
    /**
     * Exposed as the live map through getCountMap, not as a copy.
     */
    private HashMap<Integer, Integer> errorCountMap = new HashMap<>();

    private IKGFlexoWebScreenShotEvent kgFlexoWebScreenShotEvent;
    private String mCurrentUrl;
    private long mStartTime;
    private boolean isLyricPlayed;

    private void handleNoOpWithArg(String data) {
        // Apart from the proxy call, this method does nothing. With switches1 null it has no
        // effect.
        if (SwordSwitches.switches1 != null) {
            SwordProxy.proxy1Arg(data, this, 70265666009103L);
        }
    }

    /**
     * 检测是否dk下载
     */
    private boolean isDownloadDk(String data) {
        // When switches1 is set and the proxy reports support for this id, its result replaces the
        // rest of the method. Otherwise the body below runs.
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(data, this, 69578471231503L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        boolean isDownloadDk = false;
        try {
            JSONObject object = new JSONObject(data);
            // Only a value of 1 counts. Other values, a missing key or unparsable data all give
            // false, because exceptions are swallowed.
            int downloadDk = object.optInt("downloadDK", 0);
            if (downloadDk == 1) {
                isDownloadDk = true;
            }
        } catch (Exception e) {
        }
        return isDownloadDk;
    }

    private void ignoreCallback(String data) {
        if (SwordSwitches.switches1 != null) {
            SwordProxy.proxy1Arg(data, this, 71034465166858L);
        }
    }

    private String handleSilentRequest(final String data) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(data, this, 69866234044938L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return "";
    }


    private String handleUpdateStatus(final String data) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(data, this, 69896298816521L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        try {
            JSONObject j = new JSONObject(data);
            int isUpdate = j.optInt("isUpdate", 0);
            int type = j.optInt("type", 0);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply is always {"status":"1"} once the proxy step is passed, whatever the input.
        JSONObject ret = new JSONObject();

        try {
            ret.put("status", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret.toString();
    }


    private String checkAppInstalled(final String data) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(data, this, 69660075611658L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String resultString = "";
        // The download flag is cleared before parsing, so it is cleared even when the data is
        // malformed.
        WebviewDownloadManager.getInstance().setHasShownTip(false);
        try {
            JSONObject jsonObject = new JSONObject(data);
            String pkgName = jsonObject.optString("pkgName");
            JSONObject item = new JSONObject();
            if (AppInfoHelper.isPackageInstalled(this.mFragment.getActivity(), pkgName)) {
                item.put("status", 1);//app安装状态
            } else {
                item.put("status", 0);//app安装状态
            }
            resultString = item.toString();
            if (DebugLog.anyLogEnabled)
                DebugLog.logInfoWithStack("ValbeNiaWebFragment", "checkInstall:" + resultString);
        } catch (Exception e) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.reportException(e);
            }
        }
        // Any exception returns an empty string rather than a JSON object.
        return resultString;
    }

    private void handleUidLogin(final String data) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(data, this, 70914206080526L).isSupported) {
            return;
        }
        int userID = 0;
        try {
            JSONObject json = new JSONObject(data);
            //获取传入的用户ID
            userID = json.optInt("uid");
            // Friend status is loaded only when the data parses. A parse failure sends an empty
            // friend status instead.
            loadFriendStatus();
        } catch (JSONException e) {
            DebugLog.reportException(e);
            sendEmptyFriendStatus();
        }
    }

    private void handleEmptyCall(String data) {
        if (SwordSwitches.switches1 != null) {
            SwordProxy.proxy1Arg(data, this, 69861939077641L);
        }
    }


    /**
     * Passes the "isNotClose" flag to the hosting fragment.
     */
    private String setIgnoreClose(final String data) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(data, this, 69874823979532L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        boolean b = false;
        try {
            JSONObject ignoreCloseObj = new JSONObject(data);
            int isNotClose = ignoreCloseObj.optInt("isNotClose", 0);
            // Only isNotClose 1 sets the flag. Unparsable data leaves it false, and false is still
            // pushed to the fragment.
            if (isNotClose == 1) {
                b = true;
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // Fragments without this interface are left alone, but status "1" is still returned.
        if (mFragment instanceof IIgnoreCloseEvent) {
            IIgnoreCloseEvent ignoreCloseEvent = (IIgnoreCloseEvent) mFragment;
            ignoreCloseEvent.setIgnoreClose(b);
        }
        JSONObject ret = new JSONObject();
        try {
            ret.put("status", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret.toString();
    }


    /**
     * H5调用native刷新页面
     **/
    private String reloadWebPage(String data) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(data, this, 69801809534475L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            // A missing reloadIndex refreshes the fragment at index 0.
            int index = jsonObject.optInt("reloadIndex", 0);
            FlexoWebRecorder.getInstance().refreshFragmentAt(index);
        } catch (JSONException e) {
            DebugLog.reportException(e);
        }

        return "";
    }


    /**
     * Dispatches activity results from third-party app operations.
     */
    private boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(requestCode, resultCode, data, this, 69892003849224L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        // With no bridge handler, every result is reported as unhandled.
        if (this.bridgeHandler == null)
            return false;

        boolean handled = false;
        // Only RESULT_OK results carrying request code 11, 12, 13, 17 or 18 reach the bridge
        // handler. Cancelled results and any other code return false, so the caller can still
        // handle them.
        if (resultCode == Activity.RESULT_OK
                && (requestCode == 11
                || requestCode == 12
                || requestCode == 13
                || requestCode == 17
                || requestCode == 18)) {
            this.bridgeHandler.onActivityResult(requestCode, resultCode, data);
            handled = true;
        }

        return handled;
    }


    /**
     * Returns the static back-navigation stack, creating it if needed.
     *
     * @return the back-navigation Stack
     */
    public static Stack<String> getStringStack() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 70845486602766L);
            if (result.isSupported) {
                return (Stack<String>) result.result;
            }
        }
        // The stack is static, so every instance shares it and it outlives any single page.
        if (backStack == null)
            backStack = new Stack<String>();
        return backStack;
    }

    /**
     * Handles the bind mobile result.
     *
     * @param data The bind result data (JSON format)
     */
    private void handleBindMobileResult(final String data) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(data, this, 69587061166601L).isSupported) {
            return;
        }
        try {
            JSONObject jsonBindResult = new JSONObject(data);
            int status = jsonBindResult.optInt("status");
            String newPhone = jsonBindResult.optString("new_phone");
            // Only status 1 acts, and a missing status reads as 0. An empty new_phone also opens
            // the unbind screen. Both events are posted whether or not new_phone is empty.
            if (status == 1) {
                if (TextUtils.isEmpty(newPhone)) {
                    LoginNavigator.startUnbindMobileSucceed(currentActivity);
                }
                // The user value is reset to -1 before the events are posted, so listeners already
                // see the reset value.
                SettingPrefs.getInstance().putUserLong(CommonEnvManager.getUserId(), -1L);
                UpdateCompleteEvent updateCompleteEvent = new UpdateCompleteEvent(103);
                updateCompleteEvent.extra = newPhone;
                EventBus.getDefault().post(updateCompleteEvent);

                EventBus.getDefault().post(new FxBindMobileSuccessEvent());
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Removes each entry of the given JSON array from the search history.
     *
     * @param data JSON array of entries
     */
    private void handleStringList(final String data) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(data, this, 69556996395018L).isSupported) {
            return;
        }
        try {
            // Unparsable data removes nothing. Entries are removed in array order.
            JSONArray jsonHistoryList = new JSONArray(data);
            for (int i = 0; i < jsonHistoryList.length(); i++) {
                SearchHistoryManager.removeHistory(jsonHistoryList.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays network music via the fee delegate.
     */
    private void playNetMusic(final String jsonObject) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(jsonObject, this, 69793219599881L).isSupported) {
            return;
        }
        // The initiator is built from the current index, which starts at -1.
        webCallback.playNetMusicUtil(this.mFragment.getContext(), this.mFragment.getSourcePath(), createInitiator(getPagePathWithIndex(this.currentIndex)), jsonObject, mFragment.getContext().getValreNixDelegate());
        // The flag is set after playback is handed off and is read through the static
        // isLyricPlayed accessor.
        this.isLyricPlayed = true;
    }


    /**
     * This static accessor takes the instance explicitly and returns its live map, so callers
     * share its state.
     */
    static HashMap getCountMap(final KugouTingWebLogicOld instance) {
        return instance.errorCountMap;
    }

    private String identificationStatusJson(int status) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(status, this, 70733817451532L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        JSONObject ret = new JSONObject();
        try {
            ret.put("status", status);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack(TAG, "getIdentificationStatus: status=" + status);
            }
        } catch (JSONException e) {
            DebugLog.reportException(e);
        }
        return ret.toString();
    }

    private void handleUserInfo(final String data) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(data, this, 71030170199561L).isSupported) {
            return;
        }
        // Empty data returns before any parsing.
        if (TextUtils.isEmpty(data)) {
            return;
        }
        String nickName = "";
        long userId = 0;
        String userPic = "";
        try {
            JSONObject jsonObject = new JSONObject(data);
            userId = jsonObject.optLong("userid");
            nickName = jsonObject.optString("nickname");
            userPic = jsonObject.optString("avatar");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void showCameraPermissionDialog() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 69625715872778L).isSupported) {
            return;
        }
        try {
            // The dialog is shown only while the activity is alive and not finishing.
            if (currentActivity != null && !currentActivity.isFinishing()) {
                PermissionHandler.showCameraPermissionDialog(mContext,
                        mContext.getString(com.zaltatro.common.R.string.permission_denied_camera_realface));
            }
        } catch (Exception e) {
            DebugLog.logThrowable(e);
        }

        // Access is reported as 0 whether the dialog was shown, skipped or threw.
        notifySysAccess(0);
    }

    private void handlePostEvent(final String data) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(data, this, 69488276917258L).isSupported) {
            return;
        }
        try {
            JSONObject postEventObject = new JSONObject(data);
            // getString and getJSONObject throw JSONException when a key is missing. A missing
            // postEvent, dic, rid or p3 ends in the catch below.
            String postEvent = postEventObject.getString("postEvent");
            JSONObject dic = postEventObject.getJSONObject("dic");
            if (dic != null) {
                String rid = dic.getString("rid");
                String p3 = dic.getString("p3");
                if (!TextUtils.isEmpty(p3)) {
                    // The replacement string is backslash plus quote, so each double quote in p3
                    // gains a leading backslash. For example, a"b becomes a\"b.
                    p3 = p3.replaceAll("\"", "\\\\\\\"");
                }
                Map<String, String> params = new HashMap<String, String>();
                params.put("rid", rid);
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        }

    }

    private void handleEmptyAction() {
        if (SwordSwitches.switches1 != null) {
            SwordProxy.proxy0Arg(this, 70252781107212L);
        }
    }

    /**
     * This static accessor reads the instance's page-ready flag.
     */
    static boolean isPageUIReady(KugouTingWebLogicOld self) {
        return self.pageUIReady;
    }

    /**
     * Checks network availability and the account precondition before proceeding.
     *
     * @return {@code true} if both checks pass
     */
    private boolean checkNetworkAndLogin() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 69999378033161L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // True is returned only when the device check passes and the user is ad-free. A failing
        // device check always shows the no_network toast. A passing check without ad-free status
        // shows the default dialog instead.
        if (SystemUtils.isLegacySpecialDevice(mFragment.getActivity())) {
            if (AdConfig.isAdFreeUser()) {
                return true;
            } else {
                SystemUtils.showDefaultDialog(mFragment.getActivity());
                return false;
            }
        } else {
            mFragment.showToast(com.zaltatro.common.R.string.no_network);
            return false;
        }
    }

    private void requestAiLyric() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 70746702353423L).isSupported) {
            return;
        }
        // With the switch off, no request is made. The editor opens with both flags false and no
        // candidate.
        if (!LyricAiSwitch.isEnabled()) {
            openLyricMakerWithDefaults();
            return;
        }

        Action1<LyricAIResponse> onResult = new Action1<LyricAIResponse>() {
            @Override
            public void call(final LyricAIResponse response) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(response, this, 69144679528458L).isSupported) {
                    return;
                }
                // A null response or any status other than 200 takes the same failure path as a
                // thrown error.
                if (response != null && response.status == 200) {
                    boolean commitTheme = false;
                    boolean isAiUser = false;
                    if (response.show_theme != null) {
                        commitTheme = (response.show_theme.commit_theme == 1);
                        isAiUser = (response.show_theme.is_ai_user == 1);
                    }
                    // Only the first candidate is passed on. A null or empty list gives null, and
                    // the editor then opens without MAKE_AI_LYRIC.
                    AICandidates aiCandidates =
                            CollectionUtils.isEmpty(response.ai_candidates)
                                    ? null
                                    : response.ai_candidates.get(0);
                    invokeAiCandidates(KugouTingWebLogicOld.this, commitTheme, isAiUser, aiCandidates);
                } else {
                    openLyricMakerWithDefaults();
                }
            }
        };

        Action1<Throwable> onError = new Action1<Throwable>() {
            @Override
            public void call(final Throwable throwable) {
                openLyricMakerWithDefaults();
            }
        };

        LyricAiProtocol.requestAiCandidates(PlaybackServiceUtil.getCurrentSongName(),
                PlaybackServiceUtil.getCurrentArtistName(), onResult, onError);
    }

    private void initThirdInfoUtil() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 69763154828298L).isSupported) {
            return;
        }
        this.thirdInfoUtil = EvleNiaThirdInfoUtilFactory.createEvleNiaThirdInfoUtil(webCallback);
        // The third-party info request starts only when the factory returns a util.
        if (thirdInfoUtil != null) {
            thirdInfoUtil.onThirdInfoRequest();
        }
    }

    private void requestCameraPermission(){
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 69621420905481L).isSupported) {
            return;
        }
        KGPermission.with(mContext).runtime().permission("android.permission.CAMERA").rationale(new KGCommonRational.Builder(currentActivity)
                .setTitleResId(StringRes2.cameraPermissionTitle)
                .setContentResId(StringRes2.cameraPermissionContent)
                .setLocationResId(com.zaltatro.common.R.string.tt_message_for_dismissing_required_permission)
                .setCancelRequestListener(new KGCommonRational.OnPermissionListener() {
                    @Override
                    public void callback() {
                        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 77627240064521L).isSupported) {
                            return;
                        }
                        onCameraRationaleCancelled(KugouTingWebLogicOld.this);
                    }
                }).build())
                .onDenied(permissions -> onRecordPermissionGranted(permissions))
                .onGranted((permissionName, permissions) -> notifySysAccessGranted(permissionName, permissions))
                .start();
    }

    /**
     * This static accessor returns the instance's context.
     */
    static Context getContext(final KugouTingWebLogicOld instance) {
        return instance.mContext;
    }

    private String requestStoragePermission(String data) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(data, this, 70300025747983L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // The permission request runs asynchronously. This method returns "" at once, before the
        // user answers.
        final FragmentActivity activity = mFragment.getActivity();

        KGPermission.with(activity)
                .runtime()
                .permission(TakingUserImageUtil.storagePermissions)
                .rationale(new KGCommonRational.Builder(activity)
                        .setTitleResId(StringRes2.storagePermissionTitle)
                        .setContentResId(StringRes2.storagePermissionContent)
                        .setLocationResId(com.zaltatro.common.R.string.tt_message_for_dismissing_required_permission)
                        .build())
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        if (SwordSwitches.switches1 != null) {
                            SwordProxy.proxy1Arg(data, this, 71421012229132L);
                        }
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        if (SwordSwitches.switches1 != null) {
                            SwordProxy.proxy1Arg(data, this, 80762566237195L);
                        }
                    }
                })
                .rationaleDeniedNoticeType(1)
                .start();


        return "";
    }


    private void openLyricMakerWithDefaults() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 70750997321224L).isSupported) {
            return;
        }
        // The editor opens with both AI flags false and no candidate.
        openLyricEditor(false, false, null);
    }

    private void handleVerifyResult(final String data) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(data, this, 69754564893704L).isSupported) {
            return;
        }
        // The raw data is handed to the fragment before any parsing, even when it is empty or
        // malformed.
        if (mFragment instanceof KGFelxoWebFragment) {
            KGFelxoWebFragment felxoWebFragment = KGFelxoWebFragment.class.cast(mFragment);
            felxoWebFragment.setCommonVerifyJson(data);
        }
        int status = 0;
        int errorCode = 0;
        String errorMsg = "";
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonBindResult = new JSONObject(data);
                status = jsonBindResult.optInt("status");
                errorCode = jsonBindResult.optInt("error_code");
                errorMsg = jsonBindResult.optString("error_msg");
                int closeWebView = jsonBindResult.optInt("close_webview", 0);
                // Only close_webview 1 closes the page. error_msg is shown as a toast first, and
                // an empty message still triggers the close.
                if (closeWebView == 1) {
                    ToastUtil.show(mContext, errorMsg);
                    mFragment.finish();
                    // With no delegate on the fragment, the host activity is finished as well.
                    if (mFragment.getDelegate() == null) {
                        mFragment.getActivity().finish();
                    }
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
    }

    private String getCurrentIdentificationStatus() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 70295730780686L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        String result = "";
        // Status is 1 on non-x86 devices and 0 on x86.
        boolean identificationApplied = !X86SoChecker.isX86Device();
        int status = identificationApplied ? 1 : 0;

        result = identificationStatusJson(status);
        return result;
    }

    private void openMessageSystem() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 69926363588104L).isSupported) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("msg_tag", "singer_qa");
        mFragment.startFragment(MessageSystemFragment.class, bundle);
    }

    /**
     * This static accessor reads the instance's lyric-played flag.
     */
    static boolean isLyricPlayed(KugouTingWebLogicOld kugouTingWebLogicOld) {
        return kugouTingWebLogicOld.isLyricPlayed;
    }

    private void resetState2() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 70171176727561L).isSupported) {
            return;
        }
        // Delegates with an empty argument.
        checkSupportedCall("");
    }


    private String getNetworkStatusJson() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 70227011302926L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String ds2 = "";
        // The network reply depends on the same check that shows the toast or dialog, so asking
        // for status can also show UI.
        boolean networkAvailable = checkNetworkAndLogin();
        int status = networkAvailable ? 1 : 0;
        JSONObject ret = new JSONObject();
        try {
            // XOR with 1 flips the check result: a passing checkNetworkAndLogin gives status 1 and
            // is written as 0, and a failing one gives 0 and is written as 1.
            ret.put("status", status ^ 1);
            ds2 = ret.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ds2;
    }


    private void openLyricEditor(boolean commitTheme, boolean isAiUser,
                                 final AICandidates aiCandidates) {
        if (SwordSwitches.switches1 != null
                && SwordProxy.proxy3Arg(commitTheme, isAiUser, aiCandidates, this, 70755292288521L).isSupported) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_from_player", false);
        bundle.putString("page_path", "求歌词榜");
        bundle.putString("path", " ");
        bundle.putInt("enter_lyric_make_page", 2);
        bundle.putBoolean("ARG_FROM_H5", true);
        // The candidate is added only when present. Both AI flags are always written, false by
        // default.
        if (aiCandidates != null) {
            bundle.putParcelable("MAKE_AI_LYRIC", aiCandidates);
        }
        bundle.putBoolean("AI_COMMIT_THEME", commitTheme);
        bundle.putBoolean("AI_IS_AI_USER", isAiUser);
        RouterManager.getInstance().openFragmentForResult("kugou@moduleLyricMaker@LyricMakeContentEditFragment", bundle, true);
    }

    private void handleSsaBind(final String data) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(data, this, 69758859861001L).isSupported) {
            return;
        }
        try {
            final JSONObject json = new JSONObject(data);
            final int partner = json.optInt("partner");
            final int returnUserInfo = json.optInt("returnUserInfo");
            // Each call builds a new util and replaces the previous one in the field. A null util
            // ends the call quietly.
            this.ssaBindUtil = EvleNiaSSABindFactory.createEvleNiaSSABindUtil(currentActivity, webCallback);
            if (ssaBindUtil == null) {
                return;
            }
            // onSsaBindError runs with returnUserInfo before the partner switch. Partners other
            // than 1, 2 and 95 get only this call.
            ssaBindUtil.onSsaBindError(returnUserInfo);
            switch (partner) {
                case 1:
                    ssaBindUtil.onSsaBindFinish();
                    break;
                case 2:
                    ssaBindUtil.onSsaBindCancel();
                    break;
                case 95:
                    ssaBindUtil.onSsaBindSuccess();
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            DebugLog.reportException(e);
        }
    }


    /**
     * Recorder management
     */
    private String resumeRecordedPage(DelegateFragment fragment, String data) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(fragment, data, this, 69797514567178L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            // A missing resumeIndex resumes index 0. Animation is on only when anim is exactly 1.
            int index = jsonObject.optInt("resumeIndex", 0);
            boolean anim = jsonObject.optInt("anim", 0) == 1;
            FlexoWebRecorder.getInstance().notifyFragmentAt(fragment, index, anim);
        } catch (JSONException e) {
            DebugLog.reportException(e);
        }
        return "";
    }

    // ---- merged from KugouTingWebLogicOld.11.java ----
    private boolean payResultPending;

    private void checkSupportedCall(String params) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(params, this, 70175471694858L).isSupported) {
            return;
        }
    }

    /**
     * A null or empty map gives "{}". With org.json, null values are dropped, and a NaN or
     * infinite number throws. That ends the loop, and the entries put so far are still returned.
     */
    private String mapToJson(HashMap<String, Object> params) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(params, this, 71012990329869L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        JSONObject jsonObject = new JSONObject();
        if (params != null && params.size() > 0) {
            try {
                for (Map.Entry<String, Object> element : params.entrySet()) {
                    jsonObject.put(element.getKey(), element.getValue());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject.toString();
    }

    private void saveBase64Image(String params) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(params, this, 70437464703503L).isSupported) {
            return;
        }
        // Status stays 0 on any failure (bad JSON, bad Base64, failed write), and the callback is
        // still invoked. If params don't parse, callbackId is still null at that call.
        int status = 0;
        String callbackId = null;
        try {
            JSONObject json = new JSONObject(params);
            String imgStr = json.optString("imageData");
            callbackId = json.optString("callback");
            // ";base64," is 8 characters, so the substring starts right after it:
            // "data:image/png;base64,AAAA" leaves "AAAA". Input without the prefix is decoded
            // whole.
            int dataPropertyIndex = imgStr.indexOf(";base64,");
            if (dataPropertyIndex >= 0) {
                imgStr = imgStr.substring(dataPropertyIndex + 8, imgStr.length());
            }
            byte[] imgBytes = Base64Codec.decode(imgStr);
            File rootPic = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            // The file name is web_<current millis>.jpg under the public Pictures folder, whatever
            // image type the data prefix names.
            String filePath = rootPic.getAbsolutePath() + "/kugou/web_" + System.currentTimeMillis() + ".jpg";
            boolean writeStatus = FileUtil.writeBytesToFile(filePath, imgBytes);
            File file = new File(filePath);
            // Status becomes 1 only when the write reports success and the file is really there.
            // The media-scan broadcast makes the new file visible to gallery apps.
            if (writeStatus && file.exists()) {
                Intent temp = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                temp.setData(Uri.fromFile(file));
                AppState.getContext().sendBroadcast(temp);
                status = 1;
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        JSONObject json = new JSONObject();
        try {
            json.put("status", status);
        } catch (JSONException e) {
            DebugLog.reportException(e);
        }
        invokeJsCallback(callbackId, json.toString());
    }

    private void parseOpenArgs(String params) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(params, this, 70970040656395L).isSupported) {
            return;
        }
        try {
            new JSONObject(params);
            new Bundle();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void openPrivacySettings() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 70012262935052L).isSupported) {
            return;
        }
        // The network is checked before login, so an offline user only sees the toast and is never
        // sent to the login page.
        if (!SystemUtils.isNetworkConnected(fragment.getActivity())) {
            fragment.showToast(R.string.no_network);
        } else {
            if (!CommonEnvManager.isLogin()) {
                NavigationUtils.openLogin(fragment.getContext(), "\u5176\u4ed6");
            } else {
                TopFragmentProvider.openFragment(OtherPrivacySettingFragment.class, null);
            }
        }
    }

    private String getConfigValues(String params) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(params, this, 69496866851852L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        try {
            JSONObject json = new JSONObject(params);
            JSONArray keys = json.getJSONArray("keys");
            // getJSONArray throws when "keys" is missing or not an array, which ends in "". An
            // empty array also returns "", not "{}". Blank keys are skipped.
            if (keys != null && keys.length() > 0) {
                json = new JSONObject();
                for (int i = 0; i < keys.length(); i++) {
                    String key = keys.optString(i);
                    if (!TextUtils.isEmpty(key)) {
                        json.put(key, ConfigManager2.getInstance().getValue(new ConfigKey(key)));
                    }
                }
                return json.toString();
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        return "";
    }

    private void handlePayStatus(String status, String errorCode) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(status, errorCode, this, 71060234971144L).isSupported) {
            return;
        }
        // Nothing at all happens unless a pay result is pending.
        if (payResultPending) {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebugPair("KtvVipInfoHelper", "loadPayStatus status = " + status + ", errorCode = " + errorCode);
            }
            // Only the exact string "1" counts as success; null or any other code is a failure.
            boolean payStatus = "1".equals(status);
            reportRecordState(false, "", payStatus, errorCode);
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logInfoWithStack("lzj_vip", "\u5904\u7406\u652f\u4ed8\u7ed3\u679c isSuccess " + payStatus);
            }
            if (payStatus) {
                // On success, VipOperationResult is posted on the IO thread after 1000 ms.
                // Failures post nothing.
                ThreadUtils2.runOnIoAfterDelay(new Runnable() {

                    @Override
                    public void run() {
                        if (DebugLog.getReportLogEnabled()) {
                            DebugLog.logInfoWithStack("lzj_vip", "\u652f\u4ed8\u6210\u529f\u53d1\u9001 VipPayEvent");
                        }
                        EventBus.getDefault().post(new VipOperationResult(true));
                    }
                }, 1000L);
            }
        }
    }

    private void closeWithTicket(String params) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(params, this, 69750269925903L).isSupported) {
            return;
        }
        try {
            JSONObject json = new JSONObject(params);
            int close = json.optInt("close");
            String ticket = json.optString("ticket");
            // A missing "close" reads as 0, so the ticket is handed over unless close is exactly
            // 1. It must be set before finish() is called.
            if (close != 1 && fragment instanceof KGFelxoWebFragment) {
                KGFelxoWebFragment flexoWebFragment = (KGFelxoWebFragment) KGFelxoWebFragment.class.cast(fragment);
                flexoWebFragment.setVerifyTicket(ticket);
            }
            fragment.finish();
            // With no delegate the fragment cannot close itself, so the hosting activity is
            // finished as well.
            if (fragment.getDelegate() == null) {
                fragment.getActivity().finish();
            }
        } catch (JSONException e) {
            DebugLog.reportException(e);
        }
    }

    private void setEqualizerValues(int remoteMode, int playbackMode, int playbackIndex) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(remoteMode, playbackMode, playbackIndex, this, 70703752679949L).isSupported) {
            return;
        }
        PlaybackServiceUtil.setRemoteMode(remoteMode);
        PlaybackServiceUtil.setPlaybackMode3(playbackMode);
        PlaybackServiceUtil.setPlaybackIndex2(playbackIndex);
        // The pref slots do not follow the argument order: remoteMode goes to Int1, playbackMode
        // to Int3 and playbackIndex to Int2. Keep this mapping when changing either side.
        EqManager.saveDefaultPrefInt1(context, remoteMode);
        EqManager.saveDefaultPrefInt3(context, playbackMode);
        EqManager.saveDefaultPrefInt2(context, playbackIndex);
    }

    private void registerShake(String params) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(params, this, 69466802080269L).isSupported) {
            return;
        }
        try {
            JSONObject json = new JSONObject(params);
            // A missing "type" counts as 1 (start). 0 stops, and any other value does nothing.
            // Start also needs webCallback to be non-null.
            int type = json.optInt("type", 1);
            if (type == 0) {
                // The same object is passed to startShaker and stopShaker, so a stop undoes this
                // instance's own start.
                WebShakeUtil.stopShaker(this);
            } else if (type == 1 && webCallback != null) {
                WebShakeUtil.startShaker(AppState.getContext(), this, new WebShakeUtil.OnShakeCallback() {

                    @Override
                    public void onShake() {
                        // Inside this callback, "this" is the anonymous callback, not the web
                        // logic.
                        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 67783174875149L).isSupported) {
                            return;
                        }
                        EasyTraceReporter.reportSimple(EasyTraceKeys.SHAKE_CALLBACK);
                        webCallback.loadUrl("javascript:KgWebMobileCall.shakeCallback()");
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getAccountInfo() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 69672960513549L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return VipCacheData.getStatusJson(false);
    }

    private String getFeeConfigContent(String params) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(params, this, 69492571884555L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        try {
            JSONObject json = new JSONObject(params);
            JSONArray keys = json.getJSONArray("keys");
            // Same contract as getConfigValues, but keys whose fee config has no value (null
            // default) are left out of the result.
            if (keys != null && keys.length() > 0) {
                json = new JSONObject();
                for (int i = 0; i < keys.length(); i++) {
                    String key = keys.optString(i);
                    if (!TextUtils.isEmpty(key)) {
                        String value = FeeConfigManager.getInstance().getString(new FeeConfigKey(key), null);
                        if (value != null) {
                            json.put(key, value);
                        }
                    }
                }
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("KugouTingWebLogic", "getLocalFeeConfigContent:" + json.toString());
                }
                return json.toString();
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        return "";
    }

    private void handleMeetByAccident(int type, String msg) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(type, msg, this, 69883413914126L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("MeetByAccident", "handleMeetByAccident");
        }
        initSwordSupport();
    }

    private void onPlaybackChanged(int index) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(index, this, 69887708881423L).isSupported) {
            return;
        }
    }

    private void callJsWithList(String data) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(data, this, 70793946994698L).isSupported) {
            return;
        }
        // No stored callback name means nothing is sent to the page at all.
        String callbackName = this.jsCallbackName;
        if (TextUtils.isEmpty(callbackName)) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            // Empty data gives {"status":0} with no list. If data is not a JSON array, "status" is
            // already 1 when the array parse throws, so the page gets {"status":1} with no "list".
            if (TextUtils.isEmpty(data)) {
                json.put("status", 0);
            } else {
                json.put("status", 1);
                json.put("list", new JSONArray(data));
            }
        } catch (JSONException e) {
            DebugLog.reportException(e);
        }
        String part1 = EncodeUtils.encodeUrl("#");
        // The payload is encoded twice before it is handed to the page
        String part2 = EncodeUtils.encodeUrl(EncodeUtils.encodeUrl(json.toString()));
        callbackName = "javascript:" + callbackName + "('" + part2 + "','" + part1 + "')";
        webCallback.loadUrl(callbackName);
    }

    private void openUrl(String params) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(params, this, 69471097047566L).isSupported) {
            return;
        }
        if (!SystemUtils.isNetworkAvailable(fragment.getContext())) {
            return;
        }
        try {
            JSONObject json = new JSONObject(params);
            String url = json.optString("url");
            json.optInt("show_progress");
            // An empty url opens nothing. Offline calls return earlier without any feedback.
            if (!StringUtils2.isEmptyString(url)) {
                Bundle args = new Bundle();
                KugouWebUtils.startWebPageWithBundle(fragment.getContext(), args, url);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void resetEqualizer() {
        // When the proxy switch is set and the proxy reports the call supported, the method
        // returns before its own body runs. The same guard opens each method below, and where the
        // method returns a value, the proxy's result is returned in its place.
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 70699457712652L).isSupported) {
            return;
        }
        setEqualizerValues(0, 0, 50);
        // Sets the equalizer values before removing the zero-gain preset items.
        PlaybackServiceUtil.removeQueueItems(EqManager.zeroGains);
    }

    private String getSdkLevel(String params) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(params, this, 69526931623435L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        JSONObject json = new JSONObject();
        try {
            // The level is sent as a string, e.g. {"level":"33"}.
            json.put("level", String.valueOf(Build.VERSION.SDK_INT));
        } catch (JSONException e) {
            DebugLog.reportException(e);
        }
        return json.toString();
    }

    private void resetUserSetting() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 69715910187023L).isSupported) {
            return;
        }
        CommonSettingPrefs.getInstance().setLastUserFlag(CommonEnvManager.getUserId(), false);
        EventBus.getDefault().post(new CloseStudentAuthEvent());
    }

    private void onUnusedCall(String params) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(params, this, 71000105427978L).isSupported) {
            return;
        }
    }

    /**
     * Example: func "cb", status 1, feeHash "x" runs javascript:cb({"status":1,"operation":"x"}).
     * A null feeHash leaves "operation" out. The same JSON is built twice: once for the log and
     * once for the call.
     */
    private void callJsWithStatus(String func, int status, String feeHash) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(func, status, feeHash, this, 69818989403663L).isSupported) {
            return;
        }
        try {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(logTag, "javascript:" + func + "(" + new JSONObject().put("status", status).put("operation", feeHash).toString() + ")");
            }
            webCallback.loadUrl("javascript:" + func + "(" + new JSONObject().put("status", status).put("operation", feeHash).toString() + ")");
        } catch (JSONException e) {
            DebugLog.reportException(e);
        }
    }

    private void postRefreshEvent() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 70342975421961L).isSupported) {
            return;
        }
        EventBus.getDefault().post(new RefreshEvent());
    }

    private String getVersionInfo() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 70291435813389L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return buildStatus("v3");
    }

    private void openNfcVerifyPage(String params) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(params, this, 69445327243784L).isSupported) {
            return;
        }
        JalderelRouterInfo info = new JalderelRouterInfo();
        info.setPageName("nfc_verify");
        KGJalderelRenderActivity.startWithRouterInfo(activity, info, true);
    }

    private void stopEqualizer() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 70708047647246L).isSupported) {
            return;
        }
        // When backEnabled2 is set, stopping is skipped while playback is running. pauseEqualizer
        // instead checks whether the service is ready.
        if (backEnabled2 && PlaybackServiceUtil.isPlaying2()) {
            return;
        }
        EqManager.setViperEnableForMode(-2);
    }

    private void checkStringCall(String params) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(params, this, 69857644110344L).isSupported) {
            return;
        }
    }

    private String getPlaceholder(String params) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(params, this, 70269960976904L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return "";
    }

    private String setRecordCount(String params) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(params, this, 69806104501772L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        try {
            JSONObject json = new JSONObject(params);
            // A missing "count" passes 0. The method returns "" on success and on failure alike.
            int count = json.optInt("count", 0);
            FlexoWebRecorder.getInstance().finishRecent(count);
        } catch (JSONException e) {
            DebugLog.reportException(e);
        }
        return "";
    }

    private String buildFaceResultJson(int status, int flag, String token, String faceData, String tag) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy5Arg(status, flag, token, faceData, tag, this, 70729522484235L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        JSONObject json = new JSONObject();
        try {
            json.put("status", status);
            // err_code is sent as a string even though flag is an int. token goes under err_msg
            // and tag under biz_token; the page reads these keys, so keep the mapping. Null
            // strings leave their key out.
            json.put("err_code", String.valueOf(flag));
            json.put("err_msg", token);
            json.put("meglive_data", faceData);
            json.put("biz_token", tag);
        } catch (JSONException e) {
            DebugLog.reportException(e);
        }
        return json.toString();
    }

    private String getDefaultResult() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 70338680454664L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return "";
    }

    private void pauseEqualizer() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 70712342614543L).isSupported) {
            return;
        }
        // When backEnabled2 is set, pausing is skipped whenever the playback service is ready,
        // even if nothing is playing.
        if (backEnabled2 && PlaybackServiceUtil.isServiceReady()) {
            return;
        }
        EqManager.setViperEnableForMode(-1);
    }

    private void sendCancellationBroadcast(String params) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(params, this, 69612830970383L).isSupported) {
            return;
        }
        // Empty params send no broadcast. A parse failure is dropped silently. Missing fields go
        // out as 0, 0 and "".
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject json = new JSONObject(params);
                long kugouId = json.optLong("kugouid", 0L);
                int status = json.optInt("status", 0);
                String fr = json.optString("fr");
                Intent intent = new KGIntent("com.zaltatro.android.cancellation_account");
                intent.putExtra("kugouid", kugouId);
                intent.putExtra("status", status);
                intent.putExtra("fr", fr);
                BroadcastUtils.sendBroadcast(intent);
            } catch (Exception e) {
            }
        }
    }

    private String getInstalledShoppingApps() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 70334385486863L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        JSONObject json = new JSONObject();
        try {
            // Each flag is 1 when the package is installed and 0 otherwise, e.g.
            // {"tmall":0,"taobao":1,"jd":0,"pdd":0}.
            json.put("tmall", SystemUtils.isAppInstalled("com.tmall.wireless") ? 1 : 0);
            json.put("taobao", SystemUtils.isAppInstalled("com.taobao.taobao") ? 1 : 0);
            json.put("jd", SystemUtils.isAppInstalled("com.jingdong.app.mall") ? 1 : 0);
            json.put("pdd", SystemUtils.isAppInstalled("com.xunmeng.pinduoduo") ? 1 : 0);
        } catch (JSONException e) {
            DebugLog.reportException(e);
        }
        return json.toString();
    }

    private void openFeedbackList() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 70811126863886L).isSupported) {
            return;
        }
        Intent intent = new Intent(fragment.getActivity(), FeedbackListFragment.class);
        fragment.getActivity().startActivity(intent);
    }

    private void openQrScanFragment(String arguments) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(arguments, this, 69617125938184L).isSupported) {
            return;
        }
        int newView = 0;
        Bundle bundle = null;
        if (!TextUtils.isEmpty(arguments)) {
            try {
                JSONObject json = new JSONObject(arguments);
                // newView is set before buildBundle runs, so it can be 1 even if building the
                // bundle then throws.
                newView = json.optInt("new_view", 0) == 1 ? 1 : 0;
                bundle = RedRecognizeUtils.buildBundle(json);
            } catch (Exception e) {
            }
        }
        // If parsing failed, or buildBundle gave null, a bundle carrying only the fragment's
        // source path is used.
        if (bundle == null) {
            bundle = new Bundle();
            bundle.putString("key_identifier", fragment.getSourcePath());
        }
        // new_view == 1 pushes the scanner on top; any other value replaces the current fragment.
        if (newView != 0) {
            fragment.startFragment(QRCodeScanFragment.class, bundle);
        } else {
            fragment.replaceFragment(QRCodeScanFragment.class, bundle);
        }
    }

    // ---- merged from KugouTingWebLogicOld.12.java ----

    private String buildStatusJson(int statusCode) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(statusCode, this, 70235601238024L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        String result;
        try {
            result = new JSONObject().put("status", statusCode).toString();
        }
        catch (JSONException exception) {
            exception.printStackTrace();
            // The caller gets an empty string, not a partial object, when building the JSON fails.
            result = "";
        }
        return result;
    }

    static void callUploadStatus(KugouTingWebLogicOld old, String payload) {
        old.uploadStatus(payload);
    }

    private String copyToClipboard(String stringObj) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(stringObj, this, 69677255480846L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        try {
            JSONObject object = new JSONObject(stringObj);
            // A missing "value" copies an empty string. Invalid JSON, a missing clipboard service
            // or any exception yields the false status.
            String str = object.optString("value");
            ClipboardManager c = (ClipboardManager) this.fragment.getContext().getSystemService("clipboard");
            if (c != null) {
                c.setPrimaryClip(ClipData.newPlainText(null, str));
                return buildBoolStatus(true);
            }
        }
        catch (Exception ex) {
            DebugLog.reportException(ex);
        }
        return buildBoolStatus(false);
    }

    private String getCarrierName(int code) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(code, this, 69604241035789L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        // Codes 1 to 3 map to fixed names; every other code, including 0 and negatives, maps to
        // the unknown label.
        switch (code) {
            case 1:
            return "移动";

                case 2:
                     return "联通";

                case 3:
                        return "电信";

                default:
                     return "未知";
        }
    }

    private List<KGMusic> parseSongs(String jsonText) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(jsonText, this, 70549133855241L);
            if (proxy.isSupported) {
                return (List) proxy.result;
            }
        }
        return parseSongListJson(jsonText, false);
    }

    private String openWebPage(String jsonText) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(jsonText, this, 69810399469069L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        try {
            JSONObject json = new JSONObject(jsonText);
            String url = json.optString("url");
            // A missing "anim" reads as 1, so swiping stays on; any other number turns it off.
            boolean anim = 1 == json.optInt("anim", 1);
            Intent intent = new Intent(this.fragment.getContext(), KGFlexoWebActivity.class);
            Bundle args = new Bundle();
            args.putString("web_url", url);
            args.putBoolean("extra_full_page_transparent", true);
            args.putBoolean("canSwipe", anim);
            intent.putExtras(args);
            this.fragment.startActivity(intent);
        }
        catch (JSONException err) {
            DebugLog.reportException(err);
        }
        // Always returns an empty string. Only JSONException is caught here; anything thrown by
        // the intent or startActivity reaches the caller.
        return "";
    }

    static void callNoopCall(KugouTingWebLogicOld old) {
        old.noopCall();
    }

    public static String create1043CallbackJs(String funcName, boolean value) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy = SwordProxy.proxy2Arg(funcName, value, null, 69479686982664L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        JSONObject json = new JSONObject();
        try {
            json.put("state", value ? 1 : 0);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSON argument is URL-encoded before it is placed in the javascript: call. A true
        // value sends {"state":1} and false sends {"state":0}.
        String param = UrlUtils.encodeUrl(json.toString());
        String js = String.format(Locale.CHINESE, "javascript:%s(%s)", new Object[] {funcName, param});
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("KugouTingWebLogic", "create1043CallbackJs:" + js);
        }
        return js;
    }

    private String getPagePathWithIndex(int index) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(index, this, 70527659018252L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        if (this.fragment != null) {
            String base = this.fragment.getPagePath();
            // A non-negative index is appended after a comma: base "A" with index 3 gives "A,3". A
            // negative index returns the bare page path.
            if (index >= 0) {
                String result = base + "," + index;
                return result;

            }
            return base;

        }
        // Used when there is no fragment to supply a path.
        return "82";

    }

    /**
     * Returns null for empty text, for an empty "info" array and for any parse error, so callers
     * must treat null as "nothing to play". Otherwise it returns one KGMusic per entry. The player
     * style is set as a side effect before any item is read, even when the method later returns
     * null.
     */
    private List<KGMusic> parseSongListJson(String text, boolean flag) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy = SwordProxy.proxy2Arg(text, flag, this, 70553428822538L);
            if (proxy.isSupported) {
                return (List) proxy.result;
            }
        }
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        String sourceName = this.fragment != null ? this.fragment.getSourcePath() : "";
        try {
            JSONObject root = new JSONObject(text);
            // getString coerces the value to text and it is parsed again, so "info" may arrive as
            // a JSON array or as a string holding one.
            JSONArray list = new JSONArray(root.getString("info"));
            List<KGMusic> book = new ArrayList<>();
            int len = list.length();
            String exists = root.optString("isFromH5PageUrl");
            String kpiSource = root.optString("sendKPISource");
            String grp = "";
            int listType = root.optInt("sourceId", -1);
            // The page's sourceId is used only when flag is set and the key is present; every
            // other case falls back to 2006.
            if (flag && listType != -1) {
                CommonEnvManager.setPlayerStyle(listType);
            }
            else {
                CommonEnvManager.setPlayerStyle(2006);
            }
            this.setCurrentIndexByListType(kpiSource);
            if (!TextUtils.isEmpty(exists)) {
                // the last non-empty path segment names the source page
                String[] parts = exists.split("/");
                String last = "";
                if (parts != null && parts.length > 0) {
                    int i = parts.length - 1;
                    while (i >= 0) {
                        if (!TextUtils.isEmpty(parts[i])) {
                            last = parts[i];
                            break;
                        }
                        i--;
                    }
                }
                if (last.contains("歌单")) {
                    grp = "歌单";
                }
                else if (last.contains("专辑")) {
                    grp = "专辑";
                }
                else if (last.contains("排行榜")) {
                    grp = "排行榜";
                }
                else {
                    grp = last;
                }
                sourceName = MediaPaths.newBuilder().append(sourceName).append(grp).build();
            }
            int specialId = root.optInt("specialId");
            String globalCollectionId = root.optString("global_collection_id");
            // grp is reused here. It becomes the list name only on 歌单 or 专辑 pages and is null
            // otherwise. This value later labels the songs.
            if (("歌单".equals(grp) || "专辑".equals(grp))) {
                grp = root.optString("listName");
            }
            else {
                grp = null;
            }
            if (len > 0) {
                for (int c = 0; c < len; c++) {
                    JSONObject item = list.getJSONObject(c);
                    KGMusic song = new KGMusic();
                    song.setSourceType(this.mapListTypeCode(kpiSource));
                    String filename = "";
                    if (item.has("filename")) {
                        filename = StringUtils2.decodeFileName(item.getString("filename"));
                    }
                    FileNameInfo info = SongTitleParser.parseTitle(filename);
                    song.setDisplayName(info.getDisplayName());
                    song.setFullName(info.getFullName());
                    if (item.has("filesize")) {
                        song.setSize(item.getLong("filesize"));
                    }
                    if (item.has("hash")) {
                        song.setHashValue(item.getString("hash"));
                    }
                    // The hash type is fixed at 300 for every parsed song, whatever fields the
                    // item carries.
                    song.setHashType(300);
                    if (item.has("bitrate")) {
                        song.setBitrate(item.getInt("bitrate"));
                    }
                    if (item.has("duration")) {
                        // The duration arrives in seconds and is stored in milliseconds; 215
                        // becomes 215000.
                        song.setDuration(item.getLong("duration") * 1000L);
                    }
                    if (item.has("mvhash")) {
                        song.setMvHashValue(item.getString("mvhash"));
                    }
                    song.setM4aSize(item.optInt("m4afilesize"));
                    if (item.has("320hash")) {
                        song.setHash320(item.getString("320hash"));
                    }
                    if (item.has("320filesize")) {
                        song.setSize320(item.getInt("320filesize"));
                    }
                    if (item.has("sqhash")) {
                        song.setSqHash(item.getString("sqhash"));
                    }
                    song.setSqSize(item.optInt("sqfilesize"));
                    song.setHashHigh(item.optString("hash_high"));
                    song.setSizeHigh(item.optLong("filesize_high"));
                    song.setPrivilegeHigh(item.optLong("privilege_high"));
                    song.setFeeType(item.optInt("feetype"));
                    song.setFeeAlbumId(item.optString("album_id"));
                    song.setAlbumSource(root.optInt("album_source"));
                    song.setDownloadCoupon(item.optString("download_coupon_id"));
                    song.setAudition(item.optInt("audition"));
                    if (item.has("mixId")) {
                        song.setMixId(item.optLong("mixId"));
                    }
                    // The album id is taken from the root "listId" only when currentIndex is 24.
                    if (this.currentIndex == 24) {
                        song.setAlbumID(root.optInt("listId"));
                    }
                    song.setSongSource(16);
                    song.setSource(sourceName);
                    song.setSpecialId(specialId);
                    song.setGlobalCollectionId(globalCollectionId);
                    switch (this.currentIndex) {
                        case 2:
                            song.setmSpecialOrAlbumName(grp);
                            song.musicLinkSource = 1013;
                            break;
                        case 24:
                            song.setmSpecialOrAlbumName(grp);
                            song.musicLinkSource = 1017;
                            break;
                        default:
                            break;
                    }
                    // This runs after the switch, so with no KPI source and type 1 it sets link
                    // source 1013 even when currentIndex chose 1017.
                    if (TextUtils.isEmpty(kpiSource) && 1 == root.optInt("type")) {
                        song.setmSpecialOrAlbumName(grp);
                        song.musicLinkSource = 1013;
                    }
                    // A failure while setting the charge is only logged; the song is still added
                    // to the list.
                    try {
                        song.setMusicCharge(item.optInt("privilege"), item.optInt("320privilege"), item.optInt("sqprivilege"));
                        if (DebugLog.anyLogEnabled) {
                            String chargeLog = "privilege:" + song.getCharge();
                            DebugLog.logInfoWithStack("inflateKGSong", chargeLog);
                        }
                    }
                    catch (Exception ex) {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logErrorPair("inflateKGSong", Log.getStackTraceString(ex));
                        }
                    }
                    // These run after every field is set, so both see the complete song.
                    MusicPkgFeeUtilsV3.applyTransParam(item, song);
                    DrabeNorDispatcher.transformMusic(song, item);
                    book.add(song);
                }
                return book;
            }
            return null;
        }
        catch (Exception ex) {
            DebugLog.reportException(ex);
            return null;
        }
    }

    private void emptyHandler() {
        if (SwordSwitches.switches1 != null) {
            boolean isSupported = SwordProxy.proxy0Arg(this, 70403104964623L).isSupported;
        }
    }

    private void setVolumeLevel(String payload) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(payload, this, 69831874306058L).isSupported) {
            return;
        }
        try {
            JSONObject json = new JSONObject(payload);
            int level = json.optInt("volumeLevel", -5);
            // A missing level defaults to -5, and values are clamped to [-5, 5]; 9 becomes 5 and
            // -8 becomes -5.
            level = level < -5 ? -5 : (level > 5 ? 5 : level);
            // Track 0 is used for "accompany", a missing key or any unknown value; only "voice"
            // selects track 1.
            int trackIndex = 0;
            String track = json.optString("trackIndex", "accompany");
            if (!"accompany".equals(track)) {
                if ("voice".equals(track)) {
                    trackIndex = 1;
                }
            }
            // Keeps the last level sent for each track; a later call for the same track replaces
            // it.
            countMap.put(trackIndex, level);
            PlaybackServiceUtil.setPlaybackRange(level, trackIndex);
        }
        catch (JSONException e) {
            DebugLog.reportException(e);
        }
    }

    private void postBannerState(String payload) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(payload, this, 70042327706635L).isSupported) {
            return;
        }
        try {
            JSONObject json = new JSONObject(payload);
            int hasBanner = json.optInt("hasBanner");
            // A missing height defaults to 0.0. A missing hasBanner reads as 0, which gives state
            // 2 when swiping is allowed.
            double height = json.optDouble("height", 0.0D);
            // 0: no swipe, 1: swipe with banner, 2: swipe without banner
            int state = json.optBoolean("canSwipe") ? (1 == hasBanner ? 1 : 2) : 0;
            EventBus.getDefault().postSticky(new IndexScalePair(state, height));
        }
        catch (JSONException e) {
            DebugLog.reportException(e);
        }
    }

    public String buildErrorJson(String status, String message) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy = SwordProxy.proxy2Arg(status, message, this, 70639328169486L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        JSONObject json = new JSONObject();
        String out = "";
        try {
            json.put("status", status);
            // The message is stored under the "errorCode" key, next to "status". Returns "" if
            // building fails.
            json.put("errorCode", message);
            out = json.toString();
        }
        catch (JSONException e) {
            DebugLog.reportException(e);
        }
        return out;
    }

    public void setFullScreen(boolean enabled) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(enabled, this, 69419557439498L).isSupported) {
            return;
        }
        // Only records the flag; nothing here changes the window.
        this.backEnabled = enabled;
    }

    public void requestStoragePermission(final int requestCode) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(requestCode, this, 70617853333001L).isSupported) {
            return;
        }
        KGPermission.with(this.activity).runtime().permission(TakingUserImageUtil.storagePermissions)
                .rationale(
                        new KGCommonRational.Builder(this.activity).setTitleResId(StringRes.tt_popup_title)
                                .setContentResId(com.zaltatro.common.R.string.tt_message_for_requiring_storage_permission)
                                .setLocationResId(com.zaltatro.common.R.string.tt_message_for_dismissing_required_permission).build())
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> grantedList) {
                        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(grantedList, this, 81157703234063L).isSupported) {
                            return;
                        }
                        // The camera picker starts with the caller's request code only after the
                        // storage permission is granted. A denial starts nothing.
                        PickerFactory.forFragment(KugouTingWebLogicOld.this.fragment).createFromItems(ChooserItem.ofImage()).start(requestCode);
                    }
                }).onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> deniedList) {
                        if (SwordSwitches.switches1 != null) {
                            boolean isSupported = SwordProxy.proxy1Arg(deniedList, this, 71382357522955L).isSupported;
                        }
                    }
                }).start();
    }

    public void togglePlayback(String payload) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(payload, this, 70665097973772L).isSupported) {
            return;
        }
        // Empty payloads are ignored without touching the player.
        if (!TextUtils.isEmpty(payload)) {
            try {
                JSONObject json = new JSONObject(payload);
                // A missing "type" reads as 0 and takes the else branch.
                int type = json.optInt("type");
                if (type == 1) {
                    // Type 1 releases the player only if an earlier non-1 call left a positive
                    // count; the count is not re-read here.
                    if (this.errorCount > 0) {
                        PlaybackServiceUtil.releasePlayer();
                    }
                }
                else {
                    // The count is refreshed from preferences on every non-1 call, before the
                    // flush check.
                    this.errorCount = DefaultPrefs.getInstance().getSwingAccuracy();
                    if (this.errorCount > 0) {
                        PlaybackServiceUtil.flushPlayer();
                    }
                }
            }
            catch (JSONException e) {
                DebugLog.reportException(e);
            }
        }
    }

    public void showWebMenu(String prefKey) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(prefKey, this, 70166881760264L).isSupported) {
            return;
        }
        List<WebViewMenuFactory.MenuItemData> menuItems = new ArrayList<>();
        // bit flags: 1 refresh, 2 open in browser, 4 copy url, 8 history
        int itemState = PreferenceUtils.getInt(fragment.getActivity(), prefKey, 0b111);
        if ((itemState & 1) == 1) {
            menuItems.add(new WebViewMenuFactory.MenuItemData(0, com.zaltatro.common.R.string.web_menu_refresh,
                    com.zaltatro.common.R.drawable.svg_kg_common_menu_ic_refresh_playlist));
        }
        if ((itemState & 2) == 2) {
            menuItems.add(new WebViewMenuFactory.MenuItemData(1, com.zaltatro.common.R.string.web_menu_out_open_url,
                    com.zaltatro.common.R.drawable.svg_kg_common_ic_menu_bowser));
        }
        if ((itemState & 4) == 4) {
            menuItems.add(new WebViewMenuFactory.MenuItemData(2, com.zaltatro.common.R.string.web_menu_copy_url,
                    com.zaltatro.common.R.drawable.svg_kg_common_ic_copy_link));
        }
        if ((itemState & 8) == 8) {
            menuItems.add(new WebViewMenuFactory.MenuItemData(3, com.zaltatro.common.R.string.web_menu_history,
                    com.zaltatro.android.R.drawable.ic_identify_identify_menu));
        }
        String shareVal = PreferenceUtils.getString(this.fragment.getActivity(), "kg_felxo_web_fragment_show_hide_share", "");
        // The share item appears whenever the stored share preference is non-empty.
        if (!StringUtils2.isEmptyString(shareVal)) {
            menuItems.add(new WebViewMenuFactory.MenuItemData(4, com.zaltatro.common.R.string.web_menu_share,
                    com.zaltatro.common.R.drawable.svg_kg_common_ic_share));
        }
        // The nickname comparison ignores case, and a logged-out user never gets this item.
        if (CommonEnvManager.isLoggedIn() && "salestester".equalsIgnoreCase(CommonEnvManager.getUserNickname())) {
            menuItems.add(new WebViewMenuFactory.MenuItemData(5, com.zaltatro.common.R.string.web_menu_input_url,
                    com.zaltatro.common.R.drawable.svg_kg_common_ic_menu_bowser));
        }
        this.fragment.getTitleDelegate().setMenuClickCallback(new WebViewMenuFactory().createMenu(this.fragment, webCallback, menuItems));
    }

    public String buildPlayerStateJson(String status) {
        String result = "";
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(status, this, 70647918104584L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        JSONObject json = new JSONObject();
        try {
            json.put("status", status);
            json.put("totalDuration", PlaybackServiceUtil.getPlayPosition2());
            json.put("curPlayTime", PlaybackServiceUtil.getPlayPosition());
            json.put("albumId", PlaybackServiceUtil.getCurrentSongKey());
            // radioID carries the queue position only in repeat-one; every other mode sends 0.
            if (PlaybackServiceUtil.isRepeatOne()) {
                json.put("radioID", PlaybackServiceUtil.getQueuePosition());
            }
            else {
                json.put("radioID", 0);
            }
            PassRecommendArgsUtil.addDeviceInfo(json);
            // start_ms and end_ms are sent only when the player is busy, the setting is on and an
            // offset exists.
            if (PlaybackServiceUtil.isPlayerBusy() && MusicPkgFeeUtilsV3.isSettingOn()) {
                HashOffset offset = PlaybackServiceUtil.getHashOffset();
                if (offset != null) {
                    json.put("start_ms", offset.getStartMs());
                    json.put("end_ms", offset.getEndMs());
                }
            }
            json.put("tag", PlayQueueCache.getInstance().getValidResult());
            ObleVelBarText.putAuditionFields(PlaybackServiceUtil.getCurrentWrapper(), json);
            PlayMode playMode = PlaybackServiceUtil.getRepeatPlayMode();
            if (playMode == PlayMode.REPEAT_ALL) {
                json.put("playMode", "repeatList");
            }
            else if (PlayMode.REPEAT_SINGLE == playMode) {
                json.put("playMode", "repeatSingle");
            }
            else if (PlayMode.RANDOM == playMode) {
                json.put("playMode", "randPlay");
            }
            else {
                // Any mode other than the three listed is sent as an empty string.
                json.put("playMode", "");
            }
            json.put("currentTime", PlaybackServiceUtil.getPosition(false));
            json.put("globalCollectionId", PlaybackServiceUtil.getCurrentPlayInfo());
            KGTalleRel current = PlaybackServiceUtil.getCurrentWrapper(true);
            // aikSongId is added only for a current song whose id is greater than 0.
            if (current != null && current.getMusic() != null && current.getMusic().getAikH5SongId() > 0L) {
                json.put("aikSongId", current.getMusic().getAikH5SongId());
            }
            result = json.toString();
        }
        catch (JSONException e) {
            DebugLog.reportException(e);
        }
        return result;
    }

    public void playSongList(String json) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(json, this, 70536248952846L).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(json)) {
            return;
        }
        // parseSongs passes false, so on this path the player style is always set to 2006.
        List<KGMusic> songs = this.parseSongs(json);
        // A null or empty parse result queues nothing.
        if (songs != null && songs.size() > 0) {
            KGMusic[] playlist = this.toMusicArray(songs);
            PlaybackServiceUtil.insertMusics(context, playlist, false, this.createInitiator("82"), this.fragment.getContext().getValreNixDelegate());
        }
    }

    // ---- merged from KugouTingWebLogicOld.13.java ----
    private boolean isCached;
    private StatusBarTintHelper mWebCallback;
    private String unicomInfo;
    private boolean isLoadFinished;
    boolean pageResumed = false;
    public final WebBridgeManager webBridgeManager;

    public void onJsMessage(String message) {
        if (SwordSwitches.switches1 != null) {
            boolean isSupported = SwordProxy.proxy1Arg(message, this, 71038760134155L).isSupported;
        }
    }

    public void reportShareStatus(Intent intent, String errCode) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(intent, errCode, this, 70781062092303L).isSupported) {
            return;
        }

        String type;
        if (intent != null) {
            type = intent.getStringExtra("type");
        } else {
            type = "06";
        }
        String data = this.buildStatusJson(errCode, type);
        this.webCallback.loadUrl("javascript:KgWebMobileCall.shareStatus(" + data + ")");
    }

    public void handleVoidCall(String string) {
        if (SwordSwitches.switches1 != null) {
            boolean isSupported = SwordProxy.proxy1Arg(string, this, 70029442804744L).isSupported;
        }
    }

    public String getWebViewInfo(String string) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(string, this, 70149701890572L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String info = "";
        try {
            String url = new JSONObject(string).optString("url");
            int isFirst = PreferenceUtils.getInt(this.mContext, url, 1);
            JSONObject jSONObject2 = new JSONObject();
            jSONObject2.put("isFirst", isFirst);
            jSONObject2.put("statusBarHeight", SystemUtils.getStatusBarHeight(this.mContext));
            jSONObject2.put("titleBarHeight",
                    (int) this.mContext.getResources().getDimension(com.zaltatro.common.R.dimen.common_title_bar_height));
            PreferenceUtils.putInt(this.mContext, url, 0);
            info = jSONObject2.toString();
            if (DebugLog.isDebug) {
                DebugLog.log("cwt log: " + info);
            }
        } catch (JSONException e2) {
            DebugLog.printException(e2);
        }
        return info;
    }

    public void setWebCallback(StatusBarTintHelper statusBarTintHelper) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(statusBarTintHelper, this, 69410967504904L).isSupported) {
            return;
        }
        this.mWebCallback = statusBarTintHelper;
    }

    public boolean followUser(long singerId, int technology, Map<String, String> params) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(singerId, technology, params, this, 70897026211338L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (!SystemUtils.checkNetwork(this.fragment.getActivity())) {
            return false;
        }
        if (!CommonEnvManager.isLogin()) {
            KGSystemUtil.startLoginFragment(this.fragment.getContext(), this.fragment.getSourcePath(), "关注", new Bundle[0]);
            return false;
        }
        this.fragment.enableRxLifeDelegate();
        Observable.just(singerId).subscribeOn(Schedulers.io()).doOnSubscribe(new Action0() {
            @Override
            public void call() {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 75999447434766L).isSupported) {
                    return;
                }

                KugouTingWebLogicOld.this.fragment.showProgressDialog();
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).map(new Func1<Long, EntryBucket>() {
            @Override
            public EntryBucket call(Long userId) {
                if (SwordSwitches.switches1 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy1Arg(userId, this, 78211355625481L);
                    if (proxyResult.isSupported) {
                        return (EntryBucket) proxyResult.result;
                    }
                }
                UserFollowHelper followHelper = new UserFollowHelper();
                followHelper.setExtraParams(params);
                FollowResult followResult = followHelper.addFollow(technology, userId);
                LongSparseArray array = new LongSparseArray<>();
                if (followResult != null && followResult.isFollowed()) {
                    array.put(userId, 1);
                    return new EntryBucket(1, array, 0);
                }
                array.put(userId, 0);
                return new EntryBucket(0, array, followResult.getErrorCode());
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<EntryBucket>() {
            @Override
            public void call(EntryBucket entryBucket) {
                Bundle bundle;
                if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(entryBucket, this, 79143363542538L).isSupported) {
                    return;
                }

                if (entryBucket.getType() == 1) {
                    KugouTingWebLogicOld.this.fragment.showSuccessedToast("关注成功");
                } else if (entryBucket.getType() == 0 && entryBucket.getCount() == 31702) {
                    KugouTingWebLogicOld.this.fragment.showToast("你已经关注ta了");
                } else {
                    KugouTingWebLogicOld.this.fragment.showFailToast("关注失败");
                    KugouTingWebLogicOld.relayFriendStatus(KugouTingWebLogicOld.this, entryBucket);
                    KugouTingWebLogicOld.this.fragment.dismissProgressDialog();
                    return;
                }
                if ((bundle = KugouTingWebLogicOld.this.fragment.getArguments()) != null && bundle.getBoolean("need_trace_bi", false)) {
                    EasyTraceReporter.reportDefault(FollowTraceTask.create(bundle.getString("bi_value_r"), bundle.getString("bi_value_fo"), String.valueOf(singerId)));
                }
                KugouTingWebLogicOld.relayFriendStatus(KugouTingWebLogicOld.this, entryBucket);
                KugouTingWebLogicOld.this.fragment.dismissProgressDialog();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (KugouTingWebLogicOld.this.fragment.getActivity() != null
                        && !KugouTingWebLogicOld.this.fragment.getActivity().isFinishing()) {
                    KugouTingWebLogicOld.this.fragment.dismissProgressDialog();
                    KugouTingWebLogicOld.this.fragment.showFailToast("关注失败");
                }
                KugouTingWebLogicOld.relayEmptyFriendStatus(KugouTingWebLogicOld.this);
            }
        });
        return true;
    }

    public void unregisterNetworkReceiver() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 70768177190412L).isSupported) {
            return;
        }

        BroadcastUtils.unregisterReceiver(this.actionReceiver);
        synchronized (KugouTingWebLogicOld.class) {
            BroadcastReceiver globalReceiver = this.receiver;
            if (globalReceiver != null) {
                BroadcastUtils.unregisterGlobalReceiver(globalReceiver);
                this.receiver = null;
            }
        }
    }

    public String getSearchHistory() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 69561291362315L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        SearchHistoryManager.loadHistory();
        // The keywords (the list's toArray gives each entry's name; as a collection each entity became null)
        JSONArray jSONArray = new JSONArray(Arrays.asList(SearchHistoryManager.searchHistory.toArray(new Object[0])));
        if (DebugLog.isDebug) {
            DebugLog.e("yyt", "search_history_read" + jSONArray.toString());
        }
        return jSONArray.toString();
    }

    public String onUnicomCallback(String jsonStr) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(jsonStr, this, 70424579801612L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        if (DebugLog.isDebug) {
            DebugLog.info("jalmerex_log", "收到回调jsonString:" + jsonStr);
        }
        if (DebugLog.isDebug) {
            DebugLog.e("hch-unicom-dialog", "收到回调jsonString:" + jsonStr);
        }
        SubscriptionInfo parse = SubscriptionInfo.parse(jsonStr);
        ProxyPrefs.getInstance().setAccessToken(parse.token);

        UnicomProxyInfo unicomProxyInfo = new UnicomProxyInfo();
        unicomProxyInfo.setResultCode("000000");
        unicomProxyInfo.setStatus(parse.status);
        unicomProxyInfo.setPhoneNumber(parse.phoneNum);

        String currentStandardSim = ProxyPrefs.getInstance().getCurrentStandardSim();
        int status = parse.status;
        if (status != 1 && status != 4 && status != 6) {
            if (status == 8) {
                unicomProxyInfo.setProduct(parse.productId);
                unicomProxyInfo.setStateTag(parse.stateTag);
            }
            UnicomProxyManager.handleUnicomQueryResult(currentStandardSim, unicomProxyInfo);
        } else {
            // these states need a fresh query of the proxy state
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    if (!SimProxyManager.refreshSimProxyState(AppState.getContext(), currentStandardSim)) {
                        KugouTingWebLogicOld.this.fragment.showToast(AppState.getContext().getResources()
                                .getString(com.zaltatro.android.R.string.kg_query_traffic_monthly_fail_tip));
                    }
                }
            });
        }

        if (!TextUtils.isEmpty(parse.source) && "from_dialog".equals(parse.source) && parse.status == 1) {
            BackgroundServiceUtil.reportTask(new WidgetTraceTask(EasyTraceEvent.u00));
        }

        return null;
    }

    public void setBackClickCallback(TitleDelegate.OnBackClickCallback onBackClickCallback) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(onBackClickCallback, this, 69428147374092L).isSupported) {
            return;
        }

        this.backClickCallback = onBackClickCallback;
    }

    public void onWebEvent(String json) {
        if (SwordSwitches.switches1 != null) {
            boolean isSupported = SwordProxy.proxy1Arg(json, this, 70158291825166L).isSupported;
        }
    }

    private static final Stack<String> urlStack = new Stack<>();

    /** Links a page asked to keep (client command with isSave=1), the newest on top. */
    public static Stack<String> getUrlStack() {
        return urlStack;
    }

    public void shareFromWeb(String shareJson) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(shareJson, this, 70574903659023L).isSupported) {
            return;
        }

        if (this.screenShotEvent == null) {
            this.screenShotEvent = new IKGFlexoWebScreenShotEvent() {
                @Override
                public void onScreenShotResult(boolean openStatus) {
                    if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(openStatus, this, 69282118483978L).isSupported) {
                        return;
                    }

                    JSONObject jSONObject;
                    if (KugouTingWebLogicOld.this.webCallback != null) {
                        jSONObject = new JSONObject();
                        try {
                            jSONObject.put("status", openStatus ? "1" : "0");
                        } catch (JSONException e) {
                            DebugLog.printException(e);
                        }
                        KugouTingWebLogicOld.this.webCallback.loadUrl("javascript:KgWebMobileCall.shareScreenshot(" + jSONObject.toString() + ")");
                    }
                }
            };
        }
        ShareUtils.shareFromWeb(this.fragment.getActivity(), this.webCallback, this.fragment.getContext(), createInitiator(null), shareJson,
                this.fragment.getTitleDelegate().getTitleText(), this.webEvent,
                this.fragment.findViewById(com.zaltatro.android.R.ViewIdResources.play_page_id), this.screenShotEvent);
    }

    public void addSongsToPlaylist(String songsJson) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(songsJson, this, 70544838887944L).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(songsJson)) {
            return;
        }
        List<KGMusic> songs = parseSongs(songsJson);
        if (songs != null && songs.size() > 0) {
            CloudPlaylistManager.getInstance().addToNamedPlaylist((com.zaltatro.android.common.activity.AbsBaseActivity) this.fragment.getActivity(), createInitiator(null), songs, 2L, null, "");
        }
    }

    public void setCurrentIndexByListType(String listType) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(listType, this, 70562018757132L).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(listType)) {
            currentIndex = -1;
        }
        if ("single".equals(listType)) {
            currentIndex = -1;
        } else if ("album".equals(listType)) {
            currentIndex = 24;
        } else if ("special".equals(listType)) {
            currentIndex = 2;
        } else if ("rankList".equals(listType)) {
            currentIndex = 23;
        }
    }

    public void onJsReport(String params) {
        if (SwordSwitches.switches1 != null) {
            boolean isSupported = SwordProxy.proxy1Arg(params, this, 70862666472458L).isSupported;
        }
    }

    public String mapListTypeCode(String listType) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(listType, this, 70557723789835L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (TextUtils.isEmpty(listType)) {
            return "3";
        }
        if ("single".equals(listType)) {
            return "3";
        }
        if ("album".equals(listType)) {
            return "4";
        }
        if ("special".equals(listType)) {
            return "1";
        }
        if ("rankList".equals(listType)) {
            return "5";
        }
        return "3";
    }

    // "type" picks the signing scheme: 2 signs the client fields only, 1 signs them with the
    // request's own keys, 3 signs the keys of the "data" object
    public String signRequest(String para) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(para, this, 70038032739338L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        String resultStr = "";
        if (DebugLog.isDebug) {
            DebugLog.e("david", para);
        }

        try {
            JSONObject jsonObject = new JSONObject(para);
            int type = jsonObject.optInt("type");

            String appid = ConfigManager2.getInstance().getValue(CommonConfigKeys.tunedAppId);

            if (TextUtils.isEmpty(appid)) {
                appid = String.valueOf(SystemUtils.appId);
            }

            String appkey = ConfigManager2.getInstance().getValue(CommonConfigKeys.tunedAppKey);
            String clientver = String.valueOf(SystemUtils.getVersionCode(this.mContext));
            String mid = SystemUtils.getMid(this.mContext);
            String clienttime = String.valueOf(System.currentTimeMillis() / 1000);

            String sign = "";

            if (type == 2) {
                sign = Md5Hasher.md5(appid + appkey + clientver + clienttime);
            } else if (type == 1) {
                List<String> keys = new ArrayList<String>();
                keys.add("appid");
                keys.add("clientver");
                keys.add("mid");
                keys.add("clienttime");

                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    if (!key.equals("type")) {
                        keys.add(key);
                    }
                }

                Collections.sort(keys);

                StringBuilder builder = new StringBuilder();
                for (String key : keys) {
                    String value;
                    if (key.equals("appid")) {
                        value = appid;
                    } else if (key.equals("clientver")) {
                        value = clientver;
                    } else if (key.equals("mid")) {
                        value = mid;
                    } else if (key.equals("clienttime")) {
                        value = clienttime;
                    } else {
                        value = jsonObject.optString(key);
                    }

                    if (TextUtils.isEmpty(value)) {
                        continue;
                    }
                    builder.append(key).append("=").append(value).append("&");
                }

                if (builder.charAt(builder.length() - 1) == '&') {
                    builder.deleteCharAt(builder.length() - 1);
                }

                if (DebugLog.isDebug) {
                    DebugLog.e("david", "type 1: " + builder);
                }

                sign = Md5Hasher.md5(builder.toString() + appkey);
            } else if (type == 3) {

                List<String> keys = new ArrayList<String>();
                JSONObject dataObject = jsonObject.optJSONObject("data");

                Iterator<String> iterator = dataObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    keys.add(key);
                }

                Collections.sort(keys);

                StringBuilder builder = new StringBuilder();
                for (String key : keys) {
                    String value;
                    value = dataObject.optString(key);

                    if (TextUtils.isEmpty(value)) {
                        continue;
                    }
                    builder.append(key).append("=").append(value).append("&");
                }

                if (builder.charAt(builder.length() - 1) == '&') {
                    builder.deleteCharAt(builder.length() - 1);
                }

                if (DebugLog.isDebug) {
                    DebugLog.e("david", "type 1: " + builder);
                }

                sign = Md5Hasher.md5(builder.toString() + appkey);
            }

            JSONObject resJsonObject = new JSONObject();
            resJsonObject.put("sign", sign);
            resJsonObject.put("appid", appid);
            resJsonObject.put("clientver", clientver);
            resJsonObject.put("mid", mid);
            resJsonObject.put("clienttime", clienttime);

            resultStr = resJsonObject.toString();
        } catch (Exception ex) {
            DebugLog.printException(ex);
        }

        if (DebugLog.isDebug) {
            DebugLog.e("david", "resultStr: " + resultStr);
        }

        return resultStr;
    }

    public void downloadMusic(String songsDes) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(songsDes, this, 70514774116361L).isSupported) {
            return;
        }

        if (TextUtils.isEmpty(songsDes)) {
            return;
        }

        List<KGMusic> dataList = this.parseSongListJson(songsDes, true);
        boolean showSelectDlg = true;
        boolean useDownloadCoupon = false;
        try {
            JSONObject jsonObject = new JSONObject(songsDes);
            showSelectDlg = jsonObject.has("showSelectDlg") ? jsonObject.optBoolean("showSelectDlg", true) : true;
            useDownloadCoupon = jsonObject.has("useDownloadCoupon") ? jsonObject.optBoolean("useDownloadCoupon", false) : false;
        } catch (Exception ex) {
            DebugLog.printException(ex);
        }

        if (dataList == null) {
            return;
        }
        for (KGMusic kgMusic : dataList) {
            kgMusic.setCharge(2730);
        }

        String dstPath = SdcardUtils.getSdcardPath(CachePaths.defaultDir);

        DownloadTraceModel downloadTraceModel = new DownloadTraceModel();
        downloadTraceModel.setSelectType(dataList.size() == 1 ? MusicActionTask.SelectMode.Single : MusicActionTask.SelectMode.Mutil);
        downloadTraceModel.setCategory("单曲");
        downloadTraceModel.setExtra3("下载弹窗");
        downloadTraceModel.setTypeId(dataList.size());

        int pid = -1;
        if (this.fragment != null) {
            pid = FunnelStatisticsListenPartUtil.getSpecialPageId(this.fragment.getPagePath());
        }
        if (pid > 0) {
            downloadTraceModel.setPosition(pid);
        }

        if (dataList.size() > 0) {
            downloadTraceModel.setSourceId(dataList.get(0).getSource());
        }

        if (dataList.size() > 0 && fragment != null) {
            if (useDownloadCoupon) {
                if (DebugLog.isDebug) {
                    DebugLog.info("zzm-log-download", "isUseDownloadCoupon");
                }
                if (dataList.size() == 1 && dataList.get(0) != null && !TextUtils.isEmpty(dataList.get(0).getDownloadCoupon())) {
                    EventBus.getDefault().post(new DownloadTraceParams(toMusicArray(dataList)[0], downloadTraceModel, (short) 1));
                }
            } else if (showSelectDlg) {
                fragment.downloadMusicWithSelector(toMusicArray(dataList), dstPath, downloadTraceModel, dataList.size() > 1);
            } else {
                KGFile kGFile = dataList.get(0).toKGFile(AudioQuality.QUALITY_LOW);
                FileHolder fileHolder = new FileHolder();
                FileHolderType fileHolderType = FileHolderType.FILE_HOLDER_TYPE_MUSIC_EXT;
                fileHolder.setPath(fileHolderType.getPath());
                fileHolder.setStatus(fileHolderType.getType());
                FileManagerFacade.startDownload(fileHolderType.getType(), new DownloadListener2(), true);
                KGDownloadJob downloadJob = FileManagerFacade.createDownloadJob(kGFile, fileHolder, true);

                if (DebugLog.isDebug) {
                    DebugLog.info(TAG, "job:" + downloadJob);
                }

            }
        }
    }

    // ---- merged from KugouTingWebLogicOld.14.java ----
    private IEvleNiaVerifyLoginAccUtil evleNiaAccountUtil;
    private boolean destroyed2;

    /**
     * 内嵌页支付宝支付
     */
    public void startPayment(final String url, final int payway, final boolean isSafe, final boolean isAuto, final PayResultHandler mHandler) {
        // When the proxy reports the call as supported, the local body is skipped entirely. Every
        // method guarded this way follows the same rule.
        if (SwordSwitches.switches1 != null && SwordProxy.proxy5Arg(url, payway, isSafe, isAuto, mHandler, this, 70476119410184L).isSupported) {
            return;
        }
        // Cleared on every call; only the auto-pay branch sets it again, so a previous URL never
        // carries over to another pay path.
        lastCallbackName = "";

        if (isAuto) {
            if (!TextUtils.isEmpty(url)) {
                lastCallbackName = url;
                PayBiReporter.instance.showEvent("payByZhimago", url, "" + isSafe).setExtra("" + payway).setSourceId("142").send();
                Uri uri = Uri.parse(url);
                // Clearing the component and selector after adding CATEGORY_BROWSABLE makes the
                // page-supplied URL resolve only through ordinary browsable-activity matching.
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                fragment.getActivity().startActivity(intent);
            }
        } else if (isSafe) {
            // Payway 3 always returns inside this block, on success or on exception, so it never
            // reaches the signing or direct Alipay paths below. A failure to start the helper
            // reports no status.
            if (payway == 3) {
                try {
                    H5AlipayHelper.INSTANCE.pay(activity, url, new H5AlipayHelper.Callback() {

                        @Override
                        public void onResult(@NonNull String resultStatus, @NonNull String resultInfo) {
                            if (SwordSwitches.switches1 != null
                                    && SwordProxy.proxy2Arg(resultStatus, resultInfo, this, 68358700501515L).isSupported) {
                                return;
                            }
                            try {
                                // First argument to reportPayStatus: "1" for 9000, "2" for 6001
                                // with code 100009, and "0" with a mapped error code for anything
                                // else. The other Alipay callbacks in this class follow the same
                                // scheme.
                                if (TextUtils.equals(resultStatus, "9000")) {
                                    reportPayStatus("1", "0");
                                } else if (TextUtils.equals(resultStatus, "6001")) {
                                    reportPayStatus("2", "100009");
                                } else {
                                    reportPayStatus("0", ErrorCodeMapper.errorCodeOfStatus(resultStatus));
                                }
                            } catch (Exception e11) {
                                e11.printStackTrace();
                            }
                        }
                    });
                    return;
                } catch (Exception e11) {
                    return;
                }
            }
            //ALi签约
            if (payway == 2) {
                fragment.runOnUITread(new Runnable() {
                    @Override
                    public void run() {
                        PayBiReporter.instance.showEvent("payByAliNewAutoPay", url, "" + isSafe).setExtra("" + payway).setSourceId("142").send();
                        new MobileSecurePayerV2().payNewAutoPay(fragment.getActivity(), new MobileSecurePayerV2.NewSdkCallBack() {
                            @Override
                            public void onResult(int result, String msg, Bundle extraData) {
                                if (SwordSwitches.switches1 != null
                                        && SwordProxy.proxy3Arg(result, msg, extraData, this, 71584220988938L).isSupported) {
                                    return;
                                }
                                if (result == 9000) {
                                    // A 9000 here only means the SDK returned. The signing outcome
                                    // is read from this JSON: 10000 counts as success and 60001 is
                                    // treated like 6001. A missing or unparsable response falls to
                                    // the catch and reports 100013.
                                    String resultStr = extraData.getString("alipay_user_agreement_page_sign_response");
                                    try {
                                        JSONObject jsonObject = new JSONObject(resultStr);
                                        int resultCode = jsonObject.getInt("code");
                                        if (resultCode == 10000) {
                                            reportPayStatus("1", "0");
                                        } else if (resultCode == 60001) {
                                            reportPayStatus("2", "100009");
                                        } else {
                                            reportPayStatus("0", "" + ErrorCodeMapper.errorCodeOf(resultCode));
                                        }
                                    } catch (Exception e11) {
                                        reportPayStatus("0", "100013");
                                    }
                                } else if (result == 4001) {
                                    // Result 4001 is handled as Alipay not installed: a prompt is
                                    // shown and the record state is dispatched with 100002, the
                                    // same code the direct-pay branch uses.
                                    PayBiReporter.instance.failEvent("NOT_INSTALLED_ALI", url, "" + isSafe, PayBiReporter.instance.getPayType()).setExtra("" + payway).setSourceId("142").send();
                                    VipPromptDialog dialog = new VipPromptDialog(fragment.getActivity(), new DialogInfoBean("BI-709"));
                                    dialog.setTitleVisible(false);
                                    dialog.setButtonMode(0);
                                    dialog.setNegativeHint("我知道了");
                                    dialog.setMessage("你暂未安装支付宝客户端，无法使用支付宝支付");
                                    dialog.show();
                                    accessReportRecordState(KugouTingWebLogicOld.this, false, "", false, "100002");
                                } else if (result == 6001) {
                                    reportPayStatus("2", "100009");
                                } else {
                                    reportPayStatus("0", "" + ErrorCodeMapper.errorCodeOf(result));
                                }
                            }
                        }, url);
                    }
                });
            } else {
                // 直接支付宝支付
                if (VipPayHelper.isAppInstalled(fragment.getActivity(), "com.eg.android.AlipayGphone")) {
                    String appId = "";
                    String payUrl = "";
                    try {
                        // For this path the url argument is a JSON object carrying "appid" and
                        // "url", not a link. If parsing fails, payUrl stays empty: the BI event is
                        // still sent, but nothing is launched and no status is reported.
                        JSONObject jsonObject = new JSONObject(url);
                        appId = jsonObject.getString("appid");
                        payUrl = jsonObject.getString("url");
                    } catch (Exception e11) {
                        DebugLog.reportException(e11);
                    }
                    PayBiReporter.instance.showEvent("payByAlipayGphone", url, "" + isSafe).setExtra("" + payway).setSourceId("142").send();
                    if (!TextUtils.isEmpty(payUrl)) {
                        // Only payUrl is encoded, because it is nested as a query value; appId is
                        // inserted as is.
                        Uri uri = Uri.parse("alipays://platformapi/startapp?appId=" + appId + "&url=" + UrlUtils.encodeUrl(payUrl));
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        fragment.getActivity().startActivity(intent);
                    }
                } else {
                    // The record state is reported right away and does not wait for the dialog,
                    // which is posted to the UI thread.
                    PayBiReporter.instance.failEvent("NOT_INSTALLED_ALI", url, "" + isSafe, PayBiReporter.instance.getPayType()).setExtra("" + payway).setSourceId("142").send();
                    fragment.runOnUITread(new Runnable() {
                        @Override
                        public void run() {
                            VipPromptDialog dialog = new VipPromptDialog(fragment.getActivity(), new DialogInfoBean("BI-709"));
                            dialog.setTitleVisible(false);
                            dialog.setButtonMode(0);
                            dialog.setNegativeHint("我知道了");
                            dialog.setMessage("你暂未安装支付宝客户端，无法使用支付宝支付");
                            dialog.show();
                        }
                    });
                    reportRecordState(false, "", false, "100002");
                }
            }
        } else {
            fragment.runOnUITread(new Runnable() {
                @Override
                public void run() {
                    PayBiReporter.instance.showEvent("payByAli", url, "" + isSafe).setExtra("" + payway).setSourceId("142").send();
                    // Results come back through mHandler. PayResultHandler only handles messages
                    // whose what is 1.
                    new MobileSecurePayerV2().pay(fragment.getActivity(), mHandler, 1, url);
                }
            });
        }
    }

    public void notifyVisibility(boolean isVisible) {
        if (SwordSwitches.switches1 != null) {
            boolean isSupported = SwordProxy.proxy1Arg(isVisible, this, 70484709344778L).isSupported;
        }
    }

    public void notifyBackgroundEvent(int status, int type) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(status, type, this, 70841191635469L).isSupported) {
            return;
        }
        String parmas = "";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("status", status);
            jsonObject.put("type", type);
            parmas = jsonObject.toString();
        } catch (JSONException e) {
            DebugLog.reportException(e);
        }
        // The JSON object is passed as a literal argument, for example
        // backBroundEvent({"status":1,"type":2}). If building it fails, parmas stays empty and the
        // function is called with no argument.
        webCallback.loadUrl("javascript:KgWebMobileCall.backBroundEvent(" + parmas + ")");
    }

    /**
     * 微信支付
     */
    public void startWeixinPay(String orderInfo, boolean isSafe, boolean isAuto) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(orderInfo, isSafe, isAuto, this, 70480414377481L).isSupported) {
            return;
        }

        // Sent before any install check, so every WeChat attempt is counted, including those that
        // then fail.
        PayBiReporter.instance.showEvent("payByWeixin", orderInfo, "" + isSafe).setExtra("" + isAuto).setSourceId("142").send();

        // Only the safe, non-auto path checks that WeChat is installed; the other path launches
        // WXPayEntryActivity without checking.
        if (isSafe && !isAuto) {
            if (VipPayHelper.isAppInstalled(fragment.getActivity(), "com.tencent.mm")) {
                Intent intent = new Intent(fragment.getActivity(), WXPayEntryActivity.class);
                intent.putExtra("pay_app_type", "player2");
                intent.putExtra("pay_req_json_str", orderInfo);
                intent.putExtra("pay_auto", orderInfo);
                intent.putExtra("allow_retry_start", FeeFunctionConfigUtils.INSTANCE.isAllowPayRetryStart());
                fragment.getActivity().startActivity(intent);
            } else {
                VipSettings.getInstance().setNotInstallWxMs(System.currentTimeMillis());
                PayBiReporter.instance.failEvent("NOT_INSTALL_WX", orderInfo, "" + isSafe, PayBiReporter.instance.getPayType()).setPageUrl(webUrl).setMode("" + displayMode).setSourceId("142").send();
                fragment.runOnUITread(new Runnable() {
                    @Override
                    public void run() {
                        ConfirmDialogs.show(fragment.getActivity(), fragment.getString(com.zaltatro.common.R.string.dialog_save_title), "请安装微信后使用");
                    }
                });
                // WeChat not installed uses 100003, while Alipay not installed uses 100002.
                reportRecordState(false, "", false, "100003");
            }
        } else {
            Intent intent = new Intent(fragment.getActivity(), WXPayEntryActivity.class);
            intent.putExtra("pay_app_type", "player2");
            intent.putExtra("pay_req_json_str", orderInfo);
            intent.putExtra("allow_retry_start", FeeFunctionConfigUtils.INSTANCE.isAllowPayRetryStart());
            // The activity is started before orderInfo is parsed, so malformed JSON still launches
            // it and only skips the prepayid capture.
            fragment.getActivity().startActivity(intent);

            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(orderInfo);
                if (jsonObject.has("prepayid")) {
                    // Kept only when "prepayid" is present; otherwise the previous value remains.
                    lastPayResult = jsonObject.optString("prepayid", "");
                }
            } catch (JSONException e11) {
                DebugLog.reportException(e11);
            }
        }

    }

    public void playMvList(String callBack) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(callBack, this, 70128227053583L).isSupported) {
            return;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(callBack);
            // A missing index defaults to 0.
            int indexOfMv = jsonObject.optInt("index");
            JSONArray jsonArray = jsonObject.optJSONArray("mvList");
            if (jsonArray != null && jsonArray.length() > 0) {
                ArrayList<MV> musicVideoList = new ArrayList<MV>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject mvJson = jsonArray.optJSONObject(i);
                    MV mv = new MV(fragment.getSourcePath());
                    mv.setNormalizedName(mvJson.optString("name"));
                    mv.setSingerName(mvJson.optString("singer"));
                    mv.setHash(mvJson.optString("mv_hash"));
                    mv.setPicUrl(mvJson.optString("pic"));
                    mv.setHeat(mvJson.optInt("history_heat"));
                    mv.setMvId(mvJson.optInt("id"));
                    mv.setDesc(mvJson.optString("description"));
                    mv.setPublishDate(mvJson.optString("publish"));
                    musicVideoList.add(mv);
                }
                String identifier = fragment.getIdentifier();
                // The placeholder source name is sent as an empty identifier.
                if (!TextUtils.isEmpty(identifier) && identifier.equals("未知来源")) {
                    identifier = "";
                }
                MvPlaylistHelper mvHelper = new MvPlaylistHelper();
                // The chosen index is applied through rotateList, and the result is played from
                // position 0, so the index is not passed as the start position.
                mvHelper.updateStatisticsPathAndPlay(MvPlaylistHelper.rotateList(musicVideoList, indexOfMv), fragment.getSourcePath(), 0, identifier, 2);
            }
        } catch (JSONException e11) {
            DebugLog.reportException(e11);
        }
    }

    public void onPageEvent(String eventStr) {
        if (SwordSwitches.switches1 != null) {
            boolean isSupported = SwordProxy.proxy1Arg(eventStr, this, 70965745689098L).isSupported;
        }
    }

    public void playMusicList(String callback) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(callback, this, 70531953985549L).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(callback)) {
            return;
        }
        List<KGMusic> musicList = parseSongs(callback);
        if (musicList != null && musicList.size() > 0) {
            // Only the first song is checked. If it passes isMusicPlayable, the call acts as a
            // toggle: pause when playing, otherwise stop. The list is started from index 0 only
            // when that check fails.
            KGMusic music = musicList.get(0);
            if (PlaybackServiceUtil.isMusicPlayable(music)) {
                if (PlaybackServiceUtil.isPlayingNow()) {
                    PlaybackServiceUtil.pause(32);
                } else {
                    PlaybackServiceUtil.stopPlayback4();
                }
            } else {
                PlaybackServiceUtil.playMusicList(context, toMusicArray(musicList), 0, -3L, createInitiator("82"), fragment.getContext().getValreNixDelegate());
            }
        }
    }

    public String openLogin(String classifyId) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(classifyId, this, 70501889213966L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.e("H5Account", "内嵌页点击登录");
        }
        if (fragment.getTitleDelegate() != null && fragment.getTitleDelegate().getTitleText() != null) {
            webEvent.reportEvent1(fragment.getTitleDelegate().getTitleText());
        }
        // Despite its name, classifyId is a JSON string. When it is empty, the plain login page
        // opens with extra_return set to false.
        if (!TextUtils.isEmpty(classifyId)) {
            try {
                JSONObject jsonObject = new JSONObject(classifyId);
                String loginType = jsonObject.optString("loginType");
                Bundle bundle = new Bundle();
                bundle.putInt("activity_index_key", 18);
                bundle.putString("title_key", context.getString(com.zaltatro.common.R.string.user_login));
                bundle.putBoolean("from_flexoweb_key", true);
                if (fragment.getTitleDelegate() != null && fragment.getTitleDelegate().getTitleText() != null) {
                    bundle.putString("title_from_flexoweb_key", fragment.getTitleDelegate().getTitleText());
                }
                // A loginType of "weixin" additionally asks the login page for quick WeChat login.
                if ("weixin".equals(loginType)) {
                    bundle.putString("quick_login_from_web_type", "weixin");
                }
                LoginNavigator.startLoginRegActivity(context, bundle, "H5");
            } catch (JSONException e11) {
                DebugLog.reportException(e11);
            }
        } else {
            Bundle bundle = new Bundle();
            bundle.putBoolean("extra_return", false);
            bundle.putInt("activity_index_key", 18);
            bundle.putString("title_key", context.getString(com.zaltatro.common.R.string.user_login));
            bundle.putBoolean("from_flexoweb_key", true);
            bundle.putString("title_from_flexoweb_key", fragment.getTitleDelegate().getTitleText());
            LoginNavigator.startLoginRegActivity(context, bundle, "H5");
        }
        // The bridge always receives an empty string unless the proxy supplies a result.
        return "";
    }

    public void notifyPageState(String jsonString) {
        if (SwordSwitches.switches1 != null) {
            boolean isSupported = SwordProxy.proxy1Arg(jsonString, this, 70510479149064L).isSupported;
        }
    }

    public void saveShowHideSetting(String jsonString) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(jsonString, this, 70162586792463L).isSupported) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            // the four 0/1 flags read together as one binary number
            int result = Integer.parseInt(jsonObject.optInt("history", 0) + "" + jsonObject.optInt("link", 1) + "" + jsonObject.optInt("browser", 1) + "" + jsonObject.optInt("refresh", 1), 2);
            String func = "kg_felxo_web_fragment_show_hide_fun";

            // Only when all four flags are 0 is the title menu hidden here.
            if (result == 0) {
                fragment.getTitleDelegate().setMenuVisible(false);
            }

            // The presence of the "history" key, not its value, selects the immersion preference
            // key. The same key is then handed to showWebMenu.
            if (jsonObject.has("history")) {
                func = "kg_immersion_web_fragment_show_hide_fun";
                PreferenceUtils.putInt(fragment.getActivity(), "kg_immersion_web_fragment_show_hide_fun", result);
            } else {
                PreferenceUtils.putInt(fragment.getActivity(), "kg_felxo_web_fragment_show_hide_fun", result);
            }

            showWebMenu(func);
        } catch (Exception e11) {
            DebugLog.reportException(e11);
        }
    }

    public void setLoadingVisible(boolean visible) {
        if (SwordSwitches.switches1 != null) {
            boolean isSupported = SwordProxy.proxy1Arg(visible, this, 70604968430606L).isSupported;
        }
    }

    public void openRegister() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 70497594246669L).isSupported) {
            // Both checks must pass before the register click is reported or the register page is
            // opened.
            if (!SystemUtils.isLegacySpecialDevice(context)) {
                fragment.showToast(com.zaltatro.common.R.string.no_network);
                return;
            }
            if (!AdConfig.isAdFreeUser()) {
                SystemUtils.showDefaultDialog(context);
                return;
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.e("H5Account", "内嵌页点击注册");
            }
            webEvent.reportEvent2(fragment.getTitleDelegate().getTitleText());
            Bundle bundle = new Bundle();
            bundle.putInt("activity_index_key", 18);
            bundle.putBoolean("from_flexoweb_key", true);
            bundle.putString("title_from_flexoweb_key", fragment.getTitleDelegate().getTitleText());
            bundle.putString("title_key", context.getString(com.zaltatro.android.R.string.user_register));
            LoginNavigator.startCloudRegister(context, bundle);
        }
    }

    public void saveShareInfo(String shareInfoJson) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(shareInfoJson, this, 70111047184395L).isSupported) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(shareInfoJson);
            int isShow = jsonObject.optInt("isShow", 0);
            // "shareInfo" is required. Without it getJSONObject throws and the stored share string
            // is left unchanged.
            JSONObject shareJson = jsonObject.getJSONObject("shareInfo");
            String linkUrl = shareJson.optString("linkUrl");
            String picUrl = shareJson.optString("picUrl");
            String content = shareJson.optString("content");
            String title = shareJson.optString("title");

            StringBuilder builder = new StringBuilder();
            // Stored as "title,content,picUrl,linkUrl" in this order. A comma inside any field is
            // not escaped.
            builder.append(title).append(",").append(content).append(",").append(picUrl).append(",").append(linkUrl);

            // Any isShow other than 1 clears the stored share info.
            if (isShow == 1) {
                PreferenceUtils.putString(fragment.getActivity(), "kg_felxo_web_fragment_show_hide_share", builder.toString());
            } else {
                PreferenceUtils.putString(fragment.getActivity(), "kg_felxo_web_fragment_show_hide_share", "");
            }

        } catch (JSONException e) {
            DebugLog.reportException(e);
        }
    }

    private static class PayResultHandler extends SafeHandler {
        private KugouTingWebLogicOld oldLogic;

        public PayResultHandler(KugouTingWebLogicOld oldLogic) {
            // Pay results are handled on the main looper, so reportPayStatus runs on the UI
            // thread.
            super(Looper.getMainLooper());
            this.oldLogic = (KugouTingWebLogicOld) new WeakReference<>(oldLogic).get();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (oldLogic == null) {
                return;
            }
            // Only message 1 carries a pay result. Its obj must be the raw result string.
            if (msg.what == 1) {
                String result = (String) msg.obj;
                // 从结果字符串中截取 resultStatus 的值
                String resultStatus = result.substring(result.indexOf("resultStatus=") + 14, result.indexOf("};memo="));
                if (resultStatus.equals("9000")) {
                    oldLogic.reportPayStatus("1", "0");
                } else {
                    // Any status other than "9000" must be numeric here, or parseInt throws.
                    int errorCode = Integer.parseInt(resultStatus);
                    if (errorCode == 6001) {
                        oldLogic.reportPayStatus("2", "100009");
                    } else {
                        // Every other numeric status is reported as failure, with its code passed
                        // through ErrorCodeMapper.
                        oldLogic.reportPayStatus("0", "" + ErrorCodeMapper.map(errorCode));
                    }
                }
            }
        }
    }

    // ---- merged from KugouTingWebLogicOld.15.java ----
	private String pendingCallback;
	private String pageSource;
	private int uploadType;
	private boolean flagW;

	public void onAuthImageResult(Intent intent) {
		if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(intent, this, 70974335623692L).isSupported) {
			return;
		}
		String action = intent.getAction();
		boolean empty = TextUtils.isEmpty(action);
		Bitmap bitmap = null;
		// The picked image comes either inline in the "data" extra or as a content URI in the action
		if (!empty && "inline-data".equals(action)) {
			String stringExtra = intent.getStringExtra("data");
			if (!TextUtils.isEmpty(stringExtra)) {
				bitmap = BitmapUtil.stringToBitmap(stringExtra);
			}
		} else {
			Uri uri = Uri.parse(action);
			try {
				bitmap = MediaStore.Images.Media.getBitmap(fragment.getActivity().getContentResolver(), uri);
			} catch (FileNotFoundException e) {
				if (DebugLog.anyLogEnabled) {
					DebugLog.logMessage(logTag, e.getMessage());
				}
			} catch (IOException e) {
				if (DebugLog.anyLogEnabled) {
					DebugLog.logMessage(logTag, e.getMessage());
				}
			}
		}
		if (!SystemUtils.isNetworkAvailable(fragment.getActivity())) {
			ToastUtil.showToast(AppState.getContext(), com.zaltatro.common.R.string.no_network);
			return;
		}
		if (!CommonEnvManager.isLogin()) {
			SystemUtils.startLoginActivity(fragment.getActivity());
			return;
		}
		if (bitmap == null) {
			ToastUtil.showToastText(AppState.getContext(), "\u83b7\u53d6\u56fe\u7247\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
			return;
		}
		Observable.just(bitmap).subscribeOn(Schedulers.io()).map(new Func1<Bitmap, String>() {
			@Override
			public String call(Bitmap bitmap) {
				if (SwordSwitches.switches1 != null) {
					SwordProxyResult result = SwordProxy.proxy1Arg(bitmap, this, 76016627304458L);
					if (result.isSupported) {
						return (String) result.result;
					}
				}
				HashMap map = new HashMap<>();
				return new Gson().toJson(map);
			}
		}).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
			@Override
			public void call(String json) {
				if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(json, this, 79882097928206L).isSupported) {
					return;
				}
				if (KugouTingWebLogicOld.this.webCallback != null) {
					KugouTingWebLogicOld.this.webCallback.loadUrl("javascript:KgWebMobileCall.returnAuthMeet(" + json + ")");
				}
			}
		});
	}

	public String getSimOperatorCode(String imsi) {
		if (SwordSwitches.switches1 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(imsi, this, 70446054638601L);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		if (SimUtils.isUnicomImsi(imsi)) {
			return "1";
		}
		if (SimUtils.isTelecomImsi(imsi)) {
			return "3";
		}
		if (SimUtils.isMobileImsi(imsi)) {
			return "2";
		}
		return "0";
	}

	public void onDataEvent(final String json) {
		if (SwordSwitches.switches1 != null) {
			boolean isSupported = SwordProxy.proxy1Arg(json, this, 69973608228875L).isSupported;
		}
	}

	public void showPayFailDialog(String message) {
		if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(message, this, 70759587255818L).isSupported) {
			return;
		}
		ConfirmDialogs.show(fragment.getActivity(), fragment.getString(com.zaltatro.common.R.string.dialog_save_title),
				TextUtils.isEmpty(message) ? fragment.getString(com.zaltatro.common.R.string.pay_fail) : message);
	}

	public void updateFriendStatus(long id, boolean on) {
		if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(id, on, this, 70931385950218L).isSupported) {
			return;
		}
		LongSparseArray array = new LongSparseArray<>();
		if (on) {
			array.put(id, 1);
		} else {
			array.put(id, 0);
		}
		notifyFriendStatus(new EntryBucket(1, array));
	}

	public void onShareEvent(final String json) {
		if (SwordSwitches.switches1 != null) {
			boolean isSupported = SwordProxy.proxy1Arg(json, this, 70854076537864L).isSupported;
		}
	}

	public String setLocalState(String json) {
		if (SwordSwitches.switches1 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(json, this, 70063802543624L);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		return "";
	}

	public void showCouponTask(String json) {
		if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(json, this, 70282845878795L).isSupported) {
			return;
		}
		try {
			JSONObject object = new JSONObject(json);
			String callback = object.optString("cb");
			boolean reShow = object.optInt("isReShow") == 1;
			if (DebugLog.anyLogEnabled) {
				DebugLog.logInfoWithStack("zzm-log", "cb:" + callback + " isUseCache:true");
			}
			CouponTaskWebUtil.loadTaskList(webCallback, callback, reShow);
		} catch (JSONException e) {
			if (DebugLog.anyLogEnabled) {
				DebugLog.logInfoWithStack("zzm-log", "error:" + e.toString());
			}
			e.printStackTrace();
		}
	}

	public void onRefreshEvent() {
		if (SwordSwitches.switches1 != null) {
			boolean isSupported = SwordProxy.proxy0Arg(this, 70596378496012L).isSupported;
		}
	}

	public String getTextStyleJson() {
		if (SwordSwitches.switches1 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 70093867314703L);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		final JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("st", this.colorToRgba(SkinColorKey.SECONDARY_TEXT));
			jsonObject.put("ht", this.colorToRgba(SkinColorKey.HEADLINE_TEXT));
		} catch (Exception ex) {}
		return jsonObject.toString();
	}

	public void onLoginEvent(final String json) {
		if (SwordSwitches.switches1 != null) {
			boolean isSupported = SwordProxy.proxy1Arg(json, this, 71043055101452L).isSupported;
		}
	}

	public String getProxyInfoJson() {
		if (SwordSwitches.switches1 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 70420284834315L);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		final SubscriptionInfo info = new SubscriptionInfo();
		final String simNo = ProxyPrefs.getInstance().getCurrentStandardSim();
		if (!TextUtils.isEmpty(ProxyPrefs.getInstance().getCurrentAvailableSim()) && !simNo.equals(ProxyPrefs.getInstance().getCurrentAvailableSim())) {
			ProxyPrefs.getInstance().setCurrentAvailablePhone("");
			ProxyPrefs.getInstance().setCurrentAvailableSim(simNo);
		}
		final ProxyPrefs prefs = ProxyPrefs.getInstance();
		final TrafficMonitor monitor = TrafficMonitor.getInstance();
		final long traffic = monitor.getTotalBytes();
		if (SystemUtils.getNetworkTypeCode(context) > 2) {
			if (UnicomProxyManager.isUnicomSimActive()) {
				monitor.recordTraffic(traffic, prefs);
			}
		} else {
			monitor.initPeriods(prefs);
		}
		prefs.setTempTraffic(traffic);
		final long day = prefs.getCurrentCumulativeTraffic();
		final long month = prefs.getMonthCumulativeTraffic();
		info.phoneNum = ProxyPrefs.getInstance().getCurrentAvailablePhone();
		info.simNo = simNo;
		info.token = ProxyPrefs.getInstance().getAccessToken();
		info.status = ProxyPrefs.getInstance().getProxyStatus();
		info.day = day;
		info.month = month;
		info.unitryThreeDays = ConfigManager2.getInstance().getInt(KGConfigKeys.uniTry3Days);
		info.oldUnitryThreeDays = ConfigManager2.getInstance().getInt(KGConfigKeys.uniTry3DaysOldUser);
		if (CommonEnvManager.isVipAdShown()) {
			final JalmeRexProxyPrefs jalmeRexPrefs = JalmeRexProxyPrefs.getInstance();
			final JalmeRexTrafficRecorder jalmeRexTrafficRecorder = new JalmeRexTrafficRecorder();
			if (SystemUtils.getNetworkTypeCode(this.context) > 2) {
				jalmeRexTrafficRecorder.recordTraffic(traffic, jalmeRexPrefs);
			} else {
				jalmeRexTrafficRecorder.initTrafficPrefs(jalmeRexPrefs);
			}
			jalmeRexPrefs.setTempTraffic(traffic);
			info.kingDay = jalmeRexPrefs.getCurrentCumulativeTraffic();
			info.kingMonth = jalmeRexPrefs.getMonthCumulativeTraffic();
			info.productId = jalmeRexPrefs.getProductId();
			info.stateTag = jalmeRexPrefs.getStateTag();
			info.kingState = (jalmeRexPrefs.getProxyStatus() == 1 ? 1 : 0);
		}
		final String json = info.toJson();
		if (DebugLog.anyLogEnabled) {
			DebugLog.logInfoWithStack("jalmerex_log", "h5\uff1a" + json);
		}
		return json;
	}

	public String getPlaybackStatusJson() {
		if (SwordSwitches.switches1 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 70652213071881L);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		String playStatus;
		if (PlaybackServiceUtil.isPlayingNow()) {
			playStatus = "1";
		} else if (PlaybackServiceUtil.isFmMode()) {
			playStatus = "4";
		} else if (AdConfig.isActive()) {
			playStatus = "3";
		} else if (PlaybackServiceUtil.isManualMode()) {
			playStatus = "2";
		} else {
			playStatus = "5";
		}
		JSONObject jsonObject = new JSONObject();
		String result;
		try {
			jsonObject.put("status", playStatus);
			jsonObject.put("hash", PlaybackServiceUtil.getCurrentPlayUrl());
			result = jsonObject.toString();
		} catch (JSONException e) {
			DebugLog.reportException(e);
			result = "";
		}
		return result;
	}

	public String launchApp(String json) {
		if (SwordSwitches.switches1 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(json, this, 69664370578955L);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		JSONObject object = new JSONObject();
		try {
			object.put("status", 0);
			String packageName = new JSONObject(json).optString("packageName", "");
			Intent intent = SystemUtils.getLaunchIntent(context, packageName);
			if (intent != null) {
				intent.setFlags(268435456);
				context.startActivity(intent);
				object.put("status", 1);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object.toString();
	}

	public void onPlayEvent(final String json) {
		if (SwordSwitches.switches1 != null) {
			boolean isSupported = SwordProxy.proxy1Arg(json, this, 70141111955978L).isSupported;
		}
	}

	public String getUserInfoText() {
		if (SwordSwitches.switches1 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 70875551374349L);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		return "";
	}

	public void onShowEvent(final String json) {
		if (SwordSwitches.switches1 != null) {
			boolean isSupported = SwordProxy.proxy1Arg(json, this, 70136816988681L).isSupported;
		}
	}

	public void reportPayStatus(final String s, final String s2) {
		if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(s, s2, this, 70849781570063L).isSupported) {
			return;
		}
		final String errorJson = this.buildErrorJson(s, s2);
		if ("2".equals(s)) {
			PayBiReporter reporter = PayBiReporter.instance;
			reporter.cancelEvent("loadPayStatus", errorJson, "" + this.autoPay, reporter.getPayType()).setCommandId("142").setDisplayMode("" + this.displayMode).send();
		} else if ("0".equals(s)) {
			PayBiReporter reporter = PayBiReporter.instance;
			reporter.failEvent("loadPayStatus", errorJson, "" + this.autoPay, reporter.getPayType()).setCommandId("142").setDisplayMode("" + this.displayMode).send();
		} else if ("1".equals(s)) {
			PayBiReporter reporter = PayBiReporter.instance;
			reporter.successEvent("loadPayStatus", errorJson, "" + this.autoPay, reporter.getPayType()).setCommandId("142").setDisplayMode("" + this.displayMode).send();
		}
		this.webCallback.loadUrl("javascript:KgWebMobileCall.payStatus(" + errorJson + ")");
		DebugLog.logDebugPair("vip", "\u3010142\u547d\u4ee4\u56de\u8c03\u3011KgWebMobileCall.payStatus..." + errorJson);
		if (this.isPaused && !this.isLoadingPage && !this.hasPendingShare && !this.destroyed && !this.flagW) {
			EventBus.getDefault().post(new TitleHolder(s));
		}
		this.handlePayStatus(s, s2);
		if (DebugLog.anyLogEnabled) {
			DebugLog.logInfoWithStack("tester_vip2", errorJson);
		}
	}

	@Override
	public void onProgress(double n) {
		if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(n, this, 70772472157709L).isSupported) {
			return;
		}
		if (n < 0.0) {
			n = 0.0;
		}
		long total = this.startTime;
		uploadStatus(this.buildUploadStatusJson("1", "1", String.valueOf((int) ((n > total ? total : n) / total * 100.0)), this.currentUrl, "", "\u4e0a\u4f20\u4e2d"));
	}

	public void handlePageEvent(final String json) {
		if (SwordSwitches.switches1 != null) {
			boolean isSupported = SwordProxy.proxy1Arg(json, this, 70132522021384L).isSupported;
		}
	}

	public String getLocalState() {
		if (SwordSwitches.switches1 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 70866961439755L);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		return "";
	}

	public void showLoadingDialog(String json) {
		if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(json, this, 70025147836943L).isSupported) {
			return;
		}
		try {
			JSONObject object = new JSONObject(json);
			int status = object.optInt("status");
			String desc = object.optString("desc");
			// status 1 shows the progress dialog, status 2 hides it
			fragment.runOnUITread(new Runnable() {
				@Override
				public void run() {
					int value = status;
					if (value == 1) {
						KugouTingWebLogicOld.this.fragment.showProgressDialog(false, desc);
					} else if (value == 2) {
						KugouTingWebLogicOld.this.fragment.dismissProgressDialog();
					}
				}
			});
		} catch (JSONException e) {
			DebugLog.reportException(e);
		}
	}

	@Override
	public void onResume2() {
		if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 70832601700875L).isSupported) {
			return;
		}
		this.notifyBackgroundEvent(1, 1);
		this.bridgeManager.traverseHandlers(new WebBridgeManager.IHandlerTraverse() {
			@Override
			public void visit(final JsBridgeHandler h) {
				if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(h, this, 77287937643018L).isSupported) {
					return;
				}
				h.onActivityResume();
			}
		});
	}

	public void handleStateEvent(final String json) {
		if (SwordSwitches.switches1 != null) {
			boolean isSupported = SwordProxy.proxy1Arg(json, this, 70119637118989L).isSupported;
		}
	}

	public void openCloudPlaylist(String json) {
		if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(json, this, 70982925558286L).isSupported) {
			return;
		}
		try {
			JSONObject object = new JSONObject(json);
			object.optString("userid");
			String listId = object.optString("listid");
			int source = object.optInt("source");
			String listName = object.optString("listName");
			object.optInt("isplay");
			BaseBundle bundle = new Bundle();
			bundle.putInt("activity_index_key", 19);
			bundle.putBoolean("is_cloud_playlist", CommonEnvManager.getUserId() > 0L);
			bundle.putString("title_key", listName);
			bundle.putInt("cloudListId", Integer.parseInt(listId));
			bundle.putLong("cloudUserId", CommonEnvManager.getUserId());
			bundle.putString("playlist_name", listName);
			bundle.putBoolean("from_web", true);
			String identifier = source == 0 ? "\u6211\u7684tab/\u81ea\u5efa\u6b4c\u5355"
					: "\u6211\u7684tab/\u6536\u85cf\u6b4c\u5355";
			bundle.putBoolean("from_discovery", false);
			bundle.putString("key_custom_identifier", identifier);
			bundle.putString("list_user_pix_path", CommonSettingPrefs.getInstance().getUserAvatarPath());
			bundle.putLong("list_user_id", CommonEnvManager.getUserId() == 0L ? -1L : CommonEnvManager.getUserId());
			bundle.putString("list_user_name", CommonEnvManager.getUserName());
			if (listName.equals("\u6211\u559c\u6b22")) {
				BackgroundServiceUtil.trace(new WidgetTraceTask(AppState.getContext(),
						EasyTraceEvent.FAVORITE_LIST_CLICK).setSvar2(String.valueOf(1)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onStop() {
		if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 70836896668172L).isSupported) {
			return;
		}
		this.bridgeManager.traverseHandlers(new WebBridgeManager.IHandlerTraverse() {
			@Override
			public void visit(final JsBridgeHandler f) {
				if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(f, this, 76003742402063L).isSupported) {
					return;
				}
				f.onActivityPause();
			}
		});
		this.notifyBackgroundEvent(0, 0);
	}

	public void openInnerPage(String json) {
		if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(json, this, 69965018294281L).isSupported) {
			return;
		}
		try {
			NavigationUtils.openJsonEntry(fragment, new JSONObject(json), "\u7ad9\u5185H5", null);
		} catch (JSONException e) {}
	}

	@Override
	public void onStart() {
		if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 70802536929292L).isSupported) {
			return;
		}
		registerReceiver();
		WebLogicCallbacks.register(this);
		this.bridgeManager.traverseHandlers(new WebBridgeManager.IHandlerTraverse() {
			@Override
			public void visit(final JsBridgeHandler f) {
				if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(f, this, 76119706521098L).isSupported) {
					return;
				}
				f.onCreate();
			}
		});
	}

	public String getSimInfoJson() {
		if (SwordSwitches.switches1 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 70433169736206L);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		JSONObject info = new JSONObject();
		try {
			ImsiInfo bean = ImsiInfoManager.getInstance(AppState.getContext()).getImsiInfo();
			info.put("canMobile", !ChinaMobileProxyUtils.isProxyAllowed() ? 1 : 0);
			info.put("imsi0", getSimOperatorCode(bean.getDataState0()));
			info.put("imsi1", getSimOperatorCode(bean.getDataState1()));
			info.put("curActive", getSimOperatorCode(SimUtils.getActiveImsi(bean)));
			if (!FeeFunctionConfigUtils.isVipSwitchOn("enableFreeFlow240"))
			{
				final int currentProxyType = SimProxyManager.getCurrentProxyType();
				if (currentProxyType == 1 || currentProxyType == 6) {
					final String imsi = SimProxyManager.getImsiInfo(AppState.getContext(), false);
					String s = "";
					if (SimUtils.isUnicomImsi(imsi)) {
						s = "unicom";
					} else if (SimUtils.isTelecomImsi(imsi)) {
						s = "chinanet";
					} else if (SimUtils.isMobileImsi(imsi)) {
						s = "chinamobile";
					}
					if (!TextUtils.isEmpty(s)) {
						info.put("freeFlow", s);
					}
				}
			}
			if (DebugLog.anyLogEnabled) {
				DebugLog.logInfoWithStack("zzm-log", "getDualSimInfo:imsi" + bean.toString());
			}
		}
		catch (Exception ex) {}
		return info.toString();
	}

    // ---- merged from KugouTingWebLogicOld.16.java ----
    private String extraInfo;
    private boolean isPayType8;
    private boolean pageFinished = false;

    /**
     * Builds a JSON array with one object per open web fragment, holding its hash, url and title.
     * Any failure returns an empty string rather than a partial array.
     */
    public String getOpenFragmentsJson() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 70102457249801L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        String js;

        try {
            JSONArray array = new JSONArray();

            FlexoWebRecorder recorder = FlexoWebRecorder.getInstance();
            for (WeakReference<AbsBaseFlexoWebFragment> ref : recorder.getFragments()) {
                AbsBaseFlexoWebFragment frag = ref.get();
                // Fragments that have already been collected are skipped, so the array can be
                // shorter than the recorder's list.
                if (frag == null) {
                    continue;
                }
                JSONObject obj = new JSONObject();
                obj.put("fragmentHash", frag.getContainerId());
                obj.put("url", frag.getUrl());
                // "title" is left out when the fragment has no title delegate.
                if (frag.getTitleDelegate() != null)
                    obj.put("title", frag.getTitleDelegate().getTitleText());
                array.put(obj);
            }

            js = array.toString();
        } catch (Exception e) {
            DebugLog.reportException(e);
            js = "";
        }

        return js;
    }

    @Override
    public void onDestroy() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 70828306733578L).isSupported) {
            return;
        }
        // The manager is destroyed first, and then each handler it still holds gets its own
        // onDestroy.
        bridgeManager.destroy();
        bridgeManager.traverseHandlers(new WebBridgeManager.IHandlerTraverse() {

            @Override
            public void visit(JsBridgeHandler handler) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(handler, this, 67701570495498L).isSupported) {
                    return;
                }
                handler.onDestroy();
            }
        });

        unregisterNetworkReceiver();
        // Preloading is stopped only when errorCount is above zero.
        if (errorCount > 0) {
            PlaybackServiceUtil.stopPreload();
        }

        if (bridgeHelper != null) {
            bridgeHelper.unregister();
        }

        if (downloadCallback != null) {
            downloadCallback.unregister();
        }
        if (forceReload) {
            refreshEqState();
        }
        WebLogicCallbacks.unregister(this);
        if (recordListener != null) {
            // The field is cleared first, so this block runs once even if onDestroy is called
            // again.
            recordListener = null;
            PlaybackServiceUtil.removeRecordListener();
            PlaybackServiceUtil.setRecordListener(null);
        }
        if (playerManager != null) {
            // The field is cleared the same way, so the play-state listener is removed only once.
            playerManager = null;
            PlaybackServiceUtil.removePlayStateListener();
            PlaybackServiceUtil.setPlayStateListener(null);
        }

        if (this.verifyLoginUtil != null) {
            this.verifyLoginUtil.release();
        }
        if (this.bindAccUtil != null) {
            this.bindAccUtil.release();
        }

        if (this.ssaBindUtil != null) {
            this.ssaBindUtil.release();
        }

        WebviewDownloadManager.getInstance().removeWebViewCallBack(webViewCallback);
        if (helper != null) {
            helper.reset();
        }
        if (dialog != null) {
            dialog.dismiss();
        }

        WebShakeUtil.stopShaker(this);
    }

    public TitleDelegate.OnBackClickCallback getBackClickCallback() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 69423852406795L);
            if (result.isSupported) {
                return (TitleDelegate.OnBackClickCallback) result.result;
            }
        }
        return backClickCallback;
    }

    /**
     * Expects a JSON object with a "title" key. A missing or empty title leaves the bar unchanged,
     * and malformed JSON is only reported.
     */
    public void updateTitle(String Title) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(Title, this, 70033737772041L).isSupported) {
            return;
        }

        try {
            // Held in a final local so the Runnable can capture it. The title bar is updated on
            // the UI thread.
            final String KGFelxoWebFragment_betweenOpen = (new JSONObject(Title)).optString("title");
            if (!TextUtils.isEmpty(KGFelxoWebFragment_betweenOpen)) {
                fragment.runOnUITread(new Runnable() {
                    @Override
                    public void run() {
                        fragment.getTitleDelegate().setTitle(KGFelxoWebFragment_betweenOpen);
                    }
                });
            }
        } catch (JSONException e) {
            DebugLog.reportException(e);
        }

    }

    /**
     * Only a JSON payload with type 1 posts the close event. A missing type defaults to 0 and does
     * nothing.
     */
    public void closeVipPage(String VipPage) {

        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(VipPage, this, 70381630128138L).isSupported) {
            return;
        }
        fragment.getActivity();
        String vipPageclose = VipPage;
        if (TextUtils.isEmpty(vipPageclose)) {
            return;
        }

        try {
            JSONObject json = new JSONObject(vipPageclose);
            int type = json.optInt("type", 0);
            if (DebugLog.anyLogEnabled) DebugLog.logInfoWithStack("xyz-log", "json:" + vipPageclose + "type:" + type);
            if (type == 1) {
                // The event is tagged with the hash code of the hosting activity.
                EventBus.getDefault().post(new VipPageCloseEvent(4, fragment.getActivity().hashCode()));
            }
        } catch (JSONException e) {
            DebugLog.reportException(e);
        }
    }

    /**
     * Plays songs sent by the page. A single song is matched against the current queue first,
     * while several songs are always inserted.
     */
    public void playSongsByHash(String songsInfo) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(songsInfo, this, 70540543920143L).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(songsInfo)) {
            return;
        }

        List<KGMusic> songs = (new FlexoWebUtils()).parseMusicList(fragment.getSourcePath(), songsInfo);
        if (songs == null || songs.size() <= 0) {
            return;
        }
        // The single-song path avoids putting a second copy of the song in the queue.
        if (songs.size() == 1) {

            KGMusic newPlaySong = songs.get(0);
            if (newPlaySong == null) {
                return;
            }

            // 当前播放列表中若已有此歌曲则不再插入
            String newPlayHash = newPlaySong.getHashValue();
            long newPlayMixId = newPlaySong.getMixId();
            int index = -1;

            KGTalleRel[] playlist = PlaybackServiceUtil.getQueue();
            int curIndex = PlaybackServiceUtil.getCurrentIndex();

            if (playlist != null) {
                for (int i = 0; i < playlist.length; i++) {
                    KGTalleRel music = playlist[i];
                    if (music != null) {
                        // A queue entry matches when either its hash or its mix id is equal. The
                        // first match wins.
                        if (TextUtils.equals(newPlayHash, music.getHashValue2())
                                || newPlayMixId == music.getMixId()) {
                            index = i;
                            break;
                        }
                    }
                }
            }

            String msg = "newInsertPlay - hash: " + newPlayHash + ", mixId: " + newPlayMixId + ", curIndex: " + curIndex + ", index: " + index + ". ";
            if (index < 0) {
                // 当前歌曲列表中不存在分享所带的歌曲，插入此歌曲
                PlaybackServiceUtil.insertMusics(context, new KGMusic[]{newPlaySong}, true, createInitiator("82"), fragment.getContext().getValreNixDelegate());
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(logTag, msg + "insertPlay");
                }
            } else {
                // The match is the song already playing, so the playlist is cleared instead of
                // changing index.
                if (index == curIndex) {
                    // 若分享歌曲就是当前播放，则重播
                    PlaybackServiceUtil.clearPlaylist();
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair(logTag, msg + "replayCurrent");
                    }
                } else {
                    // 若分享歌曲在当前歌曲列表中，则仅切歌
                    PlaybackServiceUtil.setRemoteIndex(index);
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair(logTag, msg + "openByIndex");
                    }
                }
            }
        } else {

            // Several songs are inserted as given, without checking the queue for duplicates.
            KGMusic[] songArray = songs.toArray(new KGMusic[0]);
            PlaybackServiceUtil.insertMusics(context, songArray, true, createInitiator("82"), fragment.getContext().getValreNixDelegate());
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(logTag, "newInsertPlay - kgSongs.size(): " + songs.size() + ", insertPlay");
            }
        }

    }

    /**
     * Reports a pay result only while a callback name is pending. Clearing it here means repeated
     * calls report only once.
     */
    public void handlePayCallback(boolean onResume) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(onResume, this, 70471824442383L).isSupported) {
            return;
        }
        if (!TextUtils.isEmpty(lastCallbackName)) {
            this.lastCallbackName = "";
            this.isPaused = false;
            // Resuming reports status "1". Any other path reports status "2".
            if (onResume)
                reportPayStatus("1", "0");
            else
                reportPayStatus("2", "0");
        }
    }

    /**
     * Registers only for local broadcasts, covering login, network, playback, WeChat pay and card,
     * module status and mini-app image upload. All of them are delivered to actionReceiver.
     */
    public void registerReceiver() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 70763882223115L).isSupported) {
            return;
        }
        IntentFilter filter = new IntentFilter();

        filter.addAction("com.zaltatro.android.user_login_success");
        filter.addAction("com.zaltatro.android.login_faild");
        filter.addAction("com.zaltatro.android.user_logout");
        filter.addAction("com.zaltatro.android.net_mode_changed_action");
        filter.addAction("com.zaltatro.android.user_register_success");

        filter.addAction("com.zaltatro.android.music.playstatechanged"); // 服务的播放状态
        filter.addAction("com.zaltatro.android.music.metachanged");
        filter.addAction("com.zaltatro.android.music.playerror");
        filter.addAction("com.zaltatro.android.action.wxpay.result");

        filter.addAction("com.zaltatro.android.action.ksmodule.status");

        filter.addAction("com.zaltatro.android.action.wx_card_callback_status");

        filter.addAction("action_miniapp_imageupload");
        BroadcastUtils.registerLocalReceiver(actionReceiver, filter);
    }

    /**
     * Malformed or null input is swallowed without any report.
     */
    public void parseDataId(String dataId) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(dataId, this, 70076687445515L).isSupported) {
            return;
        }

        try {
            JSONObject data = new JSONObject(dataId);
            data.optInt("id");
            data.optString("name", "");
        } catch (Exception e) {

        }
    }

    public void parseSingerInfo(String singerInfo) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(singerInfo, this, 70072392478218L).isSupported) {
            return;
        }

        try {
            JSONObject singer = new JSONObject(singerInfo);
            singer.optInt("id");
            singer.optString("name", "");
        } catch (Exception e) {

        }
    }

    /**
     * Parses a pay request, stores the mode flags, and then starts Alipay-style payment (type "1")
     * or WeChat payment (type "3").
     */
    public void handlePay(String payInfo) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(payInfo, this, 70463234507789L).isSupported) {
            return;
        }

        if (!TextUtils.isEmpty(payInfo)) {
            try {
                JSONObject object = new JSONObject(payInfo);
                String payType = object.optString("type", "");
                String payParamsKey = object.optString("key", "");
                boolean keyKugou = object.optInt("pull_type", 0) == 1;

                int alipayType = object.optInt("alipayType", 1);

                if (object.optInt("updateVipInfo", 0) == 1) {
                    cardFlag = true;
                }
                if (object.optInt("updateVipInfo2", 0) == 1) {
                    isPaused = true;
                }
                // "payType" defaults to 1, which clears every mode flag below.
                displayMode = object.optInt("payType", 1);

                // Only mode 2 keeps the pay type in lastPayType. Mode 5 marks a pending share, and
                // every other mode clears both.
                if (object.optInt("payType", 1) == 2) {
                    isLoadingPage = true;
                    hasPendingShare = false;
                    lastPayType = payType;
                } else if (object.optInt("payType", 1) == 5) {
                    isLoadingPage = false;
                    hasPendingShare = true;
                    lastPayType = "";
                } else {
                    isLoadingPage = false;
                    hasPendingShare = false;
                    lastPayType = "";
                }
                // Each flag is recomputed on every request, so values left from an earlier request
                // never carry over.
                destroyed = object.optInt("payType", 1) == 7;
                isDownloading = (displayMode == 9);
                isPayType8 = (displayMode == 8);
                autoPay = object.optInt("autopay", 0) == 1;
                boolean param = object.optInt("wxPayAndSign", 0) == 1;

                // The exposure report is sent for every parsed request, even when type or key is
                // missing.
                PayBiReporter.instance.exposureEvent("cmd:142", payInfo, "" + autoPay, "").setCommand("142").setPayMode("" + displayMode).setPayChannel(payType).report();
                // Payment starts only when both type and key are present. Other type values only
                // record the state.
                if (!TextUtils.isEmpty(payType) && !TextUtils.isEmpty(payParamsKey)) {
                    reportRecordState(true, payType, false, "");

                    if (payType.equals("1")) {
                        // A new handler is made per payment, so each result reaches
                        // reportPayStatus through its own message.
                        PayResultHandler payResultHandler = new PayResultHandler(this);
                        startPayment(payParamsKey, alipayType, autoPay, keyKugou, payResultHandler);
                    } else if (payType.equals("3")) {
                        startWeixinPay(payParamsKey, autoPay, param);
                    }
                }

            } catch (Exception e) {
                if (DebugLog.anyLogEnabled) {
                    e.printStackTrace();
                }
                // Any parse or start failure is reported under this code. No status is sent back
                // to the page.
                ERM.getInstance().report(11568640, e);
            }

        }
    }

    public void handleNeedRefresh(String json) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(json, this, 70987220525583L).isSupported) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            // A missing key reads as 0, so only an explicit 1 posts the refresh event.
            int needRefresh = jsonObject.optInt("needRefresh");
            if (needRefresh == 1) {
                EventBus.getDefault().post(new ReservedType());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the intercept dialog text as {"text": ...}. It only does so for a KGFelxoWebFragment
     * with non-empty text, and otherwise returns an empty string.
     */
    public String getInterceptDialogJson() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 70325795552269L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        if (fragment instanceof KGFelxoWebFragment) {
            String interceptDialogText = ((KGFelxoWebFragment) fragment).getInterceptDialogText();
            if (!TextUtils.isEmpty(interceptDialogText)) {
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("text", interceptDialogText);
                    return obj.toString();
                } catch (Exception e) {
                }
            }
        }
        return "";
    }

    /**
     * Answers the page with {"status": 1} or {"status": 0} for the requested type. Empty input,
     * malformed JSON or an unknown type gives status 0.
     */
    public String checkStatusByType(String jsonString) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(jsonString, this, 71008695362572L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        int type = 0, isShow;
        int article_type = 0;
        String kugou_topic_id = null;
        String kugou_topic_name = null;
        String kugou_public_address_tag = null;
        String kugou_song_hash = null;
        String kugou_song_id = null;
        String kugou_song_name = null;
        String kugou_singer_name = null;
        String kugou_tag_id = null;

        if (jsonString != null && !TextUtils.isEmpty(jsonString)) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(jsonString);
                type = jsonObject.optInt("type");
                // optString returns "" for missing keys, so the TextUtils.isEmpty checks below
                // also catch absent fields.
                JSONObject data = jsonObject.optJSONObject("data");
                if (data != null) {
                    article_type = data.optInt("article_type");
                    kugou_topic_id = data.optString("topic_id");
                    kugou_topic_name = data.optString("topic_name");
                    kugou_public_address_tag = data.optString("address_tag");
                    data.optString("address");

                    kugou_song_hash = data.optString("song_hash");
                    kugou_song_name = data.optString("song_name");
                    kugou_song_id = data.optString("song_id");
                    data.optString("cover");
                    kugou_singer_name = data.optString("singer_name");

                    kugou_tag_id = data.optString("tag_id");
                    data.optString("tag_name");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                DebugLog.reportException(e);
            }


            // type stays 0 when parsing fails, and 0 reaches the final status 0. So the cases that
            // read jsonObject only run after it was built.
            switch (type) {
                case 1:
                    jsonObject.optInt("isShow", 1);
                    return "{\"status\": 1}";
                case 2:
                    return "{\"status\": 1}";
                case 3:
                    /**
                     * 话题详情
                     */
                    if (!TextUtils.isEmpty(kugou_topic_id) && !TextUtils.isEmpty(kugou_topic_name)) {
                        if (TopFragmentProvider.getCurrentFragment() != null) {
                            return "{\"status\": 1}";
                        }
                    }
                    return "{\"status\": 0}";
                case 4:
                    /**
                     * 公共lbs
                     */
                    if (!TextUtils.isEmpty(kugou_public_address_tag)) {
                        if (TopFragmentProvider.getCurrentFragment() != null) {
                            return "{\"status\": 1}";
                        }
                    }
                    return "{\"status\": 0}";
                case 5:
                    /**
                     * 歌曲hash
                     */
                    if (TextUtils.isEmpty(kugou_song_hash)) {
                        return "{\"status\": 0}";
                    } else {
                        if (TopFragmentProvider.getCurrentFragment() != null) {
                            KGMusic mSingleSong = new KGMusic();
                            if (!TextUtils.isEmpty(kugou_song_id)) {
                                mSingleSong.setMixId(Long.parseLong(kugou_song_id));
                            }
                            mSingleSong.setDisplayName(kugou_song_name);
                            mSingleSong.setHashValue(kugou_song_hash);

                            SingerInfo mAuthorInfo = new SingerInfo();
                            mAuthorInfo.setSingerName(kugou_singer_name);
                            mSingleSong.setSingerInfos(new SingerInfo[]{mAuthorInfo});
                            mSingleSong.setArtistName(kugou_singer_name);

                            return "{\"status\": 1}";
                        }

                    }
                    return "{\"status\": 0}";
                case 6:
                    // isShow defaults to 1, so the corner badge action runs unless the page sends
                    // 0.
                    isShow = jsonObject.optInt("isShow", 1);
                    /**
                     * 如果可见,显示角标
                     */
                    if (isShow == 1) {
                        onFragmentAction(fragment, article_type);
                    }
                    return "{\"status\": 1}";
                case 7:

                    // Tag requests need a tag id and a current top fragment. Otherwise the break
                    // falls through to status 0.
                    if (!TextUtils.isEmpty(kugou_tag_id)) {
                        if (TopFragmentProvider.getCurrentFragment() != null) {
                            return "{\"status\": 1}";
                        }
                    }

                    break;
            }

        }

        return "{\"status\": 0}";
    }

    public boolean isPageFinished() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 70600673463309L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return this.pageFinished;
    }

    // ---- merged from KugouTingWebLogicOld.17.java ----
    private TitleDelegate.OnBackClickCallback lastBackClickCallback;
    private IEvleNiaVerifyLoginAccUtil verifyLoginAccUtil;
    private String imagePath;
    /** The bridge handlers' shared config: its upload helper holds the photo path of a bridge camera. */
    private WebBridgeManager.HandlerConfig bridgeConfig;
    private boolean loadTimedOut;
    private boolean reloadPending;
    private String imageFlag = "";
    private MeetByAccidentLogic meetByAccidentLogic;

    public void reportPageLoad(String info) {
        // If the switch table is set and the proxy reports the call as supported, the method
        // returns at once and none of the parsing below runs. The same guard opens most methods in
        // this class.
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(info, this, 69569881296909L).isSupported) {
            return;
        }
        try {
            JSONObject jSONObject = new JSONObject(info);
            int optInt = jSONObject.optInt("status");
            JSONObject optJSONObject = jSONObject.optJSONObject("params");
            int i2 = 0;
            // A missing "params" object leaves loadType, the timeout flag and totalTime at 0. Only
            // isTimeOut == 1 counts as a timeout, so 2 does not. Only status 1 is reported as
            // success.
            int optInt2 = optJSONObject != null ? optJSONObject.optInt("loadType") : 0;
            int optInt3 = optJSONObject != null ? optJSONObject.optInt("isTimeOut", 0) : 0;
            int optInt4 = optJSONObject != null ? optJSONObject.optInt("totalTime", 0) : 0;
            LoadInfoReporter reporter = LoadInfoReporter.getInstance();
            boolean z = optInt == 1;
            int fragmentKey = WebRequestParams.getFragmentKey(this.fragment);
            String pageKey = WebRequestParams.getPageKey(this.fragment, this.currentUrl);
            if (optInt3 == 1) {
                i2 = 1;
            }
            reporter.reportLoadSuccess(z, fragmentKey, pageKey, optInt2, i2 == 1, optInt4, false, 0, 0, 0, "", 0, "", "", "");
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
    }

    public void updateFollowState(String info) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(info, this, 70978630590989L).isSupported) {
            return;
        }
        try {
            JSONObject jSONObject = new JSONObject(info);
            long optLong = jSONObject.optLong("user_id");
            boolean optBoolean = jSONObject.optBoolean("followed");
            // is_friend wins over followed. A friend posts state 3 with count (id, 1, 3). Followed
            // posts state 1 with (id, 1, 1). Anything else posts state 0 with (id, 2, 0). A
            // missing user_id is sent as 0.
            if (jSONObject.optBoolean("is_friend")) {
                EventBus.getDefault().post(new UserRecordInfo(0, optLong, 3));
                EventBus.getDefault().post(new IdCountRecord(optLong, 1, 3));
            } else if (optBoolean) {
                EventBus.getDefault().post(new UserRecordInfo(0, optLong, 1));
                EventBus.getDefault().post(new IdCountRecord(optLong, 1, 1));
            } else {
                EventBus.getDefault().post(new UserRecordInfo(0, optLong, 0));
                EventBus.getDefault().post(new IdCountRecord(optLong, 2, 0));
            }
        } catch (JSONException unused) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Bridge handlers see the result first; stop if one of them consumed it.
        boolean[] handled = {false};
        // A one-element array is used because the anonymous visitor can only capture effectively
        // final locals. The visitor never exits early, so one handler claiming the result does not
        // keep it from the others.
        this.bridgeManager.traverseHandlers(new WebBridgeManager.IHandlerTraverse() {
            @Override
            public void visit(JsBridgeHandler handler) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(handler, this, 69277823516681L).isSupported) {
                    return;
                }
                if (handler.onActivityResult(requestCode, resultCode, intent)) {
                    handled[0] = true;
                }
            }
        });
        if (handled[0]) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("tlmo_code", "onActivityResult" + requestCode + " " + resultCode);
        }
        // This runs before the success/failure split and does not depend on resultCode. "success"
        // sends ("1","0"), "fail" sends ("0","0") and "cancel" sends ("2","100011"). Any other
        // value sends nothing.
        if (intent != null && intent.hasExtra("pay_result") && requestCode == 10) {
            String payResult = intent.getExtras().getString("pay_result");
            if (payResult.equalsIgnoreCase("success")) {
                reportPayStatus("1", "0");
            } else if (payResult.equalsIgnoreCase("fail")) {
                reportPayStatus("0", "0");
            } else if (payResult.equalsIgnoreCase("cancel")) {
                reportPayStatus("2", "100011");
            }
        }
        ByteArrayOutputStream stream = null;
        // -1 is Activity.RESULT_OK. Request 17 returning 22 is also treated as success. Every
        // other result goes to the failure branch, which reports back according to the request
        // code.
        if (resultCode != -1 && (requestCode != 17 || resultCode != 22)) {
            if (requestCode == 3) {
                handleRecordResult(intent, "0");
            } else if (requestCode == 1) {
                uploadStatus(buildUploadStatusJson("0", "1", String.valueOf(0), "", "", "\u7528\u6237\u6ca1\u9009\u62e9\u56fe\u7247"));
            } else if (requestCode == 2) {
                uploadStatus(buildUploadStatusJson("0", "1", String.valueOf(0), "", "", "\u7528\u6237\u53d6\u6d88\u62cd\u7167"));
            } else if (requestCode == 4) {
                notifyMvImage(0, "");
            } else if (requestCode == 9) {
                onVideoSelected(null);
            } else if (uploadType == 3) {
            }
        } else {
            boolean dispatched;
            try {
                // dispatchActivityResult gets the first pick of a successful result. If it returns
                // true, or throws a NullPointerException, the method ends here and the account
                // utilities at the bottom never see the result.
                dispatched = handleActivityResult(requestCode, resultCode, intent);
            } catch (NullPointerException e) {
                return;
            }
            if (dispatched) {
                return;
            }
            if (requestCode == 3) {
                handleRecordResult(intent, "1");
            } else if (requestCode == 1) {
                if (intent == null) {
                    return;
                }
                Uri data = intent.getData();
                if (data == null) {
                    return;
                }
                // The album path replaces whatever imagePath a camera request left behind.
                uploadFile(imagePath = KugouWebUtils.getFilePathFromUri(context, data));
            } else if (requestCode == 2) {
                // The camera returns no data. The photo sits at the path the page's bridge
                // (DeviceOprBridgeHandler.openCanmera) left in the upload helper, or at the
                // imagePath openCamera set just before the capture; null means nothing was prepared.
                String path = bridgeConfig.uploadImageHelper.getPhotoPath() != null
                        ? bridgeConfig.uploadImageHelper.getPhotoPath() : imagePath;
                if (path == null) {
                    return;
                }
                uploadFile(path);
            } else if (requestCode == 4) {
                if (intent == null) {
                    notifyMvImage(0, "");
                    return;
                }
                try {
                    // The image is compressed as JPEG at quality 50, Base64-encoded and sent as a
                    // data URI. A compression failure or an empty encoding reports status 0 with
                    // empty data.
                    stream = new ByteArrayOutputStream();
                    getBitmapFromIntent(intent).compress(Bitmap.CompressFormat.JPEG, 50, stream);
                } catch (Exception e) {
                    DebugLog.reportException(e);
                    notifyMvImage(0, "");
                    return;
                }
                String encode = Base64Codec.encode(stream.toByteArray());
                if (StringUtils2.isEmpty(encode)) {
                    notifyMvImage(0, "");
                    return;
                }
                notifyMvImage(1, "data:image/jpg;base64," + encode);
            } else if (requestCode != 6 && requestCode != 7) {
                if (requestCode == 8) {
                    if (intent != null) {
                        handleSelectResult(intent);
                    }
                } else if (requestCode == 9) {
                    onVideoSelected(intent.getStringExtra("data_video"));
                } else if (requestCode == 4002) {
                    if (intent != null) {
                        // Only type 0 (the default when the extra is absent) is forwarded.
                        // Requests 4002, 4004 and 4003 each answer returnEditMeetUserInfo with
                        // type sign, hobby or profession and status 1.
                        String sign = (String) intent.getCharSequenceExtra("data");
                        if (intent.getIntExtra("type", 0) == 0) {
                            try {
                                String json = new JSONObject().put("type", "sign").put("status", 1)
                                        .put("data", sign).toString();
                                if (DebugLog.anyLogEnabled) {
                                    DebugLog.logDebugPair(TAG, "returnEditMeetUserInfo json: " + json);
                                }
                                this.webCallback.loadUrl("javascript:KgWebMobileCall.returnEditMeetUserInfo(" + json + ")");
                            } catch (JSONException ignored) {
                            }
                        }
                    }
                } else if (requestCode == 4004) {
                    if (intent != null) {
                        String hobby = (String) intent.getCharSequenceExtra("data");
                        try {
                            String json = new JSONObject().put("type", "hobby").put("status", 1)
                                    .put("data", hobby).toString();
                            if (DebugLog.anyLogEnabled) {
                                DebugLog.logDebugPair(TAG, "returnEditMeetUserInfo json: " + json);
                            }
                            this.webCallback.loadUrl("javascript:KgWebMobileCall.returnEditMeetUserInfo(" + json + ")");
                        } catch (JSONException ignored) {
                        }
                    }
                } else if (requestCode == 4003) {
                    if (intent != null) {
                        String profession = intent.getStringExtra("data");
                        try {
                            String json = new JSONObject().put("type", "profession").put("status", 1)
                                    .put("data", profession).toString();
                            if (DebugLog.anyLogEnabled) {
                                DebugLog.logDebugPair(TAG, "returnEditMeetUserInfo json: " + json);
                            }
                            this.webCallback.loadUrl("javascript:KgWebMobileCall.returnEditMeetUserInfo(" + json + ")");
                        } catch (JSONException ignored) {
                        }
                    }
                } else if (requestCode != 31 && requestCode != 32 && requestCode != 33 || intent == null) {
                    if (requestCode == 30 && intent != null) {
                        String action = intent.getAction();
                        if (!TextUtils.isEmpty(action) && "inline-data".equals(action)) {
                            TextUtils.isEmpty(intent.getStringExtra("data"));
                        }
                    } else if (requestCode == 34 && intent != null) {
                        String action = intent.getAction();
                        if (!TextUtils.isEmpty(action) && "inline-data".equals(action)) {
                            TextUtils.isEmpty(intent.getStringExtra("data"));
                        }
                    } else if (requestCode == 10001) {
                        if (intent == null) {
                            return;
                        }
                        BaseBundle extras = intent.getExtras();
                        if (extras == null || !intent.hasExtra("_weibo_resp_errcode")) {
                            return;
                        }
                        int errCode = extras.getInt("_weibo_resp_errcode");
                        // The temporary multi-image files are deleted whatever error code the
                        // share returned.
                        if (!CollectionUtils.isEmpty(ShareUtils.multiImgListPath)) {
                            for (String path : ShareUtils.multiImgListPath) {
                                if (FileUtil.isFileExists(path)) {
                                    FileUtil.deleteFile(new File(path));
                                }
                            }
                        }
                        String statusJson;
                        // Code 0 reports shareStatus("1","04"). Codes 1 (cancel) and 2 (failure)
                        // report ("0","04") with different toasts. Any other code leaves
                        // statusJson null, and the page is called with the literal text null.
                        if (errCode != 0) {
                            if (errCode != 1) {
                                if (errCode != 2) {
                                    statusJson = null;
                                } else {
                                    ToastUtil.showErrorToast(context, com.zaltatro.common.R.string.share_failure);
                                    statusJson = buildStatusJson("0", "04");
                                }
                            } else {
                                ToastUtil.showCancelToast(context, "\u53d6\u6d88\u5206\u4eab");
                                statusJson = buildStatusJson("0", "04");
                            }
                        } else {
                            ToastUtil.showSuccessToast(context, context.getString(com.zaltatro.common.R.string.share_success));
                            statusJson = buildStatusJson("1", "04");
                        }
                        this.webCallback.loadUrl("javascript:KgWebMobileCall.shareStatus(" + statusJson + ")");
                    }
                } else {
                    List<ImageEntry> images = (List<ImageEntry>) intent.getSerializableExtra("key_send_multi_images");
                    int min = Math.min(5, images.size());
                    ArrayList<Uri> uris = new ArrayList<>(min);
                    // Only entries whose file still exists become URIs, in list order.
                    for (ImageEntry entry : images) {
                        if (new File(entry.getPath()).exists()) {
                            uris.add(Uri.parse(entry.getPath()));
                        }
                    }
                    // Request 31 stops after building the list and only logs when the list was
                    // empty. Requests 32 and 33 stop with a toast when no file exists.
                    if (requestCode == 31) {
                        if (images.isEmpty()) {
                            DebugLog.logWarning(TAG, "list empty");
                        }
                        return;
                    }
                    if (uris.isEmpty()) {
                        ToastUtil.showInvalidFileToast(activity, "\u65e0\u6548\u6587\u4ef6\uff0c\u8bf7\u91cd\u65b0\u9009\u62e9");
                        return;
                    }
                }
            }
        }
        // Only paths that fall through reach these forwards. Every early return above skips all
        // three.
        IEvleNiaVerifyLoginAccUtil verifyUtil = verifyLoginUtil;
        if (verifyUtil != null) {
            verifyUtil.onActivityResult(requestCode, resultCode, intent);
        }
        IEvleNiaBindAccUtil bindUtil = bindAccUtil;
        if (bindUtil != null) {
            bindUtil.onActivityResult(requestCode, resultCode, intent);
        }
        IEvleNiaForSSABindUtil ssaUtil = ssaBindUtil;
        if (ssaUtil != null) {
            ssaUtil.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onFinish() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 70824011766281L).isSupported) {
            return;
        }
        // Every bridge handler is told when the page finishes.
        bridgeManager.traverseHandlers(new WebBridgeManager.IHandlerTraverse() {
            @Override
            public void visit(JsBridgeHandler handler) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(handler, this, 76093936716812L).isSupported) {
                    return;
                }
                handler.onFinish();
            }
        });
    }

    @Override
    public void onFragmentResume() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 70991515493384L).isSupported) {
            return;
        }
        MeetByAccidentLogic logic = this.meetByAccidentLogic;
        if (logic != null) {
            logic.onResume();
        }
    }

    @Override
    public void onResume() {
        MeetByAccidentLogic logic = this.meetByAccidentLogic;
        if (logic != null) {
            logic.onResume();
        }
        WebResumeTracker.track(this);
    }

    public String buildChinaMobileProxyStatsCallMethod() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 70454644573195L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        SimStatusInfo simStatusInfo = new SimStatusInfo();
        ChinaMobileProxyPrefs prefs = ChinaMobileProxyPrefs.getInstance();
        TrafficMonitor monitor = TrafficMonitor.getInstance();
        TrafficRecorder request = new ChinaMobileRequest();
        long time = monitor.getCurrentTime();
        // A network type above 2 fetches fresh flow, but only when the proxy is available.
        // Otherwise the stored flow is restored.
        if (SystemUtils.getNetworkTypeCode(this.context) > 2) {
            if (UnicomProxyManager.isChinaMobileProxyAvailable()) {
                long traffic = monitor.getTotalBytes();
                request.recordTraffic(traffic, prefs);
                prefs.setTempTraffic(traffic);
            }
        } else {
            request.initPeriods(prefs);
        }
        // The date is updated before the counters are read and again after, so the prefs end up
        // stamped with the current time.
        request.initPeriods(prefs);
        long dayFlow = prefs.getCurrentCumulativeTraffic();
        long monthFlow = prefs.getMonthCumulativeTraffic();
        long dayBaseFlow = prefs.getDiscardDayCumulativeTraffic();
        long monthBaseFlow = prefs.getDiscardMonthCumulativeTraffic();
        // The base is subtracted only when start and record fall in the same day or month. For
        // example, dayFlow 5000 with base 1200 reports 3800, but a record from an earlier day
        // reports the raw 5000.
        if (SimUtils.isSameDay(prefs.getDiscardDay(), prefs.getCurrentTime())) {
            dayFlow -= dayBaseFlow;
        }
        if (SimUtils.isSameMonth(prefs.getDiscardMonth(), prefs.getMonthTime())) {
            monthFlow -= monthBaseFlow;
        }
        request.initPeriods(prefs);
        // Status is "1" only when the proxy state is exactly 1.
        simStatusInfo.status = prefs.getProxyStatus() == 1 ? "1" : "0";
        simStatusInfo.phoneNumber = prefs.getCurrentAvailablePhone();
        simStatusInfo.simNo = prefs.getCurrentAvailableChinanetSim();
        simStatusInfo.day = dayFlow;
        simStatusInfo.month = monthFlow;
        return simStatusInfo.toJson();
    }

    public KGMusic[] toMusicArray(List<KGMusic> musicList) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(musicList, this, 70566313724429L);
            if (result.isSupported) {
                return (KGMusic[]) result.result;
            }
        }
        // Null or empty input returns the shared EmptySongArrays.EMPTY rather than a new array.
        if (musicList == null || musicList.size() <= 0) {
            return EmptySongArrays.emptyMusics;
        }
        // Copies the element references in list order, so the array holds the same KGMusic objects
        // as the list.
        KGMusic[] kGMusicArr = new KGMusic[musicList.size()];
        for (int index = 0; index < musicList.size(); index++) {
            kGMusicArr[index] = musicList.get(index);
        }
        return kGMusicArr;
    }

    public void parsePageType(String musicJson) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(musicJson, this, 71047350068749L).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(musicJson)) {
            return;
        }
        try {
            new JSONObject(musicJson).optInt("pageType");
        } catch (Exception e2) {
            DebugLog.reportException(e2);
        }
    }

    public void notifyMvImage(int status, String uri) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(status, uri, this, 70961450721801L).isSupported) {
            return;
        }
        try {
            // Sends {"status", "img"} to the page's onMVImageCallback.
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("status", status);
            jSONObject.put("img", uri);
            this.webCallback.loadUrl("javascript:KgWebMobileCall.onMVImageCallback(" + jSONObject.toString() + ")");
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
    }

    public void handleTitleConfig(String config) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(config, this, 70059507575823L).isSupported) {
            return;
        }
        try {
            JSONObject jSONObject = new JSONObject(config);
            // isSave defaults to 1, so a non-empty linkUrl is pushed unless the page sends a
            // different isSave.
            int optInt = jSONObject.optInt("isSave", 1);
            String optString = jSONObject.optString("linkUrl");
            String optString2 = jSONObject.optString("title");
            int optInt2 = jSONObject.optInt("type", 0);
            if (optInt == 1 && !StringUtils2.isEmpty(optString)) {
                getStringStack().push(optString);
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfo("jkd log \u5206\u7c7b\u52a0\u5165\u7f51\u5740\uff1a" + optString);
                }
            }
            if (!TextUtils.isEmpty(optString2)) {
                this.fragment.getTitleDelegate().setTitle(optString2);
            }
            if (optInt2 == 2) {
                this.backCallback.setMessage(jSONObject.optString("msg"));
            }
            // Type 3 saves the title bar's current back callback before the line below replaces
            // it. Any other type clears the saved one.
            if (optInt2 == 3) {
                this.backCallback.setCallbackName(jSONObject.optString("cb"));
                this.lastBackClickCallback = this.fragment.getTitleDelegate().getBackClickCallback();
            } else {
                this.lastBackClickCallback = null;
            }
            // The type (default 0) becomes the back state, and backCallback is always installed,
            // even when the title is unchanged.
            this.backCallback.setState(optInt2);
            this.fragment.getTitleDelegate().setBackClickCallback(this.backCallback);
        } catch (JSONException unused) {
            // Malformed config falls back to state 1 with backCallback still installed.
            this.backCallback.setState(1);
            this.fragment.getTitleDelegate().setBackClickCallback(this.backCallback);
        }
    }

    public String buildChianNetProxyStatsCallMethod() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 70458939540492L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        SimStatusInfo simStatusInfo = new SimStatusInfo();
        ChianNetProxyPrefs prefs = ChianNetProxyPrefs.getInstance();
        TrafficMonitor monitor = TrafficMonitor.getInstance();
        TrafficRecorder request = new TrafficRecorder();
        long time = monitor.getCurrentTime();
        if (SystemUtils.getNetworkTypeCode(this.context) > 2) {
            if (UnicomProxyManager.isChinaNetProxyEnabled()) {
                long traffic = monitor.getTotalBytes();
                request.recordTraffic(traffic, prefs);
                prefs.setTempTraffic(traffic);
            }
        } else {
            request.initPeriods(prefs);
        }
        request.initPeriods(prefs);
        long dayFlow = prefs.getCurrentCumulativeTraffic();
        long monthFlow = prefs.getMonthCumulativeTraffic();
        long dayBaseFlow = prefs.getDiscardDayCumulativeTraffic();
        long monthBaseFlow = prefs.getDiscardMonthCumulativeTraffic();
        if (SimUtils.isSameDay(prefs.getDiscardDay(), prefs.getCurrentTime())) {
            dayFlow -= dayBaseFlow;
        }
        if (SimUtils.isSameMonth(prefs.getDiscardMonth(), prefs.getMonthTime())) {
            monthFlow -= monthBaseFlow;
        }
        request.initPeriods(prefs);
        simStatusInfo.phoneNumber = prefs.getCurrentAvailablePhone();
        simStatusInfo.simNo = prefs.getCurrentAvailableChianNetSim();
        simStatusInfo.status = String.valueOf(prefs.getProxyStatus());
        simStatusInfo.day = dayFlow;
        simStatusInfo.month = monthFlow;
        return simStatusInfo.toJson();
    }

    public void handleImageUpload(String json) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(json, this, 70613558365704L).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject jSONObject = new JSONObject(json);
            if (jSONObject.has("type")) {
                // "type" must be a numeric string. A non-numeric value throws, is caught below and
                // opens nothing. Without "type" nothing happens at all.
                int type = Integer.parseInt(jSONObject.getString("type"));
                if (jSONObject.has("flag")) {
                    // flag changes only when present, so an earlier flag survives a request
                    // without one.
                    imageFlag = jSONObject.getString("flag");
                }
                // Type 2 picks from the album, anything else takes a photo.
                if (type == 2) {
                    // Request code 1 matches the album branch of onActivityResult.
                    chooseImage(1);
                } else {
                    openCamera();
                }
            }
        } catch (Exception e2) {
            DebugLog.logException(e2);
        }
    }

    public void checkNotEmpty(String tag) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(tag, this, 70570608691726L).isSupported) {
            return;
        }
        TextUtils.isEmpty(tag);
    }

    public void onCallbackIgnored(String tag) {
        if (SwordSwitches.switches1 != null) {
            SwordProxy.proxy1Arg(tag, this, 70080982412812L);
        }
    }

    public void onNoop() {
        if (SwordSwitches.switches1 != null) {
            SwordProxy.proxy0Arg(this, 70377335160841L);
        }
    }

    public String getDefaultString() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 70858371505161L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return "";
    }

    public void openCamera() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 70609263397903L).isSupported) {
            return;
        }
        // Low storage shows a toast. A device without a camera returns silently, and so does a
        // finishing or missing activity.
        if (!SystemUtils.hasEnoughStorage()) {
            ToastUtil.showErrorToast(this.context, com.zaltatro.common.R.string.no_enough_space);
            return;
        }
        if (!this.context.getPackageManager().hasSystemFeature("android.hardware.camera")) {
            return;
        }
        Activity currentActivity = this.activity;
        if (currentActivity != null && !currentActivity.isFinishing()) {
            PermissionHandler.requestPermission(this.activity, "android.permission.CAMERA",
                    com.zaltatro.common.R.string.kg_edit_information_select_camera_fail, new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    // The same file in the image cache is reused for every capture, so a new photo
                    // overwrites the last one.
                    KugouTingWebLogicOld.this.imagePath = GlobalEnv.IMAGE_CACHE_DIR + "web_upload_image.jpg";
                    intent.putExtra("output", Uri.fromFile(new PathFile(KugouTingWebLogicOld.this.imagePath)));
                    // Request code 2 matches the camera branch of onActivityResult, which uploads
                    // from imagePath.
                    KugouTingWebLogicOld.this.fragment.startActivityForResult(intent, 2);
                }
            }, new Runnable() {
                @Override
                public void run() {
                    // Permission denied only shows a toast, and no result reaches the page.
                    ToastUtil.showToastText(KugouTingWebLogicOld.this.context,
                            KugouTingWebLogicOld.this.context.getString(com.zaltatro.common.R.string.kg_edit_information_select_camera_fail));
                }
            });
        }
    }

    // ---- merged from KugouTingWebLogicOld.18.java ----


    public static String argUrlKey;
    public static String argTimeKey;

    public String buildLoginStatusJson(int i) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(i, this, 70583493594121L);
            if (proxy1Arg.isSupported) {
                return (String) proxy1Arg.result;
            }
        }
        UserNameHolder userNameHolder = new UserNameHolder();
        if (i == 0) {
            userNameHolder.setValue("logout");
        } else if (i == 1) {
            userNameHolder.setValue("login");
        }
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("type", (Object) userNameHolder.getValue());
            return jSONObject.toString();
        } catch (Exception unused) {
            return "";
        }
    }


    public void handleSignal(String str) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(str, this, 70871256407052L).isSupported) {
            return;
        }
    }

    public String handleChinaMobileOrder(String str) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(str, this, 70450349605898L);
            if (proxy1Arg.isSupported) {
                return (String) proxy1Arg.result;
            }
        }
        String str2 = "";
        ChinaMobileEntity chinaMobileEntity = null;
        try {
            JSONObject jSONObject = new JSONObject(str);
            if (jSONObject.getInt("status") == 1) {
                str2 = jSONObject.getString("simno");
                JSONObject jSONObject2 = jSONObject.getJSONObject("data");
                ChinaMobileEntity chinaMobileEntity2 = new ChinaMobileEntity();
                chinaMobileEntity2.setPcid(jSONObject2.optString("user_pseudo_code"));
                chinaMobileEntity2.setProductId(jSONObject2.optString("product_id"));
                chinaMobileEntity2.setOrderStatus(jSONObject2.optInt("order_status"));
                chinaMobileEntity2.setEffectiveTime(jSONObject2.optString("effective_time"));
                chinaMobileEntity2.setExpireTime(jSONObject2.optString("expire_time"));
                chinaMobileEntity2.setThreshold(jSONObject2.optInt("flow_balance"));
                chinaMobileEntity2.setSucceed(true);
                chinaMobileEntity = chinaMobileEntity2;
            }
        } catch (Exception unused) {
        }
        ChinaMobileProxyUtils.resetProxyStatus(str2, chinaMobileEntity, true);
        return "";
    }

    public void handleLogEvent(String str) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(str, this, 70089572347406L).isSupported) {
            return;
        }
    }

    public void captureVideoFrame() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 70957155754504L).isSupported) {
            TaskExecutor.getInstance().execute(new Runnable() {

                @Override
                public void run() {
                    ByteArrayOutputStream byteArrayOutputStream = null;
                    try {
                        String string = KugouTingWebLogicOld.this.fragment.getArguments().getString(KugouTingWebLogicOld.argUrlKey);
                        if (StringUtils2.isEmpty(string)) {
                            KugouTingWebLogicOld.this.notifyMvImage(0, "");
                            if (byteArrayOutputStream != null) {
                                try {
                                    byteArrayOutputStream.close();
                                    return;
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    return;
                                }
                            }
                            return;
                        }
                        int i = KugouTingWebLogicOld.this.fragment.getArguments().getInt(argTimeKey, 0);
                        if (getMetadataRetriever(KugouTingWebLogicOld.this) == null) {
                            setMetadataRetriever(KugouTingWebLogicOld.this, new MediaMetadataRetriever());
                        }
                        getMetadataRetriever(KugouTingWebLogicOld.this).setDataSource(string);
                        Bitmap frameAtTime = getMetadataRetriever(KugouTingWebLogicOld.this).getFrameAtTime(i * 1000);
                        if (frameAtTime == null) {
                            KugouTingWebLogicOld.this.notifyMvImage(0, "");
                            if (byteArrayOutputStream != null) {
                                try {
                                    byteArrayOutputStream.close();
                                    return;
                                } catch (IOException e2) {
                                    e2.printStackTrace();
                                    return;
                                }
                            }
                            return;
                        }
                        byteArrayOutputStream = new ByteArrayOutputStream();
                        frameAtTime.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
                        String b2 = Base64Codec.encode(byteArrayOutputStream.toByteArray());
                        if (StringUtils2.isEmpty(b2)) {
                            KugouTingWebLogicOld.this.notifyMvImage(0, "");
                        } else {
                            KugouTingWebLogicOld.this.notifyMvImage(1, "data:image/jpeg;base64," + b2);
                        }
                        if (byteArrayOutputStream != null) {
                            try {
                                byteArrayOutputStream.close();
                            } catch (IOException e3) {
                                e3.printStackTrace();
                            }
                        }
                    } catch (Exception e4) {
                        e4.printStackTrace();
                        KugouTingWebLogicOld.this.notifyMvImage(0, "");
                        if (byteArrayOutputStream != null) {
                            try {
                                byteArrayOutputStream.close();
                            } catch (IOException e5) {
                                e5.printStackTrace();
                            }
                        }
                    } catch (Throwable th) {
                        if (byteArrayOutputStream != null) {
                            try {
                                byteArrayOutputStream.close();
                            } catch (IOException e6) {
                                e6.printStackTrace();
                            }
                        }
                        throw th;
                    }
                }
            });
        }
    }

    public String handleShareRequest(String str) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(str, this, 70428874768909L);
            if (proxy1Arg.isSupported) {
                return (String) proxy1Arg.result;
            }
        }
        SimStatusInfo fromJson = SimStatusInfo.fromJson(str);
        ChinaNetStatusResult chinaNetStatusResult = new ChinaNetStatusResult();
        chinaNetStatusResult.setStatus("1");
        chinaNetStatusResult.setExtra(fromJson.status);
        chinaNetStatusResult.setText(fromJson.phoneNumber);
        SimProxyManager.resetUnicomProxyStatus(fromJson.simNo, chinaNetStatusResult, true);
        return null;
    }

    public void handleCallbackString(String str) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(str, this, 70085277380109L).isSupported) {
            return;
        }
    }

    @Override
    public void updateUrl(String str) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(str, this, 69432442341389L).isSupported) {
            webUrl = str;
            bridgeManager.setUrl(str);
        }
    }

    public void reportEasyTraceTask(String str) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(str, this, 70153996857869L).isSupported) {
            try {
                JSONObject jSONObject = new JSONObject(str);
                int optInt = jSONObject.optInt("id", 0);
                String optString = jSONObject.optString("name");
                String optString2 = jSONObject.optString("category");
                String optString3 = jSONObject.optString("source", "");
                String optString4 = jSONObject.optString("dest", "");
                SimpleTrackTask simpleTrackTask = StringUtils2.isEmpty(optString3) ? new SimpleTrackTask(this.context, optInt, optString, optString2) : new SimpleTrackTask(this.context, optInt, optString, optString2, optString3);
                simpleTrackTask.setFileType(optString4);
                BackgroundServiceUtil.reportTask(simpleTrackTask);
            } catch (JSONException e) {
                DebugLog.reportException(e);
            }
        }
    }

    public void showKtvHelp(int i, String str) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy2Arg(Integer.valueOf(i), str, this, 69449622211081L).isSupported) {
            WebUrlHelper.reportEmptyH5Call(i, str, getCurrentPageUrl());
        }
    }

    public WebViewMenuFactory.MenuItemData createWebMenuItem(int i, String str) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy2Arg = SwordProxy.proxy2Arg(Integer.valueOf(i), str, this, 69947838424589L);
            if (proxy2Arg.isSupported) {
                return (WebViewMenuFactory.MenuItemData) proxy2Arg.result;
            }
        }
        if (i == 1) {
            return new WebViewMenuFactory.MenuItemData(4, com.zaltatro.common.R.string.web_menu_share, com.zaltatro.common.R.drawable.svg_kg_common_ic_share, str);
        }
        if (i == 2) {
            return new WebViewMenuFactory.MenuItemData(0, com.zaltatro.common.R.string.web_menu_refresh, com.zaltatro.common.R.drawable.svg_kg_common_menu_ic_refresh_playlist, str);
        }
        if (i == 3) {
            return new WebViewMenuFactory.MenuItemData(1, com.zaltatro.common.R.string.web_menu_out_open_url, com.zaltatro.common.R.drawable.svg_kg_common_ic_menu_bowser, str);
        }
        if (i == 4) {
            return new WebViewMenuFactory.MenuItemData(2, com.zaltatro.common.R.string.web_menu_copy_url, com.zaltatro.common.R.drawable.svg_kg_common_ic_copy_link, str);
        }
        if (i != 5) {
            return null;
        }
        return new WebViewMenuFactory.MenuItemData(3, com.zaltatro.common.R.string.web_menu_history, com.zaltatro.android.R.drawable.ic_identify_identify_menu, str);
    }

    public void setFullscreen(int i, boolean z) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(Integer.valueOf(i), Boolean.valueOf(z), this, 70489004312075L).isSupported) {
            return;
        }
    }

    public void setShareData(String str) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(str, this, 70115342151692L).isSupported) {
            try {
                JSONObject jSONObject = new JSONObject(str);
                boolean optBoolean = jSONObject.optBoolean("isShow");
                JSONObject jSONObject2 = jSONObject.getJSONObject("shareData");
                if (optBoolean) {
                    PreferenceUtils.putString(fragment.getActivity(), "kg_felxo_web_fragment_show_hide_share_for_sv", jSONObject2.toString());
                } else {
                    PreferenceUtils.putString(fragment.getActivity(), "kg_felxo_web_fragment_show_hide_share_for_sv", "");
                }
                EventBus.getDefault().post(new BooleanHolder(optBoolean));
            } catch (JSONException e) {
                DebugLog.reportException(e);
            }
        }
    }

    public interface IConvertState {
    }

    /**
     * 双状态回退监听
     */
    public static class BackClickHandler implements TitleDelegate.OnBackClickCallback {
        /**
         * message内容
         */
        private String message = "";
        /**
         * 回调方法名称
         */
        private String callbackName;
        /**
         * 状态，用来设置回退的状态
         */
        private int state = 0;
        /**
         * 回调操作因子
         */
        private IKugouBaseWebCallback callback;
        /**
         * 确认弹窗
         */
        private MessageDialog dialog;

        private DelegateFragment fragment;

        public BackClickHandler(IKugouBaseWebCallback callback, DelegateFragment fragment) {
            this.callback = callback;
            this.fragment = fragment;
        }

        /**
         * 关闭Activity
         */
        private void finishActivity() {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 78254305298955L).isSupported) {
                return;
            }
            Activity activity = fragment.getActivity();
            if (activity instanceof MediaActivity) {
                fragment.finish();
            } else {
                activity.finish();
            }
        }

        /**
         * 调用JS退出H5弹窗
         */
        private void callJsBack() {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 78237125429263L).isSupported) {
                return;
            }
            if (!TextUtils.isEmpty(callbackName)) {
                // 返回给H5页面，让H5页面关闭弹窗
                callback.loadUrl("javascript:" + callbackName + "()");
            }
        }

        /**
         * 客户端确认退出Native弹窗
         */
        private void showConfirmDialog() {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 78241420397064L).isSupported) {
                return;
            }
            if (dialog == null) {
                dialog = new MessageDialog(fragment.getContext());
            }
            dialog.setMessage(message);
            dialog.setTitleVisible(false);
            dialog.setOnDialogClickListener(new OnPopDialogClickListener() {
                @Override
                public void onPositiveClick() {
                    int i = state;
                    if (i == 1001) {
                        dialog.dismiss();
                        goBackInStack();
                    } else if (i == 1002) {
                        dialog.dismiss();
                        goBackInWebView();
                    }
                }

                @Override
                public void onNegativeClick() {
                    if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 67598491278858L).isSupported) {
                        return;
                    }
                    dialog.dismiss();
                }

                @Override
                public void onOptionClick(OptionRow optionRow) {
                    if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(optionRow, this, 67594196311561L).isSupported) {
                        return;
                    }
                }
            });
            dialog.show();
        }

        /**
         * 从网址栈中取出网址后退
         */
        private void goBackInStack() {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 78250010331658L).isSupported) {
                return;
            }
            Stack<String> stack = getStringStack();
            if (stack != null && stack.size() > 0) {
                String pop = stack.pop();
                returnStatusToWeb(callback, pop);
                callback.loadUrl(pop);
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfo("jdx log 分类读取网址：" + pop);
                }
            } else {
                finishActivity();
            }
        }

        /**
         * 在WebView中直接回退
         */
        private void goBackInWebView() {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 78245715364361L).isSupported) {
                return;
            }
            if (!callback.webViewGoback()) {
                finishActivity();
            }
        }

        @Override // com.zaltatro.android.common.delegate.TitleDelegate.OnBackClickCallback
        public void onBackClick(View view) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(view, this, 78232830461966L).isSupported) {
                return;
            }
            int i = state;
            if (i == 0) {
                goBackInStack();
            } else if (i == 1) {
                goBackInWebView();
            } else if (i == 3) {
                callJsBack();
            } else if (i == 1001 || i == 1002) {
                showConfirmDialog();
            }
        }

        public void setMessage(String str) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(str, this, 78215650592778L).isSupported) {
                return;
            }
            message = str;
        }

        public void setCallbackName(String str) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(str, this, 78219945560075L).isSupported) {
                return;
            }
            callbackName = str;
        }

        /**
         * 外部设置状态使用
         */
        public void setState(int i) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(Integer.valueOf(i), this, 78228535494669L).isSupported) {
                return;
            }
            if (i == 0 || i == 1) {
                state = i;
            } else if (i == 2) {
                if (state == 0) {
                    state = 1001;
                } else if (state == 1) {
                    state = 1002;
                } else if (state == 1001) {
                    state = 1001;
                } else if (state == 1002) {
                    state = 1002;
                } else {
                    state = 1002;
                }
            } else if (i == 3) {
                state = i;
            }
        }
    }

    public class DownloadListener2 extends IDownloadListener.DownloadListenerBase {

        @Override
        public void onProgressChanged(long j, KGDownloadingInfo info) throws RemoteException {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(Long.valueOf(j), info, this, 68049462851595L).isSupported) {
                return;
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack(getLogTag(), "onProgressChanged:" + j + ",info:" + info.toString());
            }
        }

        @Override
        public void onStateChanged(long j, KGDownloadingInfo info, int i) throws RemoteException {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(Long.valueOf(j), info, Integer.valueOf(i), this, 68053757818892L).isSupported) {
                return;
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack(getLogTag(), "onStateChanged:" + j + ",info:" + info.toString() + ",error:" + i);
            }
            if (info.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_DOWNLOADING) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(getLogTag(), "正在下载");
                }
            } else if (info.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_SUCCEEDED) {
                boolean z2 = DebugLog.anyLogEnabled;
                if (z2 && z2) {
                    DebugLog.logDebugPair(getLogTag(), "下载成功");
                }
                String savePath = info.getLocalPath();
                if (FileUtil.fileExists(savePath)) {
                    setSourceUrl(KugouTingWebLogicOld.this, savePath);
                } else {
                    setSourceUrl(KugouTingWebLogicOld.this, "");
                }
            } else if (info.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_FAILED) {
                boolean z3 = DebugLog.anyLogEnabled;
                if (z3 && z3) {
                    DebugLog.logDebugPair(getLogTag(), "下载失败");
                }
            }
        }
    }

    // ---- page command helpers (JW4-r24) ----
    // No case, neighbour or bridge handler in the tree shows what the commands below do, so each
    // answers the page the way superCall's default branch answers a code it does not support:
    // showKtvHelp(code, source path), and "" where a result goes back to the page.
    private void answerUnsupported(int code) {
        showKtvHelp(code, fragment.getSourcePath());
    }

    /** The default branch of superCall(int): same answer as superCall(int, String)'s default. */
    private void onUnhandledCommand(int code, String sourcePath) {
        showKtvHelp(code, sourcePath);
    }

    /** As MusicBridgeHandler.callPlayNetMusic's handleQueueInfo, which does nothing past its hook. */
    private void prepareCmd108(String param) {
    }

    /** Like FileBridgeHandler.checkDownloadDK: "downloadDK" 1 goes to the 768 bridge handler. */
    private boolean shouldHandleCmd768Locally(String param) {
        try {
            return new JSONObject(param).optInt("downloadDK", 0) == 1;
        } catch (Exception e) {
            return false;
        }
    }

    private void handleCmd174(String param) {
        answerUnsupported(174);
    }

    private void handleCmd600(String param) {
        answerUnsupported(600);
    }

    private void handleCmd704(String param) {
        answerUnsupported(704);
    }

    private void handleCmd705(String param) {
        answerUnsupported(705);
    }

    private void handleCmd706(String param) {
        answerUnsupported(706);
    }

    private void handleCmd708(String param) {
        answerUnsupported(708);
    }

    private void handleCmd712(String param) {
        answerUnsupported(712);
    }

    private void handleCmd752(String param) {
        answerUnsupported(752);
    }

    private void handleCmd762(String param) {
        answerUnsupported(762);
    }

    private void handleCmd766(String param) {
        answerUnsupported(766);
    }

    private void handleCmd854(String param) {
        answerUnsupported(854);
    }

    private void handleCmd901(String param) {
        answerUnsupported(901);
    }

    private void handleCmd902(String param) {
        answerUnsupported(902);
    }

    private void handleCmd925(String param) {
        answerUnsupported(925);
    }

    private void handleCmd987(String param) {
        answerUnsupported(987);
    }

    private void handleCmd995(String param) {
        answerUnsupported(995);
    }

    private void handleCmd1005(String param) {
        answerUnsupported(1005);
    }

    private void handleCmd1008(String param) {
        answerUnsupported(1008);
    }

    private void handleCmd1024(String param) {
        answerUnsupported(1024);
    }

    private void handleCmd1039(String param) {
        answerUnsupported(1039);
    }

    private void handleCmd1043(String param) {
        answerUnsupported(1043);
    }

    private void handleCmd1062(String param) {
        answerUnsupported(1062);
    }

    private void handleCmd1071(String param) {
        answerUnsupported(1071);
    }

    private void handleCmd1073(String param) {
        answerUnsupported(1073);
    }

    private void handleCmd1093(String param) {
        answerUnsupported(1093);
    }

    private void handleCmd1108(String param) {
        answerUnsupported(1108);
    }

    private void handleCmd1574(String param) {
        answerUnsupported(1574);
    }

    private void handleCmd116(String param) {
        answerUnsupported(116);
    }

    private String handleCmd138(String param) {
        answerUnsupported(138);
        return "";
    }

    private String handleCmd152(String param) {
        answerUnsupported(152);
        return "";
    }

    private String handleCmd714(String param) {
        answerUnsupported(714);
        return "";
    }

    private String handleCmd741(String param) {
        answerUnsupported(741);
        return "";
    }

    private String handleCmd746(String param) {
        answerUnsupported(746);
        return "";
    }

    private String handleCmd765(String param) {
        answerUnsupported(765);
        return "";
    }

    private String handleCmd988(String param) {
        answerUnsupported(988);
        return "";
    }

    private String handleCmd1052(String param) {
        answerUnsupported(1052);
        return "";
    }

    private String handleCmd150(String param) {
        answerUnsupported(150);
        return "";
    }

    private void handleCmd707(DelegateFragment host, String param) {
        answerUnsupported(707);
    }

    private String handleCmd754() {
        answerUnsupported(754);
        return "";
    }

    /** Cases 804 to 808 share this handler. */
    private void handleCmd804() {
        answerUnsupported(804);
    }

    private void handleCmd893Type1(boolean onCallingThread) {
        answerUnsupported(893);
    }

    private void handleCmd893Other() {
        answerUnsupported(893);
    }

    /** Runs on the background executor. */
    static void handleCmd998(KugouTingWebLogicOld logic, String param) {
        logic.answerUnsupported(998);
    }

    private void afterCmd158(String param) {
        answerUnsupported(158);
    }

    private void handleProgressDialog(String param) {
        answerUnsupported(177);
    }

    private void handleCommand118() {
        answerUnsupported(118);
    }

    private void handleCommand176() {
        answerUnsupported(176);
    }

    private void handleCommand266(int cmd) {
        answerUnsupported(cmd);
    }

    private String queryCommand151() {
        answerUnsupported(151);
        return "";
    }

    private String queryCommand169() {
        answerUnsupported(169);
        return "";
    }

    private String queryCommand749() {
        answerUnsupported(749);
        return "";
    }

    private String queryCommand802() {
        answerUnsupported(802);
        return "";
    }

    private String queryCommand935(int featureLevel) {
        answerUnsupported(935);
        return "";
    }

    private String queryCommand1010() {
        answerUnsupported(1010);
        return "";
    }

    /**
     * Request 3 (video recording) result: "1" tells the page (kgREC) the recording succeeded with
     * the returned video (the intent's data, else temp.mp4 the recorder writes to GlobalEnv.m2),
     * "0" reports failure (notifyRecordResult then deletes temp.mp4).
     */
    private void handleRecordResult(Intent intent, String status) {
        if (!"1".equals(status)) {
            notifyRecordResult(0, "");
            return;
        }
        String url = "";
        if (intent != null && intent.getData() != null) {
            url = KugouWebUtils.getFilePathFromUri(context, intent.getData());
        } else {
            File file = new File(GlobalEnv.m2, "temp.mp4");
            if (file.exists()) {
                url = file.getAbsolutePath();
            }
        }
        notifyRecordResult(1, url);
    }

    /**
     * Request 9 (video pick) result: a picked video is uploaded as the album image is (uploadFile);
     * none (cancelled) answers uploadStatus with status 0, as the cancelled album pick does.
     */
    private void onVideoSelected(String videoPath) {
        if (TextUtils.isEmpty(videoPath)) {
            uploadStatus(buildUploadStatusJson("0", "1", String.valueOf(0), "", "", ""));
            return;
        }
        uploadFile(videoPath);
    }

    /** Opens the album picker; the picked image comes back in onActivityResult under requestCode. */
    private void chooseImage(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        try {
            fragment.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }

    /** The image an activity returns inline, as the "data" extra; null when there is none. */
    private Bitmap getBitmapFromIntent(Intent intent) {
        return (Bitmap) intent.getParcelableExtra("data");
    }

    /**
     * Set by DownloadListener2 when the download ends: the saved file, or "" when it is missing.
     * The record case reads it as the accompaniment ("伴奏未下载完成" when it is not there).
     */
    static void setSourceUrl(KugouTingWebLogicOld logic, String path) {
        logic.accompanyPath = path;
    }

    // ---- JW6-r24: members the callers above use ----

    /** The local broadcasts registerReceiver lists (login, network, playback, pay, card) go to the same handler as receiver. */
    private BroadcastReceiver actionReceiver = receiver;

    /** The tab the page last asked to show (handleTabSwitch); -1 before any. */
    private int currentTab = -1;

    /** A login refreshes the page only while a reload is pending. */
    private boolean shouldRefreshOnLogin() {
        return reloadPending;
    }

    /** Reloads the page after a login; force reloads even when no reload is pending. */
    private void refreshOnLogin(boolean force) {
        if (!force && !reloadPending) {
            return;
        }
        reloadPending = false;
        if (webCallback != null) {
            webCallback.reFresh();
        }
    }

    /** After too many failed real-name checks the waiting dialog is closed (the caller toasts and cancels). */
    static void handleLoginFailLimit(KugouTingWebLogicOld logic) {
        Dialog d = logic.dialog;
        if (d != null && d.isShowing()) {
            d.dismiss();
        }
    }

    /** The song the page started became the current one: the page gets the play status, as on playstatechanged. */
    static void onPendingMetaChanged(final KugouTingWebLogicOld logic) {
        TaskExecutor.post(new Runnable() {
            @Override
            public void run() {
                if (logic.webCallback != null) {
                    logic.webCallback.loadUrl("javascript:KgWebMobileCall.playStatus(" + logic.getPlaybackStatusJson() + ")");
                }
            }
        });
    }

    /** Tells the page the current login state again. */
    private void refreshState() {
        if (webCallback != null) {
            webCallback.loadUrl("javascript:KgWebMobileCall.userStatus("
                    + buildLoginStatusJson(CommonEnvManager.isLoggedIn() ? 1 : 0) + ")");
        }
    }

    /** Drops whatever was waiting for an answer: a share, a pay result, a callback name, a reload. */
    private void resetPending() {
        hasPendingShare = false;
        payResultPending = false;
        pendingCallback = null;
        reloadPending = false;
    }

    /** Request 8: the picker's chosen images; the first existing one is uploaded, none reports status 0. */
    private void handleSelectResult(Intent intent) {
        List<ImageEntry> images = (List<ImageEntry>) intent.getSerializableExtra("key_send_multi_images");
        if (images != null) {
            for (ImageEntry entry : images) {
                if (entry != null && entry.getPath() != null && new File(entry.getPath()).exists()) {
                    uploadFile(imagePath = entry.getPath());
                    return;
                }
            }
        }
        uploadStatus(buildUploadStatusJson("0", "1", String.valueOf(0), "", "", "\u7528\u6237\u6ca1\u9009\u62e9\u56fe\u7247"));
    }

    /** Shows tab tabIndex; needRefresh also reloads the page. */
    private void switchTab(int tabIndex, boolean needRefresh) {
        currentTab = tabIndex;
        if (needRefresh && webCallback != null) {
            webCallback.reFresh();
        }
    }

    /** The equalizer gains back to flat (the zero preset); room values stay (resetEqualizer resets both). */
    private void resetEqualizer2() {
        PlaybackServiceUtil.removeQueueItems(EqManager.zeroGains);
    }

    /** A page command as JSON {"cmd": n, "param": ...}: run through superCall, as handleActionUrl does for its android part. */
    private void handleWebCommand(String data) {
        try {
            JSONObject json = new JSONObject(data);
            int cmd = json.optInt("cmd");
            if (json.has("param")) {
                superCall(cmd, json.optString("param"));
            } else {
                superCall(cmd);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** A page message without a command goes to the bridge, as in handleActionUrl. */
    private void handleWebMessage(String data) {
        WebBridgeHelper.handleBridgeMessage(data, fragment);
    }

    /** The account bind finished (its KGEvleNiaListener event): the page is reloaded to show it. */
    static void invokeBindRefresh(KugouTingWebLogicOld logic) {
        if (logic.webCallback != null) {
            logic.webCallback.reFresh();
        }
    }

    /** The login verification finished (its KGEvleNiaListener event): the page gets the login state again. */
    static void accessOnEvleNiaEvent(KugouTingWebLogicOld logic) {
        logic.refreshState();
    }

    /** The camera permission rationale was cancelled: the page hears access not granted (0; granted sends 1). */
    static void onCameraRationaleCancelled(KugouTingWebLogicOld logic) {
        logic.notifySysAccess(0);
    }
}
