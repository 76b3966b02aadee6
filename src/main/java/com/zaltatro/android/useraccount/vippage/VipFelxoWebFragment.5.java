package com.zaltatro.android.useraccount.vippage;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.flexowebview.KGFelxoWebFragment;
import com.zaltatro.android.app.player.utils.PlayerUtils;
import com.zaltatro.android.app.player.utils.ScreenLayoutHelper;
import com.zaltatro.android.common.activity.AbsBaseActivity;
import com.zaltatro.android.common.delegate.TitleDelegate;
import com.zaltatro.android.useraccount.H5FragentStack.IIgnoreCloseEvent;
import com.zaltatro.android.useraccount.vippage.webviewdialog.VipWebviewDialogDelegate;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.event.IKGFlexoWebEvent;
import com.zaltatro.common.event.IKGFlexoWebScreenShotEvent;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.web.apicacher.WebUrlInfo;
import com.zaltatro.framework.valrenix.ParamKeyValue;
import com.zaltatro.framework.valrenix.VipJumpUtils;
import com.zaltatro.framework.valrenix.entity.KuBiBuyInfo;
import com.zaltatro.framework.valrenix.oblevel.rewardad.RewardAdObleVelRecordManager;
import com.zaltatro.framework.valrenix.BelriVikUtils;
import com.zaltatro.framework.valrenix.VipWebStatisticUtils;
import com.zaltatro.framework.valrenix.vip.VipPageCloseEvent;
import com.zaltatro.framework.share.common.ShareUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;

import app.belrivik.BelriVikHelper;

import app.singer2.VipPayHelper;

import org.json.JSONException;
import org.json.JSONObject;
import rx.Subscription;

import app.h5.loading.H5LoadingState;
import app.dialogs2.ConfirmDialogs;
import app.download.event.WebEventAdapter;
import app.download4.DebugLogger;
import ixvezo.Logger2;
import app.user.CommonEnvManager;
import app.peldalor.PlaybackPaymentState;
import app.musicalnote.MusicalNoteConfig;
import app.context2.AppState;
import audiobook.playback.RefreshLBookAudioStatusMgr;

/**
 * Abstract base for VIP web pages. initFromIntent reads the jump entity from the start intent,
 * picks a load mode and a start url by open type, and appends the query parameters the page
 * expects.
 */
@PageInfoAnnotation(id = 215428744)
public abstract class VipFelxoWebFragment extends KGFelxoWebFragment implements VipUrlConst, VipMsgTypeConst, TitleDelegate.OnBackClickCallback, IIgnoreCloseEvent, IVipPayListener {

    private String openSourcePath;
    protected AbsBaseActivity activity;
    protected String baseUrl;
    public int sourceType;
    private int statusCode;
    private String extContent;
    private String currentUrl2;
    private int retryTimes;
    private String cachedUrl;
    protected int loadMode2 = 0;
    private int loadCount = 1;
    private String lastVisitedUrl;
    private String interceptDialogText;
    protected String pageTitle = "";
    private boolean autoRefresh = true;
    private boolean isTitleVisible = true;
    private boolean isFeeChecked = false;
    private int loginState = 0;
    private String customField;
    private String bizTag;
    private String lastPayUrl;
    private boolean isPaying;
    private int errorRetryCount;
    private float coinPrice;
    private int loadMode = 1;
    private int pageIndex;
    private String channelId;
    public VipJumpUtils.VipJumpEntity jumpEntity;
    private String dialogTitle;
    private boolean isShowBack = true;
    private String hash;
    private boolean evbeVik = false;
    private String closeJs = "";
    private IKGFlexoWebEvent flexoWebEvent;
    private IKGFlexoWebScreenShotEvent screenShotEvent;
    private boolean hasBuyButton;
    private ParamKeyValue[] extraParams;
    private boolean hasError = false;
    private VipPageCloseEvent lastCloseEvent;
    private int channelId2;
    private int retryCount;
    private PayResultHandler uiHandler;
    private int errorCount;
    private int buyType;
    private ArrayList<Subscription> subscriptions;
    private VipWebViewUpdater userInfoHelper;
    private int isNewSong = 0;
    private KuBiBuyInfo buyInfo;
    private int dialogStyle = 0;
    private VipWebviewDialogDelegate webviewDialogDelegate;

    /** Sets the page index. */
    public void setPageIndex(int index) {
        // When the switch table is set and the proxy reports the call as supported, the proxy
        // handles it and the body below is skipped. Every method here begins with this guard.
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(Integer.valueOf(index), this, 108306190381072L).isSupported) {
            return;
        }
        this.pageIndex = index;
    }

    /** Checks if the WebView is ready. */
    public boolean isWebViewReady() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 109083579472917L);
            if (result.isSupported) {
                // The proxy's result replaces the local check entirely.
                return ((Boolean) result.result).booleanValue();
            }
        }
        // The page must pass the state check and the web view must be visible.
        return checkPageState(true) && PlayerUtils.isViewVisible(this.mWebView);
    }

    /** Sets the open mode. */
    public void setOpenMode(int mode) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(Integer.valueOf(mode), this, 108314780315666L).isSupported) {
            return;
        }
        // The open mode is stored in buyType.
        this.buyType = mode;
    }

    /** Sets the payment type. */
    public void setPayType(int type) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(Integer.valueOf(type), this, 108301895413271L).isSupported) {
            return;
        }
        // The pay type is stored in errorCount.
        this.errorCount = type;
    }

    /** Returns if the cached page for the given url carries the meta tag that hides the loading screen. */
    public boolean hasHideLoadingMeta(String metadata) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(metadata, this, 109066399603729L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        boolean hasMeta = false;
        if (!TextUtils.isEmpty(metadata)) {
            // Despite its name, this local holds cached HTML, not a url, and it shadows the field
            // of the same name.
            String cachedUrl = H5LoadingState.getCachedHtml(metadata);
            // Both the quoted and the unquoted attribute form are matched, because the page may
            // write either.
            if (cachedUrl != null
                && (cachedUrl.contains("<meta name=\"h5Use1203HideLoading")
                    || cachedUrl.contains("<meta name=h5Use1203HideLoading"))) {
                hasMeta = true;
            }
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair("VipFelxoWebFragmentLog", "use1203HideLoading check:" + metadata + "; result:" + hasMeta);
        }
        return hasMeta;
    }

    /** Sets the dialog title. */
    public void setDialogTitle(String title) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(title, this, 108413564565009L).isSupported) {
            return;
        }
        this.dialogTitle = title;
    }

    /** Sets ignore close flag. */
    @Override
    public void setIgnoreClose(boolean ignore) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(Boolean.valueOf(ignore), this, 108735687116820L).isSupported) {
            return;
        }
        // The ignore-close flag is stored in isFeeChecked.
        this.isFeeChecked = ignore;
    }

    /** Handles payment result dialog. */
    @Override
    public void onPayResult(String result) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(result, this, 108855946203152L).isSupported) {
            return;
        }
        // An empty or null result falls back to the generic pay-failure text.
        ConfirmDialogs.show(this.activity, 
                          getString(com.zaltatro.common.R.string.dialog_save_title),
                          TextUtils.isEmpty(result) ? getString(com.zaltatro.common.R.string.pay_fail) : result);
    }

    /** Shares content. */
    public void shareWeb(String content) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(content, this, 108954730451991L).isSupported) {
            return;
        }
        // Both listeners are created lazily on first share and reused by later shares.
        if (this.flexoWebEvent == null) {
            this.flexoWebEvent = new WebEventAdapter(this.activity);
        }
        if (this.screenShotEvent == null) {
            this.screenShotEvent = new IKGFlexoWebScreenShotEvent() {
                @Override
                public void onScreenShotResult(boolean success) {
                    if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(Boolean.valueOf(success), this, 108267535674391L).isSupported) {
                        return;
                    }
                    JSONObject json = new JSONObject();
                    try {
                        // The status is sent as the string "1" or "0". If the put fails, it is
                        // only reported, and the page then receives an empty object.
                        json.put("status", success ? "1" : "0");
                    } catch (JSONException e) {
                        DebugLog.reportException(e);
                    }
                    // The screenshot outcome is pushed back to the page by running script in the
                    // web view.
                    VipFelxoWebFragment.this.loadUrl("javascript:KgWebMobileCall.shareScreenshot(" + json.toString() + ")");
                }
            };
        }
        Initiator initiator = Initiator.fromEvent(getPageKey());
        ShareUtils.shareFromWeb(getActivity(), this, this.activity, initiator, content, 
                              getTitleDelegate().getTitleText(), this.flexoWebEvent, 
                              this.activity.findViewById(com.zaltatro.android.R.id.play_page_id), 
                              this.screenShotEvent);
    }

    /** Initializes from the intent. */
    public void initFromIntent() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 108611133063191L).isSupported) {
            return;
        }
        Intent intent = getStartIntent();
        // The entity may be missing from the intent. Line 241 substitutes a default so the getters
        // below never see null.
        this.jumpEntity = (VipJumpUtils.VipJumpEntity) intent.getParcelableExtra("vip_jump_entity");
        this.baseUrl = intent.getStringExtra("fee_dialog_id");
        if (!TextUtils.isEmpty(this.baseUrl) && DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("VipFelxoWebFragmentLog", "dialogId: " + this.baseUrl);
        }
        if (this.jumpEntity == null) {
            this.jumpEntity = VipJumpUtils.createEntity();
        }
        this.openSourcePath = getOpenSourcePath();
        // The intent extras are consulted only when no path was already set. If the extras bundle
        // is null, the path stays empty.
        if (TextUtils.isEmpty(this.openSourcePath)) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                this.openSourcePath = VipWebStatisticUtils.getOpenSourcePath(bundle);
            }
        }
        if (DebugLog.anyLogEnabled) {
            Logger2.logForce("VipFelxoWebFragmentLog", "onViewCreated mOpenSourcePath:" + this.openSourcePath);
        }
        this.customField = this.jumpEntity.getSongId();
        this.bizTag = this.jumpEntity.getExtendSourceId();
        this.isPaying = this.jumpEntity.hasPayPermission();
        this.coinPrice = this.jumpEntity.getCoinPrice();
        this.cachedUrl = this.jumpEntity.getSongName();
        this.lastPayUrl = this.jumpEntity.getSongHash();
        this.dialogStyle = this.jumpEntity.getPopType();
        this.channelId2 = this.jumpEntity.getFaceAuthType();
        this.errorRetryCount = this.jumpEntity.getApmenterId();
        this.loadCount = this.jumpEntity.getFromType();
        // This is a chained assignment: autoRefresh and evbeVik both take the long-audio flag.
        this.autoRefresh = this.evbeVik = this.jumpEntity.isEvbeVik();
        this.dialogTitle = this.jumpEntity.getOrderInfo();
        this.loginState = this.jumpEntity.getChargeEnterId();
        this.loadMode2 = this.jumpEntity.getAliStatus();
        this.retryCount = this.jumpEntity.getRecId();
        this.sourceType = this.jumpEntity.getFunnelSourceId();
        this.closeJs = this.jumpEntity.getSpecialId();
        this.hash = this.jumpEntity.getFunnelHash();
        this.extContent = this.jumpEntity.getFunnelExtContent();
        this.retryTimes = this.jumpEntity.getBrandType();
        this.statusCode = this.jumpEntity.getNameplateId();
        this.lastVisitedUrl = this.jumpEntity.getLastVisitedUrl();
        // The boolean is flattened to 0 or 1 because it is sent as the is_new_song query value.
        this.isNewSong = this.jumpEntity.isNewSong() ? 1 : 0;
        this.interceptDialogText = this.jumpEntity.getInterceptDialogText();
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("VipJumpIntegrationUtils", "interceptDialogText---" + this.interceptDialogText);
        }
        this.buyInfo = this.jumpEntity.getKuBiBuyInfo();
        this.channelId = this.jumpEntity.getTab();
        this.extraParams = this.jumpEntity.getParamKeyValues();
        this.hasBuyButton = this.jumpEntity.isGradePage();
        this.isTitleVisible = this.jumpEntity.isNeedRequestVipInfo();
        // VIP page mode always gives load mode 1. In the alternate entry mode, open types 1 to 3
        // give 2, types 4 and 7 give 1, and type 5 gives 3. Any other type keeps the current
        // value, which starts at 1. Every other case gives 2.
        if (isVipPageMode()) {
            this.loadMode = 1;
        } else if (isAltEntryMode()) {
            switch (this.jumpEntity.getOpenType()) {
                case 1:
                case 2:
                case 3:
                    this.loadMode = 2;
                    break;
                case 4:
                    this.loadMode = 1;
                    break;
                case 5:
                    this.loadMode = 3;
                    break;
                case 7:
                    this.loadMode = 1;
                    break;
                default:
                    break;
            }
        } else {
            this.loadMode = 2;
        }
        // pageTitle holds the start url here, not a title. Type 7 takes the url carried by the
        // entity. Unlisted types leave the field unchanged.
        switch (this.jumpEntity.getOpenType()) {
            case 0:
                this.pageTitle = VipUrlConst.URL_DEFAULT;
                break;
            case 1:
                this.pageTitle = VipUrlConst.URL_OPEN_TYPE_ONE;
                break;
            case 2:
                this.pageTitle = VipUrlConst.URL_OPEN_TYPE_TWO;
                break;
            case 3:
                this.pageTitle = VipUrlConst.URL_OPEN_TYPE_THREE;
                break;
            case 4:
                this.pageTitle = VipUrlConst.URL_OPEN_TYPE_FOUR;
                break;
            case 5:
                this.pageTitle = VipUrlConst.URL_OPEN_TYPE_FIVE;
                break;
            case 6:
                this.pageTitle = VipUrlConst.URL_OPEN_TYPE_SIX;
                break;
            case 7:
                this.pageTitle = this.jumpEntity.getJumpUrl();
                break;
            case 8:
                this.pageTitle = VipUrlConst.URL_OPEN_TYPE_EIGHT;
                break;
        }
        // This covers unlisted open types and type 7 with an empty jump url.
        if (TextUtils.isEmpty(this.pageTitle)) {
            this.pageTitle = isAltEntryMode() ? VipUrlConst.URL_OPEN_TYPE_FOUR : VipUrlConst.URL_DEFAULT;
        }
        // Line 339 has already made pageTitle non-empty. So with fee config disabled, every open
        // type except 7 is replaced by this fixed url.
        if (!BelriVikUtils.isFeeConfigEnabled() && (this.jumpEntity.getOpenType() != 7 || TextUtils.isEmpty(this.pageTitle))) {
            this.pageTitle = "http://m.musicapp.example/vip/vip.html";
        }
        // A tab of "default" is cleared so that no tab parameter is appended later. Otherwise, for
        // a VIP page url, a missing tab defaults to "music" for Unicom users without the svip
        // role.
        if ("default".equals(this.channelId)) {
            this.channelId = "";
        } else if (TextUtils.isEmpty(this.channelId) && VipPayHelper.isVipPageUrl(this.pageTitle) && CommonEnvManager.isUnicomUser() && !CommonEnvManager.isUnicomSvipRole()) {
            this.channelId = "music";
        }
        String tempTitle = this.jumpEntity.getJumpTitle();
        if (!TextUtils.isEmpty(tempTitle)) {
            this.currentUrl2 = tempTitle;
        }
        // Order matters. Parameters are appended first, h5EntryInfo parses that url, and only then
        // is it translated to the SSR form. The parsed info therefore reflects the url before
        // translation.
        String baseUrl = appendExtraParams(this.pageTitle);
        this.pageTitle = baseUrl;
        h5EntryInfo.urlInfo = WebUrlInfo.parseUrl(baseUrl);
        h5EntryInfo.isVipPage = true;
        this.lastCloseEvent = this.jumpEntity.getVipPageCloseEvent();
        this.mBackgroundColor = this.jumpEntity.getTitleBackgroundColor();
        this.isShowBack = this.jumpEntity.isShowLoading();
        this.pageTitle = VipUrlUtils.translateToSsrUrl(this.pageTitle);
        // The helper receives the final translated url.
        this.userInfoHelper = new VipWebViewUpdater(this.pageTitle, shouldShowPayDialog(), getContext() instanceof MediaActivity);
        this.userInfoHelper.attach(this);
        this.userInfoHelper.setReloadOnUpdate(this.hasBuyButton);
        this.userInfoHelper.setEnabled(this.jumpEntity.isUpdateVipInfo());
        // A fresh list is created on every call, so earlier entries are dropped.
        this.subscriptions = new ArrayList<>();
        RefreshLBookAudioStatusMgr.getInstance().enterVipPage(this.jumpEntity);
    }

    /** Handles the loading JS callback with the JSON data. */
    public String handleLoadingJs(final String json) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(json, this, 109001975093266L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLogger.log("xtc_count_time", "showLoadingAndRefresh_1");
        }
        // The work is posted to the UI handler, so this method returns the status JSON before the
        // view changes happen.
        this.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The JSON must carry integer "type" and "isShow" fields. Any parse error is
                    // swallowed, and no view change is made.
                    JSONObject statusJson = new JSONObject(json);
                    int type = statusJson.getInt("type");
                    int isShow = statusJson.getInt("isShow");
                    switch (type) {
                    case 1:
                        if (isShow == 1) {
                            VipFelxoWebFragment.this.showLoadingView();
                        } else {
                            VipFelxoWebFragment.this.setOrderChecking(true);
                            VipFelxoWebFragment.this.showWebView();
                            // The load timestamp is recorded only when the retry count equals 1.
                            // elapsedRealtime is monotonic, so wall-clock changes do not skew it.
                            if (VipFelxoWebFragment.getRetryTimes(VipFelxoWebFragment.this) == 1) {
                                VipFelxoWebFragment.setLastActionTime(VipFelxoWebFragment.this, SystemClock.elapsedRealtime());
                                if (DebugLog.anyLogEnabled) {
                                    DebugLogger.log("vz-ApmStatisticsMgr", "loadview");
                                }
                            }
                            if (VipUrlUtils.isLoadingRetryTimeout()) {
                                VipFelxoWebFragment.handlePayResult(VipFelxoWebFragment.this, true, 0);
                            }
                        }
                        break;
                    case 2:
                        // For type 2, only isShow 1 has an effect. Any other value is ignored.
                        if (isShow == 1) {
                            VipFelxoWebFragment.this.setOrderChecking(false);
                            VipFelxoWebFragment.this.showRefreshBar();
                        }
                        break;
                    default:
                        break;
                    }
                } catch (Exception e) {
                }
                if (DebugLog.anyLogEnabled) {
                    DebugLogger.logEnd("xtc_show_time", "end");
                }
            }
        });
        return VipCacheData.getStatusJson(false);
    }

    /** Appends additional parameters to the url. */
    public String appendExtraParams(String input) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(input, this, 108765751888403L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Null or empty input is returned unchanged.
        if (TextUtils.isEmpty(input)) {
            return input;
        }
        String tmp = appendHttpsFlag(input);
        if (!PlaybackPaymentState.isObleVelAllMode()) {
            tmp = MusicalNoteConfig.appendQueryParam(tmp, "free_mode_user", String.valueOf(RewardAdObleVelRecordManager.getInstance().getFreeModeUser()));
        }
        tmp = VipPayHelper.addVipQueryParams(tmp);
        // A from-type of 5 skips every parameter below and rebuilds with no extra pairs.
        if (5 == this.loadCount) {
            return VipPayHelper.rebuildMiniAppUrl(tmp, (ParamKeyValue[]) null);
        }
        try {
            Uri uri = Uri.parse(tmp);
            Uri.Builder builder = uri.buildUpon();
            String sourceId = uri.getQueryParameter("source_id");
            // source_id is added only when the url lacks it and the source type is not -1.
            if (TextUtils.isEmpty(sourceId)) {
                if (this.sourceType != -1) {
                    builder.appendQueryParameter("source_id", String.valueOf(this.sourceType));
                }
            }
            if (this.extraParams != null) {
                for (ParamKeyValue p : this.extraParams) {
                    // Entries with an empty key are skipped. appendQueryParameter appends rather
                    // than replaces, so a key already in the url ends up twice.
                    if (!TextUtils.isEmpty(p.getKey())) {
                        builder.appendQueryParameter(p.getKey(), p.getValue());
                    }
                }
            }
            // A from-type of 4 returns here, before rec, tab and the other parameters below are
            // added.
            if (4 == this.loadCount) {
                String s = builder.toString();
                return VipPayHelper.rebuildMiniAppUrl(s, this.extraParams);
            }
            if (this.retryCount != -1) {
                builder.appendQueryParameter("rec", String.valueOf(this.retryCount));
            }
            if (!TextUtils.isEmpty(this.extContent)) {
                builder.appendQueryParameter("ext_content", this.extContent);
            }
            builder.appendQueryParameter("is_new_song", String.valueOf(this.isNewSong));
            if (!TextUtils.isEmpty(this.closeJs)) {
                builder.appendQueryParameter("specialId", this.closeJs.trim());
            }
            if (!TextUtils.isEmpty(this.channelId)) {
                builder.appendQueryParameter("tab", this.channelId);
            }
            if (206902 == this.sourceType) {
                builder.appendQueryParameter("form_index", "1");
            }
            if (BelriVikHelper.isOwnBrand(this.retryTimes)) {
                builder.appendQueryParameter("zycp", String.valueOf(1));
            }
            if (this.statusCode > 0) {
                builder.appendQueryParameter("nameplate_id", String.valueOf(this.statusCode));
            }
            // These contains checks test the whole url string, not just parameter names. A key or
            // value that merely includes the text suppresses the parameter. For example, any
            // occurrence of "channel" prevents the channel parameter.
            if (!TextUtils.isEmpty(this.baseUrl) && !tmp.contains("dlg_ctrler_popup_id")) {
                builder.appendQueryParameter("dlg_ctrler_popup_id", this.baseUrl);
            }
            if (!tmp.contains("channel")) {
                builder.appendQueryParameter("channel", SystemUtils.getChannelId(AppState.getContext()));
            }
            if (!tmp.contains("native_width")) {
                builder.appendQueryParameter("native_width", "" + SystemUtils.getScreenWidth());
            }
            // The key is spelled native_heigh, and the check uses the same spelling.
            if (!tmp.contains("native_heigh")) {
                builder.appendQueryParameter("native_heigh", "" + SystemUtils.getScreenHeight());
            }
            if (!tmp.contains("native_is_pad")) {
                builder.appendQueryParameter("native_is_pad", String.valueOf(ScreenLayoutHelper.isTabletDevice() ? 1 : 0));
            }
            if (!TextUtils.isEmpty(this.customField)) {
                builder.appendQueryParameter("custom_field", this.customField);
            }
            tmp = builder.toString();
            // The hash is concatenated after the builder runs, so Uri.Builder does not encode it.
            if (!TextUtils.isEmpty(this.hash)) {
                tmp = tmp + "&hash=" + this.hash;
            }
        } catch (Exception e) {
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("VipFelxoWebFragmentLog", "appendExtras_url: " + tmp);
        }
        // The rebuild also applies when the builder step failed.
        return VipPayHelper.rebuildMiniAppUrl(tmp, this.extraParams);
    }

    /** Opens the url. */
    public void openUrl(String input) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(input, this, 108834471366163L).isSupported) {
            return;
        }
        // openUrl always opens with mode 0.
        openUrlWithMode(input, 0);
    }

    /** Adds the javascript interface. */
    @Override
    public void addJavascriptInterface() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 108684147508752L).isSupported) {
            return;
        }
        // The interface is registered only when the web view exists. Page script reaches it under
        // the name "external".
        if (this.mWebView != null) {
            this.mWebView.addJavascriptInterface(getWebExternal(), "external");
        }
    }
}
