/*
 * Requests the storage runtime permission through the KGPermission builder and passes its outcomes
 * to an IStoragePermissionListener. The three outcomes are denied, granted, or the user cancelling
 * the rationale dialog. The rationale dialog takes its title, message and dismissal hint from
 * string resources. The listener may be null, and then every outcome is silently dropped.
 */
package app.skin;

import android.app.Activity;

import com.zaltatro.android.mymusic.localmusic.IStoragePermissionListener;
import com.zaltatro.common.R;
import com.zaltatro.common.permission.KGCommonRational;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.utils.TakingUserImageUtil;

import resids.StringRes2;

import java.util.List;

/**
 * Helper for requesting the storage runtime permission with a rationale dialog.
 */
public class StoragePermissionHelper {

    /**
     * The list of denied permissions is ignored; only the fact of denial reaches the listener.
     */
    private static void notifyDenied(IStoragePermissionListener listener, List deniedPermissions) {
        if (listener != null) {
            listener.onDenied();
        }
    }

    /**
     * Both the grant message and the granted list are discarded, so the listener gets a bare
     * onGranted.
     */
    private static void notifyGranted(
            IStoragePermissionListener listener,
            String grantMessage,
            List grantedPermissions) {
        if (listener != null) {
            listener.onGranted();
        }
    }

    /**
     * isRead and permissionTypeLogKey only go to the rationale builder's business code; the
     * request itself always asks for TakingUserImageUtil.storagePermissions.
     */
    public static void requestStoragePermission(
            Activity activity,
            boolean isRead,
            String permissionTypeLogKey,
            final IStoragePermissionListener listener) {
        KGPermission.with(activity).runtime()
                .permission(TakingUserImageUtil.storagePermissions)
                .rationale(new KGCommonRational.Builder(activity)
                        .setTitleResId(StringRes2.kg_tips_reminder)
                        .setContentResId(R.string.tt_message_for_requiring_storage_permission)
                        .setLocationResId(R.string.tt_message_for_dismissing_required_permission)
                        .setBusinessCodeAndCallback(isRead, permissionTypeLogKey,
                                new KGCommonRational.OnPermissionListener() {
                                    @Override
                                    public void callback() {
                                    }
                                })
                        .setCancelRequestListener(new KGCommonRational.OnPermissionListener() {
                            // Dismissing the rationale dialog reaches the listener as onCanceled.
                            @Override
                            public void callback() {
                                if (listener != null) {
                                    listener.onCanceled();
                                }
                            }
                        })
                        .build())
                .onDenied(data -> notifyDenied(listener, data))
                .onGranted((msg, permissions) -> notifyGranted(listener, msg, permissions))
                .start();
    }
}
