/*
 * Decides, after a video player error, whether to rebuild the VideoView and how. tryReworkOnError
 * filters repeated errors, then branches on videoView.playerType: it may reload the current or a
 * cached URL through reworkVideoView, hand a PlayerInfo to the caller's callback so the caller
 * retries, or wait for connectivity by registering NetworkChangeListener, which reloads currentUrl
 * when the network comes back. Two budgets limit this: reinitRetryCount for reinitialising the
 * player and networkRetryCount for network and file retries, and the listener shares the network
 * budget. reworkVideoView counts every rebuild and swaps an H.265 URL for an H.264 one when one
 * can be resolved.
 */
package com.norratra.ad.core.player

import android.media.MediaPlayer
import android.os.Bundle
import android.text.TextUtils
import android.webkit.ValueCallback
import com.norratra.ad.cache3.StringBoolLogUtil
import com.norratra.ad.config.TMEConfig
import com.norratra.ad.filecache.CacheKeyUtil
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.monitor.H264UrlResolver
import com.norratra.ad.network.ConnType
import com.norratra.ad.report.ErrorReporter
import com.norratra.ad.storage2.NetworkUtils
import com.norratra.ad.tmead.core.madmodel.isH265Url
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean

internal class VideoViewReworkController(private val videoView: VideoView, initialNetworkRetryCount: Int) {

    /**
     * The identity hash of the view tells apart the logs of controllers for different views.
     */
    private val tag = "VideoViewReworkController:${System.identityHashCode(videoView)}"

    /**
     * Read-only view of how many times reworkVideoView has run for this view.
     */
    val reworkCount: Int
        get() = _reworkCount
    @Volatile private var _reworkCount = 0
    /**
     * Set when a player of type 2 or 3 is waiting for the network. The listener clears it with
     * compareAndSet, so a reload can be started from that flag only once.
     */
    private val networkRetryPending = AtomicBoolean(false)
    private val networkWaitPending = AtomicBoolean(false)
    @Volatile private var reinitRetryCount = 3//重新初始化播放器重试次数
    /**
     * Decremented on every network-triggered reload and every callback retry. Once it reaches
     * zero, player type 1 returns false before any network or file handling.
     */
    @Volatile private var networkRetryCount = initialNetworkRetryCount
    /**
     * Last URL passed to tryReworkOnError, with null stored as empty. The network listener reloads
     * from it.
     */
    @Volatile private var currentUrl = ""
    /**
     * -1 in both fields means no error has been seen yet. It controls the duplicate filter and the
     * history below.
     */
    private var lastWhat = -1
    private var lastExtra = -1
    private val errorHistory = StringBuilder()// 播放器错误码记录

    private val networkChangeListener by lazy { NetworkChangeListener() }

    /**
     * Registered with NetworkUtils only while a retry is waiting for connectivity. It acts only
     * when the previous state was no network or unknown.
     */
    inner class NetworkChangeListener : NetworkUtils.NetworkStateListener2 {
        override fun onNetworkChanged(
            oldNetworkType: ConnType,
            newNetworkType: ConnType
        ) {
            CoreLog.logInfo(tag, "network change : $oldNetworkType -> $newNetworkType")
            //之前没网就立即重试，之前没调度过就立即重试
            if (oldNetworkType == ConnType.NETWORK_NO
                || oldNetworkType == ConnType.NETWORK_UNKNOWN
            ) {
                if( newNetworkType != ConnType.NETWORK_NO
                    || newNetworkType != ConnType.NETWORK_UNKNOWN
                    && networkRetryPending.compareAndSet(true, false)){
                    CoreLog.logInfo(tag, "reInit immediately")
                    // A reload started by a network change uses up one network retry, just like a
                    // direct retry.
                    networkRetryCount--
                    reworkVideoView(currentUrl)
                }

            }
        }
    }

    /**
     * @param what : player error code
     * @param extra : player error extra code
     * @param state : video player state
     * @param url : player video url
     * @param isReInit : player is can re init
     * @param errorCallback : receives the player info when the caller should retry
     *
     * @return 是否触发重建
     */
    fun tryReworkOnError(
        what: Int,
        extra: Int,
        state: Int,
        url: String?,
        isReInit: Boolean,
        errorCallback: ValueCallback<PlayerInfo>?
    ): Boolean {
        //拦截恒久错误回调，否则会导致反复重连
        CoreLog.logInfo(
            tag,
            "[tryReworkOnError] playerType:${videoView.playerType} videoState:$state what:$what, extra:$extra"
        )
        //过滤相同的错误码
        if (lastWhat == what && lastExtra == extra) {
            // Only the immediately previous pair is compared. For example, (100,0) then (100,0) is
            // dropped, but (100,0), (1,-1004), (100,0) handles the third call again.
            CoreLog.logInfo(tag, "rework operation is not work")
            return false
        }
        //收集错误码
        if (lastWhat != -1 || lastExtra != -1) {
            // The first error after creation is not recorded. Each later distinct pair is added as
            // "what,extra;", for example "1,-1004;".
            val error = "$what,$extra;"
            errorHistory.append(error)
        }
        lastWhat = what
        lastExtra = extra
        currentUrl = url ?: ""
        // The what/extra codes are read differently for each player type. A player type with no
        // branch falls through to false.
        when (videoView.playerType) {
            1 -> {
                // A dead media server is handled with the reinit budget. Starting at 3, that gives
                // three reloads, after which the code falls through to the network checks.
                if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
                    CoreLog.logInfo(tag, "onError, media server died, try to reinit, retryTime = $reinitRetryCount")
                    if (reinitRetryCount > 0) {
                        reinitRetryCount--
                        reworkVideoView(currentUrl)
                        return true
                    }
                } else if (state == 6 || state == 7) {
                    return false
                }

                if (networkRetryCount <= 0) {
                    return false
                }
                if (isHttpUrl(url)) {
                    // The cache lookup uses videoView.originUrl rather than the failing url, so a
                    // cached copy is found even if playback was using some other URL.
                    val cacheUrl = CacheKeyUtil.getCacheUrl(videoView.originUrl)
                    // 有本地缓存时改用本地缓存源播放
                    if (!cacheUrl.isNullOrBlank()) {
                        CoreLog.logInfo(tag, "reworkVideoView use local file")
                        reworkVideoView(cacheUrl)
                        return true
                    }
                    CoreLog.logInfo(tag, "onError, network error cause, retryTime = $networkRetryCount")
                    // Returning true here can mean either that a retry went to the callback or
                    // that a wait for the network started.
                    return doRetryOnNetworkError(extra, errorCallback)
                }

                // MediaPlayer uses -1004 for MEDIA_ERROR_IO and Int.MIN_VALUE for
                // MEDIA_ERROR_SYSTEM. Any other extra on a non-HTTP source is treated as a player
                // fault and reloads only if the caller allows reinit.
                if (extra != -1004 && extra != Int.MIN_VALUE) {
                    if (isReInit) {
                        reinitRetryCount--
                        reworkVideoView(currentUrl)
                        return true
                    }
                    return false
                }
                // An I/O or system error on a local source means the cached file is suspect, so
                // the file is deleted and the caller is asked to retry.
                return doRetryOnFileError(url, errorCallback)
            }

            2 -> {
                CoreLog.logInfo(tag, "onError, network error cause, retryTime = $networkRetryCount")
                if (networkRetryCount > 0) {
                    // On this player type the retryable network condition is carried in what.
                    // Return true also covers the case where it is only waiting for the network.
                    if (what == 2001 || what == 1101 || what == 1103) {
                        if (NetworkUtils.isNetworkAvailable()) {
                            networkRetryCount--
                            networkRetryPending.set(false)
                            reworkVideoView(currentUrl)
                        } else {
                            networkRetryPending.set(true)
                            NetworkUtils.addNetworkStateListener(networkChangeListener)
                        }
                        return true
                    }
                }
            }
            3 -> {
                // On this player type, what 3 and 700000 use the reinit budget. Any other what is
                // checked against the network error codes in extra.
                if (what != 3 && what != 700000) {
                    CoreLog.logInfo(tag, "onError, network error cause, retryTime = $networkRetryCount")
                    if (networkRetryCount > 0) {
                        if (extra == 1100 || extra == 2000 || extra == 2001 || extra == 2002 || extra == 2003 || extra == 2004) {
                            if (NetworkUtils.isNetworkAvailable()) {
                                networkRetryCount--
                                networkRetryPending.set(false)
                                reworkVideoView(currentUrl)
                            } else {
                                networkRetryPending.set(true)
                                NetworkUtils.addNetworkStateListener(networkChangeListener)
                            }
                            return true
                        }

                    }
                } else {
                    if (reinitRetryCount > 0) {
                        reinitRetryCount--
                        reworkVideoView(currentUrl)
                        return true
                    }
                }
            }
        }
        return false
    }

    private fun isHttpUrl(url: String?): Boolean {
        // A prefix check, so both http and https URLs match.
        return url != null && url.startsWith("http")
    }


    //网络问题
    private fun doRetryOnNetworkError(
        extra: Int,
        errorCallback: ValueCallback<PlayerInfo>?
    ): Boolean {
        CoreLog.logInfo(tag, "doRetryOnNetworkError networkErrorRetryTime:$networkRetryCount")
        // Extra codes configured remotely widen the built-in set. A null list matches nothing,
        // because null == true is false.
        val list = TMEConfig.videoReworkErrorCodes
        if (extra == Int.MIN_VALUE
            || extra == -1004
            || extra == -1010
            || extra == 805
            || list?.contains(extra) == true
        ) {
            val isNetworkAvailable = NetworkUtils.isNetworkAvailable()
            StringBoolLogUtil.logStringBoolean("doRetryOnNetworkError networkAvailable:", isNetworkAvailable, tag)
            // With a connection available, the retry is left to the caller through a PlayerInfo
            // whose Bundle carries extra_code 1. Without one, the listener is registered and the
            // method still returns true.
            if (isNetworkAvailable) {
                networkRetryCount--
                errorCallback?.onReceiveValue(
                    PlayerInfo(
                        videoView.playerType,
                        1,
                        Bundle().also { it.putInt("extra_code", 1) }
                    )
                )
            } else {
                networkWaitPending.set(true)
                NetworkUtils.addNetworkStateListener(networkChangeListener)
            }
            return true
        }
        return false
    }

    //文件缓存问题
    private fun doRetryOnFileError(
        originUrl: String?,
        errorCallback: ValueCallback<PlayerInfo>?
    ): Boolean {
        if (originUrl == null) {
            return false
        }
        //删除文件
        val path = originUrl.replace("file://", "")
        var deleteFile = false
        if (!TextUtils.isEmpty(path)) {
            try {
                val file = File(path)
                if (file.exists()) {
                    file.delete()
                    // deleteFile becomes true once an existing file has been passed to delete().
                    deleteFile = true
                }
            } catch (e: Exception) {
                ErrorReporter.report(e, StringBuilder("deleteFile error ex:"), "FileUtils")
            }
        }
        CoreLog.logInfo(tag, "doRetryOnFileError path:$originUrl, delete successful:$deleteFile")
        // The caller is asked to retry with extra_code 2 only when a file was found and the
        // network can fetch the video again.
        return if (deleteFile && NetworkUtils.isNetworkAvailable()) {
            val info = PlayerInfo(
                videoView.playerType,
                1,
                Bundle().also { it.putInt("extra_code", 2) }
            )
            networkRetryCount--
            errorCallback?.onReceiveValue(info)
            true
        } else {
            false
        }
    }


    private fun reworkVideoView(url: String) {
        // The counter is incremented before the reload, so reworkCount includes reloads that fail
        // later.
        ++_reworkCount

        var playUrl = url
        // 如果h265播放失败，尝试请求H264
        if (isH265Url(playUrl)) {
            // The H.264 URL is resolved from the URL that failed. A null or empty result keeps the
            // H.265 URL.
            val h264Url = H264UrlResolver.getH264Url(url)
            if (h264Url != null && h264Url.isNotEmpty()) {
                CoreLog.logError(tag, "reworkVideoView, h265播放失败，降级为H264")
                playUrl = h264Url
            } else {
                CoreLog.logError(tag, "reworkVideoView, h265播放失败，但是没有H264链接可用")
            }
        }

        videoView.reload(playUrl)

    }


    /**
     * Holds an error pair together with the rework count at that point and a message.
     */
    data class VideoErrorInfo(val what: Int, val extra: Int, val reworkCount: Int, val lastErrorMsg: String)
}
