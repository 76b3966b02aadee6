/*
 * Chooses and registers the cache proxy for one playback and sends playback telemetry. createProxy
 * uses ProxyStrategy to pick either the shared SimpleVideoCacheProxy (cached file or direct URL)
 * or a new VideoCacheProxyServer (local socket forwarding). It records a weak reference to the
 * chosen proxy in proxyCache under playSeq. Cached files live in the video cache directory, named
 * by the encrypted URL, with a .temp suffix for partial data; getCacheFileUrl and
 * getCachedFileLength read those names. Each report method derives a playScene code from the
 * player type, final path and preload flag, then hands a PerformanceInfo to ErrorReporter keyed by
 * playSeq.
 */
package com.norratra.ad.videocache

import com.norratra.ad.download4.DownloadListener2
import android.net.Uri
import android.text.TextUtils
import com.norratra.ad.base.encrypt.EncryptManager
import com.norratra.ad.base.performance.PerformanceInfo
import com.norratra.ad.proxy.ProxyStrategy
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.monitor.PlaySessionTracker
import com.norratra.ad.performance.ErrorReporter
import com.norratra.ad.storage2.FileUtils2
import com.norratra.ad.tmead.core.madmodel.AdInfo
import java.io.File
import java.lang.ref.SoftReference
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet

/**
 * 视频缓存Proxy
 */
object VideoCacheProxyWrapper {
    /**
     * Keyed by playSeq. Values hold only weak references, so registering a proxy here does not
     * keep it alive. renderStartReadBytes starts at -1 until something sets it.
     */
    val proxyCache = ConcurrentHashMap<String, PlayerRenderStartInfo>()
    /**
     * Only the simple path adds playSeq values here. The server path fills proxyCache alone.
     */
    private val proxyKeys = CopyOnWriteArraySet<String>()

    /**
     * 根据[playSeq]初始化代理服务
     */
    @JvmStatic
    fun createProxy(url: String, listener: SoftReference<out DownloadListener2?>?, posId: String, playSeq: String?, isPreload: Boolean = false, adInfo: AdInfo? = null, videoCacheTimeout: Int = 10): ProgressListener {
        return if (ProxyStrategy.isSimpleScheme(url, posId, adInfo)) {
            // Every caller on this path gets the same singleton, so several playSeq entries can
            // point at one shared instance.
            SimpleVideoCacheProxy.apply {
                playSeq?.let {
                    proxyKeys.add(it)
                    // this@apply is the singleton itself. With a null playSeq nothing is
                    // registered, but the proxy is still returned.
                    proxyCache[playSeq] = PlayerRenderStartInfo(WeakReference(this@apply))
                }
                CoreLog.logInfo("VideoCacheProxyWrapper", "initProxy, 走新方案：简易")
            }
        } else {
            CoreLog.logInfo("VideoCacheProxyWrapper", "initProxy, 走老方案：socket本地服务转发, videoCacheTimeout:$videoCacheTimeout, posId:$posId")
            // Each call builds a new server. It is put into proxyCache before initProxy is called.
            VideoCacheProxyServer(url, listener, posId, playSeq, isPreload, adInfo, videoCacheTimeout).apply {
                playSeq?.let {
                    proxyCache[playSeq] = PlayerRenderStartInfo(WeakReference(this))
                }
                initProxy()
            }
        }
    }

    /**
     * 获取缓存临时文件大小
     */
    @JvmStatic
    fun getCachedFileLength(originUrl: String): Long {
        // Both names come from the same encrypted URL. The .temp file is checked first, so an
        // unfinished download reports its partial size even if a finished file also exists.
        val tempFileName = "${File(FileUtils2.getVideoCacheDir(), EncryptManager.encrypt(originUrl))}.temp"
        val tempFile = File(tempFileName)

        val fileName = "${File(FileUtils2.getVideoCacheDir(), EncryptManager.encrypt(originUrl))}"
        val file = File(fileName)

        // Returns 0 when neither file exists, so a missing file and an empty file look the same to
        // callers.
        return when {
            tempFile.exists() -> tempFile.length()
            file.exists() -> file.length()
            else -> 0L
        }
    }

    /**
     * play_video_rendering_start实时上报
     * @param originUrl 流媒体源地址
     * @param videoPath 最终播放地址
     * @param playerType 播放器类型
     * @param costTime 视频达到可渲染状态时间
     * @param isPreload 是否预加载
     * @param predownloadSize 用户下载了多大预加载数据量
     */
    fun reportVideoRenderingStart(originUrl: String, videoPath: String, playerType: Int, costTime: Long, posId: String?, isPreload: Boolean, predownloadSize: Long, playSeq: String?) {
        var playScene = 0
        if (playerType == 2) {
            playScene = when {
                isPreload.not() -> if (TextUtils.isEmpty(videoPath)) 0 else 1
                else -> 2
            }
        } else if (!TextUtils.isEmpty(videoPath)) {
            playScene = resolvePlayScene(videoPath, isPreload)
        }
        // A costTime of 0 or above 1000000 is treated as invalid, and the method returns after a
        // warning without reporting. For example, 1000001 stops here.
        if (costTime == 0L || costTime > 1000000) {//大于1000000表示出现异常了
            CoreLog.logWarn("VideoCacheProxyWrapper", "onVideoRenderingStart, startTime or costTime invalid!")
            return
        }
        ErrorReporter.reportWithKey(playSeq) {
            PerformanceInfo("video_rendering_start").apply {
                setSubAction("default_server")
                setCostTime(costTime)
                setUrl(originUrl)
                setResLink(playScene.toString())
                setResourceType(playerType.toLong())
                setPosId(posId)
                // The preloaded byte count is attached only in scene 2.
                if (playScene == 2) setDownBytes(predownloadSize)
            }
        }
    }

    /**
     * set_data_source DataSource方式的实时上报
     * @param originUrl 流媒体源地址
     * @param videoPath 最终播放地址
     * @param playerType 播放器类型
     * @param isPreload 是否预加载
     * @param predownloadSize 预加载数据量
     */
    fun reportSetDataSource(originUrl: String, videoPath: String, playerType: Int, posId: String?, isPreload: Boolean, predownloadSize: Long, playSeq: String?) {
        // Uses the same scene rule as reportVideoRenderingStart. There is no costTime check, and
        // the byte count is attached in every scene.
        var playScene = 0
        if (playerType == 2) {
            playScene = when {
                isPreload.not() -> if (TextUtils.isEmpty(videoPath)) 0 else 1
                else -> 2
            }
        } else if (!TextUtils.isEmpty(videoPath)) {
            playScene = resolvePlayScene(videoPath, isPreload)
        }
        CoreLog.logInfo("VideoCacheProxyWrapper", "reportSetDataSource, playerType = $playerType, playScene = $playScene, predownloadSize = $predownloadSize, subAction = default_server")

        // Session tracking needs a playSeq. The report below runs either way.
        if (playSeq != null) {
            PlaySessionTracker.updatePlayInfo(playSeq, playerType, playScene, predownloadSize)
        }

        ErrorReporter.reportWithKey(playSeq) {
            PerformanceInfo("set_data_source").apply {
                setSubAction("default_server")
                setResLink(playScene.toString())
                setResourceType(playerType.toLong())
                setDownBytes(predownloadSize)
                setPosId(posId)
            }
        }
    }

    /**
     * 获取预加载的文件地址
     */
    @JvmStatic
    fun getCacheFileUrl(url: String): String? {
        // Any error from the directory lookup or the encryption is logged and turned into a null
        // result.
        kotlin.runCatching {
            File(FileUtils2.getVideoCacheDir(), EncryptManager.encrypt(url)).let {
                // A path ending in .temp or .download is rejected, so only an existing file under
                // the plain name qualifies.
                if (it.exists() && !it.path.endsWith(".temp") && !it.path.endsWith(".download")) {
                    return Uri.fromFile(it).toString()
                }
            }
        }.onFailure {
            CoreLog.logException("VideoCacheProxyWrapper", "getCacheFileUrl error", it)
        }
        return null
    }


    /**
     * 播放核心: on_video_ready实时上报
     * @param originUrl 流媒体源地址
     * @param videoPath 最终播放地址
     * @param playerType 播放器类型
     * @param costTime 视频达到可渲染状态时间
     * @param isPreload 是否预加载
     * @param predownloadSize 用户下载了多大预加载数据量
     */
    fun reportVideoPrepared(originUrl: String, videoPath: String, playerType: Int, costTime: Long, posId: String?, isPreload: Boolean, predownloadSize: Long, playSeq: String?) {
        // Same scene rule and costTime guard as reportVideoRenderingStart. Only the event name and
        // the log differ.
        var playScene = 0
        if (playerType == 2) {
            playScene = when {
                isPreload.not() -> if (TextUtils.isEmpty(videoPath)) 0 else 1
                else -> 2
            }
        } else if (!TextUtils.isEmpty(videoPath)) {
            playScene = resolvePlayScene(videoPath, isPreload)
        }
        if (costTime == 0L || costTime > 1000000) {//大于1000000表示出现异常了
            CoreLog.logWarn("VideoCacheProxyWrapper", "reportOnVideoReady, startTime or costTime invalid!")
            return
        }
        CoreLog.d(
            "VideoCacheProxyWrapper",
            "reportOnVideoReady, costTime = $costTime, playerType = $playerType, playScene = ${playScene}, predownloadSize = $predownloadSize"
        )

        ErrorReporter.reportWithKey(playSeq) {
            PerformanceInfo("video_prepared").apply {
                setSubAction("default_server")
                setCostTime(costTime)
                setUrl(originUrl)
                setResLink(playScene.toString())
                setResourceType(playerType.toLong())
                setPosId(posId)
                if (playScene == 2) setDownBytes(predownloadSize)
            }
        }
    }

    /**
     * 播放核心：播放失败实时上报
     * @param originUrl 流媒体源地址
     * @param videoPath 最终播放地址
     * @param errorCode 播放失败错误码
     * @param extra 播放失败拓展信息
     * @param playerType 播放器类型
     * @param isPreload 是否预加载
     */
    fun reportVideoError(originUrl: String, videoPath: String, errorCode: Int, extra: Int, playerType: Int, posId: String?, isPreload: Boolean, playSeq: String?) {
        // There is no costTime guard here. errorCode is always sent, and extra is folded into the
        // message text, for example "extra = -110".
        var playScene = 0
        if (playerType == 2) {
            playScene = when {
                isPreload.not() -> if (TextUtils.isEmpty(videoPath)) 0 else 1
                else -> 2
            }
        } else if (!TextUtils.isEmpty(videoPath)) {
            playScene = resolvePlayScene(videoPath, isPreload)
        }
        CoreLog.logInfo("VideoCacheProxyWrapper", "onVideoError, url = $originUrl, playerType = $playerType, playScene = $playScene")

        ErrorReporter.reportWithKey(playSeq) {
            PerformanceInfo("play_video_error").apply {
                setSubAction("default_server")
                setErrorCode(errorCode)
                setErrorMsg("extra = $extra")
                setResourceType(playerType.toLong())
                setUrl(originUrl)
                setResLink(playScene.toString())
                setPosId(posId)
            }
        }
    }

    /**
     * 根据videoPath 和预加载状态 解析播放场景
     * @param videoPath String
     * @param isPreload Boolean
     */
    private fun resolvePlayScene(videoPath: String, isPreload: Boolean): Int {
        return when {
            videoPath.startsWith("http") -> if (isPreload) 2 else 1
            else -> 0
        }
    }

    /**
     * equals and hashCode compare the WeakReference objects, not what they point to. Two infos
     * wrapping the same proxy in separate references are therefore unequal.
     */
    class PlayerRenderStartInfo(
            var proxyRef: WeakReference<ProgressListener>?,
            var renderStartReadBytes: Long = -1L
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PlayerRenderStartInfo) return false
            if (proxyRef != other.proxyRef) return false
            if (renderStartReadBytes != other.renderStartReadBytes) return false
            return true
        }

        override fun hashCode(): Int {
            var result = proxyRef?.hashCode() ?: 0
            result = 31 * result + renderStartReadBytes.hashCode()
            return result
        }

        override fun toString(): String {
            return "VideoPlayerRenderStartInfo(videoCacheProxy=$proxyRef, renderStartPlayerReadBytes=$renderStartReadBytes)"
        }
    }
}
