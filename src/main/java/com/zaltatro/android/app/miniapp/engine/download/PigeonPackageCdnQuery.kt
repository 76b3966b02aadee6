/*
 * Looks up CDN information for a list of package ids and returns the parsed response only when
 * both the HTTP call and the business code succeed. queryPackageCdn builds the query parameters
 * and creates a Retrofit service over configured base URLs. It then runs the call synchronously
 * and passes each outcome to reportQueryResult, which fills in detail fields of one APM event.
 * That event is recorded in the finally block, so it is recorded on every path that gets past the
 * empty-list check.
 */
package com.zaltatro.android.app.miniapp.engine.download

import com.google.gson.annotations.SerializedName
import com.zaltatro.common.apm.auto.AutoApmStatsPrimary
import com.zaltatro.common.config.ConfigKey
import netapm.NetApmData
import com.zaltatro.common.network.ParamGenerator
import com.zaltatro.common.network.Utils
import com.zaltatro.common.utils.SystemUtils
import app.context2.AppState
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.MultiUrlRetrofitBuilder
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.QueryMap

/**
 * 查询 pigeon 包 cdn 信息接口封装
 */
internal class PigeonPackageCdnQuery {

    companion object {
        /**
         * Base URLs come from this key via Utils.getUrlsOrDefault, with the literal endpoint URL
         * passed as the default.
         */
        private val cdnUrlConfigKey = ConfigKey("listen.url.api_package_v2_query_cdn_json")
    }

    /**
     * Gson fills errorCode from either "error_code" or "code", and message from "message" or
     * "msg"; errorCode starts at -1, so a body without a code reads as a failure.
     */
    class ApiResponse<T> {
        @SerializedName("data")
        private var data: T? = null
        @SerializedName(value = "error_code", alternate = ["code"])
        private var errorCode: Int = -1
        @SerializedName(value = "message", alternate = ["msg"])
        private var message: String? = null

        /**
         * Only 0 counts as success; a missing code leaves -1.
         */
        fun isSuccess(): Boolean = errorCode == 0

        fun getErrorCode(): Int = errorCode

        fun getData(): T? = data
    }

    private interface Service {
        /**
         * The data field decodes as a map from string keys to InfoBean entries.
         */
        @GET
        fun query(@QueryMap params: Map<String, String>): Call<ApiResponse<Map<String, QueryResultEntity.DataBean.InfoBean>>>
    }

    /**
     * On failure the network error code and the business error code both go under "fs", with the
     * business code written second.
     */
    private fun reportQueryResult(
        apm: AutoApmStatsPrimary,
        success: Boolean,
        requestUrl: String,
        pids: String,
        netApmData: NetApmData?,
        businessErrorCode: Int?
    ) {
        apm.recordWithDetail("113520", "state", if (success) "1" else "0")
        // para1 放 pids
        apm.recordWithDetail("113520", "para1", pids)
        // hash 放请求地址
        apm.recordWithDetail("113520", "hash", requestUrl)
        if (!success) {
            if (netApmData != null) {
                apm.recordWithDetail("113520", "te", netApmData.getErrorType())
                apm.recordWithDetail("113520", "fs", netApmData.getErrorCode())
            }
            // 业务错误码也写入 fs
            if (businessErrorCode != null) {
                apm.recordWithDetail("113520", "fs", businessErrorCode.toString())
            }
        }
    }

    fun queryPackageCdn(pids: List<String>): ApiResponse<Map<String, QueryResultEntity.DataBean.InfoBean>>? {
        // An empty list returns null without sending a request or recording any APM event.
        if (pids.isEmpty()) return null

        // For example ["a", "b"] becomes "a,b".
        val pidsJoined = pids.joinToString(",")
        val apm = AutoApmStatsPrimary.getInstance()
        apm.getStringValue("113520")

        var result: ApiResponse<Map<String, QueryResultEntity.DataBean.InfoBean>>? = null
        var requestUrl = "https://pigeon.service.example/api/package/v2/query/cdn.json"
        try {
            val params = ParamGenerator.newBuilder()
                .add("appid", SystemUtils.getConfiguredTimeout().toString())
                .add("clientver", SystemUtils.getVersionCode(AppState.getContext()).toString())
                .add("pIds", pidsJoined)
                .generate("")

            val service = MultiUrlRetrofitBuilder()
                .name("H5OfflinePkgPreload")
                .baseUrls(Utils.getUrlsOrDefault(cdnUrlConfigKey, "https://pigeon.service.example/api/package/v2/query/cdn.json"))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(Service::class.java)

            val call = service.query(params)
            // The resolved URL is captured before execute so the exception path reports it; if
            // building the request throws first, the literal URL is reported.
            requestUrl = call.request().url().toString()
            val response = call.execute()
            // Only body() is read, so the error body is closed right away.
            response.errorBody()?.close()

            val resp = response.body()
            // Success needs an HTTP 2xx response, a code of 0 and non-null data.
            val netAndBizSuccess = response.isSuccessful && resp?.isSuccess() == true && resp.getData() != null
            // 若网络失败，占位为 null；业务失败用业务错误码
            val businessErrorCode = if (!response.isSuccessful) null else {
                // For example HTTP 200 with code 5 gives 5, code 0 with null data gives -1, a null
                // body gives -1 and full success gives null.
                if (resp == null) -1 else if (!resp.isSuccess()) resp.getErrorCode() else if (resp.getData() == null) -1 else null
            }

            reportQueryResult(
                apm = apm,
                success = netAndBizSuccess,
                requestUrl = requestUrl,
                pids = pidsJoined,
                netApmData = Utils.buildApmDataFromResponse(response),
                businessErrorCode = businessErrorCode
            )

            // 仅当网络与业务都成功时返回结果；否则返回 null
            result = if (netAndBizSuccess) resp else null
        } catch (e: Exception) {
            // Any exception, such as a network or parse error, is reported as a failure using
            // error data built from the exception, with no business code.
            reportQueryResult(
                apm = apm,
                success = false,
                requestUrl = requestUrl,
                pids = pidsJoined,
                netApmData = Utils.buildErrorApmData(e),
                businessErrorCode = null
            )
            result = null
        } finally {
            // This runs once per call, whether the query succeeded, failed or threw.
            apm.recordEvent("113520")
        }
        return result
    }
}
