/*
 * Lightweight song record with an int id, a mid string, a Long id and an optional climax point.
 */
package com.zaltatro.ktv.framework.common.entity

import com.zaltatro.dto.sing.song.songs.SongClimaxInfo

/**
 * Description: 简单的歌曲信息
 */
class KtvSimpleSongInfo(
    var songId: Int = 0,

    var qmSongMid: String? = ""
) {
    var evleLioId: Long = 0

    var songClimax: SongClimaxInfo? = null //歌曲高潮点
}
