/*
 * Caches the default display's metrics in static fields, so all callers in the process share them.
 * Each getter loads the metrics on first use, when its field is still zero, and returns the value
 * as a string. loadDisplayMetrics fills all six fields in one pass.
 */
package com.tencent.tme.security.finerprint;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class DisplayInfo
{
    private static int screenWidth = 0;
    private static int screenHeight = 0;
    private static float xDpi = 0.0F;
    private static float yDpi = 0.0F;
    private static float density = 0.0F;
    private static float scaledDensity = 0.0F;

    public static String getDensity(Context ctx)
    {
        // Zero means "not loaded". A real zero value sends each call to loadDisplayMetrics, but
        // that method reloads only while width and height are both zero.
        if (density == 0.0F) {
            loadDisplayMetrics(ctx);
        }
        return String.valueOf(density);
    }

    public static String getScreenHeight(Context ctx)
    {
        if (screenHeight == 0) {
            loadDisplayMetrics(ctx);
        }
        return String.valueOf(screenHeight);
    }

    public static String getScaledDensity(Context ctx)
    {
        if (scaledDensity == 0.0F) {
            loadDisplayMetrics(ctx);
        }
        return String.valueOf(scaledDensity);
    }

    public static String loadDisplayMetrics(Context ctx) {
        try {
            // Only width and height guard the reload. If they were read but density stayed 0.0,
            // later calls leave density at 0.0.
            if (screenWidth == 0 && screenHeight == 0) {
                WindowManager wm = (WindowManager)ctx.getSystemService(Context.WINDOW_SERVICE);
                DisplayMetrics metrics = new DisplayMetrics();
                wm.getDefaultDisplay().getMetrics(metrics);
                screenWidth = metrics.widthPixels;
                screenHeight = metrics.heightPixels;
                // Density comes from the context's resources, while the other values come from the
                // default display's metrics.
                density = ctx.getResources().getDisplayMetrics().density;
                scaledDensity = metrics.scaledDensity;
                xDpi = metrics.xdpi;
                yDpi = metrics.ydpi;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Gives a summary such as "W:1080; H:2340". After a failed load the zeros remain, and it
        // returns "W:0; H:0".
        return "W:" + screenWidth + "; H:" + screenHeight;
    }

    public static String getScreenWidth(Context ctx)
    {
        if (screenWidth == 0) {
            loadDisplayMetrics(ctx);
        }
        return String.valueOf(screenWidth);
    }

    public static String getXdpi(Context ctx) {
        if (xDpi == 0.0F) {
            loadDisplayMetrics(ctx);
        }
        return String.valueOf(xDpi);
    }

    public static String getYdpi(Context ctx) {
        if (yDpi == 0.0F) {
            loadDisplayMetrics(ctx);
        }
        return String.valueOf(yDpi);
    }
}
