/*
 * Sends talk requests to the LingBao dialogue endpoint and parses the replies. fetch works out the
 * song type and the first three ids right away. It then defers buildRequest until subscription.
 * buildRequest builds a JSON body, adds the common headers and signed query parameters, and posts
 * through a Retrofit service created lazily. The reply's Content joins the message texts and finds
 * the first clickable trigger message.
 */
package com.zaltatro.android.app.nplayer.protocol

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.zaltatro.android.app.config.KGConfigKeys
import com.zaltatro.android.app.player.utils.SongPlayInfoLoader
import com.zaltatro.android.common.protocol.GsonConverterFactory
import com.zaltatro.android.musiczone.util.RequestSigner
import com.zaltatro.common.network.Utils
import app.user.CommonEnvManager
import kotlin.lazy
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject
import retrofit2.Retrofit
import retrofit2.MultiUrlRetrofitBuilder
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.QueryMap
import rx.Observable

/**
 * 铃豹对话协议（/v3/talk）
 */
object LingBaoProtocol {

    /**
     * Passed as the fallback to Utils.getUrlsOrDefault in createService.
     */
    private const val LINGBAO_TALK_PATH = "https://gateway.musicapp.example/gougou/v3/talk"

    /**
     * Created by createService; buildRequest fills the headers and query map from RequestSigner,
     * and encoded = true means Retrofit does not percent-encode the signed query values again.
     */
    interface LingBaoService {
        @POST
        fun request(
            @HeaderMap headers: Map<String, String>,
            @QueryMap(encoded = true) params: Map<String, String>,
            @Body body: RequestBody
        ): Observable<Response>
    }

    data class Content(
        @SerializedName("msg")
        private val messages: List<Message>? = null
    ) {
        /**
         * A null message becomes empty, so the joined text never contains "null".
         */
        private fun messageText(msg: Message): CharSequence = msg.message.orEmpty()

        /**
         * A null clickable counts as not clickable; getTrigger, getTriggerJson and getQueryText
         * all use this same first match.
         */
        private fun findTriggerMessage(): Message? =
            messages?.firstOrNull { it.clickable == true && !it.trigger.isNullOrBlank() }

        /**
         * Messages "Hi", null, "there" give "Hithere"; a null list gives "".
         */
        fun getJoinedText(): String =
            messages.orEmpty().joinToString("") { messageText(it) }

        fun getTrigger(): String? = findTriggerMessage()?.trigger

        /**
         * With no matching message the result is {"trigger":"","trigger_parameter":{}}, so callers
         * always get both keys.
         */
        fun getTriggerJson(): String {
            val msg = findTriggerMessage()
            return JsonObject().apply {
                addProperty("trigger", msg?.trigger.orEmpty())
                add("trigger_parameter", msg?.triggerParameter ?: JsonObject())
            }.toString()
        }

        /**
         * Gives null unless query_text is a JSON string, so a numeric query_text gives null.
         */
        fun getQueryText(): String? =
            findTriggerMessage()?.triggerParameter?.get("query_text")?.takeIf {
                it.isJsonPrimitive && it.asJsonPrimitive.isString
            }?.asString
    }

    data class Response(
        @SerializedName("status") val status: Int? = null,
        @SerializedName("errcode") private val errCode: Int? = null,
        @SerializedName("errmsg") private val errMsg: String? = null,
        @SerializedName("data") val data: Content? = null
    )

    data class Message(
        @SerializedName("message") val message: String? = null,
        @SerializedName("clickable") val clickable: Boolean? = null,
        @SerializedName("trigger") val trigger: String? = null,
        @SerializedName("trigger_parameter") val triggerParameter: JsonObject? = null
    )

    /**
     * The service is first built inside buildRequest, so on the first subscription rather than
     * when the object loads.
     */
    private val serviceLazy = lazy<LingBaoService> { createService() }
    private val service: LingBaoService by serviceLazy

    /**
     * 构建铃豹请求，订阅时才发起。
     *
     * @param evleLioIds 只取前三首，action 为 RAPID_SKIP 时作为 mixsongids 上报
     * @param searchKeyword 搜索关键词（action=SEARCH 时使用，其他传空）
     */
    fun fetch(
        action: LingBaoAction,
        evleLioId: Long,
        evleLioIds: List<Long> = emptyList(),
        searchKeyword: String = ""
    ): Observable<Response> {
        // With fewer than three ids all are kept, and an empty list stays empty.
        val mixsongidsTop3 = evleLioIds.take(3)
        // SONG_STAY/COMMENT_GUIDE 固定取值；其余按播放信息是否为空白取 "0"/"1"，查不到则不上报
        val songType = when (action) {
            LingBaoAction.SONG_STAY -> "0"
            LingBaoAction.COMMENT_GUIDE -> "1"
            else -> {
                // This cache lookup runs when fetch is called, not at subscription, so a later
                // cache change is not seen by that Observable.
                val sceneKey = SongPlayInfoLoader.getCachedEntry(evleLioId)
                // A null scene key leaves songType null, so cylevel_song_type is left out of the
                // body. A blank key gives "0" and any other key gives "1".
                sceneKey?.let { if (it.isBlank()) "0" else "1" }
            }
        }
        // defer runs body building, signing and the user id read on each subscription, so a
        // resubscribe sends a freshly signed request.
        return Observable.defer {
            buildRequest(action, evleLioId, songType, mixsongidsTop3, searchKeyword)
        }
    }

    /**
     * 组装 JSON 请求体与签名参数并发起请求。
     */
    private fun buildRequest(
        action: LingBaoAction,
        evleLioId: Long,
        songType: String?,
        mixsongidsTop3: List<Long>,
        searchKeyword: String
    ): Observable<Response> {
        val content = JSONObject().apply {
            // CREATION_IDLE and every unlisted action are both sent as "idle".
            put("action", when (action) {
                LingBaoAction.SEARCH -> "search"
                LingBaoAction.RAPID_SKIP -> "switch"
                LingBaoAction.FAVORITE -> "collection"
                LingBaoAction.CREATION_IDLE -> "idle"
                else -> "idle"
            })
            put("page", when (action) {
                LingBaoAction.CREATION_IDLE -> "cylevel_createpage"
                LingBaoAction.SEARCH -> "cylevel"
                else -> "cylevel_playpage"
            })
            // With no positive id, both mixsongid and cylevel_song_type are left out.
            if (evleLioId > 0) {
                put("mixsongid", evleLioId.toString())
                songType?.let { put("cylevel_song_type", it) }
            }
            // Ids [11, 22, 33] are sent as "11,22,33"; for other actions the list is ignored.
            if (action == LingBaoAction.RAPID_SKIP && mixsongidsTop3.isNotEmpty()) {
                put("mixsongids", mixsongidsTop3.joinToString(","))
            }
            if (action == LingBaoAction.SEARCH && searchKeyword.isNotBlank()) {
                put("search_keyword", searchKeyword)
            }
        }

        val jsonStr = content.toString()

        // from and userid are added before signString is called with the body string.
        val params = RequestSigner.getDefaultParams()
        params["from"] = "assistant"
        params["userid"] = CommonEnvManager.getUserId().toString()

        // Null values from signing become "" so the query map holds no nulls.
        return service.request(
            headers = RequestSigner.getCommonHeaders(),
            params = RequestSigner.signString(params, jsonStr)
                .mapValues { it.value?.toString() ?: "" },
            body = RequestBody.create(
                MediaType.parse("application/json;charset=utf-8"),
                jsonStr
            )
        )
    }

    /**
     * The RxJava adapter lets request return an Observable, and the Gson converter turns the reply
     * JSON into Response.
     */
    private fun createService(): LingBaoService {
        return MultiUrlRetrofitBuilder()
            .baseUrls(Utils.getUrlsOrDefault(KGConfigKeys.lingbaoTalkUrl, LINGBAO_TALK_PATH))
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.createDefault())
            .applyDefaults()
            .build()
            .create(LingBaoService::class.java)
    }
}
