package com.zaltatro.renderthread;

import android.view.View;
import android.view.ViewPropertyAnimator;

/**
 * Runs a page's view animations. With sync enabled (the default) an animation starts at once on
 * the calling (UI) thread; with sync off it is posted to the view and starts on its next frame.
 */
public final class RenderThread {
    private static volatile boolean syncEnabled = true;

    private RenderThread() {
    }

    public static void setSyncEnabled(boolean enabled) {
        syncEnabled = enabled;
    }

    public static void runAnimation(View view, ViewPropertyAnimator animator) {
        startAnimator(view, animator);
    }

    public static void start(View view, ViewPropertyAnimator animator) {
        startAnimator(view, animator);
    }

    public static void startAnimator(View view, final ViewPropertyAnimator animator) {
        if (animator == null) {
            return;
        }
        if (syncEnabled || view == null) {
            animator.start();
        } else {
            view.post(new Runnable() {
                @Override
                public void run() {
                    animator.start();
                }
            });
        }
    }
}
