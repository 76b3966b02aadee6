/*
 * Routes a free-mode entry click either into a reward-ad video flow or to an H5 page, and builds
 * the URLs and statistics around that choice. jump/jumpWithAdjust and holdJump2/holdJumpWithPosId
 * check ad-free status and the config, report click stats and post a FreeModeJumpEvent, then call
 * startVideoAdPageNew or buildJumpUrl plus a web opener. startVideoAdPageNew gates the attempt
 * with checkBeforePlay, fetches free-mode data through AdPreloadFunc on an Rx io thread under a
 * configured timeout, and ends on the main thread in pauseAndPrepareAdVideo. Static fields hold
 * the jump source flag, the reset time, a lazily cached switch and the latest attempt's param and
 * start times.
 */
package app.reward;

import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.IntRange;

import com.zaltatro.android.ads.feev4.FeeV2PlayVideoParam;
import com.zaltatro.android.ads.feev4.IFeeV4PlayVideoStatusCall;
import com.zaltatro.android.app.IMediaActivity;
import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.app.player.data.PlayerCachePool;
import com.zaltatro.android.app.player.utils.PlayerStatReporter;
import com.zaltatro.android.welberex.utils.WelbeRexComUtils;
import com.zaltatro.common.R;
import com.zaltatro.common.base.DialogOfflineSetting;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.exit.ActivityHolder;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.CollectionUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.crash.KGUncaughtHandler;
import com.zaltatro.framework.valrenix.VipJumpUtils;
import com.zaltatro.framework.valrenix.feefront.FeeFrontInterceptDialogUtils;
import com.zaltatro.framework.valrenix.oblevel.rewardad.IFeeV4PlayVideo;
import com.zaltatro.framework.valrenix.oblevel.rewardad.RewardAdObleVelRecordManager;
import com.zaltatro.framework.valrenix.oblevel.rewardad.entity.KugouVideoBean;
import com.zaltatro.framework.valrenix.oblevel.rewardad.entity.TaskInfo;
import com.zaltatro.framework.valrenix.freelistenall.ObleVelAllJumpUtil;
import com.zaltatro.framework.valrenix.server.FeeSupportServerUtils;
import com.zaltatro.framework.valrenix.utils.StrenDialogPlayAdVideoManager;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

import app.abtest.FreeModeAutoGetUi;
import app.alarm.store.AdConfig;
import app.sydevo.RewardAdObleVelProtocol;
import app.data.model.FreeModeJumpEvent;
import app.elder.ElderModeUtils;
import app.braleren.ClickThrottle;
import app.braleren.ObleVelAuthUtils;
import app.braleren.ObleVelUtils;
import app.freemode.CacheRewardAdUtil;
import app.freemode.FreeModeErrorCode;
import app.freemode.RewardAdObleVelUtils;
import app.freemode.RewardGradientUtil;
import app.freemode.StatisticsHelper;
import app.freemode2.RewardAdObleVelConfigUtils;
import app.freemode2.RewardAdObleVelMainConfigInfo;
import app.mv2.MvPlayerHolder;
import app.musicalnote.MusicalNoteConfig;
import app.realtime.ConfigManager2;
import app.stats.EasyTraceReporter;
import app.user.CommonEnvManager;
import ads.AdVideoInfo;
import braleren.FreeModeTextInfo;
import freemode.bi.FreeModeBiReporter;
import freemode.bi.FreeModeEventSender;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class RewardAdObleVelJumpUtils {
    /**
     * Filled by isEnabledSwitch on its first call and never cleared, so later config changes are
     * not seen for the life of the process.
     */
    private static Boolean cachedSwitch;
    /**
     * Param of the last attempt that passed checkBeforePlay in startVideoAdPageNew.
     */
    private static FeeV2PlayVideoParam pendingParam;
    /**
     * Wall-clock and elapsed-realtime stamps of that same attempt, taken together right after
     * pendingParam is stored.
     */
    private static long startTimeMillis;
    private static long startElapsedRealtime;
    /**
     * Set to 1 when startVideoAdPageNew begins, and back to 0 by resetState and openVipPage.
     */
    public static int jumpSourceFlag;
    /**
     * Only ever assigned 0 in this class, by resetState and startVideoAdPageNew.
     */
    public static long lastResetTime;

    public static void resetState() {
        // This is the guard used across this class. When SwordSwitches.switches4 is non-null and
        // SwordProxy reports the call supported, the proxy handles the call and the body below is
        // skipped, with the proxy's result returned where the method has a return value.
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(null, 381835478597670L).isSupported) {
            return;
        }
        jumpSourceFlag = 0;
        lastResetTime = 0;
    }

    /**
     * Builds a FREE_MODE_START_VIDEO trace for one attempt. absSvar6 holds the milliseconds since
     * startTime, so a request stamped 1200 ms earlier reports "1200". ivar7 comes from advancing
     * the trace helper's step for the source's task id. A click BI event with step "4" is sent
     * afterwards.
     */
    private static void reportPlayStat(FeeV2PlayVideoParam param, long startTime) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(param, startTime, null, 381848363500065L);
            if (result.isSupported) {
                return;
            }
        }
        int sourceType = param.getFreeModeSource();
        String taskId = RewardAdObleVelUtils.getFreeModeTaskId(param.getFreeModeSource());

        FunctionTraceTask task = new FunctionTraceTask(EasyTraceKeys2.FREE_MODE_START_VIDEO)
                .setSvar1(UniRewardPosIdUtils.getRewardPosId(sourceType))
                .setIvar5(sourceType + "")
                .setIvar1(FreeModeRewardUtil.getLoadCountForTask(param.getTask()) + "")
                .setIvar2(RewardGradientUtil.buildMemberShipInfo(param.task).toString())
                .setAbsSvar5(RewardAdObleVelRecordManager.getInstance().getTimeByKey(sourceType) + "")
                .setAbsSvar6((System.currentTimeMillis() - startTime) + "")
                .setIvar7(FreeModeTraceSysBiHelper.markNextStep(taskId));

        EasyTraceReporter.reportDefault(task);
        FreeModeBiReporter.sendFreeModeClick(sourceType, "4", param.getBiTrace(), "");
    }

    /**
     * Entry point for playing a reward video. It clears the reset time, sets jumpSourceFlag and
     * stops if checkBeforePlay fails. Otherwise one of three paths reaches pauseAndPrepareAdVideo:
     * no-request mode goes straight there with source 10, source 11 goes there with source 3 after
     * a session reset, and every other source first fetches free-mode data asynchronously.
     * statusCall may be null, as both jump paths pass it.
     */
    public static void startVideoAdPageNew(Context context, final FeeV2PlayVideoParam param, IFeeV4PlayVideoStatusCall statusCall) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy3Arg(context, param, statusCall, null, 381839773564967L);
            if (swordResult.isSupported) {
                return;
            }
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack("RewardAdObleVelJumpUtils", " startVideoAdPageNew: param :" + param);
        }
        lastResetTime = 0;
        jumpSourceFlag = 1;
        if (!checkBeforePlay(context, param)) {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logInfoWithStack("RewardAdObleVelJumpUtils", " startVideoAdPageNew: checkBeforeVideo failed.just return :");
            }
            return;
        }
        // Stored only after the checks pass, so a rejected click leaves the previous attempt's
        // param and timestamps in place.
        pendingParam = param;

        // Effectively-final holder that AdPreloadFunc writes on the io thread and both subscriber
        // callbacks read for their cost logs. It stays 0 until the map step runs.
        long startTime[] = new long[1];
        startTimeMillis = System.currentTimeMillis();
        startElapsedRealtime = SystemClock.elapsedRealtime();

        // No-request mode skips the free-mode protocol entirely, so no video bean is passed on.
        if (UniSecondOnTaskManager.INSTANCE.isNoRequest()) {
            RewardAdObleVelProtocol.resetSessionId();
            pauseAndPrepareAdVideo(context, param, null, statusCall, 10);
            FreeModeTraceSysBiHelper.getInstance().resetIds("startVideoAdPageNew");
            FreeModeLog.logForce("RewardAdObleVelJumpUtils", " startVideoAdPageNew: just start reward :" + param);
            return;
        }
        // Source 11 takes the else branch below and makes no network fetch.
        if (param.freeModeSource != 11) {
            FreeModeLog.logForce("RewardAdObleVelJumpUtils", " startVideoAdPageNew: startChangeThreadPreloadGdt and param :" + param);
            // Runs alongside the protocol request, not before it. It resets trace ids and stops
            // early when the source is not positive or the reward-ad cache is closed. For source
            // 40 with no extra coins yet, it calls getMusicTaskVideoAdExtraCoins.
            ThreadUtils2.runOnWorkerThread(new Runnable() {
                @Override
                public void run() {
                    FreeModeTraceSysBiHelper.getInstance().resetIds("startVideoAdPageNew");
                    if (param.getFreeModeSource() > 0) {
                        if (!CacheRewardAdUtil.isRewardAdCacheOpen()) {
                            if (DebugLog.anyLogEnabled) {
                                DebugLog.logInfoWithStack("RewardAdObleVelJumpUtils", "startChangeThreadPreloadGdt return because canUseCache false");
                            }
                            return;
                        }
                        if (param.getFreeModeSource() == 40 && param.getMusicTaskExtraCoins() <= 0) {
                            param.getMusicTaskVideoAdExtraCoins();
                        }
                    } else {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logInfoWithStack("RewardAdObleVelJumpUtils", "startChangeThreadPreloadGdt return because not fromFreeMode");
                        }
                    }

                }
            });
            // just(null) emits one item, which AdPreloadFunc maps on the io scheduler into a
            // FreeModeResult. If that takes longer than the configured protocol timeout (1000 ms
            // by default), the error callback receives a timeout instead. Both callbacks run on
            // the main thread.
            Observable.just(null).subscribeOn(Schedulers.io()).map(new AdPreloadFunc(startTime, param)).timeout(ConfigManager2.getInstance().getLong(KGConfigKeys.v2FreeModeProtocolTimeout, 1000L), TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<RewardAdObleVelProtocol.FreeModeResult>() {
                        @Override
                        public void call(RewardAdObleVelProtocol.FreeModeResult result) {
                            if (SwordSwitches.switches4 != null) {
                                SwordProxyResult swordResult = SwordProxy.proxy1Arg(result, this, 381715219511842L);
                                if (swordResult.isSupported) {
                                    return;
                                }
                            }
                            DebugLog.logDebugPair("RewardAdObleVelJumpUtils", "   call: cost time " + (System.currentTimeMillis() - startTime[0]));
                            // The last argument to startAdVideoWithBean is 1 when no video bean
                            // arrived and 2 when one did. posId stays 0 unless the bean's data
                            // lists at least one ad, in which case the first ad's id is used.
                            int source = 1;
                            int posId = 0;
                            if (result != null) {
                                if (result.videoBean != null) {
                                    FreeModeLog.logForce("RewardAdObleVelJumpUtils", " startVideoAdPageNew wraper result:" + result.videoBean);
                                    if (result.videoBean.getData() != null) {
                                        // Step reward task info is stored before the video starts;
                                        // updateStepRewardInfo ignores an empty list.
                                        updateStepRewards(param, result.videoBean.getData().getTasksInfo());
                                        if (!CollectionUtils.isEmpty(result.videoBean.getData().getAds())) {
                                            posId = result.videoBean.getData().getAds().get(0).getPosId();
                                        }
                                    }
                                    // Entrance info is saved only when the bean flags it and the
                                    // list is non-empty.
                                    if (result.videoBean.hasExtranceInfo() && result.videoBean.getData() != null) {
                                        if (!CollectionUtils.isEmpty(result.videoBean.getData().getExtranceInfo())) {
                                            RewardAdObleVelRecordManager.getInstance().updateExtranceInfoList(result.videoBean.getData().getExtranceInfo());
                                        }
                                    }
                                    source = 2;
                                }
                                startAdVideoWithBean(context, param, result.videoBean, statusCall, source);
                                // Exposure is reported only for a non-null result, carrying the
                                // first ad's position id or 0.
                                FreeModeBiReporter.sendFreeModeExposure(param.freeModeSource, "4", null, posId, param.getBiTrace(), "");

                            } else {
                                startAdVideoWithBean(context, param, null, statusCall, 1);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // Any error, including the timeout, still starts the video flow, with
                            // no bean and 2 as the last argument. It first sends an error event
                            // labelled as a time out.
                            throwable.printStackTrace();
                            if (DebugLog.getReportLogEnabled()) {
                                DebugLog.logErrorPair("RewardAdObleVelJumpUtils", "  error call: cost time " + (System.currentTimeMillis() - startTime[0]));
                                DebugLog.logInfoWithStack("RewardAdObleVelJumpUtils", " Throwable call: :" + throwable.getMessage());
                            }
                            FreeModeBiReporter.sendFreeModeEvent(param.freeModeSource, "4", "time out", "error", param.getBiTrace(), null, "");
                            startAdVideoWithBean(context, param, null, statusCall, 2);
                        }
                    });
        } else {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logInfoWithStack("RewardAdObleVelJumpUtils", " startVideoAdPageNew: FREE_MODE_GUIDE:");
            }
            // Source 11 path: a new session id, then straight to pausing with 3 as the source
            // argument.
            RewardAdObleVelProtocol.resetSessionId();
            pauseAndPrepareAdVideo(context, param, null, statusCall, 3);
            FreeModeTraceSysBiHelper.getInstance().resetIds("startVideoAdPageNew");
        }

    }

    /**
     * Forwards to StatReporter.report with no extra data. Source is annotated to the range 0..82.
     */
    public static void reportEasyTrace(EasyTraceEvent traceEvent, @IntRange(from = 0, to = 82) int source) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(traceEvent, source, null, 381723809446436L);
            if (result.isSupported) {
                return;
            }
        }
        StatReporter.report(traceEvent, source, null);
    }

    /**
     * Reports a FREE_MODE_CLICK trace and one follow-up event. Nothing is sent when the hold
     * config is missing.
     */
    public static void reportClickPolicy(@IntRange(from = 0, to = 82) int source, Map<String, String> extra) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy2Arg(source, extra, null, 381771054087207L);
            if (swordResult.isSupported) {
                return;
            }
        }
        RewardAdObleVelMainConfigInfo config = RewardAdObleVelConfigUtils.getFreeHoldConfig();
        if (config == null) {
            return;
        }
        // This is the same test the jump methods use to pick the reward video over H5: jump mode
        // not 0, source 8 or 9, or an empty jump URL. Example: jump mode 0, source 5 and a
        // non-empty URL give false, so the kw event with code "10" is sent.
        boolean effective =
                config.getJumpMode() != 0 || source == 8 || source == 9
                        || TextUtils.isEmpty(config.getJumpUrl());

        long time = ObleVelAuthUtils.getAuthorizationExpireTime(FeeSupportServerUtils.getServerInfo());
        // "1" needs both a positive authorization expiry time and reward-ad permission from the
        // record manager.
        String isInService = (time > 0) && (RewardAdObleVelRecordManager.getInstance().isAllowRewardAdObleVel()) ? "1" : "0";

        StatisticsHelper.reportTraceWithVars(EasyTraceKeys2.FREE_MODE_CLICK, source, effective?"1":"0", isInService, extra);
        if (effective) {
            FreeModeEventSender.sendSvarEvent(source, "1");
        } else {
            FreeModeEventSender.sendKwEvent(source, "3", "10", "点击策略");
        }
    }

    /**
     * Builds the extra map first, so for source 29 the player click stat fires here too. It then
     * reports the click policy and lets the dialog manager check whether a reward retry is due.
     */
    public static void showStrenDialog(Context context, @IntRange(from = 0, to = 82) int source) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(context, source, null, 381766759119910L);
            if (result.isSupported) {
                return;
            }
        }
        reportClickPolicy(source, buildParamMap(source));
        StrenDialogPlayAdVideoManager.getInstance().checkNeedRetry2getReward(context);
    }

    private static void updateStepRewardInfo(FeeV2PlayVideoParam param, List<TaskInfo> musicTaskRewardList) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy2Arg(param, musicTaskRewardList, null, 381844068532768L);
            if (swordResult.isSupported) {
                return;
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("RewardAdObleVelJumpUtils", "updateStepRewardInfo param,+" + param.task + param.freeModeSource);
        }
        // A null or empty list leaves the record manager's task info untouched.
        if (!CollectionUtils.isEmpty(musicTaskRewardList)) {
            RewardAdObleVelRecordManager.getInstance().updateTaskInfoList(musicTaskRewardList);
        }
    }

    /**
     * The package-level bridges below let AdPreloadFunc, AdPreloadRetryTask and the anonymous
     * classes here reach the private helpers. Each forwards its arguments unchanged.
     */
    static Map buildExtraParams(int source) {
        return buildParamMap(source);
    }
    static String getFreeFlag() {
        return computeFreeFlag();
    }

    static void startAdVideoWithBean(Context context, FeeV2PlayVideoParam param, KugouVideoBean kugouVideoBean, IFeeV4PlayVideoStatusCall statusCall, int source) {
        pauseAndPrepareAdVideo(context, param, kugouVideoBean, statusCall, source);
    }

    static void reportStartStat(FeeV2PlayVideoParam param, long startTimeMillis) {
        reportPlayStat(param, startTimeMillis);
    }
    static void updateStepRewards(FeeV2PlayVideoParam param, List list) {
        updateStepRewardInfo(param, list);
    }

    /**
     * Shortcut to buildJumpUrlFull with no gift-type flag and no explicit task id, so the task id
     * is derived from the source.
     */
    public static String buildJumpUrl(String jumpUrl, String posid, @IntRange(from = 0, to = 82) int source, @IntRange(from = 0, to = 1) int showH5Dialog) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy4Arg(jumpUrl, posid, source, showH5Dialog, null, 381796823891493L);
            if (swordResult.isSupported) {
                return (String) swordResult.result;
            }
        }
        return buildJumpUrlFull(jumpUrl, posid, source, showH5Dialog, false, "");
    }

    /**
     * Appends the free-mode query parameters to jumpUrl in a fixed order. For mini-app URLs with
     * the switch on, the parameters are built on a fixed base URL and then re-attached to the
     * original URL as one encoded path value.
     */
    public static String buildJumpUrlFull(String jumpUrl, String posid, int source, @IntRange(from = 0, to = 1) int showH5Dialog, boolean showGiftType, String freeModeTaskId) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy6Arg(jumpUrl, posid, source, showH5Dialog, showGiftType, freeModeTaskId, null, 381805413826087L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // isUseHome needs a non-empty URL containing the mini-app host and isEnabledSwitch
        // returning true. originalUrl keeps the untouched input for the final rebuild.
        boolean isUseHome = !TextUtils.isEmpty(jumpUrl) && jumpUrl.contains("miniapp.vendor.example") && isEnabledSwitch();
        String originalUrl = jumpUrl;

        if (isUseHome) {
            jumpUrl = "https://www.vendor.example";
        }

        // Each append returns a new string that replaces jumpUrl. The quota, record count, step
        // seconds for the source and the authorization expiry are all read at call time.
        jumpUrl = MusicalNoteConfig.appendQueryParam(jumpUrl, "f_m_total", String.valueOf(RewardAdObleVelRecordManager.getInstance().getQualificationNumber()));
        jumpUrl = MusicalNoteConfig.appendQueryParam(jumpUrl, "f_m_num", String.valueOf(RewardAdObleVelRecordManager.getInstance().getRewardRecordCount()));
        // 时长
        jumpUrl = MusicalNoteConfig.appendQueryParam(jumpUrl, "f_m_duration", String.valueOf(RewardAdObleVelRecordManager.getInstance().getStepSeconds(source)));
        // 位置
        jumpUrl = MusicalNoteConfig.appendQueryParam(jumpUrl, "f_m_posid", posid);
        jumpUrl = MusicalNoteConfig.appendQueryParam(jumpUrl, "isHideTitleBar", "1");
        jumpUrl = MusicalNoteConfig.appendQueryParam(jumpUrl, "showH5Mode", String.valueOf(showH5Dialog));
        // 增加source
        jumpUrl = MusicalNoteConfig.appendQueryParam(jumpUrl, "from_source", String.valueOf(source));
        jumpUrl = MusicalNoteConfig.appendQueryParam(jumpUrl, "expired_time", String.valueOf(ObleVelAuthUtils.getAuthorizationExpireTime(FeeSupportServerUtils.getServerInfo())));

        // An explicit task id wins; otherwise the source's id is used. The parameter is left out
        // when both are empty.
        if (TextUtils.isEmpty(freeModeTaskId)) {
            String taskId = RewardAdObleVelUtils.getFreeModeTaskId(source);
            if (!TextUtils.isEmpty(taskId)) {
                jumpUrl = MusicalNoteConfig.appendQueryParam(jumpUrl, "freemodeTaskId", taskId);
            }
        } else {
            jumpUrl = MusicalNoteConfig.appendQueryParam(jumpUrl, "freemodeTaskId", freeModeTaskId);
        }
        // is_show_gift_type is "1" only when gift type is requested and the daily-limit check
        // passes; every other case sends "0".
        if (showGiftType) {
            boolean limited = FreeModeH5Util.isUnderDailyLimit();
            jumpUrl = MusicalNoteConfig.appendQueryParam(jumpUrl, "is_show_gift_type", (limited) ? "1" : "0");
        } else {
            jumpUrl = MusicalNoteConfig.appendQueryParam(jumpUrl, "is_show_gift_type", "0");
        }

        if (isUseHome) {
            // The mini app url gets the built query as its encoded path.
            Uri uri = Uri.parse(jumpUrl);
            String query = uri.getQuery();
            // A URL without a query gives null here. Using an empty string then makes the encoded
            // path just index.html?.
            if (query == null) {
                query = "";
            }
            try {
                // The whole query is encoded as one value, so its & and = become percent escapes
                // and stay separate from the original URL's own parameters. The result is joined
                // to the original with & rather than ?.
                String encode = URLEncoder.encode("index.html?" + query, "UTF-8");
                jumpUrl = originalUrl + "&path=" + encode;
            } catch (Exception e) {
                // If encoding fails, the crash is reported and the URL built on the fixed base is
                // returned instead of the original.
                KGUncaughtHandler.sendCrashToBugTree(e);
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("log.test.h5", "jumpUrl: " + jumpUrl);
            }
        }
        return jumpUrl;
    }

    /**
     * Four gates run in order, and the first failure returns false: the device check (shows the
     * no-network toast), the network mode check (shows the default dialog), an 800 ms rapid-click
     * throttle, and elder mode (toast only). The first three report an error code only for
     * positive sources; elder mode reports nothing.
     */
    private static boolean checkBeforePlay(Context context, FeeV2PlayVideoParam param) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(context, param, null, 381826888663076L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (!SystemUtils.isLegacySpecialDevice(context)) {
            ToastUtil.show(context, context.getResources().getString(R.string.no_network));
            int source = param.freeModeSource;
            if (source > 0) {
                FreeModeErrorCode.NO_NETWORK_ERROR.reportStatus(source);
            }
            return false;
        }
        if (!CommonEnvManager.checkNetMode()) {
            SystemUtils.showDefaultDialog(context);
            int source = param.freeModeSource;
            if (source > 0) {
                FreeModeErrorCode.OFFLINE_ERROR.reportStatus(source);
            }
            return false;
        }
        if (ClickThrottle.isRapidClick(800L)) {
            DebugLog.logInfoWithStack("RewardAdObleVelJumpUtils", " startVideoAdPageNew: too fast:");
            int source = param.freeModeSource;
            if (source > 0) {
                FreeModeErrorCode.FAST_REPEAT_CLICK.reportStatus(source);
            }
            return false;
        }

        if (ElderModeUtils.isElderModeEnabled()) {
            ToastUtil.show(context, "大字模式暂不支持免费畅听，请切换模式");
            return false;
        }
        return true;
    }

    public static boolean isEnabledSwitch() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 381745284283425L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Config is read once; later calls return the cached Boolean, with true as the default
        // when the key is absent.
        if (cachedSwitch == null) {
            cachedSwitch = ConfigManager2.getInstance().getBoolean(CommonConfigKeys.realtimeMiniappUrlProtocol, true);
        }
        return cachedSwitch;
    }

    public static void restorePlayback() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(null, 381869838336550L).isSupported) {
            return;
        }
        // Feeds the current playing state into adjustPlayback with fromRestore true, which is the
        // only call to adjustPlayback in this class.
        adjustPlayback(PlaybackServiceUtil.isPlayingNow(), true);
    }

    /**
     * When WelbeRex is active, nothing happens. When playing: climax mode or a non-restore call
     * stops playback; otherwise a busy player or a current item that is an ObleVel part restarts
     * from the queue index; anything else stops. When not playing, a busy player outside climax
     * mode reopens the current queue index with both flags false.
     */
    private static void adjustPlayback(boolean playing, boolean fromRestore) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(playing, fromRestore, null, 381874133303847L);
            if (result.isSupported) {
                return;
            }
        }
        if (WelbeRexComUtils.isWelbeRexActive()) {
            return;
        }
        if (playing) {
            if (FeeSupportServerUtils.isClimaxModeActive() || !fromRestore) {
                PlaybackServiceUtil.stopPlayback4();
            } else if (PlaybackServiceUtil.isPlayerBusy() || ObleVelUtils.isObleVelPart(PlaybackServiceUtil.getCurrentWrapper())) {
                PlaybackServiceUtil.playFromPosition(PlaybackServiceUtil.getQueueIndex());
            } else {
                PlaybackServiceUtil.stopPlayback4();
            }
        } else {
            if (!FeeSupportServerUtils.isClimaxModeActive() && PlaybackServiceUtil.isPlayerBusy()) {
                PlaybackServiceUtil.openByIndex(PlaybackServiceUtil.getQueueIndex(), false, false);
            }
        }
    }

    /**
     * Returns a fresh map from an anonymous HashMap subclass filled in its initializer. Source 46
     * gets ivar7 as a cold- or hot-start label, and sources 2, 5, 26 and 29 get svar4 with the
     * avatar type name. For source 29, building the map also reports a player click stat, so every
     * call has that side effect. Other sources get an empty map.
     */
    private static Map<String, String> buildParamMap(@IntRange(to = Integer.MAX_VALUE) final int source) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy1Arg(source, null, 381762464152613L);
            if (swordResult.isSupported) {
                return (Map<String, String>) swordResult.result;
            }
        }
        return new HashMap<String, String>() {
            {
                if (source == 46) {
                    put("ivar7", RewardAdObleVelRecordManager.getInstance().isCheckEnabled() ? "冷启动" : "热启动");
                }
                if (source == 5 || source == 2 || source == 29 || source == 26) {
                    put("svar4", PlayerCachePool.getAvatarTypeName());
                    if (source == 29){
                        PlayerStatReporter.reportClick(16, 0, 1);
                    }
                }
            }
        };
    }

    /**
     * Maps 6 to 2, 1 to 1, 2 to 3 and every other source to 0.
     */
    public static int mapSourceType(int source) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(source, null, 381719514479139L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (source == 6) {
            return 2;
        }
        if (source == 1) {
            return 1;
        } else if (source == 2) {
            return 3;
        } else {
            return 0;
        }
    }

    public static String getDetailPageUrl() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 381732399381030L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // The A/B URL from settings takes priority. An empty one falls back to the
        // freeModeEntranceH5 config value, which may itself be empty.
        String abtJumpUrl = CommonSettingPrefs.getInstance().getFreeModeAbtUrl();
        FreeModeLog.logForce("RewardAdObleVelJumpUtils", "getDetailPageUrl abtUrl :" + abtJumpUrl);
        if (TextUtils.isEmpty(abtJumpUrl)) {
            abtJumpUrl = ConfigManager2.getInstance().getString(KGConfigKeys.freeModeEntranceH5);
        }
        return abtJumpUrl;
    }

    public static String getDetailPageUrlForSource(int source) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(source, null, 381736694348327L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String baseUrlRaw = getDetailPageUrl();
        // A non-empty base gets the source's reward position id and showH5Mode 0 through
        // buildJumpUrl. An empty or null base is returned as is.
        if (!TextUtils.isEmpty(baseUrlRaw)) {
            String posId = UniRewardPosIdUtils.getRewardPosId(source);
            return buildJumpUrl(baseUrlRaw, posId, source, 0);
        }
        return baseUrlRaw;
    }

    // Ad position id per free-mode source.
    public static String getPosIdForSource(@IntRange(from = 0, to = Integer.MAX_VALUE) int source) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(source, null, 381792528924196L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Sources that share a case share an id. Any source not listed, including 0, returns the
        // default id.
        switch (source) {
            case 1:
                return "2032076666025719";
            case 2:
                return "6002675696942628";
            case 7:
            case 22:
                return "4022578666714171";
            case 8:
                return "7022174714567352";
            case 9:
                return "3032371774254624";
            case 11:
            case 20:
                return "9062870607545301";
            case 13:
                return "9053617869898229";
            case 14:
                return "3093916849597547";
            case 17:
                return "6003249897625554";
            case 26:
            case 29:
                return "9003473213950982";
            case 28:
                return "4023940847726389";
            case 41:
                return "2023744837829227";
            case 46:
                return "9023551407670379";
            case 47:
            case 48:
                return "3045090384246551";
            case 49:
                return "6055797334241847";
            case 52:
                return "9085694314251380";
            case 53:
            case 54:
                return "5046662850016291";
            case 60:
                return "2029287823594675";
            case 62:
                return "2101049671456119";
            case 30:
            case 77:
            case 78:
            case 79:
            case 80:
            case 81:
            case 82:
                return "9064312510505785";
            default:
                return "7032071656293511";
        }
    }


    /**
     * Returns "1" when the authorization expiry time from the server info is positive, else "0".
     * getFreeFlag wraps it for the anonymous runnables.
     */
    static private String computeFreeFlag() {
        long time = ObleVelAuthUtils.getAuthorizationExpireTime(FeeSupportServerUtils.getServerInfo());
        return time > 0 ? "1" : "0";
    }

    /**
     * Hold-config variant of jump with no task id. The offline dialog retry in holdJumpWithPosId
     * comes back through here, so a retry loses taskIdAd.
     */
    public static void holdJump2(final Context context, final int source, final Map<String, String> params) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy3Arg(context, source, params, null, 381783938989602L);
            if (swordResult.isSupported) {
                return;
            }
        }
        holdJumpWithPosId(context, source, params, null);
    }

    /**
     * Works like jumpWithAdjust but is driven by the hold config. It takes the position id from
     * params under the key posId when present, and accepts an optional task id for the reward
     * video.
     */
    public static void holdJumpWithPosId(final Context context, final int source, final Map<String, String> params, String taskIdAd) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(context, source, params, taskIdAd, null, 381788233956899L);
            if (result.isSupported) {
                return;
            }
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack("RewardAdObleVelJumpUtils", "holdJump() called with: context = [" + context + "], source = [" + source + "]");
        }
        // Non ad-free users get an offline dialog instead. Only its option button acts,
        // re-entering through holdJump2 with the same source and params.
        if (!AdConfig.isAdFreeUser()) {
            FreeModeErrorCode.OFFLINE_ALT.reportStatus(source);
            SystemUtils.showOfflineDialog(context, new DialogOfflineSetting.ButtonClickListener() {
                @Override
                public void onOKClick() {
                    if (SwordSwitches.switches4 != null) {
                        SwordProxyResult swordResult = SwordProxy.proxy0Arg(this, 381560600686630L);
                        if (swordResult.isSupported) return;
                    }
                }

                @Override
                public void onCancelClick() {
                    if (SwordSwitches.switches4 != null) {
                        SwordProxyResult swordResult = SwordProxy.proxy0Arg(this, 381569190621728L);
                        if (swordResult.isSupported) return;
                    }
                }

                @Override
                public void onOptionClick(int index) {
                    if (SwordSwitches.switches4 != null) {
                        SwordProxyResult swordResult = SwordProxy.proxy1Arg(index, this, 381564895653927L);
                        if (swordResult.isSupported) return;
                    }
                    holdJump2(context, source, params);
                }
            }, null, new Pair<>("继续浏览", "继续浏览"), null, 3, true);
            return;
        }

        RewardAdObleVelMainConfigInfo config = RewardAdObleVelConfigUtils.getFreeHoldConfig();
        // A missing hold config stops the flow after the empty-config code is reported.
        if (config == null) {
            FreeModeErrorCode.MAIN_CONFIG_EMPTY_ALT.reportStatus(source);
            return;
        }
        boolean jumpIsReward = config.getJumpMode() == 0;
        String posId = null;
        boolean isUseReward = false;
        if (params != null && !params.isEmpty()) {

            // Scanning the keys is equivalent to reading the posId entry. An empty value falls
            // back to the source's reward position id below.
            for (String key : params.keySet()) {
                if ("posId".equals(key)) {
                    posId = params.get(key);
                }
            }
        }

        if (TextUtils.isEmpty(posId)) {
            posId = UniRewardPosIdUtils.getRewardPosId(source);
        }
        FreeModeLog.logForce("RewardAdObleVelJumpUtils", "startVideoAdPage :,source:" + source + ",posid:" + posId + ",isMediaActivity:" + (context instanceof IMediaActivity) + ",config:" + config);


        // The reward video is chosen when jump mode is not 0, for sources 8 and 9, or when there
        // is no jump URL; otherwise the H5 page opens.
        if (!jumpIsReward || source == 8 || source == 9 || TextUtils.isEmpty(config.getJumpUrl())) {
            isUseReward = true;
        }
        // Final copy so the anonymous runnable can read the choice.
        final boolean directCopy = isUseReward;
        UniSecondOnTaskManager manager = UniSecondOnTaskManager.INSTANCE;
        // With entry "2" enabled, the click trace runs on TaskExecutor and the retry check is
        // queued on the manager. Otherwise both run inline, retry check first. Source 30 never
        // reports the click trace in this method.
        if (manager.isEntryEnabled("2")) {
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    String time = RewardAdObleVelJumpUtils.getFreeFlag();
                    if (30 != source) {
                        StatisticsHelper.reportTraceWithVars(EasyTraceKeys2.FREE_MODE_CLICK, source, directCopy ? "1" : "0", time, params);
                    }
                }
            });
            manager.addTask(new Runnable() {
                @Override
                public void run() {
                    StrenDialogPlayAdVideoManager.getInstance().checkNeedRetry2getReward(context);
                }
            });
        } else {
            String time = computeFreeFlag();
            StrenDialogPlayAdVideoManager.getInstance().checkNeedRetry2getReward(context);
            if (30 != source) {
                StatisticsHelper.reportTraceWithVars(EasyTraceKeys2.FREE_MODE_CLICK, source, directCopy ? "1" : "0", time, params);
            }
        }

        // Posted before either path, even when the video path later fails checkBeforePlay.
        EventBus.getDefault().post(new FreeModeJumpEvent());
        if (isUseReward) {
            FreeModeTextInfo textInfo = RewardAdObleVelConfigUtils.getRewardAdVideoTextConfig();
            // A type 7 param is filled from the reward-ad text config. setNotOpenDetailPage
            // follows whether a play video is already ready.
            FeeV2PlayVideoParam param = new FeeV2PlayVideoParam(7, textInfo.getTitle());
            param.setPosId(posId);
            param.setAlertText(textInfo.getTitle());
            param.setConfirmBtnText(textInfo.getButtonText());
            param.setCancelBtnText(textInfo.getSubtitle());
            param.setEffectiveText(textInfo.getButtonUrl());
            param.setTopText(textInfo.getTipText());
            param.setNotOpenDetailPage(RewardAdObleVelJumpUtils.isObleVelVideoReady());
            // A non-empty taskIdAd overrides the task id derived from the source.
            if (!TextUtils.isEmpty(taskIdAd)) {
                param.setTask(taskIdAd);
            } else {
                param.setTask(RewardAdObleVelUtils.getFreeModeTaskId(source));
            }
            param.setFreeModeSource(source);
            startVideoAdPageNew(context, param, null);
        } else {
            // H5 path. The show-dialog config both sets showH5Mode to 1 and picks the web dialog
            // over openVipPage. The H5 jump type code is reported after either opener.
            String jumpUrl = buildJumpUrl(config.getJumpUrl(), posId, source, config.isShowH5Dialog() ? 1 : 0);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("RewardAdObleVelJumpUtils", "startVideoAdPage jumpUrl:" + jumpUrl);
            }
            if (config.isShowH5Dialog()) {
                FeeFrontInterceptDialogUtils.goToValbeNiaWeb(context, jumpUrl, "110590");
            } else {
                openVipPage(context, jumpUrl);
            }
            FreeModeErrorCode.JUMP_TYPE_H5_ALT.reportStatus(source);
        }
    }

    public static boolean isInFreeModeDetailH5() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 381878428271648L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // True only when the top fragment's simple class name equals VIPInfoIndependFragment,
        // ignoring case. No fragment gives false.
        if (TopFragmentProvider.getCurrentFragment() != null) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("RewardAdObleVelJumpUtils", " inFreeModeDetailH5: :" + TopFragmentProvider.getCurrentFragment().getClass().getSimpleName());
            }
            if (TopFragmentProvider.getCurrentFragment().getClass().getSimpleName().equalsIgnoreCase("VIPInfoIndependFragment")) {
                return true;
            }
        }
        return false;
    }

    public static boolean isInFreeModeDetailActivity() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 381882723238945L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Same check against the top activity's simple class name, compared with VIPInfoFragment.
        if (ActivityHolder.getInstance().getTopActivity() != null) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("RewardAdObleVelJumpUtils", " inFreeModeDetailH5Activity: :" + ActivityHolder.getInstance().getTopActivity());
            }
            if (ActivityHolder.getInstance().getTopActivity().getClass().getSimpleName()
                    .equalsIgnoreCase("VIPInfoFragment")) {
                return true;
            }
        }
        return false;
    }


    public static boolean isObleVelVideoReady() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 381887018206242L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // True only when ObleVelAllJumpUtil has a play video and it reports ready. Both jump paths
        // use it for setNotOpenDetailPage.
        IFeeV4PlayVideo video = ObleVelAllJumpUtil.getPlayVideo();
        return video != null && video.isVideoReady();
    }

    public static void jump(final Context context, @IntRange(from = 0, to = 82) int source) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(context, source, null, 381753874218019L);
            if (result.isSupported) {
                return;
            }
        }
        // Main-config jump without the position-id override.
        jumpWithAdjust(context, source, false);
    }

    /**
     * Opens the free-mode flow from the main config. When shouldChangePosId is set and UI strategy
     * two is active, the position id is replaced by a fixed one. The video param then gets the
     * music task enabled, which keeps pauseAndPrepareAdVideo from pausing the player.
     */
    public static void jumpWithAdjust(final Context context, @IntRange(from = 0, to = 82) int source, boolean shouldChangePosId) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(context, source, shouldChangePosId, null, 381758169185316L);
            if (result.isSupported) {
                return;
            }
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack("RewardAdObleVelJumpUtils", "jump    jump: source :" + source);
        }
        // Non ad-free users see the offline dialog. Its option button retries through jump, which
        // sets shouldChangePosId to false.
        if (!AdConfig.isAdFreeUser()) {
            FreeModeErrorCode.OFFLINE_RETRY.reportStatus(source);
            SystemUtils.showOfflineDialog(context, new DialogOfflineSetting.ButtonClickListener() {
                @Override
                public void onOKClick() {
                    if (SwordSwitches.switches4 != null) {
                        SwordProxyResult swordResult = SwordProxy.proxy0Arg(this, 381698039642150L);
                        if (swordResult.isSupported) return;
                    }
                }

                @Override
                public void onCancelClick() {
                    if (SwordSwitches.switches4 != null) {
                        SwordProxyResult swordResult = SwordProxy.proxy0Arg(this, 381706629577248L);
                        if (swordResult.isSupported) return;
                    }
                }

                @Override
                public void onOptionClick(int index) {
                    if (SwordSwitches.switches4 != null) {
                        SwordProxyResult swordResult = SwordProxy.proxy1Arg(index, this, 381702334609447L);
                        if (swordResult.isSupported) return;
                    }
                    jump(context, source);
                }
            }, null, new Pair<>("继续浏览", "继续浏览"), null, 3, true);
            return;
        }


        RewardAdObleVelMainConfigInfo config = RewardAdObleVelConfigUtils.getMainConfig();
        if (config == null) {
            FreeModeErrorCode.MAIN_CONFIG_EMPTY.reportStatus(source);
            return;
        }
        boolean jumpIsReward = config.getJumpMode() == 0;
        String posId = UniRewardPosIdUtils.getRewardPosId(source);
        if (shouldChangePosId && FreeModeAutoGetUi.getInstance().isStrategyTwo()) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoFormat("RewardAdObleVelJumpUtils", "adjust PosId:%s to %s", posId, "3093916849597547");
            }
            posId = "3093916849597547";
        }
        // Copy for the H5 branch; it equals posId after any override.
        final String posId2 = posId;
        boolean isUseReward = false;
        FreeModeLog.logForce("RewardAdObleVelJumpUtils", "startVideoAdPage :,source:" + source + ",posid:" + posId + ",isMediaActivity:" + (context instanceof IMediaActivity) + ",config:" + config);


        if (!jumpIsReward || source == 8 || source == 9 || TextUtils.isEmpty(config.getJumpUrl())) {
            isUseReward = true;
        }
        final boolean directCopy = isUseReward;
        UniSecondOnTaskManager manager = UniSecondOnTaskManager.INSTANCE;
        // The click trace and follow-up event follow the same video/H5 choice: svar event "1" for
        // the video, kw event with code "9" otherwise. Entry "2" moves the stats to TaskExecutor
        // and queues the retry check; otherwise they run inline after the retry check.
        if (manager.isEntryEnabled("2")) {
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    String time = RewardAdObleVelJumpUtils.getFreeFlag();
                    StatisticsHelper.reportTraceWithVars(EasyTraceKeys2.FREE_MODE_CLICK, source, directCopy ? "1" : "0", time, buildExtraParams(source));
                    if (directCopy) {
                        FreeModeEventSender.sendSvarEvent(source, "1");
                    } else {
                        FreeModeEventSender.sendKwEvent(source, "3", "9", "点击策略");
                    }
                }
            });
            manager.addTask(new Runnable() {
                @Override
                public void run() {
                    StrenDialogPlayAdVideoManager.getInstance().checkNeedRetry2getReward(context);
                }
            });
        } else {
            String time = computeFreeFlag();
            StrenDialogPlayAdVideoManager.getInstance().checkNeedRetry2getReward(context);
            StatisticsHelper.reportTraceWithVars(EasyTraceKeys2.FREE_MODE_CLICK, source, directCopy ? "1" : "0", time, buildParamMap(source));
            if (directCopy) {
                FreeModeEventSender.sendSvarEvent(source, "1");
            } else {
                FreeModeEventSender.sendKwEvent(source, "3", "9", "点击策略");
            }
        }

        EventBus.getDefault().post(new FreeModeJumpEvent());
        if (isUseReward) {
            FreeModeTextInfo textInfo = RewardAdObleVelConfigUtils.getRewardAdVideoTextConfig();
            FeeV2PlayVideoParam param = new FeeV2PlayVideoParam(7, textInfo.getTitle());
            param.setPosId(posId);
            param.setAlertText(textInfo.getTitle());
            param.setConfirmBtnText(textInfo.getButtonText());
            param.setCancelBtnText(textInfo.getSubtitle());
            param.setEffectiveText(textInfo.getButtonUrl());
            param.setTopText(textInfo.getTipText());
            param.setTask(RewardAdObleVelUtils.getFreeModeTaskId(source));
            param.setFreeModeSource(source);
            param.setNotOpenDetailPage(RewardAdObleVelJumpUtils.isObleVelVideoReady());
            if (shouldChangePosId && FreeModeAutoGetUi.getInstance().isStrategyTwo()) {
                param.setMusicTaskEnabled(true);
            }
            startVideoAdPageNew(context, param, null);
        } else {
            String jumpUrl = buildJumpUrl(config.getJumpUrl(), posId2, source, config.isShowH5Dialog() ? 1 : 0);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("RewardAdObleVelJumpUtils", "startVideoAdPage jumpUrl:" + jumpUrl);
            }
            if (config.isShowH5Dialog()) {
                FeeFrontInterceptDialogUtils.goToValbeNiaWeb(context, jumpUrl, "110590");
            } else {
                openVipPage(context, jumpUrl);
            }
            FreeModeErrorCode.JUMP_TYPE_H5.reportStatus(source);
        }
    }


    public static void openVipPage(Context context, String url) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy2Arg(context, url, null, 381749579250722L);
            if (swordResult.isSupported) {
                return;
            }
        }
        // Clears jumpSourceFlag, then opens url through VipJumpUtils in the main window with
        // source code 110590, the same code the web dialog path passes.
        jumpSourceFlag = 0;
        VipJumpUtils.createEntity()
                .setEnabled(true)
                .setUseChildWindow(false)
                .setJumpUrl(url)
                .setJumpTitle("Vemus未音")
                .setSource("110590")
                .jump(context);
    }

    /**
     * Final step of every startVideoAdPageNew path. It first tells statusCall, when given, that no
     * video is playing, and catches any exception from that callback so pausing still happens. It
     * then pauses the music player, saves queue state only if the player is prepared, and pauses
     * the MV player. Params with the music task enabled skip all pausing.
     */
    private static void pauseAndPrepareAdVideo(Context context, FeeV2PlayVideoParam param, KugouVideoBean kugouVideoBean, IFeeV4PlayVideoStatusCall statusCall, int source) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy5Arg(context, param, kugouVideoBean, statusCall, source, null, 381852658467362L);
            if (swordResult.isSupported) {
                return;
            }
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack("RewardAdObleVelJumpUtils", " pauseAndPrepareAdVideo: kugouVideoBean :" + kugouVideoBean);
        }
        PlaybackServiceUtil.isPlayingNow();

        try {
            if (statusCall != null) {
                statusCall.onPlayVideoStatusChanged(false, 0, AdVideoInfo.DEFAULT, null, -1, false, "1", "", new JSONObject());
            }
        } catch (Exception e) {
            DebugLog.logErrorPair("RewardAdObleVelJumpUtils", " pauseAndPrepareAdVideo: :" + e.getMessage());
            e.printStackTrace();
        }
        if (param != null && param.isMusicTaskEnabled()) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logWarning("RewardAdObleVelJumpUtils", "donot pause player");
            }
        } else {
            PlaybackServiceUtil.pause();
            if (PlaybackServiceUtil.isPlayerPrepared()) {
                PlaybackServiceUtil.saveQueueState();
            }
            MvPlayerHolder.pauseMvPlayer();
        }
    }

}
