/*
 * Switches playback between listen modes: onModeSelected moves to a chosen ListenModeItem and
 * onModeCleared returns to the default scene, both by calling ColdStartChecker.switchState and
 * acting in its callback. Each call takes a fresh request id from a counter guarded by lock, and
 * every outcome goes through runIfLatest, so only the newest request acts, and only once. A
 * non-empty STATE_NORMAL result commits the selection to ListenModeStateManager and plays the
 * queue; any other outcome reverts to the previous item through handleSwitchFailure. When the mode
 * key differs from the old one, RecommendCacheManager is told of the change.
 */
package app.listenmode

import app.context2.AppState
import app.playmode.ColdStartChecker
import app.user.CommonEnvManager
import com.zaltatro.android.R
import com.zaltatro.android.app.listenmode.ListenModeStateManager
import com.zaltatro.android.app.player.utils.ProgressDialogHelper
import com.zaltatro.android.common.utils.KGSystemUtil
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.ToastUtil
import com.norratra.cylevel.offlinecache.recommend.NPlayerPollManager as RecommendCacheManager

object ListenModePlayDelegate {
    private val lock = Any()

    /**
     * Incremented by nextRequestId; only its current value may still act in runIfLatest.
     */
    private var requestCounter = 0
    /**
     * Last request whose outcome already ran, so the callback and the start-failure path cannot
     * both act for one request.
     */
    private var lastHandledRequestId = 0

    /**
     * Returns false only when a login screen was opened instead; otherwise it returns true at
     * once, before the outcome is known, so true does not mean the switch succeeded.
     */
    fun onModeSelected(item: ListenModeItem, forcePlay: Boolean = false): Boolean {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(
                "ListenModePlayDelegate",
                "onModeSelected name=${item.name}, type=${item.type}, payload=${item.payload}"
            )
        }
        if (shouldLoginBeforeSwitch(item)) {
            return false
        }
        val listenModeStateManager = ListenModeStateManager
        val previousItem = listenModeStateManager.getSelectedItem()
        // Compared by mode key, not by object: two items whose ids are blank or "-1" both give
        // "default", so changed is false and RecommendCacheManager is not notified.
        val changed = buildModeKey(previousItem) != buildModeKey(item)
        // Taking a new id makes older switches inert: if request 3 is pending and this call gets
        // 4, request 3's callback fails the requestCounter check and does nothing.
        val requestId = nextRequestId()
        listenModeStateManager.setSwitchingItem(item)
        // The mode is applied before the outcome is known; a failed switch undoes it through
        // handleSwitchFailure.
        applyItem(item)
        ProgressDialogHelper.showWithConfigDelay()
        val started = ColdStartChecker.switchState(
            onState = { state, result ->
                if (state == ColdStartChecker.State.STATE_DISCARDED) {
                    runIfLatest(requestId) {
                        ProgressDialogHelper.show()
                    }
                    return@switchState
                }
                runIfLatest(requestId) {
                    ProgressDialogHelper.show()
                    if (state == ColdStartChecker.State.STATE_NORMAL && result?.isNotEmpty() == true) {
                        listenModeStateManager.saveRetainedMode(item)
                        listenModeStateManager.recordDefaultSelectionTime()
                        listenModeStateManager.setSelectedItem(item)
                        listenModeStateManager.resetPendingSwitch()
                        ColdStartChecker.playQueue(false, result, forcePlay)
                        if (changed) {
                            val modeResult = buildSwitchResult(item)
                            val isRecommendContext =
                                ColdStartChecker.getPlayContextDelegate()?.isRecommendContext() == true
                            RecommendCacheManager.onModeChanged(modeResult, isRecommendContext)
                        }
                    } else {
                        handleSwitchFailure(previousItem, item)
                    }
                }
            },
            autoPlay = false,
            source = 55,
        )
        // If switchState did not start, the failure path runs here; runIfLatest stops it from
        // running twice for this request.
        if (!started) {
            runIfLatest(requestId) {
                ProgressDialogHelper.show()
                handleSwitchFailure(previousItem, item)
            }
        }
        return true
    }

    private fun applyItem(item: ListenModeItem) {
        item.switchToMode()
    }

    fun onModeCleared() {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("ListenModePlayDelegate", "onModeCleared")
        }
        val listenModeStateManager = ListenModeStateManager
        val previousItem = listenModeStateManager.getSelectedItem()
        val changed = buildModeKey(previousItem) != "default"
        val requestId = nextRequestId()
        listenModeStateManager.setSwitchingItem(null)
        // Clearing state up front means that a failure with no previous item leaves it cleared,
        // while a failure with a previous item re-applies that item.
        ColdStartChecker.clearState()
        ProgressDialogHelper.showWithConfigDelay()
        val started = ColdStartChecker.switchState(
            scene = "recommend_mod://scene=default",
            onState = { state, result ->
                if (state == ColdStartChecker.State.STATE_DISCARDED) {
                    runIfLatest(requestId) {
                        onDiscardedState()
                    }
                    return@switchState
                }
                runIfLatest(requestId) {
                    onNormalState(state, result, changed, previousItem)
                }
            },
            autoPlay = false,
            source = 55,
        )
        if (!started) {
            runIfLatest(requestId) {
                onModeFallback(previousItem)
            }
        }
    }

    private fun nextRequestId(): Int = synchronized(lock) {
        ++requestCounter
    }

    // Runs the action only for the newest request, and only once per request.
    private fun runIfLatest(requestId: Int, action: () -> Unit) {
        // The check and the update of lastHandledRequestId share one lock, so two threads
        // delivering the same request cannot both pass; action runs outside the lock.
        val shouldRun = synchronized(lock) {
            if (requestId != requestCounter || requestId == lastHandledRequestId) {
                false
            } else {
                lastHandledRequestId = requestId
                true
            }
        }
        if (shouldRun) {
            action()
        }
    }

    /**
     * Toasts unless failedItem is given and ColdStartChecker reports silent mode for its id; the
     * clear path passes no failedItem, so it always toasts. It then restores previousItem as
     * selected and re-applies it, or clears state when it is null.
     */
    private fun handleSwitchFailure(previousItem: ListenModeItem?, failedItem: ListenModeItem? = null) {
        if (failedItem == null || !ColdStartChecker.isSilentMode(failedItem.id)) {
            ToastUtil.show(
                AppState.getContext().getString(R.string.listen_mode_switch_failed)
            )
        }
        val listenModeStateManager = ListenModeStateManager
        listenModeStateManager.resetSwitching()
        listenModeStateManager.setSelectedItem(previousItem)
        applyOrClear(previousItem)
    }

    private fun applyOrClear(item: ListenModeItem?) {
        if (item == null) {
            ColdStartChecker.clearState()
        } else {
            applyItem(item)
        }
    }

    private fun onDiscardedState() {
        ProgressDialogHelper.show()
    }

    private fun onNormalState(
        state: ColdStartChecker.State,
        result: MutableList<Any?>?,
        changed: Boolean,
        previousItem: ListenModeItem?,
    ) {
        ProgressDialogHelper.show()
        // On success the default is committed: retained mode, default selection time and the
        // selected item are cleared, and the queue plays without the forcePlay flag.
        if (state == ColdStartChecker.State.STATE_NORMAL && result?.isNotEmpty() == true) {
            val listenModeStateManager = ListenModeStateManager
            listenModeStateManager.clearRetainedState()
            listenModeStateManager.clearDefaultSelectionTime()
            listenModeStateManager.setSelectedItem(null)
            listenModeStateManager.resetPendingSwitch()
            ColdStartChecker.playQueue(false, result)
            if (changed) {
                val isRecommendContext =
                    ColdStartChecker.getPlayContextDelegate()?.isRecommendContext() == true
                RecommendCacheManager.onModeChanged(
                    RecommendCacheManager.ModeSnapshot.DefaultMode,
                    isRecommendContext,
                )
            }
        } else {
            handleSwitchFailure(previousItem)
        }
    }

    private fun onModeFallback(previousItem: ListenModeItem?) {
        ProgressDialogHelper.show()
        handleSwitchFailure(previousItem)
    }

    /**
     * Null or default items give DefaultMode; recommended items carry the model name, which is
     * empty when payload has none.
     */
    private fun buildSwitchResult(item: ListenModeItem?): RecommendCacheManager.ModeSnapshot {
        if (item == null || item.isDefaultMode()) {
            return RecommendCacheManager.ModeSnapshot.DefaultMode
        }
        return if (item.isRecommended()) {
            RecommendCacheManager.ModeSnapshot.RecommendModel(
                modeId = item.id,
                modeName = item.name,
                modeIconUrl = item.iconUrl,
                modelName = item.payload?.recommendModelName.orEmpty(),
            )
        } else {
            RecommendCacheManager.ModeSnapshot.ListenMode(
                modeId = item.id,
                modeName = item.name,
                modeIconUrl = item.iconUrl,
            )
        }
    }

    /**
     * Example: id " 12 " gives "listen_mode:12", or "recommend_model:12:m" when recommended with
     * model name "m "; null, default, blank or "-1" ids all give "default".
     */
    private fun buildModeKey(item: ListenModeItem?): String {
        val id = item?.id?.trim().orEmpty()
        if (item == null || item.isDefaultMode() || id.isEmpty() || id == "-1") {
            return "default"
        }
        return if (item.isRecommended()) {
            val modelName = item.payload?.recommendModelName.orEmpty().trim()
            "recommend_model:$id:$modelName"
        } else {
            "listen_mode:$id"
        }
    }

    private fun shouldLoginBeforeSwitch(item: ListenModeItem): Boolean {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(
                "lsl_listenmode",
                "ListenModePlayDelegate.shouldLoginBeforeSwitch, modeId=${item.id}, name=${item.name}"
            )
        }
        // Only these two ids need login; when the user is logged out, the login fragment is opened
        // and true is returned, so onModeSelected stops before touching any state.
        if (item.id != "47" && item.id != "48") {
            return false
        }
        if (CommonEnvManager.isLoggedIn()) {
            return false
        }
        KGSystemUtil.startLoginFragment(AppState.getContext(), false, "主态播放器")
        return true
    }
}
