/*
 * Stores recommendation batches, the active mode, one pending mode transition and two sets of file
 * ids as JSON strings in a single preferences store. Every public method loads what it needs,
 * edits it in memory and writes it back while holding LOCK. Batches are kept under a versioned
 * root, sorted by creation time and then id. Batch data that cannot be read is copied to a
 * quarantine key and treated as an empty list. The transition and extension file ids return
 * Result2, so callers can tell "nothing stored" from "could not read".
 */
package com.norratra.cylevel.offlinecache.recommend

import com.zaltatro.common.utils.DebugLog
import com.zaltatro.framework.setting.operator.SettingPrefs2
import org.json.JSONArray
import org.json.JSONObject

internal object BatchValidator {
    /**
     * Single monitor shared by every public method, so each load-edit-save sequence finishes
     * before another one starts; the private helpers depend on the caller already holding it.
     */
    private val LOCK = Any()

    /**
     * Keys written here are batches, corrupted_batches, active_mode, pending_mode_transition,
     * pending_holder_file_ids and pending_ext_holder_file_ids.
     */
    private object BatchStorage : SettingPrefs2("cylevel_cache_recommend_batches")

    fun getBatches(): List<RecommendBatch> = synchronized(LOCK) { loadBatches() }

    fun getBatchesByMode(modeKey: String): List<RecommendBatch>? = synchronized(LOCK) {
        filterBatches { it.mode.getModeKey() != modeKey }
    }

    fun getBatchesByIds(batchIds: Set<String>): List<RecommendBatch>? = synchronized(LOCK) {
        // An empty id set returns at once, so storage is neither read nor rewritten.
        if (batchIds.isEmpty()) return@synchronized emptyList()
        filterBatches { it.batchId in batchIds }
    }

    /**
     * Returns null when no batch has batchId or when saving fails. transform runs while LOCK is
     * held and works on a list loaded beforehand, so any write it makes through this object is
     * overwritten by the save below.
     */
    fun updateBatch(
        batchId: String,
        transform: (RecommendBatch) -> RecommendBatch,
    ): RecommendBatch? = synchronized(LOCK) {
        val current = loadBatches().toMutableList()
        val index = current.indexOfFirst { it.batchId == batchId }
        if (index < 0) return@synchronized null
        val updated = transform(current[index])
        current[index] = updated
        if (!saveBatches(current)) return@synchronized null
        updated
    }

    fun removeBatch(batchId: String): Boolean = synchronized(LOCK) {
        val current = loadBatches().toMutableList()
        // Removing an id that is not stored counts as success and skips the write.
        if (!current.removeAll { it.batchId == batchId }) return@synchronized true
        saveBatches(current)
    }

    fun upsertBatch(batch: RecommendBatch): Boolean = synchronized(LOCK) {
        val current = loadBatches().toMutableList()
        val index = current.indexOfFirst { it.batchId == batch.batchId }
        // A matching id keeps its slot; a new batch is appended. saveBatches re-sorts the list
        // either way.
        if (index >= 0) current[index] = batch else current.add(batch)
        saveBatches(current)
    }

    fun getActiveMode(): CacheRecommendPersistedMode? = synchronized(LOCK) {
        val raw = BatchStorage.getString("active_mode", null) ?: return@synchronized null
        // A stored mode whose type parseMode does not recognise yields null without a report;
        // malformed JSON is reported and also yields null.
        try { parseMode(JSONObject(raw)) } catch (e: Exception) { DebugLog.reportException(e); null }
    }

    fun setActiveMode(mode: CacheRecommendPersistedMode): Boolean = synchronized(LOCK) {
        // The mode is normalized before it is written, so a later read returns the same normalized
        // value.
        BatchStorage.putString3("active_mode", modeToJson(mode.normalized()).toString())
    }

    fun getPendingTransition(): Result2<CacheRecommendModeTransition?> = synchronized(LOCK) {
        loadPendingTransition()
    }

    /**
     * Only one transition is stored, so this replaces any earlier one whatever its id. Runtime
     * failures are reported and return false.
     */
    fun setPendingTransition(transition: CacheRecommendModeTransition): Boolean = synchronized(LOCK) {
        try {
            BatchStorage.putString3("pending_mode_transition", transitionToJson(transition).toString())
        } catch (e: RuntimeException) {
            DebugLog.reportException(e)
            false
        }
    }

    fun clearPendingTransition(transitionId: String): Boolean = synchronized(LOCK) {
        val current = loadPendingTransition()
        // When the stored value cannot be read, this returns false instead of erasing data it
        // could not check.
        if (current == Result2.Empty) return@synchronized false
        val transition = (current as Result2.Success).value
        when {
            // Nothing pending counts as already cleared.
            transition == null -> true
            // Writing an empty string clears the transition, because loadPendingTransition reads
            // an empty value as Success(null). A different id leaves the transition in place and
            // returns false.
            transition.transitionId == transitionId ->
                BatchStorage.putString3("pending_mode_transition", "")
            else -> false
        }
    }

    fun getPendingHolderFileIds(): Set<Long> = synchronized(LOCK) { loadPendingHolderFileIds() }

    fun addPendingHolderFileIds(fileIds: Collection<Long>): Boolean = synchronized(LOCK) {
        val updated = loadPendingHolderFileIds().toMutableSet()
        // Non-positive ids are dropped. For example, adding [5, 0, -3, 5] to {2} stores [2, 5].
        updated += fileIds.filter { it > 0L }
        savePendingHolderFileIds(updated)
    }

    fun removePendingHolderFileId(fileId: Long): Boolean = synchronized(LOCK) {
        val updated = loadPendingHolderFileIds().toMutableSet()
        // An id that is not present returns true without a write.
        if (!updated.remove(fileId)) true else savePendingHolderFileIds(updated)
    }

    fun getPendingExtFileIds(): Result2<Set<Long>> = synchronized(LOCK) {
        loadFileIds("pending_ext_holder_file_ids")
    }

    fun addPendingExtFileIds(fileIds: Collection<Long>): Boolean = synchronized(LOCK) {
        // Unlike the holder ids, an unreadable extension list stops the update with false, so
        // corrupt data is never replaced by a partial set.
        val current = when (val loaded = loadFileIds("pending_ext_holder_file_ids")) {
            Result2.Empty -> return@synchronized false
            is Result2.Success -> loaded.value
        }
        val updated = current.toMutableSet()
        updated += fileIds.filter { it > 0L }
        saveFileIds("pending_ext_holder_file_ids", updated)
    }

    fun removePendingExtFileId(fileId: Long): Boolean = synchronized(LOCK) {
        val current = when (val loaded = loadFileIds("pending_ext_holder_file_ids")) {
            Result2.Empty -> return@synchronized false
            is Result2.Success -> loaded.value
        }
        val updated = current.toMutableSet()
        if (!updated.remove(fileId)) true else saveFileIds("pending_ext_holder_file_ids", updated)
    }

    // 必须在 synchronized(LOCK) 内调用。
    private fun loadBatches(): List<RecommendBatch> {
        // An absent key means no batches. The result is sorted by createdAt and then batchId. For
        // example, (5,"b"), (5,"a"), (3,"c") becomes c, a, b.
        val raw = BatchStorage.getString("batches", null) ?: return emptyList()
        return try {
            val root = JSONObject(raw)
            // A version other than 1, including a missing one that optInt reads as 0, is
            // quarantined. The stored "batches" value stays as it is, so the next save replaces it
            // with only the batches passed in.
            if (root.optInt("version") != 1) {
                quarantineBatches(raw, "unsupported version")
                return emptyList()
            }
            val array = root.optJSONArray("batches") ?: throw IllegalArgumentException(
                "cache recommend batches missing",
            )
            buildList(array.length()) {
                for (index in 0 until array.length()) {
                    val item = array.optJSONObject(index)
                        ?: throw IllegalArgumentException("cache recommend batch invalid")
                    add(parseBatch(item) ?: throw IllegalArgumentException("cache recommend batch incomplete"))
                }
            }
                .sortedWith(compareBy<RecommendBatch> { it.createdAt }.thenBy { it.batchId })
        } catch (e: Exception) {
            // Any single bad entry, such as a non-object item or a batch that parseBatch rejects,
            // discards the whole list rather than only that entry.
            quarantineBatches(raw, "parse failed")
            DebugLog.reportException(e)
            emptyList()
        }
    }

    // 移除满足 predicate 的批次并返回它们；持久化失败时返回 null。
    private fun filterBatches(predicate: (RecommendBatch) -> Boolean): List<RecommendBatch>? {
        val current = loadBatches()
        val matched = current.filter(predicate)
        // With no match, storage is not rewritten.
        if (matched.isEmpty()) return emptyList()
        return if (saveBatches(current.filterNot(predicate))) matched else null
    }

    private fun saveBatches(batches: List<RecommendBatch>): Boolean {
        // The sort is repeated on save, so the stored order does not depend on the order of the
        // list passed in.
        val root = JSONObject().put("version", 1).put(
            "batches",
            JSONArray().apply {
                batches
                    .sortedWith(compareBy<RecommendBatch> { it.createdAt }.thenBy { it.batchId })
                    .forEach { put(batchToJson(it)) }
            },
        )
        return BatchStorage.putString3("batches", root.toString())
    }

    private fun quarantineBatches(raw: String, reason: String) {
        val record = JSONObject()
            .put("reason", reason)
            .put("saved_at", System.currentTimeMillis())
            .put("raw", raw)
        // Only one quarantine record is kept; each new failure overwrites the previous raw text.
        // saved_at is wall-clock milliseconds.
        BatchStorage.putString3("corrupted_batches", record.toString())
        if (DebugLog.DEBUG) {
            DebugLog.logDebug("CacheRecommend", "quarantine cache recommend batches, reason:$reason")
        }
    }

    private fun loadPendingTransition(): Result2<CacheRecommendModeTransition?> {
        // A failed read returns Empty, which callers treat as "unknown", not "no transition".
        val raw = try {
            BatchStorage.getString("pending_mode_transition", null)
        } catch (e: Exception) {
            DebugLog.reportException(e)
            return Result2.Empty
        }
        // Both an absent key and the empty string written by clearPendingTransition mean no
        // transition.
        if (raw.isNullOrEmpty()) return Result2.Success(null)
        return try {
            Result2.Success(parseTransition(JSONObject(raw)))
        } catch (e: Exception) {
            DebugLog.reportException(e)
            Result2.Empty
        }
    }

    private fun loadPendingHolderFileIds(): Set<Long> {
        // Any failure here is reported and reads as an empty set, so a later add writes only the
        // new ids.
        val raw = BatchStorage.getString("pending_holder_file_ids", null) ?: return emptySet()
        return try {
            val array = JSONArray(raw)
            buildSet {
                for (index in 0 until array.length()) {
                    // optLong gives 0 for entries that are not numbers, so this filter also drops
                    // those entries.
                    array.optLong(index).takeIf { it > 0L }?.let(::add)
                }
            }
        } catch (e: Exception) {
            DebugLog.reportException(e)
            emptySet()
        }
    }

    /**
     * Returns Success(empty) for an absent or empty value, and Empty when reading or parsing
     * fails.
     */
    private fun loadFileIds(key: String): Result2<Set<Long>> {
        val raw = try { BatchStorage.getString(key, null) } catch (e: Exception) {
            DebugLog.reportException(e)
            return Result2.Empty
        }
        if (raw.isNullOrEmpty()) return Result2.Success(emptySet())
        return try {
            val array = JSONArray(raw)
            Result2.Success(buildSet {
                for (index in 0 until array.length()) {
                    // A single non-positive or non-numeric entry makes the whole list Empty
                    // instead of being skipped.
                    add(array.optLong(index).takeIf { it > 0L }
                        ?: throw IllegalArgumentException("cache recommend file id invalid"))
                }
            })
        } catch (e: Exception) {
            DebugLog.reportException(e)
            Result2.Empty
        }
    }

    private fun saveFileIds(key: String, fileIds: Collection<Long>) =
        BatchStorage.putString3(
            key,
            JSONArray().apply {
                // The output is deduplicated and sorted, so [9, 3, 9, 0] is stored as [3,9].
                fileIds.filter { it > 0L }.distinct().sorted().forEach(::put)
            }.toString(),
        )

    private fun savePendingHolderFileIds(fileIds: Collection<Long>) =
        BatchStorage.putString3(
            "pending_holder_file_ids",
            JSONArray().apply {
                // Callers pass sets, so duplicates cannot occur; ids are written in ascending
                // order.
                fileIds.filter { it > 0L }.sorted().forEach(::put)
            }.toString(),
        )

    private fun batchToJson(batch: RecommendBatch): JSONObject = JSONObject()
        .put("batch_id", batch.batchId)
        .put("trigger", batch.trigger.name)
        .put("created_at", batch.createdAt)
        .put("mode", modeToJson(batch.mode))
        .put("raw_response", batch.rawResponse)
        .put("songs", JSONArray().apply { batch.songs.forEach { put(songToJson(it)) } })
        .put("phase", batch.phase.name)
        .put(
            "cleanup_file_ids",
            JSONArray().apply {
                // Non-positive ids are dropped and duplicates removed, keeping the first position
                // of each id.
                batch.cleanupFileIds.filter { it > 0L }.distinct().forEach(::put)
            },
        )

    private fun parseBatch(json: JSONObject): RecommendBatch? {
        // 缺失 phase 时按下载中处理；batch_id 为空则视为损坏批次丢弃。
        val batchId = json.optString("batch_id").trim()
        val createdAt = json.optLong("created_at")
        // A missing or unknown mode, trigger or songs array makes the batch null, and loadBatches
        // then quarantines every stored batch.
        val mode = json.optJSONObject("mode")?.let(::parseMode) ?: return null
        val trigger = json.optString("trigger").let { value ->
            BatchTrigger.values().firstOrNull { it.name == value }
        } ?: return null
        val phase = json.optString("phase").let { value ->
            BatchPhase.values().firstOrNull { it.name == value }
        } ?: BatchPhase.DOWNLOADING
        val songsArray = json.optJSONArray("songs") ?: return null
        val songs = buildList {
            val seen = HashSet<Long>()
            for (index in 0 until songsArray.length()) {
                val songJson = songsArray.optJSONObject(index) ?: continue
                // Non-object entries and entries whose mix_id is missing or not positive are
                // skipped, not rejected.
                val mixId = songJson.optLong("mix_id").takeIf { it > 0L } ?: continue
                // For a repeated mix_id only the first entry is kept. For example, ids 7, 7, 4
                // give songs 7 and 4. An entry with no state becomes PENDING.
                if (!seen.add(mixId)) continue
                val state = songJson.optString("state").let { value ->
                    SongState.values().firstOrNull { it.name == value }
                } ?: SongState.PENDING
                add(
                    CacheRecommendBatchSong(
                        mixId = mixId,
                        algPath = songJson.optString("alg_path"),
                        startTimeMs = songJson.optLong("start_time_ms"),
                        state = state,
                    ),
                )
            }
        }
        // These checks run after the songs are filtered, so a batch whose songs were all skipped
        // is rejected too.
        if (batchId.isEmpty() || createdAt <= 0L || songs.isEmpty()) return null
        val cleanupFileIds = buildList {
            json.optJSONArray("cleanup_file_ids")?.let { array ->
                for (index in 0 until array.length()) {
                    val fileId = array.optLong(index).takeIf { it > 0L }
                    // Keeps the first occurrence of each positive id, in order.
                    if (fileId != null && !contains(fileId)) add(fileId)
                }
            }
        }
        return RecommendBatch(
            batchId = batchId,
            trigger = trigger,
            createdAt = createdAt,
            mode = mode,
            rawResponse = json.optString("raw_response"),
            songs = songs,
            phase = phase,
            cleanupFileIds = cleanupFileIds,
        )
    }

    private fun transitionToJson(transition: CacheRecommendModeTransition): JSONObject = JSONObject()
        .put("transition_id", transition.transitionId)
        .put("activation_generation", transition.activationGeneration)
        .put("target_mode", modeToJson(transition.targetMode.normalized()))
        .put(
            "cleanup_modes",
            JSONArray().apply {
                // Duplicate mode keys keep their first mode, and the output is sorted by key so
                // the same set always serializes the same way.
                transition.cleanupModes
                    .distinctBy { it.getModeKey() }
                    .sortedWith(compareBy { it.getModeKey() })
                    .forEach { put(modeToJson(it.normalized())) }
            },
        )
        .put("phase", transition.phase.name)

    private fun parseTransition(json: JSONObject): CacheRecommendModeTransition {
        val transitionId = json.optString("transition_id").trim()
        val activationGeneration = json.optLong("activation_generation")
        val targetMode = json.optJSONObject("target_mode")?.let(::parseMode)
            ?: throw IllegalArgumentException("cache recommend transition target missing")
        val phase = json.optString("phase").let { value ->
            TransitionPhase.values().firstOrNull { it.name == value }
        } ?: throw IllegalArgumentException("cache recommend transition phase invalid")
        val cleanupArray = json.optJSONArray("cleanup_modes")
            ?: throw IllegalArgumentException("cache recommend transition cleanups missing")
        // buildMap keeps insertion order. A repeated key keeps its first position but takes the
        // later mode's value.
        val cleanupModes = buildMap {
            for (index in 0 until cleanupArray.length()) {
                val cleanupJson = cleanupArray.optJSONObject(index)
                    ?: throw IllegalArgumentException("cache recommend transition cleanup invalid")
                val cleanupMode = parseMode(cleanupJson)
                    ?: throw IllegalArgumentException("cache recommend transition cleanup invalid")
                put(cleanupMode.getModeKey(), cleanupMode)
            }
        }.values.toList()
        // The identity is checked only after the target, phase and cleanup list have parsed, so
        // the first problem found decides which message is thrown.
        if (transitionId.isEmpty() || activationGeneration <= 0L) {
            throw IllegalArgumentException("cache recommend transition identity invalid")
        }
        return CacheRecommendModeTransition(
            transitionId = transitionId,
            activationGeneration = activationGeneration,
            targetMode = targetMode,
            cleanupModes = cleanupModes,
            phase = phase,
        )
    }

    private fun songToJson(song: CacheRecommendBatchSong): JSONObject = JSONObject()
        .put("mix_id", song.mixId)
        .put("alg_path", song.algPath)
        .put("start_time_ms", song.startTimeMs)
        .put("state", song.state.name)

    private fun modeToJson(mode: CacheRecommendPersistedMode): JSONObject = JSONObject()
        .put("type", mode.type.name)
        .put("mode_id", mode.modeId)
        .put("mode_name", mode.modeName)
        .put("mode_icon_url", mode.modeIconUrl ?: JSONObject.NULL)
        .put("model_name", mode.modelName)

    private fun parseMode(json: JSONObject): CacheRecommendPersistedMode? {
        // An unknown or missing type returns null, and each caller decides whether that is an
        // error.
        val type = json.optString("type").let { value -> ModeType.values().firstOrNull { it.name == value } }
            ?: return null
        return CacheRecommendPersistedMode(
            type = type,
            modeId = json.optString("mode_id"),
            modeName = json.optString("mode_name"),
            modeIconUrl = json.optString("mode_icon_url").trim().let { it.takeIf(String::isNotEmpty)?.takeUnless { value -> value == "null" } },
            modelName = json.optString("model_name"),
        ).normalized()
    }
}
