/*
 * Restarts the AnimatorSet held in an ObjectRef whenever the animator this listener observes ends;
 * the start, cancel and repeat callbacks do nothing.
 */
package com.norratra.ad.reward3

import android.animation.Animator
import android.animation.AnimatorSet
import kotlin.jvm.internal.Ref.ObjectRef

public class AnimatorSetRefRestartListener(@JvmField public val setRef: ObjectRef<AnimatorSet>) : Animator.AnimatorListener {

    public override fun onAnimationEnd(animation: Animator) {
        // The ref is read only at end time, so whichever set it holds by then is the one started.
        this.setRef.element.start()
    }

    public override fun onAnimationStart(animation: Animator) {
    }

    public override fun onAnimationCancel(animation: Animator) {
    }

    public override fun onAnimationRepeat(animation: Animator) {
    }
}
