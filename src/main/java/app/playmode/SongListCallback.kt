/*
 * Adapts a loader to a one-argument function: each call ignores its argument and, by useMixIds,
 * loads songs by the stored mixIds or through loadSongs, passing the stored arguments unchanged.
 */
package app.playmode

import com.zaltatro.android.common.entity.KGSong

/**
 * useMixIds 为真时按 mixIds 拉取歌曲，否则调用 loadSongs。
 */
internal class SongListCallback(
    private val useMixIds: Boolean,
    private val fetcher: RecommendCacheRestorer,
    private val mixIds: List<Long>?,
    private val sceneArgs: String,
    private val moduleId: Int,
    private val biInfo: Map<String, String>?,
    private val playMode: Int,
) : (Void?) -> List<KGSong>? {

    override fun invoke(v: Void?): List<KGSong>? =
        if (useMixIds)
            fetcher.loadSongsByMixIds(mixIds, sceneArgs, moduleId, biInfo, playMode)
        else
            fetcher.loadSongs(moduleId, playMode)
}
