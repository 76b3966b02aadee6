/*
 * Fetches the heart-radio recommendation list in one blocking call and turns it into a
 * QuameTroResult. fetchSongs decides whether the local playlist is due for upload, then builds a
 * signed request carrying the encrypted token, the optional playlist and the current mix list. It
 * sends the request through a Retrofit instance whose SongRecConverter parses the body. The upload
 * flag is passed into the converter, so the upload time is stored only after a status-1 response.
 * Parsing also removes the returned songs' mix ids from the FmBridge hashes before returning.
 */
package com.zaltatro.android.recommend.quametro

import android.text.TextUtils
import app.draderex.PersonFmPrefs
import app.request2.SignedRequest
import app.user.CommonEnvManager
import com.zaltatro.android.common.entity.ExtraInfo
import com.zaltatro.android.common.entity.KGMusic
import com.zaltatro.android.mymusic.DradeRexHelper
import com.zaltatro.android.recommend.RecSongParser
import com.zaltatro.common.config.CommonConfigKeys
import com.zaltatro.common.network.Utils
import com.zaltatro.common.player.kugouplayer.NativeCrypto
import com.zaltatro.common.utils.DebugLog
import quametro.QuameTroResult
import okhttp3.OkHttpForkExt
import okhttp3.RequestBody
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.MultiUrlRetrofitBuilder
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.QueryMap
import java.lang.reflect.Type

class QuameTroProtocol {
    /**
     * Blocks the calling thread through execute(). Returns null when anything throws, and also
     * when Retrofit yields no body.
     */
    fun fetchSongs(): QuameTroResult? {
        // the local playlist is uploaded at most once every 8 hours
        val lastTime = PersonFmPrefs.getInstance().getLong("KEY_SONGCARD_UPLOADheart_radio", 0)
        var uploadRecord = true
        // Example: lastTime 0 (never uploaded) gives a huge difference, so the playlist is
        // uploaded. An upload 3 hours ago gives 10800000, which is at most 28800000, so this
        // upload is skipped.
        if (System.currentTimeMillis() - lastTime <= 28800000) {
            uploadRecord = false
        }

        // A new Retrofit is built on every call, so the converter carries this call's uploadRecord
        // value.
        val retrofit = MultiUrlRetrofitBuilder()
                .name("recommend")
                .addConverterFactory(SongRecConverter(uploadRecord))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrls(Utils.getUrlsOrDefault(CommonConfigKeys.URL_HEART_RADIO_GET_LIST, "https://gateway.example/singlecardrec.service/heart_radio_recommend"))
                .applyDefaults()
                .build()

        val signedRequest = SignedRequest()
        signedRequest.peekQueryParams()["card_id"] = "10"
        val obj: String? = CommonEnvManager.getUnicomAccountTokenOrName()
        val jsonObject = JSONObject()
        try {
            // When the token is null, put removes the key, so u_info is the encryption of an empty
            // JSON object.
            jsonObject.put("token", obj)
        } catch (ignore: JSONException) {

        }
        signedRequest.getExtraParams()["u_info"] = NativeCrypto.encrypt(jsonObject.toString().toByteArray())

        if (uploadRecord) {
            // When no playlist is available, nothing is attached, yet uploadRecord stays true and
            // a successful response still stores the upload time.
            val musics: JSONArray? = DradeRexHelper.getSongRecommend()
            if (musics != null) {
                (signedRequest.getExtraParams())["client_playlist"] = musics
            }
        }
        signedRequest.getExtraParams()["curr_mixidlist"] = DradeRexHelper.FmBridge.create().currentMark
        // Called after every extra param has been set and before the headers, body and query are
        // read for the call.
        signedRequest.buildRequest()
        try {
            val response = retrofit.create(SongRecService::class.java)
                    .recSong(signedRequest.peekHeaders(), signedRequest.getRequestBody(), signedRequest.peekQueryParams())
                    .execute()

            val result = response.body()
            // APM data is built from every response that returns, whatever its body.
            Utils.buildApmDataFromResponse(response)
            // Retrofit gives a null body for non-success HTTP codes, so those also return null.
            return response.body()
        } catch (e: Exception) {
            // Network, HTTP-layer and converter exceptions all end here and produce null.
            DebugLog.reportException(e)
        }
        return null
    }

    interface SongRecService {
        @POST
        fun recSong(@HeaderMap headers: Map<String, String>, @Body body: RequestBody?, @QueryMap map: Map<String, String>): Call<QuameTroResult>
    }


    class SongRecConverter(private val uploadRecord: Boolean) : Converter.Factory() {
        override fun responseBodyConverter(type: Type, annotations: Array<Annotation>, retrofit: Retrofit): Converter<ResponseBody, QuameTroResult> {
            // The requested type is ignored, so every response body from this Retrofit is parsed
            // with parseSongs.
            return Converter<ResponseBody, QuameTroResult> { body -> parseSongs(uploadRecord, body) }
        }

        companion object {
            private fun parseSongs(uploadRecord: Boolean, body: ResponseBody): QuameTroResult {
                OkHttpForkExt.setJsonScheme(body, null)
                val content: String? = body.string()
                var status = 0
                val songs = ArrayList<KGMusic>()
                val mixIdlist: MutableList<Long> = ArrayList<Long>()

                if (content != null) {
                    var responseJSONObject: JSONObject? = null
                    try {
                        responseJSONObject = JSONObject(content)
                        // status stays 0 when the key is missing or the JSON fails to parse, and
                        // that 0 is returned as the result status.
                        status = responseJSONObject.optInt("status")
                    } catch (e: java.lang.Exception) {
                        DebugLog.reportException(e)
                    }

                    if (responseJSONObject != null && status == 1) {
                        try {
                            // The upload time is stored only on status 1, and only if this request
                            // was allowed to upload.
                            if (uploadRecord) PersonFmPrefs.getInstance().putLong("KEY_SONGCARD_UPLOADheart_radio", System.currentTimeMillis())
                            val recs = ArrayList<KGMusic>()
                            val data = responseJSONObject.optJSONObject("data")
                            if (data != null) {
                                var intro = data.optString("intro")
                                val songList: JSONArray? = data.optJSONArray("song_list")
                                if (songList != null) {
                                    for (index in 0 until songList.length()) {
                                        // A non-object element throws here. The outer catch then
                                        // drops every parsed song, because recs joins songs only
                                        // after the loop, while ids already added to mixIdlist are
                                        // still removed below.
                                        val jsonObject: JSONObject? = songList.getJSONObject(index)
                                        val kgSong = RecSongParser.parse(jsonObject, true, "", true, 400)
                                        // A null from the parser throws on the !! and ends the
                                        // loop in the same way.
                                        mixIdlist.add(kgSong!!.getMixId())

                                        // is_rec and the list-wide intro are copied into every
                                        // song's ExtraInfo.
                                        val is_rec = jsonObject?.optInt("is_rec") == 1
                                        val extraInfo = ExtraInfo().apply {
                                            showRecInQueue = is_rec
                                            radioIntro = intro
                                        }
                                        kgSong.setExtraInfo(extraInfo)

                                        recs.add(kgSong.toKGMusic())
                                    }
                                }
                                // Each song gets a fixed source, link source and a comment count
                                // of -1. A non-empty remark is also used as its topic.
                                for (kgMusic in recs) {
                                    kgMusic.setSource("听首页/导航栏/推荐/每日心动雷达")
                                    kgMusic.musicLinkSource = 1032
                                    kgMusic.setCommentCount(-1)
                                    if (!TextUtils.isEmpty(kgMusic.getRemark())) {
                                        kgMusic.setTopic(kgMusic.getRemark())
                                    }
                                }
                                songs.addAll(recs)
                            }
                        } catch (e: java.lang.Exception) {
                            DebugLog.reportException(e)
                        }
                    }
                }
                val arr = LongArray(mixIdlist.size)
                for (i in arr.indices) {
                    arr[i] = mixIdlist[i]
                }

                // Runs on every path, with an empty array when nothing was parsed.
                DradeRexHelper.FmBridge.create().removeHashes(arr)
                // songs is empty unless the status was 1 and the whole list parsed without an
                // exception.
                return QuameTroResult(status, songs)
            }
        }
    }
}
