/*
 * Holds view ids from the common library's R.id table in public static int fields. Each field is
 * set once, when the class is first initialized, and is then read by whichever page needs that
 * view. Because the fields are not final, any code may reassign one. Since they are static, a new
 * value is seen by every later reader.
 */
package res;

/**
 * Resource ids of the record and publish pages, read at runtime by the pages that use them.
 * Not final, so they are not compile-time constants. Each reads the resource named after the field.
 */
public final class ResIds {
    /**
     * Each upper-case field reads the resource whose name is the field name lower-cased, so
     * BEAUTY_PANEL reads R.id.beauty_panel.
     */
    public static int BACKGROUND_VIEW = com.zaltatro.common.R.id.background_view;
    public static int BEAUTY_INDICATOR = com.zaltatro.common.R.id.beauty_indicator;
    public static int BEAUTY_LIST_PANEL = com.zaltatro.common.R.id.beauty_list_panel;
    public static int BEAUTY_PANEL = com.zaltatro.common.R.id.beauty_panel;
    public static int BEAUTY_RECYCLER = com.zaltatro.common.R.id.beauty_recycler;
    /**
     * BEAUTY_TAB_BUTTON and the FACE, FILTER, MAKEUP and SKIN tab buttons below are ids separate
     * from the matching _TAB fields and, where present, the _SUB_TAB fields, so a lookup must use
     * the exact id the layout declares.
     */
    public static int BEAUTY_TAB_BUTTON = com.zaltatro.common.R.id.beauty_tab_button;
    public static int BLUSH_TAB = com.zaltatro.common.R.id.blush_tab;
    public static int FACE_SHAPE_PANEL = com.zaltatro.common.R.id.face_shape_panel;
    public static int FACE_SUB_TAB = com.zaltatro.common.R.id.face_sub_tab;
    public static int FACE_TAB = com.zaltatro.common.R.id.face_tab;
    public static int FACE_TAB_BUTTON = com.zaltatro.common.R.id.face_tab_button;
    public static int FILTER_HEADER = com.zaltatro.common.R.id.filter_header;
    public static int FILTER_PANEL = com.zaltatro.common.R.id.filter_panel;
    public static int FILTER_SUB_TAB = com.zaltatro.common.R.id.filter_sub_tab;
    public static int FILTER_TAB = com.zaltatro.common.R.id.filter_tab;
    public static int FILTER_TAB_BUTTON = com.zaltatro.common.R.id.filter_tab_button;
    /**
     * INTENSITY_BAR_PANEL and INTENSITY_PANEL are two separate resources, so one cannot stand in
     * for the other in a lookup.
     */
    public static int INTENSITY_BAR_PANEL = com.zaltatro.common.R.id.intensity_bar_panel;
    public static int INTENSITY_PANEL = com.zaltatro.common.R.id.intensity_panel;
    public static int INTENSITY_SEEKBAR = com.zaltatro.common.R.id.intensity_seekbar;
    public static int INTENSITY_TEXT = com.zaltatro.common.R.id.intensity_text;
    public static int LIST_INDICATOR = com.zaltatro.common.R.id.list_indicator;
    public static int MAKEUP_PANEL = com.zaltatro.common.R.id.makeup_panel;
    public static int MAKEUP_TAB = com.zaltatro.common.R.id.makeup_tab;
    public static int MAKEUP_TAB_BUTTON = com.zaltatro.common.R.id.makeup_tab_button;
    public static int MORE_BUTTON = com.zaltatro.common.R.id.more_button;
    public static int PAGER_PANEL = com.zaltatro.common.R.id.pager_panel;
    /**
     * The RECYCLER_* fields put that word first, while BEAUTY_RECYCLER and SHAPE_RECYCLER put it
     * last. Each still reads the resource spelled the same way as its field.
     */
    public static int RECYCLER_BLUSH = com.zaltatro.common.R.id.recycler_blush;
    public static int RECYCLER_EFFECT = com.zaltatro.common.R.id.recycler_effect;
    public static int RECYCLER_FACE = com.zaltatro.common.R.id.recycler_face;
    public static int RECYCLER_FILTER = com.zaltatro.common.R.id.recycler_filter;
    public static int RECYCLER_SKIN = com.zaltatro.common.R.id.recycler_skin;
    public static int SELECTED_NAME = com.zaltatro.common.R.id.selected_name;
    public static int SHAPE_GROUP = com.zaltatro.common.R.id.shape_group;
    public static int SHAPE_RECYCLER = com.zaltatro.common.R.id.shape_recycler;
    public static int SKIN_PANEL = com.zaltatro.common.R.id.skin_panel;
    public static int SKIN_SUB_TAB = com.zaltatro.common.R.id.skin_sub_tab;
    public static int SKIN_TAB = com.zaltatro.common.R.id.skin_tab;
    public static int SKIN_TAB_BUTTON = com.zaltatro.common.R.id.skin_tab_button;
    public static int TOUCH_VIEW = com.zaltatro.common.R.id.touch_view;
    /**
     * From here the fields mix camel case and snake case. A camel-case field reads the snake-case
     * resource made of the same words, so endTimeText reads R.id.end_time_text. A snake-case field
     * reads its own name unchanged.
     */
    public static int controlsLayout = com.zaltatro.common.R.id.controls_layout;
    public static int coverImage = com.zaltatro.common.R.id.cover_image;
    /**
     * cover_view, default_cover_view and coverImage are three distinct ids.
     */
    public static int cover_view = com.zaltatro.common.R.id.cover_view;
    public static int default_cover_view = com.zaltatro.common.R.id.default_cover_view;
    /**
     * editPlayView reads edit_play_view, while edit_player_view reads edit_player_view. These are
     * different resources despite the close names, so swapping the fields looks up a different
     * view.
     */
    public static int editPlayView = com.zaltatro.common.R.id.edit_play_view;
    public static int edit_player_view = com.zaltatro.common.R.id.edit_player_view;
    public static int endTimeText = com.zaltatro.common.R.id.end_time_text;
    public static int loadingLayout = com.zaltatro.common.R.id.loading_layout;
    public static int lyricButton = com.zaltatro.common.R.id.lyric_button;
    public static int placeholderImage = com.zaltatro.common.R.id.placeholder_image;
    public static int progressBorder = com.zaltatro.common.R.id.progress_border;
    public static int progressLayout = com.zaltatro.common.R.id.progress_layout;
    public static int redundant_material_text = com.zaltatro.common.R.id.redundant_material_text;
    public static int segmentEditView = com.zaltatro.common.R.id.segment_edit_view;
    public static int share_item_icon = com.zaltatro.common.R.id.share_item_icon;
    public static int share_item_title = com.zaltatro.common.R.id.share_item_title;
    public static int startTimeText = com.zaltatro.common.R.id.start_time_text;
    /**
     * The sv_edit_clip_* fields keep the resource names exactly, so each can be matched to its
     * layout entry by searching for the field name.
     */
    public static int sv_edit_clip_cancel = com.zaltatro.common.R.id.sv_edit_clip_cancel;
    public static int sv_edit_clip_confirm = com.zaltatro.common.R.id.sv_edit_clip_confirm;
    public static int sv_edit_clip_end_time_tv = com.zaltatro.common.R.id.sv_edit_clip_end_time_tv;
    public static int sv_edit_clip_frame_list = com.zaltatro.common.R.id.sv_edit_clip_frame_list;
    public static int sv_edit_clip_left = com.zaltatro.common.R.id.sv_edit_clip_left;
    public static int sv_edit_clip_page_index = com.zaltatro.common.R.id.sv_edit_clip_page_index;
    public static int sv_edit_clip_right = com.zaltatro.common.R.id.sv_edit_clip_right;
    public static int sv_edit_clip_selected_duration = com.zaltatro.common.R.id.sv_edit_clip_selected_duration;
    public static int sv_edit_clip_start_time_tv = com.zaltatro.common.R.id.sv_edit_clip_start_time_tv;
    public static int sv_edit_clip_view = com.zaltatro.common.R.id.sv_edit_clip_view;
    public static int sv_video_edit_clipping_topfunc = com.zaltatro.common.R.id.sv_video_edit_clipping_topfunc;
    public static int title_text = com.zaltatro.common.R.id.title_text;
    /**
     * verbatim_base_text, verbatim_highlight_text and verbatim_clip_layout are view ids. They
     * differ from ModuleLayoutRes.verbatim_text_view, which holds a layout id.
     */
    public static int verbatim_base_text = com.zaltatro.common.R.id.verbatim_base_text;
    public static int verbatim_clip_layout = com.zaltatro.common.R.id.verbatim_clip_layout;
    public static int verbatim_highlight_text = com.zaltatro.common.R.id.verbatim_highlight_text;
}
