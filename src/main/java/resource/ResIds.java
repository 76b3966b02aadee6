package resource;

/**
 * Resource ids of the record and publish pages, read at runtime by the pages that use them.
 * Not final, so they are not compile-time constants. Each reads the resource named after the field.
 */
public final class ResIds {
    public static int back_button = com.zaltatro.common.R.id.back_button;
    public static int bottom_container = com.zaltatro.common.R.id.bottom_container;
    public static int clip_stub = com.zaltatro.common.R.id.clip_stub;
    public static int edit_player_layout = com.zaltatro.common.R.id.edit_player_layout;
    public static int funcs_stub = com.zaltatro.common.R.id.funcs_stub;
    public static int player_area = com.zaltatro.common.R.id.player_area;
    public static int player_view = com.zaltatro.common.R.id.player_view;
    public static int save_button = com.zaltatro.common.R.id.save_button;
    public static int toolbar = com.zaltatro.common.R.id.toolbar;
}
