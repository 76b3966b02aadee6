package res;

import com.zaltatro.common.R;

/** Strings of a video list item (VideoAdapter). */
public final class Strings {
    public static final int normalSpeed = R.string.video_normal_speed;
    public static final int playbackError = R.string.video_playback_error;

    private Strings() {
    }
}
