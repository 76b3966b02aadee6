/*
 * Measures its children in order along its orientation and hides any that no longer fit in the
 * space left, so only the leading tags that fit are shown. Each onMeasure first calls reset on
 * every IFitTagSubLayout child. It then walks the children, summing their unconstrained size plus
 * margins, and finally lets LinearLayout measure as usual, which skips the children just set to
 * GONE. Only children that implement IFitTagSubLayout can be hidden; other children still use up
 * space.
 */
package com.zaltatro.android.app.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.zaltatro.common.utils.DebugLog
import kotlin.jvm.JvmOverloads

/**
 * 标签自适应布局逻辑：从前到后依次显示标签，若标签放不进剩余空间，则该标签改为不展示
 */
class AutoFitTagShowLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    
    /**
     * 子标签布局
     * [onOverflow]执行中需要更新子布局UI
     * [reset]执行中需要更新子布局UI，子布局可见性的变更使用[setChildVisibility]
     * [setChildVisibility]直接更新子布局可见性，不需要查找指定子View
     */
    interface IFitTagSubLayout {
        /**
         * 当子布局未容纳到父控件中时，执行该方法
         */
        fun onOverflow()

        /**
         * 重置子布局状态
         */
        fun reset()

        /**
         * 设置子布局可见性
         */
        fun setChildVisibility(visibility: Int)
    }


    
    private fun layoutTags(remainingWidth: Int, remainingHeight: Int) {
        // Only the axis of the orientation is checked; the other dimension is ignored.
        val remainingSpace = if (this.orientation == HORIZONTAL) remainingWidth else remainingHeight

        var totalUsed = 0

        for (i in 0 until childCount) {
            val child = getChildAt(i)

            // 测量子View
            measureChildWithMargins(
                child,
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                0,
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                0
            )

            val childWidth = if (this.orientation == HORIZONTAL) {
                child.measuredWidth + ((child.layoutParams as? MarginLayoutParams)?.let {
                    it.leftMargin + it.rightMargin
                } ?: 0)
            } else {
                child.measuredHeight + ((child.layoutParams as? MarginLayoutParams)?.let {
                    it.topMargin + it.bottomMargin
                } ?: 0)
            }
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebugPair(
                    "AutoFitTagShowLayout",
                    "index:$i totalUsed:$totalUsed childSize:$childWidth remainingSpace:$remainingSpace"
                )
            }

            // A tag that does not fit adds nothing to totalUsed, so a later, smaller tag can still
            // fill the gap. With 100 px free and tags of 40, 70 and 50, the 70 is hidden and the
            // 50 shows, for a total of 90.
            if (totalUsed + childWidth <= remainingSpace) {
                totalUsed += childWidth
            } else {
                (child as? IFitTagSubLayout)?.setChildVisibility(GONE)
                (child as? IFitTagSubLayout)?.onOverflow()
            }
        }
    }

    private fun resetChildren() {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            (child as? IFitTagSubLayout)?.reset()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val measuredWidth = MeasureSpec.getSize(widthMeasureSpec)
        val measuredHeight = MeasureSpec.getSize(heightMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        // UNSPECIFIED leaves Int.MAX_VALUE, so every tag fits and none is hidden.
        var fitW = Int.MAX_VALUE
        var fitH = Int.MAX_VALUE
        when (widthMode) {
            MeasureSpec.EXACTLY -> {
                fitW = measuredWidth - paddingStart - paddingEnd
            }

            MeasureSpec.UNSPECIFIED -> {}
            MeasureSpec.AT_MOST -> {

                fitW = measuredWidth - paddingStart - paddingEnd
            }
        }
        when (heightMode) {
            MeasureSpec.EXACTLY -> {
                fitH = measuredHeight - paddingTop - paddingBottom
            }

            MeasureSpec.UNSPECIFIED -> {
            }

            MeasureSpec.AT_MOST -> {
                fitH = measuredHeight - paddingTop - paddingBottom

            }
        }
        // Reset must come before layoutTags because this class never makes a child visible again
        // by itself. Whatever reset does is the only way a tag hidden in an earlier pass can come
        // back.
        resetChildren()
        layoutTags(fitW, fitH)
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
