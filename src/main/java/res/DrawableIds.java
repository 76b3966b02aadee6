package res;

/**
 * Resource ids of the record and publish pages, read at runtime by the pages that use them.
 * Not final, so they are not compile-time constants. Each reads the resource named after the field.
 */
public final class DrawableIds {
    public static int dialogBackground = com.zaltatro.common.R.drawable.dialog_background;
}
