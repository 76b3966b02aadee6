package searchcommon

import android.view.View

/**
 * dp to whole pixels by this view's display density, rounded to the nearest pixel (so dp(12)
 * is 36 px at density 3).
 */
fun View.dp(value: Int): Int = (value * resources.displayMetrics.density + 0.5f).toInt()
