/*
 * Picks which of two icon resource ids to use; unless proxied it always returns icon20, and icon
 * is passed only to SwordProxy.proxy2Arg.
 */
package com.zaltatro.android.app.player.utils

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

object IconResolver {

    fun resolveIcon(icon: Int, icon20: Int): Int {
        if (SwordSwitches.switches2 != null) {
            val proxyOneArg = SwordProxy.proxy2Arg(icon, icon20, this, 148339581143569L)
            if (proxyOneArg.isSupported) {
                return (proxyOneArg.result as Int).toInt()
            }
        }
        return icon20
    }
}
