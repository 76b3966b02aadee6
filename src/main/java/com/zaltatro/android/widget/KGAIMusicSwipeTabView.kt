/*
 * A horizontal tab strip built on SwipeTabView in which each tab is inflated from an item layout,
 * has its inner content fixed to its measured size, and is scaled: the selected tab to 1.0 and the
 * others to 0.75 or 0.88. Scale changes all go through setTabScale, which also widens or narrows
 * the outer tab view. They are driven either by pager scroll offsets in onViewPagerPageChanged or
 * by a 200 ms animator that a tab click starts. selectPending, lastSelected and indicatorAnimator
 * are shared between the click path and the pager callbacks. onDraw paints a small tinted bitmap
 * under the selected tab and slides it toward the next tab as the pager offset grows. Skin updates
 * recolour the titles, limit badges, icons and indicator.
 */
package com.zaltatro.android.widget

import android.animation.Animator
import android.animation.FloatEvaluator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.zaltatro.common.R
import com.zaltatro.common.callback.OnVoidReturnableCallback
import com.zaltatro.common.skinpro.widget.SkinPrimaryIconText
import com.zaltatro.common.swipeTab.SwipeTabView
import com.zaltatro.common.swipeTab.SwipeTabView.TabItem
import com.zaltatro.common.utils.ColorUtils2
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.DeviceInfoUtils
import com.zaltatro.common.utils.DrawableUtils
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.fanxing.util.ClickDebounceUtils
import skincolor.SkinColorKey
import skin.custom.SkinManager
import nightmode.NightModeUtils

open class KGAIMusicSwipeTabView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : SwipeTabView(context, attrs, defStyle) {
    /**
     * The click-driven scale animation. Starting a new one or any pager callback cancels it, and
     * its cancel listener then restyles every tab for the click target.
     */
    private var indicatorAnimator: ValueAnimator? = null
    /**
     * Set by a tab click. The first pager callback at offset 0 consumes it without restyling, and
     * any non-zero offset clears it so that scroll-driven scaling resumes.
     */
    private var selectPending = false
    /**
     * The position the pager last reported at offset 0. A click compares the new index with it to
     * choose between an immediate restyle and an animated scale swap.
     */
    private var lastSelected = 0
    /**
     * When set, it is called on every draw for the indicator tint. Tabs added while it is set also
     * get the companion text colour list if their title is a SkinPrimaryIconText.
     */
    var indicatorColorGenerator: OnVoidReturnableCallback<Int>? = null

    /**
     * The last non-null list given to setTabItemColor. Tabs added later use it instead of
     * applyTitleColor.
     */
    private var tabItemColor: ColorStateList? = null

    /**
     * When true, handleSwipeTabClick drops clicks that ClickDebounceUtils.isRapidFirst(500)
     * reports.
     */
    private var clickDebounce: Boolean = false

    /**
     * Called after the base class has stored the list, with the same list, which may be null.
     */
    var tabListener: ((MutableList<TabItem>?) -> Unit)? = null

    private var floatEvaluator = FloatEvaluator()
    /**
     * Holds the Boolean extra of the most recently added tab that had one. Tabs without a Boolean
     * extra leave the stored value unchanged.
     */
    private var limitBadgeShown = false
    private val firstTabMargin = SystemUtils.dipToPx(15f)
    /**
     * The indicator bitmap is decoded on the first draw and then reused for every frame.
     */
    private val indicatorBitmapLazy = lazy { loadIndicatorBitmap(context) }

    /**
     * Returns null for an index outside mTabItemList or one with no child view. Otherwise it
     * returns the inner view that gets scaled.
     */
    fun getTabContentView(index: Int): View? {
        if (index < 0 || index >= this.mTabItemList.size) {
            return null
        }
        val childAt = this.mTabContent.getChildAt(index) ?: return null
        return childAt.findViewById<View?>(R.id.tab_content2)
    }

    /**
     * Builds one tab and appends it to mTabContent, so calls must come in position order for child
     * indices to match list indices.
     */
    private fun addTabItem(position: Int, tabItem: TabItem) {
        val wrapTabView = getItemView()
        val contentView = wrapTabView.findViewById<View>(R.id.tab_content2)
        val titleView = wrapTabView.findViewById<TextView>(
            R.id.tab_title
        )
        val limitView = wrapTabView.findViewById<TextView?>(
            R.id.tab_tv_limit
        )

        // Only a Boolean extra controls the badge. Any other extra leaves the badge's visibility
        // as the layout defines it.
        val limit = tabItem.extra as? Boolean
        limit?. let {
            limitView?. visibility= (if (it) View.VISIBLE else View.GONE)
            limitBadgeShown= it
            applyLimitStyle(limitView)
        }
        if (indicatorColorGenerator != null && titleView is SkinPrimaryIconText) {
            titleView.colorCallback = OnVoidReturnableCallback { buildTextColorList() }
        }

        wrapTabView.setOnClickListener(mTabClickListener)
        titleView.text = (tabItem.text)
        tabItemColor?. let {
            titleView.setTextColor(it)
        } ?: run {
            applyTitleColor(titleView)
        }
        // handleSwipeTabClick casts this tag to Int as the selected position, so tabItem.index
        // must be an Int matching the tab's place in the list.
        wrapTabView.tag = tabItem.index
        wrapTabView.setTag(R.id.tag_key, tabItem.extra)
        // The cast requires mTabContent to hand out LinearLayout.LayoutParams, because the item is
        // inflated against it as the parent.
        if (position == 0) {
            val lp = wrapTabView.getLayoutParams() as LinearLayout.LayoutParams
            lp.leftMargin = firstTabMargin

        }
        // With exactly two tabs and the badge flag set, the second tab gets a 25 dp left margin
        // instead of its layout default.
        if (limitBadgeShown && mTabItemList.size == 2 && position == 1) {
            val lp = wrapTabView.getLayoutParams() as LinearLayout.LayoutParams
            lp.leftMargin = SystemUtils.dipToPx(25f)
        }
        // measure(0, 0) uses an UNSPECIFIED spec, which gives the natural size. Pinning the layout
        // width to it lets setTabScale treat that width as the unscaled size. The pivot at the
        // bottom centre makes tabs shrink toward their baseline.
        contentView.measure(0, 0)
        contentView.getLayoutParams().width = contentView.measuredWidth
        contentView.getLayoutParams().height = contentView.measuredHeight
        contentView.setPivotX((contentView.measuredWidth / 2).toFloat())
        contentView.pivotY = contentView.measuredHeight.toFloat()
        if (position == mCurrentSelected) {
            setTabScale(position, 1.0f)
        } else {
            setTabScale(position, 0.88f)
        }
        this.mTabContent.addView(wrapTabView)
    }

    /**
     * Inflated with mTabContent as the parent only for its layout params. addTabItem attaches it.
     */
    override fun getItemView(): View {
        return LayoutInflater.from(context).inflate(R.layout.music_ai_swipe_tab_item, mTabContent, false)
    }

    /**
     * Sets selected state and bold text on titles and badges, and tints the icons with skin
     * colours. Unlike updateAllItemTab, it leaves scales and content descriptions untouched. The
     * loop stops at the first child without a title view.
     */
    fun updateSelectedStyle(selectedTab: Int) {
        if (mTabContent == null) {
            return
        }
        val tabTextSelectedColor = SkinManager.getInstance().getColor(SkinColorKey.TAB_COLOR)
        val tabTextNormalColor = SkinManager.getInstance().getColor(SkinColorKey.SECONDARY_TEXT)
        val childCount = mTabContent.childCount
        for (i in 0 until childCount) {
            val tabTitleView = getTabTitleView(i) ?: break
            val tabLimitView = getTabLimitView(i)
            val selected = selectedTab == i
            tabTitleView.isSelected = selected
            tabTitleView.paint.isFakeBoldText = selected
            tabLimitView?. isSelected= selected

            applyIconTint(i, tabTextSelectedColor, tabTextNormalColor)
        }
    }


    /**
     * The full restyle used after settling or clicking. It sets selected state, bold text,
     * accessibility text and scale: 1.0 for selectedTab and getTargetScale for the rest.
     */
    override fun updateAllItemTab(selectedTab: Int) {
        if (mTabContent == null) {
            return
        }
        val childCount = mTabContent.childCount
        for (i in 0 until childCount) {
            val tabTitleView = getTabTitleView(i) ?: break
            val tabLimitView = getTabLimitView(i)
            tabTitleView.isSelected = i == selectedTab
            tabLimitView?. isSelected= (i == selectedTab)
            val desc: CharSequence?
            if (i == mSelectedPosition) {
                desc = tabTitleView.text.toString() + "已选中"
            } else {
                desc = tabTitleView.text.toString()
            }
            tabTitleView.contentDescription = desc
            if (selectedTab == i) {
                tabTitleView.paint.isFakeBoldText = true
                setTabScale(i, 1.0f)
            } else {
                tabTitleView.paint.isFakeBoldText = false
                setTabScale(i, getTargetScale(i))
            }
        }
    }

    /**
     * Sets the inherited hide flag, then the padding and skin colour that onDraw reads for the
     * bitmap indicator.
     */
    override fun init() {
        super.init()
        mHideIndicator = true
        applyIndicatorPadding()
        applyIndicatorColor()
    }

    override fun initMainLayout() {
        LayoutInflater.from(context).inflate(R.layout.kg_ting_main_swipe_tab_view, this)
    }

    /**
     * Rebuilds every tab from mTabItemList. Scales and styles are applied afterwards by
     * updateAllItemTab, and only when mCurrentSelected is non-negative.
     */
    override fun initView() {
        mTabContent.removeAllViews()
        val tabCount = this.mTabItemList.size
        for (i in 0 until tabCount) {
            val tabItem = this.mTabItemList[i]
            addTabItem(i, tabItem)
        }
        if (this.mCurrentSelected >= 0) {
            updateTabView(this.mCurrentSelected)
            updateAllItemTab(this.mCurrentSelected)
        }
    }

    override fun showSubMainDrawable() {
    }

    private fun getIndicator(): Bitmap {
        return indicatorBitmapLazy.value
    }

    /**
     * The indicator is 14×3 dp, centred on the tab centre shifted by the (negative) left padding,
     * with its bottom sitting mIndicatorPaddingBottom above the view's bottom. Example: current
     * centre 100 px, next 200 px, offset 0.25 gives an x of 125. The whole bitmap is stretched
     * into that rect and tinted with SRC_IN, so only its alpha shape keeps the colour.
     */
    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        //添加tabIndicator
        super.onDraw(canvas)
        // This counts this view's own children, not the tabs. A missing tab at mSelectedPosition
        // is caught by the null check below.
        if (childCount == 0) {
            return
        }
        val currentTab: View? = mTabContent.getChildAt(this.mSelectedPosition)
        if (currentTab == null) {
            return
        }
        val currentTabLeft: Int = getTabCenter(currentTab)
        var nextTab: View? = null
        // The indicator only leans toward the next tab on a forward scroll that does not start
        // from the last tab.
        if (mSelectionOffset > 0.0f && mSelectedPosition < mTabContent.getChildCount() - 1) {
            nextTab = mTabContent.getChildAt(mSelectedPosition + 1)
        }
        var nextTabLeft = currentTabLeft
        if (nextTab != null) {
            nextTabLeft = getTabCenter(nextTab)
        }
        val indicatorXLeft = (currentTabLeft + (nextTabLeft - currentTabLeft) * mSelectionOffset).toInt()
        val indicatorBitmap = getIndicator()
        val iw: Int = indicatorBitmap.width
        val ih: Int = indicatorBitmap.height
        val src = Rect(0, 0, iw, ih)
        val w: Int = SystemUtils.dip2px(14)
        val h: Int = SystemUtils.dip2px(3)
        val top = height - mIndicatorPaddingBottom - h
        val left = indicatorXLeft + mIndicatorPaddingleft - w / 2
        val dest = Rect(left, top, left + w, top + h)
        val iconColor = if (indicatorColorGenerator != null) indicatorColorGenerator!!.call() else mIndicatorColor
        mIndicatorPaint.colorFilter = PorterDuffColorFilter(iconColor!!, PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(indicatorBitmap, src, dest, mIndicatorPaint)
    }

    /**
     * Pager callback on every scroll step. Example without tab images, dragging from 0 toward 1 at
     * offset 0.5: tab 0 goes from 1.0 toward 0.88, reaching 0.94, and tab 1 goes from 0.88 toward
     * 1.0, also reaching 0.94.
     */
    override fun onViewPagerPageChanged(position: Int, positionOffset: Float) {
        super.onViewPagerPageChanged(position, positionOffset)
        indicatorAnimator?. cancel()
        var settled = false
        if (positionOffset == 0.0f) {
            this.lastSelected = position
            if (!selectPending) {
                updateAllItemTab(position)
            }
            settled = true
        } else {
            selectPending = false
        }

        invalidate()
        onSelectionSettled()

        // A settle that follows a click only clears the flag and calls isDrag(true), undoing the
        // isDrag(false) from handleSwipeTabClick. The click's own animation handles the scales.
        if (selectPending && settled) {
            DebugLog.logInfoWithStack("KGAIMusicSwipeTabView", "最终选中:" + position)
            selectPending = false
            isDrag(true)
        } else if (!selectPending) {
            isDrag(true)
            interpolateTabScale(position, 1.0f, getTargetScale(position), positionOffset)
            interpolateTabScale(position + 1, getTargetScale(position + 1), 1.0f, positionOffset)
        }
    }

    fun onSelectionSettled() {}

    /**
     * The view tag must be the Int that addTabItem stored.
     */
    override fun handleSwipeTabClick(view: View) {
        val newPos = view.getTag() as Int
        DebugLog.logInfoWithStack("KGAIMusicSwipeTabView", "点击:$newPos")
        mCurrentSelected = view.getTag() as Int
        val oldPos = lastSelected
        if (!isEnabled) {
            return
        }

        // 开启防抖时忽略快速重复点击
        if (clickDebounce && ClickDebounceUtils.isRapidFirst(500)) {
            return
        }
        // The pending flag and isDrag(false) are set before the listener runs, so pager callbacks
        // it triggers already see the click. mSelectedPosition, which onDraw reads, is updated
        // after the listener.
        selectPending = true
        isDrag(false)
        updateTabView(mCurrentSelected)
        if (mTabSelectedListener != null) {
            mTabSelectedListener!!.onTabSelected(mCurrentSelected)
        }
        this.mSelectedPosition = mCurrentSelected
        DebugLog.logInfoWithStack("KGAIMusicSwipeTabView", "上次选中:$oldPos")
        // Re-clicking the settled tab restyles at once. Any other tab gets a 200 ms scale swap
        // from the old position.
        if (mCurrentSelected == oldPos) {
            updateAllItemTab(mCurrentSelected)
        } else {
            animateIndicator(oldPos, mCurrentSelected)
        }
    }

    /**
     * With a visible badge, the centre is taken over the width left of the badge, plus 3 dp.
     * Example: left 100, width 80, badge 20 gives 100 + 30 + 3 dp. onDraw uses this for the
     * indicator position.
     */
    override fun getTabCenter(tab: View?): Int {
        val tabLimit = tab?. findViewById<View>(R.id.tab_tv_limit)

        if (tabLimit != null && tabLimit.visibility == VISIBLE) {
            return tab!!.left + (tab.width - tabLimit.width) / 2 + SystemUtils.dipToPx(3f)
        } else {
            return super.getTabCenter(tab)
        }
    }

    /**
     * Animates only the two tabs' scales; the indicator itself follows mSelectedPosition in
     * onDraw. Both end and cancel call updateAllItemTab(newPos), so the tabs always finish in the
     * final style.
     */
    private fun animateIndicator(oldPos: Int, newPos: Int) {
        indicatorAnimator?. cancel()
        indicatorAnimator = ValueAnimator.ofFloat(0.0f, 1.0f).setDuration(200L)
        indicatorAnimator?. addUpdateListener { valueAnimator ->
            val f = valueAnimator.animatedFraction
            interpolateTabScale(oldPos, 1.0f, getTargetScale(oldPos), f)
            interpolateTabScale(newPos, getTargetScale(newPos), 1.0f, f)
        }
        indicatorAnimator?. addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {
            }

            override fun onAnimationRepeat(animator: Animator) {
            }

            override fun onAnimationEnd(animator: Animator) {
                updateAllItemTab(newPos)
            }

            override fun onAnimationCancel(animator: Animator) {
                updateAllItemTab(newPos)
            }
        })
        indicatorAnimator?. start()
    }

    /**
     * A fraction of 0 gives startScale, a fraction in [0, 1] interpolates linearly, and anything
     * else gives endScale. Example: 1.0 to 0.75 at 0.4 gives 0.9.
     */
    private fun interpolateTabScale(position: Int, startScale: Float, endScale: Float, fraction: Float) {
        var scale = if (fraction == 0.0f) {
            startScale
        } else if (fraction >= 0.0f && fraction <= 1.0f) {
            floatEvaluator.evaluate(fraction, startScale, endScale)
        } else {
            endScale
        }
        setTabScale(position, scale)
    }

    /**
     * Scales the inner content around the pivot set in addTabItem, then sizes the outer tab to the
     * unscaled width times the scale, plus 16 dp for a visible badge, plus 20 dp. Example: 60 px
     * at 0.88 gives 52 px + 20 dp. A width of 0 (not yet measured) skips everything.
     */
    private fun setTabScale(position: Int, scale: Float) {
        val tabContentView = getTabContentView(position)
        if (tabContentView == null) {
            return
        }
        val tabWidth = tabContentView.getLayoutParams().width
        if (tabWidth == 0) {
            return
        }

        tabContentView.scaleX = scale
        tabContentView.scaleY = scale
        val tab = getTabView(position)
        if (tab == null) {
            return
        }

        val tabLimit = getTabLimitView(position)
        val extraLimitWidth: Int
        if (tabLimit != null && tabLimit.visibility == VISIBLE) {
            extraLimitWidth = SystemUtils.dipToPx(16f)
            val params = tabLimit.getLayoutParams() as RelativeLayout.LayoutParams
            params.leftMargin = SystemUtils.dipToPx(1f)
        } else {
            extraLimitWidth = 0
        }

        tab.getLayoutParams().width = (tabWidth * scale).toInt() + extraLimitWidth + SystemUtils.dipToPx(20f)

        tab.requestLayout()
        // When the selected tab is the last one inside a HorizontalScrollView, the scroll is
        // posted so it runs after the requested layout and reaches the true end.
        if (position == this.mCurrentSelected && position == this.getItemCount() - 1 && getParent() is HorizontalScrollView) {
            tab.post {
                val parent = getParent()
                (parent as HorizontalScrollView).smoothScrollTo(mTabContent.width, 0)
            }
        }
    }

    private fun getTabView(i: Int): View? {
        if (i < 0 || i >= this.mTabItemList.size) {
            return null
        }
        val childAt = this.mTabContent.getChildAt(i) ?: return null
        return childAt
    }
    /**
     * Like the other getters, this checks the index against mTabItemList and then against the
     * actual children, returning null on either mismatch.
     */
    private fun getTabTitleView(i: Int): TextView? {
        if (i < 0 || i >= this.mTabItemList.size) {
            return null
        }
        val childAt = this.mTabContent.getChildAt(i) ?: return null
        return childAt.findViewById<TextView?>(R.id.tab_title)
    }
    private fun getTabImageView(i: Int): ImageView? {
        if (i < 0 || i >= this.mTabItemList.size) {
            return null
        }
        val childAt = this.mTabContent.getChildAt(i) ?: return null
        return childAt.findViewById<ImageView?>(R.id.tab_image)
    }
    private fun getTabLimitView(i: Int): TextView? {
        if (i < 0 || i >= this.mTabItemList.size) {
            return null
        }
        val childAt = this.mTabContent?. getChildAt(i) ?: return null
        return childAt. findViewById<TextView?>(R.id.tab_tv_limit)
    }

    /**
     * Moves the selection with no animation and no scale change. Only the selected and bold
     * styling is refreshed.
     */
    override fun setCurrentItem(index: Int) {
        mCurrentSelected = (index)
        mLastSelectedPosition = (index)
        updateTabView(index)
        updateSelectedStyle(mCurrentSelected)
    }

    /**
     * A null list is ignored and does not clear tabItemColor. Icons get the list's selected-state
     * colour or its default, and the list is stored for tabs added later.
     */
    override fun setTabItemColor(colorStateList: ColorStateList?) {
        if (colorStateList == null) {
            return
        }
        val defaultColor = colorStateList.defaultColor
        val selectedColor = colorStateList.getColorForState(intArrayOf(android.R.attr.state_selected), defaultColor)
        val tabCount = this.mTabItemList.size
        for (i in 0 until tabCount) {
            if (this.mTabItemList[i] != null) {
                val titleView = mTabContent.getChildAt(i).findViewById<View>(R.id.tab_title) as TextView
                titleView.setTextColor(colorStateList)
                applyIconTint(i, selectedColor, defaultColor)
            }
        }
        tabItemColor = colorStateList
    }

    override fun setTabItemList(tabItemList: MutableList<TabItem>?) {
        super.setTabItemList(tabItemList)
        tabListener?. invoke(tabItemList)
    }

    /**
     * The resting scale for an unselected tab: 0.75 when its image view is visible, otherwise
     * 0.88.
     */
    private fun getTargetScale(i: Int): Float {
        val mainIcon = getTabImageView(i)
        /**
         * 如果主图标显示 缩放为0.75，否则 缩放为0.88
         */
        return if (mainIcon != null && mainIcon.getVisibility() == View.VISIBLE) {
            0.75f
        } else {
            0.88f
        }
    }

    /**
     * The negative left padding shifts the indicator 9 dp left of the tab centre in onDraw.
     */
    private fun applyIndicatorPadding() {
        mIndicatorPaddingBottom = SystemUtils.dipToPxWith(context, 11f)
        setIndicatorPaddingLeft(-SystemUtils.dipToPx(9f))
    }

    private fun applyIndicatorColor() {
        setTabIndicatorColor(SkinManager.getInstance().getColor(SkinColorKey.GRADIENT_COLOR))
    }


    override fun updateBackgroundDrawable() {

    }

    /**
     * Titles are reset to the night-mode-dependent colour here, replacing any list given to
     * setTabItemColor. Scales and bold text are then reapplied for mCurrentSelected.
     */
    override fun updateSkin() {
        super.updateSkin()
        if (DebugLog.isDebug()) {
            DebugLog.logInfoWithStack("KGAIMusicSwipeTabView", "updateSkin")
        }
        if (mTabContent != null) {
            val childCount = this.mTabContent.childCount
            for (i  in 0 until childCount) {
                applyTitleColor(getTabTitleView(i))
                applyLimitStyle(getTabLimitView(i))
            }
        }
        updateAllItemTab(this.mCurrentSelected)

        applyIndicatorColor()
    }

    /**
     * The text colour depends on night mode. The background is a fresh rounded rect with a 7 dp
     * radius on each call.
     */
    private fun applyLimitStyle(limitTv: TextView?) {
        val normalColor = if (NightModeUtils.isNightMode()) -0x342415 else -0xcab080
        limitTv?. setTextColor(normalColor)
        limitTv?. setBackgroundDrawable(DrawableUtils.createRoundRectDrawable(
            0x19354F80,
            SystemUtils.dipToPx(7f)
        ))
    }

    private fun applyTitleColor(title: TextView?) {
        val normalColor = if (NightModeUtils.isNightMode()) -0x342415 else -0xcab080
        title?. setTextColor(normalColor)
    }

    /**
     * AD tabs keep their icons untouched, and night mode removes any filter. Otherwise the colour
     * is picked by mCurrentSelected, not by the loop's selected argument.
     */
    fun applyIconTint(position: Int, selectedColor: Int, unselectedColor: Int) {
        val tabItem = this.mTabItemList[position]
        if (tabItem == null || tabItem.isAD) {
            return
        }
        if (NightModeUtils.isNightMode()) {
            getTabImageView(position)?. setColorFilter(null)
        } else {
            val color = if (this.mCurrentSelected == position) selectedColor else unselectedColor
            getTabImageView(position)?. setColorFilter(color, PorterDuff.Mode.SRC_IN)
        }
    }

    companion object {
        /**
         * Built fresh each time a title's colorCallback runs.
         */
        private fun buildTextColorList(): ColorStateList? {
            return DeviceInfoUtils.createColorStateList(ColorUtils2.withAlpha(-1, 0.7f), -1)
        }

        /**
         * Called only through indicatorBitmapLazy, so it is decoded once per view.
         */
        private fun loadIndicatorBitmap(context: Context): Bitmap {
            return BitmapFactory.decodeResource(
                context.resources,
                R.drawable.kg_ic_main_swipe_tab_indicator
            )
        }
    }
}
