/*
 * Requests the storage permissions in TakingUserImageUtil.storagePermissions through KGPermission,
 * showing a rationale dialog first when needed, and maps each outcome to an optional callback. A
 * grant runs onGranted. A denial, or cancelling or dismissing the rationale, runs onDenied, and
 * showing the rationale runs onShow. The two shorter entry points pass a null onShow, and content
 * 0 for the default message.
 */
package com.zaltatro.ringtone;

import android.app.Activity;

import com.zaltatro.common.R;
import com.zaltatro.common.permission.Action;
import com.zaltatro.common.permission.GrantAction;
import com.zaltatro.common.permission.KGCommonRational;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.utils.TakingUserImageUtil;

import java.util.List;

import resids.StringRes2;

public class RingtonePermissionHelper {
    /**
     * The three wrappers only add a null check so that any callback may be omitted.
     */
    private static void runOnShow(Runnable callback) {
        if (callback != null) {
            callback.run();
        }
    }

    private static void runOnCancel(Runnable callback) {
        if (callback != null) {
            callback.run();
        }
    }

    private static void runOnDismiss(Runnable callback) {
        if (callback != null) {
            callback.run();
        }
    }

    public static void requestPermission(Activity activity, int content, Runnable onGranted, Runnable onDenied) {
        requestPermissionWithCallbacks(activity, content, onGranted, onDenied, null);
    }

    public static void requestPermissionWithCallbacks(Activity activity, int content, Runnable onGranted,
                                                      Runnable onDenied, Runnable onShow) {
        // Without an activity no request is made and the caller is treated as denied.
        if (activity == null) {
            if (onDenied != null) {
                onDenied.run();
            }
            return;
        }

        // A content of 0 selects the default permission message, and any other value is used as a
        // string resource id.
        int contentResId = content == 0 ? StringRes2.permissionContent : content;

        KGPermission.with(activity).runtime().permission(TakingUserImageUtil.storagePermissions)
                .rationale(new KGCommonRational.Builder(activity)
                        .setTitleResId(StringRes2.permissionTitle)
                        .setContentResId(contentResId)
                        .setLocationResId(R.string.tt_message_for_dismissing_required_permission)
                        .setOnRationalDialogShowListener(() -> runOnShow(onShow))
                        .setCancelRequestListener(() -> runOnCancel(onDenied))
                        .setDismissRequestListener(() -> runOnDismiss(onDenied))
                        .build())
                .onGranted(new GrantAction<List<String>>() {
                    @Override
                    public void onTokenAction(String token, List<String> permissions) {
                        if (onGranted != null) {
                            onGranted.run();
                        }
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        if (onDenied != null) {
                            onDenied.run();
                        }
                    }
                })
                .start();
    }

    /**
     * Uses the default message and no rationale-shown callback.
     */
    public static void requestPermissionSimple(Activity activity, Runnable onGranted, Runnable onDenied) {
        requestPermission(activity, 0, onGranted, onDenied);
    }
}
