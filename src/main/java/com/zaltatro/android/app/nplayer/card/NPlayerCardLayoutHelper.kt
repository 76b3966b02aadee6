/*
 * Works out where a card container sits on a player page and applies that to views. createLayout
 * turns the top obstacle's bottom edge, the anchor view's position and screen sizes into an
 * NPlayerCardSlotLayout. createContainer builds a view from it, attachContainer adds that view to
 * a parent, and updateContainerLayoutParams reapplies a newer layout. Both constructor providers
 * are read on each call, so results follow the current root view and obstacle.
 */
package com.zaltatro.android.app.nplayer.card

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.resources3.ViewResources
import com.zaltatro.android.app.nplayer.component.NPlayerPageLayer
import com.zaltatro.android.app.player.utils.PagEffectSwitch
import com.zaltatro.android.app.player.utils.ScreenLayoutHelper
import com.zaltatro.common.utils.SystemUtils

class NPlayerCardLayoutHelper(
    private val rootViewProvider: () -> View?,
    private val topObstacleBottomYProvider: () -> Int
) {

    fun createLayout(
        context: Context,
        lyricView: View,
        rootLocation: IntArray,
        tabletPortraitMinCardDp: Float,
        useWideLayout: Boolean = isWideLayoutEnabled(),
        useTabletPortrait: Boolean = isTabletPortraitEnabled()
    ): NPlayerCardSlotLayout? {
        // The card starts 10dp below the obstacle's bottom edge; at density 3 with the obstacle
        // ending at y=200 this gives 230px.
        val cardTopMargin = topObstacleBottomYProvider() + SystemUtils.dpToPx(context, 10f)
        val horizontalMarginPx = SystemUtils.dpToPx(context, 21f)

        if (useWideLayout) {
            // Wide mode needs the anchor view to size the card, so without one no layout is
            // produced. The height is the gap from card top to anchor: anchor 800px below the root
            // minus a 230px margin gives 570px.
            val isolationViewOffsetY = getObstacleOffsetY(rootLocation) ?: return null
            return NPlayerCardSlotLayout(
                useWideLayout = true,
                useTabletPortrait = useTabletPortrait,
                viewHeight = isolationViewOffsetY - cardTopMargin,
                containerWidthPx = computeCardWidth(context, lyricView),
                cardTopMargin = cardTopMargin,
                horizontalMarginPx = horizontalMarginPx
            )
        }

        // Outside wide mode the width is -1, the value of MATCH_PARENT, so the card spans its
        // parent; the height is fixed only on portrait tablets and otherwise null, which later
        // becomes WRAP_CONTENT.
        return NPlayerCardSlotLayout(
            useWideLayout = false,
            useTabletPortrait = useTabletPortrait,
            viewHeight = if (useTabletPortrait) {
                computeMinCardWidth(context, tabletPortraitMinCardDp)
            } else {
                null
            },
            containerWidthPx = -1,
            cardTopMargin = cardTopMargin,
            horizontalMarginPx = horizontalMarginPx
        )
    }

    /**
     * One third of the screen height, raised to minCardDp when smaller: a 2400px screen gives
     * 800px, which beats 200dp at density 3 (600px). createLayout uses the result as a height.
     */
    fun computeMinCardWidth(context: Context, minCardDp: Float): Int {
        return (SystemUtils.getScreenHeight(context).coerceAtLeast(1) / 3)
            .coerceAtLeast(SystemUtils.dpToPx(context, minCardDp))
    }

    /**
     * Half the root view's width, or of the lyric view's parent when the root is missing or
     * unmeasured, never below 120dp; a 1600px root gives 800px, and zero widths fall to the 120dp
     * floor.
     */
    fun computeCardWidth(context: Context, lyricView: View): Int {
        val rootWidth = rootViewProvider()?.width ?: 0
        val anchorWidth = if (rootWidth > 0) rootWidth else (lyricView.parent as? View)?.width ?: 0
        return (anchorWidth / 2).coerceAtLeast(SystemUtils.dpToPx(context, 120f))
    }

    fun createContainer(
        context: Context,
        layout: NPlayerCardSlotLayout,
        tagId: Int
    ): FrameLayout {
        // The view starts invisible with a fresh id and tagId set to true, and carries FrameLayout
        // params until attachContainer replaces them for a ConstraintLayout parent.
        return FrameLayout(context).apply {
            id = View.generateViewId()
            setTag(tagId, true)
            visibility = View.INVISIBLE
            layoutParams = buildFrameLayoutParams(layout)
        }
    }

    fun updateContainerLayoutParams(
        container: FrameLayout,
        layout: NPlayerCardSlotLayout
    ): Boolean {
        // Edits the existing params in place and returns false, changing nothing, when they are of
        // any other type; assigning them back makes the view lay out again.
        val params = container.layoutParams
        if (params is ConstraintLayout.LayoutParams) {
            params.width = layout.containerWidthPx
            params.height = layout.viewHeight ?: ViewGroup.LayoutParams.WRAP_CONTENT
            params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            params.topMargin = layout.cardTopMargin
            params.marginStart = layout.horizontalMarginPx
            params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
            params.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
            params.marginEnd = layout.horizontalMarginPx
            container.layoutParams = params
            return true
        }
        // Must stay in step with buildFrameLayoutParams: wide cards get a fixed width centred with
        // no side margins, others fill the width inset by the horizontal margin.
        if (params is FrameLayout.LayoutParams) {
            params.width = if (layout.useWideLayout) layout.containerWidthPx else FrameLayout.LayoutParams.MATCH_PARENT
            params.height = layout.viewHeight ?: FrameLayout.LayoutParams.WRAP_CONTENT
            params.gravity = if (layout.useWideLayout) Gravity.CENTER_HORIZONTAL or Gravity.TOP else Gravity.TOP
            params.leftMargin = if (layout.useWideLayout) 0 else layout.horizontalMarginPx
            params.rightMargin = if (!layout.useWideLayout) layout.horizontalMarginPx else 0
            params.topMargin = layout.cardTopMargin
            container.layoutParams = params
            return true
        }

        return false
    }

    fun attachContainer(
        parent: ViewGroup,
        container: FrameLayout,
        layout: NPlayerCardSlotLayout,
        bringOverlaysToFront: () -> Unit
    ) {
        // Adding at childCount puts the container last, drawn above earlier children, so
        // bringOverlaysToFront runs afterwards to lift overlays back over it.
        if (parent is ConstraintLayout) {
            parent.addView(container, parent.childCount, buildConstraintLayoutParams(layout))
        } else {
            parent.addView(container, parent.childCount)
        }
        bringOverlaysToFront()
    }

    /**
     * Returns the anchor's vertical distance below the root, reading rootLocation as an on-screen
     * x,y pair; null when no anchor is found.
     */
    fun getObstacleOffsetY(rootLocation: IntArray): Int? {
        val maskView = findAnchorView() ?: return null
        val maskLocation = IntArray(2)
        maskView.getLocationOnScreen(maskLocation)
        return maskLocation[1] - rootLocation[1]
    }

    fun findAnchorView(): View? {
        val rootView = rootViewProvider()
        // With the PAG effect config on, only the PAG anchor is looked up; a missing root yields
        // null in every branch.
        return if (PagEffectSwitch.isConfigEnabled()) {
            rootView?.findViewById(ViewResources.pagModeAnchorId)
        } else {
            // Prefer the primary anchor while it is shown, otherwise fall back.
            rootView?.findViewById<View>(ViewResources.primaryAnchorId)
                ?.takeIf { it.visibility == View.VISIBLE }
                ?: rootView?.findViewById(ViewResources.fallbackAnchorId)
        }
    }

    private fun buildFrameLayoutParams(layout: NPlayerCardSlotLayout): FrameLayout.LayoutParams {
        return FrameLayout.LayoutParams(
            if (layout.useWideLayout) layout.containerWidthPx else FrameLayout.LayoutParams.MATCH_PARENT,
            layout.viewHeight ?: FrameLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = if (layout.useWideLayout) {
                Gravity.CENTER_HORIZONTAL or Gravity.TOP
            } else {
                Gravity.TOP
            }
            leftMargin = if (layout.useWideLayout) 0 else layout.horizontalMarginPx
            rightMargin = if (!layout.useWideLayout) layout.horizontalMarginPx else 0
            topMargin = layout.cardTopMargin
        }
    }

    /**
     * Unlike the frame params, these keep margins on both sides in wide mode too, with the view
     * pinned to the parent's top, left and right.
     */
    private fun buildConstraintLayoutParams(layout: NPlayerCardSlotLayout): ConstraintLayout.LayoutParams {
        return ConstraintLayout.LayoutParams(
            layout.containerWidthPx,
            layout.viewHeight ?: ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
            rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
            topMargin = layout.cardTopMargin
            marginStart = layout.horizontalMarginPx
            marginEnd = layout.horizontalMarginPx
        }
    }

    /**
     * Wide mode needs page-layer support plus either a landscape tablet or a fold screen that
     * reports itself as a tablet.
     */
    fun isWideLayoutEnabled(): Boolean {
        if (!NPlayerPageLayer.supportsWideLayout()) return false
        return (ScreenLayoutHelper.isTabletDevice() && ScreenLayoutHelper.isLandscapeTablet()) ||
            (SystemUtils.isFoldScreen() && SystemUtils.isTablet())
    }

    fun isTabletPortraitEnabled(): Boolean {
        return ScreenLayoutHelper.isTabletDevice() && !ScreenLayoutHelper.isLandscapeTablet()
    }
}
