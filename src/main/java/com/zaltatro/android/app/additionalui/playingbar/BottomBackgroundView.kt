/*
 * Draws the rounded background strip under the playing area. A plain colour layer has a clickable
 * mask layer stacked over it, inside a frame with rounded corners and a thin white border.
 * refreshLayout sizes the view to the bottom bar height plus the base bar height and reapplies the
 * style. setBackgroundVisibility and the setVisibility override can each force the view to GONE,
 * depending on the top fragment or on a landscape-tablet layout.
 */
package com.zaltatro.android.app.additionalui.playingbar

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View

import androidx.annotation.IntRange

import com.zaltatro.android.R
import com.zaltatro.android.app.player.utils.ScreenLayoutHelper
import com.zaltatro.common.base.TopFragmentProvider
import com.zaltatro.common.utils.SongPage
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.uilib.widget.layout.framelayout.KGUIFrameLayout

/**
 * 类说明：播放区域底部调解小白条的背景控件
 */
class BottomBackgroundView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : KGUIFrameLayout(context, attrs, defStyle) {

    private val backgroundView = View(context).also {
        addView(
            it,
            LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
            )
        )
    }

    /**
     * Added after backgroundView, so it is drawn on top; because it is clickable, it takes the
     * touches that land on the strip.
     */
    private val maskView = View(context).also {
        addView(
            it,
            LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
            )
        )
    }

    init {
        // 设置背景不可点击
        maskView.isClickable = true
        applyStyle()
    }

    private fun applyStyle() {
        setCornerRadius(SystemUtils.dipToPx(32f).toFloat(), 4)
        backgroundView.setBackgroundColor(Color.parseColor("#FAFAFA"))
        maskView.setBackgroundResource(R.drawable.tt_bottom_bar_mask)

        setBorderWidth(SystemUtils.dipToPx(0.5f))
        setBorderColor(Color.parseColor("#FFFFFF"))
    }

    /**
     * 刷新布局，这里主要是刷新底部边栏的高度
     */
    fun refreshLayout() {
        val barHeight = SongPage.getBottomBarHeight() + SongPage.getBaseBarHeight()
        // With no params yet, new params anchored to the bottom are created; otherwise only the
        // height changes, and the existing width and gravity are kept.
        if (layoutParams == null) {
            val layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                barHeight
            )
            layoutParams.gravity = Gravity.BOTTOM
            setLayoutParams(layoutParams)
        } else {
            getLayoutParams().height = barHeight
        }
        applyStyle()
        backgroundView.alpha = 1f
        maskView.alpha = 1f
    }

    /**
     * 设置背景的可见性，此处做逻辑处理
     *
     * @param visibility 要设置的可见性
     */
    fun setBackgroundVisibility(visibility: Int) {
        val fragment = TopFragmentProvider.getCurrentFragment()
        var tempVisibility = visibility
        // A GONE request passes straight through. Any other value becomes GONE when the top
        // fragment disables the bottom background. A null fragment leaves the value unchanged, and
        // the result then goes through the setVisibility filter as well.
        if (tempVisibility != GONE) {
            if (fragment != null && !fragment.enableBottomBg()) {
                tempVisibility = GONE
            }
        }
        setVisibility(tempVisibility)
    }

    fun setCoverColor(@IntRange(from = Long.MIN_VALUE) color: Int) {
    }

    override fun setVisibility(visibility: Int) {
        var vis = visibility
        // Only VISIBLE is filtered: it drops to GONE when the feature-disabled flag is set on a
        // landscape tablet, while INVISIBLE and GONE pass unchanged.
        if (vis == VISIBLE) {
            val compatFlag = ScreenLayoutHelper.isFeatureDisabled()
            if (compatFlag && ScreenLayoutHelper.isLandscapeTablet()) {
                vis = GONE
            }
        }
        super.setVisibility(vis)
    }

}
