/*
 * Sends the request that credits free-mode time after an ad task finishes, and decides whether an
 * ad task may be offered at all. rewardAdNew2 stamps and persists the task, then takes either
 * rewardAdViaCallback and rewardAdPureV2 or rewardAdNewByArgs. Both request paths fetch on an io
 * thread under a timeout, then on the main thread update records, auth, BI and the caller's
 * callback. Errors go to the package-level handler classes, which share retryFlag and timeoutCount
 * through the static bridges. checkNeedRetry2getReward replays a persisted task whose answer never
 * arrived.
 */
package com.zaltatro.framework.valrenix.utils;

import app.calredex.info.DialogConfigData;
import app.stats.EasyTraceReporter;
import app.freemode.FreeModeConfig;
import app.freemode.RewardAdObleVelUtils;
import app.freemode2.FreeModeConfigHelper;
import app.freemode2.RewardAdObleVelConfigUtils;
import app.reward.FreeModeH5Util;
import app.reward.FreeModeLog;
import app.reward.FreeModeTraceSysBiHelper;
import app.realtime.ConfigManager2;
import app.context2.AppState;
import app.dialog3.MessageDialog;
import app.sydevo.RewardAdAuthUtils;
import app.sydevo.RewardAdObleVelProtocol;
import app.user.CommonEnvManager;
import app.braleren.ObleVelAuthUtils;
import app.data.model.RewardRefreshEvent;
import freemode.bi.FreeModeRewardBiHelper;
import ixvezo.Logger2;
import netapm.NetApmData;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.IntRange;

import com.google.gson.Gson;
import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.splash.SplashLitePrefs;
import com.zaltatro.common.R;
import com.zaltatro.common.dialog8.OnPopDialogClickListener;
import com.zaltatro.common.dialog8.OptionRow;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.useraccount.LoginCallBackListener;
import com.zaltatro.common.useraccount.LoginLauncher;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.common.widget.KGProgressDialog;
import com.zaltatro.framework.valrenix.feeconfig.FeeConfigKeys;
import com.zaltatro.framework.valrenix.feeconfig.FeeConfigManager;
import com.zaltatro.framework.valrenix.oblevel.rewardad.RewardAdObleVelRecordManager;
import com.zaltatro.framework.valrenix.oblevel.rewardad.entity.AdSubTaskFinishBean;
import com.zaltatro.framework.valrenix.oblevel.rewardad.entity.RewardAdAuthEntity;
import com.zaltatro.framework.valrenix.oblevel.rewardad.entity.RewardAdEntity;
import com.zaltatro.framework.valrenix.oblevel.rewardad.entity.RewardAdResult;
import com.zaltatro.framework.valrenix.oblevel.rewardad.entity.TaskFinishBean;
import com.zaltatro.framework.valrenix.server.FeeSupportServerUtils;
import com.zaltatro.framework.setting.operator.SettingPrefs;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2;
import com.zaltatro.framework.tasksys.CouponManager;
import com.zaltatro.framework.tasksys.FeeDialogTaskCache;
import com.zaltatro.framework.tasksys.TaskSysManager;
import com.zaltatro.framework.tasksys.entity.CouponTask;
import com.zaltatro.framework.unifydialog.DialogInfoBean;

import de.greenrobot.event.EventBus;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 强弹播放视频广告任务管理
 */
public class StrenDialogPlayAdVideoManager {

    /**
     * Guards only the lazy build and read of configData in getConfigData.
     */
    private static final Object lock = new Object();
    /**
     * Built on the first getConfigData call and reused after that; no shown code clears it.
     */
    private DialogConfigData configData;
    /**
     * Volatile so the double-checked creation in getInstance publishes a fully constructed manager
     * to threads that skip the lock.
     */
    private static volatile StrenDialogPlayAdVideoManager instance;


    /**
     * Number of silent requests sent by getRewardSilence, capped by
     * FreeModeConfigHelper.getRetryCountLimit(). It is reset to 0 by a successful silent reward
     * and by checkNeedRetry2getReward.
     */
    private int retryCount=0;
    /**
     * Set by the error handlers after two timeouts; while it is true, every request error triggers
     * a silent retry. Only rewardAdNew2 clears it.
     */
    private  boolean retryFlag = false;
    /**
     * Timeouts seen by the error handlers since the last reset by rewardAdNew2 or by a silent
     * retry being started.
     */
    private int timeoutCount = 0;

    private StrenDialogPlayAdVideoManager() {
    }

    /**
     * 网络问题，重试弹窗
     */
    private MessageDialog buildNetworkErrorDialog(Context context, Runnable retryRunnable) {

        // The dialog is built but not shown; callers reach it through buildRetryDialog and call
        // show() themselves.
        MessageDialog dialog = new MessageDialog(context, new DialogInfoBean("D-111"));
        dialog.setMessage("网络不给力，时长领取失败，请稍后重试");
        dialog.setMessageTextSize(16);
        dialog.setNegativeHint("取消");
        dialog.setPositiveHint("点击重试");
        dialog.setTitleVisible(false);
        // The dismiss listener does nothing. Closing the dialog without a button sends no
        // statistic and starts no retry.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        dialog.setOnDialogClickListener(new OnPopDialogClickListener() {
            @Override
            public void onPositiveClick() {
                // The retry starts before the click statistic is sent, so the resend and its own
                // trace report run first.
                retryRunnable.run();
                dialog.sendStatistic(1);
            }

            @Override
            public void onNegativeClick() {
                // Cancel only records statistic 2. The failed reward is not resent, and any
                // persisted task record stays for checkNeedRetry2getReward.
                dialog.sendStatistic(2);
                //点击取消不需要有默认动作
            }

            @Override
            public void onOptionClick(OptionRow option) {

            }
        });
        return dialog;
    }

    /**
     * Two-stage BI hooks. When FreeModeConfig.isFreeModeRewardBiEnabled() is on, rewardAdPureV2
     * and its error handler call these instead of FreeModeRewardBiHelper. rewardAdViaCallback
     * supplies the implementation.
     */
    public interface ReportBICallBack {

         /**
          * Called once before the request, with the string from
          * FreeModeRewardBiHelper.getRewardType.
          */
         void onAuthCached(String requestTime) ;

         /**
          * Called only on failure, with the error code, the entity (null if none) and the network
          * timing data.
          */
         void onRewardReady(int reportErrorCode, RewardAdEntity entity, NetApmData netApmData) ;

         /**
          * Called with the failure code: 1 for no entity, the server error_code for a bad status,
          * 3 for missing data, 4 for a rejected data status, and 0 from the error handler.
          */
         void onError(int result) ;

         /**
          * Called on success with the request-time string and the credited seconds.
          */
         void onSuccess(String requestTime, int duration) ;
    }

    /**
     * 登录弹窗
     */
    private MessageDialog buildLoginDialog(Context context, @IntRange(from = 0L, to = 82L) long freeModeSourceId) {
        // Shown by checkLoginBeforeReward when the user is not logged in; freeModeSourceId is used
        // only for the click trace.
        DialogInfoBean dialogInfoBean = new DialogInfoBean("D-141");
        MessageDialog dialog = new MessageDialog(context, dialogInfoBean);
        dialog.setMessage("您的登录已过期，请重新登录");
        dialog.setMessageTextSize(16);
        dialog.setNegativeHint("取消");
        dialog.setPositiveHint("立即登录");
        dialog.setTitleVisible(false);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        dialog.setOnDialogClickListener(new OnPopDialogClickListener() {
            @Override
            public void onPositiveClick() {
                // Uses svar3 "2" under the same trace key where the retry dialog uses "1".
                EasyTraceReporter.reportDefault(new FunctionTraceTask(EasyTraceKeys2.REWARD_DIALOG_CLICK).setAbsSvar3("2").setIvar5(freeModeSourceId + ""));
                // Login runs with AppState's context rather than the dialog's. Neither login
                // callback restarts the reward request.
                LoginLauncher.runLogin(AppState.getContext(), null, null, new LoginCallBackListener() {

                    @Override
                    public void onLoginCallback() {
                    }

                    @Override
                    public void onLoginCallbackFailed() {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair(TAG, "isNeedLogin loginSuccess.");
                        }
                    }
                });
            }

            @Override
            public void onNegativeClick() {
                //点击取消不需要有默认动作
            }

            @Override
            public void onOptionClick(OptionRow option) {

            }
        });
        return dialog;
    }


    private static final String TAG="StrenDialogPlayAdVideoManager";

    /**
     * 静默重新请求奖励
     */
    private boolean getRewardSilence(Context context,
                                    @IntRange(from = -1, to = Integer.MAX_VALUE) int extraRewardFinish,
                                    @IntRange(from = -1, to = Integer.MAX_VALUE) int userMaxGradientRewardLevel,
                                    @IntRange(from = 0) long playDuration,
                                    boolean fromGift,
                                    String adId,
                                    String adType,
                                    String recordId,
                                    @IntRange(from = 0L, to = 82L) long freeModeSourceId,
                                    String taskId,
                                    String posId,
                                    String extBody,
                                    String extJson,
                                    boolean fromZhibo,
                                    String orderId,
                                    String postData,
                                    @IntRange(from = 0) long finishTime,
                                    String reportFlag,
                                    String svarExtend) {

        // Returns false only when free mode is closed. Every other exit returns true, including
        // when the retry limit is already reached and no request is sent.
        if (!FreeModeConfigHelper.isFreeModeOpen()) {
            FreeModeLog.logForce(TAG, "getRewardSilence  Switcher close ");

            return false;
        }

        // The limit is checked before the increment. Example with limit 3: counts 0, 1 and 2 each
        // send a request and leave the count at 1, 2 and 3. The fourth call sees 3 >= 3 and
        // returns without one.
        int retryCountLimit = FreeModeConfigHelper.getRetryCountLimit();
        if(retryCount>=retryCountLimit){

           return true;
        }
        retryCount++;

        FreeModeLog.logForce(TAG, "getRewardSilence  retryCount " + retryCount);

        String  requestId = FreeModeRewardBiHelper.getRewardType(adType, fromGift, adType);

        // Reports the request start with its timeout argument fixed to true and the caller's
        // reportFlag. The fetch below passes 2 as its timeout value, where rewardAdNewByArgs and
        // rewardAdPureV2 pass 0 or 1.
        FreeModeRewardBiHelper.sendBiDataBeforeReq2(freeModeSourceId, adType, adId, requestId, fromZhibo, fromGift, posId, taskId, extraRewardFinish, orderId, true, reportFlag);

        // Observable.just(null) only triggers the chain: the fetch runs in map on an io thread and
        // the result is handled on the main thread. Unlike the other two request paths, no timeout
        // operator is applied.
        Observable.just(null).subscribeOn(Schedulers.io()).map(new Func1<Object, RewardAdResult>() {
            @Override
            public RewardAdResult call(Object o) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack(TAG, " call: RewardAdObleVelProtocol.getRewardAdEntity :");
                }
                return RewardAdObleVelProtocol.fetchRewardAdEntity(adId,
                                                        adType,
                                                        recordId,
                                                        String.valueOf(taskId),
                                                        extraRewardFinish,
                                                        userMaxGradientRewardLevel,
                                                        2,
                                                        extBody,
                                                        extJson,
                                                        playDuration,
                                                        orderId,
                                                        postData,
                                                        finishTime,
                                                        freeModeSourceId,
                                                        false,
                                                        svarExtend);


            }
        })
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<RewardAdResult>() {

            @Override
            public void call(final RewardAdResult rewardResult) {

                if (DebugLog.getReportLogEnabled())
                {
                    DebugLog.logInfoWithStack(TAG, "getRewardSilence  call: rewardAdEntity :" + rewardResult);

                }

                NetApmData netApmData = rewardResult.getNetApmData();

                RewardAdEntity rewardAdEntity = rewardResult.getEntity();

                FreeModeLog.logForce(TAG, "getRewardSilence after request from net: entity = " + rewardResult.getEntity() + " netApmData:" + rewardResult.getNetApmData());

                boolean isOk = false;
                int errorCode = 0;
                // Same failure split as rewardAdNewByArgs, but nothing reaches the user; only BI
                // and logs record the outcome.
                if (rewardAdEntity == null || rewardAdEntity.getStatus() != 1 || rewardAdEntity.getData() == null) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logInfoWithStack(TAG, " call: rewardAdEntity :" + rewardAdEntity);
                        if (rewardAdEntity != null) {
                            DebugLog.logInfoWithStack(TAG, " call: rewardAdEntity.getData :" + rewardAdEntity.getData());
                        }
                    }
                    // A missing entity, or later missing data, re-enters this method at once for
                    // another attempt; the retryCount limit ends the chain. A bad status is not
                    // retried.
                    if (rewardAdEntity == null) {

                        errorCode = 1;

                        getRewardSilence(context,extraRewardFinish,userMaxGradientRewardLevel,playDuration,fromGift,adId,adType,recordId,freeModeSourceId,taskId,
                                posId,extBody,extJson,fromZhibo,orderId,postData,finishTime,reportFlag,svarExtend);

                    } else if (rewardAdEntity.getStatus() != 1) {
                        // A server answer with a bad status clears the persisted task, so
                        // checkNeedRetry2getReward will not replay it. Null-entity and null-data
                        // failures keep the record.
                        SettingPrefs.getInstance().setKgRewardTaskRecord("");
                        errorCode = rewardAdEntity.getError_code();
                        // Error code 30016 asks RewardAdObleVelRecordManager to re-request the
                        // qualification on a worker thread, as the other request paths also do.
                        if (errorCode == 30016) {
                            ThreadUtils2.runOnWorkerThread(() -> {
                                RewardAdObleVelRecordManager.getInstance().requestQualification(context, false, false, 5);
                            });

                        }
                    } else {
                        if (rewardAdEntity.getData() == null) {
                            errorCode = 3;
                            getRewardSilence(context,extraRewardFinish,userMaxGradientRewardLevel,playDuration,fromGift,adId,adType,recordId,freeModeSourceId,taskId,
                                    posId,extBody,extJson,fromZhibo,orderId,postData,finishTime,reportFlag,svarExtend);

                        } else {
                            errorCode = -1;
                        }

                    }
                } else if (rewardAdEntity.getData().getStatus() == 1) {

                    // Clearing the record and resetting retryCount ends both the replay and the
                    // silent retry chain.
                    SettingPrefs.getInstance().setKgRewardTaskRecord("");
                    setRetryCount(StrenDialogPlayAdVideoManager.this,0);

                    // The server's usedTimes is recorded both in the reward record manager and as
                    // the splash prefs exposure count.
                    int usedTimes = rewardAdEntity.getData().getUsed_times();

                    RewardAdObleVelRecordManager.getInstance().addRewardRecord2(usedTimes);

                    SplashLitePrefs.getInstance().recordFreeModeExposure(usedTimes);

                    FreeModeRewardBiHelper.sendBiDataBeforeReqDone(requestId, adType, freeModeSourceId, adId, fromZhibo, fromGift, posId, rewardAdEntity.getData().getSeconds(), taskId, extraRewardFinish, true, reportFlag, new Runnable() {
                        @Override
                        public void run() {
                            FreeModeTraceSysBiHelper.getInstance().resetIds("rewardSuccessFromSilence");
                        }
                    });

                    // Unlike the other paths, the balance is updated here without needing a
                    // callback, and the oldTime <= 0 flag reset is not done. Example: 600 s left
                    // plus 1800 s rewarded with a valid auth gives 2400 s.
                    int rewardedAmount = rewardAdEntity.getData().getSeconds();
                    String auth = buildAuthString(rewardAdEntity.getData());
                    long oldTime = RewardAdObleVelRecordManager.getInstance().getRemainTime();
                    boolean validAuth = ObleVelAuthUtils.isUserAuthorizationValid(auth);
                    if (validAuth && rewardedAmount > 0) {
                        RewardAdObleVelRecordManager.getInstance().setRemainTime2(oldTime+rewardedAmount);
                    }

                    // Does the same work as saveAuth, inline and without its log line.
                    RewardAdAuthEntity rewardAdAuthEntity = new RewardAdAuthEntity();
                    rewardAdAuthEntity.setUserId(CommonEnvManager.getUserId());
                    rewardAdAuthEntity.setModuleId(rewardAdEntity.getData().getModule_id());
                    rewardAdAuthEntity.setUserAuthorization(auth);
                    if (RewardAdObleVelRecordManager.getInstance().isServerShowEnabled()) {
                        FeeSupportServerUtils.setRewardAdAuth(rewardAdAuthEntity);
                    }

                    isOk = true;

                } else {
                    // A data status other than 1 gives code 4. The qualification is not expired
                    // here, unlike in rewardAdNewByArgs and rewardAdPureV2.
                    errorCode = 4;
                }

                if (!isOk) {

                    // The last argument is fixed to true, the value the other paths send when no
                    // timeout dialog may be shown.
                    FreeModeRewardBiHelper.sendErrorBi(freeModeSourceId, errorCode, adId, adType, fromZhibo, fromGift, rewardAdEntity, netApmData, true);

                }


                FreeModeLog.logForce(TAG, "getRewardSilence rewardAdEntity:" + rewardAdEntity);

            }

        }, new Action1<Throwable>() {
            // Errors from the silent fetch are only logged; they neither retry nor clear the
            // persisted record.
            @Override
            public void call(Throwable throwable) {

                FreeModeLog.logForce(TAG, "getRewardSilence request error : " + throwable);

            }

        });

        // True means a silent request was started; checkNeedRetry2getReward ignores the result,
        // and the error handlers discard the bridge's return.
        return true;
    }

    /**
     * The caller's result callback, carried by TaskFinishBean. onSuccess gets the entity and the
     * protocol's pt result. onFailure defaults to a no-op and receives a message, whether to show
     * a toast (false for Zhibo requests) and a code. The code is the server error_code or -1 for
     * bad responses, -2 for exceptions, and -3 for a rejected data status.
     */
    public interface ReceiveCouponCallBack {
        void onSuccess(RewardAdEntity rewardAdEntity, Object ptResult);

        default void onFailure(String errorMsg, boolean needShowToast, int errorCode) {

        }
    }

    /**
     * getConfigData always returns a built config, so the result is its getCanAutoPlaySong value.
     */
    public boolean isAdBlocked() {
        DialogConfigData configData = getConfigData();
        return configData == null || configData.getCanAutoPlaySong();
    }

    /**
     * Likewise returns the cached config's getCanCancelClickOutSide value.
     */
    public boolean isAdExpired() {
        DialogConfigData configData = getConfigData();
        return configData == null || configData.getCanCancelClickOutSide();
    }

    /**
     * On the first call, builds the config under lock. canPlayAdTask decides ad support, but when
     * free mode is enabled the record manager's isAllowRewardAdObleVel result replaces it. Later
     * calls return the same object, so later login or coupon changes do not alter it.
     */
    private DialogConfigData getConfigData() {
        synchronized (lock) {
            if (configData == null) {
                configData = new DialogConfigData();
                // canPlayAdTask runs even when its answer is replaced below, so it can still store
                // an ad coupon task into configData or start a task cache refresh.
                boolean canPlayAdTask = canPlayAdTask(configData);
                boolean isROpen = RewardAdObleVelUtils.isFreeModeEnabled();
                if (isROpen) {
                    RewardAdObleVelRecordManager mManager = RewardAdObleVelRecordManager.getInstance();
                    canPlayAdTask = mManager.isAllowRewardAdObleVel();
                }
                // 判断是否支持播放视频
                configData.setSupportPlayAd(canPlayAdTask);
                // 重新获取一次config
                configData.refreshConfig();
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("zzm-log-", "configData:" + configData);
            }
            return configData;
        }
    }

    /**
     * 判断是否可以播放广告任务
     */
    public boolean canPlayAdTask(DialogConfigData configData) {
        // Returns true only when all of these hold: the user is logged in, has no available
        // coupon, the cached task list has a task whose first metric is of type 5, and the play
        // count is below adValuePlayAdVideoMaxTimes. The matching task is stored into configData
        // as a side effect.
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("zzm-log-ad", "canPlayAdTask --");
        }

        // False when the user is not logged in; no login dialog is shown from here.
        boolean isNeedLogin = CommonEnvManager.isLoggedIn();
        if (!isNeedLogin) {
            return false;
        }
        long time1 = System.currentTimeMillis();
        // 如果当前用户已经获取到优惠券了
        if (CouponManager.getInstance().getAvailableCoupon() != null) {
            return false;
        }
        // 获取到播放广告任务
        FeeDialogTaskCache.isCachedToday();
        CouponTask couponTask = FeeDialogTaskCache.getCouponTask();
        // A missing or empty cache starts a refresh and refuses this time. Refreshed tasks only
        // matter on a later call, and getConfigData keeps its first answer.
        if (couponTask == null || couponTask.getData() == null || couponTask.getData().getList() == null || couponTask.getData().getList().isEmpty()) {
            // 本地没有播放广告的任务，就拉一次接口
            FeeDialogTaskCache.refreshFeeDialogTask();
            return false;
        }
        boolean result = false;
        // Scans in list order and stops at the first task whose first metric has type 5; null
        // tasks and tasks with no metrics are skipped.
        for (CouponTask.SimpleTask task : couponTask.getData().getList()) {
            if (task == null || task.getMetrics().isEmpty()) {
                continue;
            }
            CouponTask.Metrics metrics = task.getMetrics().get(0);
            if (metrics.getMetricsType() == 5) {
                configData.setAdCouponTask(task);
                result = true;
                break;
            }
        }
        if (!result) {
            return false;
        }
        // Example: with a configured maximum of 3, play counts 0 to 2 pass and a count of 3
        // refuses.
        if (FeeDialogTaskCache.getPlayAdCount() >= FeeConfigManager.getInstance().getInt(FeeConfigKeys.adValuePlayAdVideoMaxTimes)) {
            return false;
        }
        long time2 = System.currentTimeMillis();
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("zzm-log-ad", "cost:" + (time2 - time1));
        }
        return true;
    }

    /**
     * Delegates to the cached config's shouldShowPlayAd with the auth string and id.
     */
    public boolean isAuthValid(String auth, int id) {
        DialogConfigData configData = getConfigData();
        return configData != null && configData.shouldShowPlayAd(auth, id);
    }

    /**
     * 获取广告奖励的入口
     *
     * @return true 请求了接口 false 前置条件不满足 未请求接口
     */
    public boolean rewardAd(Context context, TaskFinishBean taskFinishBean, final String reportFlag) {
        // Entry for callers with no extra reward; it returns the same value as rewardAdNew2.
        return rewardAdNew2(context, taskFinishBean, reportFlag, false);
    }

    public boolean rewardAdNew2(Context context, TaskFinishBean taskFinishBean, final String reportFlag, boolean isExtraReward) {
        // Each call starts a fresh attempt. Clearing retryFlag and timeoutCount stops earlier
        // timeouts from triggering silent retries for this request.
        FreeModeLog.logForce(TAG, " rewardAdNew: taskFinishBean :" + taskFinishBean);
        retryFlag=false;
        timeoutCount=0;

        // A new session id becomes the task's order number, so every top-level call is its own
        // order. Resends from the retry dialogs skip this and reuse the old number.
        RewardAdObleVelProtocol.resetSessionId();
        taskFinishBean.setOrderNum(RewardAdObleVelProtocol.getSessionId());
        // The caller's area id is kept only when it is non-empty and the source id is 59;
        // otherwise the protocol's area id replaces it.
        if (TextUtils.isEmpty(taskFinishBean.getAreaId()) || taskFinishBean.getFreeModeSourceId() != 59) {
            taskFinishBean.setAreaId(RewardAdObleVelProtocol.getAreaId());
        }
        // The finish time is stamped now; checkNeedRetry2getReward compares it with getRetryTime
        // to decide whether a replay is still due.
        taskFinishBean.setFinishTime(System.currentTimeMillis());

        // Persisted before the request so the task survives a lost response. The response handlers
        // clear it when the server returns a bad status or usable data.
        SettingPrefs.getInstance().setKgRewardTaskRecord(new Gson().toJson(taskFinishBean));

        // The new path builds an AdSubTaskFinishBean from the bean's Zhibo flag, ad id, ad type
        // and record id, and passes the bean's own timeout-dialog flag.
        boolean isNewReward = FreeModeConfig.isFreeModeRewardNewEnabled();//是否走新代码
        if (isNewReward) {
            return rewardAdViaCallback(context, taskFinishBean, reportFlag, new AdSubTaskFinishBean(
                            taskFinishBean.getFromZhibo(),
                            taskFinishBean.getAdId(),
                            taskFinishBean.getAdType(),
                            taskFinishBean.getRecordId())
                    , isExtraReward, taskFinishBean.getCanShowTimeoutDialog());

        } else {
            // The old path flattens the bean: getMissionCode becomes taskId, getExtraInfo becomes
            // extJson, getAreaId becomes postData and getExtraData becomes the BI JSON.
            return rewardAdNewByArgs(context,
                    taskFinishBean.getExtraRewardFinish(),
                    taskFinishBean.getUserMaxGradientRewardLevel(),
                    taskFinishBean.getPlayDuration(),
                    taskFinishBean.getFromGift(),
                    taskFinishBean.getAdId(),
                    taskFinishBean.getAdType(),
                    taskFinishBean.getRecordId(),
                    taskFinishBean.getFreeModeSourceId(),
                    taskFinishBean.getMissionCode(),
                    taskFinishBean.getPosId(),
                    taskFinishBean.getExtBody(),
                    taskFinishBean.getExtraInfo(),
                    taskFinishBean.getCanShowTimeoutDialog(),
                    taskFinishBean.getFromZhibo(),
                    taskFinishBean.getCallBack(),
                    taskFinishBean.getOrderNum(),
                    taskFinishBean.getAreaId(),
                    taskFinishBean.getFinishTime(),
                    taskFinishBean.getCanShowLoading(),
                    taskFinishBean.getHideRepeatDialog(),
                    reportFlag,
                    taskFinishBean.getExtraData(), isExtraReward, taskFinishBean.getAdExtra());
        }

    }

    /**
     * Re-requests the qualification with 9 as the last argument; requestRewardDelayed runs it on a
     * worker thread.
     */
    private static void requestRewardDialog(Context context) {
        RewardAdObleVelRecordManager.getInstance().requestQualification(context, false, false, 9);
    }

    /**
     * Joins RewardAdAuthUtils.getUserAuthKey() and server data with '#'. In no-code mode the
     * suffix is "no_auth_code_mode:" plus the expiry time; otherwise it is the server's user_auth.
     * Example: key K and user_auth A give "K#A". The result is checked by ObleVelAuthUtils and
     * stored in RewardAdAuthEntity.
     */
    public static String buildAuthString(final RewardAdEntity.DataBean bean) {
        String userAuth;

        if (bean.noCodeAuthMode()) {
            userAuth = RewardAdAuthUtils.getUserAuthKey() + "#no_auth_code_mode:" + bean.getAuth_expired_time();

            if (DebugLog.anyLogEnabled) DebugLog.logInfoFormat(TAG, "noAuthCodeAuth:%s", userAuth);

        } else {
            userAuth = RewardAdAuthUtils.getUserAuthKey() + "#" + bean.getUser_auth();
        }

        return userAuth;
    }


    /**
     * Double-checked lazy creation; the volatile field lets the unsynchronized first read see a
     * complete object. The lock taken here is TaskSysManager.class, not the lock field.
     */
    public static StrenDialogPlayAdVideoManager getInstance() {
        if (instance == null) {
            synchronized (TaskSysManager.class) {
                if (instance == null) {
                    instance = new StrenDialogPlayAdVideoManager();
                }
            }
        }
        return instance;
    }


    /**
     * Builds the auth entity for the current user and hands it to FeeSupportServerUtils only when
     * server show is enabled; it is logged either way.
     */
    private void saveAuth(int moduleId, String userAuth) {
        RewardAdAuthEntity rewardAdAuthEntity = new RewardAdAuthEntity();
        rewardAdAuthEntity.setUserId(CommonEnvManager.getUserId());
        rewardAdAuthEntity.setModuleId(moduleId);
        rewardAdAuthEntity.setUserAuthorization(userAuth);
        if (RewardAdObleVelRecordManager.getInstance().isServerShowEnabled()) {
            FeeSupportServerUtils.setRewardAdAuth(rewardAdAuthEntity);
        }

        FreeModeLog.logForce(TAG, "saveAuth auth from server = " + rewardAdAuthEntity);
    }

    /**
     * Posts RewardRefreshEvent on the default EventBus after 200 ms. Success calls this only when
     * setClimaxEnabled(false) returned false.
     */
    private void postRewardEventDelayed() {
        ThreadUtils2.postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new RewardRefreshEvent());
            }
        }, 200L);
    }

    /**
     * Formats the configured repeat text with whole minutes, then after 150 ms hands it to
     * FreeModeH5Util to show as an H5 dialog or a toast.
     */
    private void showRepeatDialog(Context context,
                                  @IntRange(from = 0, to = Integer.MAX_VALUE) int seconds,
                                  @IntRange(from = -1, to = Integer.MAX_VALUE) int extraRewardFinish,
                                  @IntRange(from = -1, to = Integer.MAX_VALUE) int userMaxGradientRewardLevel,
                                  @IntRange(from = 0L, to = 82L) long freeModeSourceId,
                                  String posId,
                                  String orderNum,
                                  boolean hideRepeatDialog, boolean isExtraReward) {
        String repeatContent = RewardAdObleVelConfigUtils.getAllConfig().getRepeatDialogContent();
        // Integer division: 1800 s gives 30 and 150 s gives 2. Locale.CHINA fixes how the number
        // is formatted into the pattern.
        String content = String.format(Locale.CHINA, repeatContent, seconds / 60);
        // The Exception only attaches a stack trace to the debug log; it is never thrown.
        if (DebugLog.anyLogEnabled) {
            Exception e = new Exception();
            Log.d("SydeVoManager", "showRepeatDialog extraRewardFinish: " + extraRewardFinish, e);
        }
        TaskExecutor.postDelayed(new Runnable() {
            @Override
            public void run() {
                FreeModeH5Util.showH5DialogOrToast(context, extraRewardFinish, userMaxGradientRewardLevel, content, freeModeSourceId, posId, seconds, String.valueOf(orderNum), hideRepeatDialog, isExtraReward);
            }
        }, 150L);
    }

    /**
     * No delay is applied; the qualification request just moves to a worker thread.
     */
    private void requestRewardDelayed(Context context) {
        ThreadUtils2.runOnWorkerThread(() -> {
            requestRewardDialog(context);
        });
    }

    /**
     * Old-path reward request, also used for resends from its retry dialog. Returns false with no
     * request when the user is logged out. Otherwise it starts the request and returns true at
     * once; the outcome reaches callBack, BI and RewardErrorHandler later. postData carries the
     * area id, and reportFlag is the value logged as sdkType.
     */
    private boolean rewardAdNewByArgs(Context context,
                                     @IntRange(from = -1, to = Integer.MAX_VALUE) int extraRewardFinish,
                                     @IntRange(from = -1, to = Integer.MAX_VALUE) int userMaxGradientRewardLevel,
                                     @IntRange(from = 0) long playDuration,
                                     boolean fromGift,
                                     String adId,
                                     String adtype,
                                     String recordId,
                                     @IntRange(from = 0L, to = 82L) long freeModeSource,
                                     String taskId,
                                     String posId,
                                     String extBody,
                                     String extJson,
                                     boolean canShowTimeoutDialog,
                                     boolean fromZhibo,
                                     ReceiveCouponCallBack callBack,
                                     String orderNum,
                                     String postData,
                                     @IntRange(from = 0) long finishTime,
                                     boolean showLoading,
                                     boolean hideRepeatDialog, String reportFlag, JSONObject biJsonObject, boolean isExtraReward, String adExtra) {

        FreeModeLog.logForce(TAG, "rewardAdNew() called with: context = [" + context + "], extraRewardFinish = [" + extraRewardFinish + "], userMaxGradientRewardLevel = [" + userMaxGradientRewardLevel + "], playDuration = [" + playDuration + "], fromGift = [" + fromGift + "], adId = [" + adId + "], adtype = [" + adtype + "], recordId = [" + recordId + "], freeModeSource = [" + freeModeSource + "], taskId = [" + taskId + "], posId = [" + posId + "], extBody = [" + extBody + "], extJson = [" + extJson + "], canShowTimeoutDialog = [" + canShowTimeoutDialog + "], fromZhibo = [" + fromZhibo + ", orderNum = [" + orderNum + "], areaId = [" + postData + "], finishTime = [" + finishTime + "], showLoading = [" + showLoading + "], hideRepeatDialog = [" + hideRepeatDialog + "], sdkType = [" + reportFlag + "], biJsonObject = [" + biJsonObject + "], isExtraReward = [" + isExtraReward + "]");
        if (!checkLoginBeforeReward(context, freeModeSource, adId, adtype, fromZhibo, fromGift)) {
            Logger2.logForce("StrenDialogPlayAdVideoManager", "rewardAdNew  check before false,no request");
            return false;
        }

        // The progress dialog is created every time but shown only for an Activity context,
        // non-Zhibo requests and showLoading; RewardErrorHandler's dismiss task checks isShowing.
        final boolean isActivity = context instanceof Activity;
        final KGProgressDialog progressDialog = new KGProgressDialog(context, new DialogInfoBean("BI-524"));
        if (isActivity && !fromZhibo && showLoading) {
            progressDialog.setMessageResId(R.string.waiting);
            progressDialog.show();
        }
        // Resolved once and reused both in the fetch and in the repeat dialog.
        final boolean isRewardExtra = RewardAdObleVelRecordManager.getInstance().isExtraReward(isExtraReward);

        // Called before the request; its return value later decides whether success posts a
        // RewardRefreshEvent.
        boolean isClimaxEnabled = FeeSupportServerUtils.setClimaxEnabled(false);

        // Stored as requestTime and passed again to sendBiDataBeforeReqDone on success.
        String requestTime = FreeModeRewardBiHelper.getRewardType(adtype, fromGift, taskId);
        FreeModeRewardBiHelper.sendBeforeGetRewardFromOriginData(freeModeSource, taskId, adId, adtype, fromZhibo, fromGift, extBody, reportFlag, biJsonObject, userMaxGradientRewardLevel, posId);
        FreeModeRewardBiHelper.sendBiDataBeforeReq2(freeModeSource, adtype, adId, requestTime, fromZhibo, fromGift, posId, taskId, extraRewardFinish, orderNum, !canShowTimeoutDialog, reportFlag);
        // The fetch runs on an io thread. The timeout, read from rewardProtocolTimeout with a
        // 15000 ms default, ends the stream with a TimeoutException, which RewardErrorHandler
        // counts.
        Observable.just(null).subscribeOn(Schedulers.io()).map(new Func1<Object, RewardAdResult>() {
            @Override
            public RewardAdResult call(Object o) {
                // Timeout flag sent to the server: 1 when no timeout dialog may be shown, 0 when
                // one may. Example: a resend from the retry dialog passes canShowTimeoutDialog
                // false, so it sends 1.
                int timeout = (!canShowTimeoutDialog) ? 1 : 0;
                return RewardAdObleVelProtocol.fetchRewardAdEntity(adId, adtype, recordId, String.valueOf(taskId), extraRewardFinish, userMaxGradientRewardLevel, timeout, extBody, extJson, playDuration, orderNum, postData, finishTime, freeModeSource, isRewardExtra, adExtra);
            }
        })
                .observeOn(AndroidSchedulers.mainThread()).timeout(ConfigManager2.getInstance().getLong(KGConfigKeys.rewardProtocolTimeout, 15000L), TimeUnit.MILLISECONDS).subscribe(new Action1<RewardAdResult>() {

            @Override
            public void call(final RewardAdResult rewardResult) {

                NetApmData netApmData = rewardResult.getNetApmData();

                final RewardAdEntity rewardAdEntity = rewardResult.getEntity();
                if (DebugLog.getReportLogEnabled())
                    DebugLog.logInfoWithStack(TAG, " call: rewardAdEntity :" + rewardAdEntity);

                FreeModeLog.logForce(TAG, "rewardReward after request from net: entity = " + rewardResult.getEntity() + " netApmData:" + rewardResult.getNetApmData());

                // Dismissed for every Activity context, whether or not it was shown.
                if (isActivity) {
                    progressDialog.dismiss();
                }

                boolean isOk = false;
                int errorCode = -1;
                // Failure split: a null entity gives 1, a status other than 1 gives the server's
                // error_code, and null data gives 3. The user message starts as the generic
                // network-failure string.
                if (rewardAdEntity == null || rewardAdEntity.getStatus() != 1 || rewardAdEntity.getData() == null) {
                    errorCode = 0;
                    StringBuilder errorMsgBuilder = new StringBuilder(context.getString(R.string.net_error_get_fail));
                    if (rewardAdEntity == null) {
                        errorCode = 1;

                    } else if (rewardAdEntity.getStatus() != 1) {
                        // A definite server answer clears the persisted task so it is not
                        // replayed.
                        SettingPrefs.getInstance().setKgRewardTaskRecord("");
                        errorCode =rewardAdEntity.getError_code();
                        // 30016 re-requests the qualification on a worker thread and replaces the
                        // message with the already-claimed text.
                        if (errorCode == 30016) {
                            ThreadUtils2.runOnWorkerThread(() -> {
                                // 权益是否领取接口
                                RewardAdObleVelRecordManager.getInstance().requestQualification(context, false, false, 5);
                            });

                            errorMsgBuilder.setLength(0);
                            errorMsgBuilder.append("权益已领取,请稍后刷新页面查看");
                        }

                        // For source 59 the message becomes just the numeric error code,
                        // overriding the 30016 text as well. Example: error_code 30016 with source
                        // 59 gives the message "30016".
                        if (freeModeSource == 59) {
                            errorMsgBuilder.setLength(0);
                            errorMsgBuilder.append(errorCode);
                        }



                    } else if (rewardAdEntity.getData() == null) {
                        errorCode = 3;
                    } else {
                        errorCode = -1;
                    }
                    if (callBack != null) {
                        if (DebugLog.getReportLogEnabled()) {
                            DebugLog.logInfoWithStack(TAG, " call: error 222 :");
                        }
                        // The code passed is the raw server error_code when an entity exists,
                        // otherwise -1. It does not depend on the BI errorCode above.
                        callBack.onFailure(errorMsgBuilder.toString(), !fromZhibo, rewardAdEntity != null ? rewardAdEntity.getError_code() : -1);
                    }
                    FreeModeRewardBiHelper.sendRewardResultBi(freeModeSource, taskId, adId, adtype, fromGift, extBody, errorCode, false, biJsonObject, posId);
                } else {
                    // The task record is cleared even if the data status then turns out not to be
                    // 1.
                    SettingPrefs.getInstance().setKgRewardTaskRecord("");

                    errorCode = -1;

                    // Data status 1 is the only success. It records usedTimes, sends success BI
                    // with the credited seconds and resets the trace ids once the done report is
                    // sent.
                    if (rewardAdEntity.getData().getStatus() == 1) {
                        isOk = true;

                        int usedTimes = rewardAdEntity.getData().getUsed_times();

                        RewardAdObleVelRecordManager.getInstance().addRewardRecord2(usedTimes);

                        SplashLitePrefs.getInstance().recordFreeModeExposure(usedTimes);

                        FreeModeRewardBiHelper.sendRewardResultBi(freeModeSource, taskId, adId, adtype, fromGift, extBody, rewardAdEntity.getData().getSeconds(), true, biJsonObject, posId);
                        FreeModeRewardBiHelper.sendBiDataBeforeReqDone(requestTime, adtype, freeModeSource, adId, fromZhibo, fromGift, posId, rewardAdEntity.getData().getSeconds(), taskId, extraRewardFinish, !canShowTimeoutDialog, reportFlag, new Runnable() {
                            @Override
                            public void run() {
                                FreeModeTraceSysBiHelper.getInstance().resetIds("rewardSuccess");
                            }
                        });

                        // The balance, auth, refresh and dialog work below runs only when a
                        // callback was supplied. Without one, only the record, prefs and BI
                        // updates above happen.
                        if (callBack != null) {
                            int seconds = rewardAdEntity.getData().getSeconds();
                            String auth = buildAuthString(rewardAdEntity.getData());

                            long oldTime = RewardAdObleVelRecordManager.getInstance().getRemainTime();
                            // A non-positive balance before crediting clears the reward time flag
                            // in CommonSettingPrefs.
                            if (oldTime <= 0) {
                                CommonSettingPrefs.getInstance().setRewardTimeFlag(false);
                            }

                            // Adds time only when the auth string validates and seconds is
                            // positive. Example: 600 s left plus 1800 s gives 2400 s. With 0 s, or
                            // a failed auth check, the balance stays 600.
                            if (ObleVelAuthUtils.isUserAuthorizationValid(auth) && seconds > 0) {

                                RewardAdObleVelRecordManager.getInstance().setRemainTime2(oldTime+ seconds);

                            }

                            // The auth is saved even when it failed the validity check above.
                            saveAuth(rewardAdEntity.getData().getModule_id(), auth);

                            // qualificationChange 1 triggers a qualification re-request on a
                            // worker thread.
                            if (rewardAdEntity.getData().getQualificationChange() == 1) {
                                requestRewardDelayed(context);
                            }

                            if (!fromGift) {
                                RewardAdObleVelUtils.notifyH5FreeModeCallback();
                            }

                            if (!isClimaxEnabled) {
                                postRewardEventDelayed();
                            }

                            RewardAdObleVelRecordManager.getInstance().dismissFreeModeDialog();

                            // The repeat dialog is only for non-gift, non-Zhibo requests with
                            // showLoading. It appears 150 ms later, after onSuccess below has
                            // already run.
                            if (!fromGift && !fromZhibo && showLoading) {
                                showRepeatDialog(context, seconds, extraRewardFinish, userMaxGradientRewardLevel, freeModeSource, posId, taskId, hideRepeatDialog, isRewardExtra);
                            }

                            // onSuccess comes last, after the balance, auth, refresh and dialog
                            // steps.
                            callBack.onSuccess(rewardAdEntity, rewardResult.getPtResult());
                        }
                    } else {
                        // A data status other than 1 is code 4: the qualification is expired
                        // locally, and the caller gets -3 with the generic message, or the
                        // ineligibility text for source 59.
                        errorCode = 4;
                        RewardAdObleVelRecordManager.getInstance().expireQualification();
                        if (callBack != null) {
                            String message = context.getString(R.string.net_error_get_fail);

                            if (DebugLog.getReportLogEnabled()) {
                                DebugLog.logInfoWithStack(TAG, " call: error 111 :");
                            }

                            if (freeModeSource == 59) {
                                message = "登录成功，不符合免费时长领取资格";
                            }

                            callBack.onFailure(message, !fromZhibo, -3);
                        }
                        FreeModeRewardBiHelper.sendRewardResultBi(freeModeSource, taskId, adId, adtype, fromGift, extBody, errorCode, false, biJsonObject, posId);
                    }
                }

                FreeModeLog.logForce("RewardAd_StrenDialogPlayAdVideoManager", "rewardReward rewardAdEntity:" + rewardAdEntity);

                // Error BI goes out once for every failure branch, including code 4; success sends
                // none.
                if (!isOk) {
                    FreeModeRewardBiHelper.sendErrorBi(freeModeSource, errorCode, adId, adtype, fromZhibo, fromGift, rewardAdEntity, netApmData, !canShowTimeoutDialog);
                }

            }

        }, new RewardErrorHandler(this, progressDialog, context
                , extraRewardFinish,  userMaxGradientRewardLevel
                , playDuration,  fromGift
                ,  adId,  adtype
                , recordId, freeModeSource
                , taskId, posId
                , extBody, extJson
                , fromZhibo, orderNum
                , postData, finishTime
                , reportFlag, adExtra
                , biJsonObject, canShowTimeoutDialog
                , callBack, showLoading
                , hideRepeatDialog));

        return true;
    }


    /**
     * Gate for both request paths. When logged out, it shows the login dialog, reports the show
     * with svar3 "2", sends error BI with code 5 and returns false so no request is made.
     */
    private boolean checkLoginBeforeReward(Context context, @IntRange(from = 0L, to = 82L) long freeModeSourceId, String adId, String adtype, boolean fromZhibo, boolean fromGift) {
        boolean isLogin = CommonEnvManager.isLoggedIn();
        if (!isLogin) {

            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logInfoWithStack(TAG, " login false:");
            }

            buildLoginDialog(context, freeModeSourceId).show();
            EasyTraceReporter.reportDefault(new FunctionTraceTask(EasyTraceKeys2.REWARD_DIALOG_SHOW).setAbsSvar3("2").setIvar5(freeModeSourceId + ""));
            FreeModeRewardBiHelper.sendErrorBi(freeModeSourceId, 5, adId, adtype, fromZhibo, fromGift, null, null, false);

            return false;
        }
        return true;
    }


    /**
     * Builds the ReportBICallBack for rewardAdPureV2 from the task and sub-task, then starts the
     * request. Each hook sends the same FreeModeRewardBiHelper calls as the direct branch, so
     * two-stage BI changes who sends reports, not their content. Returns false for a null task;
     * retryRewardPureV2 enters here directly.
     */
    private boolean rewardAdViaCallback(Context context, TaskFinishBean taskFinishBean, String reportFlag, AdSubTaskFinishBean adSubTaskFinishBean, boolean isExtraReward, boolean shouldShowTimeoutDialog) {
        if (taskFinishBean == null)
            return false;

        boolean fromGift = taskFinishBean.getFromGift();
        long freeModeSource = taskFinishBean.getFreeModeSourceId();
        String posId = taskFinishBean.getPosId();
        String taskId = taskFinishBean.getMissionCode();
        String extBody = taskFinishBean.getExtBody();
        JSONObject biJsonObject = taskFinishBean.getExtraData();
        int extraRewardFinish = taskFinishBean.getExtraRewardFinish();
        String orderNum = taskFinishBean.getOrderNum();
        int userMaxGradientRewardLevel = taskFinishBean.getUserMaxGradientRewardLevel();
        // Ad id, type and Zhibo flag come from the sub-task, which rewardAdNew2 built from the
        // same bean.
        String adId = adSubTaskFinishBean.getAdId();
        String adType = adSubTaskFinishBean.getAdType();
        boolean fromZhibo = adSubTaskFinishBean.getFromZhibo();

        // 两段式上报：由回调统一上报 BI
        return rewardAdPureV2(context, taskFinishBean, reportFlag, adSubTaskFinishBean, isExtraReward, shouldShowTimeoutDialog, new ReportBICallBack() {
            @Override
            public void onAuthCached(String requestTime) {
                FreeModeRewardBiHelper.sendBeforeGetRewardFromOriginData(freeModeSource, taskId, adId, adType, fromZhibo, fromGift, extBody, reportFlag, biJsonObject, userMaxGradientRewardLevel, posId);
                FreeModeRewardBiHelper.sendBiDataBeforeReq2(freeModeSource, adType, adId, requestTime, fromZhibo, fromGift, posId, taskId, extraRewardFinish, orderNum, !shouldShowTimeoutDialog, reportFlag);
            }

            @Override
            public void onRewardReady(int reportErrorCode, RewardAdEntity entity, NetApmData netApmData) {
                FreeModeRewardBiHelper.sendErrorBi(freeModeSource, reportErrorCode, adId, adType, fromZhibo, fromGift, entity, netApmData, !shouldShowTimeoutDialog);
            }

            @Override
            public void onError(int result) {
                FreeModeRewardBiHelper.sendRewardResultBi(freeModeSource, taskId, adId, adType, fromGift, extBody, result, false, biJsonObject, posId);
            }

            @Override
            public void onSuccess(String requestTime, int duration) {
                FreeModeRewardBiHelper.sendRewardResultBi(freeModeSource, taskId, adId, adType, fromGift, extBody, duration, true, biJsonObject, posId);
                FreeModeRewardBiHelper.sendBiDataBeforeReqDone(requestTime, adType, freeModeSource, adId, fromZhibo, fromGift, posId, duration, taskId, extraRewardFinish, !shouldShowTimeoutDialog, reportFlag, new Runnable() {
                    @Override
                    public void run() {
                        FreeModeTraceSysBiHelper.getInstance().resetIds("rewardSuccess");
                    }
                });
            }
        });
    }


    /**
     * New-path request with the same flow and result handling as rewardAdNewByArgs. The fetch
     * takes the AdSubTaskFinishBean through fetchRewardAdEntityFromSource. Each BI step goes to
     * reportBICallBack when two-stage BI is enabled and the callback is not null. Errors go to
     * RewardAdPureV2ErrorHandler, which keeps both beans for a resend.
     */
    private boolean rewardAdPureV2(Context context, TaskFinishBean taskFinishBean, String reportFlag, AdSubTaskFinishBean adSubTaskFinishBean, boolean isExtraReward, boolean shouldShowTimeoutDialog, ReportBICallBack reportBICallBack) {
        int extraRewardFinish = taskFinishBean.getExtraRewardFinish();
        int userMaxGradientRewardLevel = taskFinishBean.getUserMaxGradientRewardLevel();
        long playDuration = taskFinishBean.getPlayDuration();
        boolean fromGift = taskFinishBean.getFromGift();

        // The ad extra is taken from the task bean, not the sub-task, and is reused unchanged by
        // resends and silent retries.
        String carryOverAdExtra = taskFinishBean.getAdExtra();

        String adId = adSubTaskFinishBean.getAdId();
        String adType = adSubTaskFinishBean.getAdType();
        String recordId = adSubTaskFinishBean.getRecordId();
        boolean fromZhibo = adSubTaskFinishBean.getFromZhibo();
        long freeModeSource = taskFinishBean.getFreeModeSourceId();

        String taskId = taskFinishBean.getMissionCode();

        String posId = taskFinishBean.getPosId();
        String extBody = taskFinishBean.getExtBody();
        String extJson = taskFinishBean.getExtraInfo();

        ReceiveCouponCallBack callBack = taskFinishBean.getCallBack();

        String orderNum = taskFinishBean.getOrderNum();
        // The area id is sent to the server as postData.
        String postData = taskFinishBean.getAreaId();

        long finishTime = taskFinishBean.getFinishTime();
        boolean canShowLoading = taskFinishBean.getCanShowLoading();

        boolean hideRepeatDialog = taskFinishBean.getHideRepeatDialog();

        JSONObject biJsonObject = taskFinishBean.getExtraData();


        FreeModeLog.logForce(TAG, "rewardAdPureV2() called with: context = [" + context + "], " +
                "extraRewardFinish = [" + extraRewardFinish + "], " +
                "userMaxGradientRewardLevel = [" + userMaxGradientRewardLevel + "], " +
                "playDuration = [" + playDuration + "], " +
                "fromGift = [" + fromGift + "], " +
                "adId = [" + adId + "], " +
                "adType = [" + adType + "], " +
                "recordId = [" + recordId + "], " +
                "freeModeSource = [" + freeModeSource + "], " +
                "taskId = [" + taskId + "], " +
                "posId = [" + posId + "], " +
                "extBody = [" + extBody + "], " +
                "extJson = [" + extJson + "], " +
                "canShowTimeoutDialog = [" + shouldShowTimeoutDialog + "], " +
                "fromZhibo = [" + fromZhibo + ", " +
                "orderNum = [" + orderNum + "], " +
                "areaId = [" + postData + "], " +
                "finishTime = [" + finishTime + "], " +
                "showLoading = [" + canShowLoading + "], " +
                "hideRepeatDialog = [" + hideRepeatDialog + "], " +
                "sdkType = [" + reportFlag + "], " +
                "biJsonObject = [" + biJsonObject + "], " +
                "isExtraReward = [" + isExtraReward + "]");

        if (!checkLoginBeforeReward(context, freeModeSource, adId, adType, fromZhibo, fromGift)) {
            Logger2.logForce(TAG, "rewardAdPureV2  check before false,no request");
            return false;
        }

        final boolean isActivity = context instanceof Activity;
        // Shown only for an Activity context, non-Zhibo requests and when loading is allowed; it
        // is dismissed on any Activity response.
        final KGProgressDialog progressDialog = new KGProgressDialog(context, new DialogInfoBean("BI-524"));
        if (isActivity && !fromZhibo && canShowLoading) {
            progressDialog.setMessageResId(R.string.waiting);
            progressDialog.show();
        }
        final boolean isRewardExtra = RewardAdObleVelRecordManager.getInstance().isExtraReward(isExtraReward);

        boolean isClimaxEnabled = FeeSupportServerUtils.setClimaxEnabled(false);

        String requestTime = FreeModeRewardBiHelper.getRewardType(adType, fromGift, taskId);

        // The two-stage check is read again at each BI point, so the config value at that moment
        // decides each report.
        if (FreeModeConfig.isFreeModeRewardBiEnabled() && reportBICallBack != null) {
            reportBICallBack.onAuthCached(requestTime);
        } else {
            //非两段式上报方案
            FreeModeRewardBiHelper.sendBeforeGetRewardFromOriginData(freeModeSource, taskId, adId, adType, fromZhibo, fromGift, extBody, reportFlag, biJsonObject, userMaxGradientRewardLevel, posId);
            FreeModeRewardBiHelper.sendBiDataBeforeReq2(freeModeSource, adType, adId, requestTime, fromZhibo, fromGift, posId, taskId, extraRewardFinish, orderNum, !shouldShowTimeoutDialog, reportFlag);
        }

        Observable.just(null).subscribeOn(Schedulers.io()).map(new Func1<Object, RewardAdResult>() {
            @Override
            public RewardAdResult call(Object o) {
                // Sends 1 when no timeout dialog may be shown, else 0; resends from
                // RetryStatisticsRunnable send 1.
                int timeout = (!shouldShowTimeoutDialog) ? 1 : 0;
                return RewardAdObleVelProtocol.fetchRewardAdEntityFromSource(adSubTaskFinishBean, taskId, extraRewardFinish, userMaxGradientRewardLevel, timeout, extBody, extJson, playDuration, orderNum, postData, finishTime, freeModeSource, isRewardExtra, carryOverAdExtra);
            }
        })
                .observeOn(AndroidSchedulers.mainThread()).timeout(ConfigManager2.getInstance().getLong(KGConfigKeys.rewardProtocolTimeout, 15000L), TimeUnit.MILLISECONDS).subscribe(new Action1<RewardAdResult>() {

                    @Override
                    public void call(final RewardAdResult rewardResult) {
                        NetApmData netApmData = rewardResult.getNetApmData();

                        final RewardAdEntity rewardAdEntity = rewardResult.getEntity();

                        FreeModeLog.logForce(TAG, "rewardAdPureV2 after request from net: entity = " + rewardResult.getEntity() + " netApmData:" + rewardResult.getNetApmData());

                        if (isActivity) {
                            progressDialog.dismiss();
                        }

                        boolean isOk = false;
                        int errorCode = -1;
                        // Same failure codes and messages as rewardAdNewByArgs: 1 for no entity,
                        // the server error_code for a bad status, 3 for no data.
                        if (rewardAdEntity == null || rewardAdEntity.getStatus() != 1 || rewardAdEntity.getData() == null) {
                            errorCode = 0;
                            StringBuilder errorMsgBuilder = new StringBuilder(context.getString(R.string.net_error_get_fail));
                            if (rewardAdEntity == null) {
                                errorCode = 1;
                            } else if (rewardAdEntity.getStatus() != 1) {
                                SettingPrefs.getInstance().setKgRewardTaskRecord("");
                                errorCode = rewardAdEntity.getError_code();
                                if (errorCode == 30016) {
                                    ThreadUtils2.runOnWorkerThread(() -> {
                                        // 权益是否领取接口
                                        RewardAdObleVelRecordManager.getInstance().requestQualification(context, false, false, 5);
                                    });

                                    errorMsgBuilder.setLength(0);
                                    errorMsgBuilder.append("权益已领取,请稍后刷新页面查看");
                                }

                                if (freeModeSource == 59) {
                                    errorMsgBuilder.setLength(0);
                                    errorMsgBuilder.append(errorCode);
                                }

                            } else if (rewardAdEntity.getData() == null) {
                                errorCode = 3;
                            } else {
                                errorCode = -1;
                            }
                            if (callBack != null) {
                                if (DebugLog.getReportLogEnabled()) {
                                    DebugLog.logInfoWithStack(TAG, " call: error 222 :");
                                }
                                callBack.onFailure(errorMsgBuilder.toString(), !fromZhibo, rewardAdEntity != null ? rewardAdEntity.getError_code() : -1);
                            }
                            // The failure result is reported either through onError or directly
                            // through sendRewardResultBi, never both.
                            if (FreeModeConfig.isFreeModeRewardBiEnabled() && reportBICallBack != null) {
                                reportBICallBack.onError(errorCode);
                            } else {
                                FreeModeRewardBiHelper.sendRewardResultBi(freeModeSource, taskId, adId, adType, fromGift, extBody, errorCode, false, biJsonObject, posId);
                            }
                        } else {
                            SettingPrefs.getInstance().setKgRewardTaskRecord("");

                            errorCode = -1;

                            if (rewardAdEntity.getData().getStatus() == 1) {
                                isOk = true;

                                int usedTimes = rewardAdEntity.getData().getUsed_times();

                                RewardAdObleVelRecordManager.getInstance().addRewardRecord2(usedTimes);

                                SplashLitePrefs.getInstance().recordFreeModeExposure(usedTimes);

                                // onSuccess sends the same success result and done reports as the
                                // direct branch.
                                if (FreeModeConfig.isFreeModeRewardBiEnabled() && reportBICallBack != null) {
                                    reportBICallBack.onSuccess(requestTime, rewardAdEntity.getData().getSeconds());
                                } else {
                                    FreeModeRewardBiHelper.sendRewardResultBi(freeModeSource, taskId, adId, adType, fromGift, extBody, rewardAdEntity.getData().getSeconds(), true, biJsonObject, posId);
                                    FreeModeRewardBiHelper.sendBiDataBeforeReqDone(requestTime, adType, freeModeSource, adId, fromZhibo, fromGift, posId, rewardAdEntity.getData().getSeconds(), taskId, extraRewardFinish, !shouldShowTimeoutDialog, reportFlag, new Runnable() {
                                        @Override
                                        public void run() {
                                            FreeModeTraceSysBiHelper.getInstance().resetIds("rewardSuccess");
                                        }
                                    });
                                }

                                // As in rewardAdNewByArgs, the balance, auth and UI updates happen
                                // only when a callback was supplied.
                                if (callBack != null) {
                                    int seconds = rewardAdEntity.getData().getSeconds();
                                    String auth = buildAuthString(rewardAdEntity.getData());

                                    long oldTime = RewardAdObleVelRecordManager.getInstance().getRemainTime();
                                    if (oldTime <= 0) {
                                        CommonSettingPrefs.getInstance().setRewardTimeFlag(false);
                                    }

                                    if (ObleVelAuthUtils.isUserAuthorizationValid(auth) && seconds > 0) {

                                        // 这里是有效权益，增加用户时长
                                        RewardAdObleVelRecordManager.getInstance().setRemainTime2(oldTime+seconds);


                                    }

                                    saveAuth(rewardAdEntity.getData().getModule_id(), auth);

                                    if (rewardAdEntity.getData().getQualificationChange() == 1) {
                                        requestRewardDelayed(context);
                                    }

                                    if (!fromGift) {
                                        RewardAdObleVelUtils.notifyH5FreeModeCallback();
                                    }

                                    if (!isClimaxEnabled) {
                                        postRewardEventDelayed();
                                    }

                                    RewardAdObleVelRecordManager.getInstance().dismissFreeModeDialog();

                                    if (!fromGift && !fromZhibo && canShowLoading) {
                                        showRepeatDialog(context, seconds, extraRewardFinish, userMaxGradientRewardLevel, freeModeSource, posId, taskId, hideRepeatDialog, isRewardExtra);
                                    }

                                    callBack.onSuccess(rewardAdEntity, rewardResult.getPtResult());
                                }
                            } else {
                                // Code 4 expires the qualification locally and reports -3 to the
                                // caller.
                                errorCode = 4;
                                RewardAdObleVelRecordManager.getInstance().expireQualification();
                                if (callBack != null) {
                                    String message = context.getString(R.string.net_error_get_fail);

                                    if (DebugLog.getReportLogEnabled()) {
                                        DebugLog.logInfoWithStack(TAG, " call: error 111 :");
                                    }

                                    if (freeModeSource == 59) {
                                        message = "登录成功，不符合免费时长领取资格";
                                    }

                                    callBack.onFailure(message, !fromZhibo, -3);
                                }
                                if (FreeModeConfig.isFreeModeRewardBiEnabled() && reportBICallBack != null) {
                                    reportBICallBack.onError(errorCode);
                                } else {
                                    FreeModeRewardBiHelper.sendRewardResultBi(freeModeSource, taskId, adId, adType, fromGift, extBody, errorCode, false, biJsonObject, posId);
                                }
                            }
                        }

                        FreeModeLog.logForce(TAG, "rewardAdPureV2 rewardAdEntity:" + rewardAdEntity);

                        // onRewardReady is the error BI hook and is reached only when isOk is
                        // false.
                        if (!isOk) {
                            if (FreeModeConfig.isFreeModeRewardBiEnabled() && reportBICallBack != null) {
                                reportBICallBack.onRewardReady(errorCode, rewardAdEntity, netApmData);
                            } else {
                                FreeModeRewardBiHelper.sendErrorBi(freeModeSource, errorCode, adId, adType, fromZhibo, fromGift, rewardAdEntity, netApmData, !shouldShowTimeoutDialog);
                            }
                        }
                    }

                }, new RewardAdPureV2ErrorHandler(
                        this,
                        progressDialog,
                        context,
                        extraRewardFinish,
                        userMaxGradientRewardLevel,
                        playDuration,
                        fromGift,
                        adId,
                        adType,
                        recordId,
                        freeModeSource,
                        taskId,
                        posId,
                        extBody,
                        extJson,
                        fromZhibo,
                        orderNum,
                        postData,
                        finishTime,
                        reportFlag,
                        carryOverAdExtra,
                        reportBICallBack,
                        biJsonObject,
                        shouldShowTimeoutDialog,
                        taskFinishBean,
                        adSubTaskFinishBean,
                        isExtraReward,
                        callBack));


        return true;
    }

    // 供错误处理类访问本类私有状态和方法
    static boolean getRetryFlag(StrenDialogPlayAdVideoManager manager) {
        return manager.retryFlag;
    }

    static int getTimeoutCount(StrenDialogPlayAdVideoManager manager) {
        return manager.timeoutCount;
    }

    static void setRetryFlag(StrenDialogPlayAdVideoManager manager, boolean retryFlag) {
        manager.retryFlag = retryFlag;
    }

    /**
     * Only a successful silent reward resets retryCount through this bridge.
     */
    static void setRetryCount(StrenDialogPlayAdVideoManager manager, int retryCount) {
        manager.retryCount = retryCount;
    }

    static void setTimeoutCount(StrenDialogPlayAdVideoManager manager, int timeoutCount) {
        manager.timeoutCount = timeoutCount;
    }

    /**
     * Returns the dialog unshown; both show tasks call show() on it.
     */
    static MessageDialog buildRetryDialog(StrenDialogPlayAdVideoManager manager, Context context, Runnable retryRunnable) {
        return manager.buildNetworkErrorDialog(context, retryRunnable);
    }

    /**
     * Both error handlers start the silent retry through here; the arguments go to
     * getRewardSilence in the same order.
     */
    static boolean retryRewardSilence(StrenDialogPlayAdVideoManager manager, Context context, int extraRewardFinish,
            int userMaxGradientRewardLevel, long playDuration, boolean fromGift, String adId, String adType,
            String recordId, long freeModeSourceId, String taskId, String posId, String extBody, String extJson,
            boolean fromZhibo, String orderId, String postData, long finishTime, String reportFlag, String svarExtend) {
        return manager.getRewardSilence(context, extraRewardFinish, userMaxGradientRewardLevel, playDuration, fromGift,
                adId, adType, recordId, freeModeSourceId, taskId, posId, extBody, extJson, fromZhibo, orderId, postData,
                finishTime, reportFlag, svarExtend);
    }

    /**
     * Resend from RewardRetryStatisticsRunnable. It goes straight to rewardAdNewByArgs, so retry
     * state and the order number are not reset.
     */
    static boolean retryRewardAdNew(StrenDialogPlayAdVideoManager manager, Context context, int extraRewardFinish,
            int userMaxGradientRewardLevel, long playDuration, boolean fromGift, String adId, String adtype,
            String recordId, long freeModeSource, String taskId, String posId, String extBody, String extJson,
            boolean canShowTimeoutDialog, boolean fromZhibo, ReceiveCouponCallBack callBack, String orderNum,
            String postData, long finishTime, boolean showLoading, boolean hideRepeatDialog, String reportFlag,
            JSONObject biJsonObject, boolean isExtraReward, String adExtra) {
        return manager.rewardAdNewByArgs(context, extraRewardFinish, userMaxGradientRewardLevel, playDuration, fromGift,
                adId, adtype, recordId, freeModeSource, taskId, posId, extBody, extJson, canShowTimeoutDialog, fromZhibo,
                callBack, orderNum, postData, finishTime, showLoading, hideRepeatDialog, reportFlag, biJsonObject,
                isExtraReward, adExtra);
    }

    /**
     * Resend from RetryStatisticsRunnable. It enters at rewardAdViaCallback, so the resend gets a
     * fresh ReportBICallBack.
     */
    static boolean retryRewardPureV2(StrenDialogPlayAdVideoManager manager, Context context,
            TaskFinishBean taskFinishBean, String reportFlag, AdSubTaskFinishBean adSubTaskFinishBean,
            boolean isExtraReward, boolean shouldShowTimeoutDialog) {
        return manager.rewardAdViaCallback(context, taskFinishBean, reportFlag, adSubTaskFinishBean, isExtraReward,
                shouldShowTimeoutDialog);
    }

    /**
     * Silently replays a persisted task whose reward answer never arrived. Does nothing when free
     * mode is off, no record is stored, or the task finished more than getRetryTime minutes ago.
     * Parse failures are caught and printed.
     */
    public void checkNeedRetry2getReward(Context context) {
        if (!RewardAdObleVelUtils.isFreeModeEnabled()) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack(TAG, " checkNeedRetry2getReward: not freemode :");
            }
            return;
        }
        // Resets the silent retry budget so the replay gets the full getRetryCountLimit attempts.
        retryCount=0;
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack(TAG, " checkNeedRetry2getReward: :");
        }
        String str = SettingPrefs.getInstance().getKgRewardTaskRecord();

        if (TextUtils.isEmpty(str)) {

            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack(TAG, " checkNeedRetry2getReward: str is empty, no need retry:");
            }

            return;
        }

        try {
            Gson gson = new Gson();

            TaskFinishBean taskFinishBean = gson.fromJson(str, TaskFinishBean.class);


            long submitTime=taskFinishBean.getFinishTime();
            long nowTime=System.currentTimeMillis();
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack(TAG, " checkNeedRetry2getReward: time interval :" + (nowTime-submitTime)/1000);
            }
            // Compares elapsed time with the retry window in ms. Example: getRetryTime 30 gives
            // 1,800,000 ms. A task finished 40 minutes ago (2,400,000 ms) is ignored; one finished
            // 10 minutes ago is replayed.
            if( (nowTime-submitTime)>FreeModeConfigHelper.getRetryTime()*60*1000L)
            {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack(TAG, " checkNeedRetry2getReward: task finished in old time.ignore ");
                }
                return;

            }


            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack(TAG, " checkNeedRetry2getReward: getRewardSilence :");
            }

            // The replay passes reportFlag "1" and the stored adExtra as svarExtend, and reuses
            // the stored order number and finish time.
            getRewardSilence(context,
                    taskFinishBean.getExtraRewardFinish(),
                    taskFinishBean.getUserMaxGradientRewardLevel(),
                    taskFinishBean.getPlayDuration(),
                    taskFinishBean.getFromGift(),
                    taskFinishBean.getAdId(),
                    taskFinishBean.getAdType(),
                    taskFinishBean.getRecordId(),
                    taskFinishBean.getFreeModeSourceId(),
                    taskFinishBean.getMissionCode(),
                    taskFinishBean.getPosId(),
                    taskFinishBean.getExtBody(),
                    taskFinishBean.getExtraInfo(),
                    taskFinishBean.getFromZhibo(),
                    taskFinishBean.getOrderNum(),
                    taskFinishBean.getAreaId(),
                    taskFinishBean.getFinishTime(),
                    "1",
                    taskFinishBean.getAdExtra());

        } catch (Exception e) {

            e.printStackTrace();
        }

    }
}
