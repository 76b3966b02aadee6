/*
 * Done callback for the share_visible save. It marks the change on the fragment, then stores a
 * per-user int under the user id followed by friend_like_not_see_open: 1 when the new style is 3,
 * otherwise 0.
 */
package com.zaltatro.android.setting.activity.privacy;

import com.zaltatro.common.callback.OnVoidCallback;
import com.zaltatro.common.setting.CommonSettingPrefs;
import app.user.CommonEnvManager;

class ShareVisibleSaveCallback
implements OnVoidCallback {
    final PrivacyOptionCallback owner;
    final int style;

    ShareVisibleSaveCallback(PrivacyOptionCallback owner, int style) {
        this.owner = owner;
        this.style = style;
    }

    @Override
    public void call() {
        OtherPrivacySettingFragment.setShareVisibleChanged(this.owner.fragment, true);
        CommonSettingPrefs.getInstance().putInt(CommonEnvManager.getUserId() + "friend_like_not_see_open", this.style == 3 ? 1 : 0);
    }
}
