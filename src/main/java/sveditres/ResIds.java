/*
 * Holds view ids as public static ints, each read from com.zaltatro.common.R.id when the class is
 * first initialized. Here every field name matches its resource name exactly. The fields keep
 * those values unless some code assigns to them, and any reassignment changes the id that every
 * later reader gets.
 */
package sveditres;

/**
 * Resource ids of the record and publish pages, read at runtime by the pages that use them.
 * Not final, so they are not compile-time constants. Each reads the resource named after the field.
 */
public final class ResIds {
    /**
     * Fields run in alphabetical order of name, from action_button to total_time_text.
     */
    public static int action_button = com.zaltatro.common.R.id.action_button;
    public static int blur_image = com.zaltatro.common.R.id.blur_image;
    public static int control_bar = com.zaltatro.common.R.id.control_bar;
    /**
     * Reads the same R.id.cover_container as svres.ResIds.cover_container, so both fields hold the
     * same value.
     */
    public static int cover_container = com.zaltatro.common.R.id.cover_container;
    public static int cover_layout = com.zaltatro.common.R.id.cover_layout;
    public static int cover_preview_image = com.zaltatro.common.R.id.cover_preview_image;
    public static int cover_preview_stub = com.zaltatro.common.R.id.cover_preview_stub;
    public static int current_time_text = com.zaltatro.common.R.id.current_time_text;
    public static int desc_text = com.zaltatro.common.R.id.desc_text;
    public static int funcs_layout = com.zaltatro.common.R.id.funcs_layout;
    public static int mask_progress = com.zaltatro.common.R.id.mask_progress;
    public static int music_author_text = com.zaltatro.common.R.id.music_author_text;
    public static int music_name_text = com.zaltatro.common.R.id.music_name_text;
    public static int percent_text = com.zaltatro.common.R.id.percent_text;
    public static int play_pause_button = com.zaltatro.common.R.id.play_pause_button;
    public static int progress_layout = com.zaltatro.common.R.id.progress_layout;
    public static int result_animation = com.zaltatro.common.R.id.result_animation;
    public static int result_stub = com.zaltatro.common.R.id.result_stub;
    public static int seek_bar = com.zaltatro.common.R.id.seek_bar;
    /**
     * status_image and status_text are view ids. The ic_state_on and ic_state_off fields in this
     * package's DrawableRes2 come from R.drawable, a separate resource type.
     */
    public static int status_image = com.zaltatro.common.R.id.status_image;
    public static int status_text = com.zaltatro.common.R.id.status_text;
    public static int thumb_image = com.zaltatro.common.R.id.thumb_image;
    public static int timeline_layout = com.zaltatro.common.R.id.timeline_layout;
    public static int tip_text = com.zaltatro.common.R.id.tip_text;
    public static int title_container = com.zaltatro.common.R.id.title_container;
    public static int total_time_text = com.zaltatro.common.R.id.total_time_text;
}
