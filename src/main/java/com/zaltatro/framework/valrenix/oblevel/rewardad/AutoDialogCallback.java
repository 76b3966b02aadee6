/*
 * Forwards the expired dialog's button result from the auto dialog to RewardAdObleVelJumpUtils,
 * using the activity held by the owning AutoDialogShowAction's task.
 */
package com.zaltatro.framework.valrenix.oblevel.rewardad;

import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.reward.RewardAdObleVelJumpUtils;

class AutoDialogCallback implements IFreeModeExpiredDialogCall {
    final AutoDialogShowAction showAction;

    AutoDialogCallback(AutoDialogShowAction showAction) {
        this.showAction = showAction;
    }

    @Override
    public boolean onClickAd(boolean clickAd) {
        // When switches4 is set and the proxy reports isSupported, the proxy's result is returned
        // and the body below is skipped.
        if (SwordSwitches.switches4 != null) {

            SwordProxyResult start = SwordProxy.proxy1Arg(clickAd, this, 380473973944865L);

            if (start.isSupported) {

                return (Boolean) start.result;

            }

        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoFormat("RewardAdObleVelRecordManager", "showAutoDialogAfterLogin showFreeModeAutoStartDialog: clickAd :%s", clickAd);
        }
        // Passes clickAd through unchanged along with the fixed value 52, and this path always
        // returns true.
        RewardAdObleVelJumpUtils.jumpWithAdjust(showAction.task.activity, 52, clickAd);
        return true;

    }

    @Override
    public void close() {
        // The proxy is consulted and its result discarded, so close has no effect here.
        if (SwordSwitches.switches4 != null) {
            boolean isSupported = SwordProxy.proxy0Arg(this, 380469678977568L).isSupported;
        }
    }
}
