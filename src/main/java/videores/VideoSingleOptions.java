package videores;

import com.zaltatro.common.R;

/** Icons of the single-video page's option rows (an option row shows its value as its icon). */
public final class VideoSingleOptions {
    public static final int report = R.drawable.video_single_option_report;
}
