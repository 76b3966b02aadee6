/*
 * Animator callbacks for DragBallNew in which only the end of an animation does work: it hides the
 * ball's view. Start, cancel and repeat contain only the proxy check. The ball field must be set
 * before an animation ends, because onAnimationEnd fetches the view through DragBallNew.getUiView.
 */
package com.zaltatro.common.widget;

import android.animation.Animator;
import android.view.View;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

class DragBallNewAnimatorListener implements Animator.AnimatorListener {
    /**
     * Package-visible and assigned by the caller; it has to be non-null by the time onAnimationEnd
     * runs.
     */
    DragBallNew ball;
    
    @Override
    public void onAnimationStart(Animator animation) {
        if (SwordSwitches.switches6 != null) {
            if (SwordProxy.proxy1Arg(animation, this, 548192446280755L).isSupported) {
                return;
            }
        }
        
    }
    
    @Override
    public void onAnimationEnd(Animator animation) {
        if (SwordSwitches.switches6 != null) {
            if (SwordProxy.proxy1Arg(animation, this, 548205331182646L).isSupported) {
                return;
            }
        }
        
        // GONE removes the view from layout as well as hiding it, so it must be made visible and
        // laid out again before it can reappear.
        DragBallNew.getUiView(ball).setVisibility(View.GONE);
    }
    
    @Override
    public void onAnimationCancel(Animator animation) {
        if (SwordSwitches.switches6 != null) {
            if (SwordProxy.proxy1Arg(animation, this, 548196741248052L).isSupported) {
                return;
            }
        }
        
    }
    
    @Override
    public void onAnimationRepeat(Animator animation) {
        if (SwordSwitches.switches6 != null) {
            if (SwordProxy.proxy1Arg(animation, this, 548201036215349L).isSupported) {
                return;
            }
        }
        
    }
}
