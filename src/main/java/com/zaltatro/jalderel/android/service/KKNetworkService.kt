/*
 * Implements the JalderelNetworkService bridge on Retrofit with RxJava. jsonModuleRequest routes
 * on the first dot-separated segment of the module name. requestNetwork resolves base URLs from
 * config keyed by the method name and builds a client for that request. It then issues a GET or a
 * POST and delivers the result on the main thread. ResponseConverter keeps raw bodies as strings,
 * RequestSubscriber hands them to parseResponse, and handleError maps failures to codes. One
 * ApmRecorder is started per request and passed along every path, which reports to it through
 * success or fail.
 */
package com.zaltatro.jalderel.android.service

import android.util.Log
import apm.ApmRecorder
import app.bridge2.AppInfoPlugin
import com.zaltatro.common.apm.ApmDataEnum
import com.zaltatro.common.apm.auto.net.ResponseHandlerForApm
import com.zaltatro.common.config.ConfigKey
import com.zaltatro.common.network.ParamGenerator
import com.zaltatro.common.network.Utils
import com.zaltatro.common.utils.NetworkUtils
import com.lordaren.jalderel.common.knative.api.JalderelNetworkService
import com.lordaren.jalderel.common.knative.api.JalderelNetworkService.NetworkCallback
import com.lordaren.jalderel.common.knative.api.JalderelNetworkService.NetworkJsonRsp
import exception.report.ErrorCodeHelper
import jalderel.util.JsonUtils2
import java.lang.reflect.Type
import java.net.ConnectException
import java.net.SocketTimeoutException
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Converter
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.MultiUrlRetrofitBuilder
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.QueryMap
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

class KKNetworkService : JalderelNetworkService {

    interface KGRetrofitService {
        @GET
        fun requestGet(
            @QueryMap params: Map<String, String>?,
            @HeaderMap headers: Map<String, String>?
        ): Observable<Response<String>>

        @POST
        fun requestPost(
            @QueryMap publicParams: HashMap<String, Any>,
            @Body jsonString: RequestBody,
            @HeaderMap headers: Map<String, String>?
        ): Observable<Response<String>>
    }

    /**
     * Returns the same converter whatever the type or annotations, so every response body is read
     * fully into a String, matching the Response<String> return types of KGRetrofitService.
     */
    class ResponseConverter : Converter.Factory() {
        override fun responseBodyConverter(
            type: Type,
            annotations: Array<out Annotation>,
            retrofit: Retrofit
        ): Converter<ResponseBody, String>? {
            return Converter<ResponseBody,String> {
                it.string()
            }
        }
    }

    /**
     * This is the success branch of the subscription. Retrofit leaves body() null for non-2xx
     * responses, so those responses, like a null response, are reported as -1 to both APM and the
     * callback.
     */
    private class RequestSubscriber(
        private val requestStart: Long,
        private val service: KKNetworkService,
        private val callback: NetworkCallback?,
        private val protocolRequestApm: ApmRecorder
    ) : Action1<Response<String>> {
        override fun call(t: Response<String>?) {
            Log.d(
                "KKNetworkService",
                "[Jalderel]response cost : ${(System.currentTimeMillis() - requestStart)}"
            )
            Log.d("KKNetworkService", "[Jalderel]response: $t")
            val body = t?.body()
            if (body != null) {
                service.parseResponse(body, callback, protocolRequestApm)
            } else {
                protocolRequestApm.fail(-1, null)
                callback?.onError(NetworkJsonRsp(-1, "response is null", null))
            }
        }
    }

    override fun jsonModuleRequest(
        module: String,
        method: String,
        url: String,
        httpType: Int,
        content: JSONObject?,
        header: JSONObject?,
        staticMap: JSONObject?,
        callback: NetworkCallback?
    ) {
        // For example, "fx.room" yields "fx" and goes to requestFx, while "Music.List" yields
        // "music". A module without dots uses its whole lowercased name, and an empty module
        // yields "", both going to requestNetwork.
        val type = module.split(".")[0].lowercase()
        when(type) {
            "fx" -> requestFx(
                module = module,
                method = method,
                url = url,
                httpType = httpType,
                content = content,
                cb = callback
            )
            else -> requestNetwork(
                module = module,
                method = method,
                url = url,
                httpType = httpType,
                content = content,
                header = header,
                staticMap = staticMap,
                cb = callback
            )
        }
    }

    override val isWifiNetwork: Boolean get() {
        return NetworkUtils.isWifi(
            AppInfoPlugin.getContext()
        )
    }

    override val isNetWorkValid: Boolean get() {
        return NetworkUtils.isNetworkAvailable(AppInfoPlugin.getContext())
    }

    private fun requestFx(
        module: String,
        method: String,
        url: String,
        httpType: Int,
        content: JSONObject?,
        cb: NetworkCallback?
    ) {

    }

    private fun requestNetwork(
        module: String,
        method: String,
        url: String,
        httpType: Int,
        content: JSONObject?,
        header: JSONObject?,
        staticMap: JSONObject?,
        cb: NetworkCallback?
    ) {
        // The recorder starts before any validation, so even a missing URL is recorded. pageName
        // is "" when staticMap lacks the key and null when staticMap is null.
        val protocolRequestApm = ApmRecorder(ApmDataEnum.APM_JALDEREL_REQUEST)
        protocolRequestApm.start()
        val pageName = staticMap?.optString(KEY_PAGE_NAME)
        protocolRequestApm.setPageName(pageName)

        // 添加请求开始时间日志
        val requestStart = System.currentTimeMillis()

        // Base URLs are looked up with a ConfigKey built from method, with url passed as the
        // default argument.
        val kglinks =
            Utils.getUrlsOrDefault(ConfigKey(method), url)
        // A missing URL is reported as 1001001 to APM but as 404 to the callback.
        if (kglinks == null || kglinks.isEmpty() || kglinks[0].isNullOrEmpty()) {
            protocolRequestApm.fail(1001001, null)
            cb?.onError(NetworkJsonRsp(404, "url is null", null))
            return
        }
        // A fresh Retrofit client named after the module is built for every request, using the
        // resolved URL list and the string converter.
        val networkClient =
            MultiUrlRetrofitBuilder()
                .name(module)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrls(kglinks)
                .addConverterFactory(ResponseConverter())
                .applyDefaults()
                .build()
                .create(KGRetrofitService::class.java)
        val headerMap = header?.let { JsonUtils2.toStringMap(it) }
        // httpType 0 sends GET with content flattened into query params, using an empty map when
        // content is null. httpType 1 sends POST with a JSON body. Any other value, or an
        // exception while building the call, yields null.
        val requestObs = when (httpType) {
            0 -> {
                try {
                    networkClient.requestGet(
                        params = ParamGenerator.buildGetParams(content?.let { JsonUtils2.toStringMap(it) } ?: mapOf<String, String>()),
                        headers = headerMap
                    )
                } catch (e: Exception) {
                    Log.e("KKNetworkService", "requestByKGNetwork  error:$e")
                    null
                }
            }

            1 -> {
                try {
                    // Null content posts an empty string, and fillPostParams derives the query
                    // params from that same string, so the params always follow the body actually
                    // sent.
                    val jsonString = content?.toString() ?: ""
                    val body: RequestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), jsonString)
                    val params = HashMap<String, Any>()
                    ParamGenerator.fillPostParams(params, jsonString)
                    networkClient.requestPost(
                        publicParams = params,
                        jsonString = body,
                        headers = headerMap
                    )
                } catch (e: Exception) {
                    Log.e("KKNetworkService", "requestByKGNetwork  error:$e")
                    null
                }
            }

            else -> {
                null
            }
        }
        // An unsupported type and an exception thrown while building the call share this path, so
        // both report 1001002 and the "httpType not support" message.
        if (requestObs == null) {
            protocolRequestApm.fail(1001002, null)
            cb?.onError(NetworkJsonRsp(-1, "httpType not support", null))
            return
        }
        // The request runs on the IO scheduler, and both the success and error handlers, and
        // therefore the NetworkCallback, run on the Android main thread.
        requestObs
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                RequestSubscriber(requestStart, this, cb, protocolRequestApm),
                { throwable -> handleError(this, protocolRequestApm, cb, throwable) }
            )
    }

    companion object {
        private const val KEY_PAGE_NAME = "pageName"

        private fun handleError(
            service: KKNetworkService,
            protocolRequestApm: ApmRecorder,
            callback: NetworkCallback?,
            throwable: Throwable?
        ) {
            // A null throwable reports nothing, and the callback is never invoked.
            throwable?.let {
                Log.d("KKNetworkService", "[Jalderel]throwable: $it")
                val thrErrorCode = service.getErrorCode(it)
                val eCode = if (it is Exception) ErrorCodeHelper.getErrorCode(it) else 0
                // For Exceptions, 1000000 is subtracted from the helper's code and a result of 0
                // becomes -1: for example, 1000404 gives 404 and 1000000 gives -1. Non-Exception
                // throwables use getErrorCode, which can only return -1 for them because all three
                // types it matches are Exceptions.
                val errorCode = when (it) {
                    is Exception -> {
                        val errorCode = eCode - 1000000
                        if (errorCode == 0) -1 else errorCode
                    }
                    else -> thrErrorCode
                }
                val extMsg = when (it) {
                    is Exception -> ResponseHandlerForApm
                        .createApmData(eCode, it.message)
                        .te
                    else -> "E4"
                }
                protocolRequestApm.fail(errorCode, it)
                callback?.onError(NetworkJsonRsp(errorCode, it.message, null, extMsg))
            }
        }
    }

    /**
     * HTTP errors map to their status code, a timeout to 408, a refused connection to 503, and
     * anything else to -1.
     */
    private fun getErrorCode(throwable: Throwable): Int {
        return when (throwable) {
            is HttpException -> throwable.code()
            is SocketTimeoutException -> 408  // 请求超时
            is ConnectException -> 503        // 服务不可用
            else -> -1
        }
    }

    private fun parseResponse(
        body: String,
        callback: NetworkCallback?,
        protocolRequestApm: ApmRecorder
    ) {
        try {
            val json = JSONObject(body)
            // A missing errcode or errmsg falls back to error_code or error_msg. Status 1 forces
            // code 0, and otherwise a zero code becomes -1. For example, {"status":0} gives -1 and
            // {"status":1,"errcode":5} gives 0.
            val status = json.optInt("status")
            var errCode = json.optInt("errcode")
            if (errCode == 0) {
                errCode = json.optInt("error_code")
            }
            var errMsg = json.optString("errmsg")
            if (errMsg.length == 0) {
                errMsg = json.optString("error_msg")
            }
            if (status == 1) {
                errCode = 0
            } else if (errCode == 0) {
                errCode = -1
            }
            // Only an object-valued "data" is stringified; an absent or non-object value is passed
            // on as null.
            val dataJson = json.optJSONObject("data")
            val dataStr = dataJson?.toString()

            // Server-side failure codes are also delivered through onSuccess, so callers must
            // check the code. An exception thrown inside onSuccess lands in the catch below after
            // onSuccess has already been called.
            callback?.onSuccess(NetworkJsonRsp(errCode, errMsg, dataStr))
            protocolRequestApm.success()
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e("Jalderel", "server error: $e")
            protocolRequestApm.fail(-2, e)
            callback?.onError(NetworkJsonRsp(-2, "JSON exception", null))
        }
    }

}
