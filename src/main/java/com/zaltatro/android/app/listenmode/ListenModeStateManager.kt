/*
 * Keeps the app-wide listen-mode selection, tells listeners about it on the main thread, and
 * stores one AI_TAG mode so it can be restored later. Song sync goes through syncFromSong. While a
 * switch is pending after setSwitchingItem, incoming song data is ignored. Once resetPendingSwitch
 * runs, the next song either confirms the target or drops it. The saved mode and its timestamps
 * live in RetainedModeStore. A saved mode is valid for the retain duration. A separate
 * default-selection timestamp drives a countdown based on the popup-suppress duration.
 */
package com.zaltatro.android.app.listenmode

import android.os.Handler
import android.os.Looper
import com.zaltatro.common.config.ConfigKey
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.framework.setting.operator.SettingPrefs2
import app.listenmode.ListenModeItem
import app.listenmode.ListenModeItemType
import app.listenmode.ListenModePayload
import listenmode.getDisplayName
import org.json.JSONObject
import app.realtime.ConfigManager2

object ListenModeStateManager {
    /**
     * Called with the selection captured when the change happened and its display name. Delivery
     * is always on the main thread.
     */
    interface Listener {
        fun onSelectionChanged(selectedItem: ListenModeItem?, displayName: String)
    }

    data class ListenModeIdentity(
        val id: String,
        val name: String,
        val type: ListenModeItemType
    )

    /**
     * validItem is set only while the stored mode is within the retain duration. expiredIdentity
     * is set only when a stored mode parsed but is too old. Both are null when nothing usable is
     * stored.
     */
    data class RetainedModeState(
        val validItem: ListenModeItem?,
        val expiredIdentity: ListenModeIdentity?
    )

    /**
     * Single shared preference file for the retained mode and both timestamps. The private
     * constructor forces use of the one instance.
     */
    private class RetainedModeStore private constructor() : SettingPrefs2(FILE_NAME) {
        companion object {
            val instance = RetainedModeStore()
        }
    }

    private data class ParsedRetainedMode(
        val item: ListenModeItem,
        val identity: ListenModeIdentity
    )

    private const val FILE_NAME = "listen_mode_retained_cache"
    private const val KEY_RETAINED_MODE = "retained_mode"
    private const val KEY_RETAINED_MODE_SAVED_AT = "retained_mode_saved_at"
    private const val KEY_DEFAULT_MODE_SELECTED_SAVED_AT =
        "default_mode_selected_saved_at"
    
    private val retainDurationKey = ConfigKey("listen.params.cylevel.lm_retain_duration_minutes")
    private val popupSuppressKey = ConfigKey("listen.params.cylevel.lm_popup_suppress_minutes")
    private const val MINUTE_MILLIS = 60 * 1000L
    
    /** 获取保留时长（毫秒） */
    private fun getRetainDurationMillis(): Long {
        val minutes = ConfigManager2.getInstance().getLong(retainDurationKey, 1440L)
        // Example: a config value of 30 gives 1,800,000 ms. A negative value falls back to 24
        // hours. Zero makes any stored mode older than 0 ms count as expired.
        return if (minutes >= 0) minutes * MINUTE_MILLIS else 24 * 60 * MINUTE_MILLIS  // fallback 24小时
    }
    
    /** 获取弹窗抑制时长（毫秒） */
    private fun getSelectionTimeoutMillis(): Long {
        val minutes = ConfigManager2.getInstance().getLong(popupSuppressKey, 180L)
        // Unlike the retain duration, a negative value maps to 0, which
        // getRemainingSelectionMillis treats as no countdown.
        return if (minutes >= 0) minutes * MINUTE_MILLIS else 0
    }

    private val mainHandler = Handler(Looper.getMainLooper())
    private val listeners = linkedSetOf<Listener>()

    private var selectedItem: ListenModeItem? = null
    /**
     * switchingItem, clearPending and pendingSwitch together describe a switch in progress.
     * clearPending means the target is "no selection". pendingSwitch stays true until
     * resetPendingSwitch, and while it is true, song syncs for the target are ignored.
     */
    private var switchingItem: ListenModeItem? = null
    private var clearPending = false
    private var pendingSwitch = false

    @JvmStatic
    fun getModeDisplayName(): String {
        // Falls back to a fixed placeholder label when nothing is selected or the item's display
        // name is blank.
        return selectedItem?.getDisplayName()?.takeIf { it.isNotBlank() } ?: "模式选择"
    }

    fun addListener(listener: Listener) {
        listeners.add(listener)
        // The snapshot is taken before posting, so the new listener receives the state as of
        // registration. It is skipped if the listener was removed before the post ran.
        val currentSelectedItem = selectedItem
        val currentDisplayName = getModeDisplayName()
        runOnMainThread {
            notifyListener(listener, currentSelectedItem, currentDisplayName)
        }
    }

    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    /**
     * 设置当前选中的模式，并通知当前监听者。
     */
    fun setSelectedItem(item: ListenModeItem?) {
        // Equal items cause no dispatch, so repeated sets with the same value do not re-notify
        // listeners.
        if (selectedItem == item) {
            return
        }
        selectedItem = item
        dispatchSelectionChanged()
    }

    fun getSelectedItem(): ListenModeItem? {
        return selectedItem
    }

    fun isSelected(item: ListenModeItem): Boolean {
        return isSameItem(item, selectedItem)
    }

    fun isNoneSelected(): Boolean {
        return selectedItem == null
    }

    fun syncFromSong(modeId: String?, modeName: String?, modeIconUrl: String?): Boolean {
        if (DebugLog.isAnyLogEnabled) {
            DebugLog.logDebugPair(
                "lsl_player",
                "syncFromSong modeId=" + modeId
                    + ", modeName=" + modeName
                    + ", selected=" + selectedItem?.id + "/" + selectedItem?.name
                    + ", switching=" + switchingItem?.id + "/" + switchingItem?.name
            )
        }
        // A pending switch swallows the sync and reports no change, so song data that arrives
        // before the switch settles cannot override it.
        if (isSwitchingFor(modeId, modeName)) {
            return false
        }

        // Ends the switch when this song confirms its target: an empty id for a pending clear, or
        // an id/name match for a pending item.
        clearIfMismatched(modeId, modeName)

        var changed = false
        // Only a song without a mode id changes state here: it clears both the selection and the
        // stored mode. A non-empty id never sets selectedItem and returns false.
        if (modeId.isNullOrEmpty()) {
            val hadSelection = selectedItem != null
            val clearedRetained = clearRetainedMode()
            if (hadSelection) {
                selectedItem = null
                changed = true
                dispatchSelectionChanged()
            }
            // True if either the in-memory selection or a still-valid stored mode was cleared.
            return changed || clearedRetained
        }
        return false
    }

    fun setSwitchingItem(item: ListenModeItem?) {
        switchingItem = item
        // Passing null starts a pending switch to "no selection" rather than cancelling.
        // resetSwitching is the way to cancel.
        clearPending = item == null
        pendingSwitch = true
    }

    fun resetSwitching() {
        switchingItem = null
        clearPending = false
        pendingSwitch = false
    }

    private fun hasPendingSwitch(): Boolean {
        return clearPending || switchingItem != null
    }

    fun resetPendingSwitch() {
        // Has no effect unless a switch target exists. Once it runs, the next syncFromSong call
        // decides whether the switch is confirmed or dropped.
        if (hasPendingSwitch()) {
            pendingSwitch = false
        }
    }

    fun clearRetainedState() {
        RetainedModeStore.instance.apply {
            putString3(KEY_RETAINED_MODE, null)
            putLong2(KEY_RETAINED_MODE_SAVED_AT, 0L)
        }
        // Also clears the default-selection timestamp, so the popup countdown never outlives the
        // stored mode.
        clearDefaultSelectionTime()
    }

    fun syncDefaultSelection() {
        // Restarts the countdown from now each time a valid stored mode exists, and otherwise
        // stops it.
        if (getRetainedValidItem() != null) {
            recordDefaultSelectionTime()
        } else {
            clearDefaultSelectionTime()
        }
    }

    fun saveRetainedMode(item: ListenModeItem) {
        // Any type other than AI_TAG is ignored and leaves whatever is already stored untouched.
        if (item.type != ListenModeItemType.AI_TAG) {
            return
        }

        val json = JSONObject().apply {
            put("id", item.id)
            put("name", item.name)
            put("type", item.type.name)
            // Missing optional fields are stored as empty strings. parseRetainedMode turns blank
            // values back into null.
            put("iconUrl", item.iconUrl ?: "")
            put("modeDesc", item.payload?.modeDesc ?: "")
            put("displayName", item.displayName ?: "")
            put("recommendModelName", item.payload?.recommendModelName ?: "")
            put("isRecommendModel", item.payload?.isRecommendModel ?: false)
        }

        RetainedModeStore.instance.putString3(KEY_RETAINED_MODE, json.toString())
        RetainedModeStore.instance.putLong2(KEY_RETAINED_MODE_SAVED_AT, System.currentTimeMillis())
    }

    /**
     * Removes the stored mode if it has expired, while still reporting its identity once.
     */
    fun consumeRetainedMode(): RetainedModeState {
        return loadRetainedMode(true)
    }

    /**
     * Leaves an expired mode in place. Missing or unreadable data is still cleared, as in
     * consumeRetainedMode.
     */
    fun peekRetainedMode(): RetainedModeState {
        return loadRetainedMode(false)
    }

    fun getRetainedValidItem(): ListenModeItem? {
        return peekRetainedMode().validItem
    }

    fun getRemainingSelectionMillis(): Long {
        // Without a valid stored mode there is no countdown, and any stale timestamp is removed.
        if (getRetainedValidItem() == null) {
            clearDefaultSelectionTime()
            return 0L
        }

        val savedAt = RetainedModeStore.instance.getLong(KEY_DEFAULT_MODE_SELECTED_SAVED_AT, 0L)
        if (savedAt <= 0L) {
            return 0L
        }

        val timeoutMillis = getSelectionTimeoutMillis()
        if (timeoutMillis <= 0L) {
            clearDefaultSelectionTime()
            return 0L
        }

        // Example: a 180-minute timeout is 10,800,000 ms. With a timestamp saved one hour ago,
        // 7,200,000 ms remain.
        val elapsed = System.currentTimeMillis() - savedAt
        if (elapsed < 0L) {
            // A timestamp in the future, for example after the clock moved back, yields the full
            // timeout instead of a value above it.
            return timeoutMillis
        }

        val remaining = timeoutMillis - elapsed
        if (remaining <= 0L) {
            clearDefaultSelectionTime()
            return 0L
        }

        return remaining
    }

    fun recordDefaultSelectionTime() {
        RetainedModeStore.instance.putLong2(KEY_DEFAULT_MODE_SELECTED_SAVED_AT, System.currentTimeMillis())
    }

    fun clearDefaultSelectionTime() {
        RetainedModeStore.instance.putLong2(KEY_DEFAULT_MODE_SELECTED_SAVED_AT, 0L)
    }

    fun isSameItem(left: ListenModeItem, right: ListenModeItem?): Boolean {
        if (right == null) {
            return false
        }
        // Items with id "-1" are told apart by their name
        return left.type == right.type && left.id == right.id && (left.id != "-1" || left.name == right.name)
    }

    private fun parseRetainedMode(json: String): ParsedRetainedMode? {
        return try {
            val jsonObject = JSONObject(json)
            // Rejects records with a blank id or an unknown or non-AI_TAG type, so only records
            // that saveRetainedMode could have written are accepted.
            val id = jsonObject.optString("id").takeIf { it.isNotBlank() } ?: return null
            val name = jsonObject.optString("name")
            val type = runCatching {
                ListenModeItemType.valueOf(jsonObject.optString("type"))
            }.getOrNull() ?: return null

            if (type != ListenModeItemType.AI_TAG) {
                return null
            }

            val recommendModelName = jsonObject.optString("recommendModelName")
            // Older records without the flag count as recommend models when a recommend model name
            // is present.
            val isRecommendModel = if (jsonObject.has("isRecommendModel")) {
                jsonObject.optBoolean("isRecommendModel", false)
            } else {
                recommendModelName.isNotBlank()
            }

            // A blank name is allowed only for recommend models.
            if (!isRecommendModel && name.isBlank()) {
                return null
            }

            val item = ListenModeItem(
                id = id,
                name = name,
                type = type,
                payload = ListenModePayload(
                    tagId = id,
                    modeDesc = jsonObject.optString("modeDesc").takeIf { it.isNotBlank() },
                    recommendModelName = recommendModelName,
                    isRecommendModel = isRecommendModel
                ),
                iconUrl = jsonObject.optString("iconUrl").takeIf { it.isNotBlank() },
                displayName = jsonObject.optString("displayName").takeIf { it.isNotBlank() }
            )

            ParsedRetainedMode(
                item = item,
                identity = ListenModeIdentity(
                    id = id,
                    name = name,
                    type = type
                )
            )
        } catch (_: Exception) {
            null
        }
    }

    private fun loadRetainedMode(clearExpired: Boolean): RetainedModeState {
        val savedAt = RetainedModeStore.instance.getLong(KEY_RETAINED_MODE_SAVED_AT, 0L)
        if (savedAt <= 0L) {
            // A missing timestamp, empty JSON or a failed parse each reset all stored state, so
            // later reads start clean.
            clearRetainedState()
            return RetainedModeState(null, null)
        }

        val json = RetainedModeStore.instance.getString(KEY_RETAINED_MODE, null)
        if (json.isNullOrBlank()) {
            clearRetainedState()
            return RetainedModeState(null, null)
        }

        val parsedMode = parseRetainedMode(json) ?: run {
            clearRetainedState()
            return RetainedModeState(null, null)
        }

        // Strictly greater, so a mode exactly at the retain duration is still valid.
        if (System.currentTimeMillis() - savedAt > getRetainDurationMillis()) {
            if (clearExpired) {
                clearRetainedState()
            }
            return RetainedModeState(
                validItem = null,
                expiredIdentity = parsedMode.identity
            )
        }

        return RetainedModeState(
            validItem = parsedMode.item,
            expiredIdentity = null
        )
    }

    private fun dispatchSelectionChanged() {
        val currentSelectedItem = selectedItem
        val currentDisplayName = getModeDisplayName()
        runOnMainThread {
            notifyListeners(currentSelectedItem, currentDisplayName)
        }
    }

    private fun notifyListeners(selectedItem: ListenModeItem?, displayName: String) {
        // Iterates over a copy, so listeners can add or remove listeners inside the callback.
        listeners.toList().forEach { it.onSelectionChanged(selectedItem, displayName) }
    }

    private fun notifyListener(listener: Listener, selectedItem: ListenModeItem?, displayName: String) {
        if (listeners.contains(listener)) {
            listener.onSelectionChanged(selectedItem, displayName)
        }
    }

    private fun runOnMainThread(action: () -> Unit) {
        // Runs inline when already on the main thread, so callbacks there are synchronous.
        // Otherwise the action is posted and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action()
        } else {
            mainHandler.post { action() }
        }
    }

    private fun clearIfMismatched(modeId: String?, modeName: String?) {
        // When switching to no selection, only a song without a mode id completes the switch. Any
        // other song leaves the switch state as it is.
        if (clearPending) {
            if (modeId.isNullOrEmpty()) {
                resetSwitching()
            }
            return
        }

        val currentSwitchingItem = switchingItem ?: return
        if (matchesItem(currentSwitchingItem, modeId, modeName)) {
            resetSwitching()
        }
    }

    private fun isSwitchingFor(modeId: String?, modeName: String?): Boolean {
        // A pending clear suppresses every sync until resetPendingSwitch. After that, a song with
        // a mode id abandons the clear.
        if (clearPending) {
            if (!pendingSwitch) {
                if (!modeId.isNullOrEmpty()) {
                    resetSwitching()
                }
                return false
            }
            return true
        }

        val currentSwitchingItem = switchingItem ?: return false
        val matched = matchesItem(currentSwitchingItem, modeId, modeName)
        // After resetPendingSwitch, a song that does not match the target drops the switch, and a
        // matching song is left for clearIfMismatched to confirm.
        if (!pendingSwitch) {
            if (!matched) {
                resetSwitching()
            }
            return false
        }
        return true
    }

    private fun matchesItem(item: ListenModeItem, modeId: String?, modeName: String?): Boolean {
        if (item.id != modeId) {
            return false
        }
        // Like isSameItem, but compares against raw song fields: the type is not checked, and a
        // null name matches only an empty name.
        return item.id != "-1" || item.name == (modeName ?: "")
    }

    private fun clearRetainedMode(): Boolean {
        // Reports false when nothing valid was stored. A stored record that is invalid is still
        // wiped by the load inside getRetainedValidItem.
        if (getRetainedValidItem() == null) {
            return false
        }
        clearRetainedState()
        return true
    }
}
