/*
 * Loads recommended songs through the inherited getSongs and tags each returned song with a
 * SongListenMode built from this loader's mode id, name and icon. The first loadSongs call goes
 * through loadSongsByMixIds with a default scene, which stores the scene args and clears
 * firstLoad. Later calls reuse the stored sceneArgs. canPlay decides whether an existing play list
 * already belongs to this mode.
 */
package app.playmode

import com.zaltatro.android.common.entity.KGSong
import com.zaltatro.android.common.entity.SongListenMode
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.framework.service.entity.KGTalleRel

/**
 * 推荐歌曲列表监听模式的播放列表加载器
 */
class ListenModeRecommendLoader(
    private val modeId: String,
    private val modeName: String,
    private val modeIconUrl: String?,
    private val cylevelModel: String
) : RecommendCacheRestorer() {

    private var firstLoad = true
    private var ready = false

    override fun isActive(): Boolean {
        return ready
    }

    /**
     * 加载推荐列表
     */
    override fun loadSongsByMixIds(
        defMixId: List<Long>?,
        sceneArgs: String,
        moduleId: Int,
        biInfo: Map<String, String>?,
        playMode: Int
    ): List<KGSong>? {
        setLastSceneArgs(sceneArgs)
        // Clearing firstLoad here makes later loadSongs calls take the stored-scene branch.
        firstLoad = false
        return getSongs(sceneArgs, playMode, moduleId, true, cylevelModel)
            ?.also { songs -> applyListenMode(songs) }
    }

    private fun applyListenMode(songs: List<KGSong>) {
        val listenMode = SongListenMode.CREATOR.createMode(modeId, modeName, modeIconUrl)
        // When createMode gives null, the songs are returned untagged.
        if (listenMode == null) {
            return
        }
        songs.forEach { song ->
            song.setListenMode(listenMode)
        }
    }

    override fun loadSongs(moduleId: Int, playMode: Int): List<KGSong>? {
        if (firstLoad) {
            return this.loadSongsByMixIds(null, "recommend_mod://scene=default", moduleId, null, playMode)
        }
        // 只持有sceneArgs，moduleId和playMode由外界指定
        return if (sceneArgs != "") {
            getSongs(sceneArgs, playMode, moduleId, cylevelModel = cylevelModel)
                ?.also { songs -> applyListenMode(songs) }
        } else {
            listOf() // 没有 sceneArgs 时返回空列表
        }
    }

    //检查原播放列表是否可以继续使用，可以的话继续播放
    override fun canPlay(list: Array<KGTalleRel?>?): Boolean {
        // A null list, null entries, or entries whose listen mode differs in either id or name
        // leave keep false; a single full match is enough.
        var keep = false
        if (list != null) {
            for (wrapper in list) {
                val listenMode = wrapper?.songListenMode
                if (listenMode?.modeId == modeId && listenMode.modeName == modeName) {
                    keep = true
                    break
                }
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(
                "lsl_listenmode",
                "recommend model loader keep=$keep, modeId=$modeId, modeName=$modeName, cylevelModel=$cylevelModel",
            )
        }
        return keep
    }

}
