/*
 * Snaps a DragBallNew view to the nearer left or right edge of its parent and clamps it vertically
 * inside the parent, animating from its current translation. It cancels any running animation on
 * the shared animator and picks the target side by comparing centre lines. If the view is already
 * at the target it logs and stops; otherwise it interpolates both axes from the animator's 0-to-1
 * value through DragBallNew.UIView.moveTo.
 */
package com.zaltatro.common.widget;

import android.animation.ValueAnimator;
import android.util.Log;
import android.view.View;

class DragBallNewUIViewRunnable implements Runnable {
    DragBallNew.UIView view;
    
    @Override
    public void run() {
        ValueAnimator animator = DragBallNew.UIView.getAnimator(view);
        // Stops any snap still running, so the start position read below is a settled one and two
        // update listeners never fight over the translation.
        animator.cancel();
        View parent = (View) view.getParent();
        int measuredParentCenterLine = parent.getWidth() / 2;
        int measuredWidth = view.getMeasuredWidth();
        int viewCenterLine = (int) (view.getTranslationX() + measuredWidth / 2);
        int endX;
        // Example: parent 1080 wide, view 200 wide, translationX 500. The centre is 500 + 100 =
        // 600, which is at least 540, so endX = 880; at translationX 300 the centre is 400 and
        // endX = 0. A tie goes right.
        if (viewCenterLine >= measuredParentCenterLine) {
            //吸在中线右部
            endX = parent.getWidth() - measuredWidth;
        } else {
            //吸在中线左部
            endX = 0;
        }
        
        int measuredHeight = view.getMeasuredHeight();
        int maxYOffset = parent.getHeight() - measuredHeight;
        int endY;
        // Clamps vertically. A negative translation goes to 0; with parent height 1920 and view
        // height 200 the limit is 1720, so 1800 becomes 1720. The int cast truncates, so 100.6
        // gives endY 100.
        if (view.getTranslationY() < 0) {
            endY = 0;
        } else {
            endY = (int) Math.min(view.getTranslationY(), maxYOffset);
        }
        float startX = view.getTranslationX();
        float startY = view.getTranslationY();
        
        // Exact float comparison; any fractional start left by truncation counts as a difference,
        // so a short animation still runs.
        if (startX == endX && startY == endY) {
            Log.i("DragBall", "not need anim welt.");
            return;
        }
        // The animator only produces a progress fraction from 0 to 1 over 200 ms; the actual
        // coordinates are derived from it in the update listener.
        animator.setFloatValues(0, 1);
        animator.setDuration(200);
        // Clears the listener added by the previous snap, which captured that run's start and end
        // values, so only the current one moves the view.
        animator.removeAllUpdateListeners();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float cx = (float) animation.getAnimatedValue();
                // Example: startX 500, endX 880, fraction 0.5 gives 500 + 380 * 0.5 = 690. Y uses
                // the same formula.
                float newX = startX + (endX - startX) * cx;
                float newY = startY + (endY - startY) * cx;
                DragBallNew.UIView.moveTo(view, newX, newY);
            }
        });
        animator.start();
    }
}
