// Stand-in for the China Mobile auth SDK's common library (com.cmic.tyrz_android_common), which no
// registry serves: its screen helper: the display size in pixels.
package com.cmic.tyrz_android_common.utils;

import android.content.Context;

public class RzDensityUtil {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
