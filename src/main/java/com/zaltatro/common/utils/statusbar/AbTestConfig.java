package com.zaltatro.common.utils.statusbar;

import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Window set-up of the translucent dialog pages (DialogWebActivity), called before the page's
 * super.onCreate: the content is laid out under the status bar and the status bar itself is
 * transparent, so the page's dimmed blank area reaches the top of the screen.
 */
public class AbTestConfig {

    /** Lets the content draw under the status bar (stable layout, full-screen layout flags). */
    @SuppressWarnings("deprecation")
    public static void prepareWindow(Window window) {
        if (window == null) {
            return;
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /** Makes the status bar transparent (API 21+). */
    public static void applyStatusBar(Window window) {
        if (window == null || Build.VERSION.SDK_INT < 21) {
            return;
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }
}
