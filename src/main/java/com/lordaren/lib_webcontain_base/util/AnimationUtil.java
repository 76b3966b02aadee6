/*
 * Static helpers that play frame animations by installing an AnimationDrawable as a View's
 * background and starting it. Every start path first calls stopAnimation on the view, so any
 * previous animation is halted and the background cleared before the new one is set. The
 * resource-id variants decode the drawable on ThreadUtil's thread pool and then hop back to the UI
 * thread to attach and start it. getLoadingTextDrawable builds a looping text animation from
 * TextDrawable frames.
 */
package com.lordaren.lib_webcontain_base.util;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.lordaren.lib_webcontain_base.base.Global;
import com.lordaren.lib_webcontain_base.drawable.TextDrawable;

public class AnimationUtil {

    private static final String TAG = "AnimationUtil";

    /**
     * 播放动画
     */
    public static void startAnimation(View view, AnimationDrawable animationDrawable) {
        if (view == null) {
            return;
        }
        stopAnimation(view);
        // On OutOfMemoryError it requests garbage collection and retries once; a second failure
        // leaves the view with no background.
        try {
            view.setBackgroundDrawable(animationDrawable);
        } catch (OutOfMemoryError e) {
            System.gc();
            System.gc();
            try {
                view.setBackgroundDrawable(animationDrawable);
            } catch (OutOfMemoryError e2) {
                return;
            }
        }
        // The background is null when a null drawable was passed, and in that case nothing is
        // started.
        if (view.getBackground() != null) {
            ((AnimationDrawable) view.getBackground()).start();
        }
    }

    /**
     * 播放动画
     */
    @SuppressLint("NewApi")
    public static void startAnimation(View view, Drawable[] drawables, int duration) {
        if (view == null) {
            return;
        }
        stopAnimation(view);
        AnimationDrawable animationDrawable = new AnimationDrawable();
        try {
            // Every frame gets the same duration in milliseconds; an empty array yields an
            // animation with no frames.
            for (Drawable drawable : drawables) {
                animationDrawable.addFrame(drawable, duration);
            }
        } catch (OutOfMemoryError e) {
            System.gc();
            System.gc();
            try {
                for (Drawable drawable : drawables) {
                    animationDrawable.addFrame(drawable, duration);
                }
            } catch (OutOfMemoryError e2) {
                return;
            }
        }
        view.setBackground(animationDrawable);
        if (view.getBackground() != null) {
            ((AnimationDrawable) view.getBackground()).start();
        }
    }

    /**
     * 播放动画
     */
    public static void startAnimation(final View view, final int resId) {
        startAnimation(view, resId, false);
    }

    /**
     * 播放动画,带停止
     */
    public static void startAnimation(final View view, final int resId, final boolean isStop) {
        if (view == null) {
            return;
        }
        stopAnimation(view);
        // Decoding runs off the UI thread, and the view stays without a background until the
        // posted Runnable runs.
        ThreadUtil.INSTANCE.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                Drawable bg = null;
                try {
                    bg = ContextCompat.getDrawable(Global.getApplication(), resId);
                } catch (OutOfMemoryError e) {
                    System.gc();
                    System.gc();
                    try {
                        bg = ContextCompat.getDrawable(Global.getApplication(), resId);
                    } catch (OutOfMemoryError e2) {
                    }
                } catch (NullPointerException e2) {
                } catch (Throwable e2) {
                    WLog.e(TAG, "startAnimation err", e2);
                }
                // Any failure above leaves bg null, so the UI step below just clears the
                // background and starts nothing.
                final Drawable finalDrawable = bg;
                ThreadUtil.INSTANCE.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        view.setBackground(finalDrawable);
                        if (view.getBackground() != null) {
                            // The cast is unchecked, so resId must resolve to an
                            // AnimationDrawable. isStop true makes it play once and stop on the
                            // last frame; false makes it loop.
                            AnimationDrawable anim = (AnimationDrawable) view.getBackground();
                            anim.setOneShot(isStop);
                            anim.start();
                        }
                    }
                });
            }
        });
    }

    public static void stopAnimation(View view) {
        if (view == null) {
            return;
        }
        Drawable drawable = view.getBackground();
        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable animation = (AnimationDrawable) drawable;
            if (animation.isRunning()) {
                animation.stop();
            }
            // Clearing the callback detaches the drawable from the view before the background is
            // removed.
            animation.setCallback(null);
        }
        view.setBackgroundResource(0);
    }

    public static AnimationDrawable getLoadingTextDrawable() {
        String text = "奋力加载中";
        String space3 = "   ";
        String space2 = ".  ";
        String space1 = ".. ";
        String space0 = "...";
        TextDrawable d3 = new TextDrawable(Global.getResources(), text+space3, 16);
        TextDrawable d31 = new TextDrawable(Global.getResources(), text+space3, 16);
        TextDrawable d2 = new TextDrawable(Global.getResources(), text+space2, 16);
        TextDrawable d21 = new TextDrawable(Global.getResources(), text+space2, 16);
        TextDrawable d1 = new TextDrawable(Global.getResources(), text+space1, 16);
        TextDrawable d11 = new TextDrawable(Global.getResources(), text+space1, 16);
        TextDrawable d0 = new TextDrawable(Global.getResources(), text+space0, 16);
        TextDrawable d01 = new TextDrawable(Global.getResources(), text+space0, 16);
        TextDrawable dd31 = new TextDrawable(Global.getResources(), text+space3, 16);
        // Nine frames at 100 ms each: no dots, one, two and three dots, each shown twice, then no
        // dots again, giving a 900 ms loop; across the wrap-around the no-dots state lasts 300 ms.
        // Spaces pad every label to the same length, five characters plus three.
        TextDrawable[] dArray = new TextDrawable[] {
                d3, d31, d2, d21, d1, d11, d0, d01, dd31
        };
        AnimationDrawable ad = new AnimationDrawable();
        ad.setOneShot(false);
        // Each frame gets setOffset(0, 5 dp in pixels) and the opaque black color 0xFF000000.
        int bottom = DisplayMetricsUtil.dip2px_5;
        for (TextDrawable d : dArray) {
            d.setOffset(0, bottom);
            d.setColor(0XFF000000);
            ad.addFrame(d, 100);
        }
        return ad;
    }
}
