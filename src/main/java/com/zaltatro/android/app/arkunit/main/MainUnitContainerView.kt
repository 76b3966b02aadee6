/*
 * A FrameLayout that can hide its content and ignore touches while suppressed, and that fires a
 * one-shot callback after its first draw. The suppressed flag is volatile, so suppress and
 * unsuppress may be called from any thread while the draw and touch methods read it on the main
 * thread. unsuppress forces a redraw only on a real change from suppressed to visible. The redraw
 * is done directly on the main thread and otherwise posted to the front of the main queue.
 */
package com.zaltatro.android.app.arkunit.main

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.os.Looper
import android.view.MotionEvent
import android.widget.FrameLayout
import androidx.annotation.AnyThread
import androidx.annotation.MainThread
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.ThreadUtils2
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

class MainUnitContainerView(context: Context) : FrameLayout(context) {
    private var onFirstDrawCallback: (() -> Unit)? = null
    /**
     * Cleared by the first dispatchDraw even when no callback is set, so a listener registered
     * after the first draw never fires.
     */
    private var firstDrawPending = true

    @Volatile
    private var suppressed = false

    @MainThread
    fun setOnFirstDrawListener(onFirstDraw: () -> Unit) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(onFirstDraw, this, 52505975975944L).isSupported) {
            return
        }
        onFirstDrawCallback = onFirstDraw
    }

    @AnyThread
    fun suppress() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 52510270943241L).isSupported) {
            return
        }
        if (DebugLog.isAnyLogEnabled) {
            DebugLog.trace("LantaDor", "mainUI suppress()")
        }
        suppressed = true
    }

    @AnyThread
    fun unsuppress() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 52514565910538L).isSupported) {
            return
        }
        if (DebugLog.isAnyLogEnabled) {
            DebugLog.trace("LantaDor", "mainUI liberate()")
        }
        // Reading the old value first means only a suppressed-to-visible change redraws; a second
        // unsuppress in a row does nothing visible.
        val wasSuppressed = suppressed
        suppressed = false
        if (wasSuppressed) {
            fun invalidateView() {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(this, null, 52527450812429L).isSupported) {
                    return
                }
                invalidate()
            }
            if (Looper.myLooper() == Looper.getMainLooper()) {
                invalidate()
            } else {
                // Posting at the front of the queue lets the redraw run before other main-thread
                // messages already waiting.
                ThreadUtils2.postAtFrontOfMainQueue(::invalidateView)
            }
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun dispatchDraw(canvas: Canvas) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(canvas, this, 52523155845132L).isSupported) {
            return
        }
        // 抑制期间把内容画到可见区域之外
        if (suppressed) {
            // Shifts the children by five times the view's size, for example by 5400 and 9600
            // pixels for a 1080x1920 view, so they are drawn far outside the visible area.
            canvas.translate(width * 5f, height * 5f)
        }
        super.dispatchDraw(canvas)
        // The first draw counts even while suppressed, so the callback can fire while nothing is
        // visible.
        if (firstDrawPending) {
            firstDrawPending = false
            onFirstDrawCallback?.invoke()
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (SwordSwitches.switches1 != null) {
            val result: SwordProxyResult = SwordProxy.proxy1Arg(ev, this, 52518860877835L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // Returning false while suppressed means neither this view nor its children handle the
        // event.
        if (suppressed) return false
        return super.dispatchTouchEvent(ev)
    }
}
