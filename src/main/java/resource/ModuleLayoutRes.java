package resource;

/**
 * Resource ids of the record and publish pages, read at runtime by the pages that use them.
 * Not final, so they are not compile-time constants. Each reads the resource named after the field.
 */
public final class ModuleLayoutRes {
    public static int activity_mv_upload = com.zaltatro.common.R.layout.activity_mv_upload;
}
