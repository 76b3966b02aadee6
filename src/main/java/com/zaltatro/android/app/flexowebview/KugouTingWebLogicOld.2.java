package com.zaltatro.android.app.flexowebview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import appbase.AppContextHolder;

import broadcast.BroadcastUtil;

import cmdquery.CmdQueryHandler;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.flexowebview.download.WebviewDownloadManager;
import com.zaltatro.android.app.flexowebview.jsbridge.WebBridgeManager;
import com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.account.CmdUrlFilter;
import com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.musicalnote.MusicalNoteBridgeHandler;
import com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.pagejump.BusinessJumpBridgeHandler;
import com.zaltatro.android.app.flexowebview.upload.CustomMultiPartEntity;
import com.zaltatro.android.app.miniapp.main.stack.MiniAppImageUploadActivity;
import com.zaltatro.android.app.setting.ParentalPatternStateActivity;
import com.zaltatro.android.common.activity.AbsBaseFragment;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.musicalnote.MusicalNoteTaskMonitorManager;
import com.zaltatro.android.scan.activity.ScanTypeFragment;
import com.zaltatro.android.skin.entity.ThemeItem;
import com.zaltatro.android.skin.widget.SkinPreviewWebDelegate;
import com.zaltatro.android.useraccount.vippage.VipPageHelper;
import com.zaltatro.common.base.AbsFrameworkActivity;
import com.zaltatro.common.base.TaskTypeUtil;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.datacollect.view.web.DataCollectWebView;
import com.zaltatro.common.datacollect.view.web.DataCollectWebViewClient;
import com.zaltatro.common.event.IKGFlexoWebEvent;
import com.zaltatro.common.event.IKGFlexoWebScreenShotEvent;
import com.zaltatro.common.segue.WebSegueListener;
import com.zaltatro.common.share.ShareWeiBoMultiContent;
import com.zaltatro.common.useraccount.IEvleNiaBindAccUtil;
import com.zaltatro.common.utils.BackgroundExecutor;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.MainThreadUtil;
import com.zaltatro.common.utils.statusbar.StatusBarHelper;
import com.zaltatro.common.web.BaseWebLogic;
import com.zaltatro.common.web.IKugouWebLogicCallbackEx;
import com.zaltatro.common.youngmode.YoungModeUtil;
import com.zaltatro.framework.setting.operator.SettingPrefs;
import com.zaltatro.framework.share.common.ShareUtils;
import com.zaltatro.framework.tasksys.CouponTaskWebUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import app.payload.IntHolder;

import app.brividor.MeetByAccidentLogic;

import notetask.NoteTaskHelper;
import notetask.NoteTaskManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sharepanel.SharePanelHelper;

import sharestat.ShareStatHelper;
import sharestat.ShareStatInfo;

import shareswitch.ShareSwitch;

import app.skin.SkinThemeManager;

import taskreport.TaskReporter;

import webbridge.WebRequest;

import webjump.WebJumpHandler;

import webpage.PageJumpHelper;

import webstatus.WebStatusEvent;

import webtool.WebToolHandler;

/**
 * Older bridge between a hosted web page and the app. superCall maps numeric command codes sent by
 * the page to native actions and always answers with a string, where "" means there is no payload.
 */
@Deprecated
public class KugouTingWebLogicOld extends BaseWebLogic implements CustomMultiPartEntity.ProgressListener, IKugouWebLogicCallbackEx, WebSegueListener {
    /**
     * Used for the tab source name when code 108 plays music. -1 means no tab has been selected.
     */
    public int currentIndex = -1;
    public boolean enabled = false;
    public String webUrl;
    private static final String logTag;
    private Activity activity;
    protected boolean backEnabled2 = false;
    private boolean backEnabled = false;
    private Dialog dialog;
    private int downloadCount;
    private boolean downloadFlag;

    private long startTime;
    private boolean enabled2;
    private boolean isPaused;
    public DelegateFragment fragment;
    private IKGFlexoWebEvent webEvent;
    private String currentUrl;
    private Context context;
    private String cachedUrl;
    private int statusBarMode;
    private IEvleNiaBindAccUtil bindAccUtil;

    public final WebBridgeManager bridgeManager;
    private MeetByAccidentLogic bridgeHandler;
    private IKGFlexoWebScreenShotEvent screenShotEvent;
    private BackClickHandler backCallback;

    private boolean hasWebViewPaused = false;
    private boolean songLoading = false;
    private boolean exchangedSource;
    private boolean fromSearchBanner;
    protected int errorCode = -3;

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
                handleCmd102(param);
                return "";
            case 103:
                // 147 runs its own handler and then answers with 148's result.
                handleCmd103();
                return "";
            case 107:
                openLogin(param);
                return "";
            case 108:
                // Both play paths call prepareCmd108 first, except for hosts that are not a
                // KGFelxoWebFragment. In the fragment branch, a failure with the web fragment's
                // context is retried once with the delegate fragment's context.
                if (WebPlayHelper.isNewPlayEnabled()) {
                    AbsBaseFragment current = fragment;
                    if (current instanceof KGFelxoWebFragment) {
                        prepareCmd108(param);
                        try {
                            KGFelxoWebFragment webFragment = (KGFelxoWebFragment) current;
                            // Returns the fixed token "AndroidCallback" instead of a payload.
                            // Unlike 225, it passes no page URL and uses the variant with
                            // fallback.
                            webCallback.playNetMusicUtil(webFragment.getContext(), fragment.getSourcePath(),
                                    buildPlaySourcePath(getTabSourceName(currentIndex)), param,
                                    fragment.getContext().getValreNixDelegate());
                        } catch (Exception e) {
                            DebugLog.logException(e);
                            webCallback.playNetMusicUtil(fragment.getContext(), fragment.getSourcePath(),
                                    buildPlaySourcePath(getTabSourceName(currentIndex)), param,
                                    fragment.getContext().getValreNixDelegate());
                        }
                    } else {
                        webCallback.playNetMusicUtil(current.getContext(), fragment.getSourcePath(),
                                buildPlaySourcePath(getTabSourceName(currentIndex)), param,
                                fragment.getContext().getValreNixDelegate());
                    }
                } else {
                    prepareCmd108(param);
                    WebPlayHelper.play(webCallback, param);
                }
                return "";
            case 165:
                handleCmd165(param);
                return "";
            case 166:
            // 166 and 602 share one handler, as do 751 and 817 and the group 804 to 808 below.
            case 602:
                handleCmd166(param);
                return "";
            case 173:
                return handleCmd173(param);
            case 174:
                handleCmd174(param);
                return "";
            case 210:
                handleCmd210(param);
                // The style flag is returned as "1" whatever handleCmd210 did.
                return "{\"isKgPublicStyle\":\"1\"}";
            case 211:
                handleCmd211(param);
                return "";
            case 111:
                playSongList(param);
                return "";
            case 119:
                notifyPageState(param);
                return "";
            case 123:
                handleCmd123(param);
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
                handleUploadType(param);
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
                handleCmd158(param);
                afterCmd158(param);
                return "";
            case 170:
                return handleChinaMobileOrder(param);
            case 177:
                handleProgressDialog(param);
                return "";
            case 180:
                handleCmd180(param);
                return "";
            case 182:
                handleCmd182(param);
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
                handleCmd234(param);
                return "";
            case 236:
                handleCmd236(param);
                return "";
            case 237:
                playNetMusic(param);
                return "";
            case 238:
                handleCmd238(param);
                return "";
            case 241:
                handleCmd241(param);
                return "";
            case 245:
                return handleCmd245(param);
            case 247:
                return handleCmd247(param);
            case 248:
                return handleCmd248(param);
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
                handleCmd270(param);
                return "";
            case 274:
                checkStringCall(param);
                return "";
            case 276:
                return handleCmd276(param);
            case 281:
                handleCmd281(param);
                handleCmd824(param);
                return "";
            case 285:
                handleCmd285(param);
                return "";
            case 287:
                return handleCmd287(param);
            case 288:
                handleCmd288(param);
                return "";
            case 289:
                handleCmd289(param);
                return "";
            case 291:
                handleCmd291();
                return "";
            case 293:
                handleCmd293(param);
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
                content.shareChannel = "20";
                content.shareSource = "12";
                content.setSourcePage("\u5185\u5d4c\u9875");
                if (frameworkActivity != null) {
                    frameworkActivity.dismissProgressDialog();
                }
                // The panel appears only when sharing is switched on, but the statistics below are
                // reported either way.
                if (ShareSwitch.isEnabled()) {
                    new SharePanelHelper(fragment.getActivity())
                            .show(fragment.getActivity(), content.getTitle(),
                                    content.getText(), content.getImageUrl(), content.getLinkUrl());
                }
                ShareStatInfo statInfo = ShareStatHelper.buildStatInfo(content);
                if (statInfo != null) {
                    ShareStatHelper.report(statInfo.getKey(), statInfo.getValue(), "8");
                }
                return "";
            }
            case 296:
                handleCmd296(param);
                return "";
            case 297:
                handleCmd297(param);
                return "";
            case 298:
                handleCmd298();
                return "";
            case 299:
                handleCmd299(param);
                return "";
            case 324:
                return checkStatusByType(param);
            case 399:
                handleCmd399(param);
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
                handleCmd709(param);
                return "";
            case 710:
                handleCmd710(param);
                return "";
            case 711:
                handleCmd711(param);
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
                    DebugLog.logInfoPair("jump_log", "719\u7aef\u5185\u8df3\u8f6c\u8be6\u60c5\u9875");
                }
                return handleCmd719(param);
            case 721:
                handleCmd721(param);
                return "";
            case 725:
                BusinessJumpBridgeHandler.showPlayerFragment(fragment, param);
                return "";
            case 728:
                WebJumpHandler.handle(activity, param);
                return "";
            case 733:
                handleCmd733(param);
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
                                StatusBarHelper.setLightStatusBar(KugouTingWebLogicOld.this.fragment.getActivity(), true);
                            } else if (mode == 1) {
                                StatusBarHelper.setLightStatusBar(KugouTingWebLogicOld.this.fragment.getActivity(), false);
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
                handleCmd743(param);
                return "";
            case 746:
                return handleCmd746(param);
            case 747:
                return VipPageHelper.getVipInfo(false);
            case 750:
                handleCmd750(param);
                return "";
            case 751:
            case 817:
                handleCmd751(param);
                return "";
            case 752:
                handleCmd752(param);
                return "";
            case 754:
                return handleCmd754();
            case 756:
                handleCmd756(param);
                return "";
            case 757:
                handleCmd757(param);
                return "";
            case 758:
                handleCmd758(param);
                return "";
            case 759:
                handleCmd759();
                return "";
            case 760:
                handleCmd760();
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
                        DebugLog.logInfoPair("tasklog", "json:" + param);
                    }
                    CouponTaskWebUtil.startTask(seriesType, webCallback, taskId, callback);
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
                return handleCmd767(param);
            case 768:
                if (shouldHandleCmd768Locally(param)) {
                    handleCmd768(param);
                    return "";
                }
                WebviewDownloadManager.getInstance()
                        .prepareDownload(fragment.getActivity(), param, new Runnable() {
                            @Override
                            public void run() {
                                WebviewDownloadManager.getInstance().startDownload(param);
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
                BroadcastUtil.sendBroadcast(new KGIntent("real_name_verify_success")
                        .putExtra("key_real_name_verity_token", token));
                return "";
            }
            case 774:
                return handleCmd774();
            case 775:
                handleCmd775(param);
                return "";
            case 777:
                handleCallbackString(param);
                return "";
            case 778:
                webCallback.setLayerType(getLayerType(param));
                return "";
            case 780:
                handleCmd780(param);
                return "";
            case 782:
                handleCmd782(param);
                return "";
            case 785:
                return VipPageHelper.getVipInfo(false);
            case 786:
                try {
                    int auth = new JSONObject(param).optInt("auth", 0);
                    BroadcastUtil.sendBroadcast(new KGIntent("com.zaltatro.android.action.h5face.status")
                            .putExtra("KS_STATUS", auth));
                    return "";
                } catch (JSONException e) {
                    DebugLog.logException(e);
                    return "";
                }
            case 788:
                return handleCmd788();
            case 794:
                handleCmd794(param);
                return "";
            case 795:
                handleCmd795(param);
                return "";
            case 796:
                handleCmd796(param);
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
                return handleCmd811(param);
            case 812:
                handleCmd812(param);
                return "";
            case 814:
                handleCmd814(param);
                return "";
            case 821:
                handleCmd821();
                return "";
            case 822:
                return "";
            case 824:
                handleCmd824(param);
                return "";
            case 827:
                handleCmd827(param);
                return "";
            case 828:
                handleBindMobileResult(param);
                return "";
            case 838:
                // taskId and seriesType fall back to 0 and the callback name to "" when absent.
                try {
                    if (new JSONObject(param).optInt("type") == 2) {
                        handleCmd838Type2(param);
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
                handleCmd843(param);
                return "";
            case 846:
                return handleCmd846(param);
            case 850:
                return "";
            case 854:
                handleCmd854(param);
                return "";
            case 855:
                CouponTaskWebUtil.reportTask(param);
                // A missing "auth" broadcasts status 0.
                return "";
            case 860:
                return CmdQueryHandler.handle(param);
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
                return WebToolHandler.query(param);
            case 869:
                WebToolHandler.open(fragment, param);
                return "";
            case 870:
                WebToolHandler.close(fragment, param);
                return "";
            case 871:
                handleCmd871();
                return "";
            case 876:
                setTitleBarMenus(param);
                return "";
            case 878:
                handleCmd878();
                return "";
            case 880:
                return "";
            case 884:
                try {
                    ThemeItem themeItem = SkinThemeManager.loadThemeFromJson(new JSONObject(param));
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
                handleCmd891(param);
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
                return handleCmd894(param);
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
                handleCmd909(param);
                return "";
            case 915:
                handleCmd915(param);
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
                handleCmd923(param);
                return "";
            // The event is posted only when the "kumi" key is present. A non-integer value posts
            // 0.
            case 925:
                handleCmd925(param);
                return "";
            case 926:
                return handleCmd926(param);
            case 933:
                handleCmd933(param);
                return "";
            case 985:
                PageJumpHelper.jump(activity, param, false);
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
                return handleCmd1001();
            case 1002:
                handleCmd1002(param);
                return "";
            case 1003:
                handleCmd1003(param);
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
                        intent.putExtra("tasktype", TaskTypeUtil.getTaskType());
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
                return YoungModeUtil.isYoungModeOn() ? "1" : "0";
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
                return NoteTaskHelper.handle(param, fragment);
            case 1065:
                NoteTaskManager.getInstance().update(param);
                return "";
            case 1068:
                return "";
            case 1069:
                try {
                    JSONObject jsonObject = new JSONObject(param);
                    if (jsonObject.getInt("status") == 1) {
                        TaskReporter.report(26);
                    }
                    EventBus.getDefault().post(new WebStatusEvent(jsonObject.optInt("status")));
                    return "";
                } catch (Exception e) {
                    return "";
                }
            case 1071:
                handleCmd1071(param);
                return "";
            // Answers the text "1" when young mode is on and "0" otherwise.
            case 1072:
                ((Vibrator) AppContextHolder.getContext().getSystemService("vibrator")).vibrate(500L);
                return "";
            case 1073:
                handleCmd1073(param);
                return "";
            case 1074:
                MainThreadUtil.post(new Runnable() {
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
                handleCmd1121(fragment, param);
                return "";
            case 1149:
                try {
                    String type = new JSONObject(param).optString("type");
                    Intent intent = new KGIntent("com.zaltatro.android.access_game_web_activity");
                    intent.putExtra("type", type);
                    BroadcastUtil.sendBroadcast(intent);
                    return "";
                } catch (JSONException e) {
                    e.printStackTrace();
                    return "";
                }
            case 1269:
                return webCallback.getBluetoothAndSoundEffectInfo(param);
            case 1271:
                return handleCmd1271(param);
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
                addMusicsToCloud(param);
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
                handleCmd146(param);
                return "";
            case 147:
                handleCmd147(param);
                return handleCmd148(param);
            case 148:
                return handleCmd148(param);
            case 149:
                handleCmd149(param);
                return "";
            case 150:
                return handleCmd150(param);
            case 186:
                KugouWebUtils.dispatchApiCall(param, webCallback, isVipWebFragment());
                return "AndroidCallback";
            case 187: {
                AbsBaseFragment current = fragment;
                // With no fragment the command is dropped silently. Otherwise the handler runs on
                // the UI thread and "" is returned at once.
                if (current != null) {
                    current.runOnUITread(new Runnable() {
                        @Override
                        public void run() {
                            KugouTingWebLogicOld.handleCmd187(KugouTingWebLogicOld.this, param);
                        }
                    });
                }
                return "";
            }
            case 188:
                handleCmd188(param);
                return "";
            case 192:
                handleCmd192(param);
                return "";
            case 193:
                handleCmd193(param);
                return "";
            case 194:
                handleCmd194(param);
                return "";
            case 195:
                handleCmd195(param);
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
}
