/*
 * Abstract ViewGroup base that gives subclasses View extension helpers for measuring and placing
 * children. A subclass typically measures each child with measureChildWithSize, which turns the
 * child's layout params into measure specs, and then places it with layoutChildAt or
 * layoutChildCenteredVertically using the child's measured size. The available-area helpers read
 * this view's own measured size minus padding, so they only give meaningful values after this
 * view's dimensions have been set.
 */
package com.zaltatro.common.base

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import kotlin.jvm.JvmOverloads

/**
 * 一些基础布局代码的封装
 */
abstract class KGViewGroup @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle:
    Int = 0
    ): ViewGroup(context, attrs, defStyle) {

    /**
     * Uses measuredWidth, so the result is zero or stale until this view has been measured; for
     * example, 400 wide with 16 padding on each side gives 368.
     */
    fun getMaxWidth(): Int {
        return measuredWidth - paddingLeft - paddingRight
    }

    fun getMaxHeight(): Int {
        return measuredHeight - paddingTop - paddingBottom
    }

    /**
     * 将子View的宽度信息转换为MeasureSpec
     *
     * 如果子View的宽为 match parent 时，按照父View给出的大小进行测量
     * 如果子View的宽为 wrap content 时，传递AT_MOST进行测量
     *
     * @param width 父View的最大可用宽度
     * @return 子View宽度对应的MeasureSpec
     */
    fun View.getChildWidthMeasureSpec(width: Int): Int {
        // An exact pixel width in the layout params is used as-is with EXACTLY, whatever the
        // offered width is.
        return when (layoutParams.width) {
            LayoutParams.MATCH_PARENT -> width.makeExactMeasureSpec()
            // Despite the helper's name, WRAP_CONTENT gets an AT_MOST spec capped at the offered
            // width.
            LayoutParams.WRAP_CONTENT -> width.makeUnspecifiedMeasureSpec()
            else -> layoutParams.width.makeExactMeasureSpec()
        }
    }

    /**
     * 将子View的高度信息转换为MeasureSpec
     *
     * 如果子View的高为 match parent 时，按照父View给出的大小进行测量
     * 如果子View的高为 wrap content 时，传递AT_MOST进行测量
     *
     * @param height 父View的最大可用高度
     * @return 子View高度对应的MeasureSpec
     */
    fun View.getChildHeightMeasureSpec(height: Int): Int {
        return when (layoutParams.height) {
            LayoutParams.MATCH_PARENT -> height.makeExactMeasureSpec()
            LayoutParams.WRAP_CONTENT -> height.makeUnspecifiedMeasureSpec()
            else -> layoutParams.height.makeExactMeasureSpec()
        }
    }

    fun Int.makeExactMeasureSpec(): Int {
        return MeasureSpec.makeMeasureSpec(this, MeasureSpec.EXACTLY)
    }

    fun Int.makeUnspecifiedMeasureSpec(): Int {
        return MeasureSpec.makeMeasureSpec(this, MeasureSpec.AT_MOST)
    }

    /**
     * For example, a child measured at 80 wide with margins of 8 and 12 takes 100 horizontally.
     */
    fun View.getChildOuterWidth(): Int {
        return measuredWidth + getChildHorizontalMargin()
    }

    fun View.getChildLeftMargin(): Int {
        return if (layoutParams is MarginLayoutParams) {
            (layoutParams as MarginLayoutParams).leftMargin
        } else 0
    }

    /**
     * Children whose params are not MarginLayoutParams count as having zero margin.
     */
    fun View.getChildHorizontalMargin(): Int {
        var value = 0
        if (layoutParams is MarginLayoutParams) {
            val params = layoutParams as MarginLayoutParams
            value += params.leftMargin
            value += params.rightMargin
        }
        return value
    }

    fun View.measureChildToMax() {
        measure(getMaxWidth(), getMaxHeight())
    }

    fun View.layoutChildCenteredVertically(l: Int) {
        // Integer division rounds down; for example, 100 of padded height and a 40-high child give
        // a top of 30, measured from this view's top edge.
        val childTop = (getMaxHeight() - measuredHeight) / 2
        layoutChildAt(l, childTop)
    }

    fun View.measureChildWithSize(maxWidth: Int, maxHeight: Int) {
        measure(getChildWidthMeasureSpec(maxWidth), getChildHeightMeasureSpec(maxHeight))
    }

    /**
     * The child keeps its measured size; the right and bottom edges are derived from it.
     */
    fun View.layoutChildAt(l: Int, t: Int) {
        layout(l, t, l + measuredWidth, t + measuredHeight)
    }
}
