/*
 * Counts distinct songs played in a row under one listen mode and raises a one-time toast for that
 * mode. onSongChanged skips a repeated song key, builds a mode key from the song's mode id and
 * name, and resets the run for the two excluded ids, for a missing mode, or for a mode named
 * "default". When the count reaches the threshold while the player page is hidden, the toast is
 * held as pending until onPlayerPageVisible. Shown keys sit in a lazily loaded set that is written
 * back to CylevelPrefs as a JSON array after each toast.
 */
package app.listenmode

import com.zaltatro.android.app.listenmode.ListenModeStateManager
import com.zaltatro.android.common.entity.SongListenMode
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.ToastUtil
import com.zaltatro.framework.service.entity.KGTalleRel
import com.zaltatro.framework.setting.operator.CylevelPrefs
import org.json.JSONArray

/**
 * Shows a toast once MIN_SAME_SONG_COUNT consecutive distinct songs have played in the same mode.
 * Each mode key is toasted at most once, and the shown keys are persisted in CylevelPrefs.
 */
object ListenModeRecommendToast {
    private const val MIN_SAME_SONG_COUNT = 3
    private const val KEY_RECOMMEND_TOAST_SHOWN_KEYS = "listen_mode_recommend_toast_shown_keys"
    private val shownKeysLazy = lazy {
        loadShownKeysLazy()
    }

    private var currentModeName: String = ""
    /**
     * Holds the mode key of the current run, not a song key; sameSongCount is the length of that
     * run.
     */
    private var currentSongKey: String? = null
    private var lastSongKey: String? = null
    /**
     * At most one toast waits at a time; a newer pending toast overwrites it, and a mode change
     * clears it.
     */
    private var pendingModeKey: String? = null
    private var pendingModeName: String = ""
    private var sameSongCount = 0

    /**
     * Example: three distinct songs in mode id "5", name "X" give key "5#X" and counts 1, 2, 3, so
     * the third reaches MIN_SAME_SONG_COUNT; later songs in the run keep calling
     * showRecommendToast, which the shown-key set stops.
     */
    fun onSongChanged(wrapper: KGTalleRel?, isPlayerPageVisible: Boolean, songKey: String?) {
        var resolvedSongKey: String? = songKey
        // Falls back to "mix_<id>" from a positive mix id; with neither, the key stays null and
        // the duplicate check is skipped.
        if (resolvedSongKey == null) {
            resolvedSongKey = buildMixKey(wrapper)
        }
        if (resolvedSongKey != null && resolvedSongKey == lastSongKey) {
            logToast("ignore duplicate song songKey=$resolvedSongKey")
            return
        }
        lastSongKey = resolvedSongKey
        val listenMode: SongListenMode? = wrapper?.getSongListenMode()
        val modeName: String = listenMode?.modeName.orEmpty()
        val modeId: String = listenMode?.modeId.orEmpty()
        if (modeId == "47" || modeId == "48") {
            resetCurrent("fav mode, modeId=$modeId, modeName=$modeName")
            return
        }
        val modeKey: String? = buildModeKey(modeId, modeName)
        if (modeKey == null || modeName == "default") {
            resetCurrent("default or no mode, modeId=$modeId, modeName=$modeName")
            return
        }
        if (modeKey != currentSongKey) {
            currentSongKey = modeKey
            currentModeName = modeName
            sameSongCount = 1
            // Switching modes drops the older mode's waiting toast instead of showing it later.
            if (pendingModeKey != null && pendingModeKey != modeKey) {
                logToast("clear pending because mode changed pending=$pendingModeKey new=$modeKey")
                clearPending()
            }
        } else {
            ++sameSongCount
        }
        logToast(
            "onSongChanged songKey=$resolvedSongKey, modeKey=$modeKey, modeName=$modeName, count=$sameSongCount, visible=$isPlayerPageVisible"
        )
        if (sameSongCount >= MIN_SAME_SONG_COUNT) {
            showRecommendToast(modeKey, modeName, isPlayerPageVisible, "songChanged")
        }
    }

    fun onPlayerPageVisible() {
        val modeKey = pendingModeKey ?: return
        val modeName = pendingModeName
        logToast("onPlayerPageVisible pending modeKey=$modeKey, modeName=$modeName")
        showRecommendToast(modeKey, modeName, isPlayerPageVisible = true, reason = "pageVisible")
    }

    private fun showRecommendToast(modeKey: String, modeName: String, isPlayerPageVisible: Boolean, reason: String) {
        // An already-shown key only drops a matching pending entry.
        if (getShownKeys().contains(modeKey)) {
            clearPendingIfMatches(modeKey)
            logToast("skip shown modeKey=$modeKey, reason=$reason")
            return
        }
        if (!isPlayerPageVisible) {
            pendingModeKey = modeKey
            pendingModeName = modeName
            logToast("pending toast modeKey=$modeKey, modeName=$modeName, reason=$reason")
            return
        }
        val displayName = resolveDisplayName(modeKey, modeName)
        ToastUtil.show("${displayName}推荐更懂你啦")
        getShownKeys().add(modeKey)
        saveShownKeys()
        clearPendingIfMatches(modeKey)
        logToast(
            "show toast modeKey=$modeKey, modeName=$modeName, displayName=$displayName, reason=$reason"
        )
    }

    /**
     * Uses the selected item's guide text only when it is non-blank and that item builds the same
     * key; otherwise the song's mode name is shown.
     */
    private fun resolveDisplayName(modeKey: String, modeName: String): String {
        val selectedItem = ListenModeStateManager.getSelectedItem()
        val selectedModeKey = selectedItem?.let { buildModeKey(it.id, it.name) }
        val guideText = selectedItem?.getGuideText()
        if (!guideText.isNullOrBlank() && selectedModeKey == modeKey) {
            return guideText
        }
        return modeName
    }

    private fun clearPending() {
        pendingModeKey = null
        pendingModeName = ""
    }

    private fun clearPendingIfMatches(modeKey: String) {
        if (pendingModeKey == modeKey) {
            clearPending()
        }
    }

    private fun resetCurrent(reason: String) {
        logToast("resetCurrent $reason, current=$currentSongKey, pending=$pendingModeKey")
        currentSongKey = null
        currentModeName = ""
        sameSongCount = 0
        clearPending()
    }

    /**
     * Returns null only when both parts are blank; otherwise it joins them, so "5" and "" give
     * "5#".
     */
    private fun buildModeKey(modeId: String?, modeName: String?): String? {
        if (modeId.isNullOrBlank() && modeName.isNullOrBlank()) {
            return null
        }
        return modeId + "#" + modeName
    }

    private fun buildMixKey(item: KGTalleRel?): String? {
        val mixId = item?.getMixId() ?: 0L
        if (mixId > 0) {
            return "mix_" + mixId
        }
        return null
    }

    private fun getShownKeys(): MutableSet<String> = shownKeysLazy.value

    /**
     * A missing or blank preference, or JSON that fails to parse, yields an empty set; blank
     * entries in the array are dropped.
     */
    private fun loadShownKeysLazy(): MutableSet<String> {
        val raw = CylevelPrefs.getString(KEY_RECOMMEND_TOAST_SHOWN_KEYS, null)
        if (raw.isNullOrBlank()) {
            return mutableSetOf<String>()
        }
        val keys = try {
            val array = JSONArray(raw)
            List(array.length()) { index ->
                array.optString(index)
            }.filter { key -> key.isNotBlank() }
                .toMutableSet()
                .apply { logToast("read shown keys size=" + size) }
        } catch (e: Exception) {
            logToast("read shown keys error=" + e.message)
            mutableSetOf<String>()
        }
        return keys
    }

    /**
     * Rewrites the whole set each time instead of appending.
     */
    private fun saveShownKeys() {
        val array = JSONArray()
        for (key in getShownKeys()) {
            array.put(key)
        }
        CylevelPrefs.putString(KEY_RECOMMEND_TOAST_SHOWN_KEYS, array.toString())
        logToast("save shown keys size=" + getShownKeys().size)
    }

    private fun logToast(msg: String) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("lsl_listenmode", "recommendToast $msg")
        }
    }
}
