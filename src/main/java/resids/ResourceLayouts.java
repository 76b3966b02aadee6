package resids;

import com.zaltatro.common.R;

/** Layout of the video page (VideoPageFragment). */
public final class ResourceLayouts {
    public static final int mv_list_fragment = R.layout.mv_list_fragment;

    private ResourceLayouts() {
    }
}
