package com.zaltatro.common.utils;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.TextView;

/**
 * View lookups typed by the caller, rounded clipping and compound drawables.
 */
public class ViewUtils2 {

    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(View parent, int id) {
        return parent == null ? null : (T) parent.findViewById(id);
    }

    public static <T extends View> T findChild(View parent, int id) {
        return findView(parent, id);
    }

    /**
     * Clips the view to a rounded rectangle of the given corner radius (pixels).
     */
    public static void setRoundCorner(View view, final float radius) {
        if (view == null) {
            return;
        }
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), radius);
            }
        });
        view.setClipToOutline(true);
    }

    public static void setCompoundDrawables(TextView view, int left, int top, int right, int bottom) {
        if (view != null) {
            view.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        }
    }
}
