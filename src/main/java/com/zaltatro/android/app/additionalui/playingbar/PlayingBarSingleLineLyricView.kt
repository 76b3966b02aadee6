/*
 * Single-line lyric view whose default message is drawn vertically centered. It is placed
 * horizontally at the center or at the left padding depending on mGravity. When high-contrast text
 * is enabled, the message is forced to white.
 */
package com.zaltatro.android.app.additionalui.playingbar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.Gravity
import com.zaltatro.framework.lyric3.SingleLineLyricView
import kotlin.jvm.JvmOverloads

class PlayingBarSingleLineLyricView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SingleLineLyricView(context, attrs, defStyleAttr) {

    /**
     * 绘制默认消息
     *
     * @param canvas 画布
     */
    override fun drawDefaultMsg(canvas: Canvas?) {
        if (canvas == null) {
            return
        }
        // Overwrites the mDefaultMsgColor field itself, so the message stays white even if high
        // contrast is later turned off.
        if (isHighContrastTextEnable) {
            mDefaultMsgColor = Color.WHITE
        }

        mTextPaint.color = mDefaultMsgColor
        val fm = mTextPaint.fontMetrics

        // Only CENTER and LEFT are handled. With any other gravity, no default message is drawn.
        if (mGravity == Gravity.CENTER) {
            mTextPaint.textAlign = Paint.Align.CENTER
            if (fm != null) {
                // The baseline is height / 2 minus (top + bottom) / 2, which centers the glyph
                // box. Example: height 100, top -30 and bottom 8 give 50 + 11 = 61.
                canvas?.drawText(
                    mDefaultMsg, (width / 2).toFloat(), height / 2 - ((fm!!.top + fm!!.bottom) / 2.0f), mTextPaint
                )
            }
        } else if (mGravity == Gravity.LEFT) {
            mTextPaint.textAlign = Paint.Align.LEFT
            if (fm != null) {
                canvas?.drawText(
                    mDefaultMsg, paddingLeft.toFloat(), height / 2 - ((fm!!.top + fm!!.bottom) / 2.0f), mTextPaint
                )
            }
        }
    }
}
