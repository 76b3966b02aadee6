package drawable;

/**
 * Resource ids of the record and publish pages, read at runtime by the pages that use them.
 * Not final, so they are not compile-time constants. Each reads the resource named after the field.
 */
public final class DrawableRes2 {
    public static int endHandle = com.zaltatro.common.R.drawable.end_handle;
    public static int startHandle = com.zaltatro.common.R.drawable.start_handle;
}
