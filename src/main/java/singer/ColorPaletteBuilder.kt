/*
 * Derives a four-color singer page palette from one seed color. createPalette converts the seed to
 * HSV with saturation and brightness as 0–100 integers, and decides light or dark from a weighted
 * luminance. It passes the same values to the title, accent and background rules, which pick a
 * band by brightness and saturation and rebuild colors through hsvToColor. The assembled palette
 * then goes through ensureContrast, which can swap it for a white-on-mid-tone scheme. Every
 * function first offers its arguments to SwordProxy when SwordSwitches.switches1 is set, and
 * returns the proxy's result instead of running its body when the proxy reports support.
 */
package singer

import android.graphics.Color
import androidx.annotation.ColorInt
import androidx.annotation.VisibleForTesting
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

object ColorPaletteBuilder {

    /**
     * Weights the 0–255 channels by 0.299, 0.587 and 0.114, which sum to 1, so the result runs
     * from 0 to 255; pure red gives 76.245 and white gives 255. Callers treat 170 or below as
     * dark.
     */
    @VisibleForTesting
    fun luminance(@ColorInt color: Int): Double {
        if (SwordSwitches.switches1 != null) {
            val dispatch =
                SwordProxy.proxy1Arg(
                    color,
                    this,
                    56483115750926L
                )
            if (dispatch.isSupported) {
                return dispatch.result as Double
            }
        }
        return 0.299 * Color.red(color) +
            0.587 * Color.green(color) +
            0.114 * Color.blue(color)
    }

    /**
     * Text color uses the same dark test as contrastingTextColor: a seed with luminance 170 or
     * below gets white text, any other seed black.
     */
    fun createPalette(@ColorInt magicColor: Int): VmSingerPalette {
        if (SwordSwitches.switches1 != null) {
            val dispatch =
                SwordProxy.proxy1Arg(
                    magicColor,
                    this,
                    56491705686024L
                )
            if (dispatch.isSupported) {
                return dispatch.result as VmSingerPalette
            }
        }
        // Hue stays a float in degrees while saturation and value become truncated percents, which
        // are the units every compute helper branches on.
        val hsv = FloatArray(3)
        Color.colorToHSV(magicColor, hsv)
        val hue = hsv[0]
        val sat = floatToPercent(hsv[1])
        val bri = floatToPercent(hsv[2])
        val isDark = luminance(magicColor) <= 170
        val palette = VmSingerPalette(
            titleColor = computeTitleColor(hue, sat, bri, isDark),
            highlightColor = computeAccentColor(hue, sat, bri, isDark),
            floorColor = computeBackgroundColor(hue, sat, bri, isDark, magicColor),
            textColor = if (isDark) Color.WHITE else Color.BLACK
        )
        // The contrast check looks only at the finished floor color, so it has to run after all
        // four fields are built.
        return ensureContrast(palette)
    }

    /**
     * Applies the same 170 cut as createPalette, so an accent judged dark gets white text and a
     * light one black.
     */
    @ColorInt
    @VisibleForTesting
    fun contrastingTextColor(@ColorInt accentColor: Int): Int {
        if (SwordSwitches.switches1 != null) {
            val dispatch =
                SwordProxy.proxy1Arg(
                    accentColor,
                    this,
                    56487410718223L
                )
            if (dispatch.isSupported) {
                return dispatch.result as Int
            }
        }
        return if (luminance(accentColor) <= 170) Color.WHITE else Color.BLACK
    }

    /**
     * Accepts both the Int and the Double results of the band formulas and clamps before
     * truncating, so sat - 5 with sat 3 becomes 0 and bri + 80 with bri 50 becomes 100.
     */
    private fun clampPercent(value: Number): Int {
        if (SwordSwitches.switches1 != null) {
            val dispatch =
                SwordProxy.proxy1Arg(
                    value,
                    this,
                    56521770457103L
                )
            if (dispatch.isSupported) {
                return dispatch.result as Int
            }
        }
        return value.toDouble().coerceIn(0.0, 100.0).toInt()
    }

    /**
     * Rebuilds an opaque color from hue in degrees plus percent saturation and brightness; both
     * percents are clamped first, so the band formulas may overshoot the range freely.
     */
    @ColorInt
    private fun hsvToColor(hue: Float, s: Number, b: Number): Int {
        if (SwordSwitches.switches1 != null) {
            val dispatch =
                SwordProxy.proxy3Arg(
                    hue,
                    s,
                    b,
                    this,
                    56517475489806L
                )
            if (dispatch.isSupported) {
                return dispatch.result as Int
            }
        }
        return Color.HSVToColor(
            floatArrayOf(
                hue,
                clampPercent(s) / 100f,
                clampPercent(b) / 100f
            )
        )
    }

    /**
     * Near-black seeds (brightness 10 or below) get a fixed light gray. Near-gray seeds
     * (saturation 10 or below) keep their hue and saturation and move brightness 80 points toward
     * the opposite end. All other seeds fall into brightness bands 71+, 41–70 and 0–40, each split
     * at saturation 40 and 70.
     */
    @ColorInt
    private fun computeTitleColor(hue: Float, sat: Int, bri: Int, isDark: Boolean): Int {
        if (SwordSwitches.switches1 != null) {
            val dispatch =
                SwordProxy.proxy4Arg(
                    hue,
                    sat,
                    bri,
                    isDark,
                    this,
                    56500295620618L
                )
            if (dispatch.isSupported) {
                return dispatch.result as Int
            }
        }
        if (bri <= 10) {
            return Color.parseColor("#F2F2F2")
        }
        if (sat <= 10) {
            return hsvToColor(hue, sat, if (isDark) bri + 80 else bri - 80)
        }
        return when {
            bri >= 71 -> when {
                sat <= 40 -> hsvToColor(hue, if (isDark) sat else sat * 0.3 + 40, if (isDark) bri + 30 else bri * 0.55)
                // Example: a light seed with saturation 50 and brightness 80 lands here, giving
                // saturation 50 * 0.3 + 50 = 65 and brightness 80 * 0.5 = 40.
                sat <= 70 -> hsvToColor(hue, sat * 0.3 + if (isDark) 10 else 50, if (isDark) 100 else bri * 0.5)
                else -> hsvToColor(hue, sat * 0.2 + if (isDark) 15 else 70, if (isDark) 100 else bri * 0.45)
            }
            bri >= 41 -> when {
                sat <= 40 -> hsvToColor(hue, sat + if (isDark) 0 else 15, if (isDark) bri + 60 else bri - 30)
                sat <= 70 -> hsvToColor(hue, if (isDark) sat * 0.4 + 10 else sat * 0.1 + 45, if (isDark) 100 else bri * 0.5)
                else -> hsvToColor(hue, if (isDark) sat * 0.2 + 15 else sat + 5, if (isDark) 100 else bri * 0.5)
            }
            else -> when {
                // A brightness of 40 or below always counts as dark, because luminance cannot
                // exceed the largest channel, which is then at most about 104. isDark is therefore
                // not consulted, and brightness is pushed to full.
                sat <= 40 -> hsvToColor(hue, sat + 5, 100)
                sat <= 70 -> hsvToColor(hue, sat - 20, 100)
                else -> hsvToColor(hue, sat - 45, 100)
            }
        }
    }

    /**
     * Differs from the title color only for near-black seeds and near-gray seeds, which get fixed
     * colors, the gray case choosing by isDark; every other seed gets exactly computeTitleColor's
     * result.
     */
    @ColorInt
    private fun computeAccentColor(hue: Float, sat: Int, bri: Int, isDark: Boolean): Int {
        if (SwordSwitches.switches1 != null) {
            val dispatch =
                SwordProxy.proxy4Arg(
                    hue,
                    sat,
                    bri,
                    isDark,
                    this,
                    56504590587915L
                )
            if (dispatch.isSupported) {
                return dispatch.result as Int
            }
        }
        if (bri <= 10) {
            return Color.parseColor("#00CC70")
        }
        if (sat <= 10) {
            return if (isDark) {
                Color.parseColor("#00FF8C")
            } else {
                Color.parseColor("#0D5937")
            }
        }
        return computeTitleColor(hue, sat, bri, isDark)
    }

    /**
     * Near-black seeds return the seed unchanged. Near-gray seeds lose 5 points of saturation,
     * clamped at 0, and shift brightness by 10: light seeds brighten, dark seeds of brightness 51
     * or more dim, and dark seeds below 51 keep their brightness.
     */
    @ColorInt
    private fun computeBackgroundColor(
        hue: Float,
        sat: Int,
        bri: Int,
        isDark: Boolean,
        @ColorInt magicColor: Int
    ): Int {
        if (SwordSwitches.switches1 != null) {
            val dispatch =
                SwordProxy.proxy5Arg(
                    hue,
                    sat,
                    bri,
                    isDark,
                    magicColor,
                    this,
                    56508885555212L
                )
            if (dispatch.isSupported) {
                return dispatch.result as Int
            }
        }
        if (bri <= 10) {
            return magicColor
        }
        if (sat <= 10) {
            return if (bri >= 51) {
                hsvToColor(hue, sat - 5, if (isDark) bri - 10 else bri + 10)
            } else {
                hsvToColor(hue, sat - 5, if (isDark) bri else bri + 10)
            }
        }
        // Because this test follows the near-gray one, a dim seed with saturation 10 or below
        // takes the adjusted branch above instead of coming back unchanged.
        if (bri <= 40) {
            return magicColor
        }
        return when {
            bri >= 71 -> when {
                // Example: a dark seed with saturation 30 and brightness 80 becomes saturation 35
                // and brightness 80 * 0.85 = 68.
                sat <= 40 -> hsvToColor(hue, if (isDark) sat + 5 else sat - 5, if (isDark) bri * 0.85 else bri + 15)
                sat <= 70 -> hsvToColor(hue, if (isDark) sat else sat * 0.5 + 15, if (isDark) bri * 0.85 else bri + 10)
                else -> hsvToColor(hue, if (isDark) sat else sat * 0.5 + 10, if (isDark) bri * 0.85 else bri + 10)
            }
            else -> when {
                // Covers brightness 41–70: light seeds brighten by 15 or 10 points, while dark
                // seeds dim to 85% or 95%.
                sat <= 40 -> hsvToColor(hue, sat + 5, if (isDark) bri * 0.85 else bri + 15)
                sat <= 70 -> hsvToColor(hue, if (isDark) sat * 0.7 + 20 else sat, if (isDark) bri * 0.95 else bri + 10)
                else -> hsvToColor(hue, sat, if (isDark) bri * 0.95 else bri + 10)
            }
        }
    }

    /**
     * Replaces the palette only when its floor is nearly colorless (saturation 6 or below) and
     * bright (75 or above). The floor then keeps its hue and saturation at brightness 60, title
     * and text turn white, and the highlight becomes white at alpha 179, about 70% opaque. Any
     * other palette is returned as it is.
     */
    private fun ensureContrast(palette: VmSingerPalette): VmSingerPalette {
        if (SwordSwitches.switches1 != null) {
            val dispatch =
                SwordProxy.proxy1Arg(
                    palette,
                    this,
                    56496000653321L
                )
            if (dispatch.isSupported) {
                return dispatch.result as VmSingerPalette
            }
        }
        val hsv = FloatArray(3)
        Color.colorToHSV(palette.floorColor, hsv)
        val sat = floatToPercent(hsv[1])
        val bri = floatToPercent(hsv[2])
        if (sat <= 6 && bri >= 75) {
            return palette.copy(
                titleColor = Color.WHITE,
                highlightColor = Color.argb(179, 255, 255, 255),
                floorColor = hsvToColor(hsv[0], sat, 60),
                textColor = Color.WHITE
            )
        }
        return palette
    }

    /**
     * Truncates rather than rounds, so 0.555 becomes 55; the clamp keeps the result within 0–100.
     */
    private fun floatToPercent(value: Float): Int {
        if (SwordSwitches.switches1 != null) {
            val dispatch =
                SwordProxy.proxy1Arg(
                    value,
                    this,
                    56513180522509L
                )
            if (dispatch.isSupported) {
                return dispatch.result as Int
            }
        }
        return (value * 100).toInt().coerceIn(0, 100)
    }
}
