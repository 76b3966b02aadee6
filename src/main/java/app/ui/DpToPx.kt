package app.ui

import com.zaltatro.common.utils.SystemUtils

/** dp to whole pixels on this screen. */
fun dpToPxInt(dp: Int): Int = SystemUtils.dipToPx(dp.toFloat())
