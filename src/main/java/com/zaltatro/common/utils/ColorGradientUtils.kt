/*
 * Turns the main color picked from a bitmap into a set of colors that depend on the skin.
 * extractPickResult resolves the skin (default or dark), then pickColorResult asks
 * SVAEMainColorPickup for its chosen color. When the rollout flag allows it, pickColorResult fills
 * a PickResult using createBackgroundDrawable, createColorPair and createProgressColor. A pick
 * that is neutral or has too small a proportion gets its hue replaced by 211° before the same
 * steps run. Picked hues are treated as 0..1 fractions and scaled to degrees for Color.HSVToColor,
 * while percentage constants are divided by 100.
 */
package com.zaltatro.common.utils

import aeeffectlib.App.SVAEMainColorPickup
import aeeffectlib.App.SVAEMainColorResult
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import app.color.NeutralColorChecker
import com.zaltatro.common.config.ConfigKey
import app.realtime.ConfigManager2
import nightmode.NightModeUtils as SkinModeHelper

object ColorGradientUtils {

    @JvmStatic
    fun colorToHex(colorInt: Int?): String {
        return if (colorInt != null) {
            // Prints eight uppercase hex digits in ARGB order, so opaque red 0xFFFF0000 becomes
            // "#FFFF0000"; a null input gives the literal text null.
            String.format("#%08X", colorInt)
        } else "null"
    }

    private fun createBackgroundDrawable(

        result: SVAEMainColorResult,
        skinType: SkinType

    ): Drawable? {

        if (DebugLog.isDebug) {
            DebugLog.logDebugPair(
                "log.test.colorpb",
                "原值-背景取色:" + colorToHex(
                    Color.HSVToColor(floatArrayOf(hueToDegrees(result.mH), result.mS, result.mV))
                ) + " -> " + colorToHex(Color.HSVToColor(floatArrayOf(hueToDegrees(result.mH), result.mS, result.mV)))
            )
        }

        // Each skin builds a left-to-right gradient that keeps the picked hue and fixes saturation
        // and value. For mH 0.5 (180°), the default skin runs from HSV(180, 0.06, 0.96) to
        // HSV(180, 0.10, 0.96), and the dark skin from HSV(180, 0.15, 0.20) to HSV(180, 0.22,
        // 0.20).
        return when (skinType) {
            SkinType.SKIN_DEF -> {
                val startXS = hueToDegrees(result.mH)
                val startYS = percentToSaturation(6f)
                val startZS = percentToValue(96f)
                val endYS = percentToSaturation(10f)
                val endZS = percentToValue(96f)
                if (DebugLog.isDebug) {
                    DebugLog.logDebugPair(
                        "log.test.colorpb",
                        "默认皮肤-背景取色: h->" + hueToDegrees(result.mH)
                    )
                    DebugLog.logDebugPair(
                        "log.test.colorpb",
                        "默认皮肤-背景取色:" + colorToHex(
                            Color.HSVToColor(floatArrayOf(startXS, startYS, startZS))
                        ) + " -> " + colorToHex(
                            Color.HSVToColor(floatArrayOf(startXS, endYS, endZS))
                        )
                    )
                }
                createGradientDrawable(
                    Color.HSVToColor(
                        floatArrayOf(
                            startXS,
                            startYS,
                            startZS
                        )
                    ), Color.HSVToColor(floatArrayOf(startXS, endYS, endZS))
                )
            }

            SkinType.SKIN_DARK -> {
                val endXD = hueToDegrees(result.mH)
                val endYD =
                    percentToSaturation(15f)
                val endZD = percentToValue(20f)
                val startYD =
                    percentToSaturation(22f)
                val startZD = percentToValue(20f)
                if (DebugLog.isDebug) {
                    DebugLog.logDebugPair(
                        "log.test.colorpb",
                        "曜夜皮肤-背景取色:" + colorToHex(
                            Color.HSVToColor(floatArrayOf(endXD, endYD, endZD))
                        ) + " -> " + colorToHex(
                            Color.HSVToColor(floatArrayOf(endXD, startYD, startZD))
                        )
                    )
                }
                createGradientDrawable(
                    Color.HSVToColor(
                        floatArrayOf(
                            endXD,
                            endYD,
                            endZD
                        )
                    ), Color.HSVToColor(floatArrayOf(endXD, startYD, startZD))
                )
            }

            else -> {

                if (DebugLog.isDebug) {
                    DebugLog.logDebugPair(
                        "log.test.colorpb",
                        "兜底-背景取色:" + colorToHex(
                            Color.HSVToColor(
                                floatArrayOf(
                                    result.mH,
                                    result.mS,
                                    result.mV
                                )
                            )
                        )
                    )
                }

                // For SKIN_NONE both ends get the picked color unchanged, giving a flat fill.
                val color = Color.HSVToColor(
                    floatArrayOf(
                        hueToDegrees(result.mH),
                        result.mS,
                        result.mV
                    )
                )
                createGradientDrawable(color, color)
            }
        }
    }

    private fun createProgressColor(singleColor: SVAEMainColorResult): Int {

        var value: Float
        var saturation: Float
        // Index 0 of the array from hsvToYuv is luma Y in 0..1. When Y exceeds 0.65, the color
        // gets 35% saturation and 80% value; otherwise it gets 50% and 95%.
        val progressColorYuv = hsvToYuv(singleColor.mH, singleColor.mS, singleColor.mV)
        val progressColorXS = hueToDegrees(singleColor.mH)

        if (progressColorYuv[0] > 0.65) {
            saturation = percentToSaturation(35f)
            value = percentToValue(80f)
        } else {
            saturation = percentToSaturation(50f)
            value = percentToValue(95f)
        }
        if (DebugLog.isDebug) {
            DebugLog.logDebugPair(
                "log.test.colorpb",
                "CD取色: base " + colorToHex(Color.HSVToColor(floatArrayOf(progressColorXS, saturation, value)))
            )
        }
        return Color.HSVToColor(floatArrayOf(progressColorXS, saturation, value))
    }

    private fun createGradientDrawable(leftColor: Int, rightColor: Int): GradientDrawable {

        val gradientDrawable = GradientDrawable()
        // LEFT_RIGHT puts colors[0] at the left edge, so leftColor is where the gradient starts.
        gradientDrawable.orientation = GradientDrawable.Orientation.LEFT_RIGHT
        gradientDrawable.colors = intArrayOf(leftColor, rightColor)
        return gradientDrawable
    }

    private fun createColorPair(

        singleColor: SVAEMainColorResult,
        skinType: SkinType

    ): GradientColorPair? {

        var value: Float
        var saturation: Float
        val progressColorYuv =
            hsvToYuv(singleColor.mH, singleColor.mS, singleColor.mV)
        val progressColorXD = hueToDegrees(singleColor.mH)

        // Uses the same luma test as createProgressColor but with lighter targets: Y above 0.65
        // gives 20% saturation and 80% value, otherwise 40% and 100%.
        if (progressColorYuv[0] > 0.65) {
            saturation = percentToSaturation(20f)
            value = percentToValue(80f)
        } else {
            saturation = percentToSaturation(40f)
            value = percentToValue(100f)
        }

        val progressColorX: Int
        // Both skins use the same base color and differ only in the end alpha factor, 1 for
        // default and 0.5 for dark. Any other skin returns null, which extractPickResult treats as
        // no result.
        val endAlpha = when (skinType) {
            SkinType.SKIN_DEF -> {
                progressColorX = Color.HSVToColor(floatArrayOf(progressColorXD, saturation, value))
                1f
            }

            SkinType.SKIN_DARK -> {
                progressColorX = Color.HSVToColor(floatArrayOf(progressColorXD, saturation, value))
                0.5f
            }

            else -> return null
        }
        val gradientColorPair = GradientColorPair()
        // Start and end share one base color; the start uses alpha factor 0 and the end uses
        // endAlpha.
        gradientColorPair.startColor =
            ColorUtils2.withAlpha(progressColorX, 0.0f)
        gradientColorPair.endColor =
            ColorUtils2.withAlpha(progressColorX, endAlpha)
        return gradientColorPair
    }

    private fun percentToValue(value: Float): Float {
        // Divides by 100, so 96 becomes 0.96 for use as an HSV value.
        return value / 100.0f
    }

    private fun hueToDegrees(hue: Float): Float {
        // Scales a 0..1 hue fraction to degrees: 0.5 becomes 180.
        return hue * 360.0f
    }

    private fun degreesToHue(degrees: Float): Float {
        // Inverse of hueToDegrees: 211 becomes about 0.586.
        return degrees / 360.0f
    }

    private fun percentToSaturation(saturation: Float): Float {
        return saturation / 100.0f
    }

    private fun hsvToYuv(hue: Float, saturation: Float, value: Float): FloatArray {
        // Goes through an ARGB int so that rgbToYuv receives channel values in 0..255.
        val color = Color.HSVToColor(floatArrayOf(hue, saturation, value))
        return rgbToYuv(Color.red(color), Color.green(color), Color.blue(color))
    }

    private fun pickColorResult(

        bitmap: Bitmap?,
        skinType: SkinType

    ): PickResult? {

        // With the rollout flag off, no result is built and extractPickResult then returns null.
        if (!isNewColorPickupEnabled()) {
            return null
        }

        val syncPickColor = SVAEMainColorPickup.getInstance().syncPickColor(bitmap)
        if (syncPickColor != null) {
            // chooseIndex must point inside results; a negative or out-of-range index falls
            // through to the final null.
            if (syncPickColor.chooseIndex >= 0 && syncPickColor.chooseIndex < syncPickColor.results.size) {
                val singleColor = syncPickColor.results[syncPickColor.chooseIndex]
                // A pick is accepted only when NeutralColorChecker finds it non-neutral and its
                // mProportion is above 0.08.
                if (!NeutralColorChecker
                        .isNeutralColor(singleColor) && singleColor.mProportion > 0.08
                ) {

                    if (DebugLog.isDebug) {
                        DebugLog.logDebugPair(
                            "log.test.colorpb",
                            "colorResult 1 -> mH(" + singleColor.mH + "), mS(" + singleColor.mS + "), mV(" + singleColor.mV + "), mColor(" + Integer.toHexString(
                                singleColor.mColor
                            ) + ")"
                        )
                    }

                    val colorResult = PickResult()
                    colorResult.bgDrawable =
                        createBackgroundDrawable(singleColor, skinType)
                    colorResult.progressColorUnit =
                        createColorPair(singleColor, skinType)
                    colorResult.cdColor = createProgressColor(singleColor)

                    val progressColorZ = if (skinType === SkinType.SKIN_DEF) 96f else 20f
                    val progressColorY = if (skinType === SkinType.SKIN_DEF) 10f else 22f

                    // resultColor pairs the picked hue with constants that depend on the skin: 10
                    // and 96 for the default skin, 22 and 20 otherwise.
                    colorResult.resultColor = Color.HSVToColor(
                        floatArrayOf(
                            hueToDegrees(singleColor.mH),
                            progressColorY,
                            progressColorZ
                        )
                    )
                    return colorResult
                }
                if (DebugLog.isDebug) {
                    DebugLog.logDebugPair(
                        "log.test.colorpb",
                        "colorResult 2 -> mH(" + singleColor.mH + "), mS(" + singleColor.mS + "), mV(" + singleColor.mV + "), mColor(" + colorToHex(
                            singleColor.mColor
                        ) + ")"
                    )
                }
                // 中性色或占比过低时改用固定色相 211°
                singleColor.mH = degreesToHue(211f)
                // From here the build mirrors the accepted branch. singleColor is the element held
                // in syncPickColor.results, so the overwritten mH also remains in that list.
                val colorResult2 = PickResult()
                colorResult2.bgDrawable =
                    createBackgroundDrawable(singleColor, skinType)
                colorResult2.progressColorUnit =
                    createColorPair(singleColor, skinType)
                colorResult2.cdColor = createProgressColor(singleColor)

                val progressColorZ2 = if (skinType === SkinType.SKIN_DEF) 96f else 20f
                val progressColorY2 = if (skinType === SkinType.SKIN_DEF) 10f else 22f

                colorResult2.resultColor = Color.HSVToColor(
                    floatArrayOf(
                        hueToDegrees(singleColor.mH),
                        progressColorY2,
                        progressColorZ2
                    )
                )
                return colorResult2
            }
        }
        // Reached when the picker returns null or chooseIndex is out of range.
        return null
    }

    // RGB 转 YUV，下标 0 为亮度 Y
    private fun rgbToYuv(red: Int, green: Int, blue: Int): FloatArray {

        // Normalises channels to 0..1 before applying the BT.601 weights: white (255, 255, 255)
        // gives Y = 1.0, with U and V near 0.
        val r = red / 255.0f
        val g = green / 255.0f
        val b = blue / 255.0f
        return floatArrayOf(
            r * 0.299f + g * 0.587f + 0.114f * b,
            -0.14713f * r - 0.28886f * g + b * 0.436f,
            r * 0.615f - g * 0.51499f - 0.10001f * b
        )
    }

    fun isNewColorPickupEnabled(): Boolean {

        // Returns true exactly when RolloutUtils.isWithinRollout accepts the configured value,
        // with 0 as the getInt default.
        return if (RolloutUtils.isWithinRollout(
                ConfigManager2.getInstance().getInt(ConfigKey("listen.switchparam.new_color_pickup"), 0)
            )
        ) true else false

    }

    fun extractPickResult(bitmap: Bitmap?): PickResult? {

        if (bitmap == null) {
            return null
        }

        // The default skin is checked before the dark theme, so a state reporting both counts as
        // default; any other skin yields null.
        val skinType = when {
            SkinModeHelper.isDefaultSkin() -> SkinType.SKIN_DEF
            SkinModeHelper.isDarkTheme() -> SkinType.SKIN_DARK
            else -> null
        }

        if (skinType == null) {
            if (DebugLog.isDebug) {
                DebugLog.logDebugPair("log.test.bm", "CD取色: -> 3")
            }
            return null
        }

        val nmSyncPickColor = pickColorResult(bitmap, skinType)
        // Every field must be set. pickColorResult always assigns bgDrawable, cdColor and
        // resultColor, so this check in effect rejects a null pick or a null color pair.
        if (nmSyncPickColor?.bgDrawable == null ||
            nmSyncPickColor.cdColor == null ||
            nmSyncPickColor.progressColorUnit == null ||
            nmSyncPickColor.resultColor == null
        ) {

            if (DebugLog.isDebug) {
                val resultbgDrawable = nmSyncPickColor?.bgDrawable
                val progressColorUnit = nmSyncPickColor?.progressColorUnit
                val resultCdColor = nmSyncPickColor?.cdColor
                DebugLog.logDebugPair(
                    "log.test.bm",
                    "CD取色: -> 4 result(" + nmSyncPickColor + "), resultbgDrawable(" + resultbgDrawable + "), progressColorUnit(" + progressColorUnit + "), resultCdColor(" + resultCdColor + ")"
                )
            }
            return null
        }
        return nmSyncPickColor
    }

    /**
     * Filled by pickColorResult; fields start null, and extractPickResult only hands out instances
     * with all four fields set.
     */
    class PickResult {
        var resultColor: Int? = null
        var bgDrawable: Drawable? = null
        var progressColorUnit: GradientColorPair? = null
        var cdColor: Int? = null
    }

    class GradientColorPair {
        /**
         * Both ends stay 0 until createColorPair assigns them.
         */
        var startColor = 0
        var endColor = 0
    }

    /**
     * extractPickResult only produces SKIN_DEF or SKIN_DARK, while createBackgroundDrawable and
     * createColorPair each have a separate branch for any other value.
     */
    enum class SkinType {
        SKIN_DEF,
        SKIN_DARK,
        SKIN_NONE
    }
}
