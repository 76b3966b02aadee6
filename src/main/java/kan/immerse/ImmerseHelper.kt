/*
 * Works out a top padding in pixels for immersive screens and applies it to a view. Each height is
 * a dimension resource plus the status bar height, with a fixed dp fallback when the resource
 * reads as zero or less: 54dp for the home tab variant and 45dp for the outside-entry title bar
 * variant. The public getters return a positive cached value if there is one, and otherwise
 * compute the height again on every call.
 */
package kan.immerse

import android.view.View
import app.context2.AppState
import com.zaltatro.common.R
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.SystemUtils

object ImmerseHelper {

    /**
     * A value of zero or less makes the matching getter compute the height instead.
     */
    private var cachedTitleBarHeight: Int = 0
    private var cachedTopTabHeight: Int = 0


    //  等于首页tab高度
    private fun computeDefTopTabHeight(): Int {
        // With no context the height is 0, which takes the fallback below.
        var h =
            (AppState.getContext())?.resources?.getDimensionPixelSize(R.dimen.kg_x_main_discovery_tab_height)
                ?: 0
        if (h <= 0) {
            DebugLog.logDebugPair("immerse", "KanHomeImmerseHelper: getDefTopTabHeight: height小于0")
            h = SystemUtils.dipToPxWith(AppState.getContext(), 54f)
        }
        // For example, a 150px resource height with a 72px status bar gives 222.
        h += SystemUtils.getStatusBarHeightCompat(AppState.getContext())
        DebugLog.logDebugPair("immerse", "KanHomeImmerseHelper: getDefTopTabHeight: h=$h")
        return h
    }

    //  等于外部入口Title Bar高度
    private fun computeDefTopTabHeightFromOut(): Int {
        var h =
            (AppState.getContext())?.resources?.getDimensionPixelSize(R.dimen.common_title_bar_height)
                ?: 0
        if (h <= 0) {
            DebugLog.logDebugPair(
                "immerse",
                "KanHomeImmerseHelper: getDefTopTabHeightFromOut: height小于0"
            )
            h = SystemUtils.dipToPxWith(AppState.getContext(), 45f)
        }
        h += SystemUtils.getStatusBarHeightCompat(AppState.getContext())
        DebugLog.logDebugPair(
            "immerse",
            "KanHomeImmerseHelper: getDefTopTabHeightFromOut: h=$h"
        )
        return h
    }


    /**
     * Only the top padding is replaced; left, right and bottom keep their current values.
     */
    fun applyImmersePadding(view: View, fromOut: Boolean) {
        if (fromOut) {
            view.setPadding(
                view.paddingLeft,
                getDefTopTabHeightFromOut(), view.paddingRight,
                view.paddingBottom
            )
        } else {
            view.setPadding(
                view.paddingLeft,
                getDefTopTabHeight(), view.paddingRight,
                view.paddingBottom
            )

        }
    }


    /**
     *等于首页tab高度
     */
    fun getDefTopTabHeight(): Int {
        val h = cachedTopTabHeight
        return if (h > 0) h else computeDefTopTabHeight()
    }


    /**
     *等于Title Bar的高度
     */
    fun getDefTopTabHeightFromOut(): Int {
        val h = cachedTitleBarHeight
        return if (h > 0) h else computeDefTopTabHeightFromOut()
    }


}
