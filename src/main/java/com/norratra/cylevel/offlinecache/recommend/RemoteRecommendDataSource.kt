/*
 * Fetches cache recommendations over HTTP for the three RecommendRequest kinds. fetch sends play
 * mode and model name requests to the recommend path with a body signed by RequestSigner. It sends
 * mode id requests to the mode recommend path, signed through ParamGenerator over the body's JSON
 * text. Both paths end in executeRequest, which posts through MusicZoneRequest, waits up to 8
 * seconds for the body on a separate thread and parses it with ResponseParser.
 */
package com.norratra.cylevel.offlinecache.recommend

import com.google.gson.GsonBuilder
import com.zaltatro.android.musiczone.util.MusicZoneRequest
import com.zaltatro.android.musiczone.util.RequestSigner
import com.zaltatro.common.datacollect.DataCollector2
import com.zaltatro.common.network.ParamGenerator
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

import app.util.empty.PrivateEnvConfig
import app.user.CommonEnvManager

import java.util.concurrent.Callable
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

import okhttp3.ResponseBody

import retrofit2.Call

internal object RemoteRecommendDataSource : CacheRecommendDataSource {

    /**
     * Built on every access, so a host change in PrivateEnvConfig applies to the next request.
     */
    private val host
        get() = "https://${PrivateEnvConfig.getCylevelHost()}"

    private const val RECOMMEND_PATH = "/v1/qmx_homepage/recommend"
    private const val MODE_RECOMMEND_PATH = "/v1/qmx_homepage/get_mode_recommend"

    private const val REQUEST_NAME_RECOMMEND =
        "CacheRecommendDataSource#recommend"
    private const val REQUEST_NAME_MODE_RECOMMEND =
        "CacheRecommendDataSource#modeRecommend"

    private fun getVenusId(): String {
        //$SwitchPatch
        if (SwordSwitches.switches2 != null) {
            val proxyResult =
                SwordProxy.proxy0Arg(this, 190855463040020L) as SwordProxyResult
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            }
        }
        val vipTime = CommonEnvManager.getCachedVipTime()
        // An empty cached VIP time is sent as venus_id "0".
        return vipTime.ifEmpty { "0" }
    }

    private fun buildExtraParams(playMode: Int): Map<String, Any?> {
//$SwitchPatch
        if (SwordSwitches.switches2 != null) {
            val proxyResult =
                SwordProxy.proxy1Arg(playMode, this, 190851168072723L) as SwordProxyResult
            if (proxyResult.isSupported) {
                return proxyResult.result as Map<String, Any?>
            }
        }
        // Both values are strings: play mode 2 is sent as "2", and first_cache is always "1".
        return linkedMapOf(
            "first_cache" to "1",
            "play_mode" to playMode.toString(),
        )
    }

    private fun buildUserParams(): Map<String, Any?> {
//$SwitchPatch
        if (SwordSwitches.switches2 != null) {
            val proxyResult =
                SwordProxy.proxy0Arg(this, 190846873105426L) as SwordProxyResult
            if (proxyResult.isSupported) {
                return proxyResult.result as Map<String, Any?>
            }
        }
        // uid is sent as text here, while the mode endpoint puts the raw user id under kugouId.
        return linkedMapOf(
            "uid" to CommonEnvManager.getUserId().toString(),
            "venus_id" to getVenusId(),
        )
    }

    private fun executeRequest(
        path: String,
        query: Map<String, Any?>,
        body: Map<String, Any?>,
        requestName: String,
    ): CacheRecommendResponse {
//$SwitchPatch
        if (SwordSwitches.switches2 != null) {
            val proxyResult =
                SwordProxy.proxy4Arg(
                    path,
                    query,
                    body,
                    requestName,
                    this,
                    190859758007317L
                ) as SwordProxyResult
            if (proxyResult.isSupported) {
                return proxyResult.result as CacheRecommendResponse
            }
        }
        val baseUrl = "$host$path"
        val call: Call<*> = MusicZoneRequest.postRequest(
            arrayOf(baseUrl),
            null,
            query,
            body,
            requestName,
            false
        )
        // A new single-thread executor for each request lets the blocking call be bounded by a
        // timeout. The finally block shuts it down on every path, success included, so the thread
        // does not linger.
        val executor = Executors.newSingleThreadExecutor()
        val future = executor.submit(Callable { fetchResponseBody(call) })
        val responseBody = try {
            future.get(8, TimeUnit.SECONDS)
        } catch (e: TimeoutException) {
            // On timeout the HTTP call and the future are both cancelled, and a new
            // TimeoutException is thrown without the original attached.
            call.cancel()
            future.cancel(true)
            throw TimeoutException("cache recommend request timeout: 8s")
        } catch (e: ExecutionException) {
            val cause = e.cause
            // The worker's own exception is rethrown unwrapped when it is an Exception. An Error
            // cause leaves the ExecutionException as it is.
            throw if (cause is Exception) cause else e
        } finally {
            executor.shutdownNow()
        }
        // A null body becomes an empty response instead of a parse attempt.
        return responseBody?.let { ResponseParser.parse(it) }
            ?: CacheRecommendResponse.empty()
    }

    private fun fetchResponseBody(call: Call<*>): String? {
//$SwitchPatch
        if (SwordSwitches.switches2 != null) {
            val proxyResult =
                SwordProxy.proxy1Arg(call, null, 190864052974614L) as SwordProxyResult
            if (proxyResult.isSupported) {
                return proxyResult.result as String?
            }
        }
        // execute() blocks on the executor thread. A null body gives null, and a present body is
        // read into a single String.
        val responseBody = call.execute().body() as ResponseBody?
        return responseBody?.string()
    }

    override fun fetch(request: RecommendRequest): CacheRecommendResponse {
//$SwitchPatch
        if (SwordSwitches.switches2 != null) {
            val proxyResult =
                SwordProxy.proxy1Arg(
                    request,
                    this,
                    190833988203031L
                ) as SwordProxyResult
            if (proxyResult.isSupported) {
                return proxyResult.result as CacheRecommendResponse
            }
        }
        // Model name requests share the recommend endpoint with play mode requests and only add
        // cylevel_model. Mode id requests go to the separate endpoint.
        return when (request) {
            is RecommendRequest.PlayModeRequest -> fetchRecommend(request, null)
            is RecommendRequest.ModelNameRequest -> fetchRecommend(request, request.modelName)
            is RecommendRequest.ModeIdRequest -> fetchModeRecommend(request)
        }
    }

    private fun fetchRecommend(
        request: RecommendRequest,
        modelName: String?,
    ): CacheRecommendResponse {
//$SwitchPatch
        if (SwordSwitches.switches2 != null) {
            val proxyResult =
                SwordProxy.proxy2Arg(
                    request,
                    modelName,
                    this,
                    190838283170832L
                ) as SwordProxyResult
            if (proxyResult.isSupported) {
                return proxyResult.result as CacheRecommendResponse
            }
        }
        val paramMap: MutableMap<String, Any?> = RequestSigner.getDefaultParams()
        paramMap["q36"] = DataCollector2.getInstance().qimei
        val body = linkedMapOf<String, Any?>(
            "scene_args" to "recommend_mod://scene=default"
        )
        // A null or blank model name leaves cylevel_model out of the body entirely.
        modelName?.takeIf { it.isNotBlank() }?.let {
            body["cylevel_model"] = it
        }
        body["user_device"] = buildUserParams()
        body["extra"] = buildExtraParams(request.playMode)
        // The query is the signer's default parameters plus q36. signBody receives the finished
        // body, so every body field is set before this call.
        val signedParam = RequestSigner.signBody(paramMap, body)
        return executeRequest(
            RECOMMEND_PATH,
            signedParam,
            body,
            REQUEST_NAME_RECOMMEND,
        )
    }

    private fun fetchModeRecommend(request: RecommendRequest.ModeIdRequest): CacheRecommendResponse {
//$SwitchPatch
        if (SwordSwitches.switches2 != null) {
            val proxyResult =
                SwordProxy.proxy1Arg(
                    request,
                    this,
                    190842578138129L
                ) as SwordProxyResult
            if (proxyResult.isSupported) {
                return proxyResult.result as CacheRecommendResponse
            }
        }
        // Unlike fetchRecommend, this starts from an empty map and not from the signer's defaults.
        val paramMap = linkedMapOf<String, Any?>()
        paramMap["q36"] = DataCollector2.getInstance().qimei
        val body = linkedMapOf<String, Any?>(
            "mode_id" to request.modeId,
            "kugouId" to CommonEnvManager.getUserId(),
            "venus_id" to getVenusId(),
            "extra" to buildExtraParams(request.playMode),
        )
        // By default Gson writes characters such as <, > and = as unicode escapes. With escaping
        // off, the JSON text given to appendSignature keeps them literal.
        val gson = GsonBuilder()
            .disableHtmlEscaping()
            .create()
        val bodyJson = gson.toJson(body)
        ParamGenerator.appendSignature(paramMap, bodyJson)

        return executeRequest(
            MODE_RECOMMEND_PATH,
            paramMap,
            body,
            REQUEST_NAME_MODE_RECOMMEND,
        )
    }
}
