package com.lordaren.jalderel.common.knative.jalderel.loader.case_

import android.content.Context
import com.lordaren.jalderel.common.knative.data.JalderelRouterInfo
import log.KuiklyLogger
import res.LoaderContext

/**
 * AOT 场景 LoaderCase（直接回调构造时传入的 LoaderContext，无需加载本地文件或远端包）。
 */
class AotLoaderCase(
    private val loadContext: LoaderContext?,
) : LoaderCase {

    companion object

    override fun load(
        context: Context,
        params: JalderelRouterInfo,
        onProgress: ((Float) -> Unit)?,
        callback: (Boolean, String?, String?, LoaderContext?) -> Unit,
    ) {
        KuiklyLogger.i("AOTLoaderCase", "[execute] just callback")
        callback.invoke(true, "", null, loadContext)
    }
}
