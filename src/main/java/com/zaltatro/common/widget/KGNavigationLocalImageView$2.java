/*
 * Listener for the owner's in animator set, paired with the out-set listener to form a loop. Start
 * marks the owner as animating and end clears the flag. Then, if hiding was requested, the owner's
 * translation and alpha are reset; otherwise the out set restarts after 300 ms, but only if it
 * exists, is idle and the owner is shown.
 */
package com.zaltatro.common.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

class KGNavigationLocalImageView$2 extends AnimatorListenerAdapter {

    KGNavigationLocalImageView owner;

    @Override
    public void onAnimationEnd(Animator animation) {

        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(animation, this, 549704274791475L).isSupported) {
            if (DebugLog.isDebug) {
                DebugLog.log("cwf_debug_mine_anim", "mInAnimatorSet  onAnimationEnd 00");
            }
            KGNavigationLocalImageView.setAnimating(this.owner, false);
            if (KGNavigationLocalImageView.getShouldHide(this.owner)) {
                if (DebugLog.isDebug) {
                    DebugLog.log("cwf_debug_mine_anim", "mInAnimatorSet  onAnimationEnd 01");
                }
                KGNavigationLocalImageView.resetFromAnimation(this.owner, "onAnimationEnd");
            } else if (KGNavigationLocalImageView.getOutAnimatorSet(this.owner) == null || KGNavigationLocalImageView.getOutAnimatorSet(this.owner).isRunning() || !this.owner.isShown()) {
            } else {
                if (DebugLog.isDebug) {
                    DebugLog.log("cwf_debug_mine_anim", "mInAnimatorSet  onAnimationEnd 02");
                }
                // The delay is set on each restart, so the out set always waits 300 ms after the
                // in set ends.
                KGNavigationLocalImageView.getOutAnimatorSet(this.owner).setStartDelay(300L);
                KGNavigationLocalImageView.getOutAnimatorSet(this.owner).start();
            }
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {

        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(animation, this, 549699979824178L).isSupported) {
            if (DebugLog.isDebug) {
                DebugLog.log("cwf_debug_mine_anim", "mInAnimatorSet  onAnimationStart 00");
            }
            KGNavigationLocalImageView.setAnimating(this.owner, true);
        }
    }
}
