/*
 * Runs on the main thread after AutoDialogTask emits. It creates or reuses the manager's expired
 * dialog, sets dialog type 4 with the manager's countdown time, attaches the click, dismiss and
 * first-face callbacks, and asks the dialog to show. The dialog is stored in the manager, not
 * here. DialogDismissListener clears it on dismiss, so a later run builds a new one.
 */
package com.zaltatro.framework.valrenix.oblevel.rewardad;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.unifydialog.DialogInfoBean;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.freemode.FreeModeTipDialog;

import app.reward.FreeModeLog;

import rx.functions.Action1;

class AutoDialogShowAction implements Action1<String> {
    final AutoDialogTask task;

    AutoDialogShowAction(AutoDialogTask task) {
        this.task = task;
    }

    @Override
    public void call(String s) {
        // The emitted string is used only as the proxy argument, and when the proxy reports
        // isSupported nothing is shown.
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(s, this, 381968622585893L).isSupported) {
            return;
        }
        // A dialog that already exists is reused and only logged, so at most one dialog is stored
        // at a time.
        if (RewardAdObleVelRecordManager.getExpiredDialog(task.manager) == null) {
            RewardAdObleVelRecordManager.setExpiredDialog(task.manager, new FreeModeTipDialog(task.activity, new DialogInfoBean("D-3")));
        } else if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("RewardAdObleVelRecordManager", "showAutoDialogAfterLogin freeModeTipDialog already create");
        }
        // Each later call reads the dialog back from the manager, so all of them configure the
        // stored instance.
        RewardAdObleVelRecordManager.getExpiredDialog(task.manager).setDialogTypeAndTime(4, RewardAdObleVelRecordManager.getCountDownTime(task.manager));
        RewardAdObleVelRecordManager.getExpiredDialog(task.manager).setExpiredCallback(new AutoDialogCallback(this));
        // setFromRecommend is only ever called with true, so a reused dialog keeps its earlier
        // value when fromRecommend is false.
        if (task.fromRecommend) {
            RewardAdObleVelRecordManager.getExpiredDialog(task.manager).setFromRecommend(true);
        }
        RewardAdObleVelRecordManager.getExpiredDialog(task.manager).setDismissOnAction(true);
        RewardAdObleVelRecordManager.getExpiredDialog(task.manager).setOnDismissListener(new DialogDismissListener(this));

        FreeModeLog.logForce("RewardAdObleVelRecordManager", "showAutoDialogAfterLogin  askShow :");
        RewardAdObleVelRecordManager.getExpiredDialog(task.manager).askShow();
        RewardAdObleVelRecordManager.getExpiredDialog(task.manager).setFirstFaceListener(new FirstFaceCallback(this));

    }
}
