/*
 * Opens the in-app player for a song from a fragment. The first step tries to build the player
 * params straight from the given KGMusic. If mixId, hash or song name are missing, it loads song
 * info by mixId on the executor, then posts back to the main thread to rebuild the params using
 * the original music as fallback. pendingMixIds is shared across threads and marks in-flight
 * lookups. Once release() runs, any later call does nothing.
 */
package app.favorite.list

import android.os.Handler
import android.os.Looper
import com.zaltatro.android.app.player.utils.SongPlayInfoLoader
import com.zaltatro.android.common.delegate.DelegateFragment
import com.zaltatro.android.common.entity.KGMusic
import com.zaltatro.common.utils.ToastUtil
import com.norratra.cylevel.massif.api.ICylevelMassifFeature
import org.json.JSONArray
import service.ServiceLocator
import java.lang.ref.WeakReference
import java.util.Collections
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.RejectedExecutionException

/**
 * 打开内页 player 播放指定歌曲的启动器。
 *
 * 传给 player 的 params：`{uitype, page, songid, hash, songName, aiBizType, pre_load, useCache}`，
 * 可选拼 singerName / kugouId / ugc_id；歌单入口（[SongAction.PLAYLIST]）额外带 globalId + name。
 *
 * mixId / hash / songName 缺一不可：
 *  1. 优先从 [KGMusic] 自身提取（mixId / hash / trackName / singers / cylevelUser.kugouId / displayName）；
 *  2. 提取不全时按 mixId 在后台线程用 [SongPlayInfoLoader.requestPlayInfoMap] 同步请求补齐，
 *     再回到主线程组装 params；
 *  3. 拿不到 mixId 或补齐失败时弹错误 Toast，不播放。
 *
 * 同一 mixId 的请求在完成前不会重复提交。
 */
class SongPagerLauncher(
    fragment: DelegateFragment,
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()
) {
    /**
     * Held weakly so the launcher does not keep a destroyed fragment alive while a background
     * lookup is running.
     */
    private val fragmentRef = WeakReference(fragment)
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Synchronized because entries are added on the calling thread and removed on the main thread.
     */
    private val pendingMixIds = Collections.synchronizedSet(mutableSetOf<Long>())
    /**
     * Volatile so the background worker and posted runnables see release() right away.
     */
    @Volatile private var released = false

    private fun getActiveFragment(): DelegateFragment? {
        val fragment = fragmentRef.get() ?: return null
        // Returns null once released, or when the fragment is detached or has no activity or view,
        // so UI calls are skipped quietly.
        if (released || !fragment.isAdded || fragment.activity == null || fragment.view == null) {
            return null
        }
        return fragment
    }

    /**
     * 播放指定歌曲。
     *
     * @param music 要播放的 KGMusic
     * @param page 指定打开哪个「标签对应」的内页
     * @param playlistGlobalId 仅 [SongAction.PLAYLIST] 有效，透传给 player
     * @param playlistName 仅 [SongAction.PLAYLIST] 有效，透传给 player
     */
    fun playSong(
        music: KGMusic,
        page: SongAction,
        playlistGlobalId: String? = null,
        playlistName: String? = null
    ) {
        if (released) return
        // Fast path: if the music already has every required field, the player opens with no
        // network call.
        buildParams(music, null, page, null, playlistGlobalId, playlistName)?.let { params ->
            openPlayer(params)
            return
        }
        // Without a positive mixId nothing can be looked up, so the failure toast is the only
        // result.
        val mixId = music.mixId.takeIf { it > 0 } ?: run {
            showFailure()
            return
        }
        // add returns false if this mixId is already in flight, so a second tap during loading is
        // ignored.
        if (!pendingMixIds.add(mixId)) return
        try {
            executor.execute { fetchAndPost(mixId, music, page, playlistGlobalId, playlistName) }
        } catch (e: RejectedExecutionException) {
            // The task never ran, so the mark is cleared here; otherwise this mixId could never be
            // retried.
            pendingMixIds.remove(mixId)
            showFailure()
        }
    }

    /** 组装跳转 params，至少需要 mixid/hash/songName，缺失时返回 null。
     * 每个字段先取 [music]，取不到再退到 [fallback]。
     * 可选字段（singerName / kugouId / ugc_id）有则拼上；aiBizType 不在合法区间时传 0。
     * page=PLAYLIST 时额外拼 globalId/name（为 null 时传空串）。
     */
    private fun buildParams(
        music: KGMusic,
        fallback: KGMusic?,
        page: SongAction,
        ugcId: String?,
        playlistGlobalId: String?,
        playlistName: String?
    ): Map<String, String>? {
        // Each required field is taken from music first and then from fallback. Returns null on
        // the first one still missing, so a partial map is never built.
        val mixId = music.mixId.takeIf { it > 0 } ?: fallback?.mixId?.takeIf { it > 0 } ?: return null
        val hash = (trimToNull(music.hashValue) ?: trimToNull(fallback?.hashValue)) ?: return null

        val songName = (trimToNull(music.trackName) ?: trimToNull(fallback?.trackName)) ?: return null
        // singerName/kugouId 同样兜底一次。
        val singerName = getSingerName(music) ?: fallback?.let { getSingerName(it) }
        // In fetchAndPost, music is the freshly loaded song and fallback is the caller's original,
        // so loaded values win here.
        val kugouId = findSingerId(music) ?: fallback?.let { findSingerId(it) }

        // aiBizType 优先取 fallback 的，其次取 music 的。
        val aiBizType = fallback?.aiBizType?.takeIf { it in aiBizRange }
            ?: music.aiBizType.takeIf { it in aiBizRange } ?: 0

        // aiBizType works the other way and prefers fallback. With fallback 5 (out of 0..3) and
        // music 2 the value is 2; with both out of range it is 0.
        return buildMap {
            put("uitype", "song")
            put("page", page.pageName())
            put("songid", mixId.toString())
            put("hash", hash)
            put("songName", songName)
            put("aiBizType", aiBizType.toString())
            put("pre_load", "1")
            put("useCache", "0")

            if (singerName != null) put("singerName", singerName)
            if (kugouId != null) put("kugouId", kugouId.toString())
            trimToNull(ugcId)?.let { put("ugc_id", it) }
            // globalId and name are always present for PLAYLIST, as empty strings when not given.
            if (page == SongAction.PLAYLIST) {
                put("globalId", playlistGlobalId ?: "")
                put("name", playlistName ?: "")
            }
        }
    }

    /** 通用空白剔除，返回 null 表示空。 */
    private fun trimToNull(text: String?): String? {
        val trimmed = text?.trim()
        return trimmed?.takeIf { it.isNotEmpty() }
    }

    private fun openPlayer(params: Map<String, String>) {
        // A missing fragment ends the call with no toast.
        with(getActiveFragment() ?: return) {
            try {
                // A null feature or null pager API is handled like a thrown error: the failure
                // toast is shown.
                val api = ServiceLocator.get(ICylevelMassifFeature::class.java)?.createPagerApi()
                if (api == null) {
                    showFailure()
                    return
                }
                api.openWithParams(params)
            } catch (e: Exception) {
                showFailure()
            }
        }
    }

    /** 按 mixId 同步请求歌曲信息，补齐后转成 KGMusic，并带上可选 ugc_id；未命中时返回 null。 */
    private fun resolveEvleLio(mixId: Long): ResolvedMoreSong? {
        val loader = SongPlayInfoLoader()
        // This call blocks, so it runs only from fetchAndPost on the executor thread. The result
        // map is keyed by the mixId as a string.
        val playInfo =  loader.requestPlayInfoMap(
            listOf(mixId), true, "Vemus未音", "100", 59
        )?.get(mixId.toString()) ?: return null
        val song = playInfo.song ?: return null
        // 把响应里的附加信息写回 song
        playInfo.baseInfo?.let { loader.applyBaseInfo(song, it) }
        // ugcId is read only from this extra info, so it is null when the response has none.
        val cylevelSong = playInfo.vmSongInfo?.also { loader.applyCylevelSongInfo(song, it) }
        val kgMusic = KGMusic.fromKgSong(song) ?: return null
        return ResolvedMoreSong(kgMusic, trimToNull(cylevelSong?.ugcId))
    }

    private data class ResolvedMoreSong(val music: KGMusic, val ugcId: String?)

    private fun findSingerId(music: KGMusic): Long? {
        // 优先取 cylevelUser 的 kugouId，否则从 singers JSON 里找第一个有效的 k_uid
        music.cylevelUser?.kugouId.takeIf { it != null && it > 0L }?.let { return it }

        /**
         * Reached when cylevelUser has no positive kugouId. For singers
         * [{"k_uid":0},{"k_uid":123}] it returns 123. Bad JSON returns null.
         */
        val singers = trimToNull(music.singers) ?: return null
        try {
            val jsonArray = JSONArray(singers)
            for (i in 0 until jsonArray.length()) {
                val obj = jsonArray.optJSONObject(i) ?: continue
                val k =  obj.optLong("k_uid")
                if (k > 0L) {
                    return k
                }
            }
        } catch (e: Exception) {}
        return null
    }

    private fun getSingerName(music: KGMusic): String? {
        trimToNull(music.rawArtistName)?.takeIf { it != "未知歌手" }?.let {
            return it
        }
        val displayName = trimToNull(music.displayName) ?: return null

        // Prefers " - " over "-". "Singer - Song" gives "Singer", "A-B" gives "A", and a leading
        // dash such as "-X" gives null.
        var index = displayName.indexOf(" - ")
        if (index <= 0) {
            index = displayName.indexOf("-")
            if (index <= 0) return null
        }
        return displayName.substring(0, index).trim().takeIf {
            it.isNotEmpty() && it != "未知歌手"
        }
    }

    private fun showFailure() {
        // Always posted so it is safe to call from the executor thread. The toast then checks the
        // fragment on the main thread.
        mainHandler.post { showFetchFailedToast() }
    }

    fun release() {
        // The flag is set first so running tasks stop. Removing callbacks drops pending results
        // and toasts, and shutdownNow interrupts the lookup.
        released = true
        pendingMixIds.clear()
        mainHandler.removeCallbacksAndMessages(null)
        executor.shutdownNow()
    }

    private fun fetchAndPost(
        mixId: Long,
        music: KGMusic,
        page: SongAction,
        playlistGlobalId: String?,
        playlistName: String?
    ) {
        // 在后台线程同步拉取，失败按未命中处理
        val resolved = try {
            // Any exception from the lookup counts as not found and ends as the failure toast.
            resolveEvleLio(mixId)
        } catch (e: Exception) {
            null
        }
        mainHandler.post {
            // Cleared before the released check so the mixId can be retried even if this result is
            // thrown away.
            pendingMixIds.remove(mixId)
            if (released) return@post
            with(getActiveFragment() ?: return@post) {
                val params = resolved?.let {
                    buildParams(
                        it.music, music, page,
                        it.ugcId, playlistGlobalId, playlistName
                    )
                }
                // A loaded song that still lacks hash or name, even after the fallback, also shows
                // the failure toast.
                if (params == null) showFailure() else openPlayer(params)
            }
        }
    }

    private fun showFetchFailedToast() {
        // Checked again here because the fragment may be gone by the time the posted toast runs.
        with(getActiveFragment() ?: return) {
            ToastUtil.show("歌曲信息获取失败，请稍后重试")
        }
    }

    companion object {
        /** aiBizType 合法区间。 */
        private val aiBizRange = 0..3
    }
}
