/*
 * Keeps the play-page colors as shared mutable state, derived from one source color and the theme
 * that NightModeUtils reports. extractDominantColor and setSourceColor store a new source and call
 * refreshColors. refreshColors computes the background first, because the progress, highlight and
 * rank colors are all derived from backgroundColor. resetColors clears the source and starts from
 * the theme's default background instead. The gradient PickResult is stored separately and exposed
 * only for the default skin or the dark theme.
 */
package com.zaltatro.common.utils

import android.graphics.Bitmap
import android.graphics.Color
import skin.custom.SkinManager
import nightmode.NightModeUtils
import skincolor.SkinColorKey

/**
 * 播放页颜色管理类
 */
object PlayingThemeColors {

    private var sourceColor = 0
    private var backgroundColor = 0
    private var progressColor = 0
    private var highlightColor = 0
    private var rankColor = 0
    private var pickResult: ColorGradientUtils.PickResult? = null

    // 解析失败时使用的默认值
    private var lightColor = 0xFF888888.toInt()
    private var darkColor = 0xFF888888.toInt()

    fun clampValue(origin: Float, minValue: Float, maxValue: Float): Float {
        // Assumes minValue <= maxValue: clampValue(0.5, 0.35, 0.45) gives 0.45.
        return when {
            origin < minValue -> minValue
            origin > maxValue -> maxValue
            else -> origin
        }
    }

    init {
        try {
            lightColor = Color.parseColor("#A1A7B3")
            darkColor = Color.parseColor("#45474D")
        } catch (e: Exception) {
            DebugLog.logThrowable(e)
        }
    }

    @JvmStatic
    fun extractDominantColor(bitmap: Bitmap?): Int {
        sourceColor = ImageUtil.dominantColor(bitmap)
        refreshColors()
        // refreshColors runs before pickResult is updated, so these colors never depend on the
        // gradient result.
        pickResult = ColorGradientUtils.extractPickResult(bitmap)
        return sourceColor
    }

    // 背景颜色
    private fun computeBackgroundColor(): Int {
        // No theme gives transparent and a custom theme uses the skin's INPUT_BOX color; only the
        // light and dark paths use sourceColor.
        return when {
            NightModeUtils.isNoTheme() -> Color.TRANSPARENT
            NightModeUtils.isCustomTheme() -> SkinManager.getInstance().getColor(SkinColorKey.INPUT_BOX)
            else -> {
                var baseColor: Int
                val baseFallback = when {
                    NightModeUtils.isDarkTheme() -> darkColor
                    else -> lightColor
                }
                // A sourceColor of 0 counts as unset, so a fully transparent black source also
                // gets the theme gray, with no 0.8 alpha applied.
                if (sourceColor != 0) {
                    val hsv = FloatArray(3)
                    Color.colorToHSV(sourceColor, hsv)
                    when {
                        NightModeUtils.isDarkTheme() -> {
                            if (isNeutralHsv(hsv)) {
                                baseColor = baseFallback
                            } else {
                                // Saturation below 0.06 was already routed to the fallback, so
                                // saturation from 0.06 up to 0.1 is raised to 0.1 and higher
                                // values are clamped to 0.35..0.45. In the dark theme, HSV(200,
                                // 0.8, 0.9) becomes HSV(200, 0.45, 0.35).
                                if (hsv[1] < 0.1f) {
                                    hsv[1] = 0.1f
                                } else {
                                    hsv[1] = clampValue(hsv[1], 0.35f, 0.45f)
                                }
                                hsv[2] = clampValue(hsv[2], 0.25f, 0.35f)
                                baseColor = Color.HSVToColor(hsv)
                            }
                        }

                        else -> {
                            if (isNeutralHsv(hsv)) {
                                baseColor = baseFallback
                            } else {
                                if (hsv[1] < 0.1f) {
                                    hsv[1] = 0.1f
                                } else {
                                    hsv[1] = clampValue(hsv[1], 0.35f, 0.45f)
                                }
                                // The light theme keeps the same saturation rule but puts value in
                                // 0.65..0.7.
                                hsv[2] = clampValue(hsv[2], 0.65f, 0.7f)
                                baseColor = Color.HSVToColor(hsv)
                            }
                        }
                    }
                    ColorUtils2.withAlpha(baseColor, 0.8f)
                } else {
                    baseFallback
                }
            }
        }
    }

    // 进度条颜色
    private fun computeProgressColor(): Int {
        when {
            NightModeUtils.isLightTheme() -> {
                val hsv = FloatArray(3)
                // Reads backgroundColor, so it must run after the background is computed;
                // Color.colorToHSV uses only the RGB channels, so the 0.8 alpha does not matter.
                Color.colorToHSV(backgroundColor, hsv)
                return if (isNeutralHsv(hsv)) (Color.parseColor("#898f99")) else {
                    hsv[1] = 0.35f
                    hsv[2] = 0.75f
                    Color.HSVToColor(hsv)
                }
            }

            NightModeUtils.isDarkTheme() -> {
                val hsv = FloatArray(3)
                Color.colorToHSV(backgroundColor, hsv)
                return if (isNeutralHsv(hsv)) (Color.parseColor("#53565C")) else {
                    hsv[1] = 0.35f
                    hsv[2] = 0.75f
                    Color.HSVToColor(hsv)
                }
            }

            else -> {
                return SkinManager.getInstance().getColor(SkinColorKey.PLAYINGBAR_PROGRESS)
            }
        }
    }

    // 进度高亮颜色
    private fun computeHighlightColor(): Int {
        when {
            NightModeUtils.isLightTheme() || NightModeUtils.isDarkTheme() -> {
                val hsv = FloatArray(3)
                // A non-neutral background keeps its hue and becomes a pale tint at saturation 0.1
                // and full value.
                Color.colorToHSV(backgroundColor, hsv)
                return if (isNeutralHsv(hsv)) {
                    return Color.parseColor("#E5EEFF")
                } else {
                    hsv[1] = 0.1f
                    hsv[2] = 1.0f
                    Color.HSVToColor(hsv)
                }
            }

            else -> {
                return SkinManager.getInstance()
                    .getColorWithAlpha(SkinColorKey.PLAYINGBAR_PROGRESS, 0.5f)
            }
        }
    }

    // 用户等级文本颜色
    private fun computeRankColor(): Int {
        when {
            NightModeUtils.isLightTheme() || NightModeUtils.isDarkTheme() -> {
                // Raises saturation by 0.1 and lowers value by 0.05 from the background; a
                // transparent background uses a fixed gray instead.
                var color = if (backgroundColor != Color.TRANSPARENT) {
                    val hsv = FloatArray(3)
                    Color.colorToHSV(backgroundColor, hsv)
                    hsv[1] = hsv[1] + 0.1f
                    hsv[2] = hsv[2] - 0.05f
                    Color.HSVToColor(hsv)
                } else {
                    Color.parseColor("#898F99")
                }
                color = ColorUtils2.withAlpha(color, 0.98f)
                return color
            }

            // Only reached when neither the light nor the dark theme matched.
            NightModeUtils.isNoTheme() ->
                return NightModeUtils.getFallbackColor()

            else -> {
                return SkinManager.getInstance().getColor(SkinColorKey.USER_RANK)
            }
        }
    }

    @JvmStatic
    fun resolveBackgroundColor(): Int {
        return when {
            // Gives the theme default without any source color; the light theme check comes first.
            NightModeUtils.isLightTheme() -> return lightColor
            NightModeUtils.isNoTheme() -> Color.TRANSPARENT
            NightModeUtils.isCustomTheme() -> SkinManager.getInstance().getColor(SkinColorKey.INPUT_BOX)
            NightModeUtils.isDarkTheme() -> darkColor
            else -> lightColor
        }
    }

    @JvmStatic
    fun getSourceColor(): Int = sourceColor

    @JvmStatic
    fun getBackgroundColor(): Int = backgroundColor

    @JvmStatic
    fun getPickResult(): ColorGradientUtils.PickResult? {
        // Matches the skins for which extractPickResult can build a result; other themes get null
        // even when an older result is stored.
        return if (NightModeUtils.isDefaultSkin() || NightModeUtils.isDarkTheme()) {
            pickResult
        } else {
            null
        }
    }

    @JvmStatic
    fun getProgressColor(): Int = progressColor

    @JvmStatic
    fun isNeutralHsv(hsv: FloatArray): Boolean {
        // Neutral means saturation below 0.06 or value below 0.15; an array whose length is not 3
        // is never neutral.
        return hsv.size == 3 && (hsv[1] < 0.06f || hsv[2] < 0.15f)
    }

    @JvmStatic
    fun resetColors() {
        sourceColor = 0
        // Uses the theme default rather than computeBackgroundColor, then derives the other colors
        // from it in the same order as refreshColors.
        backgroundColor = resolveBackgroundColor()
        progressColor = computeProgressColor()
        highlightColor = computeHighlightColor()
        rankColor = computeRankColor()
        pickResult = null
    }

    @JvmStatic
    fun setSourceColor(color: Int) {
        // Leaves pickResult as set by the last extractDominantColor.
        sourceColor = color
        refreshColors()
    }

    @JvmStatic
    fun refreshColors() {
        backgroundColor = computeBackgroundColor()
        progressColor = computeProgressColor()
        highlightColor = computeHighlightColor()
        rankColor = computeRankColor()
    }
}
