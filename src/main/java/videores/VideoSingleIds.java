/*
 * Holds the view ids of the single-video page as int constants taken from the common module's
 * R.id. Only the field initializers run here.
 */
package videores;

import com.zaltatro.common.R;

/** View ids of the single-video page. */
public final class VideoSingleIds {
    /**
     * Fields are sorted by name. Each matches the R.id entry video_single_ followed by the field
     * name in snake case.
     */
    public static final int aiTag = R.id.video_single_ai_tag;
    public static final int authorAvatar = R.id.video_single_author_avatar;
    public static final int authorName = R.id.video_single_author_name;
    public static final int close = R.id.video_single_close;
    public static final int content = R.id.video_single_content;
    public static final int loadFailure = R.id.video_single_load_failure;
    public static final int loading = R.id.video_single_loading;
    public static final int playerContainer = R.id.video_single_player_container;
    public static final int report = R.id.video_single_report;
    public static final int share = R.id.video_single_share;
    public static final int songName = R.id.video_single_song_name;
}
