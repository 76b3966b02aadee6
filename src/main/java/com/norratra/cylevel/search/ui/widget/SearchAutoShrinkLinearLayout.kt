/*
 * SearchAutoShrinkLinearLayout lets LinearLayout measure first, then recomputes its own width from
 * its visible children. If the children would be wider than the space, it squeezes the first
 * visible TextView to whatever the other children leave, so those keep their natural or fixed
 * widths. Otherwise it shrinks its measured width to its content. measureChildWidth re-measures
 * every child other than that TextView. Height always stays as super measured it, and width is
 * capped at the spec size.
 */
package com.norratra.cylevel.search.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

/**
 * 自动缩小的线性容器，宽度不足时优先缩小第一个文字控件。
 */
class SearchAutoShrinkLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val parentWidth = MeasureSpec.getSize(widthMeasureSpec)
        // A spec size of 0, as under UNSPECIFIED with no hint, keeps super's result unchanged.
        if (parentWidth <= 0) return

        val availableWidth = parentWidth - paddingLeft - paddingRight
        val safeAvailableWidth = availableWidth.coerceAtLeast(0)
        var totalWidth = 0
        var fixedWidthWithoutFirstText = 0
        var firstTextView: View? = null
        for (index in 0 until childCount) {
            val child = getChildAt(index)
            if (child.visibility == GONE) continue
            val params = child.layoutParams as? LayoutParams ?: continue
            // The first visible TextView, including subclasses such as Button, keeps the width
            // super gave it. Every other child is re-measured.
            if (child is TextView && firstTextView == null) {
                totalWidth += child.measuredWidth + params.leftMargin + params.rightMargin
                firstTextView = child
                continue
            }
            val measuredWidth = measureChildWidth(child, params, heightMeasureSpec)
            fixedWidthWithoutFirstText += measuredWidth + params.leftMargin + params.rightMargin
            totalWidth += measuredWidth + params.leftMargin + params.rightMargin
        }
        // Without a visible TextView child, super's measurement stands.
        val firstText = firstTextView ?: return
        // When everything fits, the width shrinks to the content. For example, with a 400px spec,
        // no padding and children totalling 250px, the measured width becomes 250px instead of
        // 400px.
        if (totalWidth <= safeAvailableWidth || firstText.visibility == GONE) {
            setMeasuredDimension(
                (totalWidth + paddingLeft + paddingRight).coerceAtMost(parentWidth),
                measuredHeight
            )
            return
        }

        val firstTextParams = firstText.layoutParams as LayoutParams
        // Example: 300px available, 120px for the other children and 10px margins on each side of
        // the text give a width of 160px. If the others alone exceed the space, the result is
        // clamped to 0.
        val shrinkWidth =
            (safeAvailableWidth - fixedWidthWithoutFirstText - firstTextParams.leftMargin - firstTextParams.rightMargin).coerceAtLeast(0)
        // The height is pinned to the previous measured height, so only the width changes.
        firstText.measure(
            MeasureSpec.makeMeasureSpec(shrinkWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(firstText.measuredHeight, MeasureSpec.EXACTLY)
        )

        var finalWidth = 0
        // The other children are measured again here, so the sum reflects the text's new width
        // alongside them.
        for (index in 0 until childCount) {
            val child = getChildAt(index)
            if (child.visibility == GONE) continue
            val params = child.layoutParams as? LayoutParams ?: continue
            val measuredWidth = if (child === firstText) {
                child.measuredWidth
            } else {
                measureChildWidth(child, params, heightMeasureSpec)
            }
            finalWidth += measuredWidth + params.leftMargin + params.rightMargin
        }
        setMeasuredDimension(
            (finalWidth + paddingLeft + paddingRight).coerceAtMost(parentWidth),
            measuredHeight
        )
    }

    private fun measureChildWidth(
        child: View,
        params: LayoutParams,
        parentHeightMeasureSpec: Int,
    ): Int {
        // A non-negative width is a fixed size and is applied exactly. MATCH_PARENT and
        // WRAP_CONTENT are negative and fall through to an unspecified natural width. The height
        // spec subtracts this layout's vertical padding and the child's margins.
        if (params.width >= 0) {
            val childHeightMeasureSpec = getChildMeasureSpec(
                parentHeightMeasureSpec,
                paddingTop + paddingBottom + params.topMargin + params.bottomMargin,
                params.height
            )
            val childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
            child.measure(childWidthMeasureSpec, childHeightMeasureSpec)
            return params.width
        }

        val childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        val childHeightMeasureSpec = getChildMeasureSpec(
            parentHeightMeasureSpec,
            paddingTop + paddingBottom + params.topMargin + params.bottomMargin,
            params.height
        )
        child.measure(childWidthMeasureSpec, childHeightMeasureSpec)
        return child.measuredWidth
    }
}
