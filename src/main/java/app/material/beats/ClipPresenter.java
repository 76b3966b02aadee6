package app.material.beats;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.View;

/**
 * Slides an edit panel in from the bottom (show) and out again (hide / dismiss). The panel's own
 * height is the distance; a panel not yet laid out just switches visibility. Only one animation
 * runs at a time: a new one cancels the running one, and release cancels it for good.
 */
public class ClipPresenter {
    private static final long DURATION_MS = 200L;

    private ObjectAnimator animator;

    public void show(Activity activity, final View panel) {
        if (panel == null) {
            return;
        }
        cancel();
        panel.setVisibility(View.VISIBLE);
        if (activity == null || activity.isFinishing() || panel.getHeight() == 0) {
            panel.setTranslationY(0f);
            return;
        }
        animator = ObjectAnimator.ofFloat(panel, View.TRANSLATION_Y, panel.getHeight(), 0f);
        animator.setDuration(DURATION_MS);
        animator.start();
    }

    public void hide(Activity activity, final View panel) {
        if (panel == null) {
            return;
        }
        cancel();
        if (activity == null || activity.isFinishing() || panel.getHeight() == 0
                || panel.getVisibility() != View.VISIBLE) {
            panel.setVisibility(View.GONE);
            return;
        }
        animator = ObjectAnimator.ofFloat(panel, View.TRANSLATION_Y, panel.getTranslationY(), panel.getHeight());
        animator.setDuration(DURATION_MS);
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    panel.setVisibility(View.GONE);
                    panel.setTranslationY(0f);
                }
            }
        });
        animator.start();
    }

    /** Same as hide; the name some panels close with. */
    public void dismiss(Activity activity, View panel) {
        hide(activity, panel);
    }

    private void cancel() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    public void release() {
        cancel();
    }
}
