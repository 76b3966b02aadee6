package videores;

import com.zaltatro.common.R;

/** Strings of the single-video page. */
public final class VideoSingleStrings {
    public static final int loadFailed = R.string.video_single_load_failed;
}
