/*
 * Holds view ids as public static ints, each read from com.zaltatro.common.R.id during class
 * initialization. Most field names equal their resource names. CamelCase fields map to the
 * snake_case resource instead, for example basicList reads basic_list and pageNeedsSetup reads
 * page_needs_setup. Classes with the same simple name also exist in sveditres and svresources, so
 * the import decides which set of ids a caller gets.
 */
package svres;

/**
 * Resource ids of the record and publish pages, read at runtime by the pages that use them.
 * Not final, so they are not compile-time constants. Each reads the resource named after the field.
 */
public final class ResIds {
    /**
     * The eight camelCase fields are basicList, effectPanel, filmList, pageNeedsSetup,
     * permissionButton, tabView, videoList and viewPager. Any of them is found under its
     * snake_case resource name.
     */
    public static int basicList = com.zaltatro.common.R.id.basic_list;
    public static int bottom_mask = com.zaltatro.common.R.id.bottom_mask;
    public static int clip_panel_stub = com.zaltatro.common.R.id.clip_panel_stub;
    public static int clip_play_time = com.zaltatro.common.R.id.clip_play_time;
    /**
     * Reads the same R.id.cover_container as sveditres.ResIds.cover_container, so the two fields
     * hold equal ids.
     */
    public static int cover_container = com.zaltatro.common.R.id.cover_container;
    public static int cover_frame_list = com.zaltatro.common.R.id.cover_frame_list;
    public static int cover_guide_frame = com.zaltatro.common.R.id.cover_guide_frame;
    public static int cover_guide_hint_text = com.zaltatro.common.R.id.cover_guide_hint_text;
    public static int cover_guide_hint_view = com.zaltatro.common.R.id.cover_guide_hint_view;
    public static int cover_guide_layout = com.zaltatro.common.R.id.cover_guide_layout;
    public static int crop_image_view = com.zaltatro.common.R.id.crop_image_view;
    public static int edit_player_view = com.zaltatro.common.R.id.edit_player_view;
    public static int effectPanel = com.zaltatro.common.R.id.effect_panel;
    public static int filmList = com.zaltatro.common.R.id.film_list;
    public static int iv_back = com.zaltatro.common.R.id.iv_back;
    public static int left_btn = com.zaltatro.common.R.id.left_btn;
    public static int pageNeedsSetup = com.zaltatro.common.R.id.page_needs_setup;
    public static int permissionButton = com.zaltatro.common.R.id.permission_button;
    public static int pick_photo_btn = com.zaltatro.common.R.id.pick_photo_btn;
    /**
     * There are eight privacy_ fields from here on: cancel, header, negative and positive, plus a
     * mark and a text for each of private and public.
     */
    public static int privacy_cancel = com.zaltatro.common.R.id.privacy_cancel;
    public static int privacy_header = com.zaltatro.common.R.id.privacy_header;
    public static int privacy_negative = com.zaltatro.common.R.id.privacy_negative;
    public static int privacy_positive = com.zaltatro.common.R.id.privacy_positive;
    public static int privacy_private_mark = com.zaltatro.common.R.id.privacy_private_mark;
    public static int privacy_private_text = com.zaltatro.common.R.id.privacy_private_text;
    public static int privacy_public_mark = com.zaltatro.common.R.id.privacy_public_mark;
    public static int privacy_public_text = com.zaltatro.common.R.id.privacy_public_text;
    public static int right_btn = com.zaltatro.common.R.id.right_btn;
    public static int slide_select_view = com.zaltatro.common.R.id.slide_select_view;
    /**
     * There are eight statement_ fields: confirm and container, plus an avatar, a check and an
     * option for each of first and second. The statement_confirm_bg in DrawableRes2 is a drawable
     * id, not one of these.
     */
    public static int statement_confirm = com.zaltatro.common.R.id.statement_confirm;
    public static int statement_container = com.zaltatro.common.R.id.statement_container;
    public static int statement_first_avatar = com.zaltatro.common.R.id.statement_first_avatar;
    public static int statement_first_check = com.zaltatro.common.R.id.statement_first_check;
    public static int statement_first_option = com.zaltatro.common.R.id.statement_first_option;
    public static int statement_second_avatar = com.zaltatro.common.R.id.statement_second_avatar;
    public static int statement_second_check = com.zaltatro.common.R.id.statement_second_check;
    public static int statement_second_option = com.zaltatro.common.R.id.statement_second_option;
    /**
     * Fields are sorted case-insensitively by field name, so camelCase names such as tabView sit
     * among the snake_case ones.
     */
    public static int tabView = com.zaltatro.common.R.id.tab_view;
    public static int top_mask = com.zaltatro.common.R.id.top_mask;
    public static int tv_publish = com.zaltatro.common.R.id.tv_publish;
    public static int tv_title = com.zaltatro.common.R.id.tv_title;
    public static int videoList = com.zaltatro.common.R.id.video_list;
    public static int viewPager = com.zaltatro.common.R.id.view_pager;
}
