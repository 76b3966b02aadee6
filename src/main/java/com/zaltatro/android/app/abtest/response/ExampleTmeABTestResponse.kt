/*
 * Declares an AB test response handler, registered with the TmeABTest module plugin, that reports
 * a fixed key and does nothing when a value arrives or defaults are restored.
 */
package com.zaltatro.android.app.abtest.response

import com.zaltatro.android.app.abtest.TmeABTestEntity
import com.zaltatro.common.moduleplugin.ModulePluginSupport

/**
 * 以下为添加新AB key的样例，可作为创建新AB处理代码的参考
 * 这里只是个DEMO
 */
@ModulePluginSupport(moduleName = "Module_Name_TmeABTest")
class ExampleTmeABTestResponse : TmeABTestResponse {

    override fun getAbKey() = "AB_KEY_110"

    override fun onResponse(value: TmeABTestEntity.AbTestParams) {
    }

    override fun onResetDefault() {
    }

}
