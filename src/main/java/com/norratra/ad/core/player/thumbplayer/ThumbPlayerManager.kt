/*
 * Process-wide helper for the player's download proxy and preloading. On first use it probes the
 * classpath and clears hasDataTransport or hasThumbPlayer when the matching library classes are
 * missing. startPreload makes sure the download proxy is initialised, through the host's init
 * proxy or through initDownloadProxy. It then creates a preload manager, bridges the manager's
 * callbacks to a DownloadListener2, and starts preloading the URL keyed by its encrypted id.
 */
package com.norratra.ad.core.player.thumbplayer

import com.tencent.thumbplayer.api.proxy.ITPPreloadProxy
import com.tencent.thumbplayer.api.proxy.TPDownloadParamData
import com.tencent.thumbplayer.api.proxy.TPP2PProxyFactory
import com.tencent.thumbplayer.core.downloadproxy.api.TPDLProxyInitParam
import com.tencent.thumbplayer.core.downloadproxy.api.TPDownloadProxyFactory
import com.norratra.ad.base.encrypt.EncryptManager
import com.norratra.ad.core.AdSdkCore
import com.norratra.ad.core.IThumbPlayerInitProxy
import com.norratra.ad.download4.DownloadError
import com.norratra.ad.download4.DownloadListener2
import com.norratra.ad.env.SdkEnv
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.storage2.FileUtils2

/**
 * 中台的下载代理管理服务，主要功能有：
 * 1. 初始化中台SDK
 * 2. 初始化、config/set下载代理相关
 */
object ThumbPlayerManager {

    private var initialized = false

    private val initProxy: IThumbPlayerInitProxy? = AdSdkCore.getThumbPlayerProxy()

    /**
     * There is one field for all preloads. The callbacks of every earlier preload read it at call
     * time, so they reach whichever listener the most recent startPreload stored.
     */
    private var preloadCallback: DownloadListener2? = null

    var hasDataTransport = true
        private set

    var hasThumbPlayer = true
        private set

    init {
        try {
            // Throwable is caught, so a missing class or a linkage failure both clear the flag
            // instead of failing object initialisation.
            Class.forName("com.tencent.thumbplayer.core.downloadproxy.api.TPDownloadProxyFactory")
        } catch (t: Throwable) {
            CoreLog.logException(TAG, "无中台播放器dataTransport包，使用unisdk预加载流程", t)
            hasDataTransport = false
        }
        try {
            Class.forName("com.tencent.thumbplayer.api.ITPPlayer")
        } catch (t: Throwable) {
            CoreLog.logException(TAG, "无中台播放器ThumbPlayer包，使用系统播放器播放", t)
            hasThumbPlayer = false
        }
    }

    private const val TAG = "ThumbPlayerManager"

    /**
     * 开启预加载
     */
    fun startPreload(
        usePcdn: Boolean,
        uri: String,
        listener: DownloadListener2?,
        maxPreloadDurationMs: Long,
        duration: Long,
        minInitialPlaybackData: Long
    ) {
        // With a host proxy, thumbPlayerInit runs on every call. Without one, a missing video
        // cache directory resets initialized so the proxy is set up again below.
        if (initProxy != null) {
            initProxy.thumbPlayerInit()
            initialized = true
        } else {
            if (!with(FileUtils2) { getVideoCacheDir().fileExists() }) {
                initialized = false
            }
        }
        if (!initialized) {
            initDownloadProxy()
        }
        CoreLog.logInfo(TAG, "初始化DataTransport成功")
        val realKeyId = EncryptManager.encrypt(uri)
        // Each call creates its own preload manager and listener.
        val player = TPP2PProxyFactory.createPreloadManager(SdkEnv.getContext(), AdSdkCore.getServiceType() ?: 5810303)
        preloadCallback = listener
        player.setPreloadListener(object : ITPPreloadProxy.IPreloadListener {
            // Per-preload flag, so onConnected fires once, on the first progress update, with that
            // update's total size.
            var connectNotify = false

            override fun onPrepareDownloadProgressUpdate(
                playableDurationMS: Int,
                downloadSpeedKBs: Int,
                currentDownloadSizeByte: Long,
                totalFileSizeByte: Long,
                extraInfo: String
            ) {
                // Logs only near the start or end of the download. For example, with a total of
                // 500000 bytes, current 499500 logs (difference 500 < 1024), while current 200000
                // does not.
                if (Math.abs(totalFileSizeByte - currentDownloadSizeByte) < 1024 || currentDownloadSizeByte < 1024) {
                    CoreLog.logInfo(
                        TAG,
                        "keyID：$realKeyId，video_url：$uri，可播时长：$playableDurationMS，下载速度：$downloadSpeedKBs，当前缓存文件大小：$currentDownloadSizeByte，总文件大小：$totalFileSizeByte"
                    )
                }
                if (!connectNotify) {
                    // pcdn命中
                    preloadCallback?.onConnected(totalFileSizeByte, true, pcdnEnable = true)
                    connectNotify = true
                }
            }

            override fun onPrepareError() {
                CoreLog.logError(TAG, "preload error")
                preloadCallback?.onFailed(DownloadError())
            }

            override fun onPrepareSuccess() {
                CoreLog.logInfo(TAG, "preload success")
                preloadCallback?.onCompleted()
            }
        })
        val downloadInfo = TPDownloadParamData()
        downloadInfo.dlType = 0
        downloadInfo.urlCdnidList = arrayListOf(uri)
        downloadInfo.url = uri
        downloadInfo.setFp2p(if (usePcdn) 1 else 0)
        downloadInfo.extInfoMap = hashMapOf("dl_param_enable_teg_pcdn" to usePcdn.toString())
        downloadInfo.downloadFileID = realKeyId
        downloadInfo.fileDuration = duration
        // A positive minimum size takes priority: preloadSize is set and preloadDuration is left
        // alone. With 0 or a negative value, maxPreloadDurationMs is used instead.
        if (minInitialPlaybackData > 0) {
            downloadInfo.preloadSize = minInitialPlaybackData
            CoreLog.logInfo(TAG, "thumb player preloadSize = $minInitialPlaybackData")
        } else {
            downloadInfo.preloadDuration = maxPreloadDurationMs
            CoreLog.logInfo(TAG, "thumb player  preloadDuration = $maxPreloadDurationMs")
        }
        // When the manager is unavailable, nothing starts and the listener gets no callback.
        if (player.isAvailable) {
            player.startPreload(realKeyId, downloadInfo)
        } else {
            CoreLog.logInfo(TAG, "预加载代理无效，未进行预加载")
        }
    }

    /**
     * Re-initialises the proxy for the service type, falling back to 5810303. The video cache
     * directory is used for both directory arguments.
     */
    private fun initDownloadProxy() {
        val configStr = "{\"proxy_config\": \"{\"VodCacheEnable\": true}\"}"
        val param = TPDLProxyInitParam(
            AdSdkCore.getServiceType()
                ?: 5810303,
            "2.41.2", // app版本号
            "",
            FileUtils2.getVideoCacheDir(), // cache目录
            FileUtils2.getVideoCacheDir(),
            configStr // 初始化配置
        )
        val downloadProxy = TPDownloadProxyFactory.getTPDownloadProxy(AdSdkCore.getServiceType()
            ?: 5810303)

        // deinit runs before init, so a proxy that was already initialised starts again with these
        // parameters.
        downloadProxy.deinit()
        downloadProxy.init(SdkEnv.getContext(), param)
        initialized = true
    }
}
