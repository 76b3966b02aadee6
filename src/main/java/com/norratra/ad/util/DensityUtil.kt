package com.norratra.ad.util

import android.content.Context
import com.norratra.ad.storage2.DisplayUtil
import kotlin.math.ceil

/**
 * dp -> px for the mask ad's views (MaskAdImpl), in the two argument orders its calls use.
 */
object DensityUtil {

    /** [dp] in px, truncated (as DisplayUtil.dpToPx). */
    @JvmStatic
    fun dp2px(dp: Int, context: Context): Int = DisplayUtil.dpToPx(context, dp.toFloat())

    /** [dp] in px, truncated (as DisplayUtil.dpToPx). */
    @JvmStatic
    fun dp2px(context: Context, dp: Float): Int = DisplayUtil.dpToPx(context, dp)

    /** [dp] in px, rounded up, so a small positive dp never becomes 0 px. */
    @JvmStatic
    fun dp2pxC(dp: Int, context: Context): Int =
        ceil(dp * context.applicationContext.resources.displayMetrics.density).toInt()
}
