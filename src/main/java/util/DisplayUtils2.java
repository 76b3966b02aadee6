package util;

import android.content.Context;
import android.content.res.Resources;

/**
 * dp to px conversions for the video edit screens (crop, clipping).
 */
public class DisplayUtils2 {

    /** dp to px with the system display density, rounded. */
    public static int dip(float dip) {
        return (int) (dip * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /** dp to px with the given context's density (system density without a context), rounded. */
    public static int dip2px(Context context, float dip) {
        if (context == null) {
            return dip(dip);
        }
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(Context context, float dip) {
        return dip2px(context, dip);
    }
}
