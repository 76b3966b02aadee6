package h10;

import android.graphics.drawable.GradientDrawable;

/**
 * A row background that fades from the start color at the top to the end color at the bottom
 * (FavSongItem's gradient background).
 */
public class GradientBackgroundDrawable extends GradientDrawable {

    public GradientBackgroundDrawable(int startColor, int endColor) {
        super(Orientation.TOP_BOTTOM, new int[]{startColor, endColor});
    }
}
