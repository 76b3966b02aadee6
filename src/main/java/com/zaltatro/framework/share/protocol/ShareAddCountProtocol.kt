/*
 * Records a song share in two places: it posts the song's mixsongid to the server, and it bumps
 * the local count in RemixSongManager. The user id and token go as query parameters, and the id
 * goes in the body. The request runs asynchronously, so addShareCount returns without waiting. Its
 * outcome reaches only the two private handlers, which do nothing but log.
 */
package com.zaltatro.framework.share.protocol

import app.evlelio.capsule.RemixSongManager
import app.user.CommonEnvManager
import app.util.empty.PrivateEnvConfig
import com.zaltatro.android.musiczone.util.RequestSigner
import com.zaltatro.common.config.ConfigKey
import com.zaltatro.common.network.Utils
import com.zaltatro.common.utils.DebugLog
import net.rentarex.HttpRequestHelper
import okhttp3.ResponseBody
import rx.android.schedulers.AndroidSchedulers

/**
 * 歌曲分享计数协议
 * /v1/sub_song/add_share_count
 * 请求体：mixsongid（Long）
 */
object ShareAddCountProtocol {

    /**
     * The local increment at the end runs as soon as the request is started. It does not wait for
     * a response, and it still happens if the request later fails.
     */
    @JvmStatic
    fun addShareCount(evleLioId: Long) {
        // A value under the config key overrides the URL; the cylevel host path is the fallback.
        val url = Utils.getUrlsOrDefault(
            ConfigKey("listen.share.url.add_share_count"),
            "https://" + PrivateEnvConfig.getCylevelHost() + "/v1/sub_song/add_share_count"
        )
        val headers = RequestSigner.getCommonHeaders()
        // LinkedHashMap keeps insertion order, so userid is added before token.
        val queryParams: MutableMap<String, Any?> = LinkedHashMap()
        queryParams["userid"] = CommonEnvManager.getUserId()
        queryParams["token"] = CommonEnvManager.getUnicomAccountTokenOrName()
        val bodyParams: MutableMap<String, Any> = LinkedHashMap()
        bodyParams["mixsongid"] = evleLioId

        HttpRequestHelper
            .fetchObservable(
                url,
                queryParams,
                bodyParams,
                "ShareProtocol",
                headers,
            )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ resp: ResponseBody -> handleAddShareCountSuccess(resp) }) { e ->
                handleAddShareCountError(e)
            }

        // This call runs right after subscribing, so the local count changes before the server has
        // confirmed anything.
        RemixSongManager.incrementShareCount(evleLioId)
    }

    private fun handleAddShareCountSuccess(resp: ResponseBody) {
        // The check skips building the log message when logging is off; the same holds for the
        // error handler below.
        if (DebugLog.anyLogEnabled) {
            DebugLog.d("ShareProtocol", "requestAddShareCount success")
        }
    }

    private fun handleAddShareCountError(e: Throwable) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.w("ShareProtocol", "requestAddShareCount error: " + e.message)
        }
    }
}
