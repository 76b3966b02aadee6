/*
 * Switches a player ImageView between fixed pause and play drawables. Each show method gets its
 * resource id from a private getter. Every method first checks SwordSwitches.switches1, not
 * switches2, and returns early with the proxy's outcome when SwordProxy supports the call.
 */
package com.zaltatro.android.app.player.utils

import android.widget.ImageView
import com.zaltatro.common.R
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

object PlayButtonAnimator {

    fun showPauseIcon(imageView: ImageView?) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(imageView, this, 48344152603663L).isSupported) {
            return
        }
        // A null view is skipped without error.
        imageView?.setImageResource(getPauseIconRes())
    }

    private fun getPauseIconRes(): Int {
        if (SwordSwitches.switches1 != null) {
            val proxyOneArg = SwordProxy.proxy0Arg(this, 48348447571464L)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Int
            }
        }
        // Without a proxied result, the id is always this fixed drawable.
        return R.drawable.tt_ic_player_page_pause
    }

    fun showPlayIcon(imageView: ImageView?) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(imageView, this, 48335562669069L).isSupported) {
            return
        }
        imageView?.setImageResource(getPlayIconRes())
    }

    private fun getPlayIconRes(): Int {
        if (SwordSwitches.switches1 != null) {
            val proxyOneArg = SwordProxy.proxy0Arg(this, 48339857636366L)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Int
            }
        }
        return R.drawable.tt_ic_player_page_play
    }
}
