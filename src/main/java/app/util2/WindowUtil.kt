/*
 * Styles a Window's status bar through two static helpers. Both return at once for a null window
 * and log exceptions without rethrowing them. setStatusBarTranslucent sets flag 0x04000000.
 * setStatusBarTransparent clears that flag, lays content under the bar, makes it transparent and
 * picks the icon colour, so calling it after the first helper undoes that flag.
 */
package app.util2

import android.graphics.Color
import android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
import android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE
import android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
import android.view.Window
import android.view.WindowManager.LayoutParams
import jalderel.log.JalderelLogger as Logger

object WindowUtil {

    /**
     * JvmStatic lets Java callers write WindowUtil.setStatusBarTranslucent without INSTANCE.
     */
    @JvmStatic
    fun setStatusBarTranslucent(window: Window?) {
        if (window == null) return
        try {
            window.addFlags(LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            // Passing the same value as flags and mask sets that bit and leaves every other window
            // flag unchanged.
            window.setFlags(0x04000000, 0x04000000)
        } catch (e: Exception) {
            Logger.errorWithThrowable(
                "WindowExt",
                "setStatusBarTranslucent failed.",
                e
            )
        }
    }

    @JvmStatic
    fun setStatusBarTransparent(window: Window?, light: Boolean) {
        if (window == null) return
        try {
            window.clearFlags(0x04000000)
            // The window must draw its system bar backgrounds for the statusBarColor set below to
            // take effect.
            window.addFlags(LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

            // The new flags are OR-ed into the current visibility, so other flags survive; light
            // adds the light-status-bar bit, and otherwise that bit is masked out.
            window.decorView.systemUiVisibility =
                if (light) {
                    window.decorView.systemUiVisibility or SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or
                        SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or SYSTEM_UI_FLAG_LAYOUT_STABLE
                } else {
                    (window.decorView.systemUiVisibility or SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or SYSTEM_UI_FLAG_LAYOUT_STABLE)
                        .and(SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv())
                }

            window.statusBarColor = Color.TRANSPARENT

        } catch (e: Exception) {
            Logger.errorWithThrowable(
                "WindowExt",
                "setStatusBarTransparent failed.",
                e
            )
        }

    }
}
