/*
 * Builds and sends the fav radar song request. Each call makes a new Retrofit instance whose base
 * URLs come from config, with a default when none is set, plus the RxJava adapter and Gson
 * converter. The JSON body holds the remaining song count and the played song ids. It is posted
 * with common headers and query parameters signed over that same body text, and the result comes
 * back as an Observable of the parsed response.
 */
package com.zaltatro.android.mymusic.fav_radar

import com.zaltatro.android.common.protocol.GsonConverterFactory
import com.zaltatro.common.config.CommonConfigKeys
import com.zaltatro.common.network.ParamGenerator
import com.zaltatro.common.network.Utils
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

object FavRadarProtocol {

    fun requestSongs(
        @MODULE_ID moduleId: Int,
        remainSongCount: Int,
        playSongList: List<Int>
    ): Observable<FavRadarSongsResponse> {
        val retrofit = MultiUrlRetrofitBuilder()
            .baseUrls(
                Utils.getUrlsOrDefault(
                    CommonConfigKeys.favRadarSong,
                    "https://gateway.music.example/rec.favorite.radar/v1/get_rec_songs"
                )
            )
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.createDefault())
            .applyDefaults()
            .build()
        val headers = ParamGenerator.getInstance().buildHeaders()
        val jsonBody = JSONObject()
        jsonBody.put("remain_songs_count", remainSongCount)
        // With an empty list the play_song_list key is left out, so the body holds only
        // remain_songs_count.
        if (playSongList.isNotEmpty()) {
            val jArr = JSONArray()
            for (songId in playSongList) {
                val jObj = JSONObject()
                jObj.put("mixsongid", songId)
                jArr.put(jObj)
            }
            jsonBody.put("play_song_list", jArr)
        }

        val body: RequestBody = RequestBody.create(
            MediaType.parse("application/json;charset=utf-8"),
            jsonBody.toString()
        )

        // The signature covers the body text, and the JSON is not changed after this point. That
        // way the signed string matches the body sent.
        val params = ParamGenerator.getInstance().appendAppId()
            .appendClientVersion()
            .appendClientTime()
            .appendMid()
            .appendDfid()
            .appendUserId("userid")
            .appendSourceId(38)
            .appendToken()
            .put("module_id", moduleId)
            .buildSignedParams(jsonBody.toString())

        return retrofit.create(FavRadarServices::class.java)
            .getSongs(headers, params, body)
    }

    /**
     * Allowed module ids; FavRadar passes FAV.
     */
    annotation class MODULE_ID {
        companion object {
            const val UNDEFINE = 0
            const val FAV = 1
        }
    }

    /**
     * Sends the given headers, puts the params in the query as already encoded without encoding
     * them again, and posts the JSON body.
     */
    interface FavRadarServices {

        @POST
        fun getSongs(
            @HeaderMap headers: Map<String, String>?,
            @QueryMap(encoded = true) params: Map<String, String>?,
            @Body requestBody: RequestBody
        ): Observable<FavRadarSongsResponse>

    }

}
