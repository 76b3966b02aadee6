package res;

import com.zaltatro.common.R;

/** Seek bar thumbs of a video list item, normal and while dragging (VideoAdapter). */
public final class Drawables {
    public static final int seekThumbDragging = R.drawable.video_seek_thumb_dragging;
    public static final int seekThumbNormal = R.drawable.video_seek_thumb_normal;

    private Drawables() {
    }
}
