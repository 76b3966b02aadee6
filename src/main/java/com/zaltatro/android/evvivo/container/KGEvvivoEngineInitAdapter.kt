/*
 * Builds the Hippy engine init parameters for one Evvivo business bundle. It takes the context
 * from EvvivoLoader and the base JS path from EvvivoHelper, chooses code cache settings from
 * ConfigManager2, then adds the debug bundle name, exception handler, image loader, API providers,
 * and device and font adapters. The filled object goes through EvvivoApi.initEngineInitParams,
 * whose result is returned. The adapter keeps no state besides its log tag. needDependBundle
 * returns false, and the body of asyncLoadDependenceBundle is empty.
 */
package com.zaltatro.android.evvivo.container

import app.context2.AppState
import app.realtime.ConfigManager2
import com.zaltatro.android.app.config.KGConfigKeysBase
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.evvivo.adapter.MyImageLoader
import com.tencent.kg.hippy.loader.EvvivoBusinessBundleInfo
import com.tencent.kg.hippy.loader.EvvivoEngineInitAdapter
import com.tencent.kg.hippy.loader.EvvivoLoader
import com.tencent.kg.hippy.loader.EvvivoLoaderProvider
import com.tencent.kg.evvivo.loader.util.EvvivoHelper
import com.tencent.kg.evvivo.loader.util.LogUtil
import com.tencent.mtt.hippy.HippyAPIProvider
import com.tencent.mtt.hippy.HippyEngine
import com.lordaren.lib_webcontain_evvivo.EvvivoApi
import com.lordaren.lib_webcontain_evvivo.core.adapter.AppEvvivoLogAdapter
import java.util.ArrayList

class KGEvvivoEngineInitAdapter : EvvivoEngineInitAdapter {
    val TAG = "EvvivoEngineInit"
    override fun asyncLoadDependenceBundle(engine: HippyEngine?,
                                           evvivoBusinessBundleInfo: EvvivoBusinessBundleInfo, listener: HippyEngine.ModuleListener) {


    }

    override fun getEvvivoEngineInitParams(evvivoBusinessBundleInfo: EvvivoBusinessBundleInfo): HippyEngine.EngineInitParams {
        LogUtil.i(TAG, "getEvvivoEngineInitParams ")
        val engineInitParams = HippyEngine.EngineInitParams()
        val evvivoLoader = EvvivoLoader
        engineInitParams.context = evvivoLoader.context
        /**
         *(string)，全局基本包的路径，里面包含基本的hippy渲染组件支持的js文件，如果不设，则无法正确的渲染原生控件。
         */
        engineInitParams.coreJSAssetsPath = EvvivoHelper.getAssetJSFileAbsolutePath("base")

        // With the flag on (its default is true), the app UUID is searched for as a substring of
        // the gray list string. If it is absent, codeCacheTag is ""; if present, crash protection
        // is turned on and the tag is "base". For example, list "a1,b2" with UUID "b2" takes the
        // second branch. With the flag off, the tag is "base". A null list or UUID throws
        // NullPointerException at the !! assertions.
        if (ConfigManager2.getInstance().getBoolean(KGConfigKeysBase.EvvivoCodecacheEnable, true)) {
            val key = ConfigManager2.getInstance().getString(KGConfigKeysBase.EvvivoCodecacheGrayList)
            val uuid = SystemUtils.getAppUuid()
            val isOpen = key!!.contains(uuid!!)
            if (!isOpen) {
                //enable
                DebugLog.logDebugPair("EvvivoCodeCache", "EvvivoCodeCache enable")
                engineInitParams.codeCacheTag = ""
            } else {
                //exception
                DebugLog.logDebugPair("EvvivoCodeCache", "NativeJSThreadCrash enable")
                engineInitParams.protectNativeJSThreadCrash = true;
                engineInitParams.codeCacheTag = "base"
            }
        } else {
            DebugLog.logDebugPair("EvvivoCodeCache", "enable")
            engineInitParams.codeCacheTag = "base"
        }

        engineInitParams.logAdapter = AppEvvivoLogAdapter;
        // Receives the params as filled so far, so the settings made above are already set when it
        // runs.
        val debugBundleName = evvivoLoader.evvivoEngineDebugInfo(engineInitParams, evvivoBusinessBundleInfo)
        LogUtil.i(TAG, "debugBundleName = $debugBundleName")
        engineInitParams.debugBundleName = debugBundleName
        // A new handler is built on each call, holding this bundle's info.
        engineInitParams.exceptionHandler = KGEvvivoExceptionHandler(evvivoBusinessBundleInfo)
        engineInitParams.imageLoader = MyImageLoader(AppState.getContext())

        // EvvivoLoaderProvider is added before the custom provider.
        val providers: MutableList<HippyAPIProvider> = ArrayList()
        providers.add(EvvivoLoaderProvider())

        providers.add(KGEvvivoCustomAPIProvider())
        engineInitParams.providers = providers
        // groupId is set only in single-engine mode; otherwise it keeps the default from
        // EngineInitParams.
        if (evvivoBusinessBundleInfo.engineMode === EvvivoBusinessBundleInfo.EngineMode.TAG_SINGLE_ENGINE_MODE) {
            engineInitParams.groupId = 2048
        }
        // A device adapter is attached only while this static flag is on; otherwise none is set
        // here.
        if (CustomDeviceAdapter.enableCustomDeviceAdapter)
            engineInitParams.deviceAdapter = CustomDeviceAdapter()
        engineInitParams.fontScaleAdapter = KGEvvivoCustomFontAdapter()
        // Returns whatever EvvivoApi produces from the filled params, not necessarily the local
        // engineInitParams object.
        return EvvivoApi.initEngineInitParams(engineInitParams, evvivoBusinessBundleInfo)
    }

    override fun needDependBundle(evvivoBusinessBundleInfo: EvvivoBusinessBundleInfo): Boolean {
        return false
    }

}
