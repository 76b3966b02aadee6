package moduleres;

/**
 * Resource ids of the record and publish pages, read at runtime by the pages that use them.
 * Not final, so they are not compile-time constants. Each reads the resource named after the field.
 */
public final class DrawableRes2 {
    public static int share_save_arrow = com.zaltatro.common.R.drawable.share_save_arrow;
}
