/*
 * Listener attached to the expired dialog after askShow. When onFirstFace fires, it sets the
 * manager's needShowAutoDialogAfterLogin flag to false, reaching the manager through the owning
 * show action's task.
 */
package com.zaltatro.framework.valrenix.oblevel.rewardad;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.valrenix.oblevel.rewardad.view.RewardAdFirstView;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

class FirstFaceCallback
implements RewardAdFirstView.FirstFaceListener {
    final AutoDialogShowAction showAction;

    FirstFaceCallback(AutoDialogShowAction showAction) {
        this.showAction = showAction;
    }

    @Override
    public void onFirstFace() {
        // When the proxy reports isSupported, the flag is left unchanged.
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 381496176176167L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logErrorPair("RewardAdObleVelRecordManager", " onFirstFace: needShowAutoDialogAfterLogin :");
        }
        RewardAdObleVelRecordManager.setNeedShowAutoDialogAfterLogin(showAction.task.manager, false);
    }
}
