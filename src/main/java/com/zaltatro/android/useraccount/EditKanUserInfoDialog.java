/*
 * Keeps a weak reference to a ModifyUserInfoActivity together with a sex type string, and can
 * dismiss an EditInfoDialog it holds.
 */
package com.zaltatro.android.useraccount;

import androidx.annotation.NonNull;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import userinfo.EditInfoDialog;

import java.lang.ref.WeakReference;

public class EditKanUserInfoDialog {
    /**
     * Weak so that this holder does not keep the activity alive.
     */
    WeakReference<ModifyUserInfoActivity> activityRef;
    private EditInfoDialog dialog;
    @NonNull
    private String sexType;

    public EditKanUserInfoDialog(ModifyUserInfoActivity activity, @NonNull String sexType) {
        activityRef = new WeakReference<>(activity);
        this.sexType = sexType;
    }

    public @interface FxSexType {
    }

    public void dismissDialog() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 107494441549843L).isSupported) {
            return;
        }
        if (dialog != null) {
            dialog.dismiss();
            // Clearing the field makes a second call a no-op.
            this.dialog = null;
        }
    }
}
