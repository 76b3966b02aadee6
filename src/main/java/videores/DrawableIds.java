package videores;

import com.zaltatro.common.R;

/** Icons of the video player controls, each in its active and inactive state. */
public final class DrawableIds {
    public static final int landscapeIconActive = R.drawable.video_landscape_icon_active;
    public static final int landscapeIconInactive = R.drawable.video_landscape_icon_inactive;
    public static final int playIconActive = R.drawable.video_play_icon_active;
    public static final int playIconInactive = R.drawable.video_play_icon_inactive;

    private DrawableIds() {
    }
}
