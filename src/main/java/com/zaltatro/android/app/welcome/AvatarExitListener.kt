/*
 * Cleans up once an avatar's exit animation ends. The artist leaves the activity's animating set,
 * an optional indicator shows only if the artist sits on a visible page, and the view is detached
 * and reset. The activity's animation counter is clamped at zero, and pool scrolling comes back
 * once no animation remains.
 */
package com.zaltatro.android.app.welcome

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class AvatarExitListener(
    private val avatarView: CylevelWelcomeAvatarView,
    private val activity: CylevelWelcomeActivity,
    private val artist: WelcomeArtist,
    private val indicatorView: CylevelWelcomeAvatarView?
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(animation, this, 52677774670344L).isSupported) {
            return
        }
        avatarView.animate().setListener(null)
        activity.animatingArtistIds.remove(artist.artistId)
        if (indicatorView != null) {
            // Index of the first page holding this artist, -1 when none does
            val index = activity.artistPages.indexOfFirst { it.contains(artist) }
            // Visible only for index 0 through visiblePageCount - 1. With 3 visible pages, index 2
            // shows the indicator, while 3 or -1 hides it.
            indicatorView.visibility =
                if (index in 0..(activity.visiblePageCount - 1)) View.VISIBLE else View.INVISIBLE
        }
        activity.root.removeView(avatarView)
        avatarView.reset()
        activity.onAvatarRemoved()
        activity.activeAnimationCount--
        if (activity.activeAnimationCount <= 0) {
            activity.activeAnimationCount = 0
            activity.poolScroll.setScrollEnabled(true)
        }
    }
}
