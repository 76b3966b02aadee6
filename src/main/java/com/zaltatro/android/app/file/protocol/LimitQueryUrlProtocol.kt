package com.zaltatro.android.app.file.protocol

import com.zaltatro.common.config.ConfigKey
import com.zaltatro.common.network.ParamGenerator
import com.zaltatro.common.network.Utils
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.Md5Hasher
import limit.query.LimitQueryUrlModel
import retrofit2.Call
import retrofit2.MultiUrlRetrofitBuilder
import retrofit2.Response
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.QueryMap
import retrofit2.http.Url

/**
 * limit_query_url: asks the tracker for a time-limited download address (and a backup address) of
 * one file in a bucket. Runs the request on the calling thread; the caller reads status, url and
 * backup_url from the [LimitQueryUrlModel] body.
 */
object LimitQueryUrlProtocol {

    private const val TAG = "LimitQueryUrlProtocol"
    private const val DEFAULT_QUERY_URL = "https://tracker-cdn.example/v2/limit_query_url"

    private interface LimitQueryUrlService {
        @GET
        fun query(@Url url: String, @QueryMap params: Map<String, String>): Call<LimitQueryUrlModel>
    }

    /**
     * @param bucket bucket holding the file
     * @param fileName file name within the bucket
     * @param trackerKey the caller's tracker key: signs the query, never sent itself
     * @param pid the caller's tracker id, sent as "pid"
     * @param behavior, [version], [https] numeric query fields sent as given
     * @param pageId id of the page the query is made for
     * @param type query type, sent as "type"
     * @param configKey config holding the query address; when unset, [queryUrl] is used
     * @param queryUrl the query address used when the config gives none
     * @param service service name sent as "service" (the page id when not given)
     * @return the HTTP response, or null when the request could not be made
     */
    @JvmStatic
    @JvmOverloads
    fun fetchLimitQueryUrl(
        bucket: String,
        fileName: String,
        trackerKey: String,
        pid: String,
        behavior: Int,
        version: Int,
        https: Int,
        pageId: Int,
        type: Int = 0,
        configKey: ConfigKey? = null,
        queryUrl: String = DEFAULT_QUERY_URL,
        service: String = pageId.toString(),
    ): Response<LimitQueryUrlModel>? {
        val url = if (configKey != null) Utils.getConfigOrDefault(configKey, queryUrl) else queryUrl
        val params = ParamGenerator.create()
            .putString("bucket", bucket)
            .putString("filename", fileName)
            .putString("pid", pid)
            .putInt("behavior", behavior)
            .putInt("version", version)
            .putInt("https", https)
            .putInt("page_id", pageId)
            .putInt("type", type)
            .putString("service", service)
            .putLong("clienttime", System.currentTimeMillis() / 1000)
            .toMap()
        // Signed as the app signs its queries (MD5 of key + sorted query + key), with the tracker key.
        params["signature"] = Md5Hasher.hash(trackerKey + ParamGenerator.getSortedQueryString(params) + trackerKey)
        return try {
            MultiUrlRetrofitBuilder()
                .name("limit_query_url")
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrls(arrayOf(url))
                .applyDefaults().build()
                .create(LimitQueryUrlService::class.java)
                .query(url, params)
                .execute()
        } catch (e: Exception) {
            if (DebugLog.isDebug) {
                DebugLog.logDebugPair(TAG, "query failed: $fileName, ${e.message}")
            }
            null
        }
    }
}
