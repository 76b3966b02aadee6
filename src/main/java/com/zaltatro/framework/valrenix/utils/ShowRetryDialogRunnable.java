/*
 * Shows the network-error retry dialog for a timed-out pure-V2 request, with
 * RetryStatisticsRunnable as its retry action. It then reports the show with svar3 "1" and the
 * free-mode source id.
 */
package com.zaltatro.framework.valrenix.utils;

import app.stats.EasyTraceReporter;

import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2;

class ShowRetryDialogRunnable implements Runnable {
    final RewardAdPureV2ErrorHandler handler;

    ShowRetryDialogRunnable(RewardAdPureV2ErrorHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        RewardAdPureV2ErrorHandler errorHandler = handler;
        // The dialog's positive button runs the retry action first and sends its own click
        // statistic after it.
        StrenDialogPlayAdVideoManager.buildRetryDialog(errorHandler.manager, errorHandler.context, new RetryStatisticsRunnable(this)).show();

        // 显示网络问题导致的重试弹窗
        EasyTraceReporter.reportDefault(new FunctionTraceTask(EasyTraceKeys2.REWARD_DIALOG_SHOW).setAbsSvar3("1").setIvar5(errorHandler.freeModeSourceId + ""));
    }
}
