/*
 * Holds view ids from the common library's R.id table in static final fields named exactly after
 * their resources. The private constructor prevents instances.
 */
package resids;

import com.zaltatro.common.R;

/** View ids of the video page (VideoPageFragment). */
public final class ResourceIds {
    public static final int dialog_default_message_view = R.id.dialog_default_message_view;
    public static final int empty_data_view = R.id.empty_data_view;
    public static final int mv_pull_refresh_frame = R.id.mv_pull_refresh_frame;
    public static final int mv_refreshing_loading_view = R.id.mv_refreshing_loading_view;
    /**
     * The two scroll_at_bottom_tips fields are separate ids, one for the container and one for the
     * text.
     */
    public static final int scroll_at_bottom_tips_container = R.id.scroll_at_bottom_tips_container;
    public static final int scroll_at_bottom_tips_text = R.id.scroll_at_bottom_tips_text;

    private ResourceIds() {
    }
}
