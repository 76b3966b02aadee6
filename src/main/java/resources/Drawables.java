package resources;

import com.zaltatro.common.R;

/** Level icons of the landscape video brightness and volume panels. */
public final class Drawables {
    public static final int sfkg_video_land_bright_level_selector = R.drawable.sfkg_video_land_bright_level_selector;
    public static final int sfkg_video_land_volume_level_selector = R.drawable.sfkg_video_land_volume_level_selector;

    private Drawables() {
    }
}
