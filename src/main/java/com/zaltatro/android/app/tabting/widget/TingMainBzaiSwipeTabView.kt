/*
 * Draws a horizontal row of tabs where the selected tab is shown at full size and the others
 * shrink, to 0.64 for text titles or 0.75 for tabs whose image has loaded. Each tab is inflated
 * and measured in bindTab, and adjustTabSpacing then sets the right margins that fit the row into
 * the screen width. Pager scroll callbacks and tab clicks both go through interpolateTabScale and
 * scaleTab, which scale the content view and resize the tab's own width to match. updateAllItemTab
 * settles the final state after a click animation ends or a page comes to rest. Optional red-dot
 * badges are inflated from a ViewStub and placed after the next layout pass.
 */
package com.zaltatro.android.app.tabting.widget

import android.animation.Animator
import android.animation.FloatEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.zaltatro.common.R
import com.zaltatro.common.swipeTab.BzaiSwipeTabView
import com.zaltatro.common.swipeTab.SwipeTabView
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.DeviceInfoUtils
import com.zaltatro.common.utils.SystemUtils

import tab.TabPositionData
import nightmode.NightModeUtils
import rounding.MathUtils2
import skin.custom.SkinManager
import skincolor.SkinColorKey

open class TingMainBzaiSwipeTabView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : BzaiSwipeTabView(context, attrs, defStyle) {
    
    /**
     * Custom colours from setTabItemColor. While this is null, bindTab and updateSkin use the
     * skin's TAB_COLOR and SECONDARY_TEXT instead.
     */
    private var tabItemColorList: ColorStateList? = null
    /**
     * The 200 ms click animation. Any pager callback and any new click cancel it first, so two
     * scale animations never run together.
     */
    private var scrollAnimator: ValueAnimator? = null
    // set when a tab is clicked, cleared once the pager starts scrolling
    private var tabSelectedByClick = false
    /**
     * Position of the page that last came to rest (offset 0). A click animation starts from this
     * tab.
     */
    private var lastPagePosition = 0
    private var floatEvaluator: FloatEvaluator = FloatEvaluator()
    /**
     * Applied as the first tab's left margin and also counted as the first step in the width sums
     * of adjustTabSpacing.
     */
    private val firstItemLeftMargin: Int = SystemUtils.dipToPx(15f)
    
    public override fun init() {
        super.init()
        initIndicatorPadding()
        configureIndicator()
    }
    
    private fun initIndicatorPadding() {
        // The indicator's bottom padding is the tab margin dimension minus 5dp.
        mIndicatorPaddingBottom = SystemUtils.dipToPxWith(getContext(), 5f)
        setIndicatorPaddingBottom(getResources().getDimensionPixelSize(R.dimen.kg_ting_swipe_tab_margin_bottom) - mIndicatorPaddingBottom)
        setIndicatorPaddingLeft(-SystemUtils.dipToPx(8f))
    }
    
    public override fun initMainLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.kg_ting_main_swipe_tab_view, this)
    }
    
    /**
     * Throws away all tab views and rebuilds them from mTabItemList. Spacing must be adjusted
     * after every tab is added and measured, because adjustTabSpacing reads the measured widths of
     * the content views.
     */
    public override fun initView() {
        var i = 0
        mTabContent.removeAllViews()
        while (i < mTabItemList.size) {
            var swipeTab = mTabItemList.get(i)
            bindTab(i, swipeTab)
            i++
        }
        adjustTabSpacing()
        if (mCurrentSelected >= 0) {
            updateTabView(mCurrentSelected)
            updateAllItemTab(mCurrentSelected)
        }
    }
    
    private fun configureIndicator() {
        var indicatorColor = SkinManager.getInstance().getColor(SkinColorKey.GRADIENT_COLOR)
        setTabIndicatorColor(indicatorColor)
    }
    
    public override fun getItemView(): View {
        return LayoutInflater.from(getContext()).inflate(R.layout.kg_ting_main_swipe_tab, mTabContent, false)
    }
    
    /**
     * Tabs must be bound in list order. The tag holds tab.index, which handleSwipeTabClick reads
     * back as the selected position. The content view is measured unconstrained and its size is
     * fixed into its layout params, because scaleTab computes the tab width from those params.
     */
    private fun bindTab(position: Int, tab: SwipeTabView.TabItem) {
        var tabView = getItemView()
        var contentView = tabView.findViewById<View>(R.id.tab_content)
        var textView = tabView.findViewById<TextView>(R.id.tab_title)
        tabView.setOnClickListener(mTabClickListener)
        textView.setText(tab.text)
        var tabColorValue = SkinManager.getInstance().getColor(SkinColorKey.TAB_COLOR)
        var secondaryColor = SkinManager.getInstance().getColor(SkinColorKey.SECONDARY_TEXT)
        var colorList = tabItemColorList
        if (colorList != null) {
            textView.setTextColor(colorList)
        }
        else {
            // Without custom colours, the state list uses the secondary text colour by default and
            // the tab colour for the selected state.
            textView.setTextColor(DeviceInfoUtils.createColorStateList(secondaryColor, tabColorValue))
        }
        tabView.setTag(tab.index)
        if (position == 0) {
            var layoutParams = tabView.getLayoutParams() as LinearLayout.LayoutParams
            layoutParams.leftMargin = firstItemLeftMargin
        }
        contentView.measure(0, 0)
        contentView.getLayoutParams().width = contentView.measuredWidth
        contentView.getLayoutParams().height = contentView.measuredHeight
        // The pivot sits at bottom-centre, so shrunken tabs stay aligned on the baseline under the
        // indicator.
        contentView.setPivotX((contentView.measuredWidth / 2).toFloat())
        contentView.setPivotY(contentView.measuredHeight.toFloat())
        if (position == mCurrentSelected) {
            scaleTab(position, 1f)
        }
        else {
            scaleTab(position, 0.64f)
        }
        mTabContent.addView(tabView)
        var hasImgUrl = !tab.imgUrl.isNullOrEmpty()
        if (hasImgUrl) {
            var imageView = tabView.findViewById<ImageView>(R.id.tab_image)
            // Once the bitmap arrives, the image replaces the title text and the content is
            // resized to it.
            Glide.with(getContext()).load(tab.imgUrl).asBitmap().into(object : SimpleTarget<Bitmap>() {
                
                override fun onResourceReady(bitmap: Bitmap?, animation: GlideAnimation<in Bitmap>?) {
                    if (bitmap != null && !bitmap.isRecycled()) {
                        // The image is 80% of the content height and keeps the bitmap's aspect
                        // ratio. For example, a 50px-tall content view and a 200x100 bitmap give a
                        // height of 40 and a width of round(2 × 40) = 80.
                        var height = (0.8f * contentView.getLayoutParams().height).toInt()
                        var width = MathUtils2.roundToInt(bitmap.getWidth().toFloat() / bitmap.getHeight() * height.toFloat())
                        var layoutParams = imageView.getLayoutParams() as FrameLayout.LayoutParams
                        layoutParams.width = width
                        layoutParams.height = height
                        contentView.getLayoutParams().width = width
                        contentView.getLayoutParams().height = height
                        contentView.setPivotX((width / 2).toFloat())
                        contentView.setPivotY(height.toFloat())
                        imageView.setImageBitmap(bitmap)
                        textView.setVisibility(View.GONE)
                        imageView.setVisibility(View.VISIBLE)
                        if (position == mCurrentSelected) {
                            scaleTab(position, 1f)
                        }
                        else {
                            scaleTab(position, 0.75f)
                        }
                        // When the last tab is selected, its width has just changed. So after
                        // layout the parent ScrollContainer, if present, is told to scroll to it
                        // with offset 0 and smooth = true.
                        if (mCurrentSelected == itemCount - 1) {
                            val swipeTabView = this@TingMainBzaiSwipeTabView
                            swipeTabView.post {
                                if (swipeTabView.getParent() !is ScrollContainer) {
                                    return@post
                                }
                                (swipeTabView.getParent() as ScrollContainer).onTabScrolled(swipeTabView, mCurrentSelected, 0f, true)
                            }
                        }
                    }
                }
            })
            // Tints the icon right away for the current selection, even before the image has
            // loaded.
            applyTabIconTint(position, tabColorValue, secondaryColor)
        }
    }
    
    /**
     * Measures tabs left to right against the screen width minus 98dp, using 15dp before the first
     * tab and 6dp around each other tab. Each non-first tab is counted at its unselected 0.64
     * width. It finds the first tab that would cross the edge. If that tab is not the first, and
     * less than 10dp of room is left or it overhangs the edge by at most 10dp, one right margin
     * for all tabs is recomputed. Otherwise the margins stay as inflated.
     */
    private fun adjustTabSpacing() {
        var screenWidth = SystemUtils.getScreenWidthOrDefault() - SystemUtils.dipToPx(98f)
        var spacing = SystemUtils.dipToPx(6f)
        var accumulatedWidth = 0
        var middleTotalWidth = 0
        var lastVisibleIndex = 0
        var overflowTabView: View? = null
        var totalTabCount = itemCount
        for (index in 0 until totalTabCount) {
            var tabView = getTabView(index)
            if (tabView == null) {
                return
            }
            var finalWidth = if (index == 0) firstItemLeftMargin else spacing
            accumulatedWidth += finalWidth
            var contentWidth = tabView.findViewById<View>(R.id.tab_content).measuredWidth
            if (index != 0) {
                contentWidth = (contentWidth.toFloat() * 0.64f).toInt()
            }
            // The loop stops at the first tab whose leading gap already passes the edge, or whose
            // content plus trailing spacing would.
            if (accumulatedWidth > screenWidth || accumulatedWidth + contentWidth + spacing > screenWidth) {
                overflowTabView = tabView
                lastVisibleIndex = index
                break
            }
            middleTotalWidth += contentWidth
            accumulatedWidth += contentWidth + spacing
        }
        if (overflowTabView != null && lastVisibleIndex != 0) {
            var finalWidth = SystemUtils.dipToPx(10f)
            var contentWidth = overflowTabView.findViewById<View>(R.id.tab_content).measuredWidth
            if (lastVisibleIndex != 0) {
                contentWidth = (contentWidth.toFloat() * 0.64f).toInt()
            }
            var remainingWidth = screenWidth - accumulatedWidth
            // remainingWidth is the room left before the overflowing tab. The second test is how
            // far that tab would overhang the edge.
            if (remainingWidth <= finalWidth || accumulatedWidth + contentWidth - screenWidth <= finalWidth) {
                var calculatedSpacing = screenWidth - middleTotalWidth
                // If the tab starts inside the screen and has at least as much room as its
                // overhang, it is kept almost fully in view, with only 10dp less than its content
                // width. Otherwise only 10dp of it is kept.
                if (accumulatedWidth <= screenWidth && remainingWidth >= accumulatedWidth + contentWidth - screenWidth) {
                    finalWidth = contentWidth - finalWidth
                }
                // The leftover width is shared among the tabs before the overflowing one, minus
                // the 6dp counted on each side. For example, a width of 262, content of 200, a
                // reserve of 10, a first margin of 15 and 3 tabs give (262 − 200 − 10 − 15) / 3 −
                // 12 = 0.
                calculatedSpacing = (calculatedSpacing - finalWidth - firstItemLeftMargin) / lastVisibleIndex - 2 * spacing
                // the margin stays within [-spacing, spacing]
                if (calculatedSpacing <= spacing) {
                    // Results above +spacing keep the 6dp default. Results below −spacing become
                    // −6dp.
                    spacing = -spacing
                    if (calculatedSpacing >= spacing) {
                        spacing = calculatedSpacing
                    }
                }
                totalTabCount = itemCount
                for (index in 0 until totalTabCount) {
                    var tabView = getTabView(index) ?: return
                    var layoutParams = tabView.getLayoutParams() as LinearLayout.LayoutParams
                    layoutParams.rightMargin = spacing
                    tabView.setLayoutParams(layoutParams)
                }
            }
        }
    }
    
    /**
     * Returns null both for positions outside the item list and for positions with no child view
     * yet.
     */
    private fun getTabView(position: Int): View? {
        if (position < 0 || position >= mTabItemList.size) {
            return null
        }
        var tabView = mTabContent.getChildAt(position) ?: return null
        return tabView
    }
    
    fun getTabContentView(position: Int): View? {
        if (position < 0 || position >= mTabItemList.size) {
            return null
        }
        var tabView = mTabContent.getChildAt(position) ?: return null
        var contentView = tabView.findViewById<View>(R.id.tab_content)
        return contentView
    }
    
    private fun getTabTitle(position: Int): TextView? {
        if (position < 0 || position >= mTabItemList.size) {
            return null
        }
        var titleView = mTabContent.getChildAt(position) ?: return null
        var textView = titleView.findViewById<TextView>(R.id.tab_title)
        return textView
    }
    
    private fun getTabIcon(position: Int): ImageView? {
        if (position < 0 || position >= mTabItemList.size) {
            return null
        }
        var view = mTabContent.getChildAt(position) ?: return null
        var imageView = view.findViewById<ImageView>(R.id.tab_image)
        return imageView
    }
    
    fun getRedDotLayout(position: Int): RelativeLayout? {
        if (position < 0 || position >= mTabItemList.size) {
            return null
        }
        var tabView = mTabContent.getChildAt(position) ?: return null
        return ensureRedDotLayout(tabView)
    }
    
    /**
     * The ViewStub is only found on the first call. After it is inflated, the badge is found by
     * its own id, so repeated calls return the same layout.
     */
    fun ensureRedDotLayout(tabView: View?): RelativeLayout? {
        if (tabView == null) {
            return null
        }
        var redDotLayout = tabView.findViewById<RelativeLayout>(R.id.tab_short_video_red_dot_fly)
        if (redDotLayout == null) {
            var stub = tabView.findViewById<ViewStub>(R.id.stub_red_dot)
            redDotLayout = (if (stub != null) stub.inflate() else null) as RelativeLayout?
            scheduleRedDotLayout()
        }
        return redDotLayout
    }
    
    fun scheduleRedDotLayout() {
        mTabContent.post {
            updateRedDotPositions()
        }
    }
    
    /**
     * Runs after layout via scheduleRedDotLayout, so widths and heights are measured. Each badge
     * is raised half the title height. Its right margin is 12dp minus half the badge width, or 6dp
     * if the badge has not been measured yet.
     */
    private fun updateRedDotPositions() {
        var tabCount = mTabItemList.size
        for (index in 0 until tabCount) {
            var tabView = mTabContent.getChildAt(index) ?: continue
            var redDotLayout = tabView.findViewById<RelativeLayout>(R.id.tab_short_video_red_dot_fly)
            if (redDotLayout == null) {
                continue
            }
            var margin = SystemUtils.dipToPx(12f)
            var titleView = tabView.findViewById<TextView>(R.id.tab_title)
            var redDotWidth = redDotLayout.width
            var titleOffset = titleView.height
            var layoutParams = redDotLayout.getLayoutParams() as android.widget.FrameLayout.LayoutParams
            layoutParams.bottomMargin = titleOffset / 2
            layoutParams.rightMargin = if (redDotWidth > 0) margin - redDotWidth / 2 else margin / 2
            redDotLayout.setLayoutParams(layoutParams)
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("TingMainSwipeTabView", "i: " + index + ",  titleHeight: " + titleOffset)
            }
        }
    }
    
    /**
     * Only updates the selected flag, bold text and icon tint. Scale is left alone, unlike
     * updateAllItemTab.
     */
    fun updateTabSelection(selectedTab: Int) {
        if (mTabContent == null) {
            return
        }
        var selectedColor = SkinManager.getInstance().getColor(SkinColorKey.TAB_COLOR)
        var unselectedColor = SkinManager.getInstance().getColor(SkinColorKey.SECONDARY_TEXT)
        var tabCount = mTabContent.getChildCount()
        for (index in 0 until tabCount) {
            var textView = getTabTitle(index)
            if (textView == null) {
                break
            }
            textView.setSelected(selectedTab == index)
            textView.getPaint().setFakeBoldText(selectedTab == index)
            // The tint colour follows mCurrentSelected, not selectedTab.
            applyTabIconTint(index, selectedColor, unselectedColor)
        }
    }
    
    /**
     * Ad tabs are never tinted. In night mode any tint is cleared, so the icon shows its own
     * colours. Otherwise SRC_IN recolours the icon's opaque pixels with the selected or normal
     * colour.
     */
    fun applyTabIconTint(position: Int, selColor: Int, normalColor: Int) {
        var tab = mTabItemList.get(position)
        if (tab == null || tab.isAD) {
            return
        }
        if (NightModeUtils.isNightMode()) {
            var imageView = getTabIcon(position)
            if (imageView != null) {
                imageView.setColorFilter(null)
            }
            return
        }
        var filterColor = selColor
        if (mCurrentSelected != position) {
            filterColor = normalColor
        }
        var imageView = getTabIcon(position)
        if (imageView != null) {
            imageView.setColorFilter(filterColor, PorterDuff.Mode.SRC_IN)
        }
    }
    
    /**
     * The right edge uses the content view's right edge within the tab, not the tab's full width,
     * so the trailing 12dp padding that scaleTab adds is excluded. A tab whose edges are all ≤ 0
     * has not been laid out yet and gives null.
     */
    public override fun getTabPositionData(tab: View, position: Int): TabPositionData? {
        var contentView = tab.findViewById<View>(R.id.tab_content) ?: return null
        var bounds = TabPositionData()
        bounds.left = tab.left
        bounds.top = tab.top
        bounds.right = bounds.left + contentView.right
        var bottom = tab.bottom
        bounds.bottom = bottom
        bounds.imitativeLeft = bounds.left
        bounds.imitativeTop = bounds.top
        bounds.imitativeRight = bounds.right
        bounds.imitativeBottom = bottom
        if (bounds.imitativeLeft <= 0 && bounds.imitativeTop <= 0 && bounds.imitativeRight <= 0 && bottom <= 0) {
            return null
        }
        return bounds
    }
    
    /**
     * An offset of 0 means the pager is at rest. A non-zero offset means it is moving, and that
     * drops the click flag so the scroll-driven scaling takes over again.
     */
    public override fun onViewPagerPageChanged(position: Int, positionOffset: Float) {
        super.onViewPagerPageChanged(position, positionOffset)
        scrollAnimator?.cancel()
        var changedComplete = false
        if (positionOffset == 0f) {
            lastPagePosition = position
            if (!tabSelectedByClick) {
                updateAllItemTab(position)
            }
            changedComplete = true
        }
        else {
            tabSelectedByClick = false
        }
        invalidate()
        scheduleRedDotLayout()
        // A click-driven switch that has now come to rest only clears the flag. The click
        // animation and updateAllItemTab have already set the scales.
        if (tabSelectedByClick && changedComplete) {
            DebugLog.logInfoWithStack("TingMainSwipeTabView", "最终选中:" + position)
            tabSelectedByClick = false
            isDrag(true)
        }
        else if (!tabSelectedByClick) {
            isDrag(true)
            // While dragging, the current tab shrinks from 1 to its rest scale and the next tab
            // grows. For example, at offset 0.5 two text tabs are both at 0.82.
            interpolateTabScale(position, 1f, getTabScale(position), positionOffset)
            interpolateTabScale(position + 1, getTabScale(position + 1), 1f, positionOffset)
        }
    }
    
    fun setTabItemSizeAndMargin(position: Int) {
    }
    
    /**
     * The tag set in bindTab gives the position. mCurrentSelected is updated before the enabled
     * check, so a disabled view still records the click but does not animate or notify.
     */
    public override fun handleSwipeTabClick(view: View) {
        DebugLog.logInfoWithStack("TingMainSwipeTabView", "点击:" + view.getTag() as Int)
        mCurrentSelected = view.getTag() as Int
        var previousSelected = lastPagePosition
        if (!isEnabled()) {
            return
        }
        tabSelectedByClick = true
        isDrag(false)
        updateTabView(mCurrentSelected)
        if (mTabSelectedListener != null) {
            mTabSelectedListener.onTabSelected(mCurrentSelected)
        }
        mSelectedPosition = mCurrentSelected
        DebugLog.logInfoWithStack("TingMainSwipeTabView", "上次选中:" + previousSelected)
        if (mCurrentSelected == previousSelected) {
            updateAllItemTab(mCurrentSelected)
        }
        else {
            animateTabSwitch(previousSelected, mCurrentSelected)
        }
    }
    
    /**
     * Over 200 ms, the old tab shrinks to its rest scale and the new one grows to 1. Both cancel
     * and end call updateAllItemTab, so an interrupted animation still ends in a consistent state.
     */
    private fun animateTabSwitch(previousSelected: Int, currentSelected: Int) {
        scrollAnimator?.cancel()
        scrollAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(200)
        scrollAnimator?.addUpdateListener { animator ->
            var fraction = animator.getAnimatedFraction()
            interpolateTabScale(previousSelected, 1f, getTabScale(previousSelected), fraction)
            interpolateTabScale(currentSelected, getTabScale(currentSelected), 1f, fraction)
        }
        scrollAnimator?.addListener(object : Animator.AnimatorListener {
            
            override fun onAnimationCancel(animation: Animator) {
                updateAllItemTab(currentSelected)
            }
            
            override fun onAnimationEnd(animation: Animator) {
                updateAllItemTab(currentSelected)
            }
            
            override fun onAnimationRepeat(animation: Animator) {
            }
            
            override fun onAnimationStart(animation: Animator) {
            }
        })
        scrollAnimator?.start()
    }
    
    /**
     * The scale used for unselected tabs: 0.75 if the tab shows an image, otherwise 0.64.
     */
    private fun getTabScale(position: Int): Float {
        var imageView = getTabIcon(position)
        return if (imageView != null && imageView.getVisibility() == View.VISIBLE) 0.75f else 0.64f
    }
    
    /**
     * A fraction of 0 gives the start scale, (0, 1] interpolates linearly, and anything else,
     * including values above 1 or below 0, gives the end scale.
     */
    private fun interpolateTabScale(position: Int, startScale: Float, endScale: Float, fraction: Float) {
        var scale: Float
        scale = if (fraction == 0f) {
            startScale
        }
        else if (fraction > 0f && fraction <= 1f) {
            floatEvaluator.evaluate(fraction, startScale, endScale)
        }
        else {
            endScale
        }
        scaleTab(position, scale)
    }
    
    /**
     * Needs the content width fixed by bindTab; if it is 0 the tab is left as it is. The tab width
     * follows the scaled content plus 12dp. For example, content 100 wide at 0.64 gives 64 plus
     * 12dp.
     */
    private fun scaleTab(position: Int, scale: Float) {
        var contentView = getTabContentView(position) ?: return
        var originalWidth = contentView.getLayoutParams().width
        if (originalWidth == 0) {
            return
        }
        contentView.setScaleX(scale)
        contentView.setScaleY(scale)
        var tabView = getTabView(position)
        if (tabView == null) {
            return
        }
        tabView.getLayoutParams().width = (originalWidth.toFloat() * scale).toInt() + SystemUtils.dipToPx(12f)
        DebugLog.logDebugPair("", "")
        tabView.requestLayout()
        // When the selected tab is the last one, a parent HorizontalScrollView is scrolled to the
        // end after the relayout, keeping that tab in view as it grows.
        if (position == mCurrentSelected && position == itemCount - 1 && getParent() is HorizontalScrollView) {
            tabView.post {
                var scrollView = getParent() as HorizontalScrollView
                scrollView.smoothScrollTo(mTabContent.width, 0)
            }
        }
    }
    
    public override fun updateBackgroundDrawable() {
    }
    
    /**
     * Sets the final state for every tab: the selected one is bold at scale 1, the others are
     * normal weight at their rest scale. The content description gets a suffix only for
     * mSelectedPosition.
     */
    public override fun updateAllItemTab(selectedTab: Int) {
        if (mTabContent == null) {
            return
        }
        var i = 0
        var tabCount = mTabContent.getChildCount()
        while (i < tabCount) {
            var textView = getTabTitle(i)
            if (textView == null) {
                break
            }
            textView.setSelected(i == selectedTab)
            var contentDescription = if (i == mSelectedPosition) textView.getText().toString() + "已选中" else textView.getText().toString()
            textView.setContentDescription(contentDescription)
            if (selectedTab == i) {
                textView.getPaint().setFakeBoldText(true)
                scaleTab(i, 1f)
            }
            else {
                textView.getPaint().setFakeBoldText(false)
                scaleTab(i, getTabScale(i))
            }
            i++
        }
    }
    
    /**
     * Sets the selection without animation or scaling. Only the selected flag, bold text and tint
     * change here.
     */
    public override fun setCurrentItem(position: Int) {
        mCurrentSelected = position
        mLastSelectedPosition = position
        updateTabView(position)
        updateTabSelection(mCurrentSelected)
    }
    
    public override fun showSubMainDrawable() {
    }
    
    /**
     * Title colours are reset from the skin only when no custom colours are set. Tab state and the
     * indicator colour are refreshed either way.
     */
    public override fun updateSkin() {
        super.updateSkin()
        if (tabItemColorList == null && mTabContent != null) {
            var selectedColor = SkinManager.getInstance().getColor(SkinColorKey.TAB_COLOR)
            var unselectedColor = SkinManager.getInstance().getColor(SkinColorKey.SECONDARY_TEXT)
            var tabCount = mTabContent.getChildCount()
            for (index in 0 until tabCount) {
                var textView = getTabTitle(index)
                if (textView == null) {
                    break
                }
                textView.setTextColor(DeviceInfoUtils.createColorStateList(unselectedColor, selectedColor))
                applyTabIconTint(index, selectedColor, unselectedColor)
            }
        }
        updateAllItemTab(mCurrentSelected)
        configureIndicator()
    }
    
    /**
     * A null list is ignored. Icon tints use the list's default colour as unselected and its
     * state_selected colour as selected. The list is stored for tabs bound later and to keep
     * updateSkin from overriding it.
     */
    public override fun setTabItemColor(colorStateList: ColorStateList?) {
        if (colorStateList == null) {
            return
        }
        var unselectedColor = colorStateList.getDefaultColor()
        var selectedColor = colorStateList.getColorForState(intArrayOf(android.R.attr.state_selected), unselectedColor)
        var itemCount = mTabItemList.size
        for (index in 0 until itemCount) {
            if (mTabItemList.get(index) == null) {
                continue
            }
            var textView = mTabContent.getChildAt(index).findViewById<TextView>(R.id.tab_title)
            textView.setTextColor(colorStateList)
            applyTabIconTint(index, selectedColor, unselectedColor)
        }
        tabItemColorList = colorStateList
    }
    
    companion object
    
    /**
     * Implemented by a parent of this view that wants to be told to scroll when the last tab's
     * image loads while it is selected.
     */
    interface ScrollContainer {
        
        abstract fun onTabScrolled(tabView: SwipeTabView, position: Int, positionOffset: Float, isSmooth: Boolean) 
    }
}
