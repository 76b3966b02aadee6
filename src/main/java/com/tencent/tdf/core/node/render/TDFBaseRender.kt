/*
 * Holds the state that renders share: the owning render node, an optional delegate, a lifecycle
 * callback, and visible and hidden flags. Visibility changes arrive through onVisible and
 * onInvisible, which notify the callback only on an actual transition. Touch, click and drag
 * queries and notifications are forwarded to the delegate's event handler. When there is no
 * delegate or handler, the queries return false and the notifications do nothing. release drops
 * only the lifecycle callback.
 */
package com.tencent.tdf.core.node.render

import android.view.DragEvent
import android.view.MotionEvent
import android.view.View

import com.tencent.tdf.core.event.TDFEventHandler
import com.tencent.tdf.core.node.TDFReportController
import com.tencent.vectorlayout.core.widget.IVLWidgetLifecycleCallback
import com.tencent.vectorlayout.scripting.ScriptValue

import sdk.SdkMark

@SdkMark(code = 111)
abstract class TDFBaseRender<T>(private val renderNode: TDFRenderNode) : ITDFRender<T> {

    override var delegate: ITDFRenderDelegate? = null
    private var lifecycleCallback: IVLWidgetLifecycleCallback? = null
    /**
     * isVisible starts false, so the first onVisible call notifies the callback if one is set.
     */
    private var isVisible = false
    /**
     * isHidden is a separate flag set from outside, and onVisible and onInvisible neither read nor
     * change it.
     */
    private var isHidden = false

    override fun setRenderDelegate(delegate: ITDFRenderDelegate) {
        this.delegate = delegate
    }

    override fun getRenderNode(): TDFRenderNode {
        return renderNode
    }

    override fun setHidden(isHidden: Boolean) {
        this.isHidden = isHidden
    }

    override fun isHidden(): Boolean {
        return isHidden
    }

    override fun isVisible(): Boolean {
        return isVisible
    }

    internal fun onVisible() {
        // Repeated calls are ignored, so two onVisible calls in a row notify the callback once.
        if (isVisible) {
            return
        }
        // The flag is updated before the callback runs, so the callback already sees the new state
        // through isVisible.
        isVisible = true
        if (lifecycleCallback != null) {
            lifecycleCallback!!.onVisible()
        }
    }

    internal fun onInvisible() {
        if (!isVisible) {
            return
        }
        isVisible = false
        if (lifecycleCallback != null) {
            lifecycleCallback!!.onInvisible()
        }
    }

    override fun setLifecycleCallback(callback: IVLWidgetLifecycleCallback) {
        this.lifecycleCallback = callback
    }

    override fun asScriptObject(): ScriptValue? {
        return if (delegate == null) null else delegate!!.asScriptObject()
    }

    override fun getEventHandler(): TDFEventHandler? {
        return if (delegate == null) null else delegate!!.getEventHandler()
    }

    protected val id: String
        get() = if ((if (delegate == null) null else delegate!!.id) != null) delegate!!.id!! else ""

    override fun getReporter(): TDFReportController? {
        return if (delegate == null) null else delegate!!.reporter
    }

    val isReportable: Boolean
        get() {
            val reporter = getReporter()
            // The render is reportable only when a reporter exists and that reporter asks for
            // reporting.
            return reporter != null && reporter.needReport()
        }

    fun needLifeCallback(): Boolean {
        return lifecycleCallback != null
    }

    val isTouchable: Boolean
        get() {
            val eventHandler = getEventHandler()
            return eventHandler != null && eventHandler.isTouchable()
        }

    val isClickable: Boolean
        get() {
            val eventHandler = getEventHandler()
            return eventHandler != null && eventHandler.isClickable()
        }

    val isDraggable: Boolean
        get() {
            val eventHandler = getEventHandler()
            return eventHandler != null && eventHandler.isDraggable()
        }

    val isDragOrDroppable: Boolean
        get() {
            val eventHandler = getEventHandler()
            return eventHandler != null && eventHandler.isDragOrDroppable()
        }

    fun onTouchEvent(motionEvent: MotionEvent) {
        val eventHandler = getEventHandler()
        if (eventHandler != null) {
            // This render is passed as the event source along with the raw motion event.
            eventHandler.notifyTouchEvent(this, motionEvent)
        }
    }

    fun onClick(href: String?) {
        val eventHandler = getEventHandler()
        if (eventHandler != null) {
            eventHandler.notifyClicked(this, href)
        }
    }

    fun onDrag(v: View, event: DragEvent): Boolean {
        val eventHandler = getEventHandler()
        // Returns false when no handler exists, and otherwise returns whatever notifyDragEvent
        // reports.
        return eventHandler != null && eventHandler.notifyDragEvent(this, v, event)
    }

    fun onDragStart(v: View): Boolean {
        val eventHandler = getEventHandler()
        return eventHandler != null && eventHandler.onDragStart(this, v)
    }

    override fun release() {
        // Only the callback is cleared, while the delegate and render node are kept. Visibility
        // changes after release therefore update the flag but notify nobody.
        lifecycleCallback = null
    }
}
