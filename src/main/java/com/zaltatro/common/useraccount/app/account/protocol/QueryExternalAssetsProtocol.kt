/*
 * Submits a user's chosen external-platform assets and queries the ones last submitted, each as a
 * JSON POST to a data-sync endpoint on the cylevel host. submitExternalAssets is an instance
 * method that turns the item maps into a JSON array through toJsonArray, while
 * queryExternalAssets2 is reached through the companion. Both resolve their URL with
 * Utils.getUrlsOrDefault and build a new Retrofit service per call. They also add common headers
 * through MusicZoneRequest and return an Observable that sends the request when subscribed.
 */
package com.zaltatro.common.useraccount.app.account.protocol

import app.util.empty.PrivateEnvConfig
import com.zaltatro.android.musiczone.util.MusicZoneRequest
import com.zaltatro.common.network.Utils

import n20.QueryExternalAssetsModel
import n20.SubmitExternalAssetsModel

import okhttp3.RequestBody

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import retrofit2.Retrofit
import retrofit2.MultiUrlRetrofitBuilder
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.POST

import rx.Observable

class QueryExternalAssetsProtocol {
    interface SubmitExternalAssetsService {

        @POST
        fun submitExternalAssets(@retrofit2.http.HeaderMap headers: Map<String, String>,@retrofit2.http.Body body: RequestBody): Observable<SubmitExternalAssetsModel>
    }

    interface QueryExternalAssetsService{

        @POST
        fun queryExternalAssets(@retrofit2.http.HeaderMap headers: Map<String, String>,@retrofit2.http.Body body: RequestBody): Observable<QueryExternalAssetsModel>
    }

    /**
     * The body holds items, auto_sync_enable and channel, and an empty items list is sent as an
     * empty array.
     */
    fun submitExternalAssets(items: List<Map<String, String>>, autoSyncEnable: Int, channel: Int): Observable<SubmitExternalAssetsModel> {
        val ss = Utils.getUrlsOrDefault(null, "https://" + PrivateEnvConfig.getCylevelHost()+"/v1/qmx_user_song/data_sync/submit_external_assets")
        val service = MultiUrlRetrofitBuilder().name("SubmitExternalAssetsProtocol").addCallAdapterFactory(RxJavaCallAdapterFactory.create()).baseUrls(ss).addConverterFactory(GsonConverterFactory.create()).applyDefaults().build().create(SubmitExternalAssetsService::class.java)
        val jsonBody = JSONObject()
        try {
            // Called inside the try, so a JSONException raised while building the array is also
            // caught here.
            val jsonArray = toJsonArray(items)
            jsonBody.put("items",jsonArray)
            jsonBody.put("auto_sync_enable", autoSyncEnable)
            jsonBody.put("channel", channel)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val body = okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json;charset=utf-8"), jsonBody.toString())
        val headers = mutableMapOf<String, String>()
        MusicZoneRequest.addCommonHeaders(headers)
        return service.submitExternalAssets(headers, body)
    }

    /**
     * 将包含Map列表转换为JSONArray
     */
    private fun toJsonArray(items: List<Map<String, String>>): JSONArray {
        // Each map yields one object with only external_id, type and relation_external_id, and any
        // other keys are ignored. A missing key gives null, which JSONObject.put treats as
        // removing the name, so that field is left out; for example
        // {"external_id":"a1","type":"1"} becomes {"external_id":"a1","type":"1"}.
        val jsonArray = JSONArray()
        for (item in items) {
            val jsonObject = JSONObject()
            jsonObject.put("external_id", item["external_id"])
            jsonObject.put("type", item["type"])
            jsonObject.put("relation_external_id", item["relation_external_id"])
            jsonArray.put(jsonObject)
        }
        return jsonArray
    }


    companion object {

        /**
         * 获取用户最后一次提交的外部平台资产列表
         */
        fun queryExternalAssets2(page: Int?, size: Int?, lastId: String, assetType: String?,channel:Int): Observable<QueryExternalAssetsModel> {
            val ss = Utils.getUrlsOrDefault(null, "https://" + PrivateEnvConfig.getCylevelHost()+"/v1/qmx_user_song/data_sync/query_external_assets")
            val service = MultiUrlRetrofitBuilder().name("QueryExternalAssetsProtocol").addCallAdapterFactory(RxJavaCallAdapterFactory.create()).baseUrls(ss).addConverterFactory(GsonConverterFactory.create()).applyDefaults().build().create(QueryExternalAssetsService::class.java)

            // page, size and asset_type are added only when non-null, while last_id and channel
            // are always sent; for example page=1, size=null, lastId="x9", assetType=null and
            // channel=2 give {"page":1,"last_id":"x9","channel":2}.
            val jsonBody = JSONObject()
            try {
                if (page != null) {
                    jsonBody.put("page",page)
                }
                if (size != null) {
                    jsonBody.put("size", size)
                }
                jsonBody.put("last_id", lastId)
                if (assetType != null) {
                    jsonBody.put("asset_type", assetType)
                }
                jsonBody.put("channel", channel)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            val body = okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json;charset=utf-8"), jsonBody.toString())
            val headers = mutableMapOf<String, String>()
            MusicZoneRequest.addCommonHeaders(headers)
            return service.queryExternalAssets(headers, body)
        }
    }
}
