/*
 * Answers the script engine's requests for modules. Standard modules are left to the engine, and a
 * new handler instance is created for each recognised external module name. Each call to
 * createExternalModule returns a fresh object.
 */
package com.norratra.ad.dynamic.vl.base

import com.tencent.vectorlayout.script.IScriptModuleFactory
import com.tencent.vectorlayout.scriptplugin.IScriptInterfaceHandler

/**
 * 给VL引擎的逻辑层提供的TME扩展Module
 *
 */
internal class TMEScriptModuleFactory : IScriptModuleFactory {
    /**
     * Returning null for every plugin class leaves all standard modules to the engine.
     */
    override fun <T : Any> createStandardModule(pluginClass: Class<T>?): T? {
        // VL引擎内部标准模块，使用返回null表示全部使用默认实现
        return null
    }

    override fun createExternalModule(name: String?): IScriptInterfaceHandler? {
        when (name) {
            "unisdk_click" -> {
                return TMEClickModuleImpl()
            }
            TMEPropertiesModuleImpl.MODULE_NAME_OF_PROPERTIES -> {
                return TMEPropertiesModuleImpl()
            }
            TMEReportModuleImpl.MODULE_NAME_OF_REPORT -> {
                return TMEReportModuleImpl()
            }
            "network" -> {
                return TMENetworkModuleImpl()
            }
            "sensor" -> {
                return TMESensorModuleImpl()
            }
        }
        // Null or unrecognised names fall through to null, so that module is not provided.
        return null
    }
}
