/*
 * Holds the settings used to mount a page: an execution mode, code and asset paths that default to
 * empty, and a mutable resource-load result.
 */
package com.lordaren.jalderel.common.knative.jalderel.config

import androidx.annotation.Keep

import com.tencent.kuikly.core.render.android.context.c_2

import app.jalderel.res.ResLoadResult

/**
 * 页面配置参数
 */
@Keep
data class PageConfig(
    val mode: c_2,
    val codePath: String = "",
    val assetPath: String? = "",
    var ctx: ResLoadResult? = null
) {
    /**
     * Mode names kept as plain strings, separate from the c_2 value in mode.
     */
    companion object {
        // 【so：Android SO文件模式】
        const val EXE_MODE_DYNAMIC_SO: String = "so"
        // 【js：JS文件模式】
        const val EXE_MODE_DYNAMIC_JS: String = "js"
        // 【dex：Android DEX文件模式】
        const val EXE_MODE_DYNAMIC_DEX: String = "dex"
        // 【aot：Android AOT模式】
        const val EXE_MODE_AOT: String = "aot"
        // 【hotload：热更新模式】
        const val EXE_MODE_HOT_LOAD: String = "hotload"
    }


}
