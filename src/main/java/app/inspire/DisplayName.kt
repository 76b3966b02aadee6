/*
 * Exposes a display-name formatter that returns the name unchanged, null included, unless
 * SwordProxy supplies a replacement result.
 */
package app.inspire

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

fun formatDisplayName(displayName: String?): String? {
    // Public entry point; all behaviour lives in the private applyDisplayName.
    return applyDisplayName(displayName)
}

private fun applyDisplayName(displayName: String?): String? {
    val swordProxy: SwordProxyResult? = if (SwordSwitches.switches1 != null) {
        SwordProxy.proxy1Arg(displayName, null, 62912681888783L)
    } else {
        null
    }
    return if (swordProxy != null && swordProxy.isSupported) {
        swordProxy.result as String?
    } else {
        displayName
    }
}
