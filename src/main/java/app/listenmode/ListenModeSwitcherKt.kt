/*
 * Sends a listen-mode item to one of three ColdStartChecker switches (default, recommended or
 * normal), logging each branch when DebugLog.isDebug is set.
 */
package app.listenmode

import app.playmode.ColdStartChecker
import com.zaltatro.common.utils.DebugLog

/**
 * 听歌模式切换入口
 */
fun ListenModeItem.switchToMode() {
    // The default check comes first, so a default item never reaches the recommended or normal
    // paths.
    if (isDefaultMode()) {
        if (DebugLog.isDebug) {
            DebugLog.logDebugPair("lsl_listenmode", "switchToModeInHelper default recommend mode, switchToDefault")
        }
        ColdStartChecker.switchToDefault()
        return
    }

    // A missing payload or model name is passed on as an empty string.
    val modelName = payload?.recommendModelName ?: ""
    if (isRecommended()) {
        if (DebugLog.isDebug) {
            DebugLog.logDebugPair(
                "lsl_listenmode",
                "switchToModeInHelper recommend model id=$id, name=$name, recommendModelName=$modelName"
            )
        }
        ColdStartChecker.switchToRecommendMode(id, name, iconUrl, modelName)
    } else {
        if (DebugLog.isDebug) {
            DebugLog.logDebugPair("lsl_listenmode", "switchToModeInHelper normal mode id=$id, name=$name")
        }
        ColdStartChecker.switchToNormalMode(id, name, iconUrl)
    }
}
