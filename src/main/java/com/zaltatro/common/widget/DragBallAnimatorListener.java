/*
 * Animator callbacks for DragBall in which only the end of an animation does work: it hides the
 * ball's view. Start, cancel and repeat do nothing beyond the proxy check. The ball field must be
 * assigned before any animation ends, because onAnimationEnd reads the view through
 * DragBall.getUiView.
 */
package com.zaltatro.common.widget;

import android.animation.Animator;
import android.view.View;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

class DragBallAnimatorListener implements Animator.AnimatorListener {
    /**
     * Package-visible and assigned from outside; it must be set before onAnimationEnd runs, or
     * reading the view will fail.
     */
    DragBall ball;
    
    @Override
    public void onAnimationStart(Animator animation) {
        if (SwordSwitches.switches6 != null) {
            if (SwordProxy.proxy1Arg(animation, this, 550546088393783L).isSupported) {
                return;
            }
        }
        
    }
    
    @Override
    public void onAnimationEnd(Animator animation) {
        if (SwordSwitches.switches6 != null) {
            if (SwordProxy.proxy1Arg(animation, this, 550558973296178L).isSupported) {
                return;
            }
        }
        
        // GONE also takes the view out of layout, so showing it again needs an explicit visibility
        // change followed by a new layout pass.
        DragBall.getUiView(ball).setVisibility(View.GONE);
    }
    
    @Override
    public void onAnimationCancel(Animator animation) {
        if (SwordSwitches.switches6 != null) {
            if (SwordProxy.proxy1Arg(animation, this, 550550383361584L).isSupported) {
                return;
            }
        }
        
    }
    
    @Override
    public void onAnimationRepeat(Animator animation) {
        if (SwordSwitches.switches6 != null) {
            if (SwordProxy.proxy1Arg(animation, this, 550554678328881L).isSupported) {
                return;
            }
        }
        
    }
}
