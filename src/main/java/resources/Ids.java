/*
 * Holds view ids of the landscape panels in static final fields named exactly after their R.id
 * resources. The private constructor prevents instances.
 */
package resources;

import com.zaltatro.common.R;

/** View ids of the landscape video panels (speed, brightness, volume). */
public final class Ids {
    /**
     * Brightness and volume each have three matching ids: an icon, a seek bar and a progress
     * layout.
     */
    public static final int video_land_brightness_iv = R.id.video_land_brightness_iv;
    public static final int video_land_brightness_seekbar = R.id.video_land_brightness_seekbar;
    public static final int video_land_progress_brightness_ll = R.id.video_land_progress_brightness_ll;
    public static final int video_land_progress_volume_ll = R.id.video_land_progress_volume_ll;
    /**
     * There are five speed option ids, from video_land_speed_0_75 to video_land_speed_2_0, so code
     * that maps a clicked view to its option must compare against each one.
     */
    public static final int video_land_speed_0_75 = R.id.video_land_speed_0_75;
    public static final int video_land_speed_1_0 = R.id.video_land_speed_1_0;
    public static final int video_land_speed_1_25 = R.id.video_land_speed_1_25;
    public static final int video_land_speed_1_5 = R.id.video_land_speed_1_5;
    public static final int video_land_speed_2_0 = R.id.video_land_speed_2_0;
    public static final int video_land_volume_iv = R.id.video_land_volume_iv;
    public static final int video_land_volume_seekbar = R.id.video_land_volume_seekbar;

    private Ids() {
    }
}
