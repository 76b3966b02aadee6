/*
 * Keeps one script runtime per numbered DOM thread and, inside each, one script state per bundle,
 * all held in a fixed array indexed by thread id and guarded by this object's monitor. A thread's
 * state must be created by createTDFThreadState before getBundleState is called for that id.
 * getBundleState then builds a bundle's context, module provider and data source on first request
 * and returns the same state afterwards. Later calls from any thread find a bundle's states by
 * scanning every thread slot. Data changes, releases and script blocks are then handed to the
 * owning DOM thread through coroutine launches. Thread id -1 stands for the shared DOM thread
 * rather than a private one.
 */
package com.tencent.tdf.card

import androidx.annotation.AnyThread
import com.tencent.tdf.bundle.TDFBundle
import com.tencent.tdf.script.TDFScriptModuleProvider
import com.tencent.vectorlayout.app.tool.VLBundleUtils
import com.tencent.vectorlayout.data.data.VLWeakObserverDataSource
import com.tencent.vectorlayout.data.keypath.VLKeyPath
import com.tencent.vectorlayout.data.reactivity.VLReactivity
import com.tencent.vectorlayout.easyscript.EasyScript
import com.tencent.vectorlayout.script.VLScriptEngine
import com.tencent.vectorlayout.script.modules.InterfaceHandleModule
import com.tencent.vectorlayout.scripting.ScriptException
import com.tencent.vectorlayout.scripting.ScriptRuntime
import com.tencent.vectorlayout.scriptplugin.IScriptInterfaceHandler
import com.tencent.vectorlayout.vnutil.annotation.DomThread
import com.tencent.vectorlayout.vnutil.dispatcher.VLDomCoroutineThread
import com.tencent.vectorlayout.vnutil.dispatcher.VLMultiDomManager
import com.tencent.vectorlayout.vnutil.tool.Utils
import com.tencent.vectorlayout.vnutil.tool.VLLogger
import com.tencent.vectorlayout.vnutil.tool.VLThreadManager
import kotlinx.coroutines.launch
import org.json.JSONObject
import sdk.SdkLoadIndicator_111
import sdk.SdkMark
import java.lang.ref.WeakReference

@SdkMark(code = 111)
internal object TDFMultiDomThreadHolder {

    init {
        SdkLoadIndicator_111.trigger()
    }

    const val TAG = "TDFMultiDomThreadHolder"

    /**
     * 线程id等于-1，表示没有创建DomThread。
     */
    const val MAIN_THREAD_ID = -1

    /**
     * threadId 到 TDFThreadState 的对应关系。
     */
    private val threadStateRefById =
        arrayOfNulls<TDFThreadState>(VLMultiDomManager.domMaxThreadThreshold)

    /**
     * 在Dom线程中创建TDFThreadState。
     */
    @DomThread
    internal fun createTDFThreadState(threadId: Int) {
        // 如果该下标的线程已经创建了，就直接返回。
        if (threadStateRefById[threadId] != null) return
        // Second check under the lock: two callers may both pass the unlocked check above, and
        // only the first to enter here builds the state, so a filled slot is never overwritten.
        synchronized(this) {
            // 如果该下标的线程已经创建了，就直接返回。
            if (threadStateRefById[threadId] != null) return
            // If VLMultiDomManager has no looper for this id, the slot stays null, and a later
            // getBundleState call for this id fails on its non-null assertion.
            val dispatcher = VLMultiDomManager.getLooperByThreadId(threadId) ?: return
            // The runtime is bound to this thread's dispatcher and is shared by every bundle state
            // later created on this thread.
            val scriptRuntime = VLScriptEngine.createRuntime(dispatcher)
            val bundleStateList = mutableListOf<TDFBundleState>()
            threadStateRefById[threadId] = TDFThreadState(threadId, scriptRuntime, bundleStateList)
        }
    }

    /**
     * 各个Bundle都会在这个槽位创建一个bundle state。
     */
    @DomThread
    internal fun getBundleState(threadId: Int, bundle: TDFBundle): TDFBundleState {
        // Lookup and insertion happen under one lock, so two callers for the same bundle on the
        // same thread cannot both create a state. threadId must already hold a state from
        // createTDFThreadState, otherwise the assertion below throws.
        synchronized(this) {
            val threadState = threadStateRefById[threadId]!!
            threadState.bundleStateList.forEach {
                // Matching is by identity against the weakly held bundle; an entry whose bundle
                // was collected yields null and never matches.
                if (it.bundle.get() === bundle) {
                    return@getBundleState it
                }
            }

            // The new state reuses the thread's runtime, so bundles on one thread share a runtime
            // while each gets its own context.
            return createBundleState(threadId, bundle, threadState.jsRuntime).also {
                threadState.bundleStateList.add(it)
            }
        }
    }

    internal fun executeInScriptEnvThread(scriptEnv: EasyScript, block: () -> Unit) {
        // -1 means no created thread slot holds this context, which includes contexts that were
        // not created by this holder.
        val threadId = findThreadIdByScriptEnv(scriptEnv)
        if (threadId != -1) {
            // 该嘉宾在私有线程Dom执行。
            val coroutine = VLDomCoroutineThread(threadId)
            // Runs asynchronously on the private DOM thread; any Throwable from block is logged by
            // its message only and not rethrown.
            VLMultiDomManager.domScope.launch(coroutine) {
                try {
                    block.invoke()
                } catch (e: Throwable) {
                    VLLogger.e("VLMultiDomManager", e.message)
                }
            }
        } else {
            // 该嘉宾在共有线程MAIN执行。
            VLThreadManager.getInstance().executeInDomThread {
                try {
                    block.invoke()
                } catch (e: ScriptException) {
                    VLLogger.e(TAG, "executeInScriptEnvThread", e)
                }
            }
        }
    }

    @JvmStatic
    fun getRunningJSRuntimes(): List<ScriptRuntime> {
        val result = mutableListOf<ScriptRuntime>()
        // The result is a snapshot: one runtime per created thread slot, in thread id order.
        // Runtimes created after this loop are not included.
        synchronized(this) {
            for (i in threadStateRefById) {
                if (i != null) result.add(i.jsRuntime)
            }
        }
        return result
    }

    /**
     * Bundle释放的时候，销毁创建的JS和Native资源。
     */
    internal fun releaseBundle(bundle: TDFBundle) {
        synchronized(this) {
            // A bundle may hold a state on several threads, so every slot is scanned and at most
            // one state per slot is released.
            for (threadState in threadStateRefById) {
                var stateToRelease: TDFBundleState? = null
                if (threadState != null) {
                    for (state in threadState.bundleStateList) {
                        if (state.bundle.get() === bundle) {
                            stateToRelease = state
                            break
                        }
                    }
                }
                if (stateToRelease != null) {
                    // Native release is posted to the owning DOM thread, but the state is removed
                    // from the list at once under the lock, so later lookups already miss it
                    // before the release runs.
                    VLMultiDomManager.domScope
                        .launch(VLDomCoroutineThread(threadState!!.threadId)) {
                            try {
                                stateToRelease.jsModuleProvider.release()
                                stateToRelease.jsContext.release()
                            } catch (e: Throwable) {
                                VLLogger.e("VLMultiDomManager", e.message)
                            }
                        }
                    threadState.bundleStateList.remove(stateToRelease)
                }
            }
        }
    }

    @AnyThread
    internal fun notifyBundleDataSourceChanged(bundle: TDFBundle, keyPath: VLKeyPath, data: JSONObject?) {
        synchronized(this) {
            for (threadState in threadStateRefById) {
                var state: TDFBundleState? = null
                // 查找正确的TDFBUnderState。
                if (threadState != null) {
                    for (b in threadState.bundleStateList) {
                        if (b.bundle.get() == bundle) {
                            state = b
                            break
                        }
                    }
                }

                // 回调State里面的数据变化。
                if (state != null) {
                    // Each thread holding a state for this bundle gets its own update, applied on
                    // that thread.
                    executeDataSourceChanged(
                        threadState!!.threadId,
                        state.bundleDataSource,
                        keyPath,
                        data
                    )
                }
            }
        }
    }

    internal fun registerScriptModule(
        bundle: TDFBundle,
        moduleName: String?,
        scriptHandler: IScriptInterfaceHandler?
    ) {
        synchronized(this) {
            for (threadState in threadStateRefById) {
                var state: TDFBundleState? = null
                // 查找正确的TDFBUnderState。
                if (threadState != null) {
                    for (b in threadState.bundleStateList) {
                        if (b.bundle.get() == bundle) {
                            state = b
                            break
                        }
                    }
                }
                if (state != null) {
                    // Registration runs directly on the calling thread, for every thread's state
                    // of this bundle; nothing happens for threads where the bundle has no state
                    // yet.
                    state.jsModuleProvider.registerModule(
                        moduleName,
                        InterfaceHandleModule(state.jsContext, scriptHandler)
                    )
                }
            }
        }
    }

    @AnyThread
    internal fun unregisterScriptModule(bundle: TDFBundle, moduleName: String?) {
        synchronized(this) {
            for (threadState in threadStateRefById) {
                var state: TDFBundleState? = null
                // 查找正确的TDFBUnderState。
                if (threadState != null) {
                    for (b in threadState.bundleStateList) {
                        if (b.bundle.get() === bundle) {
                            state = b
                            break
                        }
                    }
                }
                if (state != null) {
                    // Same scan as registration; threads without a state for this bundle are
                    // skipped.
                    state.jsModuleProvider.unregisterModule(moduleName)
                }
            }
        }
    }


    ////////////////////////////////////////////////////////////////////////////////////////////////
    /// Utils
    ////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 创建Bundle对应的state。
     *
     * 每个Bundle都会创建自己的脚本上下文。
     */
    private fun createBundleState(
        threadId: Int,
        bundle: TDFBundle,
        scriptRuntime: ScriptRuntime
    ): TDFBundleState {
        val jsModuleProvider = TDFScriptModuleProvider(bundle)
        val bundleRef = WeakReference(bundle)
        val reactivity = VLReactivity()
        val bundleDataSource = VLWeakObserverDataSource(reactivity, null)
        val jsContext = VLScriptEngine.createContext(scriptRuntime, jsModuleProvider)
        val state = TDFBundleState(
            bundleRef,
            bundleDataSource,
            jsContext, jsModuleProvider
        )
        // 同步i18n信息，方便进行 vlbundle.i18n 的读取
        VLThreadManager.getInstance().execIo {
            val i18NData =
                VLBundleUtils.getI18NInfo(bundle.bundleRootDir, bundle.i18nConfigStr)
            val i18nKeyPath = VLKeyPath("vlbundle.i18n")
            VLMultiDomManager.domScope.launch(VLDomCoroutineThread(threadId)) {
                try {
                    // Null i18n data removes an existing entry; the delete is only attempted when
                    // the key path currently has a value.
                    if (i18NData == null) { // 如果为空，移除数据
                        if (state.bundleDataSource.query(i18nKeyPath) != null) {
                            state.bundleDataSource.delete(i18nKeyPath)
                        }
                    } else { // 更新
                        state.bundleDataSource.insert(i18nKeyPath, i18NData)
                    }
                } catch (e: Throwable) {
                    VLLogger.e("VLMultiDomManager", e.message)
                }
            }
        }
        // The provider receives the context before the bundle's handlers are registered, each
        // wrapped in an InterfaceHandleModule bound to that same context.
        jsModuleProvider.setScriptEngine(state.jsContext)
        for ((moduleName, handler) in bundle.getScriptHandler()) {
            val conditionedInterfaceHandleModule =
                InterfaceHandleModule(state.jsContext, handler)
            jsModuleProvider.registerModule(moduleName, conditionedInterfaceHandleModule)
        }
        return state
    }

    private fun executeDataSourceChanged(
        threadId: Int,
        bundleDataSource: VLWeakObserverDataSource,
        keyPath: VLKeyPath,
        data: JSONObject?
    ) {
        // The change is applied asynchronously on the DOM thread that owns this data source, so
        // the caller returns before the data is updated.
        VLMultiDomManager.domScope.launch(VLDomCoroutineThread(threadId)) {
            try {
                // Null data means removal, and deletion is attempted only when the key path
                // currently has a value; otherwise the data is passed through
                // Utils.cloneJSONObject and inserted.
                if (data == null) { // 如果为空，移除数据
                    if (bundleDataSource.query(keyPath) != null) {
                        bundleDataSource.delete(keyPath)
                    }
                } else { // 更新
                    bundleDataSource.insert(keyPath, Utils.cloneJSONObject(data))
                }
            } catch (e: Throwable) {
                VLLogger.e("VLMultiDomManager", e.message)
            }
        }
    }

    internal fun findThreadIdByScriptEnv(scriptEnv: EasyScript): Int {
        // Returns the id of the first thread, in slot order, whose bundle states include this
        // context compared with ==, or -1 when no created slot holds it.
        synchronized(this) {
            // 逐个线程遍历。
            for (threadState in threadStateRefById) {
                if (threadState == null) continue

                // 逐个bundle遍历。
                for (bundleState in threadState.bundleStateList) {
                    // 如果是当前嘉宾脚本，返回该嘉宾绑定线程的threadId。
                    if (scriptEnv == bundleState.jsContext) {
                        return threadState.threadId
                    }
                }
            }
            return -1
        }
    }

}
