/*
 * Lets a listener claim a touch gesture on its down event. A claimed gesture is consumed here
 * until it ends, and the parent is told not to intercept it meanwhile. Unclaimed gestures go to
 * FrameLayout's normal touch handling.
 */
package com.zaltatro.android.app.eq.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import com.zaltatro.common.utils.DebugLog

class EQInterceptFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val tag = "EQFrameLayout"

    interface InterceptListener {
        fun onIntercept(event: MotionEvent): Boolean
    }

    /**
     * Asked only on ACTION_DOWN; a null listener or a false answer leaves the gesture unclaimed.
     */
    var interceptListener: InterceptListener? = null

    /**
     * True from a claimed down until the matching up or cancel, so the move events in between
     * return true.
     */
    private var isIntercept = false

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                DebugLog.info(tag, "touch isIntercept true")

                isIntercept = interceptListener?.onIntercept(event) == true
                if (isIntercept) {
                    parent.requestDisallowInterceptTouchEvent(true)
                    return true
                }
                return super.onTouchEvent(event)
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (isIntercept) {
                    isIntercept = false
                    DebugLog.info(tag, "up isIntercept true")

                    // Lifts the parent restriction set on down, so the parent can intercept later
                    // gestures again.
                    parent.requestDisallowInterceptTouchEvent(false)
                    return true
                }
                return super.onTouchEvent(event)
            }

            else -> {
                if (isIntercept) {
                    true
                } else {
                    super.onTouchEvent(event)
                }
            }
        }
    }
}
