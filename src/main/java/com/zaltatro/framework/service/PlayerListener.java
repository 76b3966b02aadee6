package com.zaltatro.framework.service;

import androidx.annotation.NonNull;

import com.zaltatro.common.utils.DebugLog;

/**
 * KGPlayerManager's main handler of authorize failures (every song but long audio, which
 * EvbeVikPlayerHandler takes and hands back here): the play error path, pausing the player.
 */
public class PlayerListener implements IMainPlayerHandler {
    @NonNull
    private final KGPlayerManager manager;

    PlayerListener(@NonNull KGPlayerManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAuthorizeFail(int errorType, int errorCode) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("UrlRequestor", "PlayerListener onAuthorizeFail eof:" + errorType + ",errorCode:" + errorCode);
        }
        KGPlayerManager.accessHandlePlayError(manager, errorType, errorCode, true);
    }
}
