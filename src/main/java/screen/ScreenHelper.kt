package screen

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.util.DisplayMetrics
import android.util.Size

/**
 * Screen measures for Jalderel containers: the display metrics, whether the screen is a large one
 * (tablet or unfolded screen: a large screen layout, as SystemUtils.isTablet reads it), and the
 * size the activity's window shows.
 */
object ScreenHelper {
    @JvmStatic
    fun getDisplayMetrics(context: Context): DisplayMetrics = context.resources.displayMetrics

    @JvmStatic
    fun isLargeScale(resources: Resources): Boolean =
        (resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >=
            Configuration.SCREENLAYOUT_SIZE_LARGE

    /**
     * The activity's current width and height in pixels (its resources follow the window, so a
     * split or rotated window gives its own size).
     */
    @JvmStatic
    fun screenSize(activity: Activity): Size {
        val dm = activity.resources.displayMetrics
        return Size(dm.widthPixels, dm.heightPixels)
    }
}
