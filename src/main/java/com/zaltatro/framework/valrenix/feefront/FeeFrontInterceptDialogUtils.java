/*
 * Routes fee-interception flows to a VIP purchase web page. It checks entrance ids, labels and
 * per-user digit rules from remote config, builds a VipJumpUtils entity and an Intent full of
 * extras, and then starts the web activity, queues it as an ActivityDialog or broadcasts it to
 * another process. goToConfigVipPage fills a dialog entity for goToVipPageWithEntity, while
 * goToVipPageByIds, goToVipPageByUrl, goToVipPageFromLocal and goToVipPageFromLocalDialog all end
 * in startVipPageFromLocal; both paths call initSsrParams, which fills static parameter lists, and
 * checkMediaActivityResumed, which reports when the media page is not resumed. The remaining
 * helpers classify URLs by host and path, swap the gateway host for configured retry hosts and
 * pick base URLs from config with built-in fallbacks. Most methods first hand their arguments to
 * SwordProxy and return its result when it reports isSupported.
 */
package com.zaltatro.framework.valrenix.feefront;

import app.stats.EasyTraceReporter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import androidx.annotation.IntRange;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.android.app.floattask.FloatTaskManager;
import com.zaltatro.android.app.floattask.TaskItemEntity;
import com.zaltatro.android.useraccount.vippage.FeeFunctionConfigUtils;
import com.zaltatro.android.useraccount.vippage.VipIdentityUtils;
import com.zaltatro.android.useraccount.vippage.CacheModeFormatter;
import com.zaltatro.android.useraccount.vippage.VipUrlUtils;
import com.zaltatro.common.R;
import com.zaltatro.common.base.AbsFrameworkActivity;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.dialog.control.ActivityDialog;
import com.zaltatro.common.valrenix.framework.IShoppingCart;
import com.zaltatro.common.valrenix.mediastore.entity.HashOffset;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.utils.UrlUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.CmtUtils;
import com.zaltatro.common.web.BaseWebLogic;
import com.zaltatro.common.youngmode.YoungModeManager;
import com.zaltatro.framework.valrenix.FeeTypeResolver;
import com.zaltatro.framework.valrenix.IVipFeeInterface;
import com.zaltatro.framework.valrenix.ParamKeyValue;
import com.zaltatro.framework.valrenix.VipJumpUtils;
import com.zaltatro.framework.valrenix.VipWebStatisticUtils;
import com.zaltatro.framework.valrenix.entity.KuBiBuyInfo;
import com.zaltatro.framework.valrenix.utils.MusicPkgFeeUtilsV3;
import com.zaltatro.framework.valrenix.utils.StrenDialogPlayAdVideoManager;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.ipc.iservice.artistmatcher.ArtistMatcherHelper;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.zaltatro.framework.unifydialog.DialogInfoBean;
import com.zaltatro.ktv.ums.util.CommonUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.intent.ForeSplashStarter;

import app.freemode.FreeModeVoiceGuideUtil;

import app.realtime.ConfigManager2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import app.belrivik.BelriVikChecker;
import app.belrivik.VipEvent;
import app.belrivik.VipReportUtils;

import ixvezo.Logger2;

import org.json.JSONObject;

import app.mediastore.FeeGoods;

import app.download4.DebugLogger;
import app.download4.TempFileCache;

import app.context2.AppState;

import kotlin.Pair;

import app.label.LabelContentManager;

import app.funnel.FunnelEntity;

import app.trace2.FunnelErrorHelper2;
import app.trace2.ControlEventType;

import app.braleren.FastClickUtils;

import app.router.CommonModuleFactory;

import app.freemode2.RewardAdObleVelConfigUtils;

import app.user.CommonEnvManager;

import carrier.proxy.ImsiInfoManager;
import carrier.proxy.SimUtils;

import app.simInfo.ImsiInfo;

import app.model12.ThirdAuthInfo;


/**
 * All members are static. idLabelMap and commonParams are filled on first use and not rebuilt, so
 * config values read into them stay until the process restarts.
 */
public class FeeFrontInterceptDialogUtils {

    /**
     * Maps an entrance id to a string of allowed user-id digits. It is parsed lazily from the
     * feeFrontInterceptUserIdV2 JSON on the first isIdConfigMatched call that reaches it, and once
     * non-null it is never rebuilt.
     */
    private static SparseArray<String> idLabelMap;
    // 公共参数只在首次使用时初始化
    private static List<ParamKeyValue> commonParams;
    /**
     * Reused across calls. initSsrParams clears and refills it for each qualifying jump before
     * passing it to VipJumpEntity.addParams, so it holds only the latest call's parameters.
     */
    private static List<ParamKeyValue> requestParams;
    /**
     * Holds the last accepted SystemClock.elapsedRealtime value per debounce key. The keys
     * gotoCustomVipPageFromNet and goToVipPageFromLocal are used, so the two flows debounce
     * independently of each other.
     */
    private static HashMap<String, Long> lastClickTimes = new HashMap<>();
    // 配置下发的预付费页面地址
    public static final String prepayBaseUrl = ConfigManager2.getInstance().getConfig(KGConfigKeys.feeFrontInterceptSsrH5);

    /**
     * SOURCE retention means the compiler discards this marker, so it is never visible at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ShowType {
    }

    /**
     * Fills a dialog entity for entrance source 72 and passes it, together with the
     * tingFreeJumpUrl config, to goToVipPageWithEntity, whose result it returns. goods must be
     * non-null and carry tip info, because its tip text is read before any check runs. wrapper may
     * be null; in that case mix info and track id stay unset.
     */
    public static boolean goToConfigVipPage(final IShoppingCart cart, final FeeGoods goods, final KGTalleRel wrapper,
                                            int audioQuality) {
        // When switches4 is set and SwordProxy reports isSupported for these arguments, its result
        // is returned instead of running the body below. The same guard opens most methods in this
        // class.
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy4ArgResult = SwordProxy.proxy4Arg(cart, goods, wrapper, audioQuality, null, 364518170202150L);
            if (proxy4ArgResult.isSupported) {
                return ((Boolean) proxy4ArgResult.result).booleanValue();
            }
        }
        // goToVipPageWithEntity tests this type with isFreeModeType. Only types 2 through 9 lead
        // to a jump; any other type ends in false.
        int interceptType = FeeTypeResolver.getInstance().resolveFeeType(goods, true);

        FeeFrontInterceptDialogEntity dialogEntity = new FeeFrontInterceptDialogEntity();
        dialogEntity.setInterceptType(interceptType);
        // Entrance source 72 sends the gate in goToVipPageWithEntity to isIdConfigMatched, which
        // checks the user-id digit against tingFreeJumpInterceptUserId. The free song count
        // becomes the funnel source id and, for types 3 and 7, the KuBiBuyInfo source id.
        dialogEntity.setFreeSongCount(206904);
        dialogEntity.setEntranceSource(72);
        // goToVipPageWithEntity replaces this with the video tip text only when this tip text is
        // empty.
        dialogEntity.setText(goods.getTipInfo().getTipText());

        boolean showPlayAd = StrenDialogPlayAdVideoManager.getInstance().isAuthValid(goods.getFeeLabel(), audioQuality);
        boolean canCancelClickOutSide = StrenDialogPlayAdVideoManager.getInstance().isAdExpired();
        dialogEntity.setCanShowPlayAdBtn(showPlayAd);
        dialogEntity.setCanCancelClickOutSide(canCancelClickOutSide);

        // The offset length in whole seconds, or 0 when the goods have no hash offset. For
        // prepay-related URLs it is sent later as preData_hashOffsetTime.
        long evlelioSecond = getHashOffsetSeconds(goods);
        dialogEntity.setHashOffsetTime(evlelioSecond);
        if (wrapper != null) {
            dialogEntity.setMixInfo(wrapper.getMixInfo());
            dialogEntity.setTrackId(wrapper.getTrackId());
        }

        String freeWebUrl = ConfigManager2.getInstance().getConfig(KGConfigKeysBase.tingFreeJumpUrl);
        ConfigKey interceptLabelKey = KGConfigKeysBase.tingFreeJumpInterceptUserId;
        if (DebugLog.isDebug) {
            Logger2.logAdaptiveWarn("FeeFrontInterceptDialogUtils", "gotoConfigVipPageFromNet, free3.0 labelKey=" + 72 + ", jumpUrl=" + freeWebUrl);
        }

        // The entity stores the URL as its name and 72 as its count. goToVipPageWithEntity reads
        // getName() as the jump URL and getCount() as the label key. The config key is read only
        // when the entrance source is 0, which is not the case on this path.
        FeeFrontTingThreeEntity threeEntity = new FeeFrontTingThreeEntity(freeWebUrl, 72, interceptLabelKey);

        return goToVipPageWithEntity(cart, goods, dialogEntity, threeEntity);
    }

    /**
     * Gates, prepares and launches the VIP web page for a resolved intercept. It returns false
     * when goods or the ting-three entity is null, the URL is empty, the id or label config does
     * not match, the debounce blocks, the type is not free mode, the media check fails or there is
     * no activity. A user who is not logged in gets the cart's message and a true result, and no
     * page opens. On success the launch task runs now or is deferred, and true is returned without
     * waiting for the activity.
     */
    public static boolean goToVipPageWithEntity(IShoppingCart cart,
                                                FeeGoods goods,
                                                FeeFrontInterceptDialogEntity entity,
                                                FeeFrontTingThreeEntity feeFrontTingThreeEntity) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy4Arg(cart, goods, entity, feeFrontTingThreeEntity, null, 364526760137248L);
            if (swordProxyResult.isSupported) {
                return ((Boolean) swordProxyResult.result);
            }
        }

        if (DebugLog.isDebug) {
            DebugLog.logPair("FeeFrontInterceptDialogUtils", "goToVipPage");
        }
        // Both nulls are rejected before any config is read, so the later dereferences of goods
        // and the ting-three entity cannot see null.
        if (goods == null || feeFrontTingThreeEntity == null) {
            if (DebugLog.isDebug) {
                DebugLog.logPair("FeeFrontInterceptDialogUtils", "goToVipPage goods is null");
            }
            return false;
        }
        int labelKey = feeFrontTingThreeEntity.getCount();
        String url = feeFrontTingThreeEntity.getName();
        if (TextUtils.isEmpty(url)) {
            if (DebugLog.isDebug) {
                DebugLog.logPair("FeeFrontInterceptDialogUtils", "goToVipPage  url is null");
            }
            return false;
        }

        // 非白名单入口需命中线上配置
        int tempEntranceSource = entity.getEntranceSource();
        // Entrance 132 skips both this id gate and the label gate below. Source 0 uses the digit
        // config key carried by the ting-three entity, and any other source is looked up by
        // isIdConfigMatched. Example: source 72 checks the user id's last digit against
        // tingFreeJumpInterceptUserId.
        if (!isVipFreeId(tempEntranceSource)) {
            if (tempEntranceSource == 0) {
                ConfigKey digitKey = feeFrontTingThreeEntity.getConfigKey();
                if (!isConfigDigitMatched(digitKey)) {
                    if (DebugLog.isDebug) {
                        DebugLog.logPair("FeeFrontInterceptDialogUtils", "goToVipPage id no match");
                    }
                    return false;
                }
            } else {
                if (!isIdConfigMatched(tempEntranceSource)) {
                    if (DebugLog.isDebug) {
                        DebugLog.logPair("FeeFrontInterceptDialogUtils", "goToVipPage id no match");
                    }
                    return false;
                }
            }
        }

        // The label check is skipped for entrance 132 as well. For any other source,
        // LabelContentManager must accept this label key against the goods' fee label.
        if (!isVipFreeId(tempEntranceSource) && !LabelContentManager.getInstance().matches(labelKey, goods.getFeeLabel())) {
            if (DebugLog.isDebug) {
                DebugLog.logPair("FeeFrontInterceptDialogUtils", "goToVipPage label no match");
            }
            return false;
        }

        // Login is checked before the debounce, so a signed-out user gets the cart message on
        // every tap and the result is true. cart is dereferenced here.
        if (!CommonEnvManager.isLoggedIn()) {
            cart.showMessage("付费");
            return true;
        }
        // A second call within 500 ms of the last accepted one returns false, and the entity is
        // left unchanged.
        if (isFastDoubleClick("gotoCustomVipPageFromNet")) {
            if (DebugLog.isDebug) {
                DebugLog.logErrorPair("FeeFrontInterceptDialogUtils", "gotoCustomVipPageFromNet isFastDoubleClick");
            }
            return false;
        }

        // Tip text is used whenever it is non-empty, whichever of the first two branches matches.
        // Video tip text is used only when tip text is empty. If both are empty, the text already
        // on the entity stays.
        if (goods.getTipInfo() != null) {
            if (!TextUtils.isEmpty(goods.getTipInfo().getTipText()) && TextUtils.isEmpty(goods.getTipInfo().getVideoTipText())) {
                entity.setText(goods.getTipInfo().getTipText());
            } else if (!TextUtils.isEmpty(goods.getTipInfo().getTipText())) {
                entity.setText(goods.getTipInfo().getTipText());
            } else if (!TextUtils.isEmpty(goods.getTipInfo().getVideoTipText())) {
                entity.setText(goods.getTipInfo().getVideoTipText());
            }
        }

        // Only types 2 through 9 reach the jump. Every other intercept type falls through to the
        // final else branch and returns false.
        if (isFreeModeType(entity.getInterceptType())) {

            entity.setHash(goods.getHash());
            entity.setAlbumId(goods.getAlbumId());
            entity.setEvleLioId(goods.getEvleLioId());
            // The result is read at index 0 for the singer and index 1 for the song, so it must
            // have at least two parts. Both parts are URL-encoded before they are stored on the
            // entity.
            String[] artistAndSong = ArtistMatcherHelper.segmentText(goods.getDisplayName());
            String singerName = UrlUtils.encodeUrl(artistAndSong[0]);
            String songName = UrlUtils.encodeUrl(artistAndSong[1]);
            entity.setSingerName(singerName);
            entity.setSongName(songName);
            KuBiBuyInfo kubiInfo = null;
            // Only intercept types 3 and 7 attach a KuBiBuyInfo. For all other types it stays null
            // in the jump entity.
            if (entity.getInterceptType() == 3 || entity.getInterceptType() == 7) {
                kubiInfo = new KuBiBuyInfo();
                kubiInfo.url = ConfigManager2.getInstance().getConfig(KGConfigKeys.buySongIndex);
                kubiInfo.id = goods.getSongId();

                kubiInfo.hash = goods.getHash();
                kubiInfo.albumId = goods.getAlbumId();
                // The division is done in float, so a goods price of 250 becomes 2.5.
                kubiInfo.price = (float) goods.getPrice() / 100; // 价格除以100
                kubiInfo.singerName = entity.getSingerName();
                kubiInfo.songName = entity.getSongName();
                kubiInfo.sourceId = entity.getFreeSongCount();
                kubiInfo.wallet = CommonSettingPrefs.getInstance().getWallet();
            }

            // The singer and song params are appended to the configured URL here. This full URL is
            // both the jump URL and the one the launch task prefix-tests against getVipPageUrl().
            final String vipPageUrlFull = CacheModeFormatter.appendSingerParams(entity, url);
            // 跳转
            String funnelHash = FunnelEntity.joinKeyValue(goods.getHash(), goods.getEvleLioId());
            // The funnel hash joins the goods hash with the mix id. newCpy is true when
            // BelriVikChecker reports that the song is not free. The intercept text chosen above
            // travels with the entity to the page.
            VipJumpUtils.VipJumpEntity vipEntity = VipJumpUtils.createEntity().setFromType(0)
                    .setFunnelHash(funnelHash).setFunnelExtContent(entity.getCoverUrl())
                    .setJumpUrl(vipPageUrlFull).setSpecialId(entity.getTrackId())
                    .setJumpSource(entity.getMixInfo())
                    .setFunnelSourceId(entity.getFreeSongCount())
                    .setNewCpy(BelriVikChecker.isNotFreeSong(goods)).setKuBiBuyInfo(kubiInfo)
                    .setInterceptDialogText(entity.getText()).setFromPage(goods.getFromPage());
            // A final reference so the anonymous Runnable can read it. initSsrParams adds its
            // request params to this same entity before the Runnable runs.
            final VipJumpUtils.VipJumpEntity finalVipEntity = vipEntity;
            initSsrParams(entity, finalVipEntity);
            boolean checkMediaActivityResumed = false;
            // The resumed-media check runs only outside the support process. Origin code 2 tags
            // this caller in the report.
            if (!AppState.isSupportProcess()) {
                checkMediaActivityResumed = checkMediaActivityResumed(vipPageUrlFull, 2, null, entity);
                if (!checkMediaActivityResumed) {
                    if (DebugLog.isDebug) {
                        DebugLog.logPair("FeeFrontInterceptDialogUtils", "goToVipPage checkMediaActivityResumed false");
                    }
                    return false;
                }
            }

            // With no cart or activity, false is returned after the SSR params have already been
            // added to the jump entity.
            if (cart != null && cart.getActivity() != null) {
                if (DebugLog.isDebug) {
                    DebugLog.logPair("FeeFrontInterceptDialogUtils", "goToVipPage jump");
                }
                if (DebugLog.isDebug) {
                    DebugLogger.log("ValbeNiaWebActivityLog", "gotoCustomVipPageFromNet start");
                }
                final AbsFrameworkActivity activity = cart.getActivity();
                final Intent intent = new Intent();
                // This class name decides, in the task below, between starting ValbeNiaWebActivity
                // here and broadcasting to a mini-app stack activity.
                final String activityClassName = getFeeWebActivityName(activity);
                // These are the extras the web activity reads: the jump entity, the dialog entity,
                // swipe disabled and the page style as price policy type. startVipPageFromLocal
                // sets the same keys.
                intent.putExtra("vip_jump_entity", vipEntity);
                intent.putExtra("fee_front_intercept_parm", entity);
                intent.putExtra("canSwipe", false);
                intent.putExtra("policy_price_type", entity.getPageStyle());
                // Wrapped in a Runnable so it can run at once or be deferred by ForeSplashStarter.
                // The intent and both entities are captured by reference, so a deferred run sees
                // any change made to them in the meantime.
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        if (activityClassName.equals("com.zaltatro.framework.valrenix.ui.valbenia.ValbeNiaWebActivity")) {
                            intent.setClassName(activity, activityClassName);
                            boolean isPreload = false;
                            // Preloading is tried only for URLs that start with the current
                            // getVipPageUrl(). When showFeeDialogForIntent returns true, no
                            // further launch happens here.
                            if (finalVipEntity.getJumpUrl().startsWith(getVipPageUrl())) {
                                isPreload = VipEvent.showFeeDialogForIntent(activity, intent, entity, vipPageUrlFull);
                                if (DebugLog.isDebug) {
                                    DebugLog.logPair("FeeFrontInterceptDialogUtils", "gotoVipPage isPreload: " + isPreload);
                                }
                            }

                            VipWebStatisticUtils.attachSourcePath(null, intent);
                            if (!isPreload) {
                                // Without a preload, queueing as an ActivityDialog requires the
                                // mid gray list. A popup id on the entity takes precedence;
                                // otherwise the VIP page URL is queued under dialog id D-1345, and
                                // every other case starts the activity directly.
                                if (isMidLastDigitAllowed() && !TextUtils.isEmpty(entity.getPopupId())) {
                                    DialogInfoBean dialogInfoBean = new DialogInfoBean(entity.getPopupId());
                                    ActivityDialog dialog = new ActivityDialog(activity, intent, dialogInfoBean);
                                    dialog.askShow();
                                } else if (isMidLastDigitAllowed() && finalVipEntity.getJumpUrl().startsWith(getVipPageUrl())) {
                                    DialogInfoBean dialogInfoBean = new DialogInfoBean("D-1345");
                                    ActivityDialog dialog = new ActivityDialog(activity, intent, dialogInfoBean);
                                    dialog.askShow();
                                } else {
                                    activity.startActivity(intent);
                                }
                            }
                        } else {
                            // For a stack activity in another process, the class name goes in the
                            // clazz extra and the intent is broadcast with the start_vip action
                            // instead of being started here.
                            intent.putExtra("clazz", activityClassName);
                            intent.setAction("com.zaltatro.android.start_vip");
                            activity.sendBroadcast(intent);
                        }
                    }
                };
                // Deferred through runOrDefer only when the overdue time equals 2097152 and the
                // disableTask186817 VIP switch is off. In every other case the task runs
                // synchronously on the calling thread.
                if (entity.getOverdueTime() == 2097152L && !FeeFunctionConfigUtils.isVipSwitchOn("disableTask186817")) {
                    ForeSplashStarter.INSTANCE.runOrDefer(task);
                } else {
                    task.run();
                }

                // Progress 6 is recorded once the task has run or been handed off, not once the
                // activity has actually started.
                TempFileCache.setProgress("ValbeNiaWebActivityReport", 6);
                if (DebugLog.isDebug) {
                    DebugLogger.log("ValbeNiaWebActivityLog", "gotoCustomVipPageFromNet end");
                    DebugLogger.log("ValbeNiaWebActivityLog_play", "local completion");
                    DebugLogger.logCost("ValbeNiaWebActivityLog_play", "play_total_time");
                }

                return true;
            } else {
                if (DebugLog.isDebug) {
                    DebugLog.logPair("FeeFrontInterceptDialogUtils", "goToVipPage getActivity is null");
                }
                return false;
            }
        } else {
            if (DebugLog.isDebug) {
                DebugLog.logPair("FeeFrontInterceptDialogUtils", "canMusicFree false");
            }
            return false;
        }
    }

    // 判断是否是白名单
    private static boolean isVipFreeId(@IntRange(from = 0) final int entranceSource) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(entranceSource, null, 364522465169447L);
            if (swordProxyResult.isSupported) {
                return ((Boolean) swordProxyResult.result).booleanValue();
            }
        }
        // Only entrance source 132 is whitelisted. goToVipPageWithEntity uses this to bypass both
        // the id check and the label check.
        return entranceSource == 132;
    }

    /**
     * Appends request parameters to the jump entity when its URL is prepay-related (it starts with
     * prepayBaseUrl or that URL's retry-host form) or contains vendor.example/vipprepay. Other
     * URLs, and a null entity, are left untouched. dialogEntity may be null; in that case the
     * entrance, text and offset parameters are left out.
     */
    public static void initSsrParams(FeeFrontInterceptDialogEntity dialogEntity, VipJumpUtils.VipJumpEntity vipEntity) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(dialogEntity,
                vipEntity, null, 364415090985510L).isSupported) {
            return;
        }
        if (vipEntity != null) {
            boolean isVipPrepayWebUrlAndroid = isVipPrepayRelatedUrl(vipEntity.getJumpUrl());
            boolean isVipPrepayUrl = vipEntity.getJumpUrl().contains("vendor.example/vipprepay");
            if (!TextUtils.isEmpty(vipEntity.getJumpUrl()) && (isVipPrepayWebUrlAndroid || isVipPrepayUrl)) {
                // The list is reused rather than replaced, so clearing it here drops the previous
                // call's entries before the new ones are added.
                if (requestParams == null) {
                    requestParams = new ArrayList<>();
                } else {
                    requestParams.clear();
                }
                // mid, dfid, phone brand and model are read once and cached. Later changes to them
                // do not reach these parameters until the process restarts.
                if (commonParams == null) {
                    commonParams = new ArrayList<>();
                    commonParams.add(new ParamKeyValue("mid", SystemUtils.getMid(AppState.getContext())));
                    commonParams.add(new ParamKeyValue("dfid", CommonSettingPrefs.getInstance().getDfid()));
                    commonParams.add(new ParamKeyValue("phonebrand", UrlUtils.encodeUrl(SystemUtils.getPhoneBrand())));
                    commonParams.add(new ParamKeyValue("sysmodel", UrlUtils.encodeUrl(SystemUtils.getSysModel())));
                }
                requestParams.addAll(commonParams);

                // Login state, VIP type and music type are read on every call, so they reflect the
                // user at the moment of the jump.
                requestParams.add(new ParamKeyValue("uuid", CommonSettingPrefs.getInstance().getUuid(90)));
                requestParams.add(
                        new ParamKeyValue("isLogin", CommonEnvManager.isLoggedIn() ? "1" : "0"));
                requestParams.add(
                        new ParamKeyValue("vip_type", String.valueOf(CommonEnvManager.getVipType())));
                requestParams.add(
                        new ParamKeyValue("m_type", String.valueOf(CommonEnvManager.getMusicType())));

                if (dialogEntity != null) {
                    requestParams.add(
                            new ParamKeyValue("preData_entrance_source",
                                    String.valueOf(dialogEntity.getEntranceSource()))
                    );
                }

                // This branch is tested before the vipprepay branch, so a URL that matches both
                // gets only these parameters and not is_young, isSupportSuperVip or channel.
                if (isVipPrepayWebUrlAndroid) {// 追加网络、token 及 SIM 信息
                    ImsiInfo imsiInfo = ImsiInfoManager.getInstance(AppState.getContext()).getImsiInfo();

                    requestParams.add(new ParamKeyValue("net", NetworkUtils.getNetworkType(AppState.getContext())));

                    ThirdAuthInfo nowInfo = CommonEnvManager.getLoginInfo();
                    // The token is built from this exact jump URL together with the login info's
                    // title.
                    requestParams.add(
                            new ParamKeyValue("token", BaseWebLogic.buildWebKey(vipEntity.getJumpUrl(), nowInfo.title)));
                    requestParams.add(
                            new ParamKeyValue("autostatus", String.valueOf(CommonEnvManager.getAutoChargeStatus())));
                    // getSimStateCode encodes the carrier as 1, 3, 2 or 0. When ImsiInfo is
                    // missing, null is passed for slot 0's data state.
                    String imsiStr = SimUtils.getActiveImsi(imsiInfo);
                    requestParams.add(new ParamKeyValue("sim_curActive", getSimStateCode(imsiStr)));
                    requestParams.add(
                            new ParamKeyValue("sim_imsi0", getSimStateCode(imsiInfo != null ? imsiInfo.getDataState0() : null)));
                    if (dialogEntity != null) {
                        requestParams.add(new ParamKeyValue("preData_text", UrlUtils.encodeUrl(dialogEntity.getText())));
                        requestParams
                                .add(new ParamKeyValue("preData_hashOffsetTime",
                                        String.valueOf(dialogEntity.getHashOffsetTime())));
                    }
                } else if (isVipPrepayUrl) {
                    requestParams.add(new ParamKeyValue("is_young",
                            YoungModeManager.isYoungModeAvailable() ? "1" : "0"));
                    requestParams.add(new ParamKeyValue("isSupportSuperVip",
                            VipIdentityUtils.isAllowSSvipConfig() ? "1" : "0"));// 超级会员开关
                    requestParams.add(new ParamKeyValue("channel", SystemUtils.getChannel(AppState.getContext())));// 渠道参数
                }

                // Reporting and addParams both happen inside the URL check, so other URLs are
                // neither reported nor given parameters.
                VipReportUtils.reportVipJumpEntity(vipEntity);
                vipEntity.addParams(requestParams);
                if (DebugLog.isLogEnabled()) {
                    DebugLog.logPair("FeeFrontInterceptDialogUtils", "initSSRParams finish");
                }
            }
        }
    }

    // 不拦截id
    public static boolean isNotRestrictedId(int entranceSource) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(entranceSource, null, 364539645039139L);
            if (proxy1Arg.isSupported) {
                return (boolean) proxy1Arg.result;
            }
        }
        // Only 452 counts as restricted; every other value returns true. goToVipPageByIds passes
        // the label key here, not its own id.
        return entranceSource != 452;
    }

    // 不拦截label
    public static boolean isNotRestrictedLabel(int labelKey) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(labelKey, null, 364543940006436L);
            if (proxy1Arg.isSupported) {
                return (boolean) proxy1Arg.result;
            }
        }
        // Label keys 452 and 194 are restricted, and they make goToVipPageByIds skip the label
        // content match. All other keys must match.
        return labelKey != 452 && labelKey != 194;
    }

    /**
     * Gray-list gate for queueing pages as an ActivityDialog. It takes the last character of the
     * device mid and returns whether the H5DialogEnqueueGraylist config string contains it.
     * Example: a mid ending in 7 with config 1,4,7 gives true, while config 2,5 gives false.
     * Because this is a substring test, separators in the config make no difference.
     */
    public static boolean isMidLastDigitAllowed() {
        boolean z = false;
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg((Object) null, 364591184647207L);
            if (swordProxyResult.isSupported) {
                return ((Boolean) swordProxyResult.result).booleanValue();
            }
        }
        String mids = ConfigManager2.getInstance().getConfig(KGConfigKeysBase.H5DialogEnqueueGraylist);
        String mid = SystemUtils.getMid(AppState.getContext());
        String lastDigit = mid.isEmpty() ? "" : mid.substring(mid.length() - 1);
        if (mids.contains(lastDigit)) {
            z = true;
        } else {
            z = false;
        }
        return z;
    }

    /**
     * 500ms 内重复调用同一方法名视为快速点击，返回 true
     */
    private static boolean isFastDoubleClick(String methodName) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(methodName, null, 364556824908327L);
            if (swordProxyResult.isSupported) {
                return ((Boolean) swordProxyResult.result).booleanValue();
            }
        }
        // Example: a first call at 1000 ms records 1000 and returns false. A call at 1300 returns
        // true and keeps 1000. A call at 1600 returns false and records 1600. Blocked calls never
        // refresh the stored time, so constant tapping still gets through every 500 ms.
        Long lastClickTime = lastClickTimes.get(methodName);
        long time = SystemClock.elapsedRealtime();
        if (lastClickTime == null) {
            lastClickTimes.put(methodName, time);
            return false;
        }
        if (Math.abs(time - lastClickTime) < 500) {
            return true;
        } else {
            lastClickTimes.put(methodName, time);
            return false;
        }
    }

    /**
     * Matches only the gatewayretry host's freemodessr path. This is narrower than
     * isFreeModeSsrUrl.
     */
    public static boolean isFreeModeSsrRetryUrl(String jumpUrl) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(jumpUrl, null, 364402206083619L);
            if (swordProxyResult.isSupported) {
                return ((Boolean) swordProxyResult.result).booleanValue();
            }
        }
        return !TextUtils.isEmpty(jumpUrl) && jumpUrl.contains("gatewayretry.vendor.example/freemodessr");
    }

    // 包含线上和retry兜底都属于freemodessr
    public static boolean isFreeModeSsrUrl(String jumpUrl) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(jumpUrl, null, 364389321181728L);
            if (swordProxyResult.isSupported) {
                return ((Boolean) swordProxyResult.result).booleanValue();
            }
        }
        // The substring carries no host prefix, which is what lets URLs on both
        // gateway.vendor.example and gatewayretry.vendor.example match. A null or empty URL gives
        // false.
        return !TextUtils.isEmpty(jumpUrl) && jumpUrl.contains("vendor.example/freemodessr");
    }

    public static boolean isFeeEnabled() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg((Object) null, 364406501050916L);
            if (swordProxyResult.isSupported) {
                return ((Boolean) swordProxyResult.result).booleanValue();
            }
        }
        // Returns FreeModeVoiceGuideUtil.canDownloadFreeModeAudio() directly, with no config check
        // of its own.
        return FreeModeVoiceGuideUtil.canDownloadFreeModeAudio();
    }

    public static boolean isFeeSwitchOn() {
        boolean z = false;
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg((Object) null, 364329191638562L);
            if (swordProxyResult.isSupported) {
                return ((Boolean) swordProxyResult.result).booleanValue();
            }
        }
        // 配置值为1时开启
        String configWeb = ConfigManager2.getInstance().getConfig(KGConfigKeys.feeFrontDowngradeM3wH5);
        // Only the exact string 1 turns the switch on. Null, empty or any other value, such as
        // true, gives false.
        if (TextUtils.equals(configWeb, "1")) {
            z = true;
        }
        return z;
    }

    public static boolean isSecondFeeSwitchOn() {
        boolean z;
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg((Object) null, 364363551377442L);
            if (swordProxyResult.isSupported) {
                return ((Boolean) swordProxyResult.result).booleanValue();
            }
        }
        // 配置值为1时开启
        String configWeb = ConfigManager2.getInstance().getConfig(KGConfigKeys.vipGuideDowngradeVooH5);
        // Same rule as isFeeSwitchOn, but read from vipGuideDowngradeVooH5, so the two switches
        // are set independently.
        if (TextUtils.equals(configWeb, "1")) {
            z = true;
        } else {
            z = false;
        }
        return z;
    }

    public static boolean isGatewayFreeModeSsrUrl(String jumpUrl) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(jumpUrl, null, 364393616149025L);
            if (swordProxyResult.isSupported) {
                return ((Boolean) swordProxyResult.result).booleanValue();
            }
        }
        // gatewayretry.vendor.example does not contain gateway.vendor.example as a substring, so
        // retry URLs return false here.
        return !TextUtils.isEmpty(jumpUrl) && jumpUrl.contains("gateway.vendor.example/freemodessr");
    }

    public static boolean isFreePrepayAndroidUrl(String url) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(url, null, 364342076540453L);
            if (swordProxyResult.isSupported) {
                return ((Boolean) swordProxyResult.result).booleanValue();
            }
        }
        // A prefix test that includes the https scheme and the gateway host, so http URLs and
        // retry-host URLs do not match.
        return !TextUtils.isEmpty(url) && url.startsWith("https://gateway.vendor.example/vipprepay/free_android");
    }

    public static boolean isVipSsrUrl(String url) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(url, null, 364346371507750L);
            if (swordProxyResult.isSupported) {
                return ((Boolean) swordProxyResult.result).booleanValue();
            }
        }
        // Accepts the vipssr path on either the gateway or the retry host, each compared as a full
        // https prefix.
        return !TextUtils.isEmpty(url)
                && (url.startsWith("https://gateway.vendor.example/vipssr") || url
                .startsWith("https://gatewayretry.vendor.example/vipssr"));
    }

    public static boolean isPrepayBaseUrl(final String url) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(url, null, 364312011768870L);
            if (proxyResult.isSupported) {
                return ((boolean) proxyResult.result);
            }
        }

        // prepayBaseUrl is read from feeFrontInterceptSsrH5 once, when the class loads, so every
        // call compares against that same value for the life of the process.
        return !TextUtils.isEmpty(url) && url.startsWith(prepayBaseUrl);
    }

    public static boolean isGatewayVipPrepayIndexUrl(String url) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(url, null, 364337781573156L);
            if (swordProxyResult.isSupported) {
                return ((Boolean) swordProxyResult.result).booleanValue();
            }
        }
        // Uses the fixed gateway host, unlike isRetryVipPrepayIndexUrl, which uses the configured
        // retry host.
        return !TextUtils.isEmpty(url) && url.contains("gateway.vendor.example/vipprepay/index");
    }

    public static boolean isRetryVipPrepayIndexUrl(String url) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(url, null, 364359256410145L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        // The host comes from the vipGuideSsrRetry config, falling back to
        // gatewayretry.vendor.example. Host plus /vipprepay/index may appear anywhere in the URL.
        return !TextUtils.isEmpty(url) && url.contains(getRetryVipHost() + "/vipprepay/index");
    }

    public static boolean isRetryBaseUrl(final String url) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(url, null, 364316306736167L);
            if (proxyResult.isSupported) {
                return ((boolean) proxyResult.result);
            }
        }

        return !TextUtils.isEmpty(url) && !TextUtils.isEmpty(prepayBaseUrl)
                && url.startsWith(prepayBaseUrl.replace("gateway.vendor.example", getRetryGatewayHost()));
    }

    public static boolean isVipPrepayUrl(String url) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(url, null, 364333486605859L);
            if (swordProxyResult.isSupported) {
                return ((Boolean) swordProxyResult.result).booleanValue();
            }
        }
        // A substring test with no host, so any vendor.example host with a vipprepay path matches.
        // initSsrParams applies the same substring inline.
        return !TextUtils.isEmpty(url) && url.contains("vendor.example/vipprepay");
    }

    public static boolean isVipPrepayRelatedUrl(String url) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(url, null, 364307716801573L);
            if (swordProxyResult.isSupported) {
                return ((Boolean) swordProxyResult.result).booleanValue();
            }
        }
        // True for URLs that start with prepayBaseUrl or its retry-host form. This is the check
        // that gives a jump the network, token and SIM parameters in initSsrParams.
        return !TextUtils.isEmpty(url) && (url.startsWith(prepayBaseUrl) || isRetryBaseUrl(url));
    }

    /**
     * Called at the end of startVipPageFromLocal, whether or not the launch threw. It flushes the
     * debug log, then calls isFeeEnabled on the IVipFeeInterface implementation only when the URL
     * equals getVipPageUrl() exactly. A URL that differs in any character, such as one with
     * appended params, skips that call.
     */
    private static void notifyVipFeeInterface(String url) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(url, null, 364578299745316L).isSupported) {
            return;
        }
        if (DebugLog.isDebug) {
            DebugLogger.flush("ValbeNiaWebActivityLog");
        }
        if (!TextUtils.equals(url, getVipPageUrl())) {
            return;
        }
        IVipFeeInterface tIBackInterface = CommonModuleFactory.getInstance().getSingleImpl(IVipFeeInterface.class);
        if (tIBackInterface != null) {
            tIBackInterface.isFeeEnabled();
        }
    }

    // 按登录用户id末位判断是否命中配置
    private static boolean isConfigDigitMatched(ConfigKey digitConfig) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(digitConfig, null, 364488105430567L);
            if (swordProxyResult.isSupported) {
                return (boolean) swordProxyResult.result;
            }
        }
        // A user who is not logged in uses digit 0. Example: user id 12345 gives 5, which matches
        // a config of 1,5,9 but not 2,4. The test is a plain contains, so any occurrence of the
        // digit character in the config counts.
        String digit = "0";
        if (CommonEnvManager.isLoggedIn()) {
            digit = String.valueOf(CommonEnvManager.getUserId() % 10);
        }
        String digitList = ConfigManager2.getInstance().getConfig(digitConfig);
        // 配置为空时不匹配
        if (!TextUtils.isEmpty(digitList)) {
            return digitList.contains(digit);
        }
        return false;
    }

    /**
     * Picks the digit rule for an entrance source. Ids 13, 12, 14, 55 and 72 each have their own
     * config key, 105 is delegated to RewardAdObleVelConfigUtils, and 194 always passes. Id 29 is
     * looked up under id 5 in the shared JSON map, and every other id under itself. A missing or
     * empty entry fails.
     */
    private static boolean isIdConfigMatched(int entranceSource) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(entranceSource, null, 364492400398368L);
            if (swordProxyResult.isSupported) {
                return (boolean) swordProxyResult.result;
            }
        }

        if (entranceSource == 13) {
            return isConfigDigitMatched(KGConfigKeys.oblevelRemainingIntercept);
        }

        if (entranceSource == 12) {
            return isConfigDigitMatched(KGConfigKeys.oblevelBarInterceptUserId);
        }

        if (entranceSource == 14) {
            return isConfigDigitMatched(KGConfigKeys.ringtoneDialogInterceptUserId);
        }

        if (entranceSource == 55) {
            return isConfigDigitMatched(KGConfigKeys.audioClimaxInterceptUserId);
        }

        if (entranceSource == 105) {
            return RewardAdObleVelConfigUtils.matchesGuideUserIdSuffix(entranceSource);
        }
        if (entranceSource == 72) {
            return isConfigDigitMatched(KGConfigKeysBase.tingFreeJumpInterceptUserId);
        }

        int checkId = entranceSource;
        String strCheckIds = null;
        if (entranceSource == 29) {
            checkId = 5;
        } else if (entranceSource == 194) {
            return true;
        }

        String digit = "0";
        if (CommonEnvManager.isLoggedIn()) {
            digit = String.valueOf(CommonEnvManager.getUserId() % 10);
        }
        // The JSON object is parsed once into idLabelMap, keyed by each key parsed as an int;
        // empty keys and empty values are skipped. A parse exception is swallowed and keeps
        // whatever entries were added before it. Example: a config mapping key 5 to 0,3 lets ids 5
        // and 29 pass for users whose id ends in 0 or 3.
        if (idLabelMap == null) {
            idLabelMap = new SparseArray<>();
            String config = ConfigManager2.getInstance().getConfig(KGConfigKeys.feeFrontInterceptUserIdV2);
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(config);
                Iterator<String> it = jsonObject.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    if (!TextUtils.isEmpty(key)) {
                        if (!TextUtils.isEmpty(jsonObject.getString(key))) {
                            idLabelMap.put(CmtUtils.parseInt(key), jsonObject.getString(key));
                        }
                    }
                }
            } catch (Exception e) {
                // ignore
            }
        }
        strCheckIds = idLabelMap.get(checkId);
        // 配置为空时不匹配
        if (!TextUtils.isEmpty(strCheckIds)) {
            return strCheckIds.contains(digit);
        }
        return false;
    }

    /**
     * Intercept types 2 through 9 inclusive count as free mode. 0, 1 and anything from 10 up do
     * not.
     */
    public static boolean isFreeModeType(int interceptType) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(interceptType, null, 364496695365665L);
            if (swordProxyResult.isSupported) {
                return ((Boolean) swordProxyResult.result).booleanValue();
            }
        }
        return interceptType == 2 || interceptType == 3 || interceptType == 4
                || interceptType == 5 || interceptType == 6 || interceptType == 7
                || interceptType == 8 || interceptType == 9;
    }

    // 媒体页未处于 resume 状态时记录并上报，结果始终为 true
    private static boolean checkMediaActivityResumed(String url, @IntRange(from = Integer.MIN_VALUE) int from,
                                                     String apm, FeeFrontInterceptDialogEntity dialogEntity) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy4Arg(url, from, apm, dialogEntity, null, 364586889679910L);
            if (swordProxyResult.isSupported) {
                return ((Boolean) swordProxyResult.result).booleanValue();
            }
        }
        // Reporting additionally requires VipEvent.isSupportBitFourSet(). The from value tags the
        // caller: 1 for openValbeNiaWeb, 2 for goToVipPageWithEntity, 3 for startVipPageFromLocal.
        // The message lists mix id, entrance and source from the entity, or the apm type when
        // there is no entity, followed by the URL.
        boolean foreground = VipEvent.checkMediaActivityResumed(true);

        if (!foreground && VipEvent.isSupportBitFourSet()) {
            try {
                StringBuilder appendMsg = new StringBuilder();
                appendMsg.append("from:");
                appendMsg.append(from);
                if (dialogEntity != null) {
                    appendMsg.append(",mixid:");
                    appendMsg.append(dialogEntity.getEvleLioId());
                    appendMsg.append(",entrance:");
                    appendMsg.append(dialogEntity.getEntranceSource());
                    appendMsg.append(",source:");
                    appendMsg.append(dialogEntity.getFreeSongCount());
                } else {
                    appendMsg.append(",apmType:");
                    appendMsg.append(apm);
                }

                appendMsg.append(",url:");
                appendMsg.append(url);
                // Created only to capture the current call stack for the log line; it is never
                // thrown.
                Throwable e = new RuntimeException();
                Logger2.logForce("FeeFrontInterceptDialogUtilsLog",
                        "checkMediaActivityResumed appendMsg:" + appendMsg + ",e:" + Log.getStackTraceString(e));
                if (dialogEntity != null) {
                    FunnelErrorHelper2.INSTANCE.sendError(dialogEntity.getInterceptHolder(),
                            ControlEventType.MEDIA_ACTIVITY_NOT_RESUMED,
                            FunnelErrorHelper2.INSTANCE.toJson(new Pair<>("builder", appendMsg.toString())));
                }
                EasyTraceReporter.reportDefault(
                        new WidgetTraceTask(EasyTraceKeys2.FEE_MEDIA_NOT_RESUMED)
                                .setFo(appendMsg.toString()));
            } catch (Exception e) {
                // Any failure while building or sending the report is logged and swallowed, so the
                // caller continues as if the report had succeeded.
                Logger2.logForce("FeeFrontInterceptDialogUtilsLog", "checkMediaActivityResumed e:" + Log.getStackTraceString(e));
            }
        }
        return true;
    }

    /**
     * Strips saved fragment state from an activity's outState so that a recreated activity does
     * not restore its old fragments. It nulls the support and framework fragment keys at the top
     * level and, when present, inside the androidx saved-state registry bundle. A null bundle is
     * ignored, and any Throwable is logged rather than rethrown.
     */
    public static void cleanSavedFragments(Bundle outState) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(outState, null, 364582594712613L).isSupported) {
            return;
        }
        if (outState == null) {
            return;
        }
        try {
            outState.putParcelable("android:support:fragments", null);
            outState.putParcelable("android:fragments", null);
            if (outState.containsKey("androidx.lifecycle.BundlableSavedStateRegistry.key")) {
                Bundle nestedOutState = outState.getBundle("androidx.lifecycle.BundlableSavedStateRegistry.key");
                if (nestedOutState != null) {
                    nestedOutState.putParcelable("android:support:fragments", null);
                    nestedOutState.putParcelable("android:fragments", null);
                }
            }
        } catch (Throwable throwable) {
            Logger2.logForce("FeeFrontInterceptDialogUtilsLog", "cleanSaveFragmentStauts e:" + Log.getStackTraceString(throwable));
        }
    }

    private static String getRetryGatewayHost() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg((Object) null, 364320601703968L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        // Falls back to gatewayretry.vendor.example when feeFrontInterceptSsrRetry is empty. Used
        // by isRetryBaseUrl and replaceGatewayWithRetryHost.
        String rHost = ConfigManager2.getInstance().getConfig(KGConfigKeys.feeFrontInterceptSsrRetry);
        if (TextUtils.isEmpty(rHost)) {
            return "gatewayretry.vendor.example";
        }
        return rHost;
    }

    private static String getRetryVipHost() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg((Object) null, 364350666475047L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        // Same fallback as getRetryGatewayHost but read from vipGuideSsrRetry, so the VIP index
        // retry host can differ from the prepay retry host.
        String rHost = ConfigManager2.getInstance().getConfig(KGConfigKeys.vipGuideSsrRetry);
        if (TextUtils.isEmpty(rHost)) {
            return "gatewayretry.vendor.example";
        }
        return rHost;
    }

    public static String replaceGatewayWithVipHost(String url) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(url, null, 364354961442848L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        if (!TextUtils.isEmpty(url)) {
            return url.replace("gateway.vendor.example", getRetryVipHost());
        }
        return url;
    }

    public static String replaceGatewayWithRetryHost(String url) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(url, null, 364324896671265L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        if (!TextUtils.isEmpty(url)) {
            // Same as replaceGatewayWithVipHost, but uses the prepay retry host from
            // feeFrontInterceptSsrRetry.
            return url.replace("gateway.vendor.example", getRetryGatewayHost());
        }
        return url;
    }

    /**
     * The goods' tag for the intercept page: its fee label. Null goods have none.
     */
    public static String getGoodsTag(FeeGoods goods) {
        return goods != null ? goods.getFeeLabel() : null;
    }

    /**
     * 获取hash内偏移时长（秒）
     */
    public static long getHashOffsetSeconds(FeeGoods hash) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(hash, null, 364500990332962L);
            if (swordProxyResult.isSupported) {
                return (long) swordProxyResult.result;
            }
        }
        long second = 0;
        if (hash != null && hash.hasHashOffset()) {
            HashOffset hashOffset = hash.getHashOffset();
            if (hashOffset != null) {
                // Integer division truncates: a start of 1000 ms and an end of 30500 ms give 29
                // seconds. Null goods, a false hasHashOffset or a null offset all leave 0.
                second = (hashOffset.getEndMs() - hashOffset.getStartMs()) / 1000;
            }
        }
        return second;
    }

    /**
     * 构建歌手 AI 参数
     *
     * @return 需要加入跳转url的参数
     */
    private static String buildSingerQuery(KGTalleRel wrapper,
                                           @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) final int from) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy2Arg(wrapper, from, null, 364483810463270L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        // from 16 adds fo=点播鉴权, and any other value adds fo=播放bar. wrapper and its music must be
        // non-null, which buildVipPrepayUrl checks before calling. The query has no leading ? or
        // &.
        if (from == 16) {
            return "singer="
                    + wrapper.getMusic().getArtistName()
                    + "&mixsongid="
                    + wrapper.getMixId()
                    + "&fo=点播鉴权"
                    + "&singerid="
                    + wrapper.getMusic().getArtistID();
        } else {
            return "singer="
                    + wrapper.getMusic().getArtistName()
                    + "&mixsongid="
                    + wrapper.getMixId()
                    + "&fo=播放bar"
                    + "&singerid="
                    + wrapper.getMusic().getArtistID();
        }
    }

    /**
     * 构建VipPrepay链接
     */
    public static String buildVipPrepayUrl(KGTalleRel wrapper,
                                           @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) final int from) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy2Arg(wrapper, from, null, 364479515495973L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        // Without a wrapper or its music, the plain VIP page URL is returned with no singer query.
        if (wrapper == null || wrapper.getMusic() == null) {
            return getVipPageUrl();
        }
        String tempUrl = ConfigManager2.getInstance().getConfig(KGConfigKeys.aisingmoduleBradaVexOpenVipUrl);
        // An empty config uses the built-in prepay page followed by ? and the query. A configured
        // URL gets the query concatenated directly, so it must already end in ? or & for the
        // result to parse.
        if (tempUrl.isEmpty()) {
            tempUrl = "https://h5.vendor.example/prepay/v-9f2bb525/index.html?" + buildSingerQuery(wrapper, from);
        } else {
            tempUrl += buildSingerQuery(wrapper, from);
        }
        return tempUrl;
    }

    /**
     * Chooses the VIP page URL in priority order. When VipUrlUtils reports SSR enabled, it returns
     * the SSR prepay URL. Otherwise, when VIP pay is enabled, it returns the offline H5 config or
     * a built-in mini-app URL. Failing both, it returns the feeFrontInterceptH5 config as is. Only
     * that last branch can return an empty or null value, which goToVipPageByIds treats as
     * failure.
     */
    public static String getVipPageUrl() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg((Object) null, 364432270855202L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        if (VipUrlUtils.Holder.vipPageSsrEnabled) {
            return getDefaultPrepayUrl();
        }

        if (VipIdentityUtils.isVipPayEnabled()) {
            String configUrl = ConfigManager2.getInstance().getConfig(KGConfigKeys.feeFrontInterceptOfflineH5);
            return TextUtils.isEmpty(configUrl) ? "https://miniapp.vendor.example/node/v3?type=1&id=128&cpre=1&path=%2Fprepay.html" : configUrl;
        } else {
            return ConfigManager2.getInstance().getConfig(KGConfigKeys.feeFrontInterceptH5);
        }
    }

    public static String getVipPageFallbackUrl() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg((Object) null, 364436565822499L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        // The same feeFrontInterceptH5 value that getVipPageUrl falls back to when neither SSR nor
        // VIP pay applies.
        return ConfigManager2.getInstance().getConfig(KGConfigKeys.feeFrontInterceptH5);
    }

    public static String getDefaultPrepayUrl() {
        String baseUrl;
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg((Object) null, 364427975887905L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        // prepayBaseUrl, or the built-in vipssr prepay page when that value was empty at class
        // load.
        baseUrl = prepayBaseUrl;
        if (TextUtils.isEmpty(baseUrl)) {
            baseUrl = "https://gateway.vendor.example/vipssr/prepay.html";
        }
        return baseUrl;
    }

    /**
     * Picks the web activity class for the current process. It starts from AppState.processName,
     * which a playing float task in state 1 with a non-empty process name overrides. The name's
     * suffix is then compared in order with five mini-app process strings, each mapping to its own
     * FeeWebStackActivity; anything else gets ValbeNiaWebActivity. goToVipPageWithEntity
     * broadcasts for the stack activities and starts ValbeNiaWebActivity directly.
     */
    public static String getFeeWebActivityName(Context context) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(context, null, 364565414843425L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        String processName = AppState.processName;
        TaskItemEntity taskInfoById = FloatTaskManager.getInstance().getPlayingTask();
        if (DebugLog.isDebug && taskInfoById != null) {
            DebugLog.logDebugPair("FeeFrontInterceptDialogUtils", "1taskInfoById: " + taskInfoById);
        }
        if (taskInfoById != null && 1 == taskInfoById.getTaskState()) {
            String currentProcessName = taskInfoById.getCurrentProcessName();
            if (!TextUtils.isEmpty(currentProcessName)) {
                if (DebugLog.isLogEnabled()) {
                    ToastUtil.showDebug("taskInfoById:" + taskInfoById.getLabel() + ",currentProcessName :" + currentProcessName);
                }
                processName = currentProcessName;
            }
        }
        if (DebugLog.isDebug && taskInfoById != null) {
            DebugLog.logDebugPair("FeeFrontInterceptDialogUtils", "taskInfoById: " + taskInfoById);
        }
        Resources ms = AppState.getContext().getResources();
        if (DebugLog.isLogEnabled()) {
            DebugLog.logReleasePair("FeeFrontInterceptDialogUtils", "getFeeWebActivityName->processName: " + processName);
        }
        if (processName.endsWith(ms.getString(R.string.miniapp_process_1))) {
            return "com.zaltatro.android.app.miniapp.main.stack.FeeWebStackActivity1";
        } else if (processName.endsWith(ms.getString(R.string.miniapp_process_2))) {
            return "com.zaltatro.android.app.miniapp.main.stack.FeeWebStackActivity2";
        } else if (processName.endsWith(ms.getString(R.string.miniapp_process_3))) {
            return "com.zaltatro.android.app.miniapp.main.stack.FeeWebStackActivity3";
        } else if (processName.endsWith(ms.getString(R.string.miniapp_process_4))) {
            return "com.zaltatro.android.app.miniapp.main.stack.FeeWebStackActivity4";
        } else if (processName.endsWith(ms.getString(R.string.miniapp_process_5))) {
            return "com.zaltatro.android.app.miniapp.main.stack.FeeWebStackActivity5";
        } else {
            return "com.zaltatro.framework.valrenix.ui.valbenia.ValbeNiaWebActivity";
        }
    }

    public static String getVipFeeValue() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg((Object) null, 364397911116322L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        // Returns the free-mode guide download URL unchanged.
        String freeModeDownUrl = FreeModeVoiceGuideUtil.getFreeModeGuideDownUrl();
        return freeModeDownUrl;
    }

    public static String getSimStateCode(String imsi) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(imsi, null, 364410796018213L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }

        // Carriers are tested in a fixed order: unicom gives 1, telecom 3, mobile 2, and 0 when
        // none matches. The first match wins.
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

    public static String getVipWebUrl() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg((Object) null, 364385026213927L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        // getVipPrepayIndexUrl returns this same value when the prepay AB test is off.
        return ConfigManager2.getInstance().getConfig(KGConfigKeysBase.vipGuideH5Page);
    }

    public static String getVipPrepayIndexUrl() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg((Object) null, 364367846344739L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        // With the AB test on, returns the vipGuideSsrH5 config or, when that is empty, the fixed
        // gateway index URL. With it off, returns vipGuideH5Page, which may be empty.
        if (VipIdentityUtils.isPrepayAbTestEnabled()) {
            String configUrl = ConfigManager2.getInstance().getConfig(KGConfigKeys.vipGuideSsrH5);
            return TextUtils.isEmpty(configUrl) ? "https://gateway.vendor.example/vipprepay/index" : configUrl;
        } else {
            return ConfigManager2.getInstance().getConfig(KGConfigKeysBase.vipGuideH5Page);
        }
    }

    /**
     * 展示拦截类弹框
     */
    public static void goToValbeNiaWeb(Context context, String jumpUrl, String apmType) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy3Arg(context, jumpUrl, apmType, null, 364505285300259L).isSupported) {
            return;
        }
        // isDialog is false, so openValbeNiaWeb always starts the activity directly on this path.
        openValbeNiaWeb(context, jumpUrl, apmType, false, null);
    }

    /**
     * Opens ValbeNiaWebActivity for a raw URL with page_type 1 and the apm type, adding no SSR
     * params. It returns silently on an empty URL or when CommonUtil reports a fast double click.
     * The page is queued as an ActivityDialog only when isDialog is set, a DialogInfoBean is given
     * and the mid gray list allows it. Otherwise it starts at once, and any launch exception is
     * only logged when DebugLog.isDebug is set.
     */
    public static void openValbeNiaWeb(Context context, String jumpUrl, String apmType, boolean isDialog,
                                           DialogInfoBean dialogInfoBean) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy5Arg(context, jumpUrl, apmType, isDialog, dialogInfoBean, null,
                364509580267556L).isSupported) {
            return;
        }
        if (DebugLog.isDebug) {
            DebugLog.logPair("FeeFrontInterceptDialogUtils", "goToValbeNiaWeb");
        }
        if (TextUtils.isEmpty(jumpUrl)) {
            if (DebugLog.isDebug) {
                DebugLog.logPair("FeeFrontInterceptDialogUtils", "goToValbeNiaWeb  url is null");
            }
            return;
        }
        if (CommonUtil.isFastDoubleClick()) {
            if (DebugLog.isDebug) {
                DebugLog.logErrorPair("FeeFrontInterceptDialogUtils", "goToValbeNiaWeb 1");
            }
            return;
        }
        // Origin code 1 tags this caller in the media report. No dialog entity is passed, so the
        // report carries the apm type instead.
        if (!checkMediaActivityResumed(jumpUrl, 1, apmType, null)) {
            return;
        }
        if (DebugLog.isDebug) {
            DebugLog.logPair("FeeFrontInterceptDialogUtils", "goToValbeNiaWeb jump");
        }
        // Only the from type and the URL are set, so no funnel fields reach the page on this path.
        VipJumpUtils.VipJumpEntity vipEntity = VipJumpUtils.createEntity().setFromType(0).setJumpUrl(jumpUrl);
        try {
            final Intent intent = new Intent();
            intent.putExtra("vip_jump_entity", vipEntity);
            intent.putExtra("page_type", 1);
            intent.putExtra("apm_type", apmType);
            intent.putExtra("canSwipe", false);
            intent.setClassName(context, "com.zaltatro.framework.valrenix.ui.valbenia.ValbeNiaWebActivity");
            VipWebStatisticUtils.attachSourcePath(null, intent);
            if (isMidLastDigitAllowed() && isDialog && dialogInfoBean != null) {
                ActivityDialog dialog = new ActivityDialog(context, intent, dialogInfoBean);
                dialog.askShow();
            } else {
                context.startActivity(intent);
            }
        } catch (Exception e) {
            if (DebugLog.isDebug) {
                DebugLog.logPair("FeeFrontInterceptDialogUtils", "goToValbeNiaWeb e:" + Log.getStackTraceString(e));
            }
        }
    }

    /**
     * 跳转积分兑换web页
     */
    public static void goToPointsExchangePage(Context context, String skuCode) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy2Arg(context,
                skuCode, null, 364574004778019L).isSupported) {
            return;
        }
        if (DebugLog.isDebug) {
            DebugLog.logPair("FeeFrontInterceptDialogUtils", "goToPointsExchangePage");
        }
        // The target URL comes only from this config. skuCode is passed as an intent extra, not as
        // part of the URL.
        String url = ConfigManager2.getInstance().getConfig(KGConfigKeys.listenPointsexchangeUrlH5DialogPage);
        if (TextUtils.isEmpty(url)) {
            if (DebugLog.isDebug) {
                DebugLog.logPair("FeeFrontInterceptDialogUtils", "goToPointsExchangePage  url is null");
            }
            return;
        }
        if (CommonUtil.isFastDoubleClick()) {
            if (DebugLog.isDebug) {
                DebugLog.logErrorPair("FeeFrontInterceptDialogUtils", "goToPointsExchangePage isFastDoubleClick ");
            }
            return;
        }
        if (DebugLog.isDebug) {
            DebugLog.logPair("FeeFrontInterceptDialogUtils", "goToPointsExchangePage jump");
        }
        VipJumpUtils.VipJumpEntity vipEntity = VipJumpUtils.createEntity().setFromType(0).setJumpUrl(url);
        try {
            Intent intent = new Intent();
            intent.setClassName(context, "com.zaltatro.framework.valrenix.ui.valbenia.ValbeNiaWebActivity");
            intent.putExtra("vip_jump_entity", vipEntity);
            intent.putExtra("skuCode", skuCode);
            intent.putExtra("canSwipe", false);
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Shared launch step for local jumps. It builds the jump URL and entity from dialogEntity,
     * adds SSR params, optionally runs the media check, then starts ValbeNiaWebActivity or queues
     * it as an ActivityDialog. dialogEntity must be non-null because it is read immediately. It
     * returns false when the media check fails or the launch throws, and true otherwise, including
     * when a dialog was only queued.
     */
    private static boolean startVipPageFromLocal(Context context, String jumpUrl, FeeFrontInterceptDialogEntity dialogEntity,
                                                 boolean isMediaActivityResumed,
                                                 boolean isDialog,
                                                 DialogInfoBean dialogInfoBean) {
        // 本地跳转 h5 的通用方法

        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy6Arg =
                    SwordProxy.proxy6Arg(context, jumpUrl, dialogEntity, isMediaActivityResumed, isDialog, dialogInfoBean,
                            null, 364569709810722L);
            if (proxy6Arg.isSupported) {
                return ((Boolean) proxy6Arg.result).booleanValue();
            }
        }

        final String vipJumpUrl = CacheModeFormatter.appendSingerParams(dialogEntity, jumpUrl);

        // newCpy is the negation of isNonZeroFee for the song type. The song id comes from the
        // entity's custom field and the tag from its song list text.
        String funnelHash = FunnelEntity.joinKeyValue(dialogEntity.getHash(), dialogEntity.getEvleLioId());
        VipJumpUtils.VipJumpEntity baseJumpEntity = VipJumpUtils.createEntity();
        boolean hasException = false;
        baseJumpEntity = baseJumpEntity.setFromType(0).setFunnelHash(funnelHash)
                .setJumpUrl(vipJumpUrl)
                .setFunnelExtContent(dialogEntity.getCoverUrl())
                .setSpecialId(dialogEntity.getTrackId()).setFunnelSourceId(dialogEntity.getFreeSongCount())
                .setJumpSource(dialogEntity.getMixInfo()).setNewCpy(!BelriVikChecker.isNonZeroFee(dialogEntity.getSongType()))
                .setFromPage(dialogEntity.getSourceType()).setSongId(dialogEntity.getCustomField())
                .setInterceptDialogText(dialogEntity.getText()).setTag(dialogEntity.getSongListText());
        // A free song count of exactly 2112 is the only case that sets open type 8.
        if (dialogEntity.getFreeSongCount() == 2112) {
            baseJumpEntity.setOpenType(8);

        }
        initSsrParams(dialogEntity, baseJumpEntity);

        // goToVipPageByUrl and goToVipPageFromLocalDialog pass true, while goToVipPageFromLocal
        // forwards its own flag. When the flag is false, the media report is skipped.
        if (isMediaActivityResumed) {
            boolean vipFeeEnabled = checkMediaActivityResumed(vipJumpUrl, 3, null, dialogEntity);
            if (!vipFeeEnabled) {
                app.logging.Logger2.info("FeeFrontInterceptDialogUtils", "checkMediaActivityResumed:false");
                return false;
            }
        }

        try {
            Intent intent = new KGIntent();
            intent.putExtra("vip_jump_entity", baseJumpEntity);
            intent.putExtra("fee_front_intercept_parm", dialogEntity);
            intent.putExtra("canSwipe", false);
            intent.putExtra("policy_price_type", dialogEntity.getPageStyle());
            intent.setClassName(context, "com.zaltatro.framework.valrenix.ui.valbenia.ValbeNiaWebActivity");
            VipWebStatisticUtils.attachSourcePath(null, intent);

            // Dialog choice, each gated by the mid gray list: the entity's popup id first, then
            // D-1346 when the URL equals getVipPrepayIndexUrl() exactly, then the caller's dialog
            // when isDialog is set. All three use the free song count as the show delay. If none
            // applies, the activity starts directly.
            if (isMidLastDigitAllowed() && !TextUtils.isEmpty(dialogEntity.getPopupId())) {
                DialogInfoBean dialogInfoBean2 = new DialogInfoBean(dialogEntity.getPopupId());
                dialogInfoBean2.setShowDelay(dialogEntity.getFreeSongCount());
                ActivityDialog dialog = new ActivityDialog(context, intent, dialogInfoBean2);
                dialog.askShow();
            } else if (isMidLastDigitAllowed() && baseJumpEntity.getJumpUrl().equals(getVipPrepayIndexUrl())) {
                DialogInfoBean dialogInfoBean2 = new DialogInfoBean("D-1346");
                dialogInfoBean2.setShowDelay(dialogEntity.getFreeSongCount());
                ActivityDialog dialog = new ActivityDialog(context, intent, dialogInfoBean2);
                dialog.askShow();
            } else if (isMidLastDigitAllowed() && isDialog && dialogInfoBean != null) {
                dialogInfoBean.setShowDelay(dialogEntity.getFreeSongCount());
                ActivityDialog dialog = new ActivityDialog(context, intent, dialogInfoBean);
                dialog.askShow();
            } else {
                context.startActivity(intent);
            }
        } catch (Exception e) {
            // 本地拦截跳转异常上报
            FunnelErrorHelper2.INSTANCE.sendError(dialogEntity.getInterceptHolder(),
                    ControlEventType.GOVIPPAGE_GENERAL_EXCEPTION,
                    FunnelErrorHelper2.INSTANCE.toJson(new Pair<>("e", Log.getStackTraceString(e))));
            // A failed launch is reported to the funnel and turns the result false, but
            // notifyVipFeeInterface below still runs.
            hasException = true;
        }

        notifyVipFeeInterface(vipJumpUrl);
        return !hasException;

    }

    /**
     * 按入口id与label校验后跳转会员页
     */
    public static boolean goToVipPageByIds(Context context, int ownId,
                                           int labelKey, FeeFrontInterceptDialogEntity entity) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy4Arg(context, ownId, labelKey, entity, null, 364535350071842L);
            if (swordProxyResult.isSupported) {
                return ((Boolean) swordProxyResult.result).booleanValue();
            }
        }
        if (DebugLog.isDebug) {
            DebugLog.logPair("FeeFrontInterceptDialogUtils", "goToVipPage");
        }
        // When the current playback wrapper is ad-free, the prepay URL built from it is used and
        // all the id and label checks below are skipped. The entrance source becomes the from
        // value, so 16 selects the on-demand fo tag.
        if (MusicPkgFeeUtilsV3.isWrapperAdFree(PlaybackServiceUtil.getCurrentWrapper())) {

            return goToVipPageByUrl(context, buildVipPrepayUrl(
                    PlaybackServiceUtil.getCurrentWrapper(), entity.getEntranceSource()), entity);
        }
        String url = getVipPageUrl();
        if (TextUtils.isEmpty(url)) {
            if (DebugLog.isDebug) {
                DebugLog.logPair("FeeFrontInterceptDialogUtils", "goToVipPage  url is null");
            }
            return false;
        }

        // 非白名单入口需命中线上配置
        if (!isIdConfigMatched(ownId) && isNotRestrictedId(labelKey)) {
            if (DebugLog.isDebug) {
                DebugLog.logPair("FeeFrontInterceptDialogUtils", "goToVipPage id no match");
            }
            return false;
        }

        // 限制非白名单label
        if (isNotRestrictedLabel(labelKey) && !LabelContentManager.getInstance().matches(labelKey, entity.getSingerName())) {
            if (DebugLog.isDebug) {
                DebugLog.logPair("FeeFrontInterceptDialogUtils", "goToVipPage label no match");
            }
            return false;
        }

        // A free song count of 206504 rewrites the entrance source to 15 just before the jump,
        // after the checks above have already used ownId.
        if (entity.getFreeSongCount() == 206504) {
            entity.setEntranceSource(15);
        }
        return goToVipPageByUrl(context, url, entity);
    }

    public static boolean goToVipPageByUrl(Context context, String jumpUrl, FeeFrontInterceptDialogEntity dialogEntity) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy3Arg(context, jumpUrl, dialogEntity, null, 364548234973733L);
            if (swordProxyResult.isSupported) {
                return ((Boolean) swordProxyResult.result).booleanValue();
            }
        }
        // The media check is always on here, and goToVipPageFromLocal adds its own 500 ms
        // debounce.
        return goToVipPageFromLocal(context, jumpUrl, dialogEntity, true);
    }

    public static boolean goToVipPageFromLocal(Context context, String jumpUrl, FeeFrontInterceptDialogEntity dialogEntity,
                                               boolean isMediaActivityResumed) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy4Arg = SwordProxy.proxy4Arg(context, jumpUrl, dialogEntity, isMediaActivityResumed, null, 364552529941030L);
            if (proxy4Arg.isSupported) {
                return ((Boolean) proxy4Arg.result).booleanValue();
            }
        }
        if (DebugLog.isDebug) {
            DebugLog.logPair("FeeFrontInterceptDialogUtils", "goToVipPageFromLocal 1");
        }
        // This debounce belongs to FastClickUtils and is separate from the lastClickTimes map that
        // goToVipPageFromLocalDialog uses.
        if (FastClickUtils.isFastDoubleClickWithDelay(500)) {// 这里保持500ms防抖时间
            if (DebugLog.isDebug) {
                DebugLog.logErrorPair("FeeFrontInterceptDialogUtils", "goToVipPageFromLocal 23 ");
            }
            return false;
        }
        // Passes isDialog false with no DialogInfoBean, so only the popup-id and prepay-index
        // dialogs can be queued from this path.
        return startVipPageFromLocal(context, jumpUrl, dialogEntity, isMediaActivityResumed, false, null);
    }

    /**
     * Dialog variant of goToVipPageFromLocal. It debounces with the goToVipPageFromLocal key in
     * lastClickTimes and reports a DEBOUNCE_FILTER funnel error when it blocks. It always runs the
     * media check and passes the caller's isDialog and DialogInfoBean through to the dialog choice
     * in startVipPageFromLocal.
     */
    public static boolean goToVipPageFromLocalDialog(Context context, String jumpUrl, FeeFrontInterceptDialogEntity dialogEntity,
                                                     boolean isDialog, DialogInfoBean dialogInfoBean) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy5Arg = SwordProxy.proxy5Arg(context, jumpUrl, dialogEntity, isDialog, dialogInfoBean, null,
                    364561119876128L);
            if (proxy5Arg.isSupported) {
                return ((Boolean) proxy5Arg.result).booleanValue();
            }
        }
        if (DebugLog.isDebug) {
            DebugLog.logPair("FeeFrontInterceptDialogUtils", "goToVipPageFromLocal - dialogFragment");
        }
        if (isFastDoubleClick("goToVipPageFromLocal")) {
            if (dialogEntity != null) {
                FunnelErrorHelper2.INSTANCE.sendError(dialogEntity.getInterceptHolder(),
                        ControlEventType.DEBOUNCE_FILTER, "");
            }
            if (DebugLog.isDebug) {
                DebugLog.logErrorPair("FeeFrontInterceptDialogUtils", "goToVipPageFromLocal isFastDoubleClick");
            }
            return false;
        }
        return startVipPageFromLocal(context, jumpUrl, dialogEntity, true, isDialog, dialogInfoBean);
    }
}
