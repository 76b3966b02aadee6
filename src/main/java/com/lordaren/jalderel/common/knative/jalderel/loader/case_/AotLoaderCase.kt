/*
 * Loader strategy that loads nothing: it reports success at once with the ResLoadResult given to
 * its constructor, which may be null.
 */
package com.lordaren.jalderel.common.knative.jalderel.loader.case_

import android.content.Context
import com.lordaren.jalderel.common.knative.data.JalderelRouterInfo
import jalderel.log.JalderelLogger
import app.jalderel.res.ResLoadResult

/**
 * AOT 场景 LoaderCase（直接回调构造时传入的 ResLoadResult，无需加载本地文件或远端包）。
 */
class AotLoaderCase(
    private val loadContext: ResLoadResult?,
) : LoaderCase {

    companion object {}

    override fun load(
        context: Context,
        params: JalderelRouterInfo,
        onProgress: ((Float) -> Unit)?,
        callback: (Boolean, String?, String?, ResLoadResult?) -> Unit,
    ) {
        JalderelLogger.info("AOTLoaderCase", "[execute] just callback")
        // The result carries an empty local path and a null page path, and onProgress is never
        // invoked.
        callback.invoke(true, "", null, loadContext)
    }
}
