/*
 * Holds permission-dialog string ids in static final fields, some of which alias the same
 * resource. The private constructor prevents instances.
 */
package resids;

import com.zaltatro.common.R;

/** String resources of the permission rationale dialogs, named by the role the callers give them. */
public final class StringRes {
    public static final int camera_permission_title = R.string.camera_permission_title;
    public static final int camera_permission_content = R.string.tt_message_for_requiring_camera_permission;
    /**
     * storagePermissionTitle and permissionTitle both hold R.string.storage_permission_title, so
     * either name gives the same text.
     */
    public static final int storagePermissionTitle = R.string.storage_permission_title;
    public static final int permissionTitle = R.string.storage_permission_title;
    public static final int permissionContent = R.string.tt_message_for_requiring_storage_permission;
    public static final int string_rational_permission_group_microphone_title = R.string.string_rational_permission_group_microphone_title;
    public static final int string_rational_permission_group_microphone_message = R.string.string_rational_permission_group_microphone_message;
    /**
     * tt_popup_title reads a resource of the same name, unlike the camera and storage fields,
     * whose names differ from their resources.
     */
    public static final int tt_popup_title = R.string.tt_popup_title;

    private StringRes() {
    }
}
