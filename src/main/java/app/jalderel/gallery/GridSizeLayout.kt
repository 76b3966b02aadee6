/*
 * A flex item whose main-axis length comes from an item count and a per-item width or height. The
 * length is recomputed whenever count, width, height or direction changes. Width and height
 * setters call onChanged only when the value actually changes, before resizing.
 */
package app.jalderel.gallery

import app.ui.layout.FlexItemBase
import flex.FlexDirection
import kotlin.math.max
import base.BoxAttr

open class GridSizeLayout : FlexItemBase() {

    /**
     * Stays null until setCount runs; until then updateSize does nothing.
     */
    private var count: Int? = null

    var priority = 0
        private set
    var isReady = false
        private set

    var width: Float? = null
        private set

    var height: Float? = null
        private set

    var onChanged: (() -> Unit)? = null

    init {
        setLayoutMode(1)
    }

    // Main-axis size is (count - 0.5) items long, using width in a row and height in a column.
    private fun updateSize() {
        val itemCount = count ?: return
        val isRow = getProp("directionRow") == 1
        val currentWidth = width
        val currentHeight = height
        when {
            // Example: count 3 with width 40 gives 100. If the matching dimension is unset, the
            // size is left as is.
            isRow && currentWidth != null -> setMainAxisSize((itemCount - 0.5f) * currentWidth)
            !isRow && currentHeight != null -> setMainAxisSize((itemCount - 0.5f) * currentHeight)
        }
    }

    fun setWidth(width: Float) {
        val isChanged = this.width != width
        this.width = width
        if (isChanged) {
            onChanged?.invoke()
            updateSize()
        }
    }

    fun setHeight(height: Float) {
        val isChanged = this.height != height
        this.height = height
        if (isChanged) {
            onChanged?.invoke()
            updateSize()
        }
    }

    fun setCount(value: Int) {
        // Values below 1 are clamped; for example, 0 or -2 becomes 1.
        val newValue = max(1, value)
        if (count == null || count != newValue) {
            count = newValue
            updateSize()
        }
    }

    fun setHorizontal(isHorizontal: Boolean) {
        if (isHorizontal) {
            flexDirectionRow()
        } else {
            flexDirectionColumn()
        }
    }

    /**
     * Direction decides whether width or height drives the size, so the size is recomputed after
     * every direction change.
     */
    override fun flexDirection(flexDirection: FlexDirection): BoxAttr = super.flexDirection(flexDirection).also {
        updateSize()
    }
}
