/*
 * Runs the KTV home page's start-up work and its pop-ups. initData fires the app-init request, the
 * login-dependent refreshes and several config helpers, then marks the delegate initialized on the
 * first idle moment or after 1500 ms. A popup-ad query passes through InstructionHandler to
 * queryFloatAdInfo and then requestPopupAd once the KTV module manager is available. A successful
 * fetch blocks any later one for this delegate. A birthday dialog is re-checked on events and on
 * resume, once per user per day. canShowDialogs and isCenterMenuOpen gate both pop-ups on the host
 * fragment's state.
 */
package app.ktv.home;

import app.dynamic.event.DynamicPublishEvent;

import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zaltatro.android.app.fanxing.live.nested.IKanScrollParent;
import com.zaltatro.common.R;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.MainPageShownEvent;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.DateUtils2;
import com.zaltatro.common.worker.WorkInstruction;
import com.zaltatro.common.worker.WorkScheduler;
import com.zaltatro.dto.sing.main.AppInitResponse;
import com.zaltatro.dto.sing.main.KtvAdConfigPrefHelper;
import com.zaltatro.dto.sing.main.KtvFloatAd;
import com.zaltatro.framework.unifydialog.DialogInfoBean;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.common.dialog.IKRoomShowWebViewDelegate;
import com.zaltatro.ktv.android.common.dialog.ObleRexShowWebViewDelegateFactory;
import com.zaltatro.ktv.android.common.global.GlobalUser;
import com.zaltatro.ktv.android.common.helper.DressUpConfigHelper;
import com.zaltatro.ktv.android.common.util.ExpressionConfigCache;
import com.zaltatro.ktv.android.common.util.ImageUrlUtil;
import com.zaltatro.ktv.android.common.util.PageTimeTracker;
import com.zaltatro.ktv.android.common.util.RelationConfigCache;
import com.zaltatro.ktv.android.oblerex.activity.AbsKTVCenterFragment;
import com.zaltatro.ktv.android.oblerex.helper.ObleRexConfigHelper;
import com.zaltatro.ktv.android.main.activity.KtvXMainFragment;
import com.zaltatro.ktv.android.main.entity.KtvExpressionConfigInfo;
import com.zaltatro.ktv.android.main.help.BirthdayCardCache;
import com.zaltatro.ktv.android.main.help.GetKingsFirstHonorDelegate;
import com.zaltatro.ktv.android.main.help.HomeFunEntryConfigPreference;
import com.zaltatro.ktv.android.protocol.KtvExpressionConfigProtocol;
import com.zaltatro.ktv.android.protocol.base.AppInitProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolCallback;
import com.zaltatro.ktv.android.protocol.main.GetPopupAdvertListProtocol;
import com.zaltatro.ktv.android.transfer.TransferConfigManager;
import com.zaltatro.ktv.delegate.IKtvTargetManager;
import com.zaltatro.ktv.delegate.ObleRexUserLevelHelper;
import com.zaltatro.ktv.framework.common.utils.CollectionUtil;

import java.util.List;

import app.playback3.EmptyMarkerF;

import ktv.host.DexLoadErrorAction;
import ktv.host.KtvModule;

import app.util8.CommonPrefsUtil;

import app.filecache.CommentListError;

import app.user.model.BirthdayInfo;

import analytics.EventReporter;

import ktv.floatad.KtvFloatAdDialog;

import ktv.floatad.BirthdayDialog;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;

import rx.functions.Action1;

/**
 * Holds one sourceType for its whole lifetime. That value picks the ad source code and the ad list
 * query, and it decides whether pop-ups are allowed when no visible host page is found.
 */
public class KtvMainDelegate extends KtvBaseDelegate {

    /**
     * 初始请求方法
     */
    public final int initInstruction = 1;
    /**
     * These codes are final fields with constant initializers, so Java treats them as constant
     * variables and InstructionHandler can use them as case labels. Making any of them non-final
     * or computed would stop that switch compiling, and each value must stay distinct.
     */
    public final int userLevelInstruction = 2;
    public final int roomConfigInstruction = 3;
    public final int dressUpInstruction = 4;
    public final int transferInstruction = 5;
    /**
     * 查询广告
     */
    public final int queryAdInstruction = 295;
    public final int floatAdInstruction = 297;

    /**
     * 查询表情配置
     */
    public final int expressionInstruction = 308;

    // 广告弹窗源码标识
    private int sourceType;
    // 生日弹窗
    private BirthdayDialog birthdayDialog;
    /**
     * Found in attachView and null before that, so an app-init failure that arrives earlier shows
     * no stop-service tip.
     */
    private TextView stopServiceTipsView;
    private KtvFloatAdDialog adDialog;

    /**
     * Together these flags make requestPopupAd single-flight. adRequesting blocks overlapping
     * calls while a fetch is out, and adFetched blocks every later call once any success arrives,
     * even an empty list. A failure clears only adRequesting, so a later query may try again.
     */
    private boolean adRequesting = false;
    private boolean adFetched = false;

    public final long initialDelayMs = 2000;
    public final long retryDelayMs = 1000;

    /**
     * handleInstruction sets each flag just before its refresh starts. They are volatile so a
     * write from the scheduler's side is seen by other threads.
     */
    private volatile boolean userLevelLoaded = false;
    private volatile boolean roomConfigLoaded = false;
    private volatile boolean dressUpLoaded = false;
    private volatile boolean transferLoaded = false;

    /**
     * Queues instruction codes: scheduleFloatAdQuery posts to it and
     * InstructionHandler.handleInstruction dispatches them.
     */
    private InstructionHandler workScheduler;
    /**
     * Flipped once by markInitialized, from whichever of initData's idle callback or 1500 ms
     * fallback runs first.
     */
    private boolean initialized = false;

    public void onEventMainThread(EmptyMarkerF event) {
    }


    /**
     * Only this handler creates birthdayDialog. Until a DynamicPublishEvent arrives while dialogs
     * are allowed, showBirthdayDialog shows nothing when called from the other call sites.
     */
    public void onEventMainThread(DynamicPublishEvent event) {
        if (event != null) {
            if (isAlive && canShowDialogs()) {
                if (birthdayDialog == null) {
                    birthdayDialog = new BirthdayDialog(mActivity);
                }
                showBirthdayDialog();
            }
        }
    }

    /**
     * Re-checks the birthday card when the main page is shown; it has effect only once the dialog
     * exists.
     */
    public void onEventMainThread(MainPageShownEvent event) {
        if (event != null) {
            if (isAlive && canShowDialogs()) {
                showBirthdayDialog();
            }
        }
    }

    private GetKingsFirstHonorDelegate kingsFirstHonorDelegate;

    private KtvAdConfigPrefHelper adConfigHelper;

    /**
     * Null until the module manager emits in the constructor's subscription; requestPopupAd skips
     * the H5 view while it is null.
     */
    private IKRoomShowWebViewDelegate webViewDelegate;

    /**
     * The IntRange annotation only sets an upper bound, so negative source types are accepted and
     * fall to the default branch of getAdSourceCode.
     */
    public KtvMainDelegate(KtvBaseFragment fragment, @IntRange(to = Integer.MAX_VALUE)
    int sourceType) {
        super(fragment);
        this.sourceType = sourceType;
        this.kingsFirstHonorDelegate = new GetKingsFirstHonorDelegate(fragment);
        fragment.addDelegate(kingsFirstHonorDelegate);
        workScheduler = new InstructionHandler("ktv_work_handler");

        // The web view delegate is built when the KTV module manager becomes available, from the
        // current room game and the ad source code. A load failure goes to DexLoadErrorAction and
        // leaves webViewDelegate null.
        KtvModule.observeManagerImmediate("KtvInitConfigDelegate.initIKRoomShowWebViewDelegate")
                .subscribe(new Action1<IKtvTargetManager>() {
                    @Override
                    public void call(IKtvTargetManager ktvTargetManager) {
                        int game = ktvTargetManager.getRoomGame();
                        webViewDelegate = ObleRexShowWebViewDelegateFactory.newInstance(mActivity,
                                getAdSourceCode(), game, true, true);
                    }
                }, new DexLoadErrorAction());
    }

    /**
     * Under a parent KtvXMainFragment, only the first call gets through: it sets the parent's
     * sub-page flag, and later calls see the flag and return. Outside such a parent there is no
     * such limit.
     */
    private void scheduleFloatAdQuery() {
        Fragment fragment = getFragment();

        if (fragment != null && fragment.getParentFragment() instanceof KtvXMainFragment) {
            KtvXMainFragment f = (KtvXMainFragment) fragment.getParentFragment();
            if (f.isSubPageFlagSet()) return;
            f.markSubPageFlag();
        }

        if (workScheduler != null) {
            // Removing before sending collapses repeated calls into one queued query.
            workScheduler.removeInstructions(queryAdInstruction);
            workScheduler.sendEmptyInstruction(queryAdInstruction);
        }
    }

    /**
     * Shows the card only when the cached card's date is today and the stored timestamp is not
     * from today; a card for another date is dropped from the cache. Example: the dialog shows at
     * 09:00 and stores that time, so a resume at 18:00 the same day finds isToday true and skips.
     */
    private void showBirthdayDialog() {
        if (isCenterMenuOpen())
            return;

        // The key includes the user id, so each account has its own once-a-day limit; the default
        // 0 means never shown.
        long showTime = CommonPrefsUtil.getLong("keyMainBirthdayDialogTime" + GlobalUser.getUserId(), 0L);
        BirthdayInfo birthdayInfo = BirthdayCardCache.getCachedCard();
        if (birthdayDialog != null && birthdayInfo != null) {
            if (DateUtils2.getTodayDate().equals(birthdayInfo.date)) {
                if (!DateUtils2.isToday(showTime)) {
                    //防止重复弹窗
                    birthdayDialog.showWithInfo(birthdayInfo);
                    CommonPrefsUtil.putLong("keyMainBirthdayDialogTime" + GlobalUser.getUserId(),
                            System.currentTimeMillis());
                }
            } else {
                BirthdayCardCache.updateCachedCard(null);
            }
        }

    }

    /**
     * Maps sourceType to the code given to the web view factory and to showWebView: 2 gives 7, 1
     * gives 6, 4 gives 14, and anything else, including 0, gives 3.
     */
    private int getAdSourceCode() {
        switch (sourceType) {
            case 2:
                return 7;
            case 1:
                return 6;
            case 4:
                return 14;
            default:
                return 3;
        }
    }

    /**
     * 弹出层广告
     */
    private void requestPopupAd() {
        if (SystemUtils.getChannelChecker().isNoShowKtvMainAdsByChannel()) {
            return;
        }

        if (adFetched || adRequesting) {
            return;
        }

        // Created lazily here and in recordFloatAdShown, whichever runs first, then shared by
        // both.
        if (adConfigHelper == null) {
            adConfigHelper = new KtvAdConfigPrefHelper();
        }

        // The daily gate is checked before the request, so a capped day makes no network call and
        // sets no flag.
        if (!adConfigHelper.isCanShowAdsThisDay()) {
            return;
        }
        adRequesting = true;

        GetPopupAdvertListProtocol protocol = new GetPopupAdvertListProtocol(mActivity);
        protocol.fetchPopupAdvertList(sourceType, new ProtocolCallback<List<KtvFloatAd>>() {
            @Override
            public void onSuccess(List<KtvFloatAd> result) {
                // Marked fetched before the alive check, so even a result that arrives after the
                // page is gone blocks any later fetch by this delegate.
                adFetched = true;
                adRequesting = false;
                if (!isAlive || CollectionUtil.isEmpty(result)) {
                    return;
                }
                // Only the first ad that passes needShow is considered. The break ends the loop
                // whether or not that ad is displayed, for example when canShowDialogs is false.
                for (KtvFloatAd ad : result) {
                    if (adConfigHelper.needShow(ad)) {
                        // Popup type 1 is an H5 page; any other type is treated as an image
                        // banner.
                        if (ad.getPopupType() == 1) {
                            if (canShowDialogs() && !StringUtils2.isEmpty(ad.getH5PopupUrl())) {
                                if (webViewDelegate != null) {
                                    DialogInfoBean bean = null;
                                    // Source types 0, 1 and 4 attach the D-52 dialog info; other
                                    // types pass null.
                                    if (sourceType == 0
                                            || sourceType == 1
                                            || sourceType == 4) {
                                        bean = new DialogInfoBean("D-52");
                                    }
                                    webViewDelegate.showWebView(ad.getH5PopupUrl(), getAdSourceCode(), 1000, bean, false);
                                }
                                recordFloatAdShown(ad);
                            }
                        } else {
                            // The image dialog is built only after Glide delivers the drawable.
                            // canShowDialogs is checked again then because the page state may have
                            // changed during the load.
                            Glide.with(mActivity)
                                    .load(ImageUrlUtil.resolveUrl(ad.getImg()))
                                    .into(new SimpleTarget<GlideDrawable>() {
                                        @Override
                                        public void onResourceReady(GlideDrawable resource,
                                                                    GlideAnimation<? super GlideDrawable> glideAnimation) {

                                            if (canShowDialogs()) {
                                                adDialog = new KtvFloatAdDialog(mActivity, new DialogInfoBean("D-52"));
                                                adDialog.bindAdData(ad);
                                                adDialog.setBannerImage(resource);
                                                // The ad is recorded only if the dialog itself
                                                // agrees to show.
                                                if (adDialog.shouldShowDialog()) {
                                                    adDialog.askShow();
                                                    recordFloatAdShown(ad);
                                                }
                                            }
                                        }
                                    });
                        }
                        break;
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage, CommentListError originErrCode) {
                // Clearing only this flag lets a later queryFloatAdInfo retry.
                adRequesting = false;
            }
        });
    }

    /**
     * 查询表情配置
     */
    private void requestExpressionConfig() {
        // The result lands in the static ExpressionConfigCache.configInfo. A null result or a
        // failure leaves the previous value in place, and failures are only logged.
        KtvExpressionConfigProtocol protocol = new KtvExpressionConfigProtocol(mActivity);
        protocol.requestExpressionConfig(GlobalUser.getUserId(), new KtvExpressionConfigProtocol.Callback() {
            @Override
            public void onFailure(int errorCode, String errorMessage, CommentListError originErrCode) {
                if (DebugLog.getReportLogEnabled())
                    DebugLog.logDebugPair("KtvInitConfigDelegate", "getKtvExpressionInfo.fail");
            }

            @Override
            public void onSuccess(KtvExpressionConfigInfo ktvExpressionConfigInfo) {
                if (DebugLog.getReportLogEnabled())
                    DebugLog.logDebugPair("KtvInitConfigDelegate", "getKtvExpressionInfo.success");
                if (ktvExpressionConfigInfo != null) {
                    ExpressionConfigCache.configInfo = ktvExpressionConfigInfo;
                }
            }
        });
    }

    /**
     * Both the idle callback and the delayed fallback call this, and only the first call has
     * effect.
     */
    private void markInitialized() {
        if (initialized) return;
        initialized = true;
    }

    /**
     * Calls super first, then looks up the stop-service tip view that requestAppInit's failure
     * path writes to.
     */
    @Override
    public void attachView(View body) {
        super.attachView(body);
        findStopServiceTipsView(body);
    }

    private void findStopServiceTipsView(View body) {
        stopServiceTipsView = (TextView) body.findViewById(R.id.ktv_stop_service_tips);
    }

    @Override
    public void handlerMessageDelegate(Message msg) {

    }

    /**
     * First asks the scheduler to drop its queued instructions, then destroys the web view
     * delegate if it was ever created.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelPendingInstructions();
        if (webViewDelegate != null) {
            webViewDelegate.destroy();
        }
    }

    /**
     * True when the host is a center fragment whose fun main page is visible, or a scroll-parent
     * fragment that is not paused3; otherwise it falls back to sourceType == 2. Example: a paused
     * scroll-parent host returns false with sourceType 1 and true with sourceType 2.
     */
    private boolean canShowDialogs() {
        AbsKTVCenterFragment centerFragment = null;
        KtvBaseFragment fragment = getFragment();
        if (fragment instanceof AbsKTVCenterFragment) {
            centerFragment = (AbsKTVCenterFragment) fragment;
        }
        if (centerFragment != null && centerFragment.isFunMainVisible()) {
            return true;
        }
        if (fragment instanceof IKanScrollParent) {
            if (!fragment.paused3) {
                return true;
            }
        }
        return sourceType == 2;
    }

    /**
     * Only AbsKTVCenterFragment hosts can report an open menu; any other host counts as closed.
     */
    private boolean isCenterMenuOpen() {
        AbsFrameworkFragment centerFragment = null;
        KtvBaseFragment fragment = getFragment();
        if (fragment instanceof AbsKTVCenterFragment) {
            centerFragment = (AbsKTVCenterFragment) fragment;
        }
        return centerFragment != null && centerFragment.isMenuOpen();
    }

    /**
     * Reports the appearance with an id#title label. It then records the ad in the same pref
     * helper whose needShow and isCanShowAdsThisDay checks gate requestPopupAd.
     */
    private void recordFloatAdShown(KtvFloatAd current) {
        EventReporter.onEvent(mActivity, "ktv_ad_homepage_box_appear",
                current.getId() + "#" + current.getTitle());
        if (adConfigHelper == null) {
            adConfigHelper = new KtvAdConfigPrefHelper();
        }
        adConfigHelper.updateFloatAd(current);
    }

    private void requestAppInit() {
        AppInitProtocol protocol = new AppInitProtocol(mActivity);
        // Read before the request, so both callbacks compare against the version stored at call
        // time; this method never writes the key.
        final int pageVersion = CommonPrefsUtil.getInt("newPageInfoVersion", 0);
        protocol.fetchAppInit(new AppInitProtocol.Callback() {
            @Override
            public void onFailure(int errorCode, String errorMessage, CommentListError originErrCode) {
                if (DebugLog.anyLogEnabled) DebugLog.logErrorPair("KtvInitConfigDelegate", errorMessage);

                // On failure, page info is loaded with the stored version and false as the second
                // argument.
                PageTimeTracker.getInstance(mActivity).loadPageInfo(pageVersion, false);
                // Error 92 shows the server message in the tip view for 5000 ms. This is skipped
                // if attachView has not run.
                if (errorCode == 92 && stopServiceTipsView != null) {
                    stopServiceTipsView.setText(errorMessage);
                    stopServiceTipsView.setVisibility(View.VISIBLE);
                    stopServiceTipsView.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            stopServiceTipsView.setVisibility(View.GONE);
                        }
                    }, 5000);
                }
            }

            @Override
            public void onSuccess(AppInitResponse appInitResponse) {
                // A null response returns before loadPageInfo, so in that case page info is not
                // loaded at all, unlike on failure.
                if (appInitResponse == null) return;


                // The values are stored with the async pref setters, so this callback does not
                // wait for the writes.
                CommonPrefsUtil.putIntAsync("newCityVersion", appInitResponse.getCityVersion());

                CommonPrefsUtil.putIntAsync("keyKtvRecordSupportMVVersion", appInitResponse.getKtvJumpToCCMinVerion());

                CommonPrefsUtil.putIntAsync("keyKtvRecordSupportBluetoothVersion", appInitResponse.getKtvJumpToBluetoothMinVersion());

                CommonPrefsUtil.putIntAsync("keyktvsonghqswitch", appInitResponse.getSongHQSwitch());

                CommonPrefsUtil.putIntAsync("effectiveListenSeconds", appInitResponse.getEffectiveListenSeconds());

                CommonPrefsUtil.putIntAsync("keyShortVideoHasOnline", appInitResponse.getShortonline());

                CommonPrefsUtil.putIntAsync("keyKingBattleToKtvappSwitch", appInitResponse.getKingBattleToKtvappSwitch());

                CommonPrefsUtil.putStringAsync("songUgcUrl", appInitResponse.getSongUgcUrl());

                CommonPrefsUtil.putIntAsync("keyKtvEnterLiveRoomCreateVersion", appInitResponse.getLiveroomJumpToCCMinVerion());

                HomeFunEntryConfigPreference.obtain().setCoinConfig(appInitResponse.getCoinConfig());

                // The second argument is true when the server version is not newer than the stored
                // one. Example: stored 3 and server 3 gives true; server 4 gives false.
                PageTimeTracker.getInstance(mActivity).loadPageInfo(
                        appInitResponse.getPageKeyVersion(),
                        appInitResponse.getPageKeyVersion() <= pageVersion);
            }
        });

        // Started right after the app-init request is issued, without waiting for its callback.
        RelationConfigCache.requestRelations(mActivity);
    }

    private void cancelPendingInstructions() {
        if (workScheduler != null) workScheduler.removeCallbacksAndInstructions(null);
    }

    /**
     * Does nothing without a valid user id or before the honor delegate exists.
     */
    public void refreshKingsFirstHonor() {
        if (GlobalUser.hasValidUserId() && kingsFirstHonorDelegate != null)
            kingsFirstHonorDelegate.requestData();
    }

    /**
     * Both branches schedule the popup-ad query; only a logged-in user also refreshes the
     * first-honor data.
     */
    public void refreshAfterLogin() {
        if (GlobalUser.hasValidUserId()) {
            refreshKingsFirstHonor();
            scheduleFloatAdQuery();
        } else {
            scheduleFloatAdQuery();
        }
    }

    /**
     * Calls the four config helpers directly rather than through their instructions, so this path
     * does not set the loaded flags.
     */
    public void initData() {
        requestAppInit();
        refreshAfterLogin();
        ObleRexUserLevelHelper.getInstance().refreshAll();
        ObleRexConfigHelper.getInstance().refreshConfig();
        DressUpConfigHelper.getInstance().prefetchGiftList();
        TransferConfigManager.getInstance().refreshInBackground();
        if (DebugLog.anyLogEnabled) DebugLog.logInfo("KtvMainFragment onActivityCreated: ");
        // 主线程空闲时或延时后标记初始化完成
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                markInitialized();
                return false;
            }
        });
        // The 1500 ms post is a fallback in case the queue is not idle soon. It is skipped when
        // there is no main handler.
        if (getMainHandler() != null) {
            getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    markInitialized();
                }
            }, 1500L);
        }
    }

    /**
     * Each resume re-checks the birthday dialog; the per-user daily timestamp keeps it from
     * repeating.
     */
    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        showBirthdayDialog();
    }

    /**
     * Waits for the KTV module manager on the main thread before requesting, so requestPopupAd and
     * its dialog work run there. A module load failure goes to DexLoadErrorAction and no request
     * is made.
     */
    public void queryFloatAdInfo() {
        KtvModule.observeManagerOnMain("KtvMainFragment#queryFloadAdInfo")
                .subscribe(new Action1<IKtvTargetManager>() {
                    @Override
                    public void call(IKtvTargetManager manager) {
                        requestPopupAd();
                    }
                }, new DexLoadErrorAction());
    }

    /**
     * Dispatches the codes posted to the scheduler; any code without a case falls to default and
     * is ignored.
     */
    private class InstructionHandler extends WorkScheduler {
        public InstructionHandler(String name) {
            super(name);
        }

        @Override
        public void handleInstruction(WorkInstruction work) {
            switch (work.what) {
                // The ad query only reaches queryFloatAdInfo here, which moves the actual request
                // onto the main thread.
                case queryAdInstruction:
                    queryFloatAdInfo();
                    break;
                case initInstruction:
                    requestAppInit();
                    refreshKingsFirstHonor();
                    break;
                // Each config case sets its loaded flag before starting the refresh, so the flag
                // means the refresh was started, not that it finished.
                case userLevelInstruction:
                    userLevelLoaded = true;
                    ObleRexUserLevelHelper.getInstance().refreshAll();
                    break;
                case roomConfigInstruction:
                    roomConfigLoaded = true;
                    ObleRexConfigHelper.getInstance().refreshConfig();
                    break;
                case dressUpInstruction:
                    dressUpLoaded = true;
                    DressUpConfigHelper.getInstance().prefetchGiftList();
                    break;
                case transferInstruction:
                    transferLoaded = true;
                    TransferConfigManager.getInstance().refreshInBackground();
                    break;
                case expressionInstruction:
                    requestExpressionConfig();
                    break;
                default:
                    break;
            }
        }

    }

}
