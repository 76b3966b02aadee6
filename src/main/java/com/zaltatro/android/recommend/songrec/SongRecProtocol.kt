/*
 * Fetches aggregated single-song recommendations for one tab and category with a blocking Retrofit
 * POST. Each call builds a fresh client whose converter parses the body with the tab context. A
 * per-user timestamp decides whether pre-upload data is requested, and the outcome is reported to
 * APM under stage 110892. The call counts as a success only when cachePage has status 1, and any
 * exception yields null.
 */
package com.zaltatro.android.recommend.songrec

import netapm.NetApmData
import com.zaltatro.android.common.protocol.ApmReporter
import com.zaltatro.android.recommend.RecommendPrefs
import com.zaltatro.common.config.CommonConfigKeys
import com.zaltatro.common.network.Utils
import com.zaltatro.common.utils.DebugLog
import app.realtime.ConfigManager2
import app.user.CommonEnvManager

import okhttp3.OkHttpForkExt
import okhttp3.RequestBody
import okhttp3.ResponseBody

import java.lang.reflect.Type

import retrofit2.Call
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.MultiUrlRetrofitBuilder
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.QueryMap

class SongRecProtocol {

    interface SongRecService {

        /**
         *   获取聚合单曲列表
         */
        @POST
        fun recSong(
            @HeaderMap header: Map<String, String>,
            @Body body: RequestBody?,
            @QueryMap query: Map<String, String>
        ): Call<SongRecResp?>
    }

    /**
     * Runs on the calling thread, because execute() blocks until the response has been parsed.
     */
    fun requestSongRec(
        tabName: String,
        tabID: String,
        cates: String,
        cur: ArrayList<Long>,
        isRefresh: Boolean
    ): SongRecResp? {
        ApmReporter.reportFinish("110892")
        val retrofitBuilder = MultiUrlRetrofitBuilder().name("recommend")
            .addConverterFactory(RecResponseConverter(tabName, tabID, cates))
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .baseUrls(
                Utils.getUrlsOrDefault(
                    CommonConfigKeys.URL_SORT_SONG_REC_GET_LIST,
                    "https://gateway.example/everydayrec.service/v1/category_single_recommend"
                )
            )
            .applyDefaults()
            .build()
        // Joins the ids with commas and drops the trailing one, so [12, 34] gives "12,34" and an
        // empty list gives an empty string.
        val songIds = StringBuilder()
        cur.forEach {
            songIds.append("${it},")
        }
        if (songIds.isNotEmpty()) {
            songIds.setLength(songIds.length - 1)
        }

        // True when more than the configured limit in minutes has passed since the last stored
        // upload; a limit of 30 means 1,800,000 ms. With no stored value, the default 0 makes the
        // gap the whole current time.
        var isSendPreUpload =
            (System.currentTimeMillis() - RecommendPrefs.getInstance()
                .getLong("SONG_REC_TAB_PRE_UPLOAD|${CommonEnvManager.getUserId()}", 0L)
                    > ConfigManager2.getInstance().getInt(CommonConfigKeys.SORT_SONG_REC_UPLOAD_LIMIT) * 60 * 1000L)
        // A refresh is sent as refreshType 2, and any other load as 1.
        val recReason = if (isRefresh) 2 else 1
        val request = SongRecRequest(
            tag = tabID,
            subTag = cates,
            refreshType = recReason,
            curSong = songIds.toString(),
            withData = isSendPreUpload
        )
        return try {
            val resp = retrofitBuilder.create(SongRecService::class.java)
                .recSong(request.getHeaders(), request.getRequestBody(), request.getQueryParams())
                .execute()
            var isSuc = 0
            var errorCode = 0
            // A missing body or cachePage leaves both values at 0, which counts as a failure.
            resp.body()?.cachePage?.let {
                errorCode = it.errorCode
                if (it.status == 1) {
                    isSuc = 1
                }
            }
            // Only a failure with a positive cachePage error code is reported as business error
            // E2; success and other failures take their data from the HTTP response.
            val apmData = if (isSuc == 1) {
                Utils.buildApmDataFromResponse(resp)
            } else if (errorCode > 0) {
                NetApmData("E2", errorCode.toString())
            } else {
                Utils.buildApmDataFromResponse(resp)
            }
            // The timestamp moves only after a successful call that carried the flag, so a failed
            // call asks again next time.
            if (isSendPreUpload && isSuc == 1) {
                RecommendPrefs.getInstance()
                    .putLong(
                        "SONG_REC_TAB_PRE_UPLOAD|${CommonEnvManager.getUserId()}",
                        System.currentTimeMillis()
                    )
            }
            ApmReporter.reportStage(
                "110892",
                apmData?.getErrorType(),
                apmData?.getErrorCode(),
                isSuc
            )
            // Returns the parsed body even when status is not 1, leaving that check to the caller.
            resp.body()
        } catch (e: Exception) {
            //统一网络错误
            val apmData = Utils.buildErrorApmData(e)
            ApmReporter.reportStage(
                "110892",
                apmData.getErrorType(),
                apmData.getErrorCode(),
                0
            )
            // Network errors and exceptions thrown while parsing both end here, report 0 and
            // return null.
            DebugLog.reportException(e)
            null
        }

    }


    /**
     * Returns the same SongRecResp parser whatever type is asked for, so every response of this
     * client goes through it.
     */
    class RecResponseConverter(
        private val tabName: String,
        private val tabID: String,
        private val selectTagString: String
    ) :
        Converter.Factory() {

        override fun responseBodyConverter(
            type: Type,
            annotations: Array<Annotation>,
            retrofit: Retrofit
        ): Converter<ResponseBody, SongRecResp?> {
            return Converter<ResponseBody, SongRecResp?> { body ->
                parseResponse(body)
            }
        }

        private fun parseResponse(body: ResponseBody): SongRecResp? {
            OkHttpForkExt.setJsonScheme(body, null)
            // string() reads and closes the body, so it can be consumed only once.
            val resultStr = body.string()!!
            return SongRecResp.parse(resultStr, tabName, tabID, selectTagString)
        }
    }
}
