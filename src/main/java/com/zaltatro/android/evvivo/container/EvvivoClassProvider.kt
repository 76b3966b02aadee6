package com.zaltatro.android.evvivo.container

import com.lordaren.lib_webcontain_core.LibWebContainEnv
import com.lordaren.lib_webcontain_evvivo.contain.EvvivoViewEntry
import com.lordaren.lib_webcontain_evvivo.engine.evvivo.EvvivoViewWrapper

class EvvivoClassProvider : LibWebContainEnv.IWebClassProvider {
    /**
     * engineType is ignored, so every engine type gets the same Evvivo entry and wrapper classes.
     */
    override fun getWebContainEntryClass(engineType: Int): Class<out Any> {
        return EvvivoViewEntry::class.java
    }

    override fun getWebEngineClass(engineType: Int): Class<out Any> {
       return EvvivoViewWrapper::class.java
    }
}
