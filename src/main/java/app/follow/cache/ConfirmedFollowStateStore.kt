/*
 * Keeps follow or unfollow results confirmed on this device, per current user, so they override
 * database states until a later sync covers them. setFollowed stamps each target's entry with a
 * new per-user sequence and the synced version at write time, and saves the whole map as JSON
 * through CommonSettingPrefs. applySync drops entries that the sync's sequence and version both
 * cover. Every public call runs under one lock. getStoreData reconciles the memory cache with disk
 * and returns a copy, so edits take effect only through writeStore.
 */
package app.follow.cache

import com.zaltatro.common.setting.CommonSettingPrefs
import com.zaltatro.common.utils.DebugLog
import org.json.JSONObject

/**
 * Stores confirmed follow states per user, in memory and in [CommonSettingPrefs].
 *
 * Records carry the version known when the follow result was written.
 * Syncs drop records whose sequence is covered and whose version is older.
 */
object ConfirmedFollowStateStore {
    private const val TAG = "ConfirmedFollowStateStore"
    /**
     * Saved layout: a top-level sequence, plus a states object keyed by target id string, each
     * entry holding followed, base_version and sequence_id.
     */
    private const val KEY_SEQUENCE = "sequence"
    private const val KEY_STATES = "states"
    private const val KEY_FOLLOWED = "followed"
    private const val KEY_BASE_VERSION = "base_version"
    private const val KEY_SEQUENCE_ID = "sequence_id"
    /**
     * Default for a missing base_version; readStore then discards that entry, because this value
     * is below -1.
     */
    private const val INITIAL_BASE_VERSION = Long.MIN_VALUE

    /**
     * Guards memoryCache and every read-modify-write of the prefs entry.
     */
    private val lock = Any()
    private val memoryCache = mutableMapOf<Long, StoreData>()

    fun filterFollowStates(
        userId: Long,
        targetUserIds: List<Long>,
        databaseStates: Map<Long, Boolean>
    ): Map<Long, Boolean> {
        // Invalid input returns the caller's own map instance, unmodified.
        if (userId <= 0L || targetUserIds.isEmpty()) return databaseStates
        return synchronized(lock) {
            val data = getStoreData(CommonSettingPrefs.getInstance(), userId)
            if (data.states.isEmpty()) {
                databaseStates
            } else {
                // Works on a copy so the caller's map stays unchanged; a confirmed state overrides
                // the database value and is added even when the database has no value for that
                // target.
                val result = databaseStates.toMutableMap()
                targetUserIds.forEach { targetUserId ->
                    if (targetUserId > 0L) {
                        data.states[targetUserId]?.let { confirmed ->
                            result[targetUserId] = confirmed.followed
                        }
                    }
                }
                result
            }
        }
    }

    fun getSequence(userId: Long): Long {
        // Non-positive users report sequence 0.
        if (userId <= 0L) return 0L
        return synchronized(lock) {
            getStoreData(CommonSettingPrefs.getInstance(), userId).sequence
        }
    }

    fun applySync(userId: Long, syncedVersion: Long, syncSequence: Long) {
        if (userId <= 0L || syncedVersion < 0L) return
        synchronized(lock) {
            val prefs = CommonSettingPrefs.getInstance()
            val data = getStoreData(prefs, userId)
            // Nothing to prune, so nothing is written.
            if (data.states.isEmpty()) return
            // Example: an entry with sequenceId 5 and baseVersion 10 is removed by sequence 5 and
            // version 11; it is kept by sequence 4 or by version 10.
            val changed = data.states.entries.removeAll { isStale(syncSequence, syncedVersion, it) }
            if (changed) {
                writeStore(prefs, userId, data)
            }
        }
    }

    fun setFollowed(userId: Long, targetUserId: Long, followed: Boolean): Boolean {
        // Invalid ids and self-follows return false and write nothing.
        if (userId <= 0L || targetUserId <= 0L || userId == targetUserId) {
            return false
        }
        return synchronized(lock) {
            val prefs = CommonSettingPrefs.getInstance()
            val data = getStoreData(prefs, userId)
            // Saturates rather than overflowing, so entries written at the limit share
            // Long.MAX_VALUE.
            val nextSequence =
                if (data.sequence == Long.MAX_VALUE) Long.MAX_VALUE else data.sequence + 1L
            // Replaces any earlier entry for this target; the LinkedHashMap keeps its original
            // position.
            data.states[targetUserId] = ConfirmedState(
                followed = followed,
                baseVersion = prefs.getFollowSyncedVersion(userId),
                sequenceId = nextSequence
            )
            // Returns whether the prefs write succeeded; the memory cache is updated either way.
            writeStore(
                prefs = prefs,
                currentUserId = userId,
                data = StoreData(nextSequence, data.states)
            )
        }
    }

    private fun getStoreData(prefs: CommonSettingPrefs, currentUserId: Long): StoreData {
        // Disk is read on every call; the cached data wins only while its sequence is at least the
        // disk's.
        val diskData = readStore(prefs, currentUserId)
        val cachedData = memoryCache[currentUserId]
        val data = if (cachedData != null && cachedData.sequence >= diskData.sequence) {
            cachedData
        } else {
            diskData.also { memoryCache[currentUserId] = copyData(it) }
        }
        // Callers get a copy, so their changes reach the cache only through writeStore.
        return copyData(data)
    }

    private fun readStore(prefs: CommonSettingPrefs, currentUserId: Long): StoreData {
        return try {
            val raw = prefs.getConfirmedFollowStateCache(currentUserId)
            // A missing or empty entry yields sequence 0 with no states.
            if (raw.isNullOrEmpty()) return StoreData()

            val json = JSONObject(raw)
            val statesJson = json.optJSONObject(KEY_STATES) ?: JSONObject()
            val states = LinkedHashMap<Long, ConfirmedState>()
            statesJson.keys().forEach { key ->
                val userId = key.toLongOrNull()?.takeIf { it > 0L } ?: return@forEach
                // Looks up by the normalized id, so a key such as "007" parses to 7, finds nothing
                // under "7", and is skipped.
                val stateJson = statesJson.optJSONObject(userId.toString()) ?: return@forEach
                if (!stateJson.has(KEY_FOLLOWED)) return@forEach
                val baseVersion = stateJson.optLong(KEY_BASE_VERSION, INITIAL_BASE_VERSION)
                val sequenceId = stateJson.optLong(KEY_SEQUENCE_ID, 0L)
                // Drops entries with baseVersion below -1, including those lacking base_version,
                // and entries without a positive sequenceId.
                if (baseVersion < -1L || sequenceId <= 0L) return@forEach
                states[userId] = ConfirmedState(
                    followed = stateJson.optBoolean(KEY_FOLLOWED),
                    baseVersion = baseVersion,
                    sequenceId = sequenceId
                )
            }
            // The sequence is raised to the highest entry sequenceId so the next setFollowed goes
            // past all of them; for example, stored 3 with entries up to 7 gives 7, and the next
            // write uses 8.
            val storedSequence = json.optLong(KEY_SEQUENCE, 0L).coerceAtLeast(0L)
            val inferredSequence = states.values.maxOfOrNull { it.sequenceId } ?: 0L
            StoreData(maxOf(storedSequence, inferredSequence), states)
        } catch (t: Throwable) {
            DebugLog.logErrorPair(TAG, "Invalid confirmed follow state cache: ${t.message}")
            StoreData()
        }
    }

    private fun writeStore(
        prefs: CommonSettingPrefs,
        currentUserId: Long,
        data: StoreData
    ): Boolean {
        // The cache is updated before serializing, so a failed save still leaves memory holding
        // the new data.
        memoryCache[currentUserId] = copyData(data)
        return try {
            val statesJson = JSONObject()
            data.states.forEach { (userId, state) ->
                statesJson.put(
                    userId.toString(),
                    JSONObject()
                        .put(KEY_FOLLOWED, state.followed)
                        .put(KEY_BASE_VERSION, state.baseVersion)
                        .put(KEY_SEQUENCE_ID, state.sequenceId)
                )
            }

            val json = JSONObject()
                .put(KEY_SEQUENCE, data.sequence)
                .put(KEY_STATES, statesJson)
            prefs.setConfirmedFollowStateCache(currentUserId, json.toString())
        } catch (t: Throwable) {
            DebugLog.logErrorPair(TAG, "Failed to write confirmed follow state cache: ${t.message}")
            false
        }
    }

    private fun isStale(sequence: Long, version: Long, entry: Map.Entry<Long, ConfirmedState>): Boolean {
        val confirmed = entry.value
        // Both conditions must hold: the entry predates the sync's sequence and its base version
        // is older than the synced one.
        return confirmed.sequenceId <= sequence && version > confirmed.baseVersion
    }

    /**
     * A shallow copy is enough because ConfirmedState has only vals.
     */
    private fun copyData(data: StoreData): StoreData {
        return StoreData(data.sequence, LinkedHashMap(data.states))
    }

    /**
     * sequence is the highest sequenceId issued for the user, or the higher stored value.
     */
    private data class StoreData(
        val sequence: Long = 0L,
        val states: LinkedHashMap<Long, ConfirmedState> = LinkedHashMap()
    )

    private data class ConfirmedState(
        val followed: Boolean,
        val baseVersion: Long,
        val sequenceId: Long
    )
}
