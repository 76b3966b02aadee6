/*
 * Runs when the user taps retry on the network-error dialog raised for a timed-out pure-V2
 * request. It reports the click, then resends the same task through retryRewardPureV2.
 */
package com.zaltatro.framework.valrenix.utils;

import app.stats.EasyTraceReporter;

import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2;

class RetryStatisticsRunnable implements Runnable {
    final ShowRetryDialogRunnable dialogRunnable;

    RetryStatisticsRunnable(ShowRetryDialogRunnable dialogRunnable) {
        this.dialogRunnable = dialogRunnable;
    }

    @Override
    public void run() {
        // 点击重试
        EasyTraceReporter.reportDefault(new FunctionTraceTask(EasyTraceKeys2.REWARD_DIALOG_CLICK).setAbsSvar3("1").setIvar5(dialogRunnable.handler.freeModeSourceId + ""));
        // The bean flag is cleared, and false is passed as shouldShowTimeoutDialog below. Because
        // of that, the resent request's error handler will not offer this dialog again, and the
        // request goes out with timeout flag 1.
        dialogRunnable.handler.taskFinishBean.setCanShowTimeoutDialog(false);

        RewardAdPureV2ErrorHandler errorHandler = dialogRunnable.handler;
        // Enters at rewardAdViaCallback and skips rewardAdNew2. So retryFlag and timeoutCount keep
        // their values, and the bean keeps its order number, area id and finish time.
        StrenDialogPlayAdVideoManager.retryRewardPureV2(errorHandler.manager, errorHandler.context, errorHandler.taskFinishBean, errorHandler.sdkType, errorHandler.adSubTask, errorHandler.isExtraReward, false);
    }
}
