/*
 * Implements the preload adapter with preloading switched off. preloadEnable reports false, engine
 * lookups return null, the module list is a new empty list, engine init returns 0 without creating
 * anything, and destroy, view-destroy and release do nothing.
 */
package com.lordaren.lib_webcontain_evvivo.core.adapter

import com.tencent.kg.hippy.loader.EvvivoBusinessBundleInfo
import com.tencent.kg.hippy.loader.adapter.PreloadJsAdapter
import com.tencent.mtt.hippy.HippyEngine

class EvvivoPreloadJsAdapter : PreloadJsAdapter {
    override fun preloadEnable(): Boolean {
        return false
    }

    override fun getPreloadEvvivoEngine(key: String): HippyEngine? {
        return null
    }

    override fun getPreloadModuleList(): MutableList<String> {
        return mutableListOf()
    }


    override fun initPreloadEvvivoEngine(
        info: EvvivoBusinessBundleInfo,
        param: HippyEngine.EngineInitParams,
        listener: HippyEngine.EngineListener
    ): Int {
        return 0
    }

    override fun destroyEngine(key: String) {

    }

    override fun onEvvivoViewDestroy(info: EvvivoBusinessBundleInfo) {
    }

    override fun release() {
    }

}
