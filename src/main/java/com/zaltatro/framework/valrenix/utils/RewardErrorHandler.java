/*
 * Error handler for rewardAdNewByArgs, the path taken when the new reward flow is off and when the
 * user resends from that path's retry dialog. It follows the pure-V2 handler's sequence: dismiss
 * the progress dialog, count timeouts on the manager, maybe start a silent retry, send failure BI,
 * then offer a retry dialog or notify the coupon callback. Unlike that handler, it always sends BI
 * directly. It also keeps showLoading and hideRepeatDialog so a resend can rebuild the full
 * argument list.
 */
package com.zaltatro.framework.valrenix.utils;

import android.content.Context;
import android.util.Log;

import freemode.bi.FreeModeRewardBiHelper;
import app.reward.FreeModeLog;
import com.zaltatro.common.R;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.common.widget.KGProgressDialog;

import ixvezo.Logger2;

import java.util.concurrent.TimeoutException;

import org.json.JSONObject;

import rx.functions.Action1;

class RewardErrorHandler implements Action1<Throwable> {
    final StrenDialogPlayAdVideoManager manager;
    final Context context;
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
    final String areaId;
    final long finishTime;
    final String sdkType;
    final String adExtra;
    final JSONObject biJsonObject;
    /**
     * Comes from rewardAdNewByArgs. It is false on a resend from the retry dialog, so that resend
     * never offers the dialog again.
     */
    final boolean canShowTimeoutDialog;
    final StrenDialogPlayAdVideoManager.ReceiveCouponCallBack couponCallBack;
    /**
     * showLoading and hideRepeatDialog are stored only so RewardRetryStatisticsRunnable can pass
     * them to the resent request.
     */
    final boolean showLoading;
    final boolean hideRepeatDialog;

    RewardErrorHandler(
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
            JSONObject biJsonObject,
            boolean canShowTimeoutDialog,
            StrenDialogPlayAdVideoManager.ReceiveCouponCallBack couponCallBack,
            boolean showLoading,
            boolean hideRepeatDialog) {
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
        this.biJsonObject = biJsonObject;
        this.canShowTimeoutDialog = canShowTimeoutDialog;
        this.couponCallBack = couponCallBack;
        this.showLoading = showLoading;
        this.hideRepeatDialog = hideRepeatDialog;
    }

    @Override
    public void call(Throwable throwable) {

        if (DebugLog.getReportLogEnabled()) {
            throwable.printStackTrace();
        }

        FreeModeLog.logForce("StrenDialogPlayAdVideoManager", "rewardReward request error : " + throwable);
        // Dismissal is posted; the posted task catches and prints any exception from dismiss.
        ThreadUtils2.runOnIoThread(new DismissProgressOnErrorRunnable(this));
        boolean isTimeout = throwable instanceof TimeoutException;
        // A TimeoutException comes from the request's timeout operator. Its limit is the
        // rewardProtocolTimeout config, 15000 ms by default.
        if (isTimeout) {
            StrenDialogPlayAdVideoManager.setTimeoutCount(manager, StrenDialogPlayAdVideoManager.getTimeoutCount(manager) + 1);
        }

        // timeoutCount and retryFlag are shared with the pure-V2 handler through the manager's
        // static accessors, so timeouts on either path add to the same count. Example: two
        // timeouts give 2, which sets the flag.
        if (StrenDialogPlayAdVideoManager.getTimeoutCount(manager) >= 2) {
            StrenDialogPlayAdVideoManager.setRetryFlag(manager, true);
        }

        // Once retryFlag is set, each error resets the count and starts a silent retry until
        // rewardAdNew2 clears the flag.
        if (StrenDialogPlayAdVideoManager.getRetryFlag(manager)) {
            StrenDialogPlayAdVideoManager.setTimeoutCount(manager, 0);
            // The return value is ignored. getRewardSilence sends no request when free mode is
            // closed or its retry limit is already reached.
            StrenDialogPlayAdVideoManager.retryRewardSilence(manager, context, extraRewardFinish, userMaxGradientRewardLevel, playDuration, fromGift, adId, adType, recordId, freeModeSourceId, taskId, posId, extBody, extJson, fromZhibo, orderNum, areaId, finishTime, sdkType, adExtra);
        }

        // This path has no ReportBICallBack, so BI always goes out directly. Result 0 and error
        // code 0 are used for a request that ended with an exception rather than a response.
        FreeModeRewardBiHelper.sendRewardResultBi(freeModeSourceId, taskId, adId, adType, fromGift, extBody, 0, false, biJsonObject, posId);
        FreeModeRewardBiHelper.sendErrorBi(freeModeSourceId, 0, adId, adType, fromZhibo, fromGift, null, null, !canShowTimeoutDialog);

        // Same rule as the pure-V2 handler: the retry dialog appears only for a timeout with
        // dialogs allowed. Otherwise the failure goes to the coupon callback with code -2.
        if (canShowTimeoutDialog && isTimeout) {
            ThreadUtils2.runOnIoThread(new ShowRewardRetryDialogRunnable(this));
        } else {
            Logger2.logForce("RewardAd_StrenDialogPlayAdVideoManager", "throwable:" + Log.getStackTraceString(throwable));
            if (couponCallBack != null) {
                couponCallBack.onFailure(context.getString(R.string.net_error_get_fail), !fromZhibo, -2);
            }

        }
    }
}
