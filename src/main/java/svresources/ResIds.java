/*
 * Holds view ids as public static ints, each read from com.zaltatro.common.R.id when the class is
 * first used. Every field carries the cc_share_ prefix, and its name equals its resource name. The
 * values stay as assigned at initialization unless some code writes to the fields.
 */
package svresources;

/**
 * Resource ids of the record and publish pages, read at runtime by the pages that use them.
 * Not final, so they are not compile-time constants. Each reads the resource named after the field.
 */
public final class ResIds {
    /**
     * Fields are sorted by the text after the prefix, from action to top_back, with play_view
     * before player_container.
     */
    public static int cc_share_action = com.zaltatro.common.R.id.cc_share_action;
    public static int cc_share_background = com.zaltatro.common.R.id.cc_share_background;
    public static int cc_share_bottom_panel = com.zaltatro.common.R.id.cc_share_bottom_panel;
    public static int cc_share_confirm = com.zaltatro.common.R.id.cc_share_confirm;
    public static int cc_share_edit_controls = com.zaltatro.common.R.id.cc_share_edit_controls;
    /**
     * The four font_ fields (container, icon, label, list) are view ids. The font download icons
     * in this package's DrawableRes2 are R.drawable ids.
     */
    public static int cc_share_font_container = com.zaltatro.common.R.id.cc_share_font_container;
    public static int cc_share_font_icon = com.zaltatro.common.R.id.cc_share_font_icon;
    public static int cc_share_font_label = com.zaltatro.common.R.id.cc_share_font_label;
    public static int cc_share_font_list = com.zaltatro.common.R.id.cc_share_font_list;
    public static int cc_share_hint = com.zaltatro.common.R.id.cc_share_hint;
    public static int cc_share_lyric_container = com.zaltatro.common.R.id.cc_share_lyric_container;
    public static int cc_share_normal_controls = com.zaltatro.common.R.id.cc_share_normal_controls;
    public static int cc_share_play_view = com.zaltatro.common.R.id.cc_share_play_view;
    public static int cc_share_player_container = com.zaltatro.common.R.id.cc_share_player_container;
    public static int cc_share_progress_container = com.zaltatro.common.R.id.cc_share_progress_container;
    /**
     * progress_text and progress_container are separate ids, so a lookup by one never returns the
     * view of the other.
     */
    public static int cc_share_progress_text = com.zaltatro.common.R.id.cc_share_progress_text;
    public static int cc_share_retry = com.zaltatro.common.R.id.cc_share_retry;
    public static int cc_share_save = com.zaltatro.common.R.id.cc_share_save;
    public static int cc_share_save_cancel = com.zaltatro.common.R.id.cc_share_save_cancel;
    public static int cc_share_segment_edit = com.zaltatro.common.R.id.cc_share_segment_edit;
    public static int cc_share_segment_title = com.zaltatro.common.R.id.cc_share_segment_title;
    public static int cc_share_settings_icon = com.zaltatro.common.R.id.cc_share_settings_icon;
    public static int cc_share_song_name = com.zaltatro.common.R.id.cc_share_song_name;
    public static int cc_share_status_bar = com.zaltatro.common.R.id.cc_share_status_bar;
    public static int cc_share_subtitle = com.zaltatro.common.R.id.cc_share_subtitle;
    public static int cc_share_tip = com.zaltatro.common.R.id.cc_share_tip;
    /**
     * cc_share_toggle is a view id, while cc_share_toggle_icon in DrawableRes2 is a drawable id.
     * Despite the shared prefix, the two hold different values.
     */
    public static int cc_share_toggle = com.zaltatro.common.R.id.cc_share_toggle;
    public static int cc_share_top_back = com.zaltatro.common.R.id.cc_share_top_back;
}
