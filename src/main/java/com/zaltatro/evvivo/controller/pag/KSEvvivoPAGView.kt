/*
 * Hosts a PAGView for Hippy, creating it lazily when a composition arrives and forwarding playback
 * calls to it. init must come before setRepeatCount, play, stop, setProgress and
 * setPAGViewListener; until then, or after release, those calls only log an error. The child is
 * sized to this view's width and height when it is created, and it is resized by later init calls
 * if that size has changed. requestLayout and onAttachedToWindow both post an exact measure and
 * layout at the current bounds.
 */
package com.zaltatro.evvivo.controller.pag

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import com.zaltatro.common.utils.DebugLog
import com.tencent.kg.evvivo.loader.util.postOnUIThread
import com.tencent.mtt.hippy.uimanager.HippyViewBase
import com.tencent.mtt.hippy.uimanager.NativeGestureDispatcher
import org.libpag.PAGFile
import org.libpag.PAGView

/**
 * Evvivo host view that owns at most one PAGView child, centred and sized to this view.
 */
class KSEvvivoPAGView : FrameLayout, HippyViewBase {

    private var pagView: PAGView? = null

    companion object {
        private const val TAG = "KSEvvivoPAGView"
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attributes: AttributeSet) : super(context, attributes)

    /**
     * Width and height are read at call time, so an init before this view is laid out gives the
     * child 0 by 0 until a later init; layout params are replaced only when the size differs,
     * avoiding a redundant relayout.
     */
    private fun ensurePAGView(context: Context): PAGView {
        var tmpPAGView = pagView
        if (tmpPAGView == null) {
            tmpPAGView = PAGView(context)
            addView(tmpPAGView, FrameLayout.LayoutParams(width, height, Gravity.CENTER))
        } else {
            val curViewWidth = tmpPAGView.layoutParams.width
            val curViewHeight = tmpPAGView.layoutParams.height
            val newViewWidth = width
            val newViewHeight = height
            if (curViewWidth != newViewWidth || curViewHeight != newViewHeight) {
                DebugLog.logInfo(TAG, "ensurePAGView relayout curViewW:$curViewWidth, curViewH:$curViewHeight, newViewW:$newViewWidth, newViewH:$newViewHeight")
                tmpPAGView.layoutParams = FrameLayout.LayoutParams(newViewWidth, newViewHeight, Gravity.CENTER)
            }
        }
        return tmpPAGView
    }

    /**
     * Repeated calls reuse the same PAGView and only swap its composition.
     */
    fun init(pagFile: PAGFile) {
        DebugLog.logInfo(TAG, "init KSEvvivoPAGView:[width:$width, height:$height], context is null:${context == null}, pagView is null:${pagView == null}. ")
        context?.let {
            pagView = ensurePAGView(it)
            pagView?.setComposition(pagFile)
        }
    }

    fun setRepeatCount(value: Int) {
        pagView?.let {
            it.setRepeatCount(value)
        } ?: let {
            DebugLog.logError(TAG, "setRepeatCount:$value error.")
        }
    }

    fun play() {
        pagView?.let {
            it.play()
        } ?: let {
            DebugLog.logError(TAG, "play error.")
        }
    }

    fun stop() {
        pagView?.let {
            it.stop()
        } ?: let {
            DebugLog.logError(TAG, "stop error.")
        }
    }

    /**
     * Clearing the reference makes the next init build a fresh PAGView; listeners added earlier
     * stay with the discarded one.
     */
    fun release() {
        removeAllViews()
        pagView = null
    }

    fun setProgress(progress: Double) {
        pagView?.let {
            it.setProgress(progress)
        } ?: let {
            DebugLog.logError(TAG, "setProgress failed.")
        }
    }

    /**
     * No dispatcher is kept: this getter always returns null and the setter ignores its argument.
     */
    override fun getGestureDispatcher(): NativeGestureDispatcher? {
        return null
    }

    /**
     * Each call adds another wrapped listener rather than replacing an earlier one.
     */
    fun setPAGViewListener(listener: OnAnimListener) {
        pagView?.let {
            it.addListener(PAGListenerWrap(listener))
        } ?: let {
            DebugLog.logError(TAG, "setPAGViewListener failed.")
        }
    }

    override fun setGestureDispatcher(dispatcher: NativeGestureDispatcher?) {
    }

    fun getPAGView(): PAGView? {
        return pagView
    }

    override fun requestLayout() {
        super.requestLayout()
        // Posting defers the measure and layout until after the current call, then forces the
        // children to the exact current width and height.
        postOnUIThread {
            measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
            layout(left, top, right, bottom)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // re-measure and re-layout with the current size once attached
        if (windowToken != null) {
            postOnUIThread {
                measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
                layout(left, top, right, bottom)
            }
        }
    }

}
