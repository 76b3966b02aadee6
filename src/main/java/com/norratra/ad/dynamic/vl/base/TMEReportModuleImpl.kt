/*
 * Registers three reporting functions on the "unisdk_report" module object. Each one returns 1 to
 * the script and ignores its arguments.
 */
package com.norratra.ad.dynamic.vl.base

import com.tencent.vectorlayout.scripting.ScriptValue
import com.tencent.vectorlayout.scriptplugin.IScriptInterfaceHandler

internal class TMEReportModuleImpl : IScriptInterfaceHandler {
    companion object {
        const val MODULE_NAME_OF_REPORT = "unisdk_report"
    }

    /**
     * When obj is null, no function is registered and the call just returns.
     */
    override fun registerApi(obj: ScriptValue?) {
        if (obj != null) {
            obj.registerFunction("reportBusiness") { _, _ -> 1 }
        }
        if (obj != null) {
            obj.registerFunction("reportAtta") { _, _ -> 1 }
        }
        if (obj != null) {
            obj.registerFunction("reportAttaPerformance") { _, _ -> 1 }
        }
    }
}
