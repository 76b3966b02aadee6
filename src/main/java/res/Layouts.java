package res;

import com.zaltatro.common.R;

/** Layout of a video list item (VideoAdapter). */
public final class Layouts {
    public static final int videoItem = R.layout.video_video_item;

    private Layouts() {
    }
}
