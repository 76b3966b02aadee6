/*
 * Snaps a DragBall view to the left or right edge of its parent, whichever its centre is nearer,
 * and keeps it vertically inside the parent. It animates from the current translation over 200 ms
 * using the shared animator. The step cancels any running animation, computes the targets, and
 * returns early with a log line when no move is needed. Otherwise it replaces the update listener
 * and starts the animator.
 */
package com.zaltatro.common.widget;

import android.animation.ValueAnimator;
import android.util.Log;
import android.view.View;

class DragBallUIViewRunnable implements Runnable {
    DragBall.UIView view;
    
    @Override
    public void run() {
        ValueAnimator animator = DragBall.UIView.getAnimator(view);
        // Cancelling first makes the translations read below final and prevents an older update
        // listener from moving the view at the same time.
        animator.cancel();
        View parent = (View) view.getParent();
        int measuredParentCenterLine = parent.getWidth() / 2;
        int measuredWidth = view.getMeasuredWidth();
        int viewCenterLine = (int) (view.getTranslationX() + measuredWidth / 2);
        int endX;
        // Example: parent width 1000, view width 100, translationX 440 gives a centre of 490,
        // below 500, so endX = 0. At translationX 450 the centre is 500 and endX = 900, since a
        // tie snaps right.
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
        // A view dragged above the top goes to 0. Below, it is limited to parent height minus view
        // height: 1920 and 180 give 1740, so translationY 1800 becomes 1740.
        if (view.getTranslationY() < 0) {
            endY = 0;
        } else {
            endY = (int) Math.min(view.getTranslationY(), maxYOffset);
        }
        float startX = view.getTranslationX();
        float startY = view.getTranslationY();
        
        // Both comparisons are exact float checks against int targets, so a fractional translation
        // always triggers a short animation.
        if (startX == endX && startY == endY) {
            Log.i("DragBall", "not need anim welt.");
            return;
        }
        animator.setFloatValues(0, 1);
        animator.setDuration(200);
        // Each snap captures its own start and end values, so the listener from an earlier snap
        // must be removed before adding this one.
        animator.removeAllUpdateListeners();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float cx = (float) animation.getAnimatedValue();
                // The position is start plus the remaining distance times the animator's 0-to-1
                // value: startY 1800, endY 1740, value 0.25 gives 1785.
                float newX = startX + (endX - startX) * cx;
                float newY = startY + (endY - startY) * cx;
                DragBall.UIView.moveTo(view, newX, newY);
            }
        });
        animator.start();
    }
}
