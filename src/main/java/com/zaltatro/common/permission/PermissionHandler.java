/*
 * Wraps KGPermission for single runtime permissions. requestPermission asks for one permission
 * and, on a permanent denial, shows a notice leading to the system settings page before running
 * the caller's denied callback. requestStoragePermission asks for the storage group behind an
 * explanatory rationale and leaves denial handling to the caller. requestPermission and
 * showCameraPermissionDialog both end in showDeniedDialog, whose confirm button runs a caller
 * action or opens this app's settings page.
 */
package com.zaltatro.common.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.DebugLog;

import java.util.List;

/**
 * 常用的单项权限申请与“权限被拒”提示：被永久拒绝时弹提示框，用户可去系统设置页开启
 */
public class PermissionHandler {

    private static final String TAG = "PermissionHandler";

    /**
     * Only checks the current grant state and never prompts the user.
     */
    public static boolean hasReadContactsPermission(Context context) {
        return KGPermission.hasPermissions(context, Manifest.permission.READ_CONTACTS);
    }

    /**
     * 申请一项权限：授予后执行 onGranted；被拒绝时执行 onDenied，若已被永久拒绝再用 deniedMessageResId 提示去设置页
     */
    public static void requestPermission(Context context, String permission, int deniedMessageResId, Runnable onGranted, Runnable onDenied) {
        // The message is resolved from the resource before delegating, so context must be non-null
        // here, even though showDeniedDialog tolerates a null one.
        requestPermission(context, permission, context.getString(deniedMessageResId), onGranted, onDenied);
    }

    public static void requestPermission(final Context context, final String permission, final String deniedMessage, final Runnable onGranted, final Runnable onDenied) {
        KGPermission.with(context)
                .runtime()
                .permission(permission)
                .onGranted((Action<List<String>>) data -> {
                    // A null onGranted is allowed; the grant is then simply not reported.
                    if (onGranted != null) {
                        onGranted.run();
                    }
                })
                .onDenied(data -> {
                    // data holds the denied permissions. The settings notice appears only when one
                    // of them is permanently denied, and onDenied still runs right after, while
                    // the notice may still be on screen.
                    if (KGPermission.hasAlwaysDeniedPermission(context, data)) {
                        showDeniedDialog(context, deniedMessage, permission, null, null);
                    }
                    if (onDenied != null) {
                        onDenied.run();
                    }
                })
                .start();
    }

    /**
     * 先以 titleResId/descResId 的说明框解释，再申请存储权限；说明框点了取消时执行 onCancel
     */
    public static void requestStoragePermission(Activity activity, int titleResId, int descResId, final Runnable onGranted,
                                                final Runnable onDenied, KGCommonRational.OnPermissionListener onCancel) {
        // Unlike requestPermission, a permanent denial shows no settings notice here, so onDenied
        // is the only signal; cancelling the rationale runs onCancel through its cancel listener.
        KGPermission.with(activity)
                .runtime()
                .permission(Permission.Group.STORAGE)
                .rationale(new KGCommonRational.Builder(activity)
                        .setTitleResId(titleResId)
                        .setContentResId(descResId)
                        .setCancelRequestListener(onCancel)
                        .build())
                .onGranted((Action<List<String>>) data -> {
                    if (onGranted != null) {
                        onGranted.run();
                    }
                })
                .onDenied(data -> {
                    if (onDenied != null) {
                        onDenied.run();
                    }
                })
                .start();
    }

    /**
     * 相机等权限被拒后的提示：说明文字为 message，确定去系统设置页
     */
    public static void showCameraPermissionDialog(Context context, String message) {
        // Passes the camera permission with no extra actions, so confirming opens the app's
        // settings page.
        showDeniedDialog(context, message, Manifest.permission.CAMERA, null, null);
    }

    public static void showDeniedDialog(Context context, String message, String permission, Runnable onSetting, Runnable onCancel) {
        // Wraps the single permission in a one-element array for the array overload.
        showDeniedDialog(context, message, new String[]{permission}, onSetting, onCancel);
    }

    /**
     * 权限被拒提示框：确定时执行 onSetting（为 null 时打开本应用的系统设置页），取消时执行 onCancel
     */
    public static void showDeniedDialog(final Context context, String message, String[] permissions, final Runnable onSetting, final Runnable onCancel) {
        // Without a context no dialog can be built, so nothing is shown and neither callback runs.
        if (context == null) {
            return;
        }
        try {
            PermissionNoticeDialog dialog = new PermissionNoticeDialog(context)
                    .setPositiveTextAndListener(context.getString(android.R.string.ok), (d, which) -> {
                        // Dismisses first, then runs onSetting if it was given, otherwise starts
                        // this app's system settings page.
                        d.dismiss();
                        if (onSetting != null) {
                            onSetting.run();
                        } else {
                            new KGPermission.Setting(context).start();
                        }
                    })
                    .setNegativeTextAndListener(context.getString(android.R.string.cancel), (d, which) -> {
                        d.dismiss();
                        if (onCancel != null) {
                            onCancel.run();
                        }
                    });
            TextView content = dialog.findViewById(R.id.permission_notice_content);
            // If the layout has no content view or message is null, the dialog keeps the text its
            // layout already has.
            if (content != null && message != null) {
                content.setText(message);
            }
            dialog.show();
        } catch (Exception e) {
            // Any failure while building or showing the dialog is only logged, and the caller gets
            // no signal.
            DebugLog.logErrorPair(TAG, "denied dialog failed: " + e);
        }
    }
}
