/*
 * Shows the network-error dialog for a timed-out rewardAdNewByArgs request, with
 * RewardRetryStatisticsRunnable as the retry action, then reports the show event.
 */
package com.zaltatro.framework.valrenix.utils;

import app.stats.EasyTraceReporter;

import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2;

class ShowRewardRetryDialogRunnable implements Runnable {
    final RewardErrorHandler handler;

    ShowRewardRetryDialogRunnable(RewardErrorHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        RewardErrorHandler errorHandler = handler;
        // Built through the manager's static bridge because buildNetworkErrorDialog is private;
        // show() is called at once on the returned dialog.
        StrenDialogPlayAdVideoManager.buildRetryDialog(errorHandler.manager, errorHandler.context, new RewardRetryStatisticsRunnable(this)).show();

        // 显示网络问题导致的重试弹窗
        EasyTraceReporter.reportDefault(new FunctionTraceTask(EasyTraceKeys2.REWARD_DIALOG_SHOW).setAbsSvar3("1").setIvar5(errorHandler.freeModeSourceId + ""));
    }
}
