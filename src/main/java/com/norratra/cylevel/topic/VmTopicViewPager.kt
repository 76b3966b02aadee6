/*
 * Keeps horizontal swipes inside this pager, except a rightward swipe on the first page, which is
 * released to the parent container. On touch down it records the start point and blocks the parent
 * from intercepting. On move, once horizontal distance exceeds vertical, the parent may intercept
 * only on page 0 when the finger moves right. Page switching itself stays with the ViewPager.
 */
package com.norratra.cylevel.topic

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager
import kotlin.math.abs

/**
 * @Description 解决 ViewPager 与父容器滑动手势冲突
 */
class VmTopicViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewPager(context, attrs) {

    private var downX: Float = 0f
    private var downY: Float = 0f

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
                parent?.requestDisallowInterceptTouchEvent(true)
            }

            MotionEvent.ACTION_MOVE -> {
                val dx = ev.x - downX
                val dy = ev.y - downY
                if (abs(dx) > abs(dy) && abs(dx) > 0f) {
                    // 在首页往右滑 → 交给父容器处理
                    val allowParentIntercept = currentItem == 0 && dx > 0f
                    // 确定方向后通知父容器是否要接管
                    parent?.requestDisallowInterceptTouchEvent(!allowParentIntercept)
                }
            }
        }
        return super.onInterceptTouchEvent(ev)
    }
}
