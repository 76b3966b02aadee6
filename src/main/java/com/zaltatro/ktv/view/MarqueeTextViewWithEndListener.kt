/*
 * Single-line marquee TextView that estimates when its scroll ends. onDraw calls startScrolling
 * once the first line overflows; startScrolling stores start and end times; remainTime then counts
 * down to the end.
 */
package com.zaltatro.ktv.view

import android.content.Context
import android.graphics.Canvas
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.TextView
import kotlin.jvm.JvmOverloads

class MarqueeTextViewWithEndListener @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TextView(context, attrs, defStyleAttr) {
    init {
        isSingleLine = true
        ellipsize = TextUtils.TruncateAt.MARQUEE
    }

    /**
     * 用于跑马灯是否结束的判断
     */
    private var startTime = -1L
    private var endTime = -2L

    /**
     * Always returning true keeps the marquee running without real focus.
     */
    override fun isFocused(): Boolean {
        return true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // startTime stays -1 until the first overflowing draw, so the end time is estimated only
        // once.
        if (width > 0 && layout.getLineWidth(0) > width && startTime == -1L) {
            startScrolling()
        }
    }

    /**
     * 文本开始抚动
     */
    fun startScrolling(){
        val DEFAULT_SCROLL_SPEED = 30
        val density = context.resources.displayMetrics.density
        val speed = (DEFAULT_SCROLL_SPEED * density) / 1000.toFloat()
        // Speed is 30 dp per second expressed in px per ms; with density 2 it is 0.06, so a 120 px
        // overflow takes 2000 ms.
        val duration = (layout.getLineWidth(0) - width) / speed
        startTime = System.currentTimeMillis()
        endTime = startTime + duration.toLong()
    }

    /**
     * 大于0，文本在跑，等于0，文本未在跑
     */
    val remainTime: Long
        get() = endTime - System.currentTimeMillis()

    fun setMarquee() {
        // 文本超出宽度时跑马灯，否则末尾省略
        post {
            if (paint.measureText(this.text.toString()) > this.width) {
                ellipsize = TextUtils.TruncateAt.MARQUEE
                isSingleLine = true
            } else {
                ellipsize = TextUtils.TruncateAt.END
                isSingleLine = false
            }
        }
    }
}
