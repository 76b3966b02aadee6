package app.ui

import com.zaltatro.common.utils.SystemUtils

/**
 * dp sizes in pixels of this screen for the tab views: [dpToPx] keeps the fraction (text sizes,
 * indicator offsets), [dpToPxInt] rounds to whole pixels (paddings, widths).
 */
object ViewUtils {
    @JvmStatic
    fun dpToPx(dp: Float): Float = SystemUtils.scaleToDensity(dp)

    @JvmStatic
    fun dpToPxInt(dp: Int): Int = SystemUtils.dipToPx(dp.toFloat())
}
