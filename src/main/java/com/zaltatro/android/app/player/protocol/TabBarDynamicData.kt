/*
 * Carries a parsed tab-bar dynamic reply, per-tab display data keyed by tab key plus the server
 * time, with only the tabs readable through a getter that SwordProxy may answer first.
 */
package com.zaltatro.android.app.player.protocol

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

data class VmGetTabBarDynamicData(
    private val tabs: Map<String, VmTabBarDynamicDisplay> = emptyMap(),
    private val serverTime: Long = 0L
) {
    fun getTabs(): Map<String, VmTabBarDynamicDisplay> {
        if (SwordSwitches.switches2 != null) {
            val swordProxyResult0 =
                SwordProxy.proxy0Arg(this, 146011708834323L)
            if (swordProxyResult0.isSupported) {
                return swordProxyResult0.result as Map<String, VmTabBarDynamicDisplay>
            }
        }
        return tabs
    }
}
