/*
 * Extends the swipe tab strip so that, when UI type 3 is set, a rounded pill is drawn behind every
 * tab instead of one sliding indicator. setCurrentUiType fills in the pill and text colors from
 * SkinManager and sizes the pill to sit vertically centered in the tab height. onDraw then lets
 * the parent draw before drawStrokeIndicator paints each pill as a fill plus a thin outline. The
 * selected tab gets its own fill, outline and text color, and updateItemView keeps the title
 * colors in step with the selection. The pill colors stay 0 until type 3 has been set.
 */
package com.zaltatro.common.swipeTab

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zaltatro.common.R
import com.zaltatro.common.utils.SystemUtils
import skincolor.SkinColorKey
import skin.custom.SkinManager

open class KG12StrokeSwipeTabView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defAttrs: Int = 0
) : SwipeTabView(context, attrs, defAttrs) {

    /**
     * Fill color for pills of unselected tabs. Its stroke counterparts are the next two fields.
     */
    var mUnIndicatorColor: Int = 0
    var mIndicatorStrokeColor: Int = 0
    var mUnIndicatorStrokeColor: Int = 0
    /**
     * Total horizontal margin per tab. applyWrapMargins splits it evenly, so at density 2 the 18px
     * becomes 9px on each side.
     */
    var mWrapExtraMargin: Int = SystemUtils.dipToPx(9f)

    override fun getItemView(): View {
        // The chosen layout only affects tabs inflated after the type is set, so set the type
        // before the tabs are built.
        val layoutId = when (currentUiType) {
            2 -> R.layout.common_swipe_tabview_item_kg12
            else -> R.layout.common_swipe_tabview_stroke_item
        }
        return LayoutInflater.from(context).inflate(layoutId, null)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawStrokeIndicator(canvas)
    }

    override fun setCurrentUiType(currentUiType: Int) {
        super.setCurrentUiType(currentUiType)
        // Hiding the parent indicator and clearing the background leaves drawStrokeIndicator's
        // pills as the only tab decoration.
        if (currentUiType == 3) {
            setHideIndicator(true)
            setForbiddenSetBackground(true)
            setAutoSetBg(false)
            setBackgroundDrawable(null)
            mIndicatorColor = SkinManager.getInstance().getColorWithAlpha(SkinColorKey.GRADIENT_COLOR, 0.06f)
            mUnIndicatorColor = SkinManager.getInstance().getColorWithAlpha(SkinColorKey.LINE, 0.04f)
            mIndicatorStrokeColor = SkinManager.getInstance().getColorWithAlpha(SkinColorKey.GRADIENT_COLOR, 0.06f)
            mUnIndicatorStrokeColor = SkinManager.getInstance().getColorWithAlpha(SkinColorKey.LINE, 0.08f)
            selectedTextColor = SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET)
            normalTextColor = SkinManager.getInstance().getColor(SkinColorKey.SECONDARY_TEXT)
            mIndicatorHeight = SystemUtils.dipToPx(25f)
            // A radius of half the height turns the rounded rect into a full pill.
            mIndicatorConerRadius = (mIndicatorHeight / 2.0).toInt()
            val tabHeight = resources.getDimensionPixelSize(R.dimen.kg_common_swip_tab_height)
            // This centers the pill vertically. For example, a 40px tab with a 25px pill gives (40
            // - 25) / 2 = 7 by integer division, so the pill spans y from height-32 to height-7.
            mIndicatorPaddingBottom = (tabHeight - mIndicatorHeight) / 2
        }
        invalidate()
    }

    override fun setTabItemSize(textSize: Float) {
        val count = mTabItemList.size
        for (i in 0 until count) {
            if (mTabItemList[i] != null) {
                // Child i of mTabContent is paired with entry i of mTabItemList, so both must hold
                // tabs in the same order.
                val tabTitle = mTabContent.getChildAt(i).findViewById<View>(R.id.tab_title) as TextView
                this.mDefaultTitleTextSize = textSize
                tabTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize)
            }
        }
    }

    override fun updateItemView(position: Int) {
        super.updateItemView(position)
        // Only the given position is recolored. A missing child or a title that is not a TextView
        // is skipped through the null-safe calls.
        if (currentUiType == 3) {
            val titleView = mTabContent.getChildAt(position)?.findViewById<View>(R.id.tab_title)
            val tab = if (titleView is TextView) titleView else null
            val textColor = if (position == mCurrentSelected) selectedTextColor else normalTextColor
            tab?.setTextColor(textColor)
        }
    }

    override fun setTabLayout(view: View?, title: TextView?) {
        super.setTabLayout(view, title)
        // Margins are reapplied to every child on each layout call, not just to the new tab.
        applyWrapMargins()
    }

    private fun applyWrapMargins() {
        val count = mTabContent.childCount
        for (i in 0 until count) {
            val child = mTabContent.getChildAt(i)
            if (wrapWidth && wrapPadding) {
                child.setPadding(wrapExtraWidth / 2, 0, wrapExtraWidth / 2, 0)
            }
            val lp = child.layoutParams as? ViewGroup.MarginLayoutParams
            // The existing params object is changed in place.
            lp?.apply {
                rightMargin = mWrapExtraMargin / 2
                leftMargin = mWrapExtraMargin / 2
            }
        }
    }

    fun drawStrokeIndicator(canvas: Canvas?) {
        if (currentUiType != 3 || canvas == null)
            return

        // Every child gets a pill, not only the selected one.
        val count = mTabContent.childCount
        for (i in 0 until count) {
            val childView = mTabContent.getChildAt(i)
            if (childView == null)
                continue
            // Updated for each child before its bounds are read, so after the loop it holds the
            // last child's width.
            mIndicatorWidthX = childView.width
            val left = getTabIndicatorLeft(childView)
            val right = getTabIndicatorRight(childView)
            val stokWidth = SystemUtils.scaleToDensity(0.5f)
            val isSelect = (i == mCurrentSelected)
            //绘制背景
            mIndicatorPaint.color = if (isSelect) {
                mIndicatorColor
            } else {
                mUnIndicatorColor
            }
            mIndicatorPaint.style = Paint.Style.FILL
            // The fill is shrunk by the stroke width on every side so it sits inside the outline
            // drawn afterwards.
            val bgLeft = left + mIndicatorPaddingleft + stokWidth
            val bgTop = (height - mIndicatorPaddingBottom - mIndicatorHeight) + stokWidth
            val bgRight = right + mIndicatorPaddingleft - stokWidth
            val bgBottom = height - mIndicatorPaddingBottom - stokWidth
            mIndicatorRectF[bgLeft, bgTop, bgRight] = bgBottom
            canvas.drawRoundRect(
                mIndicatorRectF,
                mIndicatorConerRadius.toFloat(),
                mIndicatorConerRadius.toFloat(),
                mIndicatorPaint
            )

            //绘制边框
            mIndicatorPaint.color = if (isSelect) {
                mIndicatorStrokeColor
            } else {
                mUnIndicatorStrokeColor
            }
            // The same shared paint is reused, so style and color must be reset for each of the
            // two passes on every tab.
            mIndicatorPaint.style = Paint.Style.STROKE
            mIndicatorPaint.strokeWidth = stokWidth
            mIndicatorRectF.set(
                (left + mIndicatorPaddingleft).toFloat(),
                (height - mIndicatorPaddingBottom - mIndicatorHeight).toFloat(),
                (right + mIndicatorPaddingleft).toFloat(),
                (height - mIndicatorPaddingBottom).toFloat()
            )
            canvas.drawRoundRect(
                mIndicatorRectF,
                mIndicatorConerRadius.toFloat(),
                mIndicatorConerRadius.toFloat(),
                mIndicatorPaint
            )
        }
    }
}
