package resources;

import com.zaltatro.common.R;

/** Layouts of the landscape video panels. */
public final class Layouts {
    public static final int video_land_speed_dialog_layout = R.layout.video_land_speed_dialog_layout;

    private Layouts() {
    }
}
