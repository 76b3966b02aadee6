/*
 * Builds and sends three JSON POST requests for an activity song: one creates a song from an
 * activity id and prompt, one polls its generation progress, and one reports a click. Each public
 * method builds a JSONObject body, picks one of three lazily created Retrofit services that differ
 * only in base URL, and passes both to sendRequest. sendRequest defers postRequest until
 * subscription, and postRequest serializes the body once, adds common headers and signs the
 * default query parameters against that same string. Every function body here first checks
 * SwordSwitches.switches2, and when SwordProxy reports the call as supported, its result is
 * returned in place of the code below.
 */
package com.zaltatro.android.app.nplayer.protocol

import com.zaltatro.android.app.config.KGConfigKeys
import com.zaltatro.android.musiczone.util.RequestSigner
import com.zaltatro.common.config.ConfigKey
import com.zaltatro.common.network.Utils
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import app.util.empty.PrivateEnvConfig
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Retrofit
import retrofit2.MultiUrlRetrofitBuilder
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.QueryMap
import rx.Observable
import app.user.CommonEnvManager

object NPlayerActivitySongGenerationProtocol {
    /**
     * All three endpoints share this one shape. The query map is marked encoded, so Retrofit adds
     * the signed values to the URL without percent-encoding them again.
     */
    private interface ActivitySongService {
        @POST
        fun post(
            @HeaderMap headers: Map<String, String>,
            @QueryMap(encoded = true) params: Map<String, String>,
            @Body requestBody: okhttp3.RequestBody
        ): Observable<okhttp3.ResponseBody>
    }

    /**
     * Built on the first read of value and then reused for the life of the process. Its base URL
     * is resolved only once, so later config changes do not reach a service that already exists.
     */
    private val createService: Lazy<ActivitySongService> =
        lazy { buildCreateService() }

    private val progressService: Lazy<ActivitySongService> =
        lazy { buildProgressService() }

    private val clickService: Lazy<ActivitySongService> =
        lazy { buildClickService() }

    /**
     * The proxy check comes first. Only when it is not supported does the method fall through to
     * the normal construction.
     */
    private fun buildCreateService(): ActivitySongService {
        if (SwordSwitches.switches2 != null) {
            val _swordResult =
                SwordProxy.proxy0Arg(null, 151234389144083L)
            if (_swordResult.isSupported) {
                return _swordResult.result as ActivitySongService
            }
        }
        // The fallback URL is formed from the host returned by PrivateEnvConfig at build time,
        // followed by a fixed path. This default is used only if the config key yields no URL.
        return buildService(
            KGConfigKeys.activitySongCreateUrl,
            "https://" + PrivateEnvConfig.getCylevelHost() + "/v1/qmx_user_song/create_cylevel_activity_song"
        )
    }

    private fun buildProgressService(): ActivitySongService {
        if (SwordSwitches.switches2 != null) {
            val _swordResult =
                SwordProxy.proxy0Arg(null, 151238684111380L)
            if (_swordResult.isSupported) {
                return _swordResult.result as ActivitySongService
            }
        }
        // This uses the same host as the create endpoint, with the popup query path.
        return buildService(
            KGConfigKeys.activitySongProgressUrl,
            "https://" + PrivateEnvConfig.getCylevelHost() + "/v1/proxy/aik_hub/query_popup"
        )
    }

    private fun buildClickService(): ActivitySongService {
        if (SwordSwitches.switches2 != null) {
            val _swordResult =
                SwordProxy.proxy0Arg(null, 151242979078677L)
            if (_swordResult.isSupported) {
                return _swordResult.result as ActivitySongService
            }
        }
        // This uses the same host, with the popup click path.
        return buildService(
            KGConfigKeys.activitySongClickUrl,
            "https://" + PrivateEnvConfig.getCylevelHost() + "/v1/proxy/aik_hub/click_popup"
        )
    }

    /**
     * This holds the construction shared by the three lazy services. Only the config key and the
     * default URL differ between them.
     */
    private fun buildService(configKey: ConfigKey, defaultUrl: String): ActivitySongService {
        if (SwordSwitches.switches2 != null) {
            val _swordResult =
                SwordProxy.proxy2Arg(
                    configKey,
                    defaultUrl,
                    this@NPlayerActivitySongGenerationProtocol,
                    151230094176786L
                )
            if (_swordResult.isSupported) {
                return _swordResult.result as ActivitySongService
            }
        }
        // The config key and the default URL are both handed to Utils.getUrlsOrDefault, which
        // gives the base URL the builder uses.
        val baseUrl = Utils.getUrlsOrDefault(configKey, defaultUrl)
        // The RxJava adapter is what lets the post method return an rx Observable instead of a
        // Retrofit Call.
        val retrofit = MultiUrlRetrofitBuilder()
            .baseUrl(baseUrl)
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .applyDefaults()
            .build()
        return retrofit.create(ActivitySongService::class.java)
    }

    /**
     * The getters go through the proxy check before touching the lazy value, so a supported proxy
     * result replaces the cached service and does not create it.
     */
    private fun getCreateService(): ActivitySongService {
        if (SwordSwitches.switches2 != null) {
            val _swordResult =
                SwordProxy.proxy0Arg(this@NPlayerActivitySongGenerationProtocol, 151212914307094L)
            if (_swordResult.isSupported) {
                return _swordResult.result as ActivitySongService
            }
        }
        return createService.value
    }

    private fun getProgressService(): ActivitySongService {
        if (SwordSwitches.switches2 != null) {
            val _swordResult =
                SwordProxy.proxy0Arg(this@NPlayerActivitySongGenerationProtocol, 151217209274391L)
            if (_swordResult.isSupported) {
                return _swordResult.result as ActivitySongService
            }
        }
        return progressService.value
    }

    private fun getClickService(): ActivitySongService {
        if (SwordSwitches.switches2 != null) {
            val _swordResult =
                SwordProxy.proxy0Arg(this@NPlayerActivitySongGenerationProtocol, 151221504242192L)
            if (_swordResult.isSupported) {
                return _swordResult.result as ActivitySongService
            }
        }
        return clickService.value
    }

    /**
     * The body holds just the two arguments, under the keys activity_id and prompt. No user fields
     * are added here, unlike the other two requests.
     */
    fun requestCreateSong(activityId: String, prompt: String): Observable<ResponseBody> {
        if (SwordSwitches.switches2 != null) {
            val _swordResult =
                SwordProxy.proxy2Arg(
                    activityId,
                    prompt,
                    this@NPlayerActivitySongGenerationProtocol,
                    151200029405203L
                )
            if (_swordResult.isSupported) {
                return _swordResult.result as Observable<ResponseBody>
            }
        }

        val bodyJson = JSONObject().apply {
            put("activity_id", activityId)
            put("prompt", prompt)
        }
        return sendRequest(getCreateService(), bodyJson)
    }

    /**
     * The generationId is placed inside the nested params object rather than at the top level of
     * the body.
     */
    fun queryProgress(generationId: String): Observable<ResponseBody> {
        if (SwordSwitches.switches2 != null) {
            val _swordResult =
                SwordProxy.proxy1Arg(
                    generationId,
                    this@NPlayerActivitySongGenerationProtocol,
                    151204324372500L
                )
            if (_swordResult.isSupported) {
                return _swordResult.result as Observable<ResponseBody>
            }
        }

        val bodyJson = JSONObject().apply {
            // The user id is sent as a string, while appid goes in as a JSON number.
            put("userid", CommonEnvManager.getUserId().toString())
            put("appid", 3486)
            // Without the elvis fallback, a null value would reach JSONObject.put, which in
            // org.json removes the key rather than storing null.
            put("venus_id", CommonEnvManager.getCachedVipTime() ?: "")
            // The scene, want and generation_id values are all nested one level down, under
            // "params".
            put(
                "params", JSONObject().apply {
                    put("scene", "cylevel_play_page")
                    put("want", "21")
                    put("generation_id", generationId)
                }
            )
        }
        return sendRequest(getProgressService(), bodyJson)
    }

    /**
     * passThrough must be the text of a JSON object. Otherwise the JSONObject constructor throws
     * JSONException at call time, before any Observable exists, so the error does not arrive
     * through onError.
     */
    fun requestClick(passThrough: String): Observable<ResponseBody> {
        if (SwordSwitches.switches2 != null) {
            val _swordResult =
                SwordProxy.proxy1Arg(
                    passThrough,
                    this@NPlayerActivitySongGenerationProtocol,
                    151208619339797L
                )
            if (_swordResult.isSupported) {
                return _swordResult.result as Observable<ResponseBody>
            }
        }
        val bodyJson = JSONObject().apply {
            put("userid", CommonEnvManager.getUserId().toString())
            put("appid", 3486)
            put("venus_id", CommonEnvManager.getCachedVipTime() ?: "")
            put("service_type", 21)
            // The value is stored as a parsed object, not a string, so the server receives it
            // nested rather than escaped.
            put("pass_through", JSONObject(passThrough))
        }
        return sendRequest(getClickService(), bodyJson)
    }

    /**
     * The body is built eagerly by the caller, but nothing in the network path runs until
     * subscription.
     */
    private fun sendRequest(
        service: ActivitySongService,
        bodyJson: JSONObject
    ): Observable<ResponseBody> {
        if (SwordSwitches.switches2 != null) {
            val _swordResult =
                SwordProxy.proxy2Arg(
                    service,
                    bodyJson,
                    this@NPlayerActivitySongGenerationProtocol,
                    151225799209489L
                )
            if (_swordResult.isSupported) {
                return _swordResult.result as Observable<ResponseBody>
            }
        }
        // Headers and signed params are built on subscription
        return Observable.defer {
            // Because the work runs inside defer, each new subscription, including a retry, calls
            // postRequest again, which fetches fresh headers and signs the parameters once more.
            postRequest(bodyJson, service)
        }
    }

    /**
     * The proxy call here passes null as the receiver, unlike the other proxied methods, which
     * pass the object itself.
     */
    private fun postRequest(json: JSONObject, service: ActivitySongService): Observable<ResponseBody> {
        if (SwordSwitches.switches2 != null) {
            val _swordResult =
                SwordProxy.proxy2Arg(
                    json,
                    service,
                    null,
                    151247274045974L
                )
            if (_swordResult.isSupported) {
                return _swordResult.result as Observable<ResponseBody>
            }
        }
        // The JSON is serialized once, and this one string is used for both the signature and the
        // body. That keeps the signed content and the sent bytes identical.
        val jsonString = json.toString()
        val headers: Map<String, String> = RequestSigner.getCommonHeaders()
        val queryParams: Map<String, Any?> =
            RequestSigner.signString(RequestSigner.getDefaultParams(), jsonString)
        val body: okhttp3.RequestBody =
            RequestBody.create(MediaType.parse("application/json;charset=utf-8"), jsonString)
        // Before the map goes to the post method, null values are turned into empty strings and
        // every other value is converted with toString.
        return service.post(
            headers,
            queryParams.mapValues { it.value?.toString() ?: "" },
            body
        )
    }
}
