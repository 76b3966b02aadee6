/*
 * Shows listen-mode toasts and holds at most one deferred message in pendingMessage.
 * showLogoutDefaultToast either shows the logout default-mode tip at once or, when the player page
 * is hidden, stores it; showPendingToast later shows and clears it. showFavModeToast shows a
 * server error message immediately only for special modes and a fixed set of error codes.
 */
package app.playmode

import com.zaltatro.common.R
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.ToastUtil
import app.context2.AppState

object ListenModeToastManager {

    /**
     * Empty means nothing is waiting; each new deferred message replaces the previous one.
     */
    private var pendingMessage: String = ""

    private fun isFavModeAllowed(modeId: String): Boolean {
        return ModeSongLoader.isSpecialMode(modeId)
    }

    private fun isFavErrorCode(errCode: Int): Boolean {
        return errCode == 31000 || errCode == 31001 || errCode == 31002
    }

    /**
     * Accepts a subset of the codes that isFavErrorCode accepts.
     */
    fun isLogoutErrorCode(errCode: Int): Boolean {
        return errCode == 31001 || errCode == 31002
    }

    fun showLogoutDefaultToast(
        isPlayerPageVisible: Boolean,
        reason: String
    ) {
        val message = AppState.getContext().getString(R.string.vm_logout_default_mode_tip)
        if (isPlayerPageVisible) {
            // Clearing here keeps an older deferred tip from being shown a second time later.
            pendingMessage = ""
            ToastUtil.show(message)
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(
                    "lsl_listenmode",
                    "show logout default mode toast immediately, reason=$reason, message=$message",
                )
            }
        } else {
            pendingMessage = message
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(
                    "lsl_listenmode",
                    "pending logout default mode toast, reason=$reason, message=$message",
                )
            }
        }
    }

    fun showPendingToast() {
        // A blank message returns without showing anything; clearing before showing makes each
        // stored message display only once.
        val message = pendingMessage.takeIf { it.isNotBlank() } ?: return
        pendingMessage = ""
        ToastUtil.show(message)
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(
                "lsl_listenmode",
                "show pending fav mode toast on player page visible, message=$message"
            )
        }
    }

    fun showFavModeToast(
        modeId: String,
        errCode: Int,
        errMsg: String,
        reason: String
    ): Boolean {
        // All three checks must pass; the return value tells the caller whether the toast was
        // shown.
        if (isFavModeAllowed(modeId) && isFavErrorCode(errCode) && errMsg.isNotBlank()) {
            ToastUtil.show(errMsg)
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(
                    "lsl_listenmode",
                    "show fav mode toast now, reason=$reason, message=$errMsg"
                )
            }
            return true
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(
                "lsl_listenmode",
                "skip fav mode toast now, modeId=$modeId, errCode=$errCode, hasErrMsg=${errMsg.isNotBlank()}, reason=$reason"
            )
        }
        return false
    }
}
