/*
 * Wraps a lazily created TDFCardImpl and hands every data, configuration and destroy operation to
 * it through a DOM-thread task scheduler, so callers on any thread never touch the impl's state
 * directly. The constructor queues the impl's creation as the first DOM task. Later calls either
 * queue further tasks, which use pick(), or block on cardImpl.sync() until the impl exists. A
 * destroyed flag turns most entry points into no-ops after destroy().
 */
package com.tencent.tdf.card

import com.tencent.tdf.bundle.TDFBundle
import com.tencent.tdf.core.node.ITDFCardBusinessDelegate
import com.tencent.tdf.core.node.TDFNode
import com.tencent.tdf.core.node.render.ITDFRender
import com.tencent.tdf.core.node.render.TDFRenderNode
import com.tencent.tdf.core.surface.ITDFSurface
import com.tencent.vectorlayout.VLCardConfigurations
import com.tencent.vectorlayout.data.data.VLDataSource
import com.tencent.vectorlayout.data.keypath.VLKeyPath
import com.tencent.vectorlayout.script.VLScriptEngine
import com.tencent.vectorlayout.vnutil.VLEnvironment
import com.tencent.vectorlayout.vnutil.annotation.DomThread
import com.tencent.vectorlayout.vnutil.tool.SyncObject
import com.tencent.vectorlayout.vnutil.tool.VLThreadManager
import com.tencent.vectorlayout.vnutil.trace.VLTraceManager
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.JvmStatic
import org.json.JSONObject
import sdk.SdkLoadIndicator_111
import sdk.SdkMark

@SdkMark(code = 111)
class TDFCard(
    threadContextId: Int,
    private val bundle: TDFBundle,
    private val template: TDFCardTemplate,
    internal val bundleState: TDFBundleState
) : ITDFCard {

    /**
     * Test-only accessors; most of them block on sync() until the DOM thread has created the impl.
     */
    @SdkMark(code = 111)
    class UnitTestBox {
        companion object {
            init {
                SdkLoadIndicator_111.trigger()
            }

            @JvmStatic
            fun getDataSource(card: TDFCard): VLDataSource {
                return card.cardImpl.sync().cardContext.dataSource
            }

            @JvmStatic
            fun getRootNode(card: TDFCard): TDFNode? {
                return TDFCardImpl.UnitTestBox.getRootNode(card.cardImpl.sync())
            }

            @JvmStatic
            fun getRootRender(card: TDFCard): ITDFRender<*> {
                // Throws if the root node is null or is not a TDFRenderNode, because the cast is
                // unchecked.
                val rootNode = getRootNode(card) as TDFRenderNode
                return rootNode.render
            }

            @JvmStatic
            fun getTemplate(card: TDFCard): TDFCardTemplate {
                return card.template
            }
        }
    }

    companion object {
        init {
            SdkLoadIndicator_111.trigger()
        }

        /**
         * Built with no arguments and used as the target path when updateData(JSONObject) replaces
         * the whole data.
         */
        private val sRootKeyPath = VLKeyPath()
    }

    /**
     * Holds only the latest whole-data value; updateToNewestDataTask reads it when it runs, not
     * when it is queued.
     */
    @Volatile
    private var newestData: JSONObject? = null
    @Volatile
    internal var currentSurface: ITDFSurface<*>? = null
    @Volatile
    internal var debugCardData: JSONObject? = null

    @Volatile
    var businessDelegateReference: WeakReference<ITDFCardBusinessDelegate>? = null

    /**
     * Every DOM task for this card goes through this one scheduler, including the impl's creation
     * queued in init.
     */
    private val taskScheduler = TDFDomTaskScheduler(threadContextId)
    // 持有运行时数据，在 DOM 线程上延迟创建
    private val cardImpl = SyncObject<TDFCardImpl>()
    private val destroyed = AtomicBoolean()

    /**
     * Reused for every whole-data update. If updateData(A) and updateData(B) are both called
     * before the first run, both runs apply B.
     */
    private val updateToNewestDataTask = Runnable {
        VLTraceManager.getTDFUpdateDataTracer().begin()
            .extra("bundle_id", template.cardUrl.bundleId)
            .extra("card_path", template.cardUrl.cardId)
        cardImpl.pick().cardContext.dataSource.update(sRootKeyPath, newestData)
        VLTraceManager.getTDFUpdateDataTracer().end()
    }

    init {
        scheduleDomTask { performCreateCardImpl() }
    }

    @DomThread
    private fun performCreateCardImpl() {
        // Ignores the bundle argument and always returns the engine held by bundleState.
        val scriptProvider = object : IScriptEngineProvider {
            override fun getScriptEngine(bundle: TDFBundle): VLScriptEngine {
                return bundleState.jsContext
            }
        }
        // getToken() returns this card, so the impl is keyed by the outer object's identity.
        val impl = TDFCardImpl(bundle, template, taskScheduler, scriptProvider, getToken(), bundleState.bundleDataSource)
        impl.attachOuter(this)
        cardImpl.set(impl)
    }

    @DomThread
    private fun performDestroyCardImpl() {
        cardImpl.pick().destroy()
    }

    @DomThread
    private fun performManageCardData(callback: (JSONObject) -> Unit) {
        // A null key path queries the whole data, and the result is cast to JSONObject; the cast
        // throws if the root is not one.
        callback(cardImpl.pick().cardContext.dataSource.query(null) as JSONObject)
    }

    @DomThread
    private fun performNotifyConfigChanged() {
        cardImpl.pick().notifyCardConfigurationsChanged()
    }

    /**
     * Blocks until the impl exists, then reports whether a card script was loaded.
     */
    override fun isValidCard() : Boolean {
        return cardImpl.sync().cardContext.cardScript != null
    }

    override fun build() {
        build(true)
    }

    override fun buildWithSize(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        buildWithSize(true, widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * Replaces the whole dataSource on the DOM thread.
     *
     * @param data the new root data.
     */
    override fun updateData(data: JSONObject) {
        if (isDestroyed()) {
            return
        }
        // Written before the task is scheduled, so the task sees this value or a newer one.
        newestData = data
        saveDataWhenDebug(data)
        scheduleDomTask(updateToNewestDataTask)
    }

    override fun build(async: Boolean) {
        triggerRender(async, true, null)
    }

    override fun buildWithSize(async: Boolean, widthMeasureSpec: Int, heightMeasureSpec: Int) {
        triggerRender(async, true, Pair(widthMeasureSpec, heightMeasureSpec))
    }

    /**
     * Updates dataSource on the DOM thread.
     *
     * @param keyPath the path of data in dataSource
     * @param value new data
     */
    override fun updateData(keyPath: VLKeyPath?, value: Any?) {
        if (isDestroyed()) {
            return
        }
        scheduleDomTask(UpdateDataTask(keyPath, value))
    }

    override fun manageCardData(callback: (JSONObject) -> Unit) {
        if (isDestroyed()) {
            return
        }
        scheduleDomTask { performManageCardData(callback) }

    }

    private fun saveDataWhenDebug(data: JSONObject) {
        if (VLEnvironment.isDebug()) {
            // Round-trips through a string, so that later changes to the caller's object do not
            // alter the debug snapshot.
            debugCardData = JSONObject(data.toString())
        }
    }

    private fun scheduleDomTask(task: Runnable) {
        taskScheduler.executeTask(task)
    }

    internal fun getConfigurations(): VLCardConfigurations? {
        return cardImpl.pick()?.cardContext?.styleSheet?.configurations
    }

    override fun getToken(): Any {
        return this
    }

    override fun attachSurface(surface: ITDFSurface<*>) {
        currentSurface = surface
    }

    override fun destroy() {
        // getAndSet makes destroy idempotent: only the first call reaches the teardown below.
        if (destroyed.getAndSet(true)) {
            return
        }
        // Runs the synchronous part of teardown on the calling thread (after waiting for the
        // impl), then queues the DOM-side destroy on the same scheduler.
        cardImpl.sync().callSyncDestroy()
        scheduleDomTask { performDestroyCardImpl() }
    }

    override fun detachSurface(surface: ITDFSurface<*>) {
        // Reference check, so detaching a stale surface does not clear a newer one that was
        // attached after it.
        if (currentSurface !== surface) {
            return
        }
        currentSurface = null
    }

    override fun isDestroyed(): Boolean {
        return destroyed.get()
    }

    override fun setBusinessDelegate(delegate: ITDFCardBusinessDelegate?) {
        // Held weakly, so the card does not keep the delegate alive.
        businessDelegateReference = if (delegate == null) {
            null
        } else {
            WeakReference(delegate)
        }
    }

    override fun setLifecycleListener(lifecycleListener: ILifecycleListener) {
        cardImpl.sync().setLifecycleListener(lifecycleListener)
    }


    override fun triggerRender(allowAsync: Boolean, forceUpdate: Boolean, sizeSpec: Pair<Int, Int>?) {
        if (isDestroyed()) {
            return
        }
        // The card impl is not created yet: wait for it and render from a worker thread
        if (allowAsync && cardImpl.pick() == null) {
            // The worker thread blocks in sync() until creation finishes, then renders with async
            // forced to true. Otherwise rendering runs on the calling thread, which may wait in
            // sync().
            val renderTask = Runnable { cardImpl.sync().performRender(true, forceUpdate, sizeSpec) }
            VLThreadManager.getInstance().execTask(renderTask)
        }
        else{
            cardImpl.sync().performRender(allowAsync, forceUpdate, sizeSpec)
        }
    }

    override fun updateCardConfigurations(configurations: VLCardConfigurations) {
        if (isDestroyed()) {
            return
        }
        scheduleDomTask {
            // applyMedia returning 0 skips the change notification; any other result triggers it.
            if (cardImpl.pick().cardContext.styleSheet.applyMedia(configurations) == 0) {
                return@scheduleDomTask
            }
            performNotifyConfigChanged()
        }
    }

    /**
     * Applies one keyed update on the DOM thread. Unlike the whole-data task, each instance
     * carries its own key path and value.
     */
    @SdkMark(code = 111)
    private inner class UpdateDataTask constructor(
        val keyPath: VLKeyPath?,
        val value: Any?
    ) : Runnable {
        override fun run() {
            cardImpl.pick().cardContext.dataSource.update(keyPath, value)
        }

    }
}
