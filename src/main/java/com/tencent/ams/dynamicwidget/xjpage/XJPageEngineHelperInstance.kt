/*
 * Ties a module id, an ad type and an optional engine stack size to BaseEngineHelper; the stack
 * size is handed back unchanged, null included, and the log tag is fixed.
 */
package com.tencent.ams.dynamicwidget.xjpage

import android.annotation.SuppressLint

import com.tencent.ams.dynamicwidget.BaseEngineHelper

/**
 * XJPageView的引擎管理实例。（供XJPageEngineHelper引用，请勿其他地方使用）
 *
 */
@SuppressLint("StaticFieldLeak")
internal class XJPageEngineHelperInstance(
    override val moduleId: String,
    override val adType: String,
    private val stackSize: Int?
) : BaseEngineHelper() {

    override fun getEngineStackSize(): Int? {
        return stackSize
    }

    override val tag: String
        get() = "XJPageEngineHelper[]"
}
