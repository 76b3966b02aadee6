/*
 * Converts between dp and px using the system display metrics, scales sizes from the screen width
 * or a ratio divided against 100000, and tests whether a touch lies outside a rectangle. Errors
 * are logged through SwipeLogger. Width lookups return Integer.MIN_VALUE when the context cannot
 * supply metrics, and that value carries into scaleWidth's result.
 */
package com.norratra.ad.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.MotionEvent;

import java.util.concurrent.atomic.AtomicInteger;

public final class DisplayUtil {
    public static final int defaultValue = 0;

    public static final class DisplayInfo {
        public double maxValue;
        public double minValue;
        public boolean valid;
    }

    static {
        new Handler(Looper.getMainLooper());
        new AtomicInteger(1);
    }

    public static float dpToPx(float f) {
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the result is dp times system density: 10dp at
        // density 3 gives 30px.
        return TypedValue.applyDimension(1, f, Resources.getSystem().getDisplayMetrics());
    }

    public static int getHeightByAspectRatio(double d, int i) {
        try {
            // Rounds up: i 1080 with d 200000 gives 540. Double division by zero does not throw;
            // the int cast turns infinity into Integer.MAX_VALUE and NaN into 0.
            return (int) Math.ceil((((double) i) * 100000.0d) / d);
        } catch (Throwable th) {
            SwipeLogger.logger.e("Util", "getHeightByAspectRadio error", th);
            return 0;
        }
    }

    public static int getScreenWidth(Context context) {
        if (context == null || context.getResources() == null || context.getResources().getDisplayMetrics() == null) {
            SwipeLogger.logger.e("Util", "getScreenWidth error", null);
            // Integer.MIN_VALUE marks missing metrics, so callers must test for it before using
            // the width.
            return Integer.MIN_VALUE;
        }
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static boolean isOutside(MotionEvent motionEvent, Rect rect) {
        // A null event or rect counts as outside. Raw screen coordinates on an edge count as
        // inside.
        return motionEvent == null || rect == null || motionEvent.getRawX() < ((float) rect.left) || motionEvent.getRawX() > ((float) rect.right) || motionEvent.getRawY() < ((float) rect.top) || motionEvent.getRawY() > ((float) rect.bottom);
    }

    public static float pxToDp(float f) {
        float f2 = Resources.getSystem().getDisplayMetrics().density;
        // A zero density would divide by zero, so the value is halved instead.
        if (f2 == 0.0f) {
            return f / 2.0f;
        }
        // Adding 0.5 before truncating rounds positive values to the nearest whole dp: 45px at
        // density 2 gives 23.
        return (float) ((int) ((f / f2) + 0.5f));
    }

    public static int scaleWidth(Context context, double d) {
        // With width 1080 and d 50000 this is ceil(540) = 540. A MIN_VALUE width gives a large
        // negative result.
        return (int) Math.ceil(((((double) getScreenWidth(context)) * d) * 1.0d) / 100000.0d);
    }
}
