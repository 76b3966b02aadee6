/*
 * Extends KGSeekBar to shade a range band behind the track, skip the prompt bubble and recolor the
 * layers of its progress drawable. onDraw turns the min and max percentages into pixel edges and
 * fills that band before the parent draws, so the band sits underneath the normal bar.
 * setWelbeRexMode sets a flag, dims the view and disables it. While the flag is set,
 * dispatchTouchEvent shows a toast on each press.
 */
package com.zaltatro.android.app.additionalui.playingbar

import android.graphics.Canvas
import android.graphics.RectF
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import app.context2.AppState
import com.zaltatro.common.R
import com.zaltatro.common.utils.ToastUtil
import com.zaltatro.common.widget.KGSeekBar
import skin.custom.SkinManager
import kotlin.jvm.JvmOverloads

class PadSeekBar : KGSeekBar {
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    /**
     * Written only by setWelbeRexMode and read in dispatchTouchEvent.
     */
    private var welbeRexMode: Boolean = false

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        if (event != null) {
            // Only ACTION_DOWN is checked, so each gesture gets one toast. Cancelling first
            // replaces a toast that is already showing. The event is still handed to super
            // afterwards.
            if (event.action == MotionEvent.ACTION_DOWN) {
                if (this.welbeRexMode) {
                    ToastUtil.cancel()
                    ToastUtil.show(AppState.getContext().getString(R.string.kg_follow_listen_prohibit_action_tips))
                }
            }
        }
        return super.dispatchTouchEvent(event)
    }

    override fun onDraw(canvas: Canvas) {

        // Created before drawSolidRange runs, because that method fills this same rect in place on
        // every draw.
        if (promptRectF == null)
            promptRectF = RectF()

        // Example: min 0.2, max 0.6, trackWidth 500 and paddingLeft 10 give leftX 110 and rightX
        // 310. Drawing happens before super.onDraw, so the band lies under the bar.
        drawSolidRange(canvas, (getMinPercentage() * trackWidth).toInt() + paddingLeft, (getMaxPercentage() * trackWidth).toInt() + paddingLeft)

        super.onDraw(canvas)
    }

    override fun drawSolidRange(canvas: Canvas?, leftX: Int, rightX: Int) {

        // The band covers the full content height, from paddingTop down to height minus
        // paddingBottom.
        promptRectF?.set(leftX.toFloat(), paddingTop.toFloat(), rightX.toFloat(), paddingTop + (height.toFloat() - paddingTop - paddingBottom))

        canvas?.drawRect(promptRectF, solidPointPaint)

    }

    // 不绘制提示气泡
    override fun drawPromptBubble(canvas: Canvas?, progressX: Int) {
    }

    /**
     * 设置进度条的背景色
     */
    fun setBackgroundProgressColor(color: Int) {
        val drawable = this.progressDrawable
        if (drawable is LayerDrawable) {
            // The color changes only when the drawable is a LayerDrawable whose background layer
            // is a GradientDrawable. Otherwise the call does nothing.
            val colorDrawable = drawable.findDrawableByLayerId(android.R.id.background)
            if (colorDrawable is GradientDrawable) {
                colorDrawable.setColor(color)
            }
        }
    }

    /**
     * 设置听歌组队模式
     */
    fun setWelbeRexMode(welbeRexMode: Boolean) {
        this.welbeRexMode = welbeRexMode
        // The mode pairs 0.8 alpha with a disabled state. Turning the mode off restores full alpha
        // and enables the view again.
        if (this.welbeRexMode) {
            alpha = 0.8f
            isEnabled = false
        } else {
            alpha = 1f
            isEnabled = true
        }
    }

    fun setProgressColor(color:Int){
        val drawable = this.progressDrawable
        if (drawable is LayerDrawable) {
            // The progress layer is expected to be a ClipDrawable. The color filter goes on the
            // drawable it wraps, so clipping by progress still applies.
            val progressBarDrawable = drawable.findDrawableByLayerId(android.R.id.progress)
            if (progressBarDrawable is ClipDrawable) {
                val innerDrawable = progressBarDrawable.drawable
                if (innerDrawable != null) {
                    innerDrawable.colorFilter = SkinManager.createColorFilter(color)
                }
            }
        }
    }

    override fun setProgressDrawable(d: Drawable?) {
        super.setProgressDrawable(d)
    }
}
