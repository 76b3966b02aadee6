/*
 * Turns recommendation items into playable KGSong objects with one batch lookup. It collects each
 * item's mixId, asks SongPlayInfoLoader for all of them at once and indexes the returned songs by
 * id. It then walks the items again in their original order, copying algPath and any positive
 * start time onto the matched song.
 */
package com.norratra.cylevel.offlinecache.recommend

import com.zaltatro.android.app.player.utils.SongPlayInfoLoader
import com.zaltatro.android.common.entity.KGSong
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

import java.util.ArrayList
import java.util.LinkedHashMap

internal object RecommendSongResolver {
    private const val SOURCE_EXTRA = "recommend"
    private const val QUALITY = "100"
    private const val PLAY_MODE = 55

    fun resolveSongs(songInfos: List<RecommendItem>): List<KGSong> {
        //$SwitchPatch
        if (SwordSwitches.switches2 != null) {
            val proxyResult =
                SwordProxy.proxy1Arg(songInfos, this, 190692254280214L) as SwordProxyResult
            if (proxyResult.isSupported) {
                return proxyResult.result as List<KGSong>
            }
        }
        if (songInfos.isEmpty()) return emptyList()

        val songIds = ArrayList<Long>(songInfos.size)
        for (item in songInfos) {
            songIds.add(item.mixId)
        }
        val resolvedSongs = SongPlayInfoLoader.fetchSongs(
            SOURCE_EXTRA,
            QUALITY,
            songIds,
            PLAY_MODE
        )
        val resolvedSongMap = LinkedHashMap<Long, KGSong>()
        for (song in resolvedSongs) {
            val songId = song.getMixId()
            // Songs with an id of 0 or below are skipped; for a duplicate id the first returned
            // song wins.
            if (songId > 0L && !resolvedSongMap.containsKey(songId)) {
                resolvedSongMap[songId] = song
            }
        }

        val result = ArrayList<KGSong>(songInfos.size)
        for (item in songInfos) {
            // Items without a match are dropped, so the result can be shorter than the input.
            // Items sharing an id share one song object, which keeps the later item's algPath.
            val song = resolvedSongMap[item.mixId] ?: continue
            song.setAlgPath(item.algPath)
            if (item.startTimeMs > 0L) {
                song.setStartTimeMs(item.startTimeMs)
            }
            result.add(song)
        }
        return result
    }

}
