package recordres;

/**
 * Resource ids of the record and publish pages, read at runtime by the pages that use them.
 * Not final, so they are not compile-time constants. Each reads the resource named after the field.
 */
public final class ResIds {
    public static int img_checked_bg = com.zaltatro.common.R.id.img_checked_bg;
    public static int img_effect_checked_bg = com.zaltatro.common.R.id.img_effect_checked_bg;
    public static int img_effect_filter = com.zaltatro.common.R.id.img_effect_filter;
    public static int img_eye = com.zaltatro.common.R.id.img_eye;
    public static int img_filter = com.zaltatro.common.R.id.img_filter;
    public static int layout_filter = com.zaltatro.common.R.id.layout_filter;
    public static int txt_effect_filter_name = com.zaltatro.common.R.id.txt_effect_filter_name;
    public static int txt_filter_name = com.zaltatro.common.R.id.txt_filter_name;
}
