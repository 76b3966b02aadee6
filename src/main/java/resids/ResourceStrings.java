package resids;

import com.zaltatro.common.R;

/** Strings of the video page (VideoPageFragment). */
public final class ResourceStrings {
    public static final int kg_mv_loading = R.string.kg_mv_loading;

    private ResourceStrings() {
    }
}
