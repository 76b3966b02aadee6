/*
 * Revert for the ai_song_visible save (badge 61): restores the row's style from before the pick
 * through its owner and redraws the fragment's list.
 */
package com.zaltatro.android.setting.activity.privacy;

import com.zaltatro.common.callback.OnVoidCallback;

class PrireTroVisibleCallback
implements OnVoidCallback {
    final VisibilityOptionCallback owner;

    PrireTroVisibleCallback(VisibilityOptionCallback owner) {
        this.owner = owner;
    }

    @Override
    public void call() {
        this.owner.item.setStyle(this.owner.originalStyle);
        this.owner.fragment.refreshList();
    }
}
