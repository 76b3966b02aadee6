/*
 * Brings the short-video base module up once per process. initialize sets the short-video
 * environment, starts the debug switches with context, channel, local id and app version,
 * registers the ISvUtil plugin slot, stores the app context, and then loads the native media
 * libraries. Only that last step decides the shared initialized flag. Each method first lets
 * SwordProxy answer when SwordSwitches.switches2 is non-null and the proxy reports support;
 * otherwise its own body runs.
 */
package com.zaltatro.modulesvbase

import app.context2.AppState
import app.media.format.AppContextHolder
import app.router.CommonModuleFactory
import app.shortvideo.plugin.SvEnvImpl
import app.solvavo.NativeLibName
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.welvanix.api.ISvUtil
import com.zaltatro.welvanix.api.SvImplEnvManager
import com.zaltatro.welvanix.api.env.ISvEnvImpl
import com.zaltatro.shortvideo.media.MediaBaseEntry
import com.zaltatro.svbase.api.ISvBaseFeature
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.lordaren.newbee.annotation.HiveImplFace
import device.info.DeviceInfo2
import debug.DebugSwitch

@HiveImplFace(shoot = ISvBaseFeature::class)
class SvBaseFeature : ISvBaseFeature {
    companion object {
        @Volatile
        private var initialized = false
    }

    override fun initialize(): Boolean {
        // When the proxy is active and supports this call, its result replaces the whole body,
        // including the early return below.
        if (SwordSwitches.switches2 != null) {
            val sp = SwordProxy.proxy0Arg(
                this,
                113971252328471L
            )
            if (sp.isSupported) {
                return sp.result as Boolean
            }
        }

        // Only a successful native load sets the flag, so a failed attempt is rerun in full on the
        // next call.
        if (initialized) return true

        DebugLog.logDebugPair("SvBaseFeature", "SvBaseFeature#initialize() called")
        return try {
            initSvConfig()
            DebugSwitch.init(
                AppState.getContext(),
                DeviceInfo2.getChannelId(AppState.getContext()),
                DeviceInfo2.getLocalIdHex(),
                SystemUtils.getAppVersion()
            )
            CommonModuleFactory.getInstance()
                .registerPlugin(ISvUtil::class.java, null)
            AppContextHolder.initAppContext(AppState.getContext())
            // The libraries load last, after the environment, debug switches, plugin slot and app
            // context are in place.
            initialized = loadNativeLibs()
            DebugLog.logDebugPair(
                "SvBaseFeature",
                "SvBaseFeature#initialize() result=$initialized"
            )
            initialized
        } catch (e: Exception) {
            DebugLog.reportException(e)
            DebugLog.logErrorPair(
                "SvBaseFeature",
                "SvBaseFeature#initialize() failed: $e"
            )
            false
        }
    }

    override fun isInitialized(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val sp = SwordProxy.proxy0Arg(
                this,
                113975547296272L
            )
            if (sp.isSupported) {
                return sp.result as Boolean
            }
        }
        return initialized
    }

    override fun exitApp() {
        if (SwordSwitches.switches2 != null) {
            val sp = SwordProxy.proxy0Arg(
                this,
                113979842263569L
            )
            if (sp.isSupported) {
                return
            }
        }
        try {
            // The call goes through reflection, and any failure, including a missing method, is
            // logged and swallowed, so exitApp does not throw.
            SvImplEnvManager::class.java
                .getMethod("exitApp")
                .invoke(SvImplEnvManager::class.java)
        } catch (e: Exception) {
            DebugLog.logErrorPair("SvBaseFeature", "exitApp failed: $e")
        }
    }

    private fun initSvConfig(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val sp = SwordProxy.proxy0Arg(
                this,
                113984137230866L
            )
            if (sp.isSupported) {
                return sp.result as Boolean
            }
        }
        return try {
            // The static setSvEnv is invoked with a null receiver and the SvEnvImpl singleton, and
            // its Boolean result is returned; a reflection error returns false instead.
            SvImplEnvManager::class.java
                .getMethod("setSvEnv", ISvEnvImpl::class.java)
                .invoke(null, SvEnvImpl.getInstance()) as Boolean
        } catch (e: Exception) {
            DebugLog.logErrorPair("SvBaseFeature", "initSvConfig failed: $e")
            false
        }
    }

    private fun loadNativeLibs(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val sp = SwordProxy.proxy0Arg(
                this,
                113988432198163L
            )
            if (sp.isSupported) {
                return sp.result as Boolean
            }
        }
        return try {
            MediaBaseEntry.init(AppState.getContext())
            // The libraries load one by one in this order, and the first one that fails stops the
            // rest.
            System.loadLibrary(NativeLibName.LIB_MAGIE.libName())
            System.loadLibrary(NativeLibName.LIB_SKITY.libName())
            System.loadLibrary(NativeLibName.LIB_MEDIAEFFECT.libName())
            System.loadLibrary(NativeLibName.LIB_MEDIAEFFECTJNI.libName())
            System.loadLibrary(NativeLibName.LIB_SVMEDIA.libName())
            System.loadLibrary(NativeLibName.LIB_SVRECORD.libName())
            System.loadLibrary(NativeLibName.LIB_EFFECT_COMPOSITOR.libName())
            DebugLog.logDebugPair("SvBaseFeature", "loadSo success")
            true
        } catch (t: Throwable) {
            DebugLog.logException("SvBaseFeature", t)
            DebugLog.logErrorPair("SvBaseFeature", "loadSo failed")
            false
        }
    }
}
