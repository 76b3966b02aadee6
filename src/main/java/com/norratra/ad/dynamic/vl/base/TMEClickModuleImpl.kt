/*
 * Exposes a script function "click" on the object registered under the module name unisdk_click.
 * Each call casts its first argument to AdBean, which throws if the argument is some other type,
 * and returns -1 to the script.
 */
package com.norratra.ad.dynamic.vl.base

import com.tencent.vectorlayout.scripting.JavaCallback
import com.tencent.vectorlayout.scripting.ScriptValue
import com.tencent.vectorlayout.scriptplugin.IScriptInterfaceHandler
import com.norratra.ad.tmead.core.model.AdBean

/**
 * 为脚本提供Click事件能力
 *
 */
class TMEClickModuleImpl : IScriptInterfaceHandler {

    companion object{
        const val MODULE_NAME_OF_CLICK = "unisdk_click"
    }

    override fun registerApi(obj: ScriptValue?) {
        obj?.registerFunction("click",
                JavaCallback{
                    _ : ScriptValue?,
                    args : ScriptValue?->

                    val adBean = args?.get(0) as AdBean?

                    -1
                })
    }
}
