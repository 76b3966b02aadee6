/*
 * Last-resort loader strategy. On each call it passes every argument unchanged, including
 * onProgress, to a new LatestResLoader, so the outcome and its timing are that loader's.
 */
package com.lordaren.jalderel.common.knative.jalderel.loader.case_

import android.content.Context
import com.lordaren.jalderel.common.knative.data.JalderelRouterInfo
import app.jalderel.res.ResLoadResult

/**
 * 兜底 LoaderCase：交由 LatestResLoader 加载。
 */
class FallbackLoaderCase : LoaderCase {

    override fun load(
        context: Context,
        params: JalderelRouterInfo,
        onProgress: ((Float) -> Unit)?,
        callback: (Boolean, String?, String?, ResLoadResult?) -> Unit,
    ) {
        LatestResLoader().load(context, params, onProgress, callback)
    }
}
