/*
 * Picks a translucent overlay color to lay over a theme color, based on how bright that color is.
 * For a null color, getScrimColor and getScrimColorOrDefault return the default black at alpha 51.
 * Otherwise luminanceOf computes a weighted brightness from 0 to 1, and tintedScrimColor turns it
 * into white at alpha 46 for dark colors or the color itself at alpha 51. scrimColorForLuminance
 * applies the same threshold to a brightness the caller already has, but returns the default black
 * above it. Every method first defers to SwordProxy when SwordSwitches.switches1 is set.
 */
package app.listenmode

import android.graphics.Color
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/** 按主题色亮度计算半透遮罩色。 */
object ThemeScrimHelper {
    /** 默认遮罩色：alpha 51 的黑色 */
    private val DEFAULT_SCRIM_COLOR = Color.argb(51, 0, 0, 0)

    /** 返回默认遮罩色。 */
    fun getDefaultScrimColor(): Int {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy0Arg(this, 50358492295692L)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return DEFAULT_SCRIM_COLOR
    }

    /** 按主题色亮度计算遮罩色；mainColor 为 null 时返回默认遮罩色。
     *
     *  @return ARGB 遮罩色
     */
    fun getScrimColor(mainColor: Int?): Int {
        if (SwordSwitches.switches1 != null) {
            val proxyResult = SwordProxy.proxy1Arg(mainColor, this, 50367082230286L)
            if (proxyResult.isSupported) {
                return proxyResult.result as Int
            }
        }
        val effectiveMain = mainColor ?: return DEFAULT_SCRIM_COLOR
        return tintedScrimColor(effectiveMain, luminanceOf(effectiveMain))
    }

    private fun luminanceOf(color: Int): Float {
        if (SwordSwitches.switches1 != null) {
            val proxyResult = SwordProxy.proxy1Arg(color, this, 50379967132681L)
            if (proxyResult.isSupported) {
                return (proxyResult.result as Float).toFloat()
            }
        }
        // The 0–255 channels are weighted 0.299, 0.587 and 0.114 and divided by 255, so pure red
        // gives 0.299 and pure blue about 0.114. Alpha is ignored.
        return (Color.red(color) * 0.299f + Color.green(color) * 0.587f + Color.blue(color) * 0.114f) / 255f
    }

    private fun tintedScrimColor(mainColor: Int, luminance: Float): Int {
        if (SwordSwitches.switches1 != null) {
            val proxyResult = SwordProxy.proxy2Arg(
                mainColor,
                luminance,
                this,
                50375672165384L
            )
            if (proxyResult.isSupported) {
                return proxyResult.result as Int
            }
        }
        // 暗色底用半透白色，其余用主题色本身加半透明度
        if (luminance < 0.18f) {
            return Color.argb(46, 255, 255, 255)
        }
        // The main color's own alpha is dropped, so pure red becomes argb(51, 255, 0, 0), while
        // pure blue (about 0.114) takes the white branch above.
        return Color.argb(51, Color.red(mainColor), Color.green(mainColor), Color.blue(mainColor))
    }

    fun scrimColorForLuminance(luminance: Float): Int {
        if (SwordSwitches.switches1 != null) {
            val proxyResult =
                SwordProxy.proxy1Arg(luminance, this, 50371377197583L)
            if (proxyResult.isSupported) {
                return proxyResult.result as Int
            }
        }
        // 暗色底用半透白色，其余用默认遮罩色
        if (luminance < 0.18f) {
            return Color.argb(46, 255, 255, 255)
        }
        // Above the threshold this returns plain default black, unlike tintedScrimColor, because
        // only a luminance is available here.
        return DEFAULT_SCRIM_COLOR
    }

    /** 合成安全入口：mainColor 为 null 时仍返回合法遮罩色。 */
    fun getScrimColorOrDefault(mainColor: Int?): Int {
        if (SwordSwitches.switches1 != null) {
            val proxyResult = SwordProxy.proxy1Arg(mainColor, this, 50362787262989L)
            if (proxyResult.isSupported) {
                return proxyResult.result as Int
            }
        }
        // Only delegates, so a null behaves exactly as it does in getScrimColor.
        return getScrimColor(mainColor)
    }
}
