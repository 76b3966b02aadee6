/*
 * Resolves the local file path of the newest package for a page and hands it to the caller's
 * callback, together with an assets path and a ResLoadResult. load uses the hub's fetched config,
 * the stored resource and the async flags to pick one of three paths: reply at once from local
 * files, reply at once and refresh in the background, or wait on loadLatest. loadLatest keeps the
 * callback and progress listener in fields and arms a timeout on the main thread. Its IResCallback
 * routes the outcome through invokeCallback, which fires the stored callback once and then clears
 * all of that state. Because the pending callback lives in fields, each new loadLatest call
 * replaces the one before it.
 */
package com.lordaren.jalderel.common.knative.jalderel.loader.case_

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.jalderel.res.ResLoadResult
import com.tencent.kuikly.core.render.android.context.f_2
import com.tencent.rdelivery.reshub.api.IRes
import com.tencent.rdelivery.reshub.api.IResCallback
import com.tencent.rdelivery.reshub.api.IResHub
import com.tencent.rdelivery.reshub.api.IResLoadError
import com.lordaren.jalderel.common.knative.data.JalderelRouterInfo
import jalderel.log.JalderelLogger
import jalderel.runtime.ShiplyNativeMgr
import app.jalderel.status.ResStatus
import kotlin.math.pow
import kotlin.math.round

/**
 * resId 对应的最新资源加载器
 */
class LatestResLoader(
    /**
     * 是否强制使用最新资源，
     * true：强制使用最新资源，
     * false：如果本地资源完整优先以本地资源为准
     */
    private val forceLoadLatest: Boolean = false
) : ShiplyBaseLoaderCase() {
    /**
     * Set at the start of each load call and passed from there to loadLatest.
     */
    private lateinit var routerInfo: JalderelRouterInfo
    /**
     * Bound to the main looper, so the timeout runnable runs on the main thread whichever thread
     * started the load.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Kept so cancelTimeout can remove the exact runnable that was posted; it is null while no
     * timeout is armed.
     */
    private var timeoutRunnable: Runnable? = null

    /** 当前执行阶段的回调（用于超时释放和重入清理） */
    private var callback: ((Boolean, String, String?, ResLoadResult?) -> Unit)? = null
    /**
     * Progress listener of the pending loadLatest, read by the IResCallback's c override; once
     * reset clears it, later progress values are dropped.
     */
    private var progressCallback: ((Float) -> Unit)? = null

    /**
     * Called before a new timeout is armed and when the hub result arrives, so an old runnable
     * cannot fire against a newer pending callback.
     */
    private fun cancelTimeout() {
        timeoutRunnable?.let { mainHandler.removeCallbacks(it) }
        timeoutRunnable = null
    }

    /**
     * Returns the loader to idle: no timeout, no pending callback and no progress listener.
     */
    private fun reset() {
        cancelTimeout()
        callback = null
        progressCallback = null
    }

    /**
     * Delivers an outcome at most once per pending callback. Whichever arrives first, the hub
     * result or the timeout, takes the stored callback, and reset clears it; a later caller finds
     * null and only logs. When no callback is stored, as on the async path, nothing is reset.
     */
    private fun invokeCallback(
        success: Boolean,
        path: String,
        assetsPath: String?,
        loadResult: ResLoadResult?
    ) {
        val cb = callback
        if (cb == null) {
            JalderelLogger.warn(
                "ShiplyLatestCase",
                "currentCallback is null then ignore ShiplyLatestCase's invokeCallback"
            )
            return
        }
        invokeCallbackDirect(
            cb,
            success,
            path,
            assetsPath,
            loadResult,
        )
        // Runs after the callback returns, so a loadLatest started from inside the callback would
        // have its new callback and timeout cleared here.
        reset()
    }

    /**
     * Calls the given callback without touching the stored callback or the timeout; load uses it
     * for replies that do not wait on the hub.
     */
    private fun invokeCallbackDirect(
        callback: (Boolean, String, String?, ResLoadResult?) -> Unit,
        success: Boolean,
        path: String,
        assetsPath: String?,
        loadResult: ResLoadResult?,
    ) {
        callback(success, path, assetsPath, loadResult)
    }

    /**
     * Error passed to ShiplyNativeMgr.toLoadResult when the timeout fires, because no hub error
     * exists at that point.
     */
    private class TimeoutLoadError : IResLoadError {

        override fun code(): Int {
            return 1000001
        }

        override fun message(): String {
            return "Time out!"
        }
    }

    /**
     * Arms one timeout for the pending callback and skips it when no callback is stored, so
     * background loads started with a null callback never time out. Example: a null loadTimeout
     * gives 30000 ms; if that time passes first, the caller receives false, an empty path and a
     * result built from TimeoutLoadError.
     */
    private fun startTimeout(params: JalderelRouterInfo, resId: String, fileName: String) {
        cancelTimeout()
        if (callback == null) return

        val timeoutMs =
            params.loadTimeout ?: 30000L
        // If the hub result was delivered first, invokeCallback finds no callback here and only
        // logs.
        val localTimeoutRunnable = Runnable {
            JalderelLogger.warn(
                "ShiplyLatestCase",
                "loadLatest timeout after ${timeoutMs}ms for resId:$resId"
            )
            val timeoutLoadingError = TimeoutLoadError()
            val loadResult = ShiplyNativeMgr
                .toLoadResult(null, timeoutLoadingError)
                .recordCost(createdAt)
            invokeCallback(false, "", null, loadResult)
        }
        timeoutRunnable = localTimeoutRunnable
        mainHandler.postDelayed(localTimeoutRunnable, timeoutMs)
    }

    /**
     * Waits on the hub for resId and turns the hub status into a reply. GOOD passes the file and
     * assets paths. NEED_DOWNLOAD, NEED_UPDATE and FILE_INVALID pass the file path without assets
     * when forceLoadLatest is true, and otherwise retry with it true. UNKNOWN passes the file path
     * without assets. Any other status passes an empty path, and a null result passes an empty
     * path whatever the status.
     */
    private fun loadLatest(
        context: Context,
        params: JalderelRouterInfo,
        hub: IResHub,
        resId: String,
        zipName: String,
        onProgress: ((Float) -> Unit)?,
        callback: ((Boolean, String, String?, ResLoadResult?) -> Unit)?,
        forceLoadLatest: Boolean
    ) {
        JalderelLogger.info(
            "ShiplyLatestCase",
            "loadLatest resId:$resId force update: $forceLoadLatest"
        )

        // Overwrites any previous pending callback and progress listener, so one loader instance
        // tracks one load at a time.
        this.callback = callback
        this.progressCallback = onProgress

        // Armed before the hub call, so a hub that never answers still produces a failure once the
        // timeout elapses.
        startTimeout(params, resId, zipName)

        hub.d(resId, object : IResCallback {
            override fun b(
                success: Boolean,
                result: IRes?,
                error: IResLoadError
            ) {
                // Stopped first so the timeout cannot fire while this result is being mapped.
                cancelTimeout()

                // The status is read from the hub after the load, not from the result, and is
                // stored into loadResult.
                val status = hub.getStatus(resId)
                JalderelLogger.info(
                    "ShiplyLatestCase",
                    "loadLatest success:$success $status error:$error"
                )

                val loadResult = ShiplyNativeMgr
                    .toLoadResult(result, error)
                    .setStatus(status)

                when (result) {
                    null -> {
                        JalderelLogger.warn(
                            "ShiplyLatestCase",
                            "loadLatest failed and result invalid"
                        )
                        invokeCallback(
                            success,
                            "",
                            null,
                            loadResult.recordCost(createdAt)
                        )
                    }

                    else -> {
                        // A missing file becomes an empty string, because the callback's path
                        // parameter here is non-null.
                        val filePath = resolveResFile(result, zipName) ?: ""
                        val assetsPath = checkResPath(result, "assets")
                        JalderelLogger.info(
                            "ShiplyLatestCase",
                            "loadLatest $resId path:$filePath and status:$status"
                        )

                        when (status) {
                            ResStatus.GOOD -> {
                                invokeCallback(success, filePath, assetsPath, loadResult.recordCost(createdAt))
                            }

                            ResStatus.NEED_DOWNLOAD,
                            ResStatus.NEED_UPDATE,
                            ResStatus.FILE_INVALID -> {
                                if (forceLoadLatest) {
                                    invokeCallback(
                                        success,
                                        filePath,
                                        null,
                                        loadResult.recordCost(createdAt)
                                    )
                                } else {
                                    JalderelLogger.info(
                                        "ShiplyLatestCase",
                                        "loadLatest status:$status error, " +
                                                "force update."
                                    )
                                    // The retry stores the same callback again and arms a fresh
                                    // timeout. With force set, these statuses take the branch
                                    // above, so the recursion goes at most one level deep.
                                    loadLatest(
                                        context,
                                        params,
                                        hub,
                                        resId,
                                        zipName,
                                        onProgress,
                                        callback,
                                        true
                                    )
                                }
                            }

                            ResStatus.UNKNOWN -> {
                                invokeCallback(
                                    success,
                                    filePath,
                                    null,
                                    loadResult.recordCost(createdAt)
                                )
                            }

                            else -> {
                                // Statuses outside the listed ones report no path even when a
                                // result exists.
                                invokeCallback(
                                    success,
                                    "",
                                    null,
                                    loadResult.recordCost(createdAt)
                                )
                            }
                        }
                    }
                }
            }

            // Forwards every progress value to the stored listener, but logs only the values that
            // isMilestone accepts.
            override fun c(progress: Float) {
                progressCallback?.invoke(progress)
                if (ProgressMilestones.isMilestone(progress)) {
                    JalderelLogger.info("ShiplyLatestCase", "loadLatest progress:$progress")
                }
            }
        }, forceLoadLatest)
    }

    /**
     * Rounds progress to two decimals and matches the result against a fixed set of values.
     */
    companion object ProgressMilestones {
        @JvmStatic
        private fun Float.roundTo(decimals: Int): Float {
            val factor = 10.0.pow(decimals.toDouble()).toFloat()
            return round(this * factor) / factor
        }

        @JvmStatic
        fun isMilestone(progress: Float): Boolean {
            val rounded = progress.roundTo(2)
            return rounded == 0.1f || rounded == 0.2f || rounded == 0.6f ||
                    rounded == 0.8f || rounded == 0.9f || rounded == 1f
        }
    }

    /**
     * Chooses between replying from local files and waiting on loadLatest. The caller is answered
     * once directly, or through loadLatest, or directly at once while loadLatest runs afterwards
     * without the callback.
     */
    override fun load(
        context: Context,
        params: JalderelRouterInfo,
        onProgress: ((Float) -> Unit)?,
        callback: (Boolean, String?, String?, ResLoadResult?) -> Unit
    ) {
        routerInfo = params
        // A null pageName becomes the empty string and is still used as the resource id.
        val pageName = params.pageName ?: ""
        val hub = ShiplyNativeMgr.getHub()
        if (hub == null) {
            JalderelLogger.info(
                "ShiplyLatestCase",
                "execute failed and hub is invalid!"
            )
            // Without a hub the caller still gets true with an empty path, so the failure shows
            // only in the log.
            invokeCallbackDirect(callback, true, "", null, null)
            return
        }

        val zipName = toApkName(pageName)

        // 强制使用最新资源，直接走最新资源加载逻辑
        if (forceLoadLatest) {
            // Passes true, so for NEED_DOWNLOAD, NEED_UPDATE and FILE_INVALID loadLatest reports
            // the file path instead of retrying.
            loadLatest(
                context, routerInfo, hub, pageName, zipName, onProgress, callback, true
            )
            return
        }

        // Flag from f_2.b.a for this page; together with params.asyncLoad it decides whether the
        // caller is answered before loading finishes.
        val allowAsync = f_2.b.a(pageName)

        val fetchedConfig = hub.c(pageName)
        JalderelLogger.info(
            "ShiplyLatestCase",
            "getFetchedResConfig:$fetchedConfig"
        )
        if (fetchedConfig == null) {
            // 没有 config，需要优先加载最新资源（本地没有资源）
            if (allowAsync) {
                // 异步加载，立即回调，然后在后台尝试加载最新资源
                invokeCallbackDirect(callback, true, "", null, null)

                // If allowAsync is true but asyncLoad is false, the caller gets only the empty
                // reply above and nothing is loaded.
                if (params.asyncLoad) {
                    // With a null callback no timeout is armed and the result goes to no caller;
                    // only progress reaches onProgress.
                    loadLatest(
                        context, routerInfo, hub, pageName, zipName, onProgress, null, true
                    )
                    JalderelLogger.info(
                        "ShiplyLatestCase",
                        "load Async: config == null"
                    )
                }
            } else {
                // Waits for the hub, so the caller is answered once, either by loadLatest or by
                // its timeout.
                loadLatest(
                    context, routerInfo, hub, pageName, zipName, onProgress, callback, true
                )
                return
            }
        } else {
            // Both flags must be true for the answer-first path; for example, asyncLoad true with
            // allowAsync false still waits on loadLatest.
            val finalAsync = params.asyncLoad && allowAsync

            // config 存在，尝试获取同版本资源（本地已经有资源）
            val latestRes = hub.a(pageName)
            JalderelLogger.info(
                "ShiplyLatestCase",
                "getLatest res:$latestRes"
            )

            // 异步调用链：不把外部 callback 透传给 loadLatest，此时 startTimeout 不安排超时
            val passToLoadLatest = if (finalAsync) null else callback

            if (latestRes == null) {
                // 本地没有更新的资源，需要优先加载最新资源
                if (finalAsync) {
                    invokeCallbackDirect(callback, true, "", null, null)
                    JalderelLogger.info(
                        "ShiplyLatestCase",
                        "load Async: res == null"
                    )
                }
                // Runs in both modes; in async mode the caller has already had its empty reply
                // above.
                loadLatest(
                    context, routerInfo, hub, pageName, zipName, onProgress, passToLoadLatest, true
                )
            } else {
                // When the two a() values differ, the stored resource is not returned as current.
                // Async callers get its files at once, and loadLatest runs in either mode.
                if (latestRes.a() != fetchedConfig.a()) {
                    JalderelLogger.info(
                        "ShiplyLatestCase",
                        "getLatest but taskId changed!"
                    )
                    if (finalAsync) {
                        val filePath = resolveResFile(latestRes, zipName)
                        if (filePath == null) {
                            // 当发生了版本更新，但是本地已经删除了旧资源
                            invokeCallbackDirect(callback, true, "", checkResPath(latestRes, "assets"), null)
                        } else {
                            // 当发生了版本更新，但是本地还没有删除旧资源，优先使用旧资源
                            val assetsPath =
                                checkResPath(latestRes, "assets")
                            invokeCallbackDirect(callback, true, filePath, assetsPath, null)
                        }
                        JalderelLogger.info(
                            "ShiplyLatestCase",
                            "load Async: res.getTaskId() != config.getTaskId()"
                        )
                    }
                    loadLatest(
                        context, routerInfo, hub, pageName, zipName, onProgress, passToLoadLatest, true
                    )
                    // Returning here keeps the matching-version branch below from also answering.
                    return
                }

                // 资源版本没变，直接返回
                val filePath = resolveResFile(latestRes, zipName)
                // The file is missing even though the values match, so this is handled like a
                // missing resource.
                if (filePath == null) {
                    if (finalAsync) {
                        invokeCallbackDirect(callback, true, "", null, null)
                        JalderelLogger.info(
                            "ShiplyLatestCase",
                            "load Async: filePath == null"
                        )
                    }
                    loadLatest(
                        context, routerInfo, hub, pageName, zipName, onProgress, passToLoadLatest, true
                    )
                } else {
                    JalderelLogger.info(
                        "ShiplyLatestCase",
                        "getLatest path:$filePath"
                    )
                    val assetsPath = checkResPath(latestRes, "assets")
                    // Built from latestRes and marked cached, because no hub load happens on this
                    // path.
                    val deliveryCost = ResLoadResult
                        .fromRes(latestRes)
                        .setCached()
                        .recordCost(createdAt)
                    // Answers directly without loadLatest, so no timeout or stored state is
                    // involved.
                    invokeCallbackDirect(callback, true, filePath, assetsPath, deliveryCost)
                }
            }
        }
    }
}
