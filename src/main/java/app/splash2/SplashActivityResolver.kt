/*
 * Picks the activity class name used as the launch splash screen. It prefers the alias name stored
 * in FeeLogoPreferences when ComponentStateChecker reports that component enabled. Otherwise it
 * falls back to the alias of the logo FeeLogoConfigUtils reports as in use, writing that alias
 * back to the preferences so a later call can find it. With no logo in use it returns a fixed
 * default class name. An exception during the lookup keeps whatever name was chosen so far, and
 * the chosen name is logged before it is returned.
 */
package app.splash2

import android.util.Log
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import ixvezo.Logger2
import app.feelogo.FeeLogo

object SplashActivityResolver {

    @JvmStatic
    fun getSplashClassName(): String {
        // When the proxy reports the call supported, its result is returned and none of the lookup
        // below runs.
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(null, 188686504523283L)
            if (result.isSupported) {
                return result.result as String
            }
        }
        // Default returned when no enabled alias and no in-use logo is found, or when an exception
        // is thrown before a name is chosen.
        var className = "com.zaltatro.android.app.splash.SplashActivity"
        try {
            val localActivityAliasName: String? =
                FeeLogoPreferences.getInstance().currentLogo
            if (ComponentStateChecker.isComponentEnabled(localActivityAliasName)) {
                className = localActivityAliasName!!
            } else {
                Logger2.logForce(
                    "FeeLogoConfigV2UtilsLog",
                    "getSplashClassName prefs activity disabled localActivityAliasName:$localActivityAliasName"
                )
                val cusFeeLogo: FeeLogo? = FeeLogoConfigUtils.getCusUseFeeLogo()
                if (cusFeeLogo == null) {
                    Logger2.logForce(
                        "FeeLogoConfigV2UtilsLog",
                        "getSplashClassName cur use logo is null"
                    )
                } else {
                    val activityAliasName: String = cusFeeLogo.getActivityAliasName()
                    try {
                        FeeLogoPreferences.getInstance().setCurrentLogo(activityAliasName)
                        className = activityAliasName
                        Logger2.logForce(
                            "FeeLogoConfigV2UtilsLog",
                            "getSplashClassName cur use logo:$activityAliasName"
                        )
                    } catch (e: Exception) {
                        // A failed save still uses the alias for this call; only the stored
                        // preference may not hold it, so the next call may take this fallback
                        // again.
                        className = activityAliasName
                        Logger2.logForce(
                            "FeeLogoConfigV2UtilsLog",
                            "getSplashClassName e:" + Log.getStackTraceString(e)
                        )
                    }
                }
            }
        } catch (e2: Exception) {
            Logger2.logForce(
                "FeeLogoConfigV2UtilsLog",
                "getSplashClassName e:" + Log.getStackTraceString(e2)
            )
        }
        Logger2.logWithStack("FeeLogoConfigV2UtilsLog", "getSplashClassName name:$className")
        return className
    }
}
