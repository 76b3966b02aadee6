/*
 * Loads one listen mode's songs through ModeRecommendClient on behalf of the
 * RecommendCacheRestorer base class. Both load entry points call fetchSongs; the only difference
 * is whether a cold-start page may be requested. The reply is reduced to mix ids with their alg
 * path and any start offsets, passed to the base class's static fetchSongs, and every returned
 * song is tagged with this mode. resultCode and resultText keep the errcode and errmsg of the
 * latest call.
 */
package app.playmode

import com.zaltatro.android.common.entity.KGSong
import com.zaltatro.android.common.entity.SongListenMode
import com.zaltatro.common.utils.DebugLog

/**
 * 单个模式的歌单拉取器
 * 基于 RecommendCacheRestorer，实现模式维度的歌曲获取。
 */
class ModeSongLoader(
    val modeId: String,
    private val modeName: String,
    private val modeIconUrl: String?
) : RecommendCacheRestorer() {

    private var restoreEnabled = false

    val isSpecial: Boolean
        get() = isSpecialMode(modeId)
    var resultCode = 0
        private set
    var resultText = ""
        private set

    override fun shouldRestore(): Boolean = restoreEnabled

    override fun loadSongsByMixIds(
        defMixId: List<Long>?,
        sceneArgs: String,
        moduleId: Int,
        biInfo: Map<String, String>?,
        playMode: Int
    ): List<KGSong>? = fetchSongs(moduleId, playMode, true)

    override fun loadSongs(moduleId: Int, playMode: Int): List<KGSong>? =
        fetchSongs(moduleId, playMode, false)

    private fun fetchSongs(moduleId: Int, playMode: Int, includeColdStartPage: Boolean): List<KGSong>? {
        // page is requested only on the mix-id path, and only while ColdStartChecker.isEnabled is
        // true.
        val shouldSendPage = includeColdStartPage && ColdStartChecker.isEnabled
        if (DebugLog.isAnyLogEnabled) {
            DebugLog.logDebugPair(
                "log.cylevel.play",
                "getSongsByMode modeId=$modeId, shouldSendPage=$shouldSendPage, playMode=$playMode"
            )
        }

        val result = ModeRecommendClient(modeId).fetchRecommendSongs(playMode, shouldSendPage)
        if (result == null) {
            // A null result means no body or unparsable JSON; code and text are cleared so an
            // earlier error is not reported again.
            resultCode = 0
            resultText = ""
            return null
        }

        resultCode = result.errCode
        resultText = result.errMsg

        if (result.status == 1 && result.songInfos != null) {
            saveSongInfos(result.songInfos)

            val mixIds = ArrayList<Long>()
            val hashMap = LinkedHashMap<Long, String>()
            val startMap = LinkedHashMap<Long, Long>()
            for (info in result.songInfos) {
                val mixId = info.getEvleLioId()
                // Ids of 0 or below are dropped, and a start time is kept only when positive; e.g.
                // ids 5 and 0, both with start 0, give mixIds [5] and an empty startMap.
                if (mixId > 0L) {
                    mixIds.add(mixId)
                    hashMap[mixId] = info.getAlgPath()
                    if (info.getStartTimeMs() > 0) {
                        startMap[mixId] = info.getStartTimeMs()
                    }
                }
            }

            // If every id was dropped, or the status was not 1, the method returns null rather
            // than an empty list.
            if (mixIds.isNotEmpty()) {
                sceneArgs = "mode_recommend"
                val loaded = RecommendCacheRestorer.fetchSongs(mixIds, hashMap, startMap, moduleId, null)
                val mode = SongListenMode.CREATOR.createMode(modeId, modeName, modeIconUrl)
                if (mode != null && loaded != null) {
                    for (song in loaded) song.setListenMode(mode)
                }
                return loaded
            }
        }
        return null
    }

    companion object {
        @JvmStatic
        fun isSpecialMode(modeId: String): Boolean = modeId == "47" || modeId == "48"
    }
}
