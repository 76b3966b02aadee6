/*
 * A seek bar that lets a listener claim a whole touch gesture on its down event. A claimed gesture
 * is consumed without reaching the normal seek-bar handling, and the parent cannot intercept it
 * until the gesture ends.
 */
package com.zaltatro.android.app.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.SeekBar
import app.logging.Logger2

class EQSeekBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SeekBar(context, attrs) {

    private val tag: String = "EQSeekBar"
    var interceptListener: InterceptListener? = null

    interface InterceptListener {
        fun onIntercept(e: MotionEvent): Boolean
    }

    private var isIntercept = false

    override fun onTouchEvent(e: MotionEvent): Boolean {
        when (e.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                Logger2.info(tag, "touch isIntercept true")
                // The listener decides once per gesture, and with no listener the gesture is never
                // claimed.
                isIntercept = interceptListener?.onIntercept(e) ?: false
                if (isIntercept) {
                    parent.requestDisallowInterceptTouchEvent(true)
                    return true
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (isIntercept) {
                    isIntercept = false
                    Logger2.info(tag, "up isIntercept true")
                    // The parent is released only for gestures that were claimed.
                    parent.requestDisallowInterceptTouchEvent(false)
                    return true
                }
            }
        }
        return if (isIntercept) {
            true
        } else super.onTouchEvent(e)
    }
}
