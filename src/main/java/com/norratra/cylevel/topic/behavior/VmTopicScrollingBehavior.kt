/*
 * Positions a content view directly below the first dependency whose behavior is
 * VmTopicHeaderBehavior. layoutDependsOn registers that header, so CoordinatorLayout calls
 * onDependentViewChanged whenever the header moves. layoutChild records headerGap, the distance
 * between the header's bottom and the content's top after margins and gravity.
 * onDependentViewChanged restores that gap after each move. onMeasureChild gives WRAP_CONTENT or
 * MATCH_PARENT content a height equal to the space below the header plus the distance the header
 * can still collapse. Without a header, layout falls back to the base behavior and measuring is
 * left to the parent.
 */
package com.norratra.cylevel.topic.behavior

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.GravityCompat
import androidx.core.view.ViewCompat
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * Behavior of the scrolling content: lays it out below the view using [VmTopicHeaderBehavior]
 * and keeps it attached to that header while the header moves.
 */
class VmTopicScrollingBehavior : ViewOffsetBehavior<View> {
    constructor() : super()

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * Set on every layout and zero when there is no header; onDependentViewChanged keeps the child
     * this far below the header.
     */
    private var headerGap = 0

    /**
     * Reused on each layout to avoid allocating rects.
     */
    private val anchorRect = Rect()
    private val layoutRect = Rect()

    private fun findHeader(views: List<View>): View? {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy1Arg(views, this, 58299886944269L)
            if (result.isSupported) {
                return (result.result as View?)
            }
        }
        // Returns null when no view carries the header behavior or when its params are not
        // CoordinatorLayout.LayoutParams.
        return views.firstOrNull {
            (it.layoutParams as? CoordinatorLayout.LayoutParams)?.behavior is VmTopicHeaderBehavior
        }
    }

    private fun getAvailableHeight(v: View): Int {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy1Arg(v, this, 58304181911566L)
            if (result.isSupported) {
                return (result.result as Int)
            }
        }
        // Measured height minus collapsed height is how far the header can collapse; e.g. 200 and
        // 60 give 140. A view without the header behavior yields its full measured height.
        return v.measuredHeight - (((v.layoutParams as? CoordinatorLayout.LayoutParams)?.behavior as? VmTopicHeaderBehavior)?.getCollapsedHeight()
            ?: 0)
    }

    private fun getGravityOrDefault(gravity: Int): Int {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy1Arg(gravity, this, 58308476878863L)
            if (result.isSupported) {
                return (result.result as Int)
            }
        }
        // With no gravity set, GravityCompat.apply places the child at the top-start corner of the
        // anchor.
        return if (gravity == Gravity.NO_GRAVITY) GravityCompat.START or Gravity.TOP else gravity
    }

    override fun layoutChild(parent: CoordinatorLayout, child: View, layoutDirection: Int) {
        if (SwordSwitches.switches1 != null) {
            if (SwordProxy.proxy3Arg(
                    parent,
                    child,
                    layoutDirection,
                    this,
                    58295591976972L
                ).isSupported
            ) return
        }
        val dependencies = parent.getDependencies(child)
        findHeader(dependencies)?.let { header ->
            val lp = child.layoutParams as CoordinatorLayout.LayoutParams
            // The anchor spans the parent's padded width minus margins and starts at the header's
            // bottom plus the top margin; its height is the parent's padded height.
            anchorRect.set(
                parent.paddingLeft + lp.leftMargin,
                header.bottom + lp.topMargin,
                parent.width - parent.paddingRight - lp.rightMargin,
                header.bottom + parent.height - parent.paddingBottom - lp.bottomMargin
            )
            val absoluteGravity = getGravityOrDefault(lp.gravity)
            // Resolves relative gravity for the layout direction and fits the child's measured
            // size into anchorRect, writing the result to layoutRect.
            GravityCompat.apply(
                absoluteGravity,
                child.measuredWidth,
                child.measuredHeight,
                anchorRect,
                layoutRect,
                layoutDirection
            )
            child.layout(layoutRect.left, layoutRect.top, layoutRect.right, layoutRect.bottom)
            // E.g. header bottom 200, top margin 16 and TOP gravity give a top of 216 and a gap of
            // 16.
            headerGap = layoutRect.top - header.bottom
        } ?: run {
            super.layoutChild(parent, child, layoutDirection)
            headerGap = 0
        }
    }

    override fun layoutDependsOn(
        parent: CoordinatorLayout,
        child: View,
        dependency: View
    ): Boolean {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy3Arg(parent, child, dependency, this, 58282707075081L)
            if (result.isSupported) {
                return (result.result as Boolean)
            }
        }
        // Any view with the header behavior is a dependency, so CoordinatorLayout lays it out
        // before this child.
        return (dependency.layoutParams as? CoordinatorLayout.LayoutParams)?.behavior is VmTopicHeaderBehavior
    }

    override fun onDependentViewChanged(
        parent: CoordinatorLayout,
        child: View,
        dependency: View
    ): Boolean {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy3Arg(parent, child, dependency, this, 58287002042378L)
            if (result.isSupported) {
                return (result.result as Boolean)
            }
        }
        (dependency.bottom - child.top + headerGap).takeIf { it != 0 }?.let {
            // E.g. header bottom moving to 150 with child top 216 and gap 16 gives -50, so the
            // child moves up by 50. Returning true reports that the child moved; a zero shift
            // returns false.
            ViewCompat.offsetTopAndBottom(child, it)
            return true
        }
        return false
    }

    override fun onMeasureChild(
        parent: CoordinatorLayout,
        child: View,
        parentWidthMeasureSpec: Int,
        widthUsed: Int,
        parentHeightMeasureSpec: Int,
        heightUsed: Int
    ): Boolean {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy6Arg(
                parent,
                child,
                parentWidthMeasureSpec,
                widthUsed,
                parentHeightMeasureSpec,
                heightUsed,
                this,
                58291297009675L
            )
            if (result.isSupported) {
                return (result.result as Boolean)
            }
        }
        val childLpHeight = child.layoutParams.height
        // A fixed child height skips this and returns false, so CoordinatorLayout measures the
        // child normally.
        if (childLpHeight == ViewGroup.LayoutParams.WRAP_CONTENT || childLpHeight == ViewGroup.LayoutParams.MATCH_PARENT) {
            // A zero spec size (e.g. unspecified) falls back to the parent's height. E.g. 1000
            // available, header measured at 200 with 140 collapsible, gives 940.
            findHeader(parent.getDependencies(child))?.let { header ->
                val availableHeight =
                    View.MeasureSpec.getSize(parentHeightMeasureSpec).let { if (it == 0) parent.height else it }
                // Space below the header, plus the distance the header can still collapse
                val heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                    availableHeight - header.measuredHeight + getAvailableHeight(header),
                    when (childLpHeight) {
                        // MATCH_PARENT gets exactly that height; WRAP_CONTENT gets it as an upper
                        // bound.
                        ViewGroup.LayoutParams.MATCH_PARENT -> View.MeasureSpec.EXACTLY
                        else -> View.MeasureSpec.AT_MOST
                    }
                )
                // Measures through CoordinatorLayout so the child's margins and the used space are
                // applied.
                parent.onMeasureChild(
                    child,
                    parentWidthMeasureSpec,
                    widthUsed,
                    heightMeasureSpec,
                    heightUsed
                )
                // Tells CoordinatorLayout the child is already measured.
                return true
            }
        }
        return false
    }
}
