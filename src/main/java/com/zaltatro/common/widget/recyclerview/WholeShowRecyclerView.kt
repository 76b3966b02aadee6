/*
 * Shows every item of a KGRecyclerView that neither intercepts nor handles touches, and measures
 * as tall as its content when its height is not fixed. Both touch methods return the SwordProxy
 * result when switches2 is set and the proxy reports support; otherwise they return false.
 */
package com.zaltatro.common.widget.recyclerview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * Describe: RecyclerView by whole show (自适应高度)
 */

class WholeShowRecyclerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0
) : KGRecyclerView(context, attrs, defStyleAttr) {
    /**
     * Returning false leaves touches to the children, and onTouchEvent skips the RecyclerView
     * handling, so this list never scrolls by itself.
     */
    override fun onInterceptTouchEvent(e: MotionEvent?): Boolean {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy1Arg(e, this, 189021511977489L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return false
    }

    override fun onTouchEvent(e: MotionEvent?): Boolean {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy1Arg(e, this, 189025806944786L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return false
    }

    public override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        // getSize strips the mode bits from Int.MAX_VALUE and leaves 1073741823 (2^30 - 1).
        // AT_MOST with that size lets the height grow to fit all items when the parent gives
        // AT_MOST or UNSPECIFIED.
        if (MeasureSpec.getMode(heightSpec) == MeasureSpec.EXACTLY) {
            //确切指定高度，直接处理
            super.onMeasure(widthSpec, heightSpec)
        } else {
            //高度布局不确定，特殊处理
            val expandSpec: Int = MeasureSpec.makeMeasureSpec(
                MeasureSpec.getSize(Int.MAX_VALUE), MeasureSpec.AT_MOST
            )
            super.onMeasure(widthSpec, expandSpec)
        }
    }

}
