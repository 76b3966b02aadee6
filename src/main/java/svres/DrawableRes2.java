package svres;

/**
 * Resource ids of the record and publish pages, read at runtime by the pages that use them.
 * Not final, so they are not compile-time constants. Each reads the resource named after the field.
 */
public final class DrawableRes2 {
    public static int avatar_normal = com.zaltatro.common.R.drawable.avatar_normal;
    public static int avatar_selected = com.zaltatro.common.R.drawable.avatar_selected;
    public static int option_normal_bg = com.zaltatro.common.R.drawable.option_normal_bg;
    public static int option_selected_bg = com.zaltatro.common.R.drawable.option_selected_bg;
    public static int panelBackground = com.zaltatro.common.R.drawable.panel_background;
    public static int statement_confirm_bg = com.zaltatro.common.R.drawable.statement_confirm_bg;
    public static int watermark_logo = com.zaltatro.common.R.drawable.watermark_logo;
}
