package app.resids2;

import com.zaltatro.common.R;

/** String resources of the video page list (VideoListLoader). */
public final class ResourceIdsD {
    /** Toast when the first page of the video list fails to load. */
    public static final int video__page_load_fail = R.string.video__page_load_fail;

    private ResourceIdsD() {
    }
}
