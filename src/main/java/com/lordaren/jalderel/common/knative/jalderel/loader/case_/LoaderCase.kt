/*
 * Contract for page resource loading strategies. The result arrives through a callback carrying a
 * success flag, a local path, a page path and an optional ResLoadResult.
 */
package com.lordaren.jalderel.common.knative.jalderel.loader.case_

import android.content.Context
import com.lordaren.jalderel.common.knative.data.JalderelRouterInfo
import app.jalderel.res.ResLoadResult

/**
 * 加载器策略接口。
 */
interface LoaderCase {
    fun load(
        context: Context,
        params: JalderelRouterInfo,
        onProgress: ((Float) -> Unit)?,
        callback: (isSuccess: Boolean, localPath: String?, realPagePath: String?, loaderContext: ResLoadResult?) -> Unit
    )

    /** 默认直接调用 [load]。 */
    fun loadWithCheck(
        context: Context,
        params: JalderelRouterInfo,
        onProgress: ((Float) -> Unit)?,
        callback: (isSuccess: Boolean, localPath: String?, realPagePath: String?, loaderContext: ResLoadResult?) -> Unit
    ) {
        // Because the default only forwards, a class that overrides just load behaves the same
        // through either entry point.
        load(context, params, onProgress, callback)
    }
}
