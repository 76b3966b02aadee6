// Stand-in for the Hippy/Evvivo loader SDK (com.tencent.kg.hippy.loader, not served by any registry): the loader's entry. No Hippy engine or bundle loader runs here, so the loader is never initialised: isInit() answers false (callers then take their "not loaded" path), a bundle download through it reports failure unless the app's adapter is set, and no debug page opens. It hands out the options an EvvivoLoaderModule filled.
package com.tencent.kg.hippy.loader

import android.app.Activity
import android.content.Context
import com.tencent.kg.hippy.loader.adapter.DownloadAdapter
import com.tencent.kg.hippy.loader.adapter.DownloadResultListener
import com.tencent.kg.hippy.loader.adapter.PreloadJsAdapter
import com.tencent.kg.hippy.loader.remotedebug.IHippyRemoteDebugAdapter
import com.tencent.mtt.hippy.HippyEngine
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object EvvivoLoader {
    const val ERROR_LOADER_NOT_AVAILABLE = -1

    val evvivoLoaderOption = EvvivoLoaderOption()

    /** The loader's own pool, used when the options name none. */
    private val internalExecutor: ExecutorService by lazy { Executors.newFixedThreadPool(2) }

    /** Reports every download as failed: the loader has no downloader of its own. */
    private val noDownloadAdapter = object : DownloadAdapter {
        override fun startDownload(
            evvivoBusinessBundleInfo: EvvivoBusinessBundleInfo, bundleSavePath: String,
            downloadResultListener: DownloadResultListener, wifiOnly: Boolean,
            needSpeedLimit: Boolean, needHighPriority: Boolean
        ) {
            downloadResultListener.onDownloadFailed(ERROR_LOADER_NOT_AVAILABLE, "no bundle downloader")
        }

        override fun cancelDownload(evvivoBusinessBundleInfo: EvvivoBusinessBundleInfo) {
        }
    }

    val context: Context
        get() = evvivoLoaderOption.application ?: throw IllegalStateException("EvvivoLoader not initialised")

    val evvivoBundleCachePath: String?
        get() = evvivoLoaderOption.evvivoBundleCachePath

    /** Root folder of the bundle caches. */
    val evvivoCachePath: String
        get() = context.filesDir.absolutePath

    val executorService: ExecutorService
        get() = evvivoLoaderOption.executorService ?: internalExecutor

    val downloadAdapter: DownloadAdapter
        get() = evvivoLoaderOption.downloadAdapter ?: noDownloadAdapter

    /** No loader engine here: never initialised. */
    fun isInit(): Boolean = false

    fun supportDebug(): Boolean = evvivoLoaderOption.supportDebug

    fun getEvvivoEngineModeAdapter(): EvvivoEngineModeAdapter = evvivoLoaderOption.evvivoEngineModeAdapter

    fun getPreloadJsAdapter(): PreloadJsAdapter = evvivoLoaderOption.preloadJsAdapter

    fun getEvvivoRemoteDebugImpl(): IHippyRemoteDebugAdapter = evvivoLoaderOption.evvivoRemoteDebug

    /** The debug bundle name for the engine; "" (no debug bundle: no debug server here). */
    fun evvivoEngineDebugInfo(initParams: HippyEngine.EngineInitParams, evvivoBundleInfo: EvvivoBusinessBundleInfo): String = ""

    /** The SDK's debug page is not here: nothing opens. */
    fun openDebugPage(activity: Activity) {
    }
}
