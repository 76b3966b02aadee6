package at

import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView

/**
 * Empties a released view tree: every group below the view, and the view itself, drops its
 * children, so nothing the page's views hold stays reachable through the tree.
 */
object ViewCleaner {

    @JvmStatic
    fun clear(view: View?) {
        if (view !is ViewGroup) return
        for (i in 0 until view.childCount) {
            clear(view.getChildAt(i))
        }
        // An AdapterView manages its own children and refuses removeAllViews.
        if (view !is AdapterView<*>) {
            view.removeAllViews()
        }
    }
}
