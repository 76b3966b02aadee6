/*
 * Sends a batch of local-track match requests to a remote service and turns the JSON reply into
 * album audio entities. fetchAlbumAudioList builds a Retrofit client whose converter factory holds
 * the same request list. It serializes each request into a JSON object that carries only its
 * non-null fields, posts the batch with query parameters from ParamGenerator, and returns the
 * converted body. The converter reads the reply's "data" array entry by entry and passes each
 * entry to AudioInfoParser together with the request list and the entry's index. A failed call
 * yields an empty response instead of an exception.
 */
package com.zaltatro.android.mymusic

import com.zaltatro.android.app.config.KGConfigKeys
import com.zaltatro.android.mymusic.model.AlbumAudioEntity
import com.zaltatro.common.network.ParamGenerator
import com.zaltatro.common.network.Utils
import com.zaltatro.common.utils.DebugLog
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.MultiUrlRetrofitBuilder
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.QueryMap
import app.user.CommonEnvManager
import java.lang.reflect.Type
import java.util.Locale

object AudioInfoProtocolV2 {

    /**
     * Result holder: audios stays null when the call fails, and is a list (possibly empty)
     * whenever the converter ran.
     */
    class AlbumAudioListResponse {
        var audios: List<AlbumAudioEntity>? = null
    }

    fun fetchAlbumAudioList(
        requestDatas: List<AudioInfoParser.AudioMatchRequest>,
        needFullInfo: Boolean
    ): AlbumAudioListResponse {
        if (DebugLog.reportLogEnabled) {
            DebugLog.logDebugPair(
                "getAlbumAudioList",
                "AudioInfoProtocolV2-> getAlbumAudioList"
            )
        }

        // A new client is built on every call because the converter captures this call's
        // requestDatas and needFullInfo; the base URL comes from config, with a fixed fallback.
        val client = MultiUrlRetrofitBuilder().name("AudioInfoProtocolV2")
            .baseUrl(Utils.getUrlsOrDefault(KGConfigKeys.albuminfoLocalMatch, "https://gateway.music.example/kmr.service/v1/album_audio/local_match"))
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .addConverterFactory(AlbumAudioListConverter(requestDatas, needFullInfo))
            .applyDefaults()
            .build()

        val searchList = JSONArray()
        for (data in requestDatas) {

            // One object per request; absent fields are left out rather than sent as JSON null.
            val jsonObject = JSONObject()

            data.fileName?.let {
                jsonObject.put("file_name", it)
            }

            data.id3SingerName?.let {
                jsonObject.put("id3_singername", it)
            }

            data.id3SongName?.let {
                jsonObject.put("id3_songname", it)
            }

            data.id3AlbumAudioId?.let {
                jsonObject.put("id3_album_audio_id", it)
            }

            data.id3AlbumId?.let {
                jsonObject.put("id3_albumid", it)
            }

            data.id3Authors?.let {
                jsonObject.put("id3_authors", it)
            }

            data.id3Hash?.let {
                // The ID3 hash is lowercased with Locale.ROOT so the result does not depend on the
                // device locale, while fileHash and matchHash are sent unchanged.
                jsonObject.put("id3_hash", it.lowercase(Locale.ROOT))
            }

            data.fileHash?.let {
                jsonObject.put("file_hash", it)
            }

            data.matchHash?.let {
                jsonObject.put("match_hash", it)
            }

            val resultAlbumAudioId = data.mixId
            // mixId is sent only when positive, so 0 or a negative value omits the result id
            // entirely.
            if (resultAlbumAudioId > 0) {
                jsonObject.put("result_album_audio_id", resultAlbumAudioId)
            }

            data.hashValue?.let {
                jsonObject.put("result_hash", it)
            }

            searchList.put(jsonObject)
        }

        // Wrapper body: the request array under "data", plus fixed switches with privilege info on
        // and the other extras off.
        val jsonObject = JSONObject()
        jsonObject.put("data", searchList)
        jsonObject.put("show_privilege", 1)
        jsonObject.put("show_author_alias", 0)
        jsonObject.put("show_rel_album_audio_info", 0)
        jsonObject.put("show_remarks", 0)

        Utils.getSign(jsonObject.toString())

        val paramsMap =
            ParamGenerator.create().appendAppId().appendClientVersion().appendMid().appendUserId()
                .appendClientTime().append("token", CommonEnvManager.getUnicomAccountTokenOrName())
                .withBody(jsonObject.toString()).toParamMap()

        try {
            val alnumService = client.create(AlbumInfoService::class.java)
            // body()!! throws on an empty body, which the catch below turns into an empty
            // response.
            return alnumService.getAlbumAudioList(
                paramsMap,
                RequestBody.create(
                    MediaType.parse("application/json;charset=utf-8"),
                    jsonObject.toString()
                )
            )
                .execute().body()!!
        } catch (e: Exception) {
            // Any exception, including network errors and a null body, ends here, so audios is
            // null rather than the empty list a successful but empty reply gives.
            return AlbumAudioListResponse()
        }
    }

    /**
     * Ignores the requested type and annotations and returns the same album converter for every
     * response body.
     */
    class AlbumAudioListConverter(
        private val requestDatas: List<AudioInfoParser.AudioMatchRequest>,
        private val needFullInfo: Boolean
    ) : Converter.Factory() {
        override fun responseBodyConverter(
            type: Type,
            annotations: Array<Annotation>,
            retrofit: Retrofit
        ): Converter<ResponseBody, AlbumAudioListResponse> {
            return Converter<ResponseBody, AlbumAudioListResponse> { value ->
                val responseString = value.string()
                val albumAudioParser = AudioInfoParser()
                val response = AlbumAudioListResponse()
                val audios: MutableList<AlbumAudioEntity> = ArrayList()
                response.audios = audios
                try {
                    val mainObject = JSONObject(responseString)
                    mainObject.optInt("status")
                    // A missing "data" array yields null, which fails this non-null assignment;
                    // the outer catch then leaves audios as an empty list.
                    val mainArray: JSONArray = mainObject.optJSONArray("data")
                    for (index in 0 until mainArray.length()) {
                        val albumAudioEntity = AlbumAudioEntity()
                        try {
                            val objectAtIndex: JSONObject? =
                                mainArray.optJSONObject(index)
                            // Non-object entries are skipped, but the loop index keeps counting,
                            // so later entries keep their original positions.
                            if (objectAtIndex == null || mainArray.length() < 1) {
                                continue
                            }
                            // The entry is wrapped in a one-element array and passed along with
                            // its position in the reply.
                            val dataArray: JSONArray = JSONArray().put(objectAtIndex)
                            albumAudioParser.safeGetInfoFromList(
                                dataArray,
                                requestDatas,
                                index
                            ).apply {
                                albumAudioParser.fillAlbumAudioEntity(
                                    albumAudioEntity,
                                    this,
                                    true
                                ).apply {
                                    // The same entry is parsed again into the full list, with
                                    // needFullInfo passed through.
                                    allAlbumAudioEntityList =
                                        albumAudioParser.fillRequestAllDataTypeList(
                                            JSONArray().put(objectAtIndex),
                                            needFullInfo
                                        )

                                    audios.add(
                                        this
                                    )
                                }
                            }
                        } catch (e: Exception) {
                        }
                    }
                } catch (e: Exception) {
                    // Entries added before the failure are kept in the returned list.
                    DebugLog.reportException(e)
                }
                response.audios = audios
                response
            }
        }
    }

    interface AlbumInfoService {
        @POST
        fun getAlbumAudioList(
            @QueryMap(encoded = true) params: Map<String, String>,
            @Body requestBody: RequestBody,
            @Header("KG-TID") tid: String = "487"
        ): Call<AlbumAudioListResponse>
    }
}
