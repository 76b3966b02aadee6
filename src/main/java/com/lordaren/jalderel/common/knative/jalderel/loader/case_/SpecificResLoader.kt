/*
 * Loads one exact resource, chosen by shiplyResId and shiplyResTaskId from the router info's
 * config, and gives the caller its file path, assets path and a ResLoadResult. The config and the
 * hub are checked first, and the caller gets false at once if either is missing or the config is
 * invalid. Before loading, the hub is queried with the same id and task to note whether the file
 * is already present, and that flag goes into the result. No timeout is armed: the caller is
 * answered only when the hub calls back, and progress goes straight to onProgress.
 */
package com.lordaren.jalderel.common.knative.jalderel.loader.case_

import android.content.Context
import app.jalderel.res.ResLoadResult
import com.tencent.rdelivery.reshub.api.IRes
import com.tencent.rdelivery.reshub.api.IResCallback
import com.tencent.rdelivery.reshub.api.IResLoadError
import com.lordaren.jalderel.common.knative.data.JalderelRouterInfo
import jalderel.log.JalderelLogger
import jalderel.runtime.ShiplyNativeMgr

/**
 * 特定资源（resId + taskId）的资源加载器
 */
class SpecificResLoader : ShiplyBaseLoaderCase() {

    override fun load(
        context: Context,
        params: JalderelRouterInfo,
        onProgress: ((Float) -> Unit)?,
        callback: (Boolean, String?, String?, ResLoadResult?) -> Unit
    ) {
        val config = params.shiplyResLoadConfig
        // A null or invalid config, and a missing hub below, both answer false with an empty path,
        // unlike LatestResLoader, which reports true when the hub is missing.
        if (config == null || !config.isValid()) {
            JalderelLogger.warn(
                "ShiplySpecificCase",
                "config is invalid!"
            )
            callback(false, "", null, null)
        } else {
            JalderelLogger.info(
                "ShiplySpecificCase",
                "config:${config.shiplyResId} taskId:${config.shiplyResTaskId}"
            )
            val hub = ShiplyNativeMgr.getHub()
            if (hub == null) {
                JalderelLogger.info(
                    "ShiplySpecificCase",
                    "execute failed and hub is invalid!"
                )
                callback(false, "", null, null)
            } else {
                // A missing id or task falls back to the empty string and 0, and is still passed
                // to the hub.
                val pageName = config.shiplyResId ?: ""
                val taskId = config.shiplyResTaskId ?: 0L
                val zipName = toApkName(pageName)
                // Queried before the load so that hasResFile sees the state before any download;
                // that state becomes the cached flag.
                val res = hub.b(pageName, taskId)
                JalderelLogger.info(
                    "ShiplySpecificCase",
                    "getSpecific res:$res"
                )

                // 上层埋点
                val isCached = hasResFile(res, zipName)

                hub.b(pageName, taskId, object : IResCallback {
                    override fun b(
                        success: Boolean,
                        result: IRes?,
                        error: IResLoadError
                    ) {
                        // The status is looked up by page name only, not by task.
                        val status = hub.getStatus(pageName)
                        JalderelLogger.info(
                            "ShiplySpecificCase",
                            "loadSpec success:${success} $status " +
                                    "error:${error.code()} ${error.message()}"
                        )

                        val loadResult = ShiplyNativeMgr
                            .toLoadResult(result, error)
                            .setStatus(status)
                            .setCached(isCached)

                        when (result) {
                            null -> {
                                JalderelLogger.warn(
                                    "ShiplySpecificCase",
                                    "loadSpec failed and result invalid"
                                )
                                callback(success, "", null, loadResult.recordCost(createdAt))
                            }
                            else -> {
                                // A missing file also becomes an empty path, and success is passed
                                // on from the hub unchanged.
                                val filePath = resolveResFile(result, zipName) ?: ""
                                JalderelLogger.info(
                                    "ShiplySpecificCase",
                                    "loadSpec $pageName path:$filePath"
                                )
                                val assetsPath = checkResPath(result, "assets")
                                callback(success, filePath, assetsPath, loadResult.recordCost(createdAt))
                            }
                        }
                    }

                    override fun c(progress: Float) {
                        onProgress?.invoke(progress)
                    }
                })
            }
        }
    }
}
