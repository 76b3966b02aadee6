/*
 * Waits for the first layout pass in which the top bar and header both have a positive height. It
 * then unregisters itself and gives the header's VmTopicHeaderBehavior a collapsed height,
 * requesting a relayout only when that value changes.
 */
package com.norratra.cylevel.topic

import android.view.View
import android.view.ViewTreeObserver
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.norratra.cylevel.topic.behavior.VmTopicHeaderBehavior

class HeaderLayoutListener(
    private val topBar: View,
    private val tabContainer: View,
    private val header: View,
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        val topBarHeight = topBar.height
        val tabOffset = tabContainer.top
        val headerHeight = header.height
        // A zero height means the views are not measured yet, so the listener stays registered and
        // a later layout pass retries.
        if (topBarHeight <= 0 || headerHeight <= 0) {
            return
        }
        header.viewTreeObserver.removeOnGlobalLayoutListener(this)
        // Collapsed height keeps the top bar plus the header part from the tab row down
        val collapsedHeight = topBarHeight + (headerHeight - tabOffset)
        val params = header.layoutParams as? CoordinatorLayout.LayoutParams
        val behavior = params?.behavior as? VmTopicHeaderBehavior ?: return
        if (behavior.getCollapsedHeight() != collapsedHeight) {
            behavior.setCollapsedHeight(collapsedHeight)
            header.requestLayout()
        }
    }
}
