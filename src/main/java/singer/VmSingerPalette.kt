/*
 * Holds four ARGB colors for the singer page and can derive a half-transparent text color.
 */
package singer

import androidx.annotation.ColorInt

data class VmSingerPalette(
    @param:ColorInt val titleColor: Int,
    @param:ColorInt val highlightColor: Int,
    @param:ColorInt val floorColor: Int,
    @param:ColorInt val textColor: Int,
) {
    /** 文字颜色改为半透明（alpha 0x80）后的 ARGB 值。 */
    @ColorInt
    fun translucentTextColor(): Int {
        // The alpha is replaced and RGB kept: 0xFF112233 becomes 0x80112233.
        return (textColor and 0x00FFFFFF) or 0x80000000.toInt()
    }
}
