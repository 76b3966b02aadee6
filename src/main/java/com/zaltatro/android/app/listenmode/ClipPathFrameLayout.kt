/*
 * Clips all child drawing to a path rebuilt for the current size, and sizes itself from ordinary
 * children only, while overlay children fill its padded content area. Overlays join through
 * addOverlayView and are tracked in excludedViews. onMeasure skips them in its first pass, settles
 * its own size, then measures them EXACTLY at that size. onViewRemoved drops them from the set
 * again. pathProvider is called with width and height on every dispatchDraw, so any caching must
 * happen inside the provider.
 */
package com.zaltatro.android.app.listenmode

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import kotlin.math.max

internal class ClipPathFrameLayout(context: Context, private val pathProvider: (Int, Int) -> Path) : FrameLayout(context) {
    /**
     * Children measured only in the second pass of onMeasure; kept matching the child list by
     * onViewRemoved.
     */
    private val excludedViews = mutableSetOf<View>()

    /**
     * 特殊视图：不参与容器尺寸测量，按容器内容区尺寸撑满
     */
    fun addOverlayView(view: View) {
        excludedViews.add(view)
        addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    override fun dispatchDraw(canvas: Canvas) {
        // Saving and restoring limits the clip to the children; the container's own background is
        // drawn before dispatchDraw and is not clipped.
        val checkpoint = canvas.save()
        canvas.clipPath(pathProvider(width, height))
        super.dispatchDraw(canvas)
        canvas.restoreToCount(checkpoint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // 1. 遍历测量普通子 View，计算自身的目标尺寸
        var maxWidth = 0
        var maxHeight = 0
        var childState = 0

        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // GONE children and overlays add nothing to the size; an overlay that is GONE is
            // skipped in the second pass too.
            if (child.visibility == GONE || child in excludedViews) continue
            // Used width and height stay 0 because children are stacked on top of each other, not
            // placed side by side.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0)
            val lp = child.layoutParams as MarginLayoutParams
            maxWidth = max(maxWidth, child.measuredWidth + lp.leftMargin + lp.rightMargin)
            maxHeight = max(maxHeight, child.measuredHeight + lp.topMargin + lp.bottomMargin)
            childState = combineMeasuredStates(childState, child.measuredState)
        }

        maxWidth += paddingLeft + paddingRight
        maxHeight += paddingTop + paddingBottom
        maxWidth = max(maxWidth, suggestedMinimumWidth)
        maxHeight = max(maxHeight, suggestedMinimumHeight)
        // Height state is shifted so resolveSizeAndState packs the too-small flag into the height
        // bits. Example: a child 100 wide with 4+4 margins and 8+8 padding gives 124, which is
        // kept under an AT_MOST 200 spec.
        setMeasuredDimension(
            resolveSizeAndState(maxWidth, widthMeasureSpec, childState),
            resolveSizeAndState(maxHeight, heightMeasureSpec, childState shl MEASURED_HEIGHT_STATE_SHIFT)
        )

        // 2. 用已确定尺寸测量特殊子 View
        val matchWidth = max(0, measuredWidth - paddingLeft - paddingRight)
        // With the size 124 and padding 8 on each side, overlays get 108; max(0) covers padding
        // larger than the measured size.
        val matchHeight = max(0, measuredHeight - paddingTop - paddingBottom)
        val widthSpec = MeasureSpec.makeMeasureSpec(matchWidth, MeasureSpec.EXACTLY)
        val heightSpec = MeasureSpec.makeMeasureSpec(matchHeight, MeasureSpec.EXACTLY)
        for (view in excludedViews) {
            if (view.visibility != GONE) {
                view.measure(widthSpec, heightSpec)
            }
        }
    }

    override fun onViewRemoved(child: View) {
        // Removed first, so a detached overlay is never measured again.
        excludedViews.remove(child)
        super.onViewRemoved(child)
    }
}
