/*
 * Supplies script modules by name to the script engine, building each one on first request and
 * caching only those not flagged as card-contextual. getModule checks the shared concurrent map,
 * falls back to createModule and stores the result unless isCardContextual is set; registerModule
 * and unregisterModule edit the same map directly. setScriptEngine must run before any module
 * other than data, dom or common is built, because those other branches read the lateinit engine
 * field. release releases every cached module and then empties the map.
 */
package com.tencent.tdf.script

import com.tencent.tdf.bundle.TDFBundle
import com.tencent.vectorlayout.easyscript.AbsScriptModule
import com.tencent.vectorlayout.easyscript.IScriptModuleProvider
import com.tencent.vectorlayout.impl.script.plugin.VLBundleEnv
import com.tencent.vectorlayout.impl.script.plugin.VLNetworkManager
import com.tencent.vectorlayout.impl.script.plugin.VLStorage
import com.tencent.vectorlayout.script.VLScriptEngine
import com.tencent.vectorlayout.script.modules.BundleModule
import com.tencent.vectorlayout.script.modules.EventBusModule
import com.tencent.vectorlayout.script.modules.InterfaceHandleModule
import com.tencent.vectorlayout.script.modules.NetworkModule
import com.tencent.vectorlayout.script.modules.StorageModule
import com.tencent.vectorlayout.scriptplugin.INetworkManager
import com.tencent.vectorlayout.scriptplugin.IScriptInterfaceHandler
import com.tencent.vectorlayout.scriptplugin.IStorage
import com.tencent.vectorlayout.vninjector.VLInjectorWrapper

import java.util.concurrent.ConcurrentHashMap

import sdk.SdkLoadIndicator_111
import sdk.SdkMark

@SdkMark(code = 111)
class TDFScriptModuleProvider(private val bundle: TDFBundle) : IScriptModuleProvider {
    /**
     * Stays uninitialized until setScriptEngine runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var scriptEngine: VLScriptEngine
    private val modules: ConcurrentHashMap<String, AbsScriptModule> =
        ConcurrentHashMap<String, AbsScriptModule>()

    companion object {
        init {
            SdkLoadIndicator_111.trigger()
        }
    }

    override fun getModule(cardObjId: Int, name: String?): AbsScriptModule? {
        if (name == null) {
            return null
        }
        var module: AbsScriptModule? = modules[name]
        if (module == null) {
            module = createModule(cardObjId, name)
            // A card-contextual module is returned but not cached, so the next request for that
            // name builds it or looks it up again.
            if (module != null && !module.isCardContextual) {
                modules[name] = module
            }
        }
        return module
    }

    override fun registerModule(name: String?, module: AbsScriptModule?) {
        if (name == null || module == null) {
            return
        }
        // Overwrites any module already stored under this name, without releasing the old one.
        modules[name] = module
    }

    override fun unregisterModule(name: String?) {
        if (name == null) {
            return
        }
        modules.remove(name)
    }

    override fun release() {
        // Only modules held in the map are released here; card-contextual modules handed out by
        // getModule were never stored.
        for ((_, value) in modules) {
            value.release()
        }
        modules.clear()
    }

    internal fun setScriptEngine(scriptEngine: VLScriptEngine) {
        this.scriptEngine = scriptEngine
    }

    /**
     * Maps a module name to a new module. Names the when does not match are offered to the
     * injected factory as external modules, and a null result from any branch makes getModule
     * return null and cache nothing.
     */
    private fun createModule(cardObjId: Int, name: String): AbsScriptModule? {
        when (name) {
            "network" -> {
                val engine: VLScriptEngine = scriptEngine
                // A module from the injected factory wins; VLNetworkManager is used when there is
                // no factory or it returns null.
                var networkManager: INetworkManager? =
                    VLInjectorWrapper.ME.scriptModuleFactory?.createStandardModule(
                        INetworkManager::class.java
                    )
                if (networkManager == null) {
                    networkManager = VLNetworkManager()
                }
                return NetworkModule(engine, networkManager)
            }
            "bundle" ->
                return BundleModule(scriptEngine, VLBundleEnv())
            "eventBus" -> {
                // With no event bus on the bundle, no module is made.
                val eventBus = bundle.getEventBus() ?: return null
                val engine: VLScriptEngine = scriptEngine
                return EventBusModule(engine, eventBus.asIEventBus())
            }
            "data" ->
                return bundle.findCardByScriptId(cardObjId)?.dataModule
            "dom" ->
                return bundle.findCardByScriptId(cardObjId)?.domModule
            "common" ->
                return bundle.findCardByScriptId(cardObjId)?.commonModule
            "storage" -> {
                val engine: VLScriptEngine = scriptEngine
                var storage: IStorage? =
                    VLInjectorWrapper.ME.scriptModuleFactory?.createStandardModule(
                        IStorage::class.java
                    )
                if (storage == null) {
                    // The fallback storage is rooted at the bundle's root directory.
                    storage = VLStorage(bundle.bundleRootDir, scriptEngine)
                }
                return StorageModule(engine, storage)
            }
            else -> {
                // If there is no factory, or it has no handler for this name, control falls
                // through to the final null return.
                val handler: IScriptInterfaceHandler? =
                    VLInjectorWrapper.ME.scriptModuleFactory?.createExternalModule(name)
                if (handler != null) {
                    return InterfaceHandleModule(scriptEngine, handler)
                }
            }
        }
        return null
    }
}
