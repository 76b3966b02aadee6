/*
 * On dismiss, clears the manager's stored expired dialog so the next AutoDialogShowAction creates
 * a new dialog instead of reusing a dismissed one.
 */
package com.zaltatro.framework.valrenix.oblevel.rewardad;

import android.content.DialogInterface;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

class DialogDismissListener
implements DialogInterface.OnDismissListener {
    final AutoDialogShowAction showAction;

    DialogDismissListener(AutoDialogShowAction showAction) {
        this.showAction = showAction;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // When the proxy reports isSupported, the stored dialog is left in place.
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(dialog, this, 380598527997990L).isSupported) {
            return;
        }
        RewardAdObleVelRecordManager.setExpiredDialog(showAction.task.manager, null);
    }
}
