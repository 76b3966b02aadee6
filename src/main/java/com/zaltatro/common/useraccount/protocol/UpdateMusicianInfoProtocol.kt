/*
 * Calls two musician-profile HTTP endpoints: one reads the current profile as an RxJava
 * Observable, the other posts edits and blocks until the reply arrives. Each public method looks
 * up its URL by a config key, passing a literal URL as the default. It then builds a fresh
 * Retrofit instance, fills the query parameters through ParamGenerator and calls the matching
 * method of the nested service interface. The nested data classes are the Gson targets for the two
 * replies; the profile and its per-field edit rules sit two levels down, at data.data.
 */
package com.zaltatro.common.useraccount.protocol

import com.zaltatro.android.app.config.KGConfigKeysBase
import com.zaltatro.android.common.protocol.GsonConverterFactory
import com.zaltatro.common.network.ParamGenerator
import com.zaltatro.common.network.Utils
import com.zaltatro.common.useraccount.entity.UpdateMusicianUserInfo
import com.zaltatro.fanxing.base.entity.PtcBaseEntity
import app.user.CommonEnvManager
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.MultiUrlRetrofitBuilder
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.QueryMap
import rx.Observable

object UpdateMusicianInfoProtocol {

    /**
     * 获取音乐人信息
     */
    fun fetchMusicianInfo(): Observable<MusicianInfoResponse> {
        val musicianInfoUrl = Utils.getUrlsOrDefault(
            KGConfigKeysBase.GetMusicianInfo,
            "https://gateway.musicapp.example/h5activity/musician/singer/info"
        )
        // A new Retrofit instance is built on every call; the RxJava call adapter is what lets the
        // service method return an Observable.
        val builder = MultiUrlRetrofitBuilder()
            .baseUrls(musicianInfoUrl)
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.createDefault())
            .applyDefaults()
            .build()

        // build() turns the chain into the map that is sent as encoded query parameters.
        val paramsGen = ParamGenerator.create().withAppId().withClientVer().withMid().withUuid().withPlatform(38)
            .withClientTime().withUserId("userid")
            .withUserId("platformAccountId").withToken().sign()
        // Nothing is sent until the returned Observable is subscribed to.
        return builder.create(UpdateMusicianInfoService::class.java)
            .getMusicianInfo(paramsGen.build())
    }

    /**
     * Unlike fetchMusicianInfo, this is synchronous: execute() blocks the calling thread and
     * throws on network failure. It returns null when the reply has no body, for example on a
     * non-2xx status.
     */
    fun updateMusicianInfo2(updateUserInfo: UpdateMusicianUserInfo): MusicianEditInfoResponse? {
        val musicianEditInfoUrl = Utils.getUrlsOrDefault(
            KGConfigKeysBase.UpdateMusicianInfo,
            "https://gateway.musicapp.example/h5activity/musician/singer/modifyInfo"
        )
        // No RxJava adapter is added here, because the service returns a plain Call.
        val builder = MultiUrlRetrofitBuilder()
            .baseUrls(musicianEditInfoUrl)
            .addConverterFactory(GsonConverterFactory.createDefault())
            .applyDefaults()
            .build()
        val header = ParamGenerator.create().build()
        // The JSON body carries the account id and token from CommonEnvManager plus three profile
        // fields taken from updateUserInfo.
        val param = JSONObject().apply {
            put("platformAccountId", CommonEnvManager.getUserId())
            put("name", updateUserInfo.introduction)
            put("token", CommonEnvManager.getUnicomAccountTokenOrName())
            put("pic", updateUserInfo.alias)
            put("introduce", updateUserInfo.realName)
        }
        val requestBody = RequestBody.create(
            MediaType.parse("application/json;charset=utf-8"), param.toString()
        )
        // signWithBody receives the same string that becomes the request body, so param is not
        // changed after this point.
        val paramsMap: MutableMap<String, String> = ParamGenerator.create().withAppId().withClientVer()
            .withMid().withUuid().withPlatform(38).withClientTime().withUserId("userid")
            .withToken().signWithBody(param.toString())
        val service = builder.create(UpdateMusicianInfoService::class.java)
        return service.updateMusicianInfo(header, paramsMap, requestBody).execute().body()
    }

    /**
     * With encoded = true, Retrofit sends the query values as given instead of escaping them
     * again.
     */
    interface UpdateMusicianInfoService {
        @GET
        fun getMusicianInfo(
            @QueryMap(encoded = true) params: Map<String, String>?
        ): Observable<MusicianInfoResponse>

        @POST
        fun updateMusicianInfo(
            @HeaderMap headers: Map<String, String>?,
            @QueryMap(encoded = true) params: Map<String, String>?,
            @Body requestBody: RequestBody
        ): Call<MusicianEditInfoResponse>

    }

    /**
     * Every field is nullable because Gson leaves absent keys null, so callers null-check data,
     * data.data and editField before use.
     */
    data class MusicianInfoResponse(
        val data: Data?,
        val errcode: Int?,
        val errmsg: String?
    ) : PtcBaseEntity {
        data class Data(
            val code: String?,
            val data: DataX?,
            val message: String?,
            val msg: String?,
            val success: Boolean?,
            val traceId: String?
        ) : PtcBaseEntity {
            data class DataX(
                val area: Int?,
                val editField: List<EditField>?,
                val genre: Int?,
                val identity: Int?,
                val introduce: String?,
                val name: String?,
                val pic: String?,
                val status: Int?,
                val type: Int?
            ) : PtcBaseEntity

            data class EditField(
                val canEdit: Boolean?,
                val fieldName: String?,
                val fieldValue: String?,
                val reason: String?,
                val tip: String?
            ) : PtcBaseEntity
        }
    }

    /**
     * errcode is a non-null Int, so Gson sets it to 0, not null, when the key is missing.
     */
    data class MusicianEditInfoResponse(
        val data: Data?,
        val errcode:Int,
        val errmsg:String?
    ) : PtcBaseEntity {
        /**
         * True only when data is present and data.success is exactly true; a null data or a null
         * success both give false, and errcode is not checked.
         */
        val isSuc: Boolean
            get() = data?.success == true

        data class Data(
            val code: String?,
            val message: String?,
            val msg: String?,
            val success: Boolean?
        ) : PtcBaseEntity
    }
}
