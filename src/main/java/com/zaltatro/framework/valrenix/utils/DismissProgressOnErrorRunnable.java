/*
 * Closes the progress dialog of a failed rewardAdNewByArgs request. RewardErrorHandler posts it
 * through ThreadUtils2.runOnIoThread, and it uses that handler's dialog and context.
 */
package com.zaltatro.framework.valrenix.utils;

import android.app.Activity;

import com.zaltatro.common.utils.DebugLog;

class DismissProgressOnErrorRunnable implements Runnable {
    final RewardErrorHandler handler;

    DismissProgressOnErrorRunnable(RewardErrorHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        if (!handler.progressDialog.isShowing()) {
            DebugLog.logWarning("StrenDialogPlayAdVideoManager", "progressDialog not showing ~~2023-0330!");
            return;
        }
        if (handler.context instanceof Activity && ((Activity) handler.context).isFinishing()) {
            DebugLog.logWarning("StrenDialogPlayAdVideoManager", "activity isFinishing~2023-0330!");
            return;
        }
        // Unlike the pure-V2 variant, any exception thrown by dismiss is caught here and only
        // printed.
        try {
            handler.progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
