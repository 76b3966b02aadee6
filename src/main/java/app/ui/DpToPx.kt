package app.ui

import com.zaltatro.common.utils.SystemUtils

/** dp to whole pixels on this screen. */
fun dpToPxInt(dp: Int): Int = SystemUtils.dipToPx(dp.toFloat())

/** This many dp in whole pixels on this screen (48.dpToPxInt()). */
@JvmName("dpToPxIntExt")
fun Int.dpToPxInt(): Int = SystemUtils.dipToPx(this.toFloat())

/** dp (fractional) to whole pixels on this screen. */
fun dpToPx(dp: Float): Int = SystemUtils.dipToPx(dp)
