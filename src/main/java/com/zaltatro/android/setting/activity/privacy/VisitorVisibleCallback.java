/*
 * Revert for the visitor_visible save (badge 22), owned by PrivacyOptionCallback: puts back the
 * row's pre-pick on/off style and redraws the list.
 */
package com.zaltatro.android.setting.activity.privacy;

import com.zaltatro.common.callback.OnVoidCallback;

class VisitorVisibleCallback
implements OnVoidCallback {
    final PrivacyOptionCallback owner;

    VisitorVisibleCallback(PrivacyOptionCallback owner) {
        this.owner = owner;
    }

    @Override
    public void call() {
        this.owner.item.setStyle(this.owner.originalStyle);
        this.owner.fragment.refreshList();
    }
}
