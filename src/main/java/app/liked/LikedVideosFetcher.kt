/*
 * Fetches one page of the signed-in user's liked videos with a signed POST and reports the call's
 * outcome through an InterfaceReporter. fetchLikedVideos clamps the paging values, signs the
 * params against the body, executes the call and passes the body text to parseResponse.
 * parseResponse deserializes the text with Gson into VmLikedVideoResponse and builds
 * LikedVideosPageData. A single reporter is created per call and shared by both methods, so which
 * report methods run depends on where the flow stops. Every Throwable from the call or from
 * parsing goes through reportError before it is rethrown.
 */
package app.liked

import app.report4.InterfaceReporter
import app.user.CommonEnvManager
import app.util.empty.PrivateEnvConfig
import com.google.gson.Gson
import com.zaltatro.android.common.protocol.CodedProtocolException
import com.zaltatro.android.musiczone.util.MusicZoneRequest
import com.zaltatro.android.musiczone.util.RequestSigner
import com.zaltatro.common.datacollect.DataCollector2
import com.zaltatro.common.utils.DebugLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.lordaren.tuned.fav.protocol.VmLikedVideoResponse
import com.lordaren.tuned.fav.protocol.VmLikedVideoResponseItem
import java.io.IOException
import math.MathUtils2

object LikedVideosFetcher {

    private val gson = Gson()

    /**
     * page and pageSize pass through MathUtils2.atLeast with floors of 1 and 0 before being sent.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun fetchLikedVideos(page: Int, pageSize: Int): LikedVideosPageData {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy2Arg(page, pageSize, null, 124717260663317L)
            if (proxy.isSupported) {
                return proxy.result as LikedVideosPageData
            }
        }
        val userId = CommonEnvManager.getCachedVipTime()
        if (userId.isNullOrEmpty()) {
            throw CodedProtocolException("用户未登录")
        }

        val body = mutableMapOf<String, Any?>(
            "user_id" to userId,
            "page" to MathUtils2.atLeast(page, 1),
            "page_size" to MathUtils2.atLeast(pageSize, 0),
        )
        // q36 is added before signBody runs, so the signature is computed over it as well.
        val params = RequestSigner.getDefaultParams().apply {
            put("q36", DataCollector2.getInstance().qimei)
        }
        val signedParams = RequestSigner.signBody(params, body)
        val apiPath = "/v1/qmx_user_song/mv_liked_list"
        val url = "https://${PrivateEnvConfig.getCylevelHost()}$apiPath"
        val call = MusicZoneRequest.postRequest(
            arrayOf(url),
            null,
            signedParams,
            body,
            "GetUserLikedVideos",
            false,
        )
        // The reporter is created before execute so that a failure at any later point can be
        // reported against this API path.
        val apm = InterfaceReporter.create("114022", apiPath)
        var json = ""
        try {
            val response = call.execute()
            // The HTTP code and success flag are recorded before the body is read, so they are
            // kept even if reading fails.
            apm.setResult(response.code(), response.isSuccessful)
            try {
                json = response.body()?.string() ?: ""
            } finally {
                // errorBody is closed in finally whether or not reading the main body succeeded.
                response.errorBody()?.close()
            }
            // A null body, as on some unsuccessful responses, has already become "" and is handled
            // here.
            if (json.isEmpty()) {
                apm.reportStage()
                throw CodedProtocolException("response is empty")
            }
            if (DebugLog.isDebug()) DebugLog.d("GetUserLikedVideos", "fetch response length=${json.length}")
            return parseResponse(json, apm)
        } catch (e: Throwable) {
            apm.reportError(e)
            throw e
        }
    }

    /**
     * A Gson failure, a null root or missing data each call reportStart and then throw. A status
     * other than 1 calls reportResult with the status and errcode, then throws with errmsg or a
     * default message.
     */
    private fun parseResponse(jsonStr: String, apm: InterfaceReporter): LikedVideosPageData {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy2Arg(jsonStr, apm, this, 124721555630614L)
            if (proxy.isSupported) {
                return proxy.result as LikedVideosPageData
            }
        }
        // These are declared outside the try so that finally can read them. page is set only just
        // before the successful return, so the final reportResult fires only on success.
        var root: VmLikedVideoResponse? = null
        var page: LikedVideosPageData? = null
        try {
            root = try {
                gson.fromJson(jsonStr, VmLikedVideoResponse::class.java)
            } catch (e: Throwable) {
                apm.reportStart()
                throw e
            }
            if (root == null) {
                apm.reportStart()
                throw CodedProtocolException("response is null")
            }
            if (root.status != 1) {
                apm.reportResult(root.status, root.errcode)
                throw CodedProtocolException(root.errmsg ?: "请求失败", root.errcode)
            }
            val data = root.data
            if (data == null) {
                apm.reportStart()
                throw CodedProtocolException("data is null")
            }
            // A null list becomes an empty list, and total passes through atLeast with a floor of
            // 0.
            page = LikedVideosPageData(videos = data.list ?: emptyList(), total = MathUtils2.atLeast(data.total, 0))
            return page
        } finally {
            if (page != null && root != null) {
                apm.reportResult(root.status, root.errcode)
            }
        }
    }

    data class LikedVideosPageData(
        val videos: List<VmLikedVideoResponseItem>,
        val total: Int,
    )
}
