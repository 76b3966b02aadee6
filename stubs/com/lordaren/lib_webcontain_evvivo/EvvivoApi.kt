// Stand-in for the Evvivo (Hippy) container library's entry (com.lordaren.lib_webcontain_evvivo, the lib's core is not in the tree): holds the app's environment (a DefaultEvvivoEnv until the app sets its own) and asks it for loader options, engine start parameters, extra API providers and data reports.
package com.lordaren.lib_webcontain_evvivo

import com.tencent.kg.hippy.loader.EvvivoBusinessBundleInfo
import com.tencent.kg.hippy.loader.EvvivoLoaderOption
import com.tencent.mtt.hippy.HippyAPIProvider
import com.tencent.mtt.hippy.HippyEngine

object EvvivoApi {
    @Volatile
    var evvivoEnv: DefaultEvvivoEnv = DefaultEvvivoEnv()

    fun applyOptions(option: EvvivoLoaderOption) {
        evvivoEnv.applyOptions(option)
    }

    fun initEngineInitParams(
        initParams: HippyEngine.EngineInitParams,
        evvivoBusinessBundleInfo: EvvivoBusinessBundleInfo
    ): HippyEngine.EngineInitParams = evvivoEnv.initEngineInitParams(initParams, evvivoBusinessBundleInfo)

    fun getEvvivoAPIProviders(): List<HippyAPIProvider> = evvivoEnv.getEvvivoAPIProviders()

    fun reportData(key: String, data: Map<String, String>) {
        evvivoEnv.reportData(key, data)
    }
}
