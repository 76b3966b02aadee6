/*
 * Builds the engine init parameters the loader asks for, once per business bundle. These cover the
 * context, base core JS, shared log adapter, debug bundle name, a per-bundle exception handler and
 * monitor, and the API provider list. Dependency bundles are never loaded, since needDependBundle
 * returns false and asyncLoadDependenceBundle does nothing.
 */
package com.lordaren.lib_webcontain_evvivo.core.adapter

import com.tencent.kg.hippy.loader.EvvivoBusinessBundleInfo
import com.tencent.kg.hippy.loader.EvvivoEngineInitAdapter
import com.tencent.kg.hippy.loader.EvvivoLoader
import com.tencent.kg.hippy.loader.EvvivoLoaderProvider
import com.tencent.kg.evvivo.loader.util.EvvivoHelper
import com.tencent.kg.evvivo.loader.util.LogUtil
import com.tencent.mtt.hippy.HippyAPIProvider
import com.tencent.mtt.hippy.HippyEngine
import com.lordaren.lib_webcontain_evvivo.EvvivoApi
import com.lordaren.pigeon.base.PigeonModuleProvider

class DefaultEvvivoEngineInitAdapter : EvvivoEngineInitAdapter {

    val TAG = "EvvivoEngineInit"

    override fun needDependBundle(evvivoBusinessBundleInfo: EvvivoBusinessBundleInfo): Boolean {
        return false
    }

    override fun asyncLoadDependenceBundle(
        engine: HippyEngine?,
        evvivoBusinessBundleInfo: EvvivoBusinessBundleInfo,
        listener: HippyEngine.ModuleListener,
    ) {

    }

    override fun getEvvivoEngineInitParams(evvivoBusinessBundleInfo: EvvivoBusinessBundleInfo): HippyEngine.EngineInitParams {
        LogUtil.i(TAG, "getEvvivoEngineInitParams ")
        val initParams = HippyEngine.EngineInitParams()
        initParams.context = EvvivoLoader.context
        // The core JS path and the code cache tag both use "base", so every engine built here gets
        // the same core script and cache tag.
        initParams.coreJSAssetsPath = EvvivoHelper.getAssetJSFileAbsolutePath("base")
        initParams.codeCacheTag = "base"
        initParams.logAdapter = AppEvvivoLogAdapter

        // The loader works out the debug bundle name from this bundle's info and the partly filled
        // params.
        var debugBundleName = EvvivoLoader.evvivoEngineDebugInfo(initParams, evvivoBundleInfo = evvivoBusinessBundleInfo)
        LogUtil.i(TAG, "debugBundleName = $debugBundleName")
        initParams.debugBundleName = debugBundleName
        // A new exception handler and a new monitor are created on every call, each bound to this
        // bundle's info.
        initParams.exceptionHandler = DefaultEvvivoExceptionHandler(evvivoBusinessBundleInfo)
        initParams.engineMonitor = DefaultEvvivoEngineMonitorAdapter(evvivoBusinessBundleInfo)
        // Providers are listed in this order: the EvvivoApi ones, then the loader's, then Pigeon
        // modules.
        val providers = mutableListOf<HippyAPIProvider>()
        providers.addAll(EvvivoApi.getEvvivoAPIProviders())
        providers.add(EvvivoLoaderProvider())
        providers.add(PigeonModuleProvider())
        initParams.providers = providers
        // Only single-engine-mode bundles get the fixed group id set here; in other modes groupId
        // keeps whatever EngineInitParams starts with.
        if (evvivoBusinessBundleInfo.engineMode == EvvivoBusinessBundleInfo.EngineMode.TAG_SINGLE_ENGINE_MODE) {
            initParams.groupId = 0x800;
        }

        // Whatever EvvivoApi returns is what the loader uses, so it can override any field set
        // above.
        return EvvivoApi.initEngineInitParams(initParams, evvivoBusinessBundleInfo)
    }
}
