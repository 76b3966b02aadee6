package com.zaltatro.common.permission.particular.setting;

import android.content.Context;

import com.zaltatro.common.permission.KGPermission;

/**
 * The "modify system settings" (WRITE_SETTINGS) special permission: granted by the user on the
 * system's settings page (KGPermission.with(..).particular()), not through the runtime dialog.
 */
public class CheckWriteSettingPermissionUtils {

    /** Granted at install time before Android 6.0; from then on as the system setting says. */
    public static boolean checkHasPermission(Context context) {
        return KGPermission.WriteSettingRequest.canWrite(context);
    }
}
