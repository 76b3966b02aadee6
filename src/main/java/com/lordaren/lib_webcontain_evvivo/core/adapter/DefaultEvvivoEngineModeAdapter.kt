package com.lordaren.lib_webcontain_evvivo.core.adapter

import com.tencent.kg.hippy.loader.EvvivoBusinessBundleInfo
import com.tencent.kg.hippy.loader.EvvivoEngineModeAdapter

/**
 * The container's default engine mode: every project runs in normal mode (an engine of its own)
 * unless its url names another mode.
 */
class DefaultEvvivoEngineModeAdapter : EvvivoEngineModeAdapter {
    override fun getDefaultEvvivoEngineMode(projectName: String?): EvvivoBusinessBundleInfo.EngineMode {
        return EvvivoBusinessBundleInfo.EngineMode.TAG_NORMAL_ENGINE_MODE
    }
}
