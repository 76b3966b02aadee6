/*
 * Base for views bound to a pager. It creates its root view and event handler lazily, using the
 * pager id, the view id and the layout node. It queues tasks until a bridge is set and reports
 * layout frame changes. Property writes go to the bridge and are dropped while it is null. View
 * ids come from a counter shared by all instances.
 */
package com.tencent.kuikly.core.base

import app.base.BaseBridgeModule
import app.base.CompatUtils
import app.base.ViewElement
import json.JsonObject2
import app.jalderel.events.ViewEventHandler
import app.layout.LogFileUtil
import app.layout.ViewNode
import app.remoteconfig.ThreadGuard
import com.tencent.kuikly.core.module.IModuleAccessor

abstract class BaseView2<A : ViewElement, E : ViewEventHandler> : BaseBridgeModule(), IViewPublicApi<A, E>,
    IModuleAccessor, IPagerId {

    override var pagerId: String = ""
    var pageIndex: Int = 0

    var bridge: CompatUtils? = null

    open val view: A
        get() = rootView

    open val content: E
        get() = contentView

    open val frame: LogFileUtil
        get() = viewNode.frame()

    abstract val pageName: String

    open fun setProp(propKey: String, propValue: Any) {
        bridge?.setProp(propKey, propValue)
    }

    open fun configure(init: (E) -> Unit) {
        init(contentView)
    }

    open fun updateProp(propKey: String, propValue: Any) {
        bridge?.setProp(propKey, propValue)
    }

    private var lastFrame = LogFileUtil.defaultFrame()

    open fun onFrameChanged(frame: LogFileUtil) = Unit

    open fun onPagerReady() = Unit

    open fun onFireEvent(event: String, data: JsonObject2?) {
        contentView.handleEvent(event, data)
    }

    fun flushPendingTasks() {
        if (pendingTasks.isNotEmpty()) {
            pendingTasks.forEach { it.invoke() }
            pendingTasks.clear()
        }
    }

    // 未绑定bridge前先缓存任务，等待flushPendingTasks执行
    fun runWhenReady(task: () -> Unit) {
        // Tasks queued here run in insertion order when flushPendingTasks is called, which then
        // empties the queue.
        bridge?.also {
            task()
        } ?: pendingTasks.add(task)
    }

    open fun removeFromParent() {
        viewNode.parent()?.also { parent ->
            parent.indexOfChild(viewNode).also { index ->
                if (index >= 0) {
                    parent.removeChildAt(index)
                }
            }
        }
    }

    open fun bindUpdates() {
        viewNode.setOnFrameChanged {
            pager.R {
                // The first report always passes because lastFrame starts as the default frame;
                // later ones pass only if the frame differs from the last one seen.
                if (lastFrame.isDefaultFrame() || viewNode.frame() != lastFrame) {
                    lastFrame = viewNode.frame()
                    onFrameChanged(viewNode.frame())
                }
            }
        }
    }

    open fun initIfNeeded() {
        if (pager.Y()) {
            applyViewName()
        }
    }

    private fun applyViewName() {
        // simpleName is null for anonymous classes, which then get an empty name.
        rootView.setViewName(this::class.simpleName ?: "")
    }

    // 先递增全局计数，再以递增后的值作为当前View的id
    val viewId = run {
        recordViewCreated(nextViewId + 1)
        nextViewId
    }

    /**
     * Lazy so that createRootView, which reads viewNode, runs only after viewNode, declared
     * further down, has been initialized.
     */
    protected val rootView by lazy(LazyThreadSafetyMode.NONE) {
        createRootView()
    }

    protected val contentView by lazy(LazyThreadSafetyMode.NONE) {
        createContentView()
    }

    protected fun createRootView(): A {
        return newRootView().apply {
            setPagerId(pagerId)
            setViewId(viewId)
            setViewNode(viewNode)
        }
    }

    private fun createContentView(): E {
        return newContentView().apply {
            bindView(pagerId, viewId)
        }
    }

    abstract fun newRootView(): A
    abstract fun newContentView(): E
    private val pendingTasks by lazy(LazyThreadSafetyMode.NONE) {
        mutableListOf<() -> Unit>()
    }
    val viewNode: ViewNode = ViewNode()

    companion object {
        private var nextViewId: Int = 0

        private fun recordViewCreated(i: Int) {
            // The shared counter is updated only after the thread check, so the first view created
            // gets id 1.
            ThreadGuard.assertOnContextThread("View", "create")
            nextViewId = i
        }
    }
}
