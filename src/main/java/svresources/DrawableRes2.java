package svresources;

/**
 * Resource ids of the record and publish pages, read at runtime by the pages that use them.
 * Not final, so they are not compile-time constants. Each reads the resource named after the field.
 */
public final class DrawableRes2 {
    public static int cc_share_toggle_icon = com.zaltatro.common.R.drawable.cc_share_toggle_icon;
    public static int svip_font_download_icon = com.zaltatro.common.R.drawable.svip_font_download_icon;
    public static int vip_font_download_icon = com.zaltatro.common.R.drawable.vip_font_download_icon;
}
