/*
 * Builds and sends three signed JSON POST requests about one song's recommend capsule: capsule
 * info, the user's own recommend text, and a status change. Each public fetch method defers to a
 * private request builder. That builder writes a JSON body keyed by mixsongid, signs the same body
 * string into query parameters, adds common headers and calls one of three Retrofit services. Each
 * service is created lazily from a configured URL with a literal fallback. All three share one
 * interface, but each service only ever has its own matching method called.
 */
package com.zaltatro.android.app.nplayer.protocol

import app.evlelio.capsule.RecommendCapsuleCache
import com.google.gson.annotations.SerializedName
import com.zaltatro.android.app.config.KGConfigKeys
import com.zaltatro.android.common.protocol.GsonConverterFactory
import com.zaltatro.android.musiczone.util.RequestSigner
import com.zaltatro.common.network.Utils
import kotlin.lazy
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONArray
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
 * Recommend Capsule Protocol
 * Request recommend capsule info, my text and status changes from API
 */
object NPlayerRecommendCapsuleProtocol {

    /**
     * Retrofit API Interface
     */
    interface RecommendCapsuleService {
        /**
         * All three calls have the same shape, with signed query parameters on the URL and the
         * identical JSON string as the body; they differ only in the response type Gson maps the
         * reply into.
         */
        @POST
        fun requestCapsuleInfo(
            @HeaderMap headers: Map<String, String>,
            @QueryMap(encoded = true) params: Map<String, String>,
            @Body body: RequestBody
        ): Observable<CapsuleResponse>

        @POST
        fun requestMyText(
            @HeaderMap headers: Map<String, String>,
            @QueryMap(encoded = true) params: Map<String, String>,
            @Body body: RequestBody
        ): Observable<MyTextResponse>

        @POST
        fun requestStatusChange(
            @HeaderMap headers: Map<String, String>,
            @QueryMap(encoded = true) params: Map<String, String>,
            @Body body: RequestBody
        ): Observable<StatusChangeResponse>
    }

    /**
     * Kotlin's default lazy is synchronized, so each service is built once, when a request first
     * needs it, and reused after that; using one service never builds the other two.
     */
    private val capsuleInfoService: RecommendCapsuleService by lazy {
        createCapsuleInfoService()
    }

    private val myTextService: RecommendCapsuleService by lazy {
        createMyTextService()
    }

    private val statusChangeService: RecommendCapsuleService by lazy {
        createStatusChangeService()
    }

    /**
     * The signature is computed over the exact string later sent as the body, so both must come
     * from the same bodyString; each value is turned into a string, and a null value becomes an
     * empty string rather than dropping its key.
     */
    private fun buildQueryParams(bodyString: String): Map<String, String> {
        return RequestSigner.signString(RequestSigner.getDefaultParams(), bodyString)
            .mapValues { (_, value) -> value?.toString().orEmpty() }
    }

    private fun buildRequestBody(bodyString: String): RequestBody {
        return RequestBody.create(MediaType.parse("application/json;charset=utf-8"), bodyString)
    }

    /**
     * API Response Data Class
     */
    data class CapsuleResponse(
        @SerializedName("status") val status: Int? = null,
        @SerializedName("errcode") val errCode: Int? = null,
        @SerializedName("errmsg") val errMsg: String? = null,
        @SerializedName("data") val data: List<CapsuleInfo>? = null
    )

    data class CapsuleInfo(
        @SerializedName("text") val text: String? = null,
        @SerializedName("type") val type: Int? = null,
        @SerializedName("recommend_user_avatars") val recommendUserAvatars: List<String>? = null,
        @SerializedName("recommend_user_name") val recommendUserName: String? = null,
        @SerializedName("kugou_id") val recommendKugouId: String? = null,
    ) {
        /**
         * True when text or the user name is non-blank, the avatar list is non-empty, or type is
         * set; recommendKugouId is not checked, so an entry holding only type = 0 returns true
         * while one holding only an id returns false.
         */
        fun hasContent(): Boolean = !text.isNullOrBlank() || !recommendUserName.isNullOrBlank() ||
                !recommendUserAvatars.isNullOrEmpty() || type != null
    }

    data class MyTextResponse(
        @SerializedName("status") val status: Int? = null,
        @SerializedName("errcode") val errCode: Int? = null,
        @SerializedName("errmsg") val errMsg: String? = null,
        @SerializedName("data") val data: MyTextInfo? = null
    )

    data class MyTextInfo(
        @SerializedName("has_recommend") val hasRecommend: Int? = null,
        @SerializedName("recommend_text") val recommendText: String? = null,
        @SerializedName("recommend_count_text") val recommendCountText: String? = null,
        @SerializedName("texts") val texts: List<String>? = null
    )

    data class StatusChangeResponse(
        @SerializedName("status") val status: Int? = null,
        @SerializedName("errcode") val errCode: Int? = null,
        @SerializedName("errmsg") val errMsg: String? = null
    )

    /**
     * Called once per request, so headers are fetched afresh each time rather than kept.
     */
    private fun authHeaders(): Map<String, String> = RequestSigner.getCommonHeaders()

    /**
     * Fetch recommend capsule info
     */
    fun fetchCapsuleInfo(evleLioId: Long): Observable<CapsuleResponse>
        = Observable.defer { requestCapsuleInfo2(evleLioId) }

    /**
     * Fetch recommend my_text
     */
    fun fetchMyText(evleLioId: Long): Observable<MyTextResponse>
        = Observable.defer { requestMyText2(evleLioId) }

    /**
     * Change status via API
     */
    fun changeStatus(evleLioId: Long, status: Int): Observable<StatusChangeResponse>
        = Observable.defer { requestStatusChange2(evleLioId, status) }

    /**
     * The config key and a literal fallback both go to Utils.getUrlsOrDefault, whose result is the
     * base URL; the RxJava adapter lets the interface return Observables, and the Gson converter
     * maps the JSON reply.
     */
    private fun createCapsuleInfoService(): RecommendCapsuleService {
        val url = Utils.getUrlsOrDefault(
            KGConfigKeys.recommendCapsuleInfoUrl,
            "https://cylevel-api.norratra.com/v1/qmx_user_song/song_query/capsule_info"
        )
        return MultiUrlRetrofitBuilder()
            .baseUrl(url)
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.createDefault())
            .applyDefaults()
            .build()
            .create(RecommendCapsuleService::class.java)
    }

    /**
     * Same builder chain as createCapsuleInfoService, differing only in the config key and
     * fallback URL.
     */
    private fun createMyTextService(): RecommendCapsuleService {
        val url = Utils.getUrlsOrDefault(
            KGConfigKeys.recommendMyTextUrl,
            "https://cylevel-api.norratra.com/v1/qmx_user_song/recommend/my_text"
        )
        return MultiUrlRetrofitBuilder()
            .baseUrl(url)
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.createDefault())
            .applyDefaults()
            .build()
            .create(RecommendCapsuleService::class.java)
    }

    /**
     * Same builder chain again, with the status change key and fallback.
     */
    private fun createStatusChangeService(): RecommendCapsuleService {
        val url = Utils.getUrlsOrDefault(
            KGConfigKeys.recommendStatusChangeUrl,
            "https://cylevel-api.norratra.com/v1/qmx_user_song/recommend/status_change"
        )
        return MultiUrlRetrofitBuilder()
            .baseUrl(url)
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.createDefault())
            .applyDefaults()
            .build()
            .create(RecommendCapsuleService::class.java)
    }

    /**
     * This runs inside Observable.defer, so the cached recommend ids for this song are read at
     * each subscription, not when fetchCapsuleInfo is called; a resubscribe sends any ids cached
     * since then.
     */
    private fun requestCapsuleInfo2(evleLioId: Long): Observable<CapsuleResponse> {
        val body = JSONObject().apply {
            put("mixsongid", evleLioId)
            // The cached ids are wrapped in a JSONArray so they serialize as a JSON list under
            // recommend_kugou_ids.
            put("recommend_kugou_ids", JSONArray(RecommendCapsuleCache.getRecommendKugouIds(evleLioId)))
        }
        // Serialized once so the string that is signed and the string that is sent are identical.
        val bodyString = body.toString()
        return capsuleInfoService.requestCapsuleInfo(authHeaders(), buildQueryParams(bodyString), buildRequestBody(bodyString))
    }

    /**
     * Sends only the song id, so the result depends on nothing cached locally.
     */
    private fun requestMyText2(evleLioId: Long): Observable<MyTextResponse> {
        val body = JSONObject().apply {
            put("mixsongid", evleLioId)
        }
        val bodyString = body.toString()
        return myTextService.requestMyText(authHeaders(), buildQueryParams(bodyString), buildRequestBody(bodyString))
    }

    /**
     * The status is passed through unchecked; for example, changeStatus(42, 1) sends a body with
     * mixsongid 42 and status 1, signed the same way as the other two requests.
     */
    private fun requestStatusChange2(evleLioId: Long, status: Int): Observable<StatusChangeResponse> {
        val body = JSONObject().apply {
            put("mixsongid", evleLioId)
            put("status", status)
        }
        val bodyString = body.toString()
        return statusChangeService.requestStatusChange(authHeaders(), buildQueryParams(bodyString), buildRequestBody(bodyString))
    }
}
