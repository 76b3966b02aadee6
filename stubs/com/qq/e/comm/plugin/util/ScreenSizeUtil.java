// Stand-in for the ad SDK (com.qq.e, not served by any registry): no ad server, every request answers no fill.
// ScreenSizeUtil: the SDK's dp/px conversions by the display density, and the screen width (the size given to
// initScreenSize when a foldable layout set one, else the display's; nothing asks for the height).
package com.qq.e.comm.plugin.util;

import android.content.Context;

public final class ScreenSizeUtil {
    private static int screenWidth;

    private ScreenSizeUtil() {
    }

    public static void initScreenSize(int width, int height) {
        screenWidth = width;
    }

    public static int getScreenWidth(Context context) {
        if (screenWidth > 0) {
            return screenWidth;
        }
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dpToPx(Context context, int dp) {
        return dp2px(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return Math.round(dp2pxFloat(context, dp));
    }

    public static float dp2pxFloat(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static int px2dp(Context context, float px) {
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }
}
