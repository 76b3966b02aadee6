/*
 * Reads the display cutout's waterfall insets, the insets for curved screen edges, from a window
 * and stores them in four public static fields that other code reads. applyWaterfallInsets does
 * nothing below API 29; it takes the cutout from the decor view's root window insets and reaches
 * the inset getter by reflection, using a different method on API 29 than on API 30 and later.
 */
package com.zaltatro.common.widget.base;

import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.Window;

import com.zaltatro.page.utils.LogUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Locale;

public class WaterFallCompat {
    /**
     * Last values read, in pixels; they stay 0 until a read succeeds, and a failed or empty read
     * keeps the previous values.
     */
    public static int waterfallLeft;
    public static int waterfallRight;
    public static int waterfallTop;
    public static int waterfallBottom;

    public static void applyWaterfallInsets(Window window) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(window, null, 579013132056115L).isSupported) {
            return;
        }
        if (window == null) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return;
        }

        DisplayCutout displayCutout = window.getDecorView().getRootWindowInsets().getDisplayCutout();
        // From API 30 getWaterfallInsets returns an android.graphics.Insets, whose public left,
        // right, top and bottom fields are read by reflection.
        if (Build.VERSION.SDK_INT >= 30) {
            try {
                Method method = DisplayCutout.class.getMethod("getWaterfallInsets");
                Object captureInsets = method.invoke(displayCutout);
                Class<?> insets = Class.forName("android.graphics.Insets");
                Field left = insets.getField("left");
                Field right = insets.getField("right");
                Field top = insets.getField("top");
                Field bottom = insets.getField("bottom");
                waterfallLeft = (int) left.get(captureInsets);
                waterfallRight = (int) right.get(captureInsets);
                waterfallTop = (int) top.get(captureInsets);
                waterfallBottom = (int) bottom.get(captureInsets);
            } catch (Exception e) {
                // Any reflection failure is logged and leaves the fields at their previous values.
                LogUtil.errorWithThrowable("WaterFallCompat", e);
            }
        } else {
            try {
                // On API 29 a getDisplaySideSafeInsets method is looked up by name and returns a
                // Rect; a null Rect leaves the fields unchanged.
                Method method = DisplayCutout.class.getMethod("getDisplaySideSafeInsets");
                Rect r = (Rect) method.invoke(displayCutout);
                if (r != null) {
                    waterfallLeft = r.left;
                    waterfallRight = r.right;
                    waterfallTop = r.top;
                    waterfallBottom = r.bottom;
                }
            } catch (Exception e) {
                LogUtil.errorWithThrowable("WaterFallCompat", e);
            }
        }
        // The summary log string is built only when debug logging is enabled.
        if (LogUtil.isDebug2()) {
            LogUtil.info("WaterFallCompat", String.format(Locale.getDefault(), "left: %d, top: %d, right: %d, bottom: %d", waterfallLeft, waterfallTop, waterfallRight, waterfallBottom));
        }
    }
}
