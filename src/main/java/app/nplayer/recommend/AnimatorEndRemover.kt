/*
 * Listens to an animation and removes the given ImageView from its FrameLayout when the animation
 * ends or is cancelled, so a view added just for the animation doesn't stay in the layout.
 */
package app.nplayer.recommend

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.widget.FrameLayout
import android.widget.ImageView
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

private class AnimatorEndRemover(private val layout: FrameLayout, private val view: ImageView) : AnimatorListenerAdapter() {

        /**
         * Cancel is handled as well so the view is still removed when the animation is cut short;
         * if an end callback follows, removing a view that is already gone has no effect in
         * ViewGroup.
         */
        override fun onAnimationCancel(animation: Animator) {
            if (SwordSwitches.switches1 != null) if (SwordProxy.proxy1Arg(animation, this, 2147483679755L).isSupported) return
            layout.removeView(view)
        }

        override fun onAnimationEnd(animation: Animator) {
            if (SwordSwitches.switches1 != null) if (SwordProxy.proxy1Arg(animation, this, 2143188712458L).isSupported) return
            layout.removeView(view)
        }
    }
