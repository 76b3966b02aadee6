/*
 * Decides whether the player page counts as visible from its NPlayerContext. The fragment must be
 * resumed by both checks, and the rest of the answer depends on whether the player is active.
 */
package app.nplayer.recommend

import com.zaltatro.android.app.nplayer.NPlayerContext
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

object PlayerVisibilityChecker {

    private fun isFragmentShowing(context: NPlayerContext): Boolean {
        if (SwordSwitches.switches1 != null) { val p = SwordProxy.proxy1Arg(context, this, 12193412334606L); if (p.isSupported) return p.result as Boolean }
        // The page is never treated as showing while playing; otherwise the home tab answer
        // decides, and fragment.isResumed is used only when that answer is null.
        if (context.isPlaying()) return false
        val fragment = context.getFragment()
        val parent = fragment.parentFragment
        return HomeTabChecker.isHomeTabShowing(parent) ?: fragment.isResumed
    }

    fun isPlayerVisible(context: NPlayerContext): Boolean {
        if (SwordSwitches.switches1 != null) { val p = SwordProxy.proxy1Arg(context, this, 12189117367309L); if (p.isSupported) return p.result as Boolean }
        val fragment = context.getFragment()
        if (!fragment.isResumed || !fragment.isFragmentResumed) return false
        // Both branches give false while playing; an active player also needs the home-tab check,
        // while an inactive one is visible whenever it isn't playing.
        return if (context.isPlayerActive()) isFragmentShowing(context)
        else !context.isPlaying()
    }
}
