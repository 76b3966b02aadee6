package res;

import com.zaltatro.common.R;

/** View ids of a video list item (VideoAdapter). */
public final class Ids {
    public static final int container = R.id.video_container;
    public static final int coverImage = R.id.video_cover_image;
    public static final int playerView = R.id.video_player_view;

    private Ids() {
    }
}
