/*
 * Exposes four permission-request string resource ids from the common R class as constants under
 * the names its callers read.
 */
package permission;

import com.zaltatro.common.R;

/** The permission request texts (string resources) under the names NavigationUtils reads. */
public final class PermissionRes {

    public static final int permission_request_head = R.string.permission_request_head;
    public static final int permission_request_storage_message = R.string.permission_request_storage_message;
    public static final int permission_request_storage_detail = R.string.permission_request_storage_detail;
    public static final int permission_denied_storage = R.string.permission_denied_storage;

    /**
     * Holds only constants, so it is never instantiated.
     */
    private PermissionRes() {
    }
}
