/*
 * Builds a signed request that reads play counts from a saved cursor position and returns it as an
 * Observable that does nothing until subscribed. syncPlayCount first lets a proxy switch supply
 * the result. Otherwise it builds a Retrofit client over configured base URLs and collects query
 * parameters, including the cursor and a limit of 1000. It then signs them and passes the
 * resulting map to the service interface. The response classes mirror the JSON that Gson parses,
 * and every field is nullable.
 */
package com.zaltatro.framework.mymusic.playcount

import com.zaltatro.android.app.config.KGConfigKeysBase
import com.zaltatro.android.common.protocol.GsonConverterFactory
import com.zaltatro.common.network.ParamGenerator
import com.zaltatro.common.network.Utils
import com.zaltatro.common.setting.CommonSettingPrefs
import com.zaltatro.fanxing.base.entity.PtcBaseEntity
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import app.user.CommonEnvManager
import retrofit2.Retrofit
import retrofit2.MultiUrlRetrofitBuilder
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.http.GET
import retrofit2.http.QueryMap
import rx.Observable

object PlayCountProtocol {
    fun syncPlayCount(): Observable<PlayCountResponse> {
        // hotfix proxy hook
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 165231687770134L)
            // When the proxy reports support, its result is cast and returned, and no network
            // request is built.
            if (result.isSupported) return result.result as Observable<PlayCountResponse>
        }
        val retrofit = MultiUrlRetrofitBuilder()
            .baseUrls(Utils.getUrlsOrDefault(KGConfigKeysBase.syncSongPlayCountUrl, "https://gateway.musicapp.example/songplay/v1/sync"))
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.createDefault())
            .applyDefaults().build()
        // sign() is the last step in the chain, after every parameter has been added.
        val params = ParamGenerator.create()
            .withAppId()
            .withClientVersion()
            .withMid()
            .withUuid()
            .withPlatform(38)
            .withClientTime()
            .addParam("userid", CommonEnvManager.getUserId())
            .addStringParam("token", CommonEnvManager.getUnicomAccountTokenOrName())
            .addParam("cursor", CommonSettingPrefs.getInstance().getPlayCountCursor())
            .addParam("limit", 1000)
            .sign()
        return retrofit.create(PlayCountService::class.java).sync(params.toMapParams())
    }

    interface PlayCountService {

        /**
         * With no path, the request goes to the base URL itself, and encoded = true sends the
         * map's values without further escaping.
         */
        @GET()
        fun sync(@QueryMap(encoded = true)uriParams: Map<String,String>):Observable<PlayCountResponse>

    }


    data class PlayCountResponse(
        val data: Data?,
        val errcode: Int?,
        val errmsg: String?,
        val status: Int?
    ) : PtcBaseEntity {
        /**
         * Describes one page of results; next_cursor and all come straight from the server and may
         * be null.
         */
        data class Data(
            val all: Boolean?,
            val data_list: List<DataX>?,
            val next_cursor: Long?
        ) : PtcBaseEntity

        /**
         * Pairs a song id with its total play count.
         */
        data class DataX(
            val mixsongid: Long?,
            val total: Long?
        ) : PtcBaseEntity
    }
}
