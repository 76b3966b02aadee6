/*
 * Closes the pure-V2 request's progress dialog after that request fails.
 * RewardAdPureV2ErrorHandler posts it through ThreadUtils2.runOnIoThread, and it reads the
 * handler's dialog and context.
 */
package com.zaltatro.framework.valrenix.utils;

import android.app.Activity;

import com.zaltatro.common.utils.DebugLog;

class DismissDialogOnErrorRunnable implements Runnable {
    final RewardAdPureV2ErrorHandler handler;

    DismissDialogOnErrorRunnable(RewardAdPureV2ErrorHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        // Dismissal is skipped when the dialog was never shown. rewardAdPureV2 shows it only for
        // an Activity context, for non-Zhibo requests, and when loading is allowed.
        if (!handler.progressDialog.isShowing()) {
            DebugLog.logWarning("StrenDialogPlayAdVideoManager", "progressDialog not showing ~~2023-0330!");
            return;
        }
        if (handler.context instanceof Activity && ((Activity) handler.context).isFinishing()) {
            DebugLog.logWarning("StrenDialogPlayAdVideoManager", "activity isFinishing~2023-0330!");
            return;
        }
        handler.progressDialog.dismiss();

    }
}
