/*
 * Retry action for the network-error dialog on the rewardAdNewByArgs path. It reports the click
 * with the same trace keys as the pure-V2 retry, then resends the request from the values captured
 * by RewardErrorHandler.
 */
package com.zaltatro.framework.valrenix.utils;

import app.stats.EasyTraceReporter;

import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2;

class RewardRetryStatisticsRunnable implements Runnable {
    final ShowRewardRetryDialogRunnable dialogRunnable;

    RewardRetryStatisticsRunnable(ShowRewardRetryDialogRunnable dialogRunnable) {
        this.dialogRunnable = dialogRunnable;
    }

    @Override
    public void run() {
        // 点击重试
        EasyTraceReporter.reportDefault(new FunctionTraceTask(EasyTraceKeys2.REWARD_DIALOG_CLICK).setAbsSvar3("1").setIvar5(dialogRunnable.handler.freeModeSourceId + ""));

        RewardErrorHandler m = dialogRunnable.handler;

        // Passes false for canShowTimeoutDialog, so a timeout on this resend gets no dialog, and
        // false for isExtraReward, which the handler does not keep. It bypasses rewardAdNew2, so
        // the retry state and order number carry over.
        StrenDialogPlayAdVideoManager.retryRewardAdNew(m.manager, m.context, m.extraRewardFinish, m.userMaxGradientRewardLevel, m.playDuration, m.fromGift, m.adId, m.adType, m.recordId, m.freeModeSourceId, m.taskId, m.posId, m.extBody, m.extJson, false, m.fromZhibo, m.couponCallBack, m.orderNum, m.areaId, m.finishTime, m.showLoading, m.hideRepeatDialog, m.sdkType, m.biJsonObject, false, m.adExtra);

    }
}
