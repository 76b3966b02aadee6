/*
 * Sends a statistic through the ControlDialog given at construction whenever a dialog button or
 * option row is clicked. The positive button and option rows send code 1, and the negative button
 * sends code 2.
 */
package com.zaltatro.common.dialog8;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.zaltatro.common.dialog.control.ControlDialog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class DialogStatisticsListener implements OnPopDialogClickListener {

    private final ControlDialog controller;

    public DialogStatisticsListener(@NonNull ControlDialog controller){
        this.controller=controller;
    }

    @CallSuper
    @Override
    public void onPositiveClick() {
        controller.sendStatistic(1);
    }

    @CallSuper
    @Override
    public void onNegativeClick() {
        // When switches5 is set and the proxy reports the call as supported, the statistic is
        // skipped and the proxy handles the click.
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 493358599531564L).isSupported) {
            return;
        }
        controller.sendStatistic(2);
    }

    @CallSuper
    @Override
    public void onOptionClick(OptionRow optionRow) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(optionRow, this, 493354304564267L).isSupported) {
            return;
        }
        controller.sendStatistic(1);
    }
}
