package lyricutil;

import android.content.Context;

/**
 * Small helpers of the lyric views.
 */
public class ArrayUtils {

    /** dp to px at the device's density, rounded. */
    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
