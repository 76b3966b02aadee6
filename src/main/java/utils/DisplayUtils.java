package utils;

import util.DisplayUtils2;

/**
 * dp to px with the system display density, for views that have no context at hand (the
 * template list of the short-video editor).
 */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    /** dp to px, rounded (DisplayUtils2.dip). */
    public static int dpToPx(float dp) {
        return DisplayUtils2.dip(dp);
    }
}
