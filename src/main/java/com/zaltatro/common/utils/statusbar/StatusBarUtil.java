package com.zaltatro.common.utils.statusbar;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;

/**
 * Switches the status bar icons and text between dark (for a light background) and light (for a
 * dark background) through the light-status-bar system UI flag.
 */
public class StatusBarUtil {

    /**
     * darkText true gives dark icons and text.
     */
    @SuppressWarnings("deprecation")
    private static void apply(Window window, boolean darkText) {
        if (window == null || Build.VERSION.SDK_INT < 23) {
            return;
        }
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        flags = darkText ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }

    private static Window windowOf(Activity activity) {
        return activity == null ? null : activity.getWindow();
    }

    /**
     * Light mode: the status bar sits on a light background, so its text is dark.
     */
    public static void setStatusBarLightMode(Window window, boolean lightMode) {
        apply(window, lightMode);
    }

    public static void setLightStatusBar(Window window, boolean lightMode) {
        apply(window, lightMode);
    }

    public static void setDarkStatusBarText(Window window, boolean darkText) {
        apply(window, darkText);
    }

    public static void setStatusBarDarkText(Window window, boolean darkText) {
        apply(window, darkText);
    }

    public static void setLightMode(Activity activity, boolean lightMode) {
        apply(windowOf(activity), lightMode);
    }

    /**
     * darkMode asks for dark status bar text, as the web page's bridge call names it.
     */
    public static void setDarkMode(Activity activity, boolean darkMode) {
        apply(windowOf(activity), darkMode);
    }

    /**
     * In night mode the text is light, otherwise dark.
     */
    public static void setStatusBarStyle(Window window, boolean nightMode) {
        apply(window, !nightMode);
    }

    public static void updateStatusBar(Window window, boolean nightMode) {
        apply(window, !nightMode);
    }

    /**
     * white true gives white (light) status bar text.
     */
    public static void applyStatusBarMode(Activity activity, boolean white) {
        apply(windowOf(activity), !white);
    }

    /**
     * A dark status bar (night) carries light text.
     */
    public static void setStatusBarDark(Window window, boolean dark) {
        apply(window, !dark);
    }
}
