/*
 * When the user chooses to continue in the collect-level dialog, onContinue runs the same
 * ListMoreDialog item handling that a plain click would. It uses the owner, menu item and clicked
 * view taken from the MoreMenuClickListener. onResult does nothing except make a SwordProxy call
 * when SwordSwitches.switches5 is set.
 */
package com.zaltatro.common.dialog8;

import android.view.View;

import com.zaltatro.framework.mymusic.collectlevel.CollectLevelDelegate;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 收藏等级弹窗继续操作时的回调
 */
class CollectContinueCallback implements CollectLevelDelegate.CollectContinueOperatorListener {
    final MoreMenuClickListener outer;
    final View view;

    CollectContinueCallback(MoreMenuClickListener outer, View view) {
        this.outer = outer;
        this.view = view;
    }

    @Override
    public void onResult(int result) {
        if (SwordSwitches.switches5 != null) {
            SwordProxy.proxy1Arg(result, this, 495639227199535L);
        }
    }

    @Override
    public void onContinue() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 495634932232238L).isSupported) {
            return;
        }
        ListMoreDialog.ListMoreHolders.handleItemClick(outer.owner, outer.item, view);
    }
}
