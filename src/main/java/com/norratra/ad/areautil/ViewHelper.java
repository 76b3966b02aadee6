/*
 * Static view and screen helpers. The screen rectangle is built once from display metrics and
 * cached for all later calls. It stays null if the metrics are missing or reading them throws.
 * isScreenOn calls PowerManager.isScreenOn by reflection and reports true on any failure.
 * getViewRect gives a view's bounds in window coordinates.
 */
package com.norratra.ad.areautil;

import android.content.Context;
import android.graphics.Rect;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

public final class ViewHelper {
    public static Rect screenRect;

    public static Rect getScreenRect(Context context) {
        try {
            if (screenRect == null) {
                DisplayMetrics dm = context.getResources().getDisplayMetrics();
                if (dm != null) {
                    screenRect = new Rect(0, 0, dm.widthPixels, dm.heightPixels);
                }
            }
        } catch (Exception e) {
            Log.d("ViewHelper", e.toString());
        }
        return screenRect;
    }

    public static boolean isScreenOn(View view) {
        try {
            PowerManager powerManager = (PowerManager) view.getContext().getSystemService(Context.POWER_SERVICE);
            Object screenOn = powerManager.getClass().getMethod("isScreenOn").invoke(powerManager);
            return (Boolean) screenOn;
        } catch (Throwable e) {
            return true;
        }
    }

    public static Rect getViewRect(View view) {
        // The initial values are overwritten by getLocationInWindow; the result is relative to the
        // window, not the screen.
        int[] xy = new int[]{Integer.MAX_VALUE, Integer.MAX_VALUE};
        view.getLocationInWindow(xy);
        int x = xy[0];
        int y = xy[1];
        int right = x + view.getWidth();
        int bottom = y + view.getHeight();
        return new Rect(x, y, right, bottom);
    }
}
