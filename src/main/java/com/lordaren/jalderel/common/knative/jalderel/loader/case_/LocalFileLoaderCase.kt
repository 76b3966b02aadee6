/*
 * Loader strategy that reports the file path from the route's local file config when it names an
 * existing regular file, and otherwise hands the request to FallbackLoaderCase.
 */
package com.lordaren.jalderel.common.knative.jalderel.loader.case_

import android.content.Context
import com.lordaren.jalderel.common.knative.data.JalderelRouterInfo
import jalderel.log.JalderelLogger
import app.jalderel.res.ResLoadResult
import java.io.File

/**
 * 本地文件 LoaderCase。
 *
 * 配置的本地文件存在且不是目录时直接回调该路径，否则走 [FallbackLoaderCase]。
 */
class LocalFileLoaderCase(
    private val loadContext: ResLoadResult?,
) : LoaderCase {

    companion object {}

    override fun load(
        context: Context,
        params: JalderelRouterInfo,
        onProgress: ((Float) -> Unit)?,
        callback: (Boolean, String?, String?, ResLoadResult?) -> Unit,
    ) {
        val config = params.localFileLoadConfig
        val path = config?.filePath ?: ""
        val file = File(path)

        // Any failing check falls back: a null config, an empty path, a missing file, or a
        // directory. For example, a config naming an existing folder goes to LatestResLoader
        // instead of being reported.
        if (config == null || path.isEmpty() || !file.exists() || file.isDirectory) {
            JalderelLogger.info("LocalFileLoaderCase", "[execute]config is invalid!")
            FallbackLoaderCase().load(context, params, onProgress, callback)
            return
        }

        JalderelLogger.info("LocalFileLoaderCase", "[execute]local file path:$path")
        // Success passes the path as localPath, null as the page path, and the constructor's
        // ResLoadResult.
        callback.invoke(true, path, null, loadContext)
    }
}
