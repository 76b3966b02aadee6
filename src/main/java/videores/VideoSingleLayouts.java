package videores;

import com.zaltatro.common.R;

/** Layouts of the single-video page. */
public final class VideoSingleLayouts {
    public static final int fragmentVideoSingle = R.layout.fragment_video_single;
}
