/*
 * Revert for the collectlist_visible save (badge 32): restores the row's style from before the
 * pick through its owner and redraws the fragment's list.
 */
package com.zaltatro.android.setting.activity.privacy;

import com.zaltatro.common.callback.OnVoidCallback;

class CollectlistVisibleCallback
implements OnVoidCallback {
    final VisibilityOptionCallback owner;

    CollectlistVisibleCallback(VisibilityOptionCallback owner) {
        this.owner = owner;
    }

    @Override
    public void call() {
        this.owner.item.setStyle(this.owner.originalStyle);
        this.owner.fragment.refreshList();
    }
}
