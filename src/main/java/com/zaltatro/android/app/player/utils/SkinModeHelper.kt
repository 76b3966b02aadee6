/*
 * Decides once per process whether skin mode may be shown. The decision combines a remote config
 * switch, SDK level, form factor and a value read from SystemUtils. The config switch is read
 * lazily, and the whole decision is logged when it is first computed.
 */
package com.zaltatro.android.app.player.utils

import android.os.Build
import app.context2.AppState
import app.realtime.ConfigManager2
import app.ringtone.ScreenUtils
import kotlin.lazy
import com.zaltatro.android.app.config.KGConfigKeysBase
import com.zaltatro.common.utils.SystemUtils
import ixvezo.Logger2
import rounding.MathUtils2

object SkinModeHelper {
    private val allowUseLazy = lazy { isAllowUseInternal() }
    private var canShowCache: Boolean? = null

    @JvmStatic
    fun canShowSkinMode(): Boolean {
        // Only the first call computes and logs; later calls return the cached answer.
        if (canShowCache == null) {

            // 常规版本号
            val versionSupport = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P

            val foldScreen = SystemUtils.isFoldScreen()
            val tabletScreen = ScreenUtils.isLargeScreen(AppState.getContext())

            val versionNumber = SystemUtils.getVersionNumber(AppState.getContext()) / 1000f
            // 内存小于6G视为低端机
            val lowMemory = MathUtils2.roundToInt(versionNumber + 0.1f) < 6

            // Fold and tablet screens pass only when the avatar feature is on.
            val foldAndPadCanShowReal =
                PlayerUtils.isAvatarFeatureOn() || (!foldScreen && !tabletScreen)

            // 以上所有条件都满足则展示，否则不显示
            canShowCache =
                allowUse && foldAndPadCanShowReal && versionSupport && !lowMemory

            Logger2.logForce(
                "SkinModeHelper",
                "canShowSkinMode:${canShowCache}" +
                        " ,allowUse:${allowUse}" +
                        ",foldAndPadCanShowReal:$foldAndPadCanShowReal" +
                        ",versionSupport:$versionSupport" +
                        ",lowMemory:$lowMemory" +
                        " ,isFold:${foldScreen}" +
                        " isTablet:${tabletScreen}"
            )
        }
        return canShowCache == true
    }

    private val allowUse: Boolean
        get() = allowUseLazy.value

    private fun isAllowUseInternal(): Boolean {
        // 这个开关的语义是“是否禁止使用”，而不是“是否使用”
        val disableUse = ConfigManager2.getInstance().getBoolean(
            KGConfigKeysBase.skinmodeSwitchparamDisableUse, false
        )

        Logger2.logForce("SkinModeHelper", "PlayerSkinModeAbResponse disableUse:${disableUse}")
        // Inverted, so that a missing key, which defaults to false, allows use.
        return !disableUse
    }
}
