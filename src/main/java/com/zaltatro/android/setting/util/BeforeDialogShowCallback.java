package com.zaltatro.android.setting.util;

/**
 * Called by the update checkers right before they show their result (a dialog or a toast).
 */
public interface BeforeDialogShowCallback {

    void onBeforeShow();
}
