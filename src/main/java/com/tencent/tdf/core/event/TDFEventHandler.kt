/*
 * Forwards native view events (touch, drag, scroll, list, refresh header and footer, image, video,
 * animation) to JS handler functions bound on a render node's attributes. Most notify methods look
 * up the handler name on the calling thread and return early when none is bound. They then queue
 * work through executeInDomThread, where they build a payload object and call triggerEvent.
 * triggerEvent wraps the payload with type, timestamp and target, and callJSEvent runs the named
 * function on the card script unless that script is released. Drag start blocks its caller for up
 * to four seconds waiting for the JS result, and later drag events find the shared data map in the
 * DragEvent local state.
 */
package com.tencent.tdf.core.event

import android.view.DragEvent
import android.view.MotionEvent
import android.view.View
import com.tencent.tdf.card.TDFMultiDomThreadHolder
import com.tencent.tdf.common.logger.TDFLogger
import com.tencent.tdf.core.TDFCardLikeContext
import com.tencent.tdf.core.node.TDFScriptElement
import com.tencent.tdf.core.node.render.ITDFRender
import com.tencent.tdf.core.node.render.TDFRenderNode
import com.tencent.vectorlayout.easyscript.EasyScript
import com.tencent.vectorlayout.scripting.JavaCallback
import com.tencent.vectorlayout.scripting.JavaVoidCallback
import com.tencent.vectorlayout.scripting.ScriptException
import com.tencent.vectorlayout.scripting.ScriptValue
import com.tencent.vectorlayout.vnutil.constant.VLConstants
import com.tencent.vectorlayout.vnutil.dispatcher.VLDomCoroutineThread
import com.tencent.vectorlayout.vnutil.dispatcher.VLMultiDomManager
import com.tencent.vectorlayout.vnutil.tool.Utils
import com.tencent.vectorlayout.vnutil.tool.VLLogger
import com.tencent.vectorlayout.vnutil.tool.VLThreadManager
import java.util.HashMap
import java.util.concurrent.FutureTask
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch
import sdk.SdkLoadIndicator_111
import sdk.SdkMark
import com.tencent.tdf.lazyPrint

/**
 * This class takes charge of a render node's JS event handling, it
 * calls JS functions with the events, functions are registered with render
 * properties by binding events, capture events and bubble events.
 */
@SdkMark(code = 111)
class TDFEventHandler(internal val renderNode: TDFRenderNode, private val scriptElement: TDFScriptElement) {
    /**
     * Taken from renderNode once, at construction. It supplies the script env that creates every
     * argument object, the card script that runs handlers, and the CSS context used for pixel
     * conversion.
     */
    val cardContext: TDFCardLikeContext

    init {
        cardContext = renderNode.cardContext
    }

    private fun assembleEventHandlerArg(arg: ScriptValue, targetRender: ITDFRender<*>, eventName: String, eventObj: ScriptValue?) {
        arg.set("type", eventName)
        arg.set("timestamp", System.currentTimeMillis())
        arg.set("target", targetRender.asScriptObject())
        eventObj?.apply {
            arg.set("event", eventObj)
        }
    }

    /**
     * Returns null without running anything when render is null, eventName is empty, no function
     * name resolves, or the card script is missing or released. A non-null funcName takes
     * precedence over the lookup by event name. With voidCall true, executeVoidFunction runs and
     * result stays null; otherwise executeFunction's value is returned to triggerEventWithReturn.
     */
    private fun callJSEvent(render: ITDFRender<*>?, eventName: String, handlerArg: ScriptValue?, funcName: String?, voidCall: Boolean): Any? {
        render ?: return null
        var result: Any? = null
        if (Utils.isEmpty(eventName)) return null
        val eventFunctionName = funcName ?: this.renderNode.getEventFunction(eventName)
        // A null cardScript defaults to true here, so a missing script is handled the same way as
        // a released one.
        val isScriptReleased = cardContext.cardScript?.isReleased ?: true
        if (Utils.isEmpty(eventFunctionName) || isScriptReleased) {
            TDFLogger.i(TAG, "callJSEvent:getPropertyValue: could not find $eventName")
            return null
        }
        if (voidCall) {
            cardContext.cardScript?.executeVoidFunction(eventFunctionName, handlerArg)
        } else {
            result = cardContext.cardScript?.executeFunction(eventFunctionName, handlerArg)
        }
        TDFLogger.d(TAG, "callJSEvent:callJsFunction: eventFunctionName = ", eventFunctionName.toString(), ", functionParam = ", lazyPrint { handlerArg.toString() }, ", result = ", result.toString())
        return result
    }

    internal fun createDataTransfer(map: MutableMap<String, in String>): ScriptValue {
        val dataTransfer = cardContext.scriptEnv.createObject()
        dataTransfer.registerFunction("getData", JavaCallback { _, args -> map[args.getString(0)] })
        dataTransfer.registerFunction("setData", JavaVoidCallback { _, args ->
            val key = args.getString(0)
            val value = args.getString(1)
            map[key] = value
        })
        return dataTransfer
    }

    // Runs the block on the DOM thread bound to the card's script env, or on the shared DOM thread when none is bound.
    private fun executeInDomThread(block: ()->Unit) {
        // A result of -1 means no dedicated DOM thread is bound to this script env, which selects
        // the shared DOM thread below.
        val scriptEnv = renderNode.cardContext.scriptEnv
        val domIndex = TDFMultiDomThreadHolder.findThreadIdByScriptEnv(scriptEnv)
        if (domIndex == -1) {
            VLThreadManager.getInstance().executeInDomThread {
                // Only ScriptException is caught and logged, so a failing handler does not
                // propagate into the shared thread. Other exceptions are not handled here.
                try {
                    block()
                } catch (e: ScriptException) {
                    VLLogger.e("TDFMultiDomThreadHolder", "executeInScriptEnvThread", e)
                }
            }
        } else {
            // Coroutine path for script envs that own an indexed DOM thread; the block runs on
            // that specific thread.
            VLMultiDomManager.domScope.launch(VLDomCoroutineThread(domIndex)) {
                try {
                    block()
                } catch (e: ScriptException) {
                    VLLogger.e("TDFMultiDomThreadHolder", "executeInScriptEnvThread", e)
                }
            }
        }
    }

    private fun triggerDragEventOnUiThread(render: ITDFRender<*>, eventName: String, map: HashMap<String, String>) {
        val eventFunctionName = renderNode.getEventFunction(eventName)
        if (eventFunctionName == null || eventFunctionName.isEmpty()) return
        executeInDomThread {
            val arg = cardContext.scriptEnv.createObject()
            val dataTransfer = createDataTransfer(map)
            arg.set("dataTransfer", dataTransfer)
            // arg becomes the "event" field, so JS reads event.dataTransfer. Both objects are
            // released only after the synchronous call returns.
            triggerEvent(render, eventName, arg, eventFunctionName)
            arg.release()
            dataTransfer.release()
        }
    }

    /**
     * Runs the handler synchronously on the current thread and releases only the wrapper it
     * creates. The payload stays owned by the caller, which releases it afterwards.
     */
    internal fun triggerEvent(render: ITDFRender<*>, eventName: String, event: ScriptValue?, funcName: String?) {
        val arg = cardContext.scriptEnv.createObject()
        assembleEventHandlerArg(arg, render, eventName, event)
        callJSEvent(render, eventName, arg, funcName, true)
        arg.release()
    }

    /**
     * Same as triggerEvent but returns the handler's value. onDragStart releases that value with
     * EasyScript.release after reading it.
     */
    fun triggerEventWithReturn(render: ITDFRender<*>, eventName: String, event: ScriptValue?, funcName: String?): Any? {
        val arg = cardContext.scriptEnv.createObject()
        assembleEventHandlerArg(arg, render, eventName, event)
        val result = callJSEvent(render, eventName, arg, funcName, false)
        arg.release()
        return result
    }

    /**
     * Builds a single-entry changedTouches array with identifier 0. clientX/Y come from view-local
     * coordinates and screenX/Y from raw screen coordinates, all passed through px2Target.
     */
    internal fun triggerTouchEvent(render: ITDFRender<*>, eventName: String, targetX: Float, targetY: Float, rawX: Float, rawY: Float, funcName: String?) {
        val eventObj = cardContext.scriptEnv.createObject()
        val changedTouches = cardContext.scriptEnv.createArray()
        val touch = cardContext.scriptEnv.createObject()
        val cssContext = cardContext.styleSheet.cssContext
        touch.set("target", render.asScriptObject())
        touch.set("identifier", 0)
        touch.set("clientX", cssContext.px2Target(targetX))
        touch.set("clientY", cssContext.px2Target(targetY))
        touch.set("screenX", cssContext.px2Target(rawX))
        touch.set("screenY", cssContext.px2Target(rawY))
        changedTouches.push(touch)
        eventObj.set("changedTouches", changedTouches)
        triggerEvent(render, eventName, eventObj, funcName)
        // Releases the inner touch, then the array, then the event, only after the handler has
        // returned.
        touch.release()
        changedTouches.release()
        eventObj.release()
    }

    /**
     * True if any of the three prefixed forms from VLConstants is bound. Null or empty input gives
     * false.
     */
    fun hasEventHandler(eventName: String?): Boolean {
        if (eventName == null || eventName.isEmpty()) return false
        return this.renderNode.hasFunction(VLConstants.getBindEvent(eventName))
                || renderNode.hasFunction(VLConstants.getCaptureEvent(eventName))
                || renderNode.hasFunction(VLConstants.getBubbleEvent(eventName))
    }

    fun hasFunction(eventName: String?): Boolean {
        if (eventName == null || eventName.isEmpty()) return false
        return renderNode.hasFunction(eventName)
    }

    fun isClickable(): Boolean {
        return hasFunction("@tap")
    }

    fun isDragOrDroppable(): Boolean {
        return isDraggable() || hasFunction("@dragenter") || hasFunction("@dragleave") || hasFunction("@drop")
    }

    fun isDraggable(): Boolean {
        return hasFunction("@dragstart")
    }

    fun isTouchable(): Boolean {
        return hasFunction("@touchstart") || hasFunction("@touchmove")
                || hasFunction("@touchend") || hasFunction("@touchcancel")
    }

    /**
     * Dispatches on renderNode.render instead of a caller-supplied render, so the target is always
     * this handler's own node.
     */
    fun notifyAnimationStateChanged(animName: String, state: String) {
        val eventName = "@animationstate"
        val eventFuncName = renderNode.getEventFunction(eventName) ?: return
        executeInDomThread {
            val arg = cardContext.scriptEnv.createObject()
            if (arg != null) {
                arg.set("animation", animName)
                arg.set("state", state)
                triggerEvent(renderNode.render, eventName, arg, eventFuncName)
                arg.release()
            }
        }
    }

    /**
     * href is set only when non-null, so JS can tell a plain tap from a link tap by whether the
     * field exists.
     */
    fun notifyClicked(render: ITDFRender<*>, href: String?) {
        val eventName = "@tap"
        val eventFuncName = renderNode.getEventFunction(eventName) ?: return
        executeInDomThread {
            val arg = cardContext.scriptEnv.createObject()
            if (arg != null) {
                if (href != null) {
                    arg.set("href", href)
                }
                triggerEvent(render, eventName, arg, eventFuncName)
                arg.release()
            }
        }
    }

    /**
     * Local state must be the Pair(view, map) that onDragStart creates. Any other drag returns
     * false, so this listener declines it. Otherwise the method returns true for every action,
     * including ACTION_DRAG_STARTED, which on Android keeps the view registered for the rest of
     * the drag.
     */
    fun notifyDragEvent(render: ITDFRender<*>, v: View, event: DragEvent): Boolean {
        val localStateObj = event.localState
        if (localStateObj !is Pair<*, *>) {
            return false
        }
        when (event.action) {
            DragEvent.ACTION_DRAG_ENTERED -> triggerDragEventOnUiThread(render, "@dragenter", localStateObj.second as HashMap<String, String>)
            DragEvent.ACTION_DROP -> triggerDragEventOnUiThread(render, "@drop", localStateObj.second as HashMap<String, String>)
            DragEvent.ACTION_DRAG_EXITED -> triggerDragEventOnUiThread(render, "@dragleave", localStateObj.second as HashMap<String, String>)
            // ACTION_DRAG_ENDED reaches every view that accepted the drag. Comparing the pair's
            // view with v limits @dragend to the view that started it.
            DragEvent.ACTION_DRAG_ENDED -> if (localStateObj.first == v) {
                triggerDragEventOnUiThread(render, "@dragend", localStateObj.second as HashMap<String, String>)
            }
        }
        return true
    }

    fun notifyFooterMoved(render: ITDFRender<*>, dy: Int) {
        val eventName = "@footermove"
        val eventFuncName = renderNode.getEventFunction(eventName) ?: return
        executeInDomThread {
            val arg = cardContext.scriptEnv.createObject()
            if (arg != null) {
                arg.set("hasRefreshed", false)
                arg.set("isAutomatic", false)
                arg.set("offset", dy)
                triggerEvent(render, eventName, arg, eventFuncName)
                arg.release()
            }
        }
    }

    fun notifyFooterRefreshing(render: ITDFRender<*>) {
        val eventName = "@footerrefreshing"
        val eventFuncName = renderNode.getEventFunction(eventName) ?: return
        executeInDomThread {
            triggerEvent(render, eventName, null, eventFuncName)
        }
    }

    /**
     * isAutomatic is fixed at true and maxOffset at Int.MAX_VALUE, which is 2147483647. state is
     * forwarded unchanged.
     */
    fun notifyFooterStateChanged(render: ITDFRender<*>, state: Int) {
        val eventName = "@footerstatechange"
        val eventFuncName = renderNode.getEventFunction(eventName) ?: return
        executeInDomThread {
            val arg = cardContext.scriptEnv.createObject()
            if (arg != null) {
                arg.set("state", state)
                arg.set("isAutomatic", true)
                arg.set("maxOffset", Int.MAX_VALUE)
                triggerEvent(render, eventName, arg, eventFuncName)
                arg.release()
            }
        }
    }

    /**
     * Mirrors notifyFooterMoved: dy is sent unconverted and both flags are false.
     */
    fun notifyHeaderMoved(render: ITDFRender<*>, dy: Int) {
        val eventName = "@headermove"
        val eventFuncName = renderNode.getEventFunction(eventName) ?: return
        executeInDomThread {
            val arg = cardContext.scriptEnv.createObject()
            if (arg != null) {
                arg.set("hasRefreshed", false)
                arg.set("isAutomatic", false)
                arg.set("offset", dy)
                triggerEvent(render, eventName, arg, eventFuncName)
                arg.release()
            }
        }
    }

    fun notifyHeaderRefreshing(render: ITDFRender<*>) {
        val eventName = "@headerrefreshing"
        val eventFuncName = renderNode.getEventFunction(eventName) ?: return
        executeInDomThread {
            triggerEvent(render, eventName, null, eventFuncName)
        }
    }

    /**
     * Mirrors notifyFooterStateChanged, with the same fixed isAutomatic and maxOffset values.
     */
    fun notifyHeaderStateChanged(render: ITDFRender<*>, state: Int) {
        val eventName = "@headerstatechange"
        val eventFuncName = renderNode.getEventFunction(eventName) ?: return
        executeInDomThread {
            val arg = cardContext.scriptEnv.createObject()
            if (arg != null) {
                arg.set("state", state)
                arg.set("isAutomatic", true)
                arg.set("maxOffset", Int.MAX_VALUE)
                triggerEvent(render, eventName, arg, eventFuncName)
                arg.release()
            }
        }
    }

    fun notifyImageLoad(render: ITDFRender<*>, success: Boolean, width: Int, height: Int) {
        val eventName = if (success) "@load" else "@error"
        val eventFuncName = renderNode.getEventFunction(eventName) ?: return
        executeInDomThread {
            try {
                val arg = cardContext.scriptEnv.createObject()
                if (success) {
                    val cssContext = cardContext.styleSheet.cssContext
                    arg["width"] = cssContext.px2Target(width.toFloat())
                    arg["height"] = cssContext.px2Target(height.toFloat())
                }
                triggerEvent(render, eventName, arg, eventFuncName)
                EasyScript.release(arg)
            } catch (e: Throwable) {
                TDFLogger.e(TAG, e.message.toString())
            }
        }
    }

    /**
     * The payload carries the scroll direction and position. "cell" is added only when a cell
     * render is supplied.
     */
    fun notifyListItemAttach(render: ITDFRender<*>, position: Int, cellRender: ITDFRender<*>?, scrollDirection: Int) {
        val eventName = "@itemattach"
        val eventFuncName = renderNode.getEventFunction(eventName) ?: return
        executeInDomThread {
            val arg = cardContext.scriptEnv.createObject()
            if (arg != null) {
                arg.set("direction", scrollDirection)
                arg.set("position", position)
                if (cellRender != null) {
                    arg.set("cell", cellRender.asScriptObject())
                }
                triggerEvent(render, "@itemattach", arg, eventFuncName)
                arg.release()
            }
        }
    }

    /**
     * The payload carries only the tapped position.
     */
    fun notifyListItemClick(render: ITDFRender<*>, position: Int) {
        val eventName = "@itemtap"
        val eventFuncName = renderNode.getEventFunction(eventName) ?: return
        executeInDomThread {
            val arg = cardContext.scriptEnv.createObject()
            if (arg != null) {
                arg.set("position", position)
                triggerEvent(render, eventName, arg, eventFuncName)
                arg.release()
            }
        }
    }

    /**
     * Like attach but without a direction; "cell" is again optional.
     */
    fun notifyListItemDetach(render: ITDFRender<*>, position: Int, cellRender: ITDFRender<*>?) {
        val eventName = "@itemdetach"
        val eventFuncName = renderNode.getEventFunction(eventName) ?: return
        executeInDomThread {
            val arg = cardContext.scriptEnv.createObject()
            if (arg != null) {
                arg.set("position", position)
                if (cellRender != null) {
                    arg.set("cell", cellRender.asScriptObject())
                }
                triggerEvent(render, eventName, arg, eventFuncName)
                arg.release()
            }
        }
    }

    /**
     * pageIndex is forwarded as given.
     */
    fun notifyPageChange(render: ITDFRender<*>, pageIndex: Int) {
        val eventName = "@pagechange"
        val eventFuncName = renderNode.getEventFunction(eventName) ?: return
        executeInDomThread {
            val arg = cardContext.scriptEnv.createObject()
            if (arg != null) {
                arg.set("pageIndex", pageIndex)
                triggerEvent(render, eventName, arg, eventFuncName)
                arg.release()
            }
        }
    }

    /**
     * newState is forwarded as the raw integer from the caller.
     */
    fun notifyScrollStateChanged(render: ITDFRender<*>, newState: Int) {
        val eventName = "@scrollstatechange"
        val eventFuncName = renderNode.getEventFunction(eventName) ?: return
        executeInDomThread {
            val arg = cardContext.scriptEnv.createObject()
            if (arg != null) {
                arg.set("newState", newState)
                triggerEvent(render, eventName, arg, eventFuncName)
                arg.release()
            }
        }
    }

    /**
     * All four values pass through px2Target, so JS receives content offsets and deltas in the
     * same unit as touch coordinates.
     */
    fun notifyScrolled(render: ITDFRender<*>, dx: Float, dy: Float, offsetX: Float, offsetY: Float) {
        val eventName = "@scroll"
        val eventFuncName = renderNode.getEventFunction(eventName) ?: return
        executeInDomThread {
            val arg = cardContext.scriptEnv.createObject()
            if (arg != null) {
                val cssContext = cardContext.styleSheet.cssContext
                arg.set("contentOffsetX", cssContext.px2Target(offsetX))
                arg.set("contentOffsetY", cssContext.px2Target(offsetY))
                arg.set("deltaX", cssContext.px2Target(dx))
                arg.set("deltaY", cssContext.px2Target(dy))
                triggerEvent(render, eventName, arg, eventFuncName)
                arg.release()
            }
        }
    }

    fun notifyTouchEvent(render: ITDFRender<*>, motionEvent: MotionEvent) {
        val eventName = when (motionEvent.actionMasked) {
            MotionEvent.ACTION_DOWN -> "@touchstart"
            MotionEvent.ACTION_MOVE -> "@touchmove"
            MotionEvent.ACTION_UP -> "@touchend"
            MotionEvent.ACTION_CANCEL -> "@touchcancel"
            else -> null
        } ?: return
        val eventFuncName = renderNode.getEventFunction(eventName) ?: return
        // Coordinates are copied on the calling thread before scheduling, because Android may
        // recycle a MotionEvent after dispatch returns.
        val targetX = motionEvent.x
        val targetY = motionEvent.y
        val rawX = motionEvent.rawX
        val rawY = motionEvent.rawY
        executeInDomThread {
            triggerTouchEvent(render, eventName, targetX, targetY, rawX, rawY, eventFuncName)
        }
    }

    fun notifyVideoEnded(render: ITDFRender<*>) {
        val eventName = "@ended"
        val eventFuncName = renderNode.getEventFunction(eventName) ?: return
        executeInDomThread {
            triggerEvent(render, eventName, null, eventFuncName)
        }
    }

    /**
     * errorCode is the player's "what" code, and errorInfo may be set to null when no detail is
     * given.
     */
    fun notifyVideoError(render: ITDFRender<*>, what: Int, detailInfo: String?) {
        val eventName = "@error"
        val eventFuncName = renderNode.getEventFunction(eventName) ?: return
        executeInDomThread {
            val arg = cardContext.scriptEnv.createObject()
            arg["errorCode"] = what
            arg["errorInfo"] = detailInfo
            triggerEvent(render, eventName, arg, eventFuncName)
            arg.release()
        }
    }

    fun notifyVideoPause(render: ITDFRender<*>) {
        val eventName = "@pause"
        val eventFuncName = renderNode.getEventFunction(eventName) ?: return
        executeInDomThread {
            triggerEvent(render, eventName, null, eventFuncName)
        }
    }

    fun notifyVideoStart(render: ITDFRender<*>) {
        val eventName = "@play"
        val eventFuncName = renderNode.getEventFunction(eventName) ?: return
        executeInDomThread {
            triggerEvent(render, eventName, null, eventFuncName)
        }
    }

    fun notifyVideoStop(render: ITDFRender<*>) {
        val eventName = "@stop"
        val eventFuncName = renderNode.getEventFunction(eventName) ?: return
        executeInDomThread {
            triggerEvent(render, eventName, null, eventFuncName)
        }
    }

    /**
     * position is a Long and duration an Int; both are forwarded unconverted as currentTime and
     * duration.
     */
    fun notifyVideoTimeUpdate(render: ITDFRender<*>, position: Long, duration: Int) {
        val eventName = "@timeupdate"
        val eventFuncName = renderNode.getEventFunction(eventName) ?: return
        executeInDomThread {
            val arg = cardContext.scriptEnv.createObject()
            arg.set("currentTime", position)
            arg.set("duration", duration)
            triggerEvent(render, eventName, arg, eventFuncName)
            arg.release()
        }
    }

    fun notifyVideoWaiting(render: ITDFRender<*>) {
        val eventName = "@waiting"
        val eventFuncName = renderNode.getEventFunction(eventName) ?: return
        executeInDomThread {
            triggerEvent(render, eventName, null, eventFuncName)
        }
    }

    fun onDragStart(render: ITDFRender<*>, v: View): Boolean {
        val eventName = "@dragstart"
        val eventFuncName = renderNode.getEventFunction(eventName) ?: return false
        var dragResult = false
        val futureTask = FutureTask<HashMap<String, String>?>() {
            val map: HashMap<String, String> = hashMapOf()
            val arg = cardContext.scriptEnv.createObject()
            val dataTransfer = createDataTransfer(map)
            arg.set("dataTransfer", dataTransfer)
            val result = triggerEventWithReturn(render, eventName, arg, eventFuncName)
            // The handler's return value decides whether the drag proceeds, after conversion with
            // EasyScript.convert2Boolean.
            val allowDrag = EasyScript.convert2Boolean(result)
            dataTransfer.release()
            arg.release()
            EasyScript.release(result)
            if (!allowDrag) null else map
        }
        executeInDomThread {
            // FutureTask.run captures any exception thrown by the callable, so the ScriptException
            // catch in executeInDomThread does not see it. get() rethrows it as ExecutionException
            // instead, and the catch below handles it.
            futureTask.run()
        }
        try {
            val timeoutStartDrag = 4L
            val localStateMap = futureTask[timeoutStartDrag, TimeUnit.SECONDS]
            if(localStateMap != null) {
                // ClipData is null, so the drag data travels only in the local state pair that
                // notifyDragEvent unpacks.
                v.startDrag(null, View.DragShadowBuilder(v), Pair(v, localStateMap), 0)
                dragResult = true
            }
        } catch (e: Exception) {
            VLLogger.w(TAG, "onDragStart() fail", e)
        }
        return dragResult
    }

    /**
     * Delegates to the script element, exposing a native method to JS under the given name.
     */
    fun registerScriptApi(method: String, callback: JavaCallback) {
        scriptElement.registerScriptApi(method, callback)
    }

    /**
     * Returns the script element's object, not the render's object used as event target.
     */
    fun scriptObject(): ScriptValue {
        return scriptElement.asScriptObject()
    }

    @SdkMark(code = 111)
    companion object {
        private const val TAG = "TDFEventHandler"

        init {
            SdkLoadIndicator_111.trigger()
        }

        /**
         * Reads the handler name from the node's render attributes; callers treat null as no
         * handler bound. Being private in the companion limits use to this class.
         */
        private fun TDFRenderNode.getEventFunction(functionKey: String): String? {
            return renderAttribute.getEventFunction(functionKey)
        }

        /**
         * Checks whether the key is bound on the render attributes; hasEventHandler and
         * hasFunction pass keys through here.
         */
        private fun TDFRenderNode.hasFunction(functionKey: String): Boolean {
            return renderAttribute.hasFunction(functionKey)
        }
    }
}
