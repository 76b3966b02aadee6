/*
 * Rebuilds a UI tree of type T on the DOM looper and hands the result to a surface on the main
 * thread. invalidate marks the tree dirty and queues at most one update message. updateSurface
 * either forces a rebuild or reuses the tree cached in renderUiTree. When the message is handled,
 * queryFreshUiTree calls the subclass's buildOrRefreshUiTree, and the tree is then passed to
 * performApplyToSurface. isDirty and updateTaskScheduled are only changed by DOM-thread methods,
 * while renderUiTree is also read from other threads.
 */
package com.tencent.tdf.core.node.render

import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.annotation.AnyThread
import com.tencent.tdf.common.logger.TDFLogger
import com.tencent.tdf.core.surface.ITDFSurface
import com.tencent.tdf.core.surface.ITDFSurfaceProvider
import com.tencent.vectorlayout.vnutil.annotation.DomThread
import com.tencent.vectorlayout.vnutil.tool.SyncObject
import com.tencent.vectorlayout.vnutil.tool.VLThreadManager
import java.util.concurrent.Callable
import java.util.concurrent.FutureTask
import sdk.SdkLoadIndicator_111
import sdk.SdkMark

/**
 * T is the tree type that buildOrRefreshUiTree returns, renderUiTree caches and onSurfaceUpdate
 * receives.
 */
@SdkMark(code = 111)
abstract class TDFRenderManager<T>(
    domLooper: Looper,
    private val cardToken: Any,
    private val renderProvider: ITDFRenderProvider,
    private val surfaceProvider: ITDFSurfaceProvider
) {

    /**
     * This Handler is bound to the DOM looper, so every queued tree build runs on that looper's
     * thread.
     */
    @SdkMark(code = 111)
    private class RenderTaskScheduler<T>(
        outerMrg: TDFRenderManager<T>, domLooper: Looper
    ) : Handler(domLooper) {

        @SdkMark(code = 111)
        companion object {
            /**
             * arg1 carries the force flag as 1 or 0, and obj carries the optional size pair.
             */
            const val TASK_UPDATE_TREE_AND_SURFACE = 0X01

            init {
                SdkLoadIndicator_111.trigger()
            }
        }

        val outerMrg: TDFRenderManager<T> = outerMrg

        /**
         * 用特定线程，执行一个任务，并返回执行结果
         */
        @AnyThread
        fun <T> execSync(task: Callable<T>): T? {
            return try {
                // On the looper's own thread the task runs inline, because posting it and then
                // blocking on get() would wait for a message that only this blocked thread could
                // process.
                if (Looper.myLooper() == looper) {
                    task.call()
                } else {
                    val futureTask: FutureTask<T> = FutureTask<T>(task)
                    post(futureTask)
                    // Blocks the caller until the looper runs the task; any exception, including
                    // one thrown by the task, is logged and turned into null.
                    futureTask.get()
                }
            } catch (e: Exception) {
                TDFLogger.e(TAG, e)
                null
            }
        }

        /**
         * 处理消息
         */
        @DomThread
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                TASK_UPDATE_TREE_AND_SURFACE -> {
                    val isForceUpdate = msg.arg1 == 1
                    val sizeSpec = msg.obj as Pair<Int, Int>?

                    // 如有新的UI树，则立刻刷新
                    val uiTree = outerMrg.queryFreshUiTree(isForceUpdate, sizeSpec)
                    if (uiTree != null) {
                        outerMrg.performApplyToSurface(uiTree)
                    }
                }
                else -> return
            }
        }

        /**
         * 指定内容的消息，是否还在排队中
         */
        @AnyThread
        fun hasUpdateUiTask(): Boolean = hasMessages(TASK_UPDATE_TREE_AND_SURFACE)

        /**
         * 调度UI树的更新
         * @param tryExecDirect 如尝试直接执行，则直接在当前线程执行
         * @param forceUpdate 是否强制用新树替换旧树
         * @param sizeSpec Surface尺寸
         */
        @AnyThread
        fun scheduleUpdateUi(tryExecDirect: Boolean, forceUpdate: Boolean, sizeSpec: Pair<Int, Int>?) {
            // For example, forceUpdate true with sizeSpec (100, 200) gives what 1, arg1 1 and obj
            // (100, 200).
            val message = Message.obtain(this, TASK_UPDATE_TREE_AND_SURFACE, if (forceUpdate) 1 else 0, 0, sizeSpec)
            // The message is handled inline only when the caller is already on the looper;
            // otherwise it is queued even if tryExecDirect is set.
            if (tryExecDirect && Looper.myLooper() == looper) {
                handleMessage(message)
            } else {
                message.sendToTarget()
            }
        }
    }

    @SdkMark(code = 111)
    companion object {
        const val TAG = "TDFRenderManager"

        init {
            SdkLoadIndicator_111.trigger()
        }
    }

    // UI渲染与更新的调度
    private val renderTaskScheduler: RenderTaskScheduler<T> = RenderTaskScheduler<T>(this, domLooper)
    // UI树的引用
    private val renderUiTree: SyncObject<T> = SyncObject<T>()

    // UI树是否需要刷新
    private var isDirty: Boolean = true
    // UI更新任务是否已经被调度
    private var updateTaskScheduled: Boolean = false

    /**
     * 标记，表示UI树需要刷新
     */
    @DomThread
    fun invalidate() {
        isDirty = true
        // Repeated invalidate calls share one queued message until queryFreshUiTree clears the
        // flag.
        if (!updateTaskScheduled) {
            updateTaskScheduled = true
            renderTaskScheduler.scheduleUpdateUi(false, false, null)
        }
    }

    /**
     * 刷新UI树
     */
    @AnyThread
    fun updateSurface(
        allowAsync: Boolean,
        forceUpdate: Boolean,
        sizeSpec: Pair<Int, Int>?
    ) {
        if (forceUpdate) {
            updateSurfaceAnew(allowAsync, sizeSpec)
        } else {
            updateSurfaceQuick(allowAsync, sizeSpec)
        }
    }

    /**
     * 构建或者刷新UI树
     * @param render 渲染器
     * @param currentTree 上一次的UI树
     * @param forceUpdate 无论上一次树是否保留，是否一律重新生成UI树
     * @param sizeSpec Surface显示尺寸，没有则传空
     * @return 新的UI树
     */
    abstract fun buildOrRefreshUiTree(
        render: ITDFRender<*>,
        currentTree: T?,
        forceUpdate: Boolean,
        sizeSpec: Pair<Int, Int>?
    ): T

    /**
     * 查询新的UI树
     */
    @DomThread
    private fun queryFreshUiTree(forceUi: Boolean, sizeSpec: Pair<Int, Int>?): T? {
            val dirtyUi: Boolean = isDirty
        // Both flags are cleared before the build, so an invalidate that runs during
        // buildOrRefreshUiTree sets them again and queues another pass.
        isDirty = false
        updateTaskScheduled = false
        val uiTree: T? = renderUiTree.pick()
        // A rebuild happens only when it is forced, the tree is dirty or nothing is cached;
        // otherwise the cached tree is returned unchanged.
        if (forceUi || dirtyUi || uiTree == null) {
            val freshUiTree = buildOrRefreshUiTree(renderProvider.render, uiTree, forceUi, sizeSpec)
            // The check compares identity, so a subclass that refreshes in place and returns the
            // same instance skips the set.
            if (freshUiTree !== uiTree) {
                renderUiTree.set(freshUiTree)
            }
        }
        return renderUiTree.pick()
    }

    /**
     * 应用到Surface
     */
    @AnyThread
    private fun performApplyToSurface(uiTree: T) {
        // Off the main thread the first attempt returns false, and the same tree is posted through
        // postMain for a second attempt.
        if (!tryApplyToSurface(uiTree)) {
            VLThreadManager.getInstance().postMain { tryApplyToSurface(uiTree) }
        }
    }

    /**
     * 尝试应用更新Surface
     * @param uiTree UI树
     * @return 是否完成Surface的更新
     */
    private fun tryApplyToSurface(uiTree: T?): Boolean {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // 不在主线程，不能更新
            return false
        }
        val surface = surfaceProvider.pickSurface()
        // With no surface the call still reports success, so no retry is posted and this tree is
        // never delivered.
        if (surface == null) {
            // 还没有Surface，直接返回成功，吃掉了这个调用
            return true
        }
        // The surface is cast unchecked to accept T.
        @Suppress("UNCHECKED_CAST")
        (surface as ITDFSurface<T?>).onSurfaceUpdate(cardToken, uiTree)
        return true
    }

    /**
     * 全量更新UI到屏幕
     * @param allowAsync 是否允许异步更新
     * @param sizeSpec Surface显示尺寸，没有则传空
     */
    @AnyThread
    private fun updateSurfaceAnew(allowAsync: Boolean, sizeSpec: Pair<Int, Int>?) {
        // In the sync branch, the callable runs on the DOM thread and handles the message inline,
        // which already sends the tree to performApplyToSurface. The cached tree it returns is
        // then passed to tryApplyToSurface on the caller's thread, which does nothing off the main
        // thread.
        if (allowAsync) {
            // 异步更新
            renderTaskScheduler.scheduleUpdateUi(false, true, sizeSpec)
        } else {
            // 同步更新
            renderTaskScheduler.execSync(Callable {
                // 必须确保在DOM线程执行这个动作
                renderTaskScheduler.scheduleUpdateUi(true, true, sizeSpec)
                // 同步更新时，在同一线程，直接从cache取UI树
                renderUiTree.pick()
            })?.run {
                // 生成了新的UI树，调整Surface
                tryApplyToSurface(this)
            }
        }
    }

    /**
     * 快速更新到屏幕上
     * @param allowAsync 是否允许异步更新
     * @param sizeSpec Surface显示尺寸，没有则传空
     */
    @AnyThread
    private fun updateSurfaceQuick(allowAsync: Boolean, sizeSpec: Pair<Int, Int>?) {
        // A cached tree is applied at once without checking isDirty; a dirty state is left to the
        // message queued by invalidate.
        val uiTree = renderUiTree.pick()
        if (uiTree != null) {
            // 缓存有新的UI树，可以直接刷新
            performApplyToSurface(uiTree)
        } else {
            // This check avoids queuing a second update message while one is still pending.
            if (!renderTaskScheduler.hasUpdateUiTask()) {
                // 没有已经调度的UI刷新，需要添加新的调度
                renderTaskScheduler.scheduleUpdateUi(!allowAsync, false, sizeSpec)
            }
            // The scheduled update ran inline only if the caller is on the DOM looper. The tree
            // from renderUiTree.sync() is applied only when this runs on the main thread.
            if (!allowAsync) {
                // 同步更新Surface
                tryApplyToSurface(renderUiTree.sync())
            }
        }
    }
}
