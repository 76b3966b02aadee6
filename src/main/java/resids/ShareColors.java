package resids;

import com.zaltatro.common.R;

/** Color resources of the share images, named by the role the encoders give them. */
public final class ShareColors {
    public static final int frameStroke = R.color.share_frame_stroke;

    private ShareColors() {
    }
}
