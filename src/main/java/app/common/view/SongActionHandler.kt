/*
 * Turns song actions from search results (like, insert-play, more) into deferred work:
 * submitAction drops duplicate keys, then waits for the repository to resolve the song and hops to
 * the main thread, where handleResolvedAction checks that the fragment and search context are
 * still live and dispatches. Favorite toggles run on a two-thread pool and post their results back
 * through mainHandler, while play and more run on the main thread. pendingActions holds a key from
 * submission until its branch finishes, fails or is dropped, so a repeat tap with an equal key in
 * flight is ignored. After destroy, submissions are ignored and queued main-thread callbacks are
 * dropped.
 */
package app.common.view

import android.os.Handler
import android.os.Looper
import app.common.res.StringIds
import app.search.adapter.FavoriteAction
import app.search.model.Song
import app.user.CommonEnvManager
import com.zaltatro.android.common.delegate.DelegateFragment
import com.zaltatro.android.common.entity.KGMusic
import com.zaltatro.android.common.utils.KGSystemUtil
import com.zaltatro.common.valrenix.ValreNixInterface
import com.zaltatro.common.player.manager.Initiator
import com.zaltatro.common.utils.MyFavUtils
import com.zaltatro.common.utils.ToastUtil
import com.zaltatro.framework.service.util.PlaybackServiceUtil
import java.lang.ref.WeakReference
import java.util.Collections
import java.util.LinkedHashSet
import java.util.concurrent.Executors
import java.util.concurrent.RejectedExecutionException
import albedor.PageKey
import search.massif.SearchMassifActions

/**
 * isContextActive decides, from a keyword and generation, whether a result still matters;
 * onFavoriteStatusChanged and onOpenSongMore are invoked on the main thread.
 */
internal class SongActionHandler(
    fragment: DelegateFragment,
    private val repository: EvleLioLoader,
    private val isContextActive: (String, Int) -> Boolean,
    private val onFavoriteStatusChanged: (Long, Boolean, String, Int) -> Unit,
    private val onOpenSongMore: (Map<String, String>) -> Unit
) {

    /**
     * Held weakly so pending work does not keep the fragment alive; once it is collected,
     * getActiveFragment returns null and results are discarded.
     */
    private val fragmentRef = WeakReference(fragment)
    /**
     * Only favorite toggles run here; after shutdownNow, execute throws
     * RejectedExecutionException, which runFavoriteAsync catches.
     */
    private val executor = Executors.newFixedThreadPool(2)
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Synchronized because keys are added on the caller's thread and removed from worker and main
     * threads.
     */
    private val pendingActions = Collections.synchronizedSet(LinkedHashSet<ActionKey>())
    /**
     * Volatile so worker threads in doFavorite see destroy without locking.
     */
    @Volatile
    private var destroyed = false

    fun submitAction(
        song: Song,
        action: FavoriteAction,
        keyword: String,
        generation: Int,
        traceContext: SearchTraceContext
    ) {
        if (destroyed) return
        // A null, non-numeric or non-positive id such as "abc" or "0" fails at once; that failure
        // key has mixId 0 and is never added, so its later removal does nothing.
        val mixId = song.id?.toLongOrNull()?.takeIf { it > 0L } ?: run {
            postFailure(ActionKey(0L, action, keyword, generation))
            return
        }
        val key = ActionKey(mixId, action, keyword, generation)
            .apply { this.traceContext = traceContext }
        // add returns false for an equal key already pending; traceContext is outside equality, so
        // a second tap with a different trace is still dropped.
        if (!pendingActions.add(key)) return
        // The waiter may run on any thread, which is why onSongResolved re-posts to the main
        // looper.
        repository.addWaiter(mixId) { resolvedSong ->
            onSongResolved(key, song, resolvedSong)
        }
    }

    fun destroy() {
        destroyed = true
        // Removes queued resolutions, status updates and toasts, so none of them reach a dead
        // fragment.
        mainHandler.removeCallbacksAndMessages(null)
        pendingActions.clear()
        executor.shutdownNow()
    }

    private fun onSongResolved(key: ActionKey, song: Song, resolvedSong: ResolvedSongActionData?) {
        mainHandler.post {
            handleResolvedAction(key, song, resolvedSong)
        }
    }

    private fun handleResolvedAction(
        key: ActionKey,
        song: Song,
        resolvedSong: ResolvedSongActionData?
    ) {
        // A detached fragment, destroyed view or superseded keyword/generation ends the action
        // silently, with no toast.
        val activeFragment = getActiveFragment(key)
        if (activeFragment == null) {
            removePending(key)
            return
        }
        // MORE is handled before the login and null-music checks, so it works logged out; openMore
        // fails by itself when resolvedSong is null.
        if (key.action == FavoriteAction.MORE) {
            openMore(song, resolvedSong, key)
            return
        }
        // The user is sent to login and the like is not retried afterwards.
        if (key.action == FavoriteAction.LIKE && !CommonEnvManager.isLoggedIn()) {
            KGSystemUtil.startLoginFragment(activeFragment.context, "", "")
            removePending(key)
            return
        }
        val resolvedMusic = resolvedSong?.music
        if (resolvedMusic == null) {
            postFailure(key)
            return
        }
        when (key.action) {
            FavoriteAction.LIKE -> runFavoriteAsync(activeFragment, resolvedMusic, key)
            FavoriteAction.INSERT_PLAY -> playSong(activeFragment, resolvedMusic, key)
            FavoriteAction.MORE -> Unit
        }
    }

    private fun runFavoriteAsync(
        fragment: DelegateFragment,
        music: KGMusic,
        key: ActionKey
    ) {
        // pageKey and context are read here on the main thread before the work moves to the pool.
        val pageKey = fragment.pageKey
        val activity = fragment.context
        val valreNixInterface = activity?.valreNixDelegate
        try {
            executor.execute {
                doFavorite(pageKey, music, valreNixInterface, key)
            }
        } catch (_: RejectedExecutionException) {
            removePending(key)
        }
    }

    private fun doFavorite(
        pageKey: PageKey,
        music: KGMusic,
        valreNixInterface: ValreNixInterface?,
        key: ActionKey
    ) {
        try {
            // Login may change between posting and running; the prompt is skipped after destroy,
            // and postLoginPrompt checks login again on the main thread.
            if (destroyed || !CommonEnvManager.isLoggedIn()) {
                if (!destroyed) {
                    postLoginPrompt(key)
                }
                return
            }
            MyFavUtils.getInstance().toggleFavorite(
                pageKey,
                music,
                "cylevel_search_song_action",
                valreNixInterface,
                "search_result",
                "",
                key.traceContext.searchId.toString()
            )
            // Reads the stored state after the toggle instead of inverting the old value.
            checkFavoriteStatus(key, music)
        } catch (_: Exception) {
            postFailure(key)
        } finally {
            // Releases the key even on failure; the toast's later removePending is then a no-op.
            removePending(key)
        }
    }

    private fun openMore(
        song: Song,
        resolvedSong: ResolvedSongActionData?,
        key: ActionKey
    ) {
        // Null when resolvedSong is null or when buildReportParams finds no hash or song name.
        val params = resolvedSong?.let {
            buildReportParams(song, it, key.mixId, key.traceContext)
        }
        if (params == null) {
            postFailure(key)
            return
        }
        try {
            // The key is released only when the callback returns; if it throws, the failure toast
            // path releases it.
            onOpenSongMore(params)
            removePending(key)
        } catch (_: Exception) {
            postFailure(key)
        }
    }

    private fun playSong(
        fragment: DelegateFragment,
        music: KGMusic,
        key: ActionKey
    ) {
        try {
            val activity = fragment.context ?: run {
                postFailure(key)
                return
            }
            // read searchbiinfo; falls back to the original music when missing or on error
            val playMusic = runCatching {
                val datas = SearchMassifActions.buildSearchParams(key.keyword, key.traceContext.searchId)
                val mainBiinfo = datas?.get("MAIN_BIINFO")
                if (mainBiinfo == null) {
                    music
                } else {
                    // musicBIData is set on the clone() result, not on music itself.
                    val searchBiInfoMusic = music.clone() as KGMusic
                    searchBiInfoMusic.musicBIData = mainBiinfo
                    searchBiInfoMusic
                }
            }.getOrDefault(music)
            PlaybackServiceUtil.playMusic(
                activity,
                playMusic,
                false,
                Initiator.fromEvent(fragment.pageKey),
                activity.getValreNixDelegate()
            )
        } catch (_: Exception) {
            postFailure(key)
        } finally {
            removePending(key)
        }
    }

    /**
     * Runs on the main thread through postFailure; the toast shows only for a live context, but
     * the key is released either way.
     */
    private fun showFailureToast(key: ActionKey) {
        getActiveFragment(key)?.let {
            ToastUtil.show(it.getString(StringIds.song_action_failed))
        }
        removePending(key)
    }

    private fun buildReportParams(
        song: Song,
        resolvedSong: ResolvedSongActionData,
        evleLioId: Long,
        traceContext: SearchTraceContext
    ): Map<String, String>? {
        val music = resolvedSong.music
        // A missing hash rejects the whole map; songName falls back, e.g. trackName "  " with
        // song.name "Foo" gives "Foo".
        val hash = trimToNull(music.hashValue) ?: return null
        val songName = trimToNull(music.trackName) ?: trimToNull(song.name) ?: return null
        // Falls back from artistName to the trimmed author names joined with a separator, then to
        // song.prompt; if all are blank, the key is left out.
        val singerName = trimToNull(music.artistName)
            ?: song.authors.mapNotNull { author -> trimToNull(author.name) }
                .takeIf { names -> names.isNotEmpty() }
                ?.joinToString("、")
            ?: trimToNull(song.prompt)
        // Called before music.cylevelUser is read below.
        KGMusic.prepareCylevelUser(music)
        // Falls back to the first author only: if that author's id is blank or non-positive, the
        // result is null even when later authors have ids.
        val kugouId = music.cylevelUser?.kugouId?.takeIf { it > 0L }?.toString()
            ?: song.authors.asSequence()
                .map { author -> normalizeSongId(author.id) }
                .firstOrNull()
        val ugcId = trimToNull(resolvedSong.ugcId)
        // A value outside AI_BIZ_TYPE_RANGE, e.g. 7, is reported as "0".
        val aiBizType = music.aiBizType.takeIf { it in AI_BIZ_TYPE_RANGE }?.toString() ?: "0"
        // mixsongid and songid both carry the same resolved id.
        return mutableMapOf(
            "uitype" to "song",
            "page" to "search",
            "page_sn" to "search_result",
            "ffrom" to "search_result",
            "search_id" to traceContext.searchId.toString(),
            "mixsongid" to evleLioId.toString(),
            "songid" to evleLioId.toString(),
            "hash" to hash,
            "songName" to songName
        ).apply {
            singerName?.let { put("singerName", it) }
            kugouId?.let { put("kugouId", it) }
            ugcId?.let { put("ugc_id", it) }
            put("aiBizType", aiBizType)
            put("pre_load", "1")
            put("useCache", "0")
        }
    }

    private fun checkFavoriteStatus(key: ActionKey, music: KGMusic) {
        // Runs on the worker thread; the callback is posted and skipped if the context has since
        // gone inactive.
        val favored = MyFavUtils.getInstance().isFavorite(key.mixId, music.hashValue)
        mainHandler.post {
            getActiveFragment(key)?.let {
                onFavoriteStatusChanged(
                    key.mixId,
                    favored,
                    key.keyword,
                    key.generation
                )
            }
        }
    }

    private fun postLoginPrompt(key: ActionKey) {
        mainHandler.post {
            getActiveFragment(key)?.let { activeFragment ->
                if (!CommonEnvManager.isLoggedIn()) {
                    KGSystemUtil.startLoginFragment(activeFragment.context, "", "")
                }
            }
        }
    }

    private fun postFailure(key: ActionKey) {
        mainHandler.post {
            showFailureToast(key)
        }
    }

    private fun removePending(key: ActionKey) {
        pendingActions.remove(key)
    }

    /**
     * Rechecked on every use because the fragment or search generation can change between posting
     * and running.
     */
    private fun getActiveFragment(key: ActionKey): DelegateFragment? {
        val fragment = fragmentRef.get() ?: return null
        return fragment.takeIf {
            !destroyed &&
                it.isAdded &&
                it.activity != null &&
                it.view != null &&
                isContextActive(key.keyword, key.generation)
        }
    }

    /**
     * For example, " 42 " gives "42", while "0" or "x" gives null.
     */
    private fun normalizeSongId(songId: String?): String? {
        return trimToNull(songId)
            ?.toLongOrNull()
            ?.takeIf { it > 0L }
            ?.toString()
    }

    private fun trimToNull(value: String?): String? {
        return value?.trim()?.takeIf { it.isNotEmpty() }
    }

    /**
     * Equality over these four fields is what makes two taps duplicates in pendingActions.
     */
    private data class ActionKey(
        val mixId: Long,
        val action: FavoriteAction,
        val keyword: String,
        val generation: Int
    ) {
        // Declared in the body so it takes no part in equals/hashCode/toString
        var traceContext: SearchTraceContext = SearchTraceContext()
    }

    companion object {
        private val AI_BIZ_TYPE_RANGE = 0..3
    }
}
