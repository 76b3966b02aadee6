package com.zaltatro.android.common.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;

/**
 * Small view animations: the praise bounce and the note that flies to the player cover.
 */
public class AnimationUtil {

    /** Told when a fly animation has reached its target. */
    public interface MusicAnimationListener {
        void onAnimationEnd();
    }

    /** Scales the view up and back to its own size with a short overshoot. */
    public static void playBounceAnimation(View view) {
        if (view == null) {
            return;
        }
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 1.3f, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 1.3f, 1.0f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(scaleX, scaleY);
        set.setInterpolator(new OvershootInterpolator());
        set.setDuration(300L);
        set.start();
    }

    /**
     * Moves the start view onto the target view (by their places on screen), then puts it back
     * and tells the listener.
     */
    public static void startFlyAnimation(Context context, View target, final View start, final MusicAnimationListener listener) {
        if (target == null || start == null) {
            return;
        }
        int[] from = new int[2];
        int[] to = new int[2];
        start.getLocationOnScreen(from);
        target.getLocationOnScreen(to);
        float dx = (to[0] + target.getWidth() / 2f) - (from[0] + start.getWidth() / 2f);
        float dy = (to[1] + target.getHeight() / 2f) - (from[1] + start.getHeight() / 2f);
        ObjectAnimator moveX = ObjectAnimator.ofFloat(start, "translationX", 0f, dx);
        ObjectAnimator moveY = ObjectAnimator.ofFloat(start, "translationY", 0f, dy);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(moveX, moveY);
        set.setInterpolator(new AccelerateInterpolator());
        set.setDuration(500L);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                start.setTranslationX(0f);
                start.setTranslationY(0f);
                if (listener != null) {
                    listener.onAnimationEnd();
                }
            }
        });
        set.start();
    }
}
