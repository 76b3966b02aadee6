/*
 * A slider-like flex item that stores its width, height, item count, default index and a change
 * listener. It shifts its content by an offset worked out from the count and from the size along
 * its flex direction. Setting a count, a new width or height, or a direction recomputes that
 * offset. A new width or height also fires the listener before the offset is applied.
 */
package app.ui.layout

import base.BoxAttr
import flex.FlexDirection
import kotlin.math.max

open class FlexSlider : FlexItemBase() {
    private var defaultIndex: Int = 0
    private var enabled: Boolean = false
    private var width: Float? = null
    private var height: Float? = null
    private var changeListener:(() -> Unit)? = null
    private var count: Int? = null

    init {
        setSpanCount(1)
    }

    // Shifts the content by (count - 0.5) item sizes along the current direction.
    private fun applyOffset() {
        // No offset is set until setCount has run once, or while the dimension for the current
        // direction is null. For example, count 3 and width 100 in a row give an offset of (3 -
        // 0.5) * 100 = 250.
        val n = count ?: return
        if(getAttribute("directionRow")==1) {
            if(width != null) {
                val offset = (n.toFloat() - 0.5f) * width!!
                setOffset(offset)
            }
        }
        else {
            if(height!=null) {
                val offset = (n.toFloat() - 0.5f) * height!!
                setOffset(offset)
            }
        }
    }

    fun setDefaultIndex(index: Int) {
        defaultIndex = index
        // Re-sends the current max index so that the override below raises it to at least
        // defaultIndex + 1.
        setMaxIndex(getMaxIndex())
    }

    fun getDefaultIndex() = defaultIndex

    fun isEnabled() = enabled

    fun getHeight() = height

    fun getChangeListener() = changeListener

    fun getWidth() = width

    fun setCount(count: Int) {
        // Counts below 1 become 1, and repeating the current count skips the offset work.
        val newCount = max(1, count)
        if (this.count == null || this.count!=newCount) {
            this.count = newCount
            applyOffset()
        }
    }

    fun setHorizontal(isHorizontal: Boolean) {
        if (isHorizontal) this.flexDirectionRow() else this.flexDirectionColumn()
    }

    fun setHeight(height: Float) {
        // This is true when the height is unchanged. applyHeight still runs, but the listener and
        // the offset update are then skipped.
        val isChangeValue = this.height == height
        this.height = height
        applyHeight(height)
        if (!isChangeValue) {
            changeListener?.invoke()
            applyOffset()
        }
    }


    fun setWidth(width: Float) {
        val isChangeValue = this.width == width
        this.width = width
        this.applyWidth(width)
        if (!isChangeValue) {
            changeListener?.invoke()
            applyOffset()
        }
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun setChangeListener(changeListener: (() -> Unit)?) {
        this.changeListener = changeListener
    }

    override fun applyFlexDirection(flexDirection: FlexDirection): BoxAttr {
        val r = super.applyFlexDirection(flexDirection)
        // Needed here because the offset uses the width in a row and the height otherwise.
        applyOffset()
        return r
    }

    override fun setMaxIndex(maxIndex: Int) {
        // For example, defaultIndex 4 with maxIndex 2 passes 5 to the base class.
        super.setMaxIndex(maxOf(maxIndex, defaultIndex + 1))
    }


}
