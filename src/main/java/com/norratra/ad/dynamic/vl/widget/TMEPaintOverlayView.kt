/*
 * Draws finger strokes over a script-driven container and reports each touch to the script. The
 * container keeps values set from the script in a PaintOverlayProperty and copies them onto the
 * inner PaintPathView when the view is mounted. It also registers a "clean" script call that
 * clears the strokes. PaintPathView keeps finished strokes in a list plus one stroke in progress,
 * and sends begin, move and end or click events with coordinates in the 750-wide script space.
 * Fading runs on a main-looper Handler: a wait of fadeOffset, then a 300 ms alpha animation that
 * ends by wiping every stroke.
 */
package com.norratra.ad.dynamic.vl.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.constraintlayout.widget.ConstraintLayout
import com.tencent.tdf.core.node.custom.TDFCustomContainer
import com.tencent.tdf.expression.eval.stringValue
import com.tencent.vectorlayout.scripting.ScriptValue
import com.norratra.ad.core.AdSdkCore
import com.norratra.ad.dynamic.vl.widget.TMEVideoView.Companion.toBoolean
import com.norratra.ad.env.SdkEnv
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.storage2.DisplayUtil
import com.norratra.ad.storage2.ScreenUtil
import com.norratra.ad.thread.TaskExecutor2
import com.norratra.ad.trace.AdLog
import kotlin.math.abs

class TMEPaintOverlayView : TDFCustomContainer() {

    private val paintOverlayProperty = PaintOverlayProperty()
    // Converts view coordinates to the 750-wide script coordinate space
    private var screenScaleRatio = 750F / ScreenUtil.getScreenWidth(SdkEnv.getContext())
    override fun onCreateView(context: Context): View =
            PaintPathView(context).apply {
                layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT)
            }

    override fun onAttachStyles() {
    }

    /**
     * Copies the property values onto the view once, at mount; onPropertyUpdate writes only to
     * paintOverlayProperty, so later updates reach the view on the next onMountView call.
     */
    override fun onMountView(view: View) {
        (view as PaintPathView).run {
            gestureColor = paintOverlayProperty.color
            isGestureVisible = paintOverlayProperty.isGestureVisible
            gestureStrokeWidth = paintOverlayProperty.gestureStrokeWidth
            fadeOffset = paintOverlayProperty.fadeOffset
            isFadeEnabled = paintOverlayProperty.isFadeEnabled
        }
    }

    override fun onPropertyUpdate(propertyKey: String, propertyValue: Any?) {
        super.onPropertyUpdate(propertyKey, propertyValue)
        // Any parse failure below is caught and logged, and the property keeps its previous value;
        // for example "abc" as a stroke width or fade offset leaves the old value in place.
        try {
            when (propertyKey) {
                PAINT_LABEL_STROKE_VISIBLE -> {
                    paintOverlayProperty.isGestureVisible = propertyValue.toBoolean()
                }
                PAINT_LABEL_STROKE_WIDTH -> {
                    // A blank value or a value of zero or less falls back to 10; for example "0"
                    // becomes 10 dp, while "4" stays 4 dp. The result is then converted to pixels.
                    val strokeWidth = if (propertyValue.stringValue().isBlank()) {
                        PAINT_STROKE_WIDTH_DEFAULT
                    } else {
                        propertyValue.stringValue().toFloat()
                    }.let { if (it <= 0) PAINT_STROKE_WIDTH_DEFAULT else it }
                    CoreLog.debug(TAG, "strokeWidth $strokeWidth")
                    paintOverlayProperty.gestureStrokeWidth = DisplayUtil.dpToPxSystem(strokeWidth)
                }
                PAINT_LABEL_STROKE_COLOR -> {
                    val color = propertyValue.stringValue().let {
                        if (it.isBlank()) {
                            CoreLog.logWarn(
                                "TMEPaintOverlayView",
                                "color is blank, set default color #FFFFFF"
                            )
                            "#FFFFFF"
                        } else {
                            it
                        }
                    }
                    // An unparsable color string makes Color.parseColor throw, which the catch
                    // below turns into a log line.
                    paintOverlayProperty.color = Color.parseColor(color)
                }
                PAINT_LABEL_STROKE_FADE_ENABLE -> {
                    paintOverlayProperty.isFadeEnabled = propertyValue.toBoolean()
                }
                PAINT_LABEL_STROKE_FADE_OFFSET -> {
                    paintOverlayProperty.fadeOffset = propertyValue.stringValue().toLong()
                }
                else -> {
                }
            }
        } catch (e: Exception) {
            CoreLog.logError(TAG, e.message.toString())
        }
    }

    override fun onRegisterScriptApi() {
        super.onRegisterScriptApi()
        // The script's "clean" call goes through cleanGesture, which hands the clear to the UI
        // thread.
        registerScriptApi(PAINT_METHOD_CLEAN) { value, callback -> cleanGesture(value, callback) }
    }

    override fun onUnmountView(view: View) {
        super.onUnmountView(view)
    }

    /**
     * Defaults used until the script sets a value: gray, visible, 20 px stroke, no fading and a
     * 420 ms wait before a fade begins.
     */
    data class PaintOverlayProperty(
        var color: Int = Color.GRAY,
        var isGestureVisible: Boolean = true,
        var gestureStrokeWidth: Float = 20f,
        var isFadeEnabled: Boolean = false,
        var fadeOffset: Long = 420
    )

    /**
     * Each value is sent to the script as the "action" field of a gesture event.
     */
    enum class EVENT_PARAMS_ACTION(val value: String) {
        BEGIN("began"),
        MOVE("move"),
        END("end"),
        CLICK("click")
    }
    inner class PaintPathView(context: Context) : View(context) {
        private val paint =
         Paint(Paint.ANTI_ALIAS_FLAG).apply {
             style = Paint.Style.STROKE // 线条
             strokeCap = Paint.Cap.ROUND // 头圆角
             strokeJoin = Paint.Join.ROUND // 中间圆角
         }

        /**
         * Finished strokes. They are all drawn with one shared alpha, so a fade dims every stroke
         * at once.
         */
        private val pathList = mutableListOf<Path>()
        /**
         * The stroke under the finger: set on ACTION_DOWN, moved into pathList on ACTION_UP,
         * dropped on ACTION_CANCEL.
         */
        private var currentPath: Path? = null
        var gestureColor = Color.YELLOW
            set(value) {
                field = value
                // Setting the paint color also resets the paint's alpha, which is why onDraw
                // applies currentAlpha again before each draw.
                paint.color = value
                invalidate()
            }
        var gestureStrokeWidth: Float = 20f
            set(value) {
                field = value
                paint.strokeWidth = value
                invalidate()
            }

        var isGestureVisible = true
            set(value) {
                field = value
                invalidate()
            }
        /**
         * Read only when a gesture ends and when clear is called, so a change affects the next
         * fade, not one already running.
         */
        var isFadeEnabled = false
        var fadeOffset: Long = 420

        private var fadeAnimator: ValueAnimator? = null
        private val handler = Handler(Looper.getMainLooper())
        private var currentAlpha = 255

        private var pathStartX = 0f
        private var pathStartY = 0f

        override fun onDraw(canvas: Canvas) {
            super.onDraw(canvas)
            // Hidden strokes are still recorded; they show again once isGestureVisible is set back
            // to true.
            if (!isGestureVisible) return

            paint.alpha = currentAlpha
            pathList.forEach {
                canvas.drawPath(it, paint)
            }
            currentPath?.let {
                canvas.drawPath(it, paint)
            }
        }

        override fun onTouchEvent(event: MotionEvent): Boolean {
            // Matches on event.action, so multi-pointer actions such as ACTION_POINTER_DOWN are
            // not matched here and go to super.onTouchEvent.
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // A new touch stops any pending or running fade and restores full opacity, so
                    // strokes that were fading become solid again.
                    cancelFadeAnimation()
                    currentAlpha = 255

                    pathStartX = event.x
                    pathStartY = event.y

                    // isTouchMoving, startX and startY are fields of the outer container, shared
                    // by these handlers.
                    isTouchMoving = false
                    startX = event.x
                    startY = event.y
                    Path().apply {
                        moveTo(event.x, event.y)
                        currentPath = this
                    }
                    onGestureStarted(event)
                    invalidate()
                    // Returning true on down is what keeps the following move, up and cancel
                    // events coming to this view.
                    return true
                }

                MotionEvent.ACTION_MOVE -> {
                    currentPath?.let {
                        it.lineTo(event.x, event.y)
                        // Worked example with touchSlop 10: down at (100, 100), then a move to
                        // (105, 112) gives dy = 12 > 10, so the gesture becomes a drag. It stays
                        // one until the next down or cancel.
                        if (!isTouchMoving && (
                                abs(startX - event.x) > touchSlop || abs(startY - event.y) > touchSlop
                                )
                        ) {
                            if (AdSdkCore.isTestEnv()) {
                                CoreLog.debug(
                                    TAG,
                                    "startX: $startX, startY: $startY, event.x: ${event.x}, event.y: ${event.y}"
                                )
                            }
                            isTouchMoving = true
                        }
                        // The move event goes to the script on every move, whether or not the slop
                        // has been passed.
                        onGesture(event)
                        invalidate()
                    }
                    return true
                }

                MotionEvent.ACTION_UP -> {
                    currentPath?.let {
                        pathList.add(it)
                    }
                    currentPath = null
                    // A touch that never passed the slop is reported as action "click" with event
                    // type "onTap"; a drag is reported as "end" with "touch".
                    onGestureEnded(event)
                    if (isFadeEnabled) startFadeAnimation()
                    invalidate()
                    return true
                }

                MotionEvent.ACTION_CANCEL -> {
                    // A cancelled stroke is thrown away instead of being added to pathList.
                    currentPath = null
                    onGestureCancelled(event)
                    invalidate()
                    return true
                }
            }
            return super.onTouchEvent(event)
        }

        private fun onGestureStarted(event: MotionEvent) {
            CoreLog.logInfo(
                TAG,
                "onGestureStarted"
            )
            dispatchTouchEvent("onGestureStarted", event, EVENT_PARAMS_ACTION.BEGIN)
        }

        private fun onGesture(event: MotionEvent) {
            dispatchTouchEvent("onGesture", event, EVENT_PARAMS_ACTION.MOVE)
        }

        private fun onGestureEnded(event: MotionEvent) {
            CoreLog.logInfo(
                TAG,
                "onGestureEnded, isTouchMoving:$isTouchMoving"
            )
            dispatchTouchEvent(
                "onGestureEnded",
                event,
                if (isTouchMoving) EVENT_PARAMS_ACTION.END else EVENT_PARAMS_ACTION.CLICK,
                if (isTouchMoving) PAINT_EVENT_TOUCH else PAINT_EVENT_TAP
            )
        }

        private fun onGestureCancelled(event: MotionEvent) {
            isTouchMoving = false
            dispatchTouchEvent("onGestureCancelled", event, EVENT_PARAMS_ACTION.END, PAINT_EVENT_TAP)
        }

        private fun dispatchTouchEvent(
            methodName: String,
            event: MotionEvent?,
            action: EVENT_PARAMS_ACTION,
            eventType: String = PAINT_EVENT_TOUCH
        ) {
            try {
                // Events from a view that is not attached to a window, or a null event, are
                // dropped with a warning.
                if (parent == null || windowToken == null || event == null) {
                    CoreLog.logWarn(TAG, "$methodName: view not attached to window")
                    return
                }

                // The coordinates are scaled and turned into strings before the launch, so the
                // block below holds only these strings and not the MotionEvent.
                val x = (event.x * screenScaleRatio).toString()
                val y = (event.y * screenScaleRatio).toString()
                scriptContext.launch(false) {
                    val eventParams = newObject()
                    try {
                        eventParams.set(PAINT_EVENT_PARAMS_ACTION, action.value)
                        eventParams.set(PAINT_EVENT_PARAMS_X, x)
                        eventParams.set(PAINT_EVENT_PARAMS_Y, y)
                        triggerEvent(eventType, eventParams)
                    } finally {
                        // The params object is released even if set or triggerEvent throws.
                        eventParams.release()
                    }
                }
            } catch (e: Exception) {
                CoreLog.logException(TAG, "$methodName error: ${e.message}", e)
            }
        }

        fun clear(fade: Boolean) {
            // Fades only when the caller asks for it and fading is enabled; otherwise every stroke
            // is wiped and full opacity is restored at once.
            if (fade && isFadeEnabled) {
                startFadeAnimation()
            } else {
                cancelFadeAnimation()
                pathList.clear()
                currentPath = null
                currentAlpha = 255
                invalidate()
            }
        }

        private fun startFadeAnimation() {
            // Worked timing with the defaults: the fade starts 420 ms after this call and runs 300
            // ms from alpha 255 to 0.
            handler.postDelayed({
                val endAlpha = 0

                fadeAnimator = ValueAnimator.ofInt(255, 0).apply {
                    duration = 300
                    addUpdateListener { animator ->
                        currentAlpha = animator.animatedValue as Int
                        invalidate()
                        // On the last frame (alpha 0), clear(false) cancels this animator, empties
                        // the paths and sets alpha back to 255 for the next strokes.
                        if (currentAlpha == endAlpha) {
                            clear(false)
                        }
                    }
                    start()
                }
            }, fadeOffset)
        }

        private fun cancelFadeAnimation() {
            // Pending posts are removed first, so a delayed fade start cannot create a new
            // animator after this cancel.
            handler.removeCallbacksAndMessages(null)
            fadeAnimator?.cancel()
            fadeAnimator = null
        }

        override fun onDetachedFromWindow() {
            super.onDetachedFromWindow()
            // Stops queued or running fades so nothing keeps invalidating a view that has left the
            // window.
            cancelFadeAnimation()
        }
    }

    private fun cleanGesture(
        value: ScriptValue,
        callback: ScriptValue
    ) {
        CoreLog.debug(TAG, "gesture is clean")
        // Does nothing when no PaintPathView is mounted; clear(true) fades if fading is enabled,
        // otherwise it wipes at once.
        TaskExecutor2.runOnUiOrPost {
            (mountedView as? PaintPathView)?.clear(true)
        }
    }

    /** The script's "clean" call as its registered callback object runs it (PaintOverlayCallback). */
    fun onScriptClean(value: ScriptValue, callback: ScriptValue) = cleanGesture(value, callback)

    /**
     * Drag state and touch slop read by PaintPathView's touch handlers.
     */
    private var isTouchMoving = false
    private var startX = 0f
    private var startY = 0f
    private var touchSlop = 10

    init {
        // The slop is at least 10 px: a system value of 8 becomes 10, and 24 stays 24.
        touchSlop = ViewConfiguration.get(SdkEnv.getContext()).scaledTouchSlop.let {
            if (it < 10) {
                10
            } else {
                it
            }
        }
        AdLog.log(StringBuilder("touchSlop: "), touchSlop, TAG)
    }

    companion object {
        private const val TAG = "TMEPaintOverlayView"
        const val WIDGET_NAME = "panpath"
        /**
         * Event types passed to triggerEvent: "touch" for begin, move and drag end, "onTap" for a
         * tap and for a cancel.
         */
        private const val PAINT_EVENT_TOUCH = "touch"
        private const val PAINT_EVENT_TAP = "onTap"
        private const val PAINT_EVENT_PARAMS_ACTION = "action"
        private const val PAINT_EVENT_PARAMS_X = "x"
        private const val PAINT_EVENT_PARAMS_Y = "y"
        private const val PAINT_METHOD_CLEAN = "clean"
        private const val PAINT_STROKE_WIDTH_DEFAULT = 10f
        private const val PAINT_LABEL_STROKE_TYPE = "stroketype"
        private const val PAINT_LABEL_STROKE_VISIBLE = "strokevisible"
        private const val PAINT_LABEL_STROKE_WIDTH = "strokewidth"
        private const val PAINT_LABEL_STROKE_COLOR = "strokecolor"
        private const val PAINT_LABEL_STROKE_FADE_ENABLE = "strokefadeenable"
        private const val PAINT_LABEL_STROKE_FADE_OFFSET = "strokefadeoffset"
    }
}
