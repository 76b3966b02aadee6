/*
 * Builds a row of tab views from a list of TabItem entries on top of SwipeTabView. It colors
 * titles and icons from the skin, shrinks unselected tabs and draws a selection indicator under
 * the current tab. Selection arrives two ways: a click runs a 200 ms animation that scales the old
 * tab down and the new one up, and a pager scroll scales the current and next tab by the pager's
 * offset. The tabClicked flag stops both paths from resetting the tabs when a click settles. The
 * v20 flag, fixed at construction, chooses between a gradient bar indicator and a bitmap
 * indicator, and also picks layouts, text size and scales. When a tab has an image URL, the loaded
 * bitmap replaces its title.
 */
package com.zaltatro.android.app.tabting.widget

import android.animation.Animator
import android.animation.FloatEvaluator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.graphics.Shader
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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
import com.zaltatro.common.callback.OnVoidReturnableCallback
import com.zaltatro.common.skinpro.widget.SkinPrimaryIconText
import com.zaltatro.common.swipeTab.SwipeTabView
import com.zaltatro.common.swipeTab.SwipeTabView.TabItem
import com.zaltatro.common.utils.ColorUtils2
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.DeviceInfoUtils
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.fanxing.util.ClickDebounceUtils
import device.DeviceKind
import nightmode.NightModeUtils
import prediction.PredictionMonitor2
import skin.custom.SkinManager
import skincolor.SkinColorKey
import app.ui.ViewUtils
import kotlin.math.roundToInt

open class KGMainSwipeTabView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : SwipeTabView(context, attrs, defStyle) {
    /**
     * Set by a click. Cleared by onViewPagerPageChanged either mid-scroll (nonzero offset) or when
     * the pager settles. While it is set, settling does not call updateAllItemTab, because the
     * click animation's listener sets the final state.
     */
    private var tabClicked = false
    /**
     * Position where the pager last settled with a zero offset. handleSwipeTabClick animates from
     * this tab, and clicks never write it directly.
     */
    private var lastSelected: Int = 0
    /**
     * Remembered by setTabItemColor. When non-null, createTabItem uses it for new tabs and
     * updateSkin leaves title colors alone.
     */
    private var tabItemColor: ColorStateList? = null
    /**
     * When true, a click that ClickDebounceUtils reports as fast within 500 ms is dropped before
     * any state changes except mCurrentSelected.
     */
    private var limitFastClick: Boolean = false
    /**
     * Only takes effect when the list has exactly two items, giving the second tab a 25dp left
     * margin.
     */
    private var isTwoTabStyle: Boolean = false
    /**
     * Color given to setTitleColor. While musicLibraryBannerColor is true it is used for both ends
     * of the v20 indicator gradient.
     */
    private var titleColor: Int = 0
    /**
     * Recomputed at the start of every drawV20Indicator pass. Null means the bar is painted in the
     * solid GRADIENT_COLOR.
     */
    private var gradientColors: IntArray? = null
    /**
     * Turned on by setTitleColor and turned off by updateSkin, so a skin change drops the
     * title-colored indicator.
     */
    private var musicLibraryBannerColor = false
    /**
     * Called with the same list after every setTabItemList, after the base class has handled it
     * and before each entry of tabListeners.
     */
    var tabListener: ((MutableList<TabItem>?) -> Unit)? = null
    /**
     * Null entries are skipped when notifying.
     */
    private var tabListeners: ArrayList<((MutableList<TabItem>?) -> Unit)?>? = null
    private val floatEvaluator = FloatEvaluator()
    /**
     * Applied as the left margin of the tab at position 0 only.
     */
    private val firstTabLeftMargin = SystemUtils.dipToPx(15f)

    /**
     * Chooses the red-dot margins used by adjustRedDots for tabs not handled by
     * adjustRedDotLayout.
     */
    var fromKanTab = false
    /**
     * Decoded on first read. Only the non-v20 branch of onDraw reads it, so in v20 mode the bitmap
     * is never decoded.
     */
    private val indicatorLazy = lazy {
        loadIndicatorBitmap(context)
    }

    /**
     * Fixed for the view's lifetime. Layout choice, tab text size, icon scale, pivots, tab padding
     * and indicator style all branch on it.
     */
    val v20: Boolean = shouldUseV20()

    /**
     * When set, its value tints the indicator in both drawing modes. createTabItem also gives
     * titles that are SkinPrimaryIconText the white defaultTabColor.
     */
    var indicatorColorGenerator: OnVoidReturnableCallback<Int>? = null
    /**
     * Has no effect unless disableSkin is also true, in which case the indicator becomes white.
     */
    var setWhiteIndicator: Boolean = false

    /**
     * The setter re-runs updateSkin, so titles switch to white, or back to skin colors, as soon as
     * this changes.
     */
    var disableSkin: Boolean = false
        set(value) {
            field = value
            updateSkin()
        }

    /**
     * Pixels the v20 bar extends past the tab's indicator left edge. Subclasses can override it.
     */
    open val indicatorPaddingleftOffset: Int
        get() = ViewUtils.dpToPxInt(8)

    /**
     * Pixels added to the v20 bar's right edge. It is zero here and open for subclasses.
     */
    open val indicatorPaddingrightOffset: Int
        get() = ViewUtils.dpToPxInt(0)

    /**
     * Title size in pixels used by createTabItem in v20 mode.
     */
    open val v20TextSize: Float
        get() = ViewUtils.dpToPx(18f)

    private val indicator: Bitmap
        get() = indicatorLazy.value

    /**
     * Unselected title color for new tabs: full TAB_COLOR in v20, otherwise TAB_COLOR at 0.7
     * alpha.
     */
    private val normalColor: Int
        get() = if (v20) SkinManager.getInstance().getColor(SkinColorKey.TAB_COLOR) else SkinManager.getInstance().getColorWithAlpha(SkinColorKey.TAB_COLOR, 0.7f)

    /**
     * Unselected color used by updateSelectedTab and updateSkin. Outside v20 it is SECONDARY_TEXT,
     * so after a skin update unselected titles no longer use the faded TAB_COLOR that
     * createTabItem gave them.
     */
    private val normalSecondaryColor: Int
        get() = if (v20) SkinManager.getInstance().getColor(SkinColorKey.TAB_COLOR) else SkinManager.getInstance().getColor(SkinColorKey.SECONDARY_TEXT)

    /**
     * White only when the skin is disabled and a white indicator was requested. Every other
     * combination uses the skin's GRADIENT_COLOR.
     */
    private fun updateIndicatorColor() {
        if (disableSkin && setWhiteIndicator) {
            setTabIndicatorColor(Color.WHITE)
        } else {
            setTabIndicatorColor(SkinManager.getInstance().getColor(SkinColorKey.GRADIENT_COLOR))
        }
    }

    /**
     * Subclasses return true to give each tab content a fixed width of screen width divided by 2.3
     * with a centered title. The outer tab width is then no longer resized by applyTabScale.
     */
    open fun isWideTabLayout() = false

    /**
     * When the suffix is visible, the center is taken over the tab width minus the suffix and a
     * 10dp gap, so the indicator sits under the title part. Example: a tab at left 200, 100 px
     * wide, with a 30 px suffix and 10dp = 30 px gives diff 40 and center 220. Without a visible
     * suffix, the base center is used.
     */
    override fun getTabCenter(tab: View?): Int {
        val tabSuffixView = tab?.findViewById<View>(R.id.tab_suffix)
        if (tab == null || tabSuffixView == null || tabSuffixView.visibility != View.VISIBLE) {
            return super.getTabCenter(tab)
        }

        val width = tab.width
        val width1 = tabSuffixView.width
        val diff = width - width1 - SystemUtils.dipToPx(10f)
        return tab.left + diff / 2
    }

    /**
     * In v20 mode this returns the left edge of an indicator of width mIndicatorWidthX centered in
     * the tab. A fallback width derived from 14dp is used when mIndicatorWidthX is 0, and a null
     * tab yields 0. Example: left 100, width 80, indicator width 40 gives diff 20 and a result of
     * 120.
     */
    override fun getTabIndicatorLeft(tab: View?): Int {
        if (!v20) {
            return super.getTabIndicatorLeft(tab)
        }
        if (tab == null) {
            return 0
        }
        val width = tab.width
        val offsetWidth = if (mIndicatorWidthX == 0) SystemUtils.dipToPxWith(context, ViewUtils.dpToPx(14f)) else mIndicatorWidthX
        val diff = (width - offsetWidth) / 2
        return tab.left + diff
    }

    /**
     * Mirror of getTabIndicatorLeft from the tab's right edge. With the same numbers, right 180
     * minus 20 gives 160, so the bar spans 40 px.
     */
    override fun getTabIndicatorRight(tab: View?): Int {
        if (!v20) {

            return super.getTabIndicatorRight(tab)

        }

        if (tab == null) {

            return 0
        }

        val width = tab.width
        val offsetWidth = if (mIndicatorWidthX == 0) SystemUtils.dipToPxWith(context, ViewUtils.dpToPx(14f)) else mIndicatorWidthX
        val diff = (width - offsetWidth) / 2
        return tab.right - diff
    }

    /**
     * Open for subclasses. It is false for the search-hot and player-right-slide styles whatever
     * the device check says.
     */
    open fun shouldUseV20(): Boolean = !isSearchHotTabStyle && !isPlayerRightSlideStyle && DeviceKind.isRestrictedDevice()

    /**
     * Padding and indicator color are applied after the base init, so they are set after anything
     * the base init does.
     */
    override fun init() {
        super.init()
        mHideIndicator = true
        initIndicatorPadding()
        updateIndicatorColor()
    }

    /**
     * Inflates one of three strip layouts into this view. In the player-right-slide layout the tab
     * row is also centered.
     */
    override fun initMainLayout() {
        if (v20) {
            LayoutInflater.from(context).inflate(com.zaltatro.common.R.layout.kg20_ting_main_swipe_tab_view, this)
        } else if (isPlayerRightSlideStyle) {
            LayoutInflater.from(context).inflate(com.zaltatro.common.R.layout.player_right_slide_kg_ting_main_swipe_tab_view, this)
            findViewById<LinearLayout>(R.id.tab_content).gravity = Gravity.CENTER
        } else {
            LayoutInflater.from(context).inflate(com.zaltatro.common.R.layout.kg_ting_main_swipe_tab_view, this)
        }
    }

    /**
     * Rebuilds every tab view from mTabItemList. A negative mCurrentSelected leaves the tabs as
     * createTabItem built them, without selection state or rescaling.
     */
    override fun initView() {
        mTabContent.removeAllViews()
        for (i in 0 until mTabItemList.size) {
            val item = mTabItemList[i]
            createTabItem(i, item)
        }
        if (mCurrentSelected >= 0) {
            updateTabView(mCurrentSelected)
            updateAllItemTab(this.mCurrentSelected)
        }
    }

    /**
     * Returns early when this view has no children. Otherwise it draws one of the two indicators
     * on top of the base drawing.
     */
    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (childCount == 0) {
            return

        }

        if (v20) {
            drawV20Indicator(canvas)
        } else {
            val tab = mTabContent.getChildAt(mSelectedPosition)
            if (tab != null) {
                val startX = getTabCenter(tab)
                // The next tab is used only while the pager is between pages and the current tab
                // is not the last. Otherwise endX equals startX and the indicator stays centered
                // on the current tab.
                val nextTab = if (mSelectionOffset > 0 && mSelectedPosition < mTabContent.childCount - 1)
                    mTabContent.getChildAt(mSelectedPosition + 1)
                else
                    null
                val endX = nextTab?.let(this::getTabCenter) ?: startX
                // Linear interpolation between tab centers. Example: start 100, end 200, offset
                // 0.25 gives 125.
                val indicatorCenterX = (startX + (endX - startX) * mSelectionOffset).toInt()

                val bitmapWidth = indicator.width
                val bitmapHeight = indicator.height
                val indicatorSrcRect = Rect(0, 0, bitmapWidth, bitmapHeight)

                // The bitmap is stretched into a fixed 14x3dp box whatever its own size. The box
                // sits mIndicatorPaddingBottom above the bottom and is shifted by
                // mIndicatorPaddingleft.
                val indicatorWidth = ViewUtils.dpToPxInt(14)
                val indicatorHeight = ViewUtils.dpToPxInt(3)
                val indicatorTop = height - mIndicatorPaddingBottom - indicatorHeight
                val indicatorLeft = indicatorCenterX + mIndicatorPaddingleft - indicatorWidth / 2

                val indicatorDstRect = Rect(
                        indicatorLeft,
                        indicatorTop,
                        indicatorLeft + indicatorWidth,
                        indicatorTop + indicatorHeight
                )

                // A generator overrides mIndicatorColor on every draw. SRC_IN keeps the bitmap's
                // alpha shape and replaces its color.
                val color: Int = if (indicatorColorGenerator != null) indicatorColorGenerator!!.call() else mIndicatorColor
                mIndicatorPaint.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)

                canvas.drawBitmap(indicator, indicatorSrcRect, indicatorDstRect, mIndicatorPaint)
            }
        }
    }

    /**
     * Draws only with two or more tabs and only in v20 mode. While dragging, the left and right
     * edges move toward the next tab with the different fractions from getLeftEdge and
     * getRightEdge, so the bar stretches and shrinks. Otherwise both edges move by the same
     * offset.
     */
    open fun drawV20Indicator(canvas: Canvas?) {
        val count = mTabContent.childCount
        if (canvas == null) {
            return
        }

        if (!v20) {
            return
        }

        if (count <= 1) {
            return
        }

        val tab = mTabContent.getChildAt(mSelectedPosition)
        if (tab != null) {
            var startX = getTabIndicatorLeft(tab)
            var endX = getTabIndicatorRight(tab)
            var percent = mSelectionOffset

            if (percent > 0 && mSelectedPosition < count - 1) {
                var change: Float = percent
                if (mIsDrag) {
                    percent = getLeftEdge(percent)
                    change = getRightEdge(mSelectionOffset)
                }
                val nextTab = mTabContent.getChildAt(mSelectedPosition + 1)
                // Blend of the current and next tab edges. Example: startX 100, next tab left 200,
                // percent 0.5 gives 150.
                startX = (getTabIndicatorLeft(nextTab) * percent + (1.0f - percent) * startX).toInt()
                endX = (getTabIndicatorRight(nextTab) * change + (1.0f - change) * endX).toInt()
            }
            mIndicatorPaint.style = Paint.Style.FILL
            // The bar is 2dp tall, spanning from 10dp to 8dp above the view's bottom.
            mIndicatorRectF.set(
                    (startX + mIndicatorPaddingleft - indicatorPaddingleftOffset).toFloat(),
                    (height - ViewUtils.dpToPx(10f)).toFloat(),
                    (endX + mIndicatorPaddingleft + indicatorPaddingrightOffset).toFloat(),
                    (height - ViewUtils.dpToPx(8f)).toFloat()
            )

            // 限制指示器宽度
            val maxIndicatorWidth = ViewUtils.dpToPxInt(40)
            // The rectangle is trimmed equally on both sides so its center stays put. Example: 60
            // px wide with a 40 px cap gives difference 20, so left moves right by 10 and the
            // width becomes 40.
            if (mIndicatorRectF.width() > maxIndicatorWidth) {
                val difference = mIndicatorRectF.width() - maxIndicatorWidth
                mIndicatorRectF.set(mIndicatorRectF.left + difference / 2,
                    mIndicatorRectF.top,
                    mIndicatorRectF.left + difference / 2 + maxIndicatorWidth,
                    mIndicatorRectF.bottom)
            }

            // 指示器背景色
            gradientColors = if (NightModeUtils.isNightMode()) intArrayOf(Color.parseColor("#0044FF"), Color.parseColor("#0088FF")) else null
            // Later checks win: the night gradient is replaced by white when the skin is disabled
            // with a white indicator, and both are replaced by titleColor after setTitleColor.
            if (disableSkin && setWhiteIndicator) {
                gradientColors = intArrayOf(Color.parseColor("#FFFFFF"), Color.parseColor("#FFFFFF"))
            }
            if (musicLibraryBannerColor) {
                gradientColors = intArrayOf(titleColor, titleColor)
            }
            // The gradient runs across the rectangle's diagonal. Without colors the shader is
            // cleared, so a gradient from an earlier frame does not remain on the shared paint.
            gradientColors?.let {
                mIndicatorPaint.shader = LinearGradient(
                    mIndicatorRectF.left,
                    mIndicatorRectF.top,
                    mIndicatorRectF.right,
                    mIndicatorRectF.bottom,
                    it,
                    null,
                    Shader.TileMode.MIRROR
                )
            } ?: kotlin.run {
                mIndicatorPaint.shader = null
                mIndicatorPaint.color = SkinManager.getInstance().getColor(SkinColorKey.GRADIENT_COLOR)
            }
            // The filter is reset to null each frame when there is no generator. Otherwise
            // SRC_ATOP tints the painted bar with the generator's color.
            val colorFilter = indicatorColorGenerator?.let {
                PorterDuffColorFilter(it.call(), PorterDuff.Mode.SRC_ATOP)
            }
            mIndicatorPaint.colorFilter = colorFilter
            // Zero corner radii draw a plain rectangle.
            canvas.drawRoundRect(mIndicatorRectF, 0f, 0f, mIndicatorPaint)
        }
    }

    override fun setTabItemList(list: MutableList<TabItem>?) {
        super.setTabItemList(list)
        tabListener?.invoke(list)
        tabListeners?.forEach {
            if (it != null) {
                it.invoke(list)
            }
        }
    }

    /**
     * Jumps to a position with no animation and without touching lastSelected. updateSelectedTab
     * updates selection, bold text and icon tint but does not rescale tabs.
     */
    override fun setCurrentItem(position: Int) {
        mCurrentSelected = position
        mLastSelectedPosition = position
        updateTabView(position)
        updateSelectedTab(mCurrentSelected)
    }

    /**
     * The clicked view's tag must be the Int index set in createTabItem. The method marks the
     * click, leaves drag mode, notifies the listener, then either refreshes all tabs (same tab
     * clicked again) or animates from lastSelected to the clicked tab.
     */
    override fun handleSwipeTabClick(view: View) {
        DebugLog.logInfoWithStack("TingMainSwipeTabView", "点击:" + (view.tag as Int))
        mCurrentSelected = view.tag as Int
        val lastPosition = lastSelected
        if (!isEnabled) {
            return
        }
        if (limitFastClick && ClickDebounceUtils.isFastClick(500)) {
            return
        }
        tabClicked = true
        isDrag(false)
        updateTabView(mCurrentSelected)
        mTabSelectedListener?.onTabSelected(mCurrentSelected)
        mSelectedPosition = mCurrentSelected
        DebugLog.logInfoWithStack("TingMainSwipeTabView", "上次选中:$lastPosition")
        if (mCurrentSelected == lastPosition) {
            updateAllItemTab(mCurrentSelected)
        } else {
            startTabScaleAnimation(lastPosition, mCurrentSelected)
        }
    }

    /**
     * Any running click animation is cancelled first, and its cancel listener snaps the tabs to
     * that animation's target. A zero offset means the pager has settled on position.
     */
    override fun onViewPagerPageChanged(position: Int, positionOffset: Float) {
        super.onViewPagerPageChanged(position, positionOffset)
        scaleAnimator?.cancel()

        var needAnim = false
        if (positionOffset == 0f) {
            lastSelected = position
            if (!tabClicked) {
                updateAllItemTab(position)
            }
            needAnim = true
        } else {
            // Scrolling mid-page clears the click flag, so the eventual settle resets tabs
            // normally.
            tabClicked = false
        }
        invalidate()
        adjustRedDotsLater()
        // A click that has just settled consumes the flag and skips offset scaling, leaving the
        // final state to the click animation.
        if (tabClicked && needAnim) {
            DebugLog.logInfoWithStack("TingMainSwipeTabView", "最终选中:$position")
            tabClicked = false
            isDrag(true)
        } else if (!tabClicked) {
            isDrag(true)
            // Example with icon-less tabs and unselectedScale 0.88 at offset 0.5: the current tab
            // goes to 0.94 and the next tab also to 0.94.
            updateTabScale(position, startScale = 1f, endScale = getTabScale(position), fraction = positionOffset)
            updateTabScale(position + 1, startScale = getTabScale(position + 1), endScale = 1f, fraction = positionOffset)
        }
    }

    /**
     * Holds at most one animator. Each new click animation cancels the previous one, which fires
     * its own cancel listener first.
     */
    private var scaleAnimator: ValueAnimator? = null

    /**
     * Cancel and end both call updateAllItemTab(position), so an interrupted animation still
     * leaves the strip in the clicked tab's final state.
     */
    private fun startTabScaleAnimation(lastPosition: Int, position: Int) {
        scaleAnimator?.cancel()
        val animator = ValueAnimator.ofFloat(0f, 1f).setDuration(200L)
        scaleAnimator = animator
        scaleAnimator?.addUpdateListener { onTabAnimationUpdate(this, lastPosition, position, it) }
        scaleAnimator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationCancel(animation: Animator) {
                updateAllItemTab(position)
            }

            override fun onAnimationEnd(animation: Animator) {
                updateAllItemTab(position)
            }

            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }
        })
        scaleAnimator?.start()
    }

    /**
     * A fraction of 0 returns startScale, values within 0 to 1 interpolate, and anything outside
     * returns endScale. Example: start 1, end 0.88, fraction 0.25 gives 0.97.
     */
    private fun updateTabScale(index: Int, startScale: Float, endScale: Float, fraction: Float) {
        val scale = when (fraction) {
            0f -> startScale
            in 0f..1f -> floatEvaluator.evaluate(fraction, startScale, endScale)
            else -> endScale
        }
        applyTabScale(index, scale)
    }

    /**
     * Skips tabs whose content width is still 0. The content is scaled, then the outer tab is
     * resized to the scaled width plus suffix room so the following tabs shift with it. The
     * suffix's left margin is pulled in by the width lost to scaling. Example: width 100 at scale
     * 0.88 gives 5dp minus 12 px.
     */
    fun applyTabScale(index: Int, scale: Float) {
        val contentView = getTabContentView(index) ?: return
        val tabWidth = contentView.layoutParams.width
        if (tabWidth == 0) {
            return
        }
        contentView.scaleX = scale
        contentView.scaleY = scale

        val tab = getTabView(index) ?: return

        val tabSuffixView = getSuffixView(index)
        var suffixWidth = 0
        if (tabSuffixView != null && tabSuffixView.visibility == View.VISIBLE) {
            // Measuring with zero specs (unspecified) gives the suffix's natural width even before
            // layout.
            tabSuffixView.measure(0, 0)
            suffixWidth = SystemUtils.dipToPx(10f) + tabSuffixView.measuredWidth
            val layoutParams: RelativeLayout.LayoutParams = tabSuffixView.layoutParams as RelativeLayout.LayoutParams
            layoutParams.leftMargin = (SystemUtils.dipToPx(5f) - (1 - scale) * tabWidth).toInt()
        }
        if (!isWideTabLayout()) {
            setTabWidth(tab, tabWidth, scale, suffixWidth)
        }
        // 滚动到最后一个Tab
        if (index == this.mCurrentSelected && index == itemCount - 1 && parent is HorizontalScrollView) {
            // Posted so the scroll runs after the width change from this pass has been laid out.
            tab.post {
                val scrollView = parent as HorizontalScrollView
                scrollView.smoothScrollTo(mTabContent.width, 0)
            }
        }
    }

    /**
     * Non-v20 tabs get 15dp of padding, or 20dp in the player-right-slide and search-hot styles.
     * Example: 100 px content at scale 0.88 with no suffix gives 88 px plus padding.
     */
    open fun setTabWidth(tab: View, tabWidth: Int, scale: Float, suffixWidth: Int) {
        if (v20) {
            setTabWidthV20(tab, tabWidth, scale, suffixWidth)
            return
        }
        tab.layoutParams.width = ((tabWidth * scale).toInt() + suffixWidth + SystemUtils.dipToPx(if (isPlayerRightSlideStyle || isSearchHotTabStyle) 20f else 15f))
        DebugLog.logDebugPair("", "")
        tab.requestLayout()
    }

    /**
     * v20 tabs always get 24dp of padding, whatever the style.
     */
    private fun setTabWidthV20(tab: View, tabWidth: Int, scale: Float, suffixWidth: Int) {
        tab.layoutParams.width = ((tabWidth * scale).toInt() + suffixWidth + ViewUtils.dpToPxInt(24))
        tab.requestLayout()
    }

    /**
     * The loop stops at the first child without a title view, leaving any later tabs untouched.
     */
    fun updateSelectedTab(currentItem: Int) {
        if (mTabContent == null) {
            return
        }
        val selColor = SkinManager.getInstance().getColor(SkinColorKey.TAB_COLOR)
        val normalColor = normalSecondaryColor
        for (i in 0 until mTabContent.childCount) {
            val tab = getTitleView(i) ?: break
            val tabSuffixView = getSuffixView(i)
            tab.isSelected = currentItem == i
            tab.paint.isFakeBoldText = currentItem == i
            if (tabSuffixView != null) {
                tabSuffixView.isSelected = currentItem == i
            }
            tabSuffixView?.paint?.isFakeBoldText = currentItem == i
            updateIconColor(i, selColor, normalColor)
        }
    }

    /**
     * Missing entries and AD items keep their icon colors. In night mode the tint is cleared so
     * the icon shows its own colors. Otherwise the selected color is chosen by comparing with
     * mCurrentSelected, not with the caller's selection.
     */
    fun updateIconColor(i: Int, selColor: Int, normalColor: Int) {
        val tabItem = mTabItemList[i]
        if (tabItem == null || tabItem.isAD) {
            return
        }
        if (NightModeUtils.isNightMode()) {
            getTabIconView(i)?.colorFilter = null
        } else {
            val color = if (mCurrentSelected == i) selColor else normalColor
            getTabIconView(i)?.setColorFilter(color, PorterDuff.Mode.SRC_IN)
        }
    }

    /**
     * Sets selected state, bold text and scale for every tab: 1 for the selected tab and
     * getTabScale for the others. The accessibility label instead marks the tab at
     * mSelectedPosition.
     */
    override fun updateAllItemTab(selectedTab: Int) {
        val tabContent = mTabContent ?: return
        for (i in 0 until tabContent.childCount) {
            val tab = getTitleView(i) ?: break
            val tabSuffixView = getSuffixView(i)
            tab.isSelected = i == selectedTab
            tabSuffixView?.isSelected = i == selectedTab
            tab.contentDescription = if (i == mSelectedPosition) "${tab.text}已选中" else tab.text.toString()
            if (selectedTab == i) {
                tab.paint.isFakeBoldText = true
                applyTabScale(i, 1f)
            } else {
                tab.paint.isFakeBoldText = false
                applyTabScale(i, getTabScale(i))
            }
        }
    }

    /**
     * Clears the title-color override and, in v20, resets the night gradient before the base
     * update runs. With skin enabled and no explicit tabItemColor, titles and suffixes get fresh
     * color state lists. With skin disabled, only titles turn white. The method always ends by
     * re-applying tab state and indicator color.
     */
    override fun updateSkin() {
        musicLibraryBannerColor = false
        if (v20) {
            gradientColors = if (NightModeUtils.isNightMode()) intArrayOf(Color.parseColor("#0044FF"), Color.parseColor("#0088FF")) else null
        }
        super.updateSkin()
        if (!disableSkin) {
            if (DebugLog.isLogEnabled()) {
                DebugLog.logDebugPair("dev", "KGMainSwipeTabView: updateSkin: 使用换肤")
            }
            if (tabItemColor == null && mTabContent != null) {
                val selColor = SkinManager.getInstance().getColor(SkinColorKey.TAB_COLOR)
                val normalColor = normalSecondaryColor
                for (i in 0 until mTabContent.childCount) {
                    val tab = getTitleView(i) ?: break
                    val tabSuffixView = getSuffixView(i)
                    tab.setTextColor(DeviceInfoUtils.createColorStateList(normalColor, selColor))
                    tabSuffixView?.setTextColor(DeviceInfoUtils.createColorStateList(normalColor, selColor))
                    updateIconColor(i, selColor, normalColor)
                }
            }
        } else {
            if (DebugLog.isLogEnabled()) {
                DebugLog.logDebugPair("dev", "KGMainSwipeTabView: updateSkin: 禁用换肤")
            }
            val tabContent = mTabContent
            if (tabContent != null) {
                for (i in 0 until tabContent.childCount) {
                    val tab = getTitleView(i) ?: break
                    tab.setTextColor(Color.WHITE)
                }
            }
        }
        updateAllItemTab(mCurrentSelected)
        updateIndicatorColor()
    }

    /**
     * The range is checked against mTabItemList, not the child count. A missing child yields null.
     */
    fun getTabView(index: Int): View? {
        if (index < 0 || index >= mTabItemList.size)
            return null
        return mTabContent.getChildAt(index) ?: return null
    }

    /**
     * Returns the inner tab_content view, which applyTabScale scales and whose width is the base
     * tab width.
     */
    fun getTabContentView(index: Int): View? {
        if (index < 0 || index >= mTabItemList.size)
            return null
        return mTabContent.getChildAt(index)?.findViewById(R.id.tab_content) ?: return null
    }

    /**
     * Looking up an icon can inflate it from a ViewStub as a side effect.
     */
    fun getTabIconView(index: Int): ImageView? {
        if (index < 0 || index >= mTabItemList.size)
            return null
        val tab = mTabContent.getChildAt(index) ?: return null
        return findIconView(tab)
    }

    /**
     * A ViewStub is inflated on demand. The cast yields null when the inflated view is not an
     * ImageView.
     */
    fun findIconView(tab: View?): ImageView? {
        return when (val view = tab?.findViewById<View>(R.id.tab_image)) {
            is ImageView -> view
            is ViewStub -> view.inflate() as? ImageView
            else -> null
        }
    }

    private fun getSuffixView(index: Int): TextView? {
        if (index < 0 || index >= mTabItemList.size) {
            return null
        }
        return mTabContent.getChildAt(index)?.findViewById(R.id.tab_suffix)
    }

    private fun getTitleView(index: Int): TextView? {
        if (index < 0 || index >= mTabItemList.size)
            return null
        return mTabContent.getChildAt(index)?.findViewById(R.id.tab_title)
    }

    /**
     * Every tab uses unselectedScale except non-v20 tabs with a visible icon, which shrink to
     * 0.75.
     */
    private fun getTabScale(index: Int): Float {
        val tabIconView = getTabIconView(index)
        return if (tabIconView == null || tabIconView.visibility != View.VISIBLE) {
            unselectedScale
        } else {
            if (v20) unselectedScale else 0.75f
        }
    }

    /**
     * A null list is ignored. The selected color falls back to the default color when the list has
     * no selected state. The list is stored so later skin updates and new tabs keep it.
     */
    override fun setTabItemColor(colorStateList: ColorStateList?) {
        if (colorStateList == null)
            return
        val defaultColor = colorStateList.defaultColor
        val selColor = colorStateList.getColorForState(intArrayOf(android.R.attr.state_selected), defaultColor)
        for (i in 0 until mTabItemList.size) {
            val item = mTabItemList[i] ?: continue
            // This expects a child view for every item in mTabItemList.
            val tabTitle = mTabContent.getChildAt(i).findViewById<View>(R.id.tab_title) as TextView
            val tabSuffix = mTabContent.getChildAt(i).findViewById<TextView>(R.id.tab_suffix)
            tabTitle.setTextColor(colorStateList)
            tabSuffix?.setTextColor(colorStateList)
            updateIconColor(i, selColor, defaultColor)
        }
        tabItemColor = colorStateList
    }

    @Suppress("MemberVisibilityCanBePrivate")
    fun setTabItemSizeAndMargin(position: Int) {

    }

    /**
     * Overridden with an empty body, so the base class's version does not run here.
     */
    override fun updateBackgroundDrawable() {
    }

    /**
     * Overridden with an empty body, so the base class's version does not run here.
     */
    override fun showSubMainDrawable() {
    }

    /**
     * Colors titles only, leaving suffixes unchanged. It switches the v20 indicator to this color
     * until the next updateSkin, and invalidate redraws the indicator.
     */
    fun setTitleColor(color: Int) {
        for (i in 0 until mTabItemList.size) {
            val item = mTabItemList[i] ?: continue
            val tabTitle = mTabContent.getChildAt(i).findViewById<View>(R.id.tab_title) as TextView
            tabTitle.setTextColor(color)
        }
        setMusicLibraryBannerColor(true)
        titleColor = color
        invalidate()
    }

    private fun setMusicLibraryBannerColor(isMusicLibraryBannerColor: Boolean) {
        musicLibraryBannerColor = isMusicLibraryBannerColor
    }

    /**
     * The bottom padding is 11dp. The left padding is +10dp in the player-right-slide style and
     * −9dp otherwise, shifting the indicator left.
     */
    private fun initIndicatorPadding() {
        mIndicatorPaddingBottom = SystemUtils.dipToPxWith(context, 11f)
        if (isPlayerRightSlideStyle) {
            setIndicatorPaddingLeft(SystemUtils.dipToPx(10f))
        } else {
            setIndicatorPaddingLeft(-SystemUtils.dipToPx(9f))
        }
    }

    /**
     * Handles red dots only in v20 mode and returns true when it did, so adjustRedDots skips its
     * own margins. Null or hidden layouts return false. The right margin shrinks as the count
     * grows: 0 or less gives 15dp, 1–9 gives 10dp, 10–99 gives 8dp, and 100 or more gives 6dp.
     * Params are reassigned only when a margin changed.
     */
    private fun adjustRedDotLayout(redDotLayout: View?): Boolean {
        if (redDotLayout == null || !com.zaltatro.common.widget.ViewUtils.isVisible(redDotLayout)) {
            return false
        }
        if (v20) {
            val tabShortVideoRedDotTV = redDotLayout.findViewById<TextView>(R.id.tab_short_video_count_tv)
            val tabShortVideoRedDotIV = redDotLayout.findViewById<ImageView>(R.id.tab_short_video_red_dot_icon_iv)
            val redIconCount = if (redDotLayout.getTag(R.id.tag_key) is Int) redDotLayout.getTag(R.id.tag_key) as Int else 0

            val rightMargin = when {
                redIconCount <= 0 -> ViewUtils.dpToPxInt(15)
                redIconCount < 10 -> ViewUtils.dpToPxInt(10)
                redIconCount < 100 -> ViewUtils.dpToPxInt(8)
                else -> ViewUtils.dpToPxInt(6)
            }
            val bottomMargin = ViewUtils.dpToPxInt(25)
            val layoutParams = redDotLayout.layoutParams as ViewGroup.MarginLayoutParams
            if (layoutParams.bottomMargin != bottomMargin || layoutParams.rightMargin != rightMargin) {
                layoutParams.bottomMargin = bottomMargin
                layoutParams.rightMargin = rightMargin
                redDotLayout.layoutParams = layoutParams
            }
            return true
        }
        return false
    }

    /**
     * Posted so red-dot widths are read after the tabs have been laid out.
     */
    open fun adjustRedDotsLater() {
        mTabContent.post { adjustRedDots(this) }
    }

    /**
     * Builds and styles one tab view and stores its index tag. It freezes the content's natural
     * measured size into its layout params, which applyTabScale treats as the unscaled width.
     * Outside v20, the pivot is set to bottom center so scaling keeps the text on its baseline.
     * The view is then added, and an image is requested when the item has a URL.
     */
    fun createTabItem(position: Int, tabItem: TabItem): View {
        val view = getItemView()
        val contentView = view.findViewById<View>(R.id.tab_content)
        val tabTitle = view.findViewById<TextView>(R.id.tab_title)
        val tabSuffix = view.findViewById<TextView>(R.id.tab_suffix)

        indicatorColorGenerator?.let {
            if (tabTitle is SkinPrimaryIconText) {
                tabTitle.colorCallback = com.zaltatro.common.callback.OnVoidReturnableCallback {
                    defaultTabColor()
                }
            }
        }

        if (isSearchHotTabStyle) {
            tabTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemUtils.dipToPx(14f).toFloat())
            tabSuffix?.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemUtils.dipToPx(14f).toFloat())
        } else if (!isPlayerRightSlideStyle) {
            tabTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, if (v20) v20TextSize else ViewUtils.dpToPx(16f))
            tabSuffix?.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemUtils.dipToPx(11f).toFloat())
        }
        PredictionMonitor2.tagView(view, "KGMainSwipeTabView", tabItem)

        view.setOnClickListener(mTabClickListener)
        tabTitle.text = tabItem.text

        val selColor = SkinManager.getInstance().getColor(SkinColorKey.TAB_COLOR)
        val normalColor = normalColor
        val itemColor = tabItemColor
        if (itemColor != null) {
            tabTitle.setTextColor(itemColor)
            tabSuffix?.setTextColor(itemColor)
        } else {
            tabTitle.setTextColor(DeviceInfoUtils.createColorStateList(normalColor, selColor))
            tabSuffix?.setTextColor(DeviceInfoUtils.createColorStateList(normalColor, selColor))
        }

        // handleSwipeTabClick reads this tag back as the clicked index.
        view.tag = tabItem.index
        view.setTag(R.id.tag_key, tabItem.extra)
        tabTitle.setTag(R.id.tag_bind_data, null)

        if (position == 0) {
            val lp = view.layoutParams as LinearLayout.LayoutParams
            lp.leftMargin = firstTabLeftMargin
        }
        if (isTwoTabStyle && mTabItemList.size == 2 && position == 1) {
            val lp = view.layoutParams as LinearLayout.LayoutParams
            lp.leftMargin = SystemUtils.dipToPx(25f)
        }

        // Zero specs (unspecified) give the content its natural size before it is attached.
        contentView.measure(0, 0)
        if (isWideTabLayout()) {
            contentView.layoutParams.width = (SystemUtils.getScreenWidthOrDefault() / 2.3f).toInt()
            val lp = tabTitle.layoutParams as FrameLayout.LayoutParams
            lp.gravity = Gravity.CENTER
            tabTitle.layoutParams = lp
        } else {
            contentView.layoutParams.width = contentView.measuredWidth
        }
        contentView.layoutParams.height = contentView.measuredHeight
        if (!v20) {
            contentView.pivotX = (contentView.measuredWidth / 2).toFloat()
        }
        if (!v20) {
            contentView.pivotY = contentView.measuredHeight.toFloat()
        }
        if (position == this.mCurrentSelected) {
            applyTabScale(position, 1f)
        } else {
            applyTabScale(position, unselectedScale)
        }

        mTabContent.addView(view)

        if (tabItem.imgUrl.isNullOrEmpty()) {
            return view
        }

        val icon = findIconView(view) ?: return view
        // A loaded bitmap is scaled to 20dp tall, keeping its aspect ratio. Example: 60x30 with
        // 20dp = 60 px gives 120 px wide. The title is then hidden and the icon shown. A subclass
        // can take over through interceptResourceReady.
        val target = object : SimpleTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap?, glideAnimation: GlideAnimation<in Bitmap>?) {
                if (resource != null && !resource.isRecycled) {
                    if (interceptResourceReady(resource, icon, contentView, tabTitle, position)) {
                        return
                    }
                    val suggestedHeight = SystemUtils.dipToPx(20f)
                    val scale = resource.width.toFloat() / resource.height.toFloat()
                    val width = (scale * suggestedHeight).roundToInt()
                    val iconLayoutParams = icon.layoutParams as FrameLayout.LayoutParams
                    iconLayoutParams.width = width
                    iconLayoutParams.height = suggestedHeight
                    contentView.layoutParams.width = width
                    contentView.layoutParams.height = suggestedHeight
                    if (!v20) {
                        contentView.pivotX = (width / 2).toFloat()
                    }
                    if (!v20) {
                        contentView.pivotY = suggestedHeight.toFloat()
                    }
                    icon.setImageBitmap(resource)
                    tabTitle.visibility = View.GONE
                    icon.visibility = View.VISIBLE
                    if (position == mCurrentSelected) {
                        applyTabScale(position, 1f)
                    } else {
                        applyTabScale(position, if (v20) unselectedScale else 0.75f)
                    }
                    // When the last tab is selected, the posted scroll asks a ScrollContainer
                    // parent to bring it into view after the size change.
                    if (mCurrentSelected == itemCount - 1){
                        post {
                            scrollContainerToTab(this@KGMainSwipeTabView)
                        }
                    }
                }
            }


            // Does nothing unless the parent implements ScrollContainer.
            private fun scrollContainerToTab(tab: KGMainSwipeTabView) {
                if (tab.parent !is ScrollContainer)
                    return
                (tab.parent as ScrollContainer).scrollToTab(tab, tab.mCurrentSelected, 0f, true)
            }
        }
        Glide.with(context).load(tabItem.imgUrl).asBitmap().into(target)
        // Tints the icon right away, before the image has loaded.
        updateIconColor(position, selColor, normalColor)

        return view
    }

    /**
     * Returning true means the subclass has handled the bitmap, and the default sizing and
     * visibility changes are skipped.
     */
    open fun interceptResourceReady(resource: Bitmap, icon: ImageView, contentView: View, tabTitle: TextView, position: Int): Boolean {
        return false
    }

    /**
     * Inflated without attaching, so its LinearLayout params exist for createTabItem to edit
     * before addView. In the player-right-slide style the default view is discarded for that
     * style's layout.
     */
    override fun getItemView(): View {
        if (v20) {
            return LayoutInflater.from(context).inflate(com.zaltatro.common.R.layout.kg20_main_swipe_tab, mTabContent, false)
        }
        var view = LayoutInflater.from(context).inflate(com.zaltatro.common.R.layout.kg_main_swipe_tab, mTabContent, false)
        if (isPlayerRightSlideStyle) {
            view = LayoutInflater.from(context).inflate(com.zaltatro.common.R.layout.kg_player_right_slide_swipe_tab, mTabContent, false)
        }
        return view
    }

    /**
     * A parent implementing this is asked to scroll to the current tab after a tab image loads.
     */
    interface ScrollContainer {
        fun scrollToTab(tabView: SwipeTabView, position: Int, positionOffset: Float, isSmooth: Boolean)
    }

    companion object {
        /**
         * Unselected titles are white at 0.7 alpha and selected titles are full white.
         */
        private fun defaultTabColor(): ColorStateList {
            return DeviceInfoUtils.createColorStateList(ColorUtils2.withAlpha(Color.WHITE, 0.7f), Color.WHITE)
        }

        /**
         * Shared by all instances and only writable inside the companion.
         */
        var unselectedScale = 0.88f
            private set

        /** 调整红点  */
        private fun adjustRedDots(tab: KGMainSwipeTabView) {
            // Runs only for red-dot layouts that adjustRedDotLayout did not handle. A width of 0
            // (not laid out) or exactly 7dp gets fixed margins. Any other width offsets the right
            // margin by half the width. Example: a 60 px margin with a 30 px badge gives 45.
            for (i in 0 until tab.mTabItemList.size) {
                val tabView = tab.mTabContent.getChildAt(i)
                if (tabView != null) {
                    val tabShortVideoRedDotLayout = tabView.findViewById<RelativeLayout>(R.id.tab_short_video_red_dot_fly)
                    if (tabShortVideoRedDotLayout != null && !tab.adjustRedDotLayout(tabShortVideoRedDotLayout)) {
                        val redIconCount: Int = tabShortVideoRedDotLayout.getTag(R.id.tag_key) as? Int ?: 0

                        val rightMargin: Int
                        val bottomMargin: Int
                        if (tab.fromKanTab) {
                            rightMargin = if (redIconCount >= 10) SystemUtils.dipToPx(9f) else SystemUtils.dipToPx(11f)
                            bottomMargin = SystemUtils.dipToPx(16f)
                        } else {
                            rightMargin = SystemUtils.dipToPx(20f)
                            bottomMargin = SystemUtils.dipToPx(13f) // 默认状态下
                        }
                        val title = tabView.findViewById<TextView>(R.id.tab_title)
                        val tabRedDotWidth = tabShortVideoRedDotLayout.width
                        val titleHeight = title.height
                        val layoutParams = tabShortVideoRedDotLayout.layoutParams as RelativeLayout.LayoutParams
                        if (tabRedDotWidth == 0 || tabRedDotWidth == SystemUtils.dipToPx(7f)) {
                            layoutParams.bottomMargin = SystemUtils.dipToPx(15f)
                            layoutParams.rightMargin = SystemUtils.dipToPx(if (tab.isPlayerRightSlideStyle) 17f else 12f)
                        } else {
                            layoutParams.bottomMargin = bottomMargin
                            layoutParams.rightMargin = rightMargin - tabRedDotWidth / 2
                        }
                        tabShortVideoRedDotLayout.layoutParams = layoutParams
                        if (DebugLog.isDebug) {
                            DebugLog.logDebugPair("TingMainSwipeTabView", "i: $i" + ",  titleHeight: " + titleHeight)
                        }
                    }
                }
            }
        }

        /**
         * Read only through indicatorLazy, so the decode happens at most once per view.
         */
        private fun loadIndicatorBitmap(context: Context): Bitmap {
            return BitmapFactory.decodeResource(context.resources, com.zaltatro.common.R.drawable.kg_ic_main_swipe_tab_indicator)
        }

        /**
         * On each frame the old tab goes from 1 to its unselected scale and the new tab from its
         * unselected scale to 1, both by the animator's fraction.
         */
        private fun onTabAnimationUpdate(view: KGMainSwipeTabView, start: Int, end: Int, it: ValueAnimator) {
            val value = it.animatedFraction
            view.updateTabScale(start, 1f, view.getTabScale(start), value)
            view.updateTabScale(end, view.getTabScale(end), 1f, value)
        }

    }

}
