/*
 * Handles a failed pure-V2 reward request as the error path of rewardAdPureV2's subscription. It
 * closes the progress dialog, counts timeouts on the shared manager and may start a silent
 * background retry. It then sends failure BI, either through the ReportBICallBack or directly, and
 * finally offers a retry dialog or reports failure to the coupon callback. Every field copies a
 * request argument captured at subscription time, so a resend reuses exactly the same values.
 */
package com.zaltatro.framework.valrenix.utils;

import android.content.Context;
import android.util.Log;

import app.freemode.FreeModeConfig;
import freemode.bi.FreeModeRewardBiHelper;
import app.reward.FreeModeLog;
import com.zaltatro.common.R;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.common.widget.KGProgressDialog;
import com.zaltatro.framework.valrenix.oblevel.rewardad.entity.AdSubTaskFinishBean;
import com.zaltatro.framework.valrenix.oblevel.rewardad.entity.TaskFinishBean;

import ixvezo.Logger2;

import java.util.concurrent.TimeoutException;

import org.json.JSONObject;

import rx.functions.Action1;

/**
 * Created once per rewardAdPureV2 call. Its call method runs at most once, when that request's
 * stream errors, including by timeout.
 */
class RewardAdPureV2ErrorHandler implements Action1<Throwable> {
    final StrenDialogPlayAdVideoManager manager;
    final Context context;
    /**
     * The dialog created by rewardAdPureV2, which may never have been shown.
     * DismissDialogOnErrorRunnable checks isShowing before dismissing it.
     */
    final KGProgressDialog progressDialog;
    final int extraRewardFinish;
    final int userMaxGradientRewardLevel;
    final long playDuration;
    final boolean fromGift;
    final String adId;
    final String adType;
    final String recordId;
    final long freeModeSourceId;
    final String taskId;
    final String posId;
    final String extBody;
    final String extJson;
    final boolean fromZhibo;
    final String orderNum;
    /**
     * Receives the task's area id, which the request sends as postData.
     */
    final String areaId;
    final long finishTime;
    /**
     * Receives the request's reportFlag. It is forwarded as reportFlag when a silent retry is
     * started.
     */
    final String sdkType;
    /**
     * Holds the task bean's ad extra, which is passed to the silent retry as its svarExtend.
     */
    final String adExtra;
    /**
     * May be null. When it is null, or two-stage BI is disabled, BI goes directly through
     * FreeModeRewardBiHelper.
     */
    final StrenDialogPlayAdVideoManager.ReportBICallBack biCallBack;
    final JSONObject biJsonObject;
    /**
     * Together with a TimeoutException, this decides whether ShowRetryDialogRunnable runs. Its
     * negation is also the last argument of sendErrorBi.
     */
    final boolean canShowTimeoutDialog;
    /**
     * Both beans are kept whole so RetryStatisticsRunnable can resend the same task through
     * retryRewardPureV2.
     */
    final TaskFinishBean taskFinishBean;
    final AdSubTaskFinishBean adSubTask;
    final boolean isExtraReward;
    final StrenDialogPlayAdVideoManager.ReceiveCouponCallBack couponCallBack;

    RewardAdPureV2ErrorHandler(
            StrenDialogPlayAdVideoManager manager,
            KGProgressDialog progressDialog,
            Context context,
            int extraRewardFinish,
            int userMaxGradientRewardLevel,
            long playDuration,
            boolean fromGift,
            String adId,
            String adType,
            String recordId,
            long freeModeSourceId,
            String taskId,
            String posId,
            String extBody,
            String extJson,
            boolean fromZhibo,
            String orderNum,
            String areaId,
            long finishTime,
            String sdkType,
            String adExtra,
            StrenDialogPlayAdVideoManager.ReportBICallBack biCallBack,
            JSONObject biJsonObject,
            boolean canShowTimeoutDialog,
            TaskFinishBean taskFinishBean,
            AdSubTaskFinishBean adSubTask,
            boolean isExtraReward,
            StrenDialogPlayAdVideoManager.ReceiveCouponCallBack couponCallBack) {
        this.manager = manager;
        this.progressDialog = progressDialog;
        this.context = context;
        this.extraRewardFinish = extraRewardFinish;
        this.userMaxGradientRewardLevel = userMaxGradientRewardLevel;
        this.playDuration = playDuration;
        this.fromGift = fromGift;
        this.adId = adId;
        this.adType = adType;
        this.recordId = recordId;
        this.freeModeSourceId = freeModeSourceId;
        this.taskId = taskId;
        this.posId = posId;
        this.extBody = extBody;
        this.extJson = extJson;
        this.fromZhibo = fromZhibo;
        this.orderNum = orderNum;
        this.areaId = areaId;
        this.finishTime = finishTime;
        this.sdkType = sdkType;
        this.adExtra = adExtra;
        this.biCallBack = biCallBack;
        this.biJsonObject = biJsonObject;
        this.canShowTimeoutDialog = canShowTimeoutDialog;
        this.taskFinishBean = taskFinishBean;
        this.adSubTask = adSubTask;
        this.isExtraReward = isExtraReward;
        this.couponCallBack = couponCallBack;
    }

    /**
     * With RxJava's timeout operator, a timeout error arrives from the operator's timer scheduler
     * rather than the main thread. Dialog work here is therefore posted through ThreadUtils2
     * instead of run inline.
     */
    @Override
    public void call(Throwable throwable) {

        // The full stack trace is printed only when report logging is on; the force log below
        // always records the short form.
        if (DebugLog.getReportLogEnabled()) {
            throwable.printStackTrace();
        }

        FreeModeLog.logForce("StrenDialogPlayAdVideoManager", "rewardAdPureV2 request error : " + throwable);
        // Posted rather than run inline; the posted task checks that the dialog is still showing
        // and that the Activity is not finishing.
        ThreadUtils2.runOnIoThread(new DismissDialogOnErrorRunnable(this));
        // Only timeouts count toward the silent-retry threshold; any other error leaves
        // timeoutCount unchanged.
        boolean isTimeout = throwable instanceof TimeoutException;
        if (isTimeout) {
            StrenDialogPlayAdVideoManager.setTimeoutCount(manager, StrenDialogPlayAdVideoManager.getTimeoutCount(manager) + 1);
        }

        // The threshold is two timeouts on the shared manager since rewardAdNew2 or a silent retry
        // last reset the count. Example: the first timeout makes the count 1 and nothing more. The
        // second makes it 2, sets retryFlag and starts a silent retry.
        if (StrenDialogPlayAdVideoManager.getTimeoutCount(manager) >= 2) {
            StrenDialogPlayAdVideoManager.setRetryFlag(manager, true);
        }

        // retryFlag stays true until rewardAdNew2 clears it. So after the threshold, every later
        // error, timeout or not, zeroes the count and fires another silent retry. Each retry is
        // bounded by getRewardSilence's retry-count limit.
        if (StrenDialogPlayAdVideoManager.getRetryFlag(manager)) {
            StrenDialogPlayAdVideoManager.setTimeoutCount(manager, 0);
            // The silent retry uses the old-style argument list: sdkType goes in as reportFlag and
            // adExtra as svarExtend. Its boolean result is ignored.
            StrenDialogPlayAdVideoManager.retryRewardSilence(manager,
                    context,
                    extraRewardFinish,
                    userMaxGradientRewardLevel,
                    playDuration,
                    fromGift,
                    adId,
                    adType,
                    recordId,
                    freeModeSourceId,
                    taskId,
                    posId,
                    extBody,
                    extJson,
                    fromZhibo,
                    orderNum,
                    areaId,
                    finishTime,
                    sdkType,
                    adExtra);
        }

        // In the callback built by rewardAdViaCallback, onError(0) and onRewardReady(0, null,
        // null) resolve to the same sendRewardResultBi and sendErrorBi pair as the else branch,
        // with result and error code 0.
        if (FreeModeConfig.isFreeModeRewardBiEnabled() && biCallBack != null) {
            biCallBack.onError(0);
            biCallBack.onRewardReady(0, null, null);
        } else {
            FreeModeRewardBiHelper.sendRewardResultBi(
                    freeModeSourceId,
                    taskId,
                    adId,
                    adType,
                    fromGift,
                    extBody,
                    0,
                    false,
                    biJsonObject,
                    posId);
            // Error code 0 with no entity and no network data. The last argument is the negated
            // dialog flag, the same value the request start reported.
            FreeModeRewardBiHelper.sendErrorBi(
                    freeModeSourceId,
                    0,
                    adId,
                    adType,
                    fromZhibo,
                    fromGift,
                    null,
                    null,
                    !canShowTimeoutDialog);
        }

        // The retry dialog needs both the caller's permission and an actual timeout. Any other
        // error, or a timeout with the dialog disabled, goes to the coupon callback with code -2
        // and the generic network-failure string.
        if (canShowTimeoutDialog && isTimeout) {
            ThreadUtils2.runOnIoThread(new ShowRetryDialogRunnable(this));
        } else {
            Logger2.logForce("StrenDialogPlayAdVideoManager", "throwable:" + Log.getStackTraceString(throwable));
            if (couponCallBack != null) {
                // needShowToast is false for Zhibo requests, the same rule the success-path
                // failures use.
                couponCallBack.onFailure(context.getString(R.string.net_error_get_fail), !fromZhibo, -2);
            }

        }
    }
}
