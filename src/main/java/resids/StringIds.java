package resids;

/**
 * Resource ids of the record and publish pages, read at runtime by the pages that use them.
 * Not final, so they are not compile-time constants. Each reads the resource named after the field.
 */
public final class StringIds {
    public static int storagePermissionContent = com.zaltatro.common.R.string.storage_permission_content;
    public static int storagePermissionTitle = com.zaltatro.common.R.string.storage_permission_title;
}
