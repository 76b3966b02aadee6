/*
 * Draws a tab indicator made of two small circles joined by a curved bridge near the bottom of the
 * view. When the pager moves, onViewPagerPageChanged calls updateCircles, which recolours the
 * paint, starts a bounce when the circles meet and invalidates. onDraw then asks getBzaiCircle for
 * both circle x positions and the bridge curve offset. These come from the selected and next tab
 * bounds and mSelectionOffset, passed through staged interpolators. currentPosition, set by
 * setCurrentItem, decides which interpolator set is used, and nothing is drawn unless
 * shouldDrawIndicator allows it.
 */
package com.zaltatro.common.swipeTab

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.Interpolator
import kotlin.Triple as CircleTriple
import com.zaltatro.common.utils.ColorUtils2
import com.zaltatro.common.utils.DeviceInfoUtils
import com.zaltatro.common.utils.DebugLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import skin.custom.SkinManager
import tab.TabPositionData
import skincolor.SkinColorKey
import kotlin.math.abs

/**
 * 描述：自定义样式的SwipeTab
 */
open class BzaiSwipeTabView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : SwipeTabView(context, attrs, defStyle) {

    private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val path: Path = Path()
    /**
     * These scale the circles' radius; startBounceAnimation drives both, and both are 1.0 at rest.
     */
    private var leftCircleScale: Float = 1.0F
    private var rightCircleScale: Float = 1.0F


    // 渐变色列表
    private var gradientColors: List<Int?>? = null

    /**
     * This is the last position passed to setCurrentItem. getBzaiCircle compares mSelectedPosition
     * against it to choose the forward or the backward curves.
     */
    private var currentPosition: Int = 0

    // 圆圈半径
    private var circleRadius: Float = 0F
    /**
     * This is the gap between the view bottom and the circles' lowest point, so their centre y is
     * height - circleYOffset - circleRadius. The init block below runs before the later-declared
     * interpolators and wasCircleMerged are initialized. What it calls (setColors, setColor) may
     * therefore only use fields declared above it.
     */
    private var circleYOffset: Float = 0F

    // 初始化方法
    init {
        // 设置圆圈绘制属性
        paint.style = Paint.Style.FILL
        // 设置圆圈半径
        circleRadius = DeviceInfoUtils.dpToPx(context, 2.5f).toFloat()
        // 使圆圈居中偏上一点
        circleYOffset = DeviceInfoUtils.dpToPx(context, 2.5f).toFloat()
        // 设置默认的渐变色列表
        setColors(SkinManager.getInstance().getColor(SkinColorKey.GRADIENT_COLOR))
    }

    /**
     * 创建两个圆圈的贝塞尔曲线
     */

    private fun drawBezierBridge(
        canvas: Canvas,
        mLeftCircleX: Float,
        mRightCircleX: Float,
        bezierControlYOffset: Float
    ) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy4Arg(
                canvas,
                mLeftCircleX,
                mRightCircleX,
                bezierControlYOffset,
                this,
                181217556284432L
            ).isSupported
        ) return

        path.reset()
        // overallTop is in fact the circles' centre y, the same value onDraw uses. The path rises
        // from the right circle's centre, curves to the top of the left circle and drops to its
        // bottom. It then curves back to the right circle's bottom and closes.
        val overallTop = height - circleYOffset - circleRadius

        // Start at the center of the right circle
        path.moveTo(mRightCircleX, overallTop)
        // Line to top of right circle
        path.lineTo(mRightCircleX, overallTop - circleRadius)

        // Create a VERY CURVED top line from right circle to left circle
        val curveMidX = (mLeftCircleX - mRightCircleX) / 2 + mRightCircleX

        // Both curves put their control point at mid-x, bezierControlYOffset above or below the
        // centre. An offset equal to circleRadius gives straight edges, while smaller or negative
        // offsets pull the edges toward and past the centre line, pinching the bridge.
        path.quadTo(curveMidX, overallTop - bezierControlYOffset, mLeftCircleX, overallTop - circleRadius)
        path.lineTo(mLeftCircleX, overallTop + circleRadius)

        // Create a VERY CURVED bottom line from left circle to right circle
        path.quadTo(curveMidX,overallTop + bezierControlYOffset , mRightCircleX, overallTop + circleRadius)
        path.close()
        canvas.drawPath(path, paint)
    }

    private fun shouldDrawIndicator():Boolean{
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 181221851251729L)
            if (result.isSupported) return result.result as Boolean
        }
        // This reads super.getIndicatorVisible because this class's own override returns false
        // unless the proxy answers.
        return if (!super.getIndicatorVisible()) {
            // Not visible at all
            false
        } else if (currentUiType != 0) {
            // Must be type 0
            false
        } else {
            // If mHideIndicator is true, don't draw
            !mHideIndicator
        }
    }
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (!shouldDrawIndicator()) return
        getBzaiCircle()?.let {
            val leftCircleX = it.first
            val rightCircleX = it.second
            val leftBezierControlYOffset =it.third
            DebugLog.logDebugPair(TAG, "onDraw：$leftCircleX    mRightCircleX：$rightCircleX hash : ${hashCode()}")
            // 绘制圆圈
            canvas.drawCircle(
                leftCircleX,
                this.height - circleYOffset - circleRadius,
                circleRadius * leftCircleScale,
                paint
            )
            canvas.drawCircle(
                rightCircleX,
                this.height - circleYOffset - circleRadius,
                circleRadius * rightCircleScale,
                paint
            )
            // 绘制贝塞尔曲线，连接两个圆圈
            drawBezierBridge(canvas, leftCircleX, rightCircleX, leftBezierControlYOffset)
        }
    }


    private var wasCircleMerged = false

    /**
     * 由该方法，根据数据来驱动两个圆圈以及指示器，指示器只有在类型是0时才去驱动
     */
    open fun updateCircles(position: Int, positionOffset: Float) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(
                position,
                positionOffset,
                this,
                181200376414740L
            ).isSupported
        ) return
        if (!shouldDrawIndicator()) return
        // getBzaiCircle reads the circle geometry from mSelectedPosition and mSelectionOffset;
        // position here only picks the colour.
        getBzaiCircle()?.let {
            setColor(position)
            // The circles count as merged only when both x values are exactly equal, for example
            // at mSelectionOffset 0, where both equal the selected tab's x. The bounce starts only
            // on the change from apart to merged, not on every call while merged.
            val areCirclesMerged = it.first == it.second
            if (!wasCircleMerged && areCirclesMerged) {
                startBounceAnimation()
            }
            wasCircleMerged = areCirclesMerged
            invalidate()
        }
    }

    private val fastRiseInterpolator: Interpolator = FastEaseInInterpolator()

    private val lateStartInterpolator: Interpolator = LateStartInterpolator()

    private val delayedEndInterpolator: Interpolator = DelayedEndInterpolator()
    private val fastEaseOutInterpolator: Interpolator = FastEaseOutInterpolator()

    private val decelerateInterpolator: Interpolator = DecelerateInterpolator(2f)
    private val accelerateInterpolator: Interpolator = AccelerateInterpolator(2f)

    /**
     * 获得当前两个圆圈的数据和是否需要绘制指示器
     * @return 返回null说明不需要绘制
     */

    private fun getBzaiCircle(): CircleTriple<Float,Float,Float>? {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 181204671382037L)
            if (result.isSupported) return result.result as CircleTriple<Float,Float,Float>?
        }

        mTabContent?.let {
            // With no children there is no selected tab, and getChildAt returns null for an
            // out-of-range index; either case ends in null below.
            val selectMuacTab = if (it.childCount <= 0) null else it.getChildAt(mSelectedPosition)
            val nextTabPosition = mSelectedPosition + 1
            // Past the last tab, the next tab clamps to the last child, so on the last tab both
            // circles share one position.
            val nextMuacTab = if (nextTabPosition < it.childCount) it.getChildAt(nextTabPosition) else it.getChildAt(it.childCount -1)
            if(nextMuacTab == null || selectMuacTab == null)return null
            val selectionCircle: TabPositionData?=
                getTabPositionData(selectMuacTab, mSelectedPosition)
            if (selectionCircle == null)return null
            val nextCircle: TabPositionData?=
                getTabPositionData(nextMuacTab, nextTabPosition)
            if (nextCircle == null)return null
            val selectionLeftX = selectionCircle.getX()
            val nextLeftX = nextCircle.getX()
            // In the forward case the second circle leads, reaching the next tab by offset 0.4,
            // and the first follows from 0.4 to 1. For example, tabs at x 100 and 200 with offset
            // 0.2 give 100 and 150. The curve offset is then r*(1-0.2)^4 - 0.1r, about 0.31r,
            // because DecelerateInterpolator(2f) maps x to 1-(1-x)^4. It is r (a straight bridge)
            // at offset 0 and -0.5r at offset 1.
            return if (mSelectedPosition >= currentPosition) {
                when {
                    //使用全局变量代表在 定位上 是第几个 equals  :向右为true
                    else -> CircleTriple(selectionLeftX + (nextLeftX-selectionLeftX)*lateStartInterpolator.getInterpolation(mSelectionOffset),
                        selectionLeftX + (nextLeftX - selectionLeftX)*fastRiseInterpolator.getInterpolation(mSelectionOffset),
                        circleRadius * (1-decelerateInterpolator.getInterpolation(mSelectionOffset))-circleRadius*0.5f*mSelectionOffset)
                }
            } else {
                // The backward case applies when mSelectedPosition is below currentPosition. Its
                // curve offset, r*x^4 - 0.5r*(1-x) (AccelerateInterpolator(2f) maps x to x^4),
                // equals the forward offset at 1-x: r at offset 1 and -0.5r at offset 0.
                when {
                    //使用全局变量代表在 定位上 是第几个 equals  :向右为true
                    else -> CircleTriple(selectionLeftX + (nextLeftX-selectionLeftX)*delayedEndInterpolator.getInterpolation(mSelectionOffset),
                        selectionLeftX + (nextLeftX - selectionLeftX)*fastEaseOutInterpolator.getInterpolation(mSelectionOffset),
                        circleRadius * accelerateInterpolator.getInterpolation(mSelectionOffset)-circleRadius*0.5f*(1-mSelectionOffset))
                }
            }
        }?: return null
    }

    private fun startBounceAnimation() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 181226146219026L).isSupported) return
        // Both circles grow to 1.4 times their radius and back over 350 ms. Each frame copies the
        // value into both scales and redraws.
        val animator = ValueAnimator.ofFloat(1.0f, 1.4f, 1.0f)
        animator.duration = 350
        animator.addUpdateListener { animation ->
            if (SwordSwitches.switches2 != null &&
                SwordProxy.proxy2Arg(this, animation, null, 181230441186323L).isSupported
            ) return@addUpdateListener
            rightCircleScale = animation.animatedValue as Float
            leftCircleScale = rightCircleScale
            invalidate()
        }
        animator.start()
    }



    class FastEaseInInterpolator : Interpolator {
        // 0 到 0.4 使用快速的缓入
        override fun getInterpolation(input: Float): Float {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy1Arg(input, this, 181080117328912L)
                if (result.isSupported) return result.result as Float
            }

            // Rises linearly from 0 to 1 over the first 0.4 of the input, then holds at 1; for
            // example, 0.2 maps to 0.5.
            return if (input < 0.39999998f) {
                (input / 0.39999998f)
            } else {
                1.0f
            }
        }
    }

    class FastEaseOutInterpolator : Interpolator {
        // 0 到 0.4 使用快速的缓出
        override fun getInterpolation(input: Float): Float {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy1Arg(input, this, 181075822361111L)
                if (result.isSupported) return result.result as Float
            }

            // Has the same shape as FastEaseInInterpolator: input/0.4 up to 0.4, then 1.
            return if (input > 0.39999998f) {
                 1.0f
            } else {
                (input) / 0.39999998f
            }
        }
    }

    class LateStartInterpolator : Interpolator {
        // 从 0.4 开始加速
        override fun getInterpolation(input: Float): Float {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy1Arg(input, this, 181234736153620L)
                if (result.isSupported) return result.result as Float
            }

            // Holds at 0 until 0.4, then rises linearly to 1 at input 1; for example, 0.7 maps to
            // 0.5.
            return if (input < 0.39999998f) {
                0.0f
            } else {
                (input - 0.39999998f) / 0.6f
            }
        }
    }

    class DelayedEndInterpolator : Interpolator {
        // 0 到 0.4 保持静止，然后加速
        override fun getInterpolation(input: Float): Float {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy1Arg(input, this, 181239031120917L)
                if (result.isSupported) return result.result as Float
            }

            // Returns 0 up to 0.4, then (input - 0.4) / 0.6, which reaches 1 at input 1.
            return if (input > 0.39999998f) {
                (input - 0.39999998f) / 0.6f
            } else {
                0.0f
            }
        }
    }


    /**
     * 设置圆圈的颜色，使用传入的渐变色列表
     */

    private fun setColor(position: Int) {
        paint?.let { it1 ->
            gradientColors?.let {
                // Indexes wrap around the list, so with three colours position 4 uses entries 1
                // and 2, and abs keeps negative positions in range.
                it1.color = ColorUtils2.interpolateColor(0.0f,
                    it[abs(position)%it.size]!!, it[abs(position+1)%it.size]!!)
            }
        }
    }

    override fun setCurrentItem(position: Int){
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(position, this, 181174606610454L).isSupported) return
        super.setCurrentItem(position)
        currentPosition = position
    }

    override fun onViewPagerPageChanged(position: Int, positionOffset: Float) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(
                position,
                positionOffset,
                this,
                181178901577751L
            ).isSupported
        ) return
        super.onViewPagerPageChanged(position, positionOffset)
        updateCircles(position, positionOffset)
    }


    override fun setTabIndicatorColor(color: Int) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(color, this, 181183196545552L).isSupported) return
        super.setTabIndicatorColor(color)
        // A single indicator colour replaces the whole gradient list, so both indexes in setColor
        // resolve to it.
        setColors(color)
    }

    override fun getIndicatorVisible(): Boolean{
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 181213261316631L)
            if (result.isSupported) return result.result as Boolean
        }
        return false
    }

    open fun getTabPositionData(tab: View, position: Int): TabPositionData? {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy2Arg(tab, position, this, 181208966349334L)
            if (result.isSupported) return result.result as TabPositionData?
        }
        // The return inside apply leaves getTabPositionData itself. A tab whose four bounds are
        // all zero or below, as before layout, yields null, and getBzaiCircle then reports nothing
        // to draw. The real and imitative bounds hold the same copy of the tab's layout.
        return TabPositionData().apply {
                left = tab.left//左边
                top = tab.top
                right = tab.right//右面
                bottom = tab.bottom
                val checkBottom = bottom
                imitativeLeft = left
                imitativeTop = top
                imitativeRight = right
                imitativeBottom = checkBottom
                DebugLog.logDebugPair(TAG, "getImitativePositionData:position$position , ${tab.measuredWidth}, ${getTabContent().measuredWidth},  $left,  $right")
                return if (left <= 0 && top <= 0 && right <= 0 && bottom <= 0) {
                    null
                } else {
                    this
                }
            }
    }

    /**
     * 设置指示器颜色渐变值
     */
    fun setColors(vararg colors: Int?) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(colors, this, 181187491512849L).isSupported) return
        gradientColors = colors.toList()
        setColor(mCurrentSelected)
        invalidate()
    }

    /**
     * This takes effect at the next draw, since the setter does not invalidate. The circles, the
     * bridge and the curve offsets all scale with the radius.
     */
    fun setCircleRadius(radius: Float){
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(radius, this, 181196081447443L).isSupported) return
        circleRadius = radius
    }

    fun setYOffset(offset: Float){
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(offset, this, 181191786480146L).isSupported) return
        circleYOffset = offset
    }

    override fun updateSkin() {
        super.updateSkin()
        // Reapplies the skin gradient colour, which also resets gradientColors to that single
        // colour through setTabIndicatorColor.
        setTabIndicatorColor(
            SkinManager.getInstance().getColor(SkinColorKey.GRADIENT_COLOR)
        )
    }

    companion object {
        private const val TAG = "BzaiSwipeTabView"
    }
}
