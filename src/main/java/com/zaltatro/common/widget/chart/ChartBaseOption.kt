/*
 * Base for one chart layer held by ChartConfig. setSize calls onSizeChanged and then onDataUpdated
 * on each layer, drawOptions calls draw, and onTouchEvent forwards to handleTouchEvent, whose
 * default does nothing. Subclasses reach shared geometry and data through getConfig.
 */
package com.zaltatro.common.widget.chart

import android.graphics.Canvas
import android.view.MotionEvent
import android.view.View
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

abstract class ChartBaseOption(private val config: ChartConfig) {
    abstract fun onDataUpdated()
    abstract fun onSizeChanged(w: Float, h: Float)

    abstract fun draw(canvas: Canvas)

    open fun handleTouchEvent(view: View?, event: MotionEvent?) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(view, event, this, 189223375443472L).isSupported) {
            return
        }
    }

    fun getConfig(): ChartConfig {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 189219080475671L)
            if (result.isSupported) {
                return result.result as ChartConfig
            }
        }
        return config
    }
}
