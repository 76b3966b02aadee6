/*
 * Configures the Evvivo loader. applyOptions puts this package's bundle download adapter and
 * KGEvvivoEngineInitAdapter into the loader option, and initEngineInitParams adds an image loader
 * to each engine's parameters.
 */
package com.zaltatro.android.evvivo.container

import com.zaltatro.evvivo.adapter.MyImageLoader
import com.tencent.kg.hippy.loader.EvvivoBusinessBundleInfo
import com.tencent.kg.hippy.loader.EvvivoLoaderOption
import com.tencent.mtt.hippy.HippyEngine
import com.lordaren.lib_webcontain_evvivo.DefaultEvvivoEnv
import app.context2.AppState

class EvvivoEnv : DefaultEvvivoEnv() {



    override fun applyOptions(option: EvvivoLoaderOption){
        option.downloadAdapter=EvvivoBundleDownloadAdapter()
        option.evvivoEngineInitAdapter= KGEvvivoEngineInitAdapter()
    }

    override fun initEngineInitParams(initParams: HippyEngine.EngineInitParams, evvivoBusinessBundleInfo: EvvivoBusinessBundleInfo): HippyEngine.EngineInitParams {
           // A new MyImageLoader is built on each call from the app context, and the same params
           // object is changed and returned.
           initParams.imageLoader= MyImageLoader(AppState.getContext())
        return initParams
    }
}
