package com.zaltatro.common.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Small view-state helpers of the entry and list views: shown or gone, pressed, alpha, width cap,
 * and a pause after a click so a quick second tap does nothing.
 */
public final class ImageLoadUtil {

    private ImageLoadUtil() {
    }

    /**
     * VISIBLE when visible, else GONE.
     */
    public static void setVisible(View view, boolean visible) {
        if (view == null) {
            return;
        }
        int visibility = visible ? View.VISIBLE : View.GONE;
        if (view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    public static boolean isVisible(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    public static boolean isPressed(View view) {
        return view != null && view.isPressed();
    }

    public static void applyAlpha(View view, float alpha) {
        if (view != null && view.getAlpha() != alpha) {
            view.setAlpha(alpha);
        }
    }

    /**
     * Caps the view's width: a TextView through its max width, another view by fixing its width
     * to maxWidth once it is wider.
     */
    public static void setMaxWidth(View view, int maxWidth) {
        if (view == null || maxWidth <= 0) {
            return;
        }
        if (view instanceof TextView) {
            ((TextView) view).setMaxWidth(maxWidth);
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            return;
        }
        int width = lp.width > 0 ? lp.width : view.getWidth();
        if (width > maxWidth) {
            lp.width = maxWidth;
            view.setLayoutParams(lp);
        }
    }

    /**
     * Makes the view not clickable for durationMs after a click.
     */
    public static void preventFastClick(final View view, long durationMs) {
        if (view == null || durationMs <= 0) {
            return;
        }
        view.setClickable(false);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setClickable(true);
            }
        }, durationMs);
    }
}
