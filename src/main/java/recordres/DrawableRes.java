package recordres;

/**
 * Resource ids of the record and publish pages, read at runtime by the pages that use them.
 * Not final, so they are not compile-time constants. Each reads the resource named after the field.
 */
public final class DrawableRes {
    public static int ic_filter_back = com.zaltatro.common.R.drawable.ic_filter_back;
    public static int ic_filter_none = com.zaltatro.common.R.drawable.ic_filter_none;
}
