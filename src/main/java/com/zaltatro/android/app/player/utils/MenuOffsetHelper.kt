/*
 * Computes the vertical offset, in pixels, that is applied to a MenuCard based on the screen
 * layout. getMenuOffset chooses among a tablet calculation, a 180dp pad offset and a 40dp default,
 * and applyMenuOffset sets that value on the card.
 */
package com.zaltatro.android.app.player.utils

import app.ui.dpToPxInt
import com.zaltatro.common.base.MenuCard
import com.zaltatro.common.utils.SystemUtils
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import math.MathUtils2

object MenuOffsetHelper {

    /**
     * Both pixel values are converted once, when the object initializes, and reused afterwards.
     */
    private val smallOffset: Int = dpToPxInt(40).toInt()

    private val largeOffset: Int = dpToPxInt(180).toInt()

    fun computeMenuOffsetHeight(): Int {
        if (SwordSwitches.switches2 != null) {
            val proxyOneArg = SwordProxy.proxy0Arg(this, 147085450674197L)
            if (proxyOneArg.isSupported) {
                return (proxyOneArg.result as Int).toInt()
            }
        }
        return if (ScreenLayoutHelper.isLandscapeTablet()) {
            // Landscape tablets cap the offset at half the app screen width: with 300dp = 900px on
            // a 1600px-wide screen, the result is min(900, 800) = 800.
            MathUtils2.min(dpToPxInt(300), SystemUtils.getAppScreenWidth() / 2)
        } else {
            largeOffset
        }
    }

    fun getMenuOffset(): Int {
        if (SwordSwitches.switches2 != null) {
            val proxyOneArg = SwordProxy.proxy0Arg(this, 147081155706900L)
            if (proxyOneArg.isSupported) {
                return (proxyOneArg.result as Int).toInt()
            }
        }
        // The config-based tablet check takes precedence over isPadLayout, so a device matching
        // both goes through computeMenuOffsetHeight.
        if (ScreenLayoutHelper.isTabletByConfig()) {
            return computeMenuOffsetHeight()
        }
        return if (ScreenLayoutHelper.isPadLayout()) largeOffset else smallOffset
    }

    fun applyMenuOffset(menuCard: MenuCard?) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(menuCard, this, 147089745641494L).isSupported) {
            return
        }
        // A null card makes this a no-op.
        menuCard?.setMenuOffset(getMenuOffset().toFloat())
    }
}
