/*
 * Listener for the owner's out animator set. On start it marks the owner as animating; on end,
 * unless hiding was requested, it moves the owner to minus startTranslationY and starts the in set
 * if one exists and is idle. owner must be set before any event, because both callbacks
 * dereference it.
 */
package com.zaltatro.common.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

class KGNavigationLocalImageView$1 extends AnimatorListenerAdapter {

    KGNavigationLocalImageView owner;

    @Override
    public void onAnimationEnd(Animator animation) {

        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(animation, this, 546693502671926L).isSupported) {
            if (DebugLog.isDebug) {
                DebugLog.log("cwf_debug_mine_anim", "mOutAnimatorSet  onAnimationEnd 00");
            }
            // When hiding is requested, nothing more happens here and isAnimating stays true.
            if (!KGNavigationLocalImageView.getShouldHide(this.owner)) {
                if (DebugLog.isDebug) {
                    DebugLog.log("cwf_debug_mine_anim", "mOutAnimatorSet  onAnimationEnd 01");
                }
                // With the default of 20dp the view jumps to -20dp.
                this.owner.setTranslationY(-KGNavigationLocalImageView.getStartTranslationY(this.owner));
                // A missing or already running in set is not started, so a running one is never
                // restarted.
                if (KGNavigationLocalImageView.getInAnimatorSet(this.owner) == null || KGNavigationLocalImageView.getInAnimatorSet(this.owner).isRunning()) {
                    return;
                }
                if (DebugLog.isDebug) {
                    DebugLog.log("cwf_debug_mine_anim", "mOutAnimatorSet  onAnimationEnd 02");
                }
                KGNavigationLocalImageView.getInAnimatorSet(this.owner).start();
            }
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {

        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(animation, this, 546689207704629L).isSupported) {
            if (DebugLog.isDebug) {
                DebugLog.log("cwf_debug_mine_anim", "mOutAnimatorSet  onAnimationStart 00");
            }
            KGNavigationLocalImageView.setAnimating(this.owner, true);
        }
    }
}
