/*
 * Declares a lyric contract. getLyricId returns a Long for a song hash and id. fetchLyricInfo
 * takes song metadata and returns an RxJava Observable of LyricInfo, which pairs a lyric id with
 * krcFilePath.
 */
package com.zaltatro.ktv.delegate

import android.content.Context
import rx.Observable

interface IKtvLyricHelper {
    fun getLyricId(songHash: String?, songId: Long): Long

    fun fetchLyricInfo(
        context: Context?,
        songId: Long,
        singerName: String?,
        songName: String?,
        playTime: Long,
        hashKey: String?,
        inTop1w: Int
    ): Observable<LyricInfo>

    data class LyricInfo(
        val lyricId: String,
        val krcFilePath: String
    )
}
