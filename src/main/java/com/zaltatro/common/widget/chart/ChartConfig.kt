/*
 * Holds a chart's shared state: its size, fixed paddings, spacing, selected index and list of
 * ChartBaseOption layers. It maps data values to pixel positions inside the padded plot area.
 * invalidate, postDelayed and getData pass straight through to the wrapped IChartView, so data is
 * read fresh on each call. Width and height stay 0 until setSize, which then notifies every layer
 * of the size, then of data, and redraws. Methods that check SwordProxy return its result when it
 * reports the call supported.
 */
package com.zaltatro.common.widget.chart

import android.graphics.Canvas
import android.graphics.RectF
import android.view.MotionEvent
import android.view.View
import com.zaltatro.common.utils.SystemUtils
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import kotlin.math.abs

class ChartConfig(private val chartView: IChartView) : IChartView {
    companion object {
        /**
         * Fallback size of SystemUtils.dpToPx(300f) in each direction, computed once with the
         * companion.
         */
        private val defaultWidth = SystemUtils.dpToPx(300f)

        private val defaultHeight = SystemUtils.dpToPx(300f)

        fun getDefaultHeight(): Int {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy0Arg(this, 189425238908951L)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            return defaultHeight
        }

        fun getDefaultWidth(): Int {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy0Arg(this, 189420943941654L)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            return defaultWidth
        }
    }

    /**
     * Margins around the plot area: top 15, bottom 30, right 3 and left 35, set in init through
     * dpToPx.
     */
    private val padding = RectF()

    private var spacing = 0f

    private var height = 0f
    private var width = 0f

    /**
     * Stays -1 until setSelectedIndex is called; that setter does not invalidate, so a redraw must
     * be requested separately.
     */
    private var selectedIndex = -1

    /**
     * Layers in draw and touch order; setOptions replaces the whole list.
     */
    private val options = mutableListOf<ChartBaseOption>()

    init {
        padding.top = SystemUtils.dpToPx(15f).toFloat()
        padding.bottom = SystemUtils.dpToPx(30f).toFloat()
        padding.right = SystemUtils.dpToPx(3f).toFloat()
        padding.left = SystemUtils.dpToPx(35f).toFloat()
        spacing = SystemUtils.dpToPx(8f).toFloat()
    }

    override fun invalidate() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 189395174137872L).isSupported) {
            return
        }
        chartView.invalidate()
    }

    override fun postDelayed(runnable: Runnable, delay: Long) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(runnable, delay, this, 189399469105169L).isSupported) {
            return
        }
        chartView.postDelayed(runnable, delay)
    }

    /**
     * The builder runs with this config as receiver, so layers can be built from it, and its list
     * then replaces the current one, duplicates included. Layers added here get no size callback
     * until the next setSize.
     */
    fun setOptions(config: ChartConfig.() -> List<ChartBaseOption>) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(config, this, 189313569757717L).isSupported) {
            return
        }
        config(this)
            .also {
                options.clear()
                options.addAll(it)
            }
    }

    /**
     * Linear map from 0..maxValue onto chart left..right. Example with left 35, width 300 and
     * right padding 3: value 5 of 10 gives 35 + 0.5 × 262 = 166.
     */
    fun valueToX(value: Float, maxValue: Float): Float {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy2Arg(value, maxValue, this, 189369404333586L)
            if (result.isSupported) {
                return result.result as Float
            }
        }
        return getChartLeft() +
                (value / maxValue) *
                (getChartRight() - getChartLeft())
    }

    /**
     * Inverted map: maxValue lands on the chart top and 0 on getChartHeight(). Example with height
     * 300, top 15 and bottom padding 30: value 5 of 10 gives 15 + 0.5 × (270 − 15) = 142.5.
     */
    fun valueToY(value: Float, maxValue: Float): Float {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy2Arg(value, maxValue, this, 189373699300883L)
            if (result.isSupported) {
                return result.result as Float
            }
        }
        return getChartTop() +
                ((1 - value / maxValue) *
                        (getChartHeight() - getChartTop()))
    }

    override fun getData(): List<ChartData> {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 189390879170071L)
            if (result.isSupported) {
                @Suppress("UNCHECKED_CAST")
                return result.result as List<ChartData>
            }
        }
        return chartView.getData()
    }

    /**
     * Returns the y of the plot's bottom edge (total height minus bottom padding), which valueToY
     * treats as the zero line.
     */
    fun getChartHeight(): Float {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 189347929496597L)
            if (result.isSupported) {
                return result.result as Float
            }
        }
        return getHeight() - padding.bottom
    }

    fun getChartLeft(): Float {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 189335044594706L)
            if (result.isSupported) {
                return result.result as Float
            }
        }
        return padding.left
    }

    /**
     * x of the plot's right edge: width minus right padding.
     */
    fun getChartRight(): Float {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 189343634529300L)
            if (result.isSupported) {
                return result.result as Float
            }
        }
        return getWidth() - padding.right
    }

    fun getChartTop(): Float {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 189339339562003L)
            if (result.isSupported) {
                return result.result as Float
            }
        }
        return padding.top
    }

    fun getSelectedIndex(): Int {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 189296389888529L)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return selectedIndex
    }

    /**
     * Largest xValue in the data, or 1 when there is none; findNearestData scales x positions
     * against it.
     */
    fun getMaxValue(): Float {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 189365109366289L)
            if (result.isSupported) {
                return result.result as Float
            }
        }
        return getData().maxByOrNull { it.xValue }?.xValue ?: 1f
    }

    /**
     * Largest yValue, or the precision 4 when there is no data, handed to ChartUtils.nice together
     * with the precision.
     */
    fun getNiceMaxValue(): Float {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 189360814398992L)
            if (result.isSupported) {
                return (result.result as Float)
            }
        }
        return ChartUtils.nice(getData().maxByOrNull { it.yValue }?.yValue ?: getPrecision().toFloat(), getPrecision())
    }

    /**
     * Returns null for no data, otherwise the point whose mapped x is closest to px. On a tie the
     * earlier point wins, because b replaces a only when strictly closer: px 100 with points at x
     * 80 and 120 keeps the one at 80.
     */
    fun findNearestData(px: Float): ChartData? {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy1Arg(px, this, 189377994268180L)
            if (result.isSupported) {
                return result.result as ChartData?
            }
        }
        if (getData().isEmpty()) return null

        val maxValue = getMaxValue()

        return getData().reduce { a, b ->
            val distA = abs(px - valueToX(a.xValue, maxValue))
            val distB = abs(px - valueToX(b.xValue, maxValue))

            if (distA - distB > 0) b else a
        }
    }

    /**
     * Every event goes to all layers in list order; no layer can stop the others from receiving
     * it.
     */
    fun onTouchEvent(view: View?, event: MotionEvent?) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(view, event, this, 189382289235477L).isSupported) {
            return
        }
        options.forEach { it.handleTouchEvent(view, event) }
    }

    fun getHeight(): Float {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 189326454660112L)
            if (result.isSupported) {
                return result.result as Float
            }
        }
        return height
    }

    fun getWidth(): Float {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 189330749627409L)
            if (result.isSupported) {
                return result.result as Float
            }
        }
        return width
    }

    /**
     * Constant 4, used as the precision in getNiceMaxValue.
     */
    fun getPrecision(): Int {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 189352224463894L)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return 4
    }

    fun getSpacing(): Float {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 189304979823123L)
            if (result.isSupported) {
                return result.result as Float
            }
        }
        return spacing
    }

    fun getDataCount(): Int {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 189356519431191L)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return getData().size
    }

    /**
     * Draws layers in list order, so later layers paint over earlier ones.
     */
    fun drawOptions(canvas: Canvas) {
        options.forEach {
            it.draw(canvas)
        }
    }

    /**
     * Stores the size, then calls onSizeChanged on every layer before any onDataUpdated, so each
     * layer already has the new size when its data callback runs; then invalidates the view.
     */
    fun setSize(newWidth: Float, newHeight: Float) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(newWidth, newHeight, this, 189322159692311L).isSupported) {
            return
        }
        width = newWidth
        height = newHeight

        options.forEach {
            it.onSizeChanged(newWidth, newHeight)
        }
        options.forEach {
            it.onDataUpdated()
        }
        invalidate()
    }

    fun setSelectedIndex(index: Int) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(index, this, 189300684855826L).isSupported) {
            return
        }
        selectedIndex = index
    }
}
