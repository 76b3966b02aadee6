package com.lordaren.benchmark;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 获取屏幕参数
 */
class ScreenUtils {

    /**
     * Fills screenWidth, screenHeight (physical pixels of the default display) and screenDpi.
     * screenConfig is left as is; only the Tencent table supplies it.
     */
    protected static void fillScreenData(Context context, BenchMarkInfo benchMarkInfo) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            wm.getDefaultDisplay().getRealMetrics(metrics);
        } else {
            metrics = context.getResources().getDisplayMetrics();
        }
        benchMarkInfo.screenWidth = metrics.widthPixels;
        benchMarkInfo.screenHeight = metrics.heightPixels;
        benchMarkInfo.screenDpi = metrics.densityDpi;
    }
}
