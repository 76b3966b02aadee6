package sveditres;

/**
 * Resource ids of the record and publish pages, read at runtime by the pages that use them.
 * Not final, so they are not compile-time constants. Each reads the resource named after the field.
 */
public final class DrawableRes2 {
    public static int ic_state_off = com.zaltatro.common.R.drawable.ic_state_off;
    public static int ic_state_on = com.zaltatro.common.R.drawable.ic_state_on;
}
