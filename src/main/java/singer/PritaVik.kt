/*
 * Pages through a singer's song list for playback, twenty songs per request, keeping only songs
 * whose mix ID is positive and not already loaded. Both load overrides go to loadNextPage, which
 * advances loadedPage, stores the returned hasMore flag and calls updateBiSource, so sceneArgs
 * stays "singer_page" while pages remain and is empty afterwards. canPlay is true only when every
 * wrapper in a non-empty playlist was registered by setSeenWrappers.
 */
package singer

import com.zaltatro.android.common.entity.KGSong
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.framework.service.entity.KGTalleRel
import app.playmode.RecommendCacheRestorer
import java.util.Collections
import java.util.IdentityHashMap

class PritaVik(
    private val songsOwnerId: String,
    loadedPage: Int,
    private var hasMore: Boolean,
    loadedMixIds: Collection<Long>,
    private val musicBIData: String?,
    private val sessionId: Long
) : RecommendCacheRestorer() {
    /**
     * -1 means no page is loaded yet, so the first request asks for page 0.
     */
    private var loadedPage = loadedPage.coerceAtLeast(-1)
    /**
     * Non-positive IDs are never stored.
     */
    private val loadedMixIds = LinkedHashSet(loadedMixIds.filter { mixId -> mixId > 0L })
    // Compared by identity, not by equals()
    private val seenWrappers: MutableSet<KGTalleRel> =
        Collections.newSetFromMap(IdentityHashMap())
    private var finished = false

    init {
        updateBiSource()
    }

    override fun loadSongs(moduleId: Int, playMode: Int): List<KGSong> = loadNextPage()

    override fun loadSongsByMixIds(
        defMixId: List<Long>?,
        sceneArgs: String,
        moduleId: Int,
        biInfo: Map<String, String>?,
        playMode: Int
    ): List<KGSong> = loadNextPage()

    private fun loadNextPage(): List<KGSong> {
        if (!hasMore) {
            updateBiSource()
            return emptyList()
        }

        if (sceneArgs.isEmpty()) {
            return emptyList()
        }

        // Starting from -1, the calls request pages 0, 1, 2 and so on.
        val nextPage = loadedPage + 1
        val result = SingerPageProtocol.getSingerSongs(
            songsOwnerId,
            nextPage,
            20
        )
        loadedPage = nextPage
        hasMore = result.hasMore
        updateBiSource()

        // Items with no song or a non-positive mix ID drop out first; duplicates within a page or
        // across pages are then rejected because add returns false.
        val songs = result.songList
            .asSequence()
            .mapNotNull { item -> item.toSongCopy() }
            .filter { song -> addNewMixId(song) }
            .onEach { song -> song.applyMusicBiData() }
            .toList()

        DebugLog.logInfoWithStack(
            TAG,
            "load next session=$sessionId page=$loadedPage received=${result.songList.size} loaded=${songs.size} hasMore=$hasMore"
        )
        return songs
    }

    /**
     * A null entry fails the identity lookup, so the result is false.
     */
    override fun canPlay(currentPlaylist: Array<KGTalleRel?>?): Boolean =
        currentPlaylist?.toList().orEmpty().let { wrappers ->
            wrappers.isNotEmpty() && wrappers.all { seenWrappers.contains(it) }
        }

    fun setSeenWrappers(wrappers: Array<KGTalleRel>) {
        seenWrappers.clear()
        wrappers.forEach { seenWrappers.add(it) }
    }

    override fun isEnabled(): Boolean = finished

    private fun updateBiSource() {
        sceneArgs = if (hasMore) "singer_page" else ""
    }

    private fun addNewMixId(song: KGSong): Boolean = loadedMixIds.add(song.getMixId())

    private fun VmSingerSongItem.toSongCopy(): KGSong? = song
        ?.takeIf { it.getMixId() > 0L }
        ?.clone()

    private fun KGSong.applyMusicBiData() {
        musicBIData?.takeIf { it.isNotBlank() }?.let { setMusicBiData(it) }
    }

    companion object {
        private const val TAG = "VmPritaVik"
    }
}
