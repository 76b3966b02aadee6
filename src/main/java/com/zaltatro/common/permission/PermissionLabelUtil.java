package com.zaltatro.common.permission;

import com.zaltatro.common.R;

import app.context2.AppState;

/**
 * Texts of the permission notice dialog.
 */
public class PermissionLabelUtil {

    /** The notice shown after a permission was denied for good: where to grant it (system settings). */
    public static String getNoticeString() {
        return AppState.getContext().getString(R.string.tt_message_for_dismissing_required_permission);
    }
}
