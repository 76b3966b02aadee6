/*
 * Decides once per process whether the DIY player mode can be shown, and caches the answer in
 * cachedDiyMode. The first call that is not proxied combines the DiyPlayerAbTest flag, an
 * API-level check and a fold/tablet check, and logs every input. Later calls return the cached
 * value without reading those inputs again.
 */
package com.zaltatro.android.app.player.utils

import android.os.Build
import app.context2.AppState
import app.ringtone.ScreenUtils
import com.zaltatro.android.app.player.data.DiyPlayerAbTest
import com.zaltatro.common.utils.SystemUtils
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import ixvezo.Logger2
import kotlin.jvm.JvmStatic

object DiyModeChecker {

    /**
     * Null means not yet computed; once set, this object never clears it.
     */
    private var cachedDiyMode: Boolean? = null

    @JvmStatic
    fun isDiyModeSupported(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val proxyOneArg = SwordProxy.proxy0Arg(null, 147721105843729L)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Boolean
            }
        }
        if (cachedDiyMode == null) {
            val switchOpen = DiyPlayerAbTest.isDiyPlayerShow
            val versionSupport = Build.VERSION.SDK_INT >= 28
            val isFold = SystemUtils.isFoldScreen()
            val isTablet = ScreenUtils.isLargeScreen(AppState.getContext())
            // Fold screens and tablets qualify only when PlayerUtils.isAvatarFeatureOn() is true;
            // for example, a tablet with the avatar feature off yields false even with the switch
            // open on API 30.
            val foldAndPadCanShowReal = PlayerUtils.isAvatarFeatureOn() || (!isFold && !isTablet)
            cachedDiyMode = switchOpen && versionSupport && foldAndPadCanShowReal
            Logger2.logForce(
                "PlayerDiyModeUtils",
                "canShowDiyMode:$cachedDiyMode ,isSwitchOpen:$switchOpen" +
                    ",foldAndPadCanShowReal:$foldAndPadCanShowReal" +
                    ",versionSupport:$versionSupport" +
                    " isFold:$isFold" +
                    " isTablet:$isTablet"
            )
        }
        return cachedDiyMode ?: false
    }
}
