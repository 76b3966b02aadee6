/*
 * Draws a short bar under the selected tab that slides toward the next tab while the pager
 * scrolls. The bar spans the tab's indicator edges plus 4dp on each side, with its width capped
 * and centered at 40dp. It is painted with a gradient when gradientColors is set, otherwise with
 * the skin's gradient color. gradientColors is refreshed only by setCustomIndicatorColor and
 * updateSkin, so until one of them runs the bar uses the skin color. The file also sets tab
 * spacing for the KG12 layout and resizes titles by selection state.
 */
package com.zaltatro.common.swipeTab

import app.ui.dpToPx
import app.ui.dpToPxInt
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.os.Build
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import com.zaltatro.common.R
import com.zaltatro.common.utils.SystemUtils
import skincolor.SkinColorKey
import skin.custom.SkinManager
import nightmode.NightModeUtils

class RankSwipeTabView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : SwipeTabView(context, attrs, defStyle) {
    private var customIndicatorColors: IntArray? = null //自定义指示器颜色
    private var gradientColors: IntArray? = null

    private fun resolveGradientColors() {
        // Custom colors take priority. Without them, night mode gets two fixed colors and day mode
        // gets null, which falls back to the solid skin color when drawing.
        gradientColors = customIndicatorColors ?: if (NightModeUtils.isNightMode()) intArrayOf(
            Color.parseColor("#0044FF"),
            Color.parseColor("#0088FF")
        ) else null
    }

    fun drawRankIndicator(canvas: Canvas?) {
        val childCount = mTabContent.childCount
        if (canvas == null) {
            return
        }
        // With one tab or none, nothing is drawn.
        if (childCount > 1) {
            val currentTab = mTabContent.getChildAt(mSelectedPosition)
            if (currentTab == null) {
                return
            }

            //计算当前Tab显示指示器的左边和右边
            var currentIndicatorLeft = getTabIndicatorLeft(currentTab)
            var currentIndicatorRight = getTabIndicatorRight(currentTab)
            //计算移动到下一个Tab的左边和右边
            var transitionLeft = currentIndicatorLeft
            var transitionRight = currentIndicatorRight
            var selectionOffset = mSelectionOffset
            // Interpolation toward the next tab happens only during an actual offset and never
            // past the last tab.
            if (selectionOffset > 0f && mSelectedPosition < childCount - 1) {
                var offsetRight = mSelectionOffset

                // While dragging, the left and right edges use separate offsets from getLeftEdge
                // and getRightEdge, so the bar can stretch and shrink instead of moving rigidly.
                if (mIsDrag) {
                    selectionOffset = getLeftEdge(selectionOffset)
                    offsetRight = getRightEdge(mSelectionOffset)
                }

                //计算移动时的当前指示器范围
                val nextTab = mTabContent.getChildAt(mSelectedPosition + 1)
                transitionLeft =
                    (getTabIndicatorLeft(nextTab) * selectionOffset + currentIndicatorLeft * (1f - selectionOffset)).toInt()
                transitionRight =
                    (getTabIndicatorRight(nextTab) * offsetRight + currentIndicatorRight * (1f - offsetRight)).toInt()
            }

            //Draw the indicator
            mIndicatorPaint.style = Paint.Style.FILL
            // The bar is 2dp tall, from 14dp to 12dp above the bottom, and widened by 4dp on both
            // sides.
            mIndicatorRectF[(transitionLeft + mIndicatorPaddingleft - dpToPxInt(4)).toFloat(), (height - dpToPx(14f)).toFloat(), (transitionRight + mIndicatorPaddingleft + dpToPxInt(4)).toFloat()] =
                (height - dpToPx(12f)).toFloat()
            //宽度超过40dp的时候加一下左右边距
            if (mIndicatorRectF.width() > dpToPxInt(40)) {
                val margin = mIndicatorRectF.width() - dpToPxInt(40)
                // This keeps the bar centered. For example, a width of 100px with 40dp = 80px
                // gives a margin of 20, so left moves by 10 and the width becomes 80.
                mIndicatorRectF[mIndicatorRectF.left + margin / 2, mIndicatorRectF.top, mIndicatorRectF.left + margin / 2 + dpToPxInt(
                    40
                )] = mIndicatorRectF.bottom
            }
            gradientColors?.let { colors ->
                // 创建线性渐变着色器
                mIndicatorPaint.shader = LinearGradient(
                    mIndicatorRectF.left,
                    mIndicatorRectF.top, // 起始点
                    mIndicatorRectF.right,
                    mIndicatorRectF.bottom, // 结束点
                    colors,  // 颜色数组
                    null,             // 相对位置（null表示均匀分布）
                    Shader.TileMode.MIRROR
                )
            } ?: run {
                // The paint is shared, so a shader left from an earlier gradient draw would
                // override the color if it were not cleared.
                mIndicatorPaint.shader = null
                mIndicatorPaint.color = SkinManager.getInstance().getColor(SkinColorKey.GRADIENT_COLOR)
            }
            canvas.drawRoundRect(
                mIndicatorRectF, 0f, 0f, mIndicatorPaint
            )
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        //Draw the indicator
        drawRankIndicator(canvas)
    }

    fun setCustomIndicatorColor(color: IntArray?) {
        this.customIndicatorColors = color
        resolveGradientColors()
    }

    override fun tuneUpTabMarginLayoutForKG12() {
        val count = mTabContent.childCount
        for (i in 0 until count) {
            val itemView = mTabContent.getChildAt(i)
            val params = itemView.layoutParams as LinearLayout.LayoutParams
            // Neighboring tabs end up 6dp apart, while the outer edges of the first and last tabs
            // get no margin. A single tab falls into the first branch.
            val cellWidth = SystemUtils.dipToPx(3f)
            if (i == 0) { // 第一个tab
                params.leftMargin = 0
                params.rightMargin = cellWidth
            } else if (i == (count - 1)) { // 最后一个item
                params.leftMargin = cellWidth
                params.rightMargin = 0
            } else {
                params.leftMargin = cellWidth
                params.rightMargin = cellWidth
            }
            itemView.layoutParams = params
        }
        requestLayout()
    }

    /**
     * letterSpacing on TextView requires API 21, hence the annotation.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun updateItemView(position: Int) {
        super.updateItemView(position)
        val count = mTabContent.childCount
        for (i in 0 until count) {
            val view = mTabContent.getChildAt(i)
            // The first child without a title view stops the loop, so later tabs keep their
            // previous size.
            val tab = view.findViewById<TextView>(R.id.tab_title) ?: break
            tab.setTextSize(
                TypedValue.COMPLEX_UNIT_DIP,
                if (tab.isSelected()) selectedTabSize.toFloat() else unSelectedTabSize.toFloat()
            )
            tab.letterSpacing = 0.05f
        }
    }

    override fun updateSkin() {
        // Colors are resolved before the parent's skin update, so any redraw it triggers already
        // sees the new night-mode state.
        resolveGradientColors()
        super.updateSkin()
    }
}
