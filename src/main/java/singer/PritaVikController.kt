/*
 * Starts and cancels playback of a singer's song list. play keeps the distinct playable songs,
 * builds a request from the state and the clicked item, and passes it to PritaVik2.createTask with
 * a callback that reports whether this owner is still current. Only one task is held: a new play
 * or stop cancels the previous one, and stop clears the owner so the old callback returns false.
 */
package singer

import com.zaltatro.android.R
import com.zaltatro.android.common.delegate.DelegateFragment
import com.zaltatro.android.common.entity.KGSong
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.ToastUtil
import com.norratra.cylevel.massif.api.IPritaVikTask
import pritavik.PlaybackSource
import pritavik.PritaVikRequest

class PritaVikController(
    private val fragment: DelegateFragment,
    private val searchId: Int,
    private val keyword: String
) {
    private var playbackTask: IPritaVikTask? = null
    private var ownerId: String? = null

    fun play(
        songsOwnerId: String,
        singerName: String,
        state: VmSingerSongsState,
        clickedItem: VmSingerSongItem? = null
    ) {
        val owner = songsOwnerId.trim()
        // Songs with no mix id above zero are dropped, and only the first song for each mix id is
        // kept; for example, mix ids 5, 0, 5, 7 give 5, 7.
        val songs = state.songList
            .asSequence()
            .mapNotNull { it.song }
            .filter { it.isPlayable() }
            .distinctBy { it.playMixId() }
            .toList()
        // A blank owner after trimming, or no playable song, shows the failure toast instead of
        // starting a task.
        if (owner.isEmpty() || songs.isEmpty()) {
            DebugLog.logWarning(
                "VmPritaVik",
                "play skipped: owner=$owner songs=${songs.size}"
            )
            showPlayFailedToast()
            return
        }
        // The old task is cancelled before ownerId changes, so only the newest owner passes the
        // callback check.
        playbackTask?.cancel()
        ownerId = owner
        // startMixId is null for a header tap or for a clicked item without a positive mix id, and
        // entry tells header taps from song taps.
        val request = PritaVikRequest(
            songsOwnerId = owner,
            singerName = singerName,
            loadedMixIds = songs.map { it.playMixId() },
            loadedPage = state.page,
            hasMore = state.hasMore,
            startMixId = clickedItem?.song?.playMixId()?.takeIf { it > 0L },
            entry = if (clickedItem == null) PlaybackSource.SINGER_HEADER
            else PlaybackSource.SINGER_SONG
        ).apply {
            // A searchId of zero or below becomes a null cursor.
            pageCursor = searchId.takeIf { it > 0 }
            pageToken = keyword
        }
        playbackTask = PritaVik2.createTask(request, songs) { isOwnerCurrent(owner) }
    }

    fun stop() {
        playbackTask?.cancel()
        playbackTask = null
        ownerId = null
    }

    private fun isOwnerCurrent(owner: String): Boolean {
        return ownerId == owner && isFragmentReady()
    }

    private fun showPlayFailedToast() {
        // The toast is skipped when the fragment is detached, because getString needs an attached
        // fragment.
        if (!isFragmentReady()) return
        ToastUtil.show(fragment.getString(R.string.vm_singer_song_play_failed))
    }

    private fun isFragmentReady(): Boolean {
        return fragment.isAdded &&
            fragment.activity != null &&
            fragment.view != null
    }

    private fun KGSong.isPlayable(): Boolean {
        return getMixId() > 0L
    }

    // Not named getSongId: KGSong's own getSongId (its song-table row id, 0 for page songs) would win.
    private fun KGSong.playMixId(): Long {
        return getMixId()
    }
}
