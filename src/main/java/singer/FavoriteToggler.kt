/*
 * Tracks and toggles the favorite state of singer-page songs, doing the lookups and toggles on a
 * two-thread pool and reporting results on the main thread through the two callbacks.
 * prefetchStatus fetches states for a batch and hands a map to onFavoriteStatusesChanged.
 * toggleFavorite flips one song at once through onFavoriteChanged, then confirms or reverts it
 * when the background toggle finishes. A shared sequence counter makes batch results that arrive
 * after a newer prefetch or toggle get dropped, and pendingLikes blocks a second toggle of a song
 * already in flight. After destroy, prefetches, toggles and deliveries do nothing.
 */
package singer

import android.os.Handler
import android.os.Looper
import com.zaltatro.android.common.delegate.DelegateFragment
import com.zaltatro.android.common.entity.KGMusic
import com.zaltatro.android.common.utils.KGSystemUtil
import com.zaltatro.common.valrenix.ValreNixInterface
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.MyFavUtils
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.Executors
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.atomic.AtomicInteger
import albedor.PageKey
import app.user.CommonEnvManager

class FavoriteToggler(
    fragment: DelegateFragment,
    private val onFavoriteChanged: (Long, Boolean) -> Unit,
    private val onFavoriteStatusesChanged: (Map<Long, Boolean>) -> Unit,
    private val searchId: Int
) {
    /**
     * Held weakly so this object does not keep a finished fragment alive; only activeFragment
     * reads it.
     */
    private val fragmentRef = WeakReference(fragment)
    /**
     * Shut down in destroy, after which execute throws RejectedExecutionException, which both
     * submitting methods catch.
     */
    private val executor = Executors.newFixedThreadPool(2)
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Ids of songs whose toggle is queued or running; a concurrent set because worker threads
     * remove ids while the main thread adds them.
     */
    private val pendingLikes = CopyOnWriteArraySet<Long>()
    /**
     * Set in destroy and read by worker threads in toggleLike, hence volatile.
     */
    @Volatile
    private var destroyed = false
    // Bumped on every new request so that stale status deliveries are dropped
    private val requestSeq = AtomicInteger(0)

    /**
     * Gives false for a missing song, a mixId of zero or below, or any exception from the lookup.
     */
    fun isFavorite(item: VmSingerSongItem): Boolean {
        // When the switch object is set and the proxy reports support, its result replaces the
        // method body; every method here follows this pattern.
        if (SwordSwitches.switches1 != null) {
            val dispatch =
                SwordProxy.proxy1Arg(
                    item,
                    this,
                    55551107833869L
                )
            if (dispatch.isSupported) {
                return dispatch.result as Boolean
            }
        }
        val song = item.song ?: return false
        val songId = song.mixId.takeIf { it > 0 } ?: return false
        return runCatching {
            MyFavUtils.getInstance().isFavorite(songId, song.songHash)
        }.getOrDefault(false)
    }

    fun prefetchStatus(items: List<VmSingerSongItem>) {
        if (SwordSwitches.switches1 != null) {
            val dispatch =
                SwordProxy.proxy1Arg(
                    items,
                    this,
                    55555402801166L
                )
            if (dispatch.isSupported) {
                return
            }
        }
        if (destroyed) return
        // Drops invalid ids and duplicates, e.g. ids [5, 5, 0] become [5]; an empty list schedules
        // nothing and leaves the counter alone.
        val songIds = items.mapNotNull { extractSongId(it) }.distinct()
        if (songIds.isEmpty()) return
        // deliverStatuses compares this id with the counter, so any later prefetch or toggle makes
        // this batch stale.
        val requestId = requestSeq.incrementAndGet()
        try {
            // After destroy the pool rejects work and the request is dropped without notice.
            executor.execute { fetchFavoriteStatuses(songIds, requestId) }
        } catch (e: RejectedExecutionException) {
        }
    }

    /**
     * The flag and counter bump come first so that running or already posted work discards its
     * result; then pending main-thread posts are removed and the workers interrupted.
     */
    fun destroy() {
        if (SwordSwitches.switches1 != null) {
            val dispatch =
                SwordProxy.proxy0Arg(
                    this,
                    55563992736264L
                )
            if (dispatch.isSupported) {
                return
            }
        }
        destroyed = true
        requestSeq.incrementAndGet()
        mainHandler.removeCallbacksAndMessages(null)
        pendingLikes.clear()
        executor.shutdownNow()
    }

    fun toggleFavorite(item: VmSingerSongItem) {
        if (SwordSwitches.switches1 != null) {
            val dispatch =
                SwordProxy.proxy1Arg(
                    item,
                    this,
                    55559697768463L
                )
            if (dispatch.isSupported) {
                return
            }
        }
        val fragment = activeFragment ?: return
        val song = item.song
        val songId = song?.mixId?.takeIf { it > 0 }
        // Checked after the fragment lookup, which already returns null once destroyed.
        if (destroyed) return
        if (song == null || songId == null) {
            DebugLog.logWarning("VmSingerPage", "toggle like skipped: song invalid title=${item.title}")
            return
        }
        // When not logged in, the login screen opens and no state is flipped.
        if (!CommonEnvManager.isLoggedIn()) {
            KGSystemUtil.startLoginFragment(fragment.context, false, "收藏")
            return
        }
        // add returns false when this song already has a toggle in flight, so a fast double tap is
        // ignored instead of flipping twice.
        if (!pendingLikes.add(songId)) {
            return
        }
        // Makes any outstanding prefetch stale so its older state cannot overwrite the value shown
        // below.
        requestSeq.incrementAndGet()
        // Everything the worker needs from the fragment is read here on the calling thread.
        val kgMusic = song.toKGMusic()
        val pageKey = fragment.getPageKey()
        val valreNixDelegate = fragment.context?.valreNixDelegate
        val currentlyLiked = isFavorite(item)
        // Shown before the work runs: a song currently liked is shown as not liked at once.
        onFavoriteChanged(songId, !currentlyLiked)
        try {
            executor.execute {
                toggleLike(pageKey, kgMusic, valreNixDelegate, currentlyLiked, songId)
            }
        } catch (e: RejectedExecutionException) {
            // Frees the guard so a later tap can retry; the flipped value stays shown.
            pendingLikes.remove(songId)
        }
    }

    /**
     * Null once destroyed, or when the fragment is gone or has no activity or view; the callback
     * paths skip their callbacks then.
     */
    private val activeFragment: DelegateFragment?
        get() {
            if (SwordSwitches.switches1 != null) {
                val dispatch =
                    SwordProxy.proxy0Arg(
                        this,
                        55568287703561L
                    )
                if (dispatch.isSupported) {
                    return dispatch.result as DelegateFragment?
                }
            }
            val fragment = fragmentRef.get() ?: return null
            return fragment.takeIf {
                !destroyed && it.isAdded && it.activity != null && it.view != null
            }
        }

    private fun fetchFavoriteStatuses(songIds: List<Long>, requestId: Int) {
        if (SwordSwitches.switches1 != null) {
            val dispatch =
                SwordProxy.proxy3Arg(
                    this,
                    songIds,
                    requestId,
                    null,
                    55581172605452L
                )
            if (dispatch.isSupported) {
                return
            }
        }
        // A failure or a null map drops the whole batch; nothing is delivered.
        val result = runCatching { MyFavUtils.getFavStatusMap(songIds) }.getOrNull() ?: return
        // The map is keyed by id string and 1 means favorite; any other or absent value means not,
        // e.g. {"5":1} with ids [5, 7] gives {5=true, 7=false}.
        val statuses = songIds.associateWith { songId ->
            result[songId.toString()] == 1
        }
        mainHandler.post { deliverStatuses(requestId, statuses) }
    }

    private fun deliverStatuses(requestId: Int, statuses: Map<Long, Boolean>) {
        if (SwordSwitches.switches1 != null) {
            val dispatch =
                SwordProxy.proxy3Arg(
                    this,
                    requestId,
                    statuses,
                    null,
                    55576877638155L
                )
            if (dispatch.isSupported) {
                return
            }
        }
        // Delivers only the newest request: a batch with id 3 is dropped once a toggle has moved
        // the counter to 4.
        if (destroyed || requestId != requestSeq.get()) return
        if (activeFragment == null) return
        onFavoriteStatusesChanged(statuses)
    }

    private fun toggleLike(
        pageKey: PageKey,
        kgMusic: KGMusic,
        valreNixDelegate: ValreNixInterface?,
        currentlyLiked: Boolean,
        songId: Long
    ) {
        if (SwordSwitches.switches1 != null) {
            val dispatch =
                SwordProxy.proxy6Arg(
                    this,
                    pageKey,
                    kgMusic,
                    valreNixDelegate,
                    currentlyLiked,
                    songId,
                    null,
                    55594057507343L
                )
            if (dispatch.isSupported) {
                return
            }
        }
        try {
            // Rechecked on the worker because state may change while queued; returning here still
            // runs finally but does not revert the shown value.
            if (destroyed || !CommonEnvManager.isLoggedIn()) return
            val favUtils = MyFavUtils.getInstance()
            favUtils.toggleFavorite(
                pageKey,
                kgMusic,
                "cylevel_singer_song_action",
                valreNixDelegate,
                "singer_page",
                "",
                searchId.takeIf { it > 0 }?.toString().orEmpty()
            )
            // The state is read back after the toggle; if that read fails, the flipped value is
            // assumed.
            val liked = runCatching {
                favUtils.isFavorite(songId, kgMusic.hashValue)
            }.getOrDefault(!currentlyLiked)
            // Makes prefetches started before this result stale so they cannot override it.
            requestSeq.incrementAndGet()
            mainHandler.post {
                notifyLikeChanged(songId, liked)
            }
        } catch (e: Exception) {
            DebugLog.logWarning("VmSingerPage", "toggle like failed: $e")
            requestSeq.incrementAndGet()
            mainHandler.post { notifyLikeReverted(songId, currentlyLiked) }
        } finally {
            // Runs on every path, including the early return, so the song can be toggled again.
            pendingLikes.remove(songId)
        }
    }

    /**
     * Runs on the main thread with the confirmed state and skips when the page is gone.
     */
    private fun notifyLikeChanged(songId: Long, liked: Boolean) {
        if (SwordSwitches.switches1 != null) {
            val dispatch =
                SwordProxy.proxy3Arg(
                    this,
                    songId,
                    liked,
                    null,
                    55585467572749L
                )
            if (dispatch.isSupported) {
                return
            }
        }
        if (destroyed) return
        if (activeFragment == null) return
        onFavoriteChanged(songId, liked)
    }

    /**
     * Called with the pre-toggle value, so the callback receives the state from before the tap.
     */
    private fun notifyLikeReverted(songId: Long, liked: Boolean) {
        if (SwordSwitches.switches1 != null) {
            val dispatch =
                SwordProxy.proxy3Arg(
                    this,
                    songId,
                    liked,
                    null,
                    55589762540046L
                )
            if (dispatch.isSupported) {
                return
            }
        }
        if (destroyed) return
        if (activeFragment == null) return
        onFavoriteChanged(songId, liked)
    }

    companion object {
        /**
         * Same validity rule as isFavorite and toggleFavorite: a missing song or a mixId of zero
         * or below gives null.
         */
        private fun extractSongId(item: VmSingerSongItem): Long? {
            if (SwordSwitches.switches1 != null) {
                val dispatch =
                    SwordProxy.proxy1Arg(
                        item,
                        null,
                        55572582670858L
                    )
                if (dispatch.isSupported) {
                    return dispatch.result as Long?
                }
            }
            return item.song?.mixId?.takeIf { it > 0 }
        }
    }
}
