/*
 * Hit-tests raw screen coordinates against the visible on-screen rectangles of views.
 */
package com.zaltatro.pulu.video.fullscreen.widget;

import android.graphics.Rect;
import android.view.View;

public final class ViewHitTester {

    public static boolean hitTestAny(float rawX, float rawY, View... views) {
        if (views == null) {
            return false;
        }
        for (View view : views) {
            if (isViewHit(view, rawX, rawY)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Hidden or zero-size views never count as hit. Raw coordinates are rounded, and parts of the
     * view clipped off screen do not count.
     */
    public static boolean isViewHit(View view, float rawX, float rawY) {
        if (view == null || view.getVisibility() != View.VISIBLE || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return false;
        }
        Rect rect = new Rect();
        return view.getGlobalVisibleRect(rect) && rect.contains(Math.round(rawX), Math.round(rawY));
    }
}
