/*
 * Exposes a few fixed UI values: an accent color, a night-mode skin color, a small margin and a
 * line width. Each getter first asks SwordProxy whether it supplies the value, and uses the local
 * value only when it does not. The two pixel sizes are converted from dp once, when the object is
 * initialized, and then reused on every read.
 */
package app.dimens

import com.zaltatro.common.utils.SystemUtils
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import nightmode.NightModeUtils
import skin.custom.SkinManager
import skincolor.SkinColorKey

object Dimens {
    val accentColor: Int
        get() {
            // When switches1 is set and the proxy reports the call as supported, its result is
            // returned instead of the literal below; every getter in this object uses the same
            // guard.
            if (SwordSwitches.switches1 != null) {
                val result = SwordProxy.proxy0Arg(this, 46617575725069L)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            return 0x08333333
        }

    /**
     * Converted once at object initialization, so each lineWidth read returns the same pixel count
     * without calling dipToPx again.
     */
    private val oneDp: Int = SystemUtils.dipToPx(1f)

    val boldLineSpacing: Int
        get() {
            if (SwordSwitches.switches1 != null) {
                val result = SwordProxy.proxy0Arg(this, 46621870692366L)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            // Outside night mode this returns 0 rather than a skin lookup, so callers get a real
            // color only when night mode is on.
            return if (NightModeUtils.isNightMode()) {
                SkinManager.getInstance().getColor(SkinColorKey.BOLD_LINE)
            } else {
                0
            }
        }

    val marginSmall: Int
        get() {
            if (SwordSwitches.switches1 != null) {
                val result = SwordProxy.proxy0Arg(this, 46613280757772L)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            // sixDp is declared further down, but this getter reads it only when called, after the
            // object has finished initializing.
            return sixDp
        }

    val lineWidth: Int
        get() {
            if (SwordSwitches.switches1 != null) {
                val result = SwordProxy.proxy0Arg(this, 46608985790475L)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            return oneDp
        }

    private val sixDp: Int = SystemUtils.dipToPx(6f)
}
