/*
 * Fetches one video's details from an HTTP endpoint and returns them as a VideoSingleEntity inside
 * an Rx Observable. The method checks the id, gets URLs from a config key with a built-in default,
 * and signs the parameters. It then passes everything to HttpRequestHelper. The map step checks
 * the status, then the data, then the list, and parses the first list element with Gson. Failures
 * arrive as Observable errors, mostly CodedProtocolException, and both the method and the map step
 * first let the proxy hook supply the result instead.
 */
package video.mv

import com.google.gson.Gson
import com.zaltatro.android.common.protocol.CodedProtocolException
import com.zaltatro.android.musiczone.util.RequestSigner
import com.zaltatro.common.config.ConfigKey
import com.zaltatro.common.network.Utils
import com.zaltatro.common.utils.DebugLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.norratra.venus.video.single.VideoSingleEntity
import app.user.CommonEnvManager
import app.util.empty.PrivateEnvConfig
import net.rentarex.HttpRequestHelper
import kotlin.jvm.JvmStatic
import org.json.JSONObject
import rx.Observable

object VideoSingleRepo {

    /**
     * This is the config key that getUrlsOrDefault reads before falling back to the default
     * endpoint built below.
     */
    private val detailUrlKey = ConfigKey("listen.video.url.get_video_detail_info")

    /**
     * 获取单个视频信息
     * @param mvId 视频ID
     */
    @JvmStatic
    fun fetchVideoSingle(mvId: Long): Observable<VideoSingleEntity> {
        if (SwordSwitches.switches2 != null) {
            // When the hook reports that it supports this call, its result is returned and nothing
            // below runs.
            val proxyResult = SwordProxy.proxy1Arg(mvId, null, 128926328676369L)
            if (proxyResult.isSupported) {
                return proxyResult.result as Observable<VideoSingleEntity>
            }
        }

        // A zero or negative id fails before any request is made, as an error emission rather than
        // a thrown exception.
        if (mvId <= 0) {
            return Observable.error(IllegalArgumentException("mvId is invalid"))
        }

        // getUrlsOrDefault is given a default endpoint built from the host in PrivateEnvConfig,
        // and it returns an array of URLs.
        val url: Array<String> = Utils.getUrlsOrDefault(
            detailUrlKey,
            "https://${PrivateEnvConfig.getCylevelHost()}/v1/qmx_user_song/public/get_video_detail_info"
        )

        val headerMap = RequestSigner.getCommonHeaders()
        // linkedMapOf keeps insertion order, so mv_ids always comes before current_user_id. mv_ids
        // is sent as a one-element list.
        val paramMap = linkedMapOf<String, Any>().apply {
            put("mv_ids", listOf(mvId))
            val currentUserId = CommonEnvManager.getCachedVipTime()
            // current_user_id is added only when getCachedVipTime returns a string that is neither
            // null nor empty.
            if (!currentUserId.isNullOrEmpty()) {
                val userId = CommonEnvManager.getCachedVipTime()
                put("current_user_id", userId)
            }
        }
        // The signature is computed from paramMap as it stands here against an empty base map, and
        // the same paramMap is then sent with it.
        val signMap =
            RequestSigner.signWithBase(LinkedHashMap<String, Any>(), paramMap)
        return HttpRequestHelper.fetchObservable(
            url,
            signMap,
            paramMap,
            "VideoSingleProtocol",
            headerMap
        )
            .map {
                if (SwordSwitches.switches2 != null) {
                    val proxyResult = SwordProxy.proxy1Arg(it, null, 128930623643666L)
                    if (proxyResult.isSupported) {
                        return@map proxyResult.result as VideoSingleEntity
                    }
                }

                // If the body is null, or its string() is null, the let block is skipped and
                // execution reaches the final throw.
                val responseBody = it
                responseBody?.string()?.let { str ->
                    if (DebugLog.isAnyLogEnabled) {
                        DebugLog.logDebugPair("VideoSingleProtocol", "getVideoSingleInfo response: $str")
                    }
                    val responseJson = JSONObject(str)
                    // Any status other than 1 fails, including a missing status, which optInt
                    // reads as 0. The message and code come from errmsg and errcode, which default
                    // to "Unknown error" and -1.
                    if (responseJson.optInt("status") != 1) {
                        throw CodedProtocolException(
                            responseJson.optString("errmsg", "Unknown error"),
                            responseJson.optInt("errcode", -1)
                        )
                    }
                    // Each missing level has its own throw below: no data gives "Data is null" and
                    // no list gives "List is null", both with code 1000182.
                    responseJson.optJSONObject("data")?.let { data ->
                        data.optJSONArray("list")?.let { list ->
                            if (list.length() <= 0) {
                                throw CodedProtocolException(
                                    "Video info is empty",
                                    1000182
                                )
                            }
                            list.optJSONObject(0)?.let { videoJsonObj ->
                                return@map Gson().fromJson(
                                    videoJsonObj.toString(),
                                    VideoSingleEntity::class.java
                                )
                            }
                            // This is reached when element 0 is not a JSON object, and this case
                            // uses code 1 rather than 1000182.
                            throw CodedProtocolException(
                                "Video info is empty",
                                1
                            )
                        }
                        throw CodedProtocolException(
                            "List is null",
                            1000182
                        )
                    }
                    throw CodedProtocolException(
                        "Data is null",
                        1000182
                    )
                }
                throw Exception("responseBody is null")
            }
    }
}
