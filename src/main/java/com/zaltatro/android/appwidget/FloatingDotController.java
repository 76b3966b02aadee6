/*
 * Keeps one shared instance, created on the first getInstance call. show and hide are synchronized
 * on it and share dotView, which is non-null only after a successful addView and until the next
 * hide. Repeated show or hide calls do nothing.
 */
package com.zaltatro.android.appwidget;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.zaltatro.common.utils.DebugLog;

/**
 * The "one pixel page" the widget receiver shows and hides on request
 * (show_one_px_page / hide_one_px_page): a transparent 1x1 px window added over other apps, which
 * keeps the app counted as visible while the widget or desk lyric runs. Shown only when the app may
 * draw over other apps; nothing happens otherwise.
 */
public class FloatingDotController {
    /**
     * Volatile so the unlocked check in getInstance never sees a partly built instance.
     */
    private static volatile FloatingDotController instance;

    private final Context context;
    private View dotView;

    private FloatingDotController(Context context) {
        // The application context lets the long-lived instance avoid holding an activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Only the first call's context is kept; later contexts are ignored.
     */
    public static FloatingDotController getInstance(Context context) {
        if (instance == null) {
            synchronized (FloatingDotController.class) {
                if (instance == null) {
                    instance = new FloatingDotController(context);
                }
            }
        }
        return instance;
    }

    public synchronized void show() {
        if (dotView != null) {
            return;
        }
        // Before Android M no permission check is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context)) {
            return;
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return;
        }
        // Overlays need TYPE_APPLICATION_OVERLAY from Android O and TYPE_PHONE before; the flags
        // pass touches and focus to the windows below.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(1, 1,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSPARENT);
        lp.gravity = Gravity.START | Gravity.TOP;
        View view = new View(context);
        try {
            wm.addView(view, lp);
            // Set only after addView succeeds, so a failed add lets a later show try again.
            dotView = view;
        } catch (RuntimeException e) {
            DebugLog.logException(e);
        }
    }

    public synchronized void hide() {
        if (dotView == null) {
            return;
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        try {
            if (wm != null) {
                wm.removeView(dotView);
            }
        } catch (RuntimeException e) {
            DebugLog.logException(e);
        }
        // Cleared even if removeView threw, so the next show adds a fresh window.
        dotView = null;
    }
}
