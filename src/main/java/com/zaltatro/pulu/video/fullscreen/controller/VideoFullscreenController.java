package com.zaltatro.pulu.video.fullscreen.controller;

import android.view.View;
import android.view.Window;

/**
 * Fullscreen handling of the video page. So far it holds the window part the landscape panels share:
 * setImmersiveWindow hides the status and navigation bars (immersive sticky, content laid out behind them).
 */
public class VideoFullscreenController {

    /** Puts a window (the page's or a panel dialog's) in immersive fullscreen. */
    public static void setImmersiveWindow(Window window) {
        if (window == null) {
            return;
        }
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
