/*
 * Supplies song poster lists for each aikSongType from three sources: an in-memory list, a network
 * fetch, and a JSON copy in shared preferences. getLyricRes checks memory first, reads only the
 * saved copy when offline, and otherwise fetches. A good network result is written to both disk
 * and memory, while a failed one falls back to disk. Results are emitted on the main thread after
 * the work runs on io.
 */
package com.zaltatro.android.syvavo.manager

import android.content.Context
import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zaltatro.common.useraccount.protocol.LyricsVideoProtocol
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.NetworkUtils
import com.zaltatro.common.utils.SpUtils
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.Subscriber
import rx.schedulers.Schedulers

object LyricResManager {

    /**
     * Only parseNetResult fills these lists, so offline and fallback reads leave them empty and
     * repeat on the next call.
     */
    private val defaultPosters = ArrayList<LyricsVideoProtocol.SongPosterInfo>()
    private val aikSongPosters = ArrayList<LyricsVideoProtocol.SongPosterInfo>()
    private val aikCreatePosters = ArrayList<LyricsVideoProtocol.SongPosterInfo>()

    /**
     * Types 1 and 2 get their own lists; every other value shares defaultPosters.
     */
    private fun getSongPosters(aikSongType: Int): ArrayList<LyricsVideoProtocol.SongPosterInfo> {
        return when (aikSongType) {
            1 -> aikSongPosters
            2 -> aikCreatePosters
            else -> defaultPosters
        }
    }

    /**
     * The key chosen for each type must match between the write in parseNetResult and the reads in
     * loadLocalCache and loadLocalFallback.
     */
    private val configStore: SpUtils = SpUtils.getInstance("LyricResConfig")

    /**
     * 从本地读取视频封面
     */
    private fun loadLocalCache(
        aikSongType: Int,
        emitter: Subscriber<in List<LyricsVideoProtocol.SongPosterInfo>>,
    ) {
        val posterList = ArrayList<LyricsVideoProtocol.SongPosterInfo>()
        val songPostersStr = configStore.getString(
            when (aikSongType) {
                1 -> "LYRIC_RES_AIK"
                2 -> "LYRIC_RES_AIK_CREATE"
                else -> "LYRIC_RES"
            }
        )
        // An absent or empty string emits an empty list instead of an error.
        if (!TextUtils.isEmpty(songPostersStr)) {
            val jsonType = object : TypeToken<List<LyricsVideoProtocol.SongPosterInfo>>(){}.type
            posterList.addAll(Gson().fromJson<List<LyricsVideoProtocol.SongPosterInfo>>(songPostersStr,jsonType))
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair("LyricResManager", "local cache: $posterList")
        }
        emitter.onNext(posterList)
        emitter.onCompleted()
    }

    /**
     * 网络解析成功后，保存缓存
     */
    private fun parseNetResult(
        aikSongType: Int,
        result: LyricsVideoProtocol.ResConfigResult?,
    ): List<LyricsVideoProtocol.SongPosterInfo> {
        // A null result, any status other than 1, or a null or empty song_poster throws.
        // onErrorReturn in getLyricRes then turns this into a disk read.
        if (result?.status != 1 || result.data?.song_poster.isNullOrEmpty()) {
            throw Exception("error: ${result?.status} ${result?.error} ${result?.errcode}")
        }

        val songPosters = result.data.song_poster

        // 保存到本地
        configStore.putString(
            when (aikSongType) {
                1 -> "LYRIC_RES_AIK"
                2 -> "LYRIC_RES_AIK_CREATE"
                else -> "LYRIC_RES"
            }, Gson().toJson(songPosters)
        )

        // The list is empty here because getLyricRes only fetches after finding it empty.
        getSongPosters(aikSongType).addAll(songPosters)

        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair("LyricResManager", "local net: $songPosters")
        }
        return songPosters
    }

    /**
     * 网络结果解析步骤failed后，从本地缓存读取
     */
    private fun loadLocalFallback(
        aikSongType: Int,
        error: Throwable,
    ): List<LyricsVideoProtocol.SongPosterInfo> {
        val songPostersStr = configStore.getString(
            when (aikSongType) {
                1 -> "LYRIC_RES_AIK"
                2 -> "LYRIC_RES_AIK_CREATE"
                else -> "LYRIC_RES"
            }
        )
        // With no saved copy, the error is swallowed and the subscriber sees an empty success.
        if (TextUtils.isEmpty(songPostersStr)) {
            return ArrayList()
        }
        val jsonType = object : TypeToken<List<LyricsVideoProtocol.SongPosterInfo>>() {}.type
        return Gson().fromJson(songPostersStr, jsonType)
    }

    fun getLyricRes(
        context: Context,
        aikSongType: Int,
    ): Observable<List<LyricsVideoProtocol.SongPosterInfo>> {
        // 如果内存中有缓存，直接返回
        if (getSongPosters(aikSongType).isNotEmpty()) {
            return Observable.just(getSongPosters(aikSongType))
        }

        // 如果没网，直接读本地
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return Observable.create { emitter ->
                loadLocalCache(aikSongType, emitter)
            }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        }

        // Failures in the fetch or in parseNetResult are replaced with the saved list, or an empty
        // one.
        return LyricsVideoProtocol.fetchResourceConfig(aikSongType)
            .map { result -> parseNetResult(aikSongType, result) }
            .onErrorReturn { error -> loadLocalFallback(aikSongType, error) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
