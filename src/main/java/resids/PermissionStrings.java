/*
 * Maps permission-dialog roles to string resource ids in static final fields. Several names point
 * at the same resource, so each storage text is reachable under more than one alias.
 */
package resids;

import com.zaltatro.common.R;

/** String resources of the permission rationale dialogs (storage, camera, microphone), by role. */
public final class PermissionStrings {
    /**
     * STORAGE_TITLE, storagePermissionTitle and pub_rational_title all hold
     * R.string.storage_permission_title, and the three content fields all hold one message.
     * Editing one initializer leaves the other aliases unchanged.
     */
    public static final int STORAGE_TITLE = R.string.storage_permission_title;
    public static final int STORAGE_CONTENT = R.string.tt_message_for_requiring_storage_permission;
    public static final int storagePermissionTitle = R.string.storage_permission_title;
    public static final int storagePermissionContent = R.string.tt_message_for_requiring_storage_permission;
    public static final int storagePermissionDesc = R.string.permission_storage_deny_description;
    public static final int pub_rational_title = R.string.storage_permission_title;
    public static final int pub_rational_dis = R.string.tt_message_for_requiring_storage_permission;
    /**
     * CUSTOM_SKIN_CONTENT and SKIN_DOWNLOAD_CONTENT share one resource, which is different from
     * the one storagePermissionDesc reads despite the close names.
     */
    public static final int CUSTOM_SKIN_CONTENT = R.string.permission_storage_deny_description_skin;
    public static final int SKIN_DOWNLOAD_CONTENT = R.string.permission_storage_deny_description_skin;
    public static final int cameraPermissionTitle = R.string.camera_permission_title;
    public static final int cameraPermissionContent = R.string.tt_message_for_requiring_camera_permission;
    public static final int recordTitle = R.string.string_rational_permission_group_microphone_title;
    public static final int recordContent = R.string.string_rational_permission_group_microphone_message;

    private PermissionStrings() {
    }
}
