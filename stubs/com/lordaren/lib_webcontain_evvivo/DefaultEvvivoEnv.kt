// Stand-in for the Evvivo (Hippy) container library's environment hook (com.lordaren.lib_webcontain_evvivo, the lib's core is not in the tree): the app overrides it to adjust the loader options and each engine's start parameters; by default it changes nothing, adds no API provider and reports nothing (no report service).
package com.lordaren.lib_webcontain_evvivo

import com.tencent.kg.hippy.loader.EvvivoBusinessBundleInfo
import com.tencent.kg.hippy.loader.EvvivoLoaderOption
import com.tencent.mtt.hippy.HippyAPIProvider
import com.tencent.mtt.hippy.HippyEngine

open class DefaultEvvivoEnv {
    open fun applyOptions(option: EvvivoLoaderOption) {
    }

    /** Returns the params to use (the same object, unchanged, by default). */
    open fun initEngineInitParams(
        initParams: HippyEngine.EngineInitParams,
        evvivoBusinessBundleInfo: EvvivoBusinessBundleInfo
    ): HippyEngine.EngineInitParams = initParams

    open fun getEvvivoAPIProviders(): List<HippyAPIProvider> = emptyList()

    open fun reportData(key: String, data: Map<String, String>) {
    }
}
