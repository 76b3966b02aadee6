package ui.offset

import android.view.View
import androidx.core.view.ViewCompat

/**
 * Helper class for handling view relative offsets.
 */
internal class ViewOffsetHelper(private val view: View) {
    /**
     * layoutTop and layoutLeft hold the position from the last layout pass; both offsets are
     * measured from them.
     */
    private var layoutTop: Int = 0
    private var layoutLeft: Int = 0

    var topAndBottomOffset = 0
        private set(offset) {
            if (field != offset) {
                field = offset
                applyOffsets()
            }
        }
    private var leftAndRightOffset = 0

    fun onViewLayout() {
        layoutTop = view.top
        layoutLeft = view.left
        // Now offset us correctly to be in the correct position
        applyOffsets()
    }

    /**
     * Moves the view by the gap between the wanted offset and the current one, e.g. layoutTop 100,
     * top now 130, offset 50: moves by 20, to top 150.
     */
    private fun applyOffsets() {
        ViewCompat.offsetTopAndBottom(view, topAndBottomOffset - (view.top - layoutTop))
        ViewCompat.offsetLeftAndRight(view, leftAndRightOffset - (view.left - layoutLeft))
    }

    /**
     * Returns whether the offset changed; the setter skips re-applying when it is equal.
     */
    fun setTopAndBottomOffset(offset: Int): Boolean {
        val changed = topAndBottomOffset != offset
        topAndBottomOffset = offset
        return changed
    }

    // Always re-applies the offsets, even when the value is unchanged
    fun setLeftAndRightOffset(offset: Int): Boolean {
        leftAndRightOffset = offset
        applyOffsets()
        return true
    }
}
