/*
 * Resolves song data for mix ids into an in-memory cache, loading on a background executor from
 * the local database first and then from the network in batches for the ids the database lacks.
 * Callers either request ids up front or register a callback per id. Each load that runs to
 * completion ends in publish, which merges the result into the cache, clears the id's pending mark
 * and hands the result, or null on failure, to that id's callbacks. Playable songs are pushed in
 * separately with a generation number, and getSong returns one only for the matching generation.
 * After close, the public methods other than close return early or return null.
 */
package app.common.view

import com.zaltatro.android.app.player.utils.SongPlayInfoLoader
import com.zaltatro.android.common.entity.KGMusic
import com.zaltatro.android.common.entity.KGSong
import com.zaltatro.framework.database.KugouSongsDao
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.RejectedExecutionException

internal class EvleLioLoader(
    private val executor: ExecutorService = Executors.newFixedThreadPool(2),
) {
    /**
     * Read without the lock as a fast exit and read again under the lock, because close sets it
     * while holding the lock.
     */
    @Volatile
    private var closed: Boolean = false

    private val lock: Any = Object()
    /**
     * A concurrent map so getSong can read it without taking the lock; every write to it happens
     * under the lock.
     */
    private val songs = ConcurrentHashMap<Long, ResolvedSongActionData>()
    /**
     * Ids with a load in flight, guarded by lock; an id stays here until publish or
     * applyPlayableSongs removes it, so the same id is not fetched twice at once.
     */
    private val pendingIds = linkedSetOf<Long>()
    /**
     * Callbacks waiting for an id, guarded by lock; the whole list is removed when the id is
     * published, so each callback fires once.
     */
    private val waiters = linkedMapOf<Long, MutableList<(ResolvedSongActionData?) -> Unit>>()

    fun request(mixIds: Collection<Long>) {
        // Only ids that are positive, not cached and not already pending come back, so repeated
        // calls for the same ids start no extra loads.
        val missingIds: List<Long> = claimMissingIds(mixIds)
        if (missingIds.isEmpty()) return
        fetchSongs(missingIds)
    }

    fun applyPlayableSongs(
        songs: Map<Long, ResolvedSongActionData>,
        playableSongGeneration: Int,
    ) {
        if (closed) return
        if (songs.isEmpty()) return

        // The parameter shadows the cache field, so the cache is reached as this.songs below.
        for ((mixId, resolvedSong) in songs) {
            if (!isValidMusic(
                    music = resolvedSong.music,
                    expectedMixId = mixId,
                )
            ) {
                continue
            }
            val publishResult: Pair<ResolvedSongActionData?, List<(ResolvedSongActionData?) -> Unit>> = synchronized(lock) {
                // This return leaves applyPlayableSongs entirely, so the remaining entries are
                // dropped if close ran in the meantime.
                if (closed) return

                // The generation is attached only when the entry carries a playable song; e.g. an
                // entry with playableSong null and generation 5 is stored with generation null, so
                // mergeSong keeps the cached playable song and its old generation.
                val incomingSong: ResolvedSongActionData = resolvedSong.copy(
                    playableSongGeneration = if (resolvedSong.playableSong != null) {
                        playableSongGeneration
                    } else {
                        null
                    },
                )
                val mergedSong = mergeSong(
                    current = this.songs[mixId],
                    incoming = incomingSong,
                )
                this.songs[mixId] = mergedSong
                // A pushed entry counts as a finished load: pending is cleared and the waiters of
                // an in-flight fetch are answered now, and that fetch's later publish merges over
                // it and finds no waiters left.
                pendingIds.remove(mixId)
                val currentWaiters = waiters.remove(mixId).orEmpty()
                return@synchronized mergedSong to currentWaiters
            }
            // Called outside the lock; unlike publish, these callbacks run on the executor rather
            // than on the caller's thread.
            notifyWaiters(
                waiters = publishResult.second,
                song = publishResult.first,
            )
        }
    }

    fun resetGenerations() {
        if (closed) return
        synchronized(lock) {
            if (closed) return
            for ((mixId, song) in songs) {
                // Entries with neither field set are left alone; music and ugcId stay cached, but
                // getSong returns null for every entry until new playable songs are applied.
                if (song.playableSong == null && song.playableSongGeneration == null) continue
                songs[mixId] = song.copy(
                    playableSong = null,
                    playableSongGeneration = null,
                )
            }
        }
    }

    fun getSong(mixId: Long, searchGeneration: Int): KGSong? {
        if (mixId <= 0L || closed) return null

        // An entry stored with generation 3 is returned only for searchGeneration 3; for 4, or
        // after resetGenerations, the result is null.
        val resolved = songs[mixId]
            ?.takeIf { it.playableSongGeneration == searchGeneration }
            ?.playableSong
            ?: return null
        // Even a matching entry is dropped if its mix id, hash or name is off or it fails
        // isScheduled.
        return resolved.takeIf {
            isValidSong(
                song = it,
                expectedMixId = mixId,
            )
        }
    }

    fun close() {
        // closed is set under the lock, so any locked section that starts afterwards sees it and
        // bails out; callbacks still registered are dropped without being called.
        synchronized(lock) {
            closed = true
            pendingIds.clear()
            waiters.clear()
            songs.clear()
        }
        // Called outside the lock; shutdownNow interrupts running loads and discards queued ones,
        // and later posts are rejected.
        executor.shutdownNow()
    }

    fun addWaiter(mixId: Long, waiter: (ResolvedSongActionData?) -> Unit) {
        if (mixId <= 0L || closed) return

        // The pair holds either a cached entry to deliver at once, or null plus whether this call
        // was the one that marked the id pending.
        val waiterResult: Pair<ResolvedSongActionData?, Boolean> = synchronized(lock) {
            if (closed) return@synchronized null to false

            val existing = songs[mixId]
            if (existing != null) {
                return@synchronized existing to false
            }

            waiters.getOrPut(mixId) { ArrayList() }.add(waiter)
            return@synchronized null to pendingIds.add(mixId)
        }
        val cachedSong = waiterResult.first
        if (cachedSong != null) {
            // A cached entry is delivered synchronously on the caller's thread, and the waiter is
            // not registered.
            waiter(cachedSong)
            return
        }
        // When the id was already pending, this waiter is answered by the load already in flight.
        if (!waiterResult.second) return

        fetchSongs(listOf(mixId))
    }

    private fun claimMissingIds(mixIds: Collection<Long>): List<Long> {
        if (mixIds.isEmpty()) return emptyList()
        if (closed) return emptyList()
        return synchronized(lock) {
            if (closed) return@synchronized emptyList()
            val missingIds = ArrayList<Long>()
            // For [7, 7, -1, 8] only 7 and 8 are considered, each claimed at most once.
            for (mixId in mixIds.distinct().filter(::isPositiveId)) {
                if (songs[mixId] == null && pendingIds.add(mixId)) {
                    missingIds.add(mixId)
                }
            }
            return@synchronized missingIds
        }
    }

    private fun fetchSongs(mixIds: List<Long>) {
        // If the job cannot be queued, the claimed ids are published as null so they leave pending
        // and their waiters get null; when closed, publish returns early and does nothing.
        if (!post {
                loadFromDatabase(mixIds)
            }
        ) {
            for (mixId in mixIds) {
                publish(
                    mixId = mixId,
                    song = null,
                )
            }
        }
    }

    private fun loadFromDatabase(mixIds: List<Long>) {
        // Runs on an executor thread, and each database hit is published right away, before any
        // network call for the rest.
        if (closed) return

        val missingIds = ArrayList<Long>()
        for (mixId in mixIds) {
            val music = KugouSongsDao.findByMixId(mixId)
                ?.takeIf {
                    isValidMusic(
                        music = it,
                        expectedMixId = mixId,
                    )
                }
            if (music != null) {
                publish(
                    mixId = mixId,
                    song = ResolvedSongActionData(music = music),
                )
            } else {
                missingIds.add(mixId)
            }
        }
        // Checking closed here skips the network round trip when close ran during the database
        // lookups.
        if (missingIds.isEmpty() || closed) return

        // Ids missing from the map, whether from a failed batch or from invalid data, are
        // published as null.
        val songInfoMap: Map<Long, ResolvedSongActionData> = fetchFromNetwork(missingIds)
        for (mixId in missingIds) {
            publish(
                mixId = mixId,
                song = songInfoMap[mixId],
            )
        }
    }

    private fun fetchFromNetwork(mixIds: List<Long>): Map<Long, ResolvedSongActionData> {
        val loader = SongPlayInfoLoader()
        val results = linkedMapOf<Long, ResolvedSongActionData>()
        // A page size below 1 is raised to 1 so chunked never gets 0; with page size 2, ids a, b,
        // c, d, e are sent as [a, b], [c, d], [e].
        for (batch in mixIds.chunked(SongPlayInfoLoader.getPageSize().coerceAtLeast(1))) {
            if (closed) return results

            // A batch that throws or returns null is skipped, so its ids get no entry and are
            // later published as null.
            val infoMap = try {
                loader.requestPlayInfoMap(
                    mixIds = batch,
                    needKmrData = true,
                    source = "Cylevel\u672a\u97f3",
                    sourceType = "100",
                    moduleId = 0,
                )
            } catch (_: Exception) {
                null
            } ?: continue

            for (mixId in batch) {
                val playInfo = infoMap[mixId.toString()] ?: continue
                val song = playInfo.song ?: continue
                // Base info and extra song info, when present, are applied to the song before it
                // is converted to music.
                playInfo.baseInfo?.let { baseInfo ->
                    loader.applyBaseInfo(song, baseInfo)
                }
                playInfo.vmSongInfo?.let { cylevelInfo ->
                    loader.applyCylevelSongInfo(song, cylevelInfo)
                }
                // Null conversions are dropped, and so is music whose mix id differs from the
                // requested one.
                val music = KGMusic.fromKgSong(song) ?: continue
                if (!isValidMusic(
                        music = music,
                        expectedMixId = mixId,
                    )
                ) {
                    continue
                }
                // A blank ugcId is stored as null.
                results[mixId] = ResolvedSongActionData(
                    music = music,
                    ugcId = playInfo.vmSongInfo?.ugcId?.trimOrNull(),
                )
            }
        }
        return results
    }

    private fun publish(
        mixId: Long,
        song: ResolvedSongActionData?,
    ) {
        val publishResult: Pair<ResolvedSongActionData?, List<(ResolvedSongActionData?) -> Unit>> = synchronized(lock) {
            // When closed, this returns from publish, so neither the cache nor the callbacks are
            // touched.
            if (closed) return

            // A null song stores nothing, so afterwards the id is neither cached nor pending and a
            // later request fetches it again.
            val mergedSong = song?.let { incomingSong ->
                mergeSong(
                    current = songs[mixId],
                    incoming = incomingSong,
                ).also { songs[mixId] = it }
            }
            pendingIds.remove(mixId)
            val currentWaiters = waiters.remove(mixId).orEmpty()
            return@synchronized mergedSong to currentWaiters
        }
        // Waiters are called on the current thread here.
        for (waiter in publishResult.second) {
            waiter(publishResult.first)
        }
    }

    private fun notifyWaiters(waiters: List<(ResolvedSongActionData?) -> Unit>, song: ResolvedSongActionData?) {
        if (waiters.isEmpty()) return

        post {
            for (waiter in waiters) {
                waiter(song)
            }
        }
    }

    /**
     * Returns false when closed or when the executor rejects the task, as it does after
     * shutdownNow; the queued job checks closed again before running.
     */
    private fun post(block: () -> Unit): Boolean {
        if (closed) return false
        return try {
            executor.execute {
                runIfOpen(block)
            }
            true
        } catch (_: RejectedExecutionException) {
            false
        }
    }

    private fun runIfOpen(block: () -> Unit) {
        if (!closed) {
            block()
        }
    }

    // A song without tracker info passes; otherwise its open time must lie in the future.
    private fun isScheduled(song: KGSong): Boolean {
        val trackerInfo = song.getExtraInfo()?.trackerInfo ?: return true
        // now is in epoch seconds, so openTime is read as seconds: openTime 1000 with now 900
        // passes, and 900 with now 900 fails; a tracker without an auth key, or with type 0, fails
        // even with a future time.
        val now = System.currentTimeMillis() / 1000
        val scheduleTime = trackerInfo
            .takeIf { !it.getAuthKey().isNullOrEmpty() && it.getTrackerType() > 0 }
            ?.openTime
            ?.toLongOrNull()
        return scheduleTime != null && scheduleTime > now
    }

    private fun isValidMusic(
        music: KGMusic,
        expectedMixId: Long,
    ): Boolean {
        // The id must equal the expected one and also be positive, so an expectedMixId of 0 never
        // matches.
        return music.getMixId() == expectedMixId &&
            music.getMixId() > 0L &&
            !music.getHashValue().isNullOrBlank() &&
            !music.getDisplayName().isNullOrBlank()
    }

    private fun isValidSong(
        song: KGSong,
        expectedMixId: Long,
    ): Boolean {
        return song.getMixId() == expectedMixId &&
            song.getMixId() > 0L &&
            !song.getHashValue().isNullOrBlank() &&
            !song.getDisplayName().isNullOrBlank() &&
            isScheduled(song)
    }

    private fun mergeSong(
        current: ResolvedSongActionData?,
        incoming: ResolvedSongActionData,
    ): ResolvedSongActionData {
        // Each field takes the incoming value when present and otherwise keeps the current one;
        // e.g. current ugcId "a" with a playable song at generation 2, merged with incoming ugcId
        // "  " and no playable song, gives "a", the same song and generation 2, while music comes
        // from incoming.
        val mergedUgcId = incoming.ugcId.trimOrNull() ?: current?.ugcId
        val mergedPlayableSong = incoming.playableSong ?: current?.playableSong
        val mergedPlayableSongGeneration = when {
            incoming.playableSong != null -> incoming.playableSongGeneration
            else -> current?.playableSongGeneration
        }
        return incoming.copy(
            ugcId = mergedUgcId,
            playableSong = mergedPlayableSong,
            playableSongGeneration = mergedPlayableSongGeneration,
        )
    }

    private fun String?.trimOrNull(): String? {
        // Whitespace-only strings become null.
        return this?.trim()?.takeIf { it.isNotEmpty() }
    }

    private companion object {
        fun isPositiveId(id: Long): Boolean {
            return id > 0L
        }
    }
}
