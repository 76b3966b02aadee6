/*
 * Routes listener registration and player state updates to one of two dispatchers, chosen once
 * when the router is built: PlayStateDispatcher when AppState.isMasterProcess() is true,
 * PlayStateDispatcher2 otherwise. Each public method repeats the process check and calls the
 * matching method on whichever dispatcher exists, unless the SwordProxy guard returns first. A
 * listener added through one router is held only by that router's dispatcher.
 */
package com.zaltatro.common.player.manager;

import app.context2.AppState;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 状态分发路由
 */
public class PlayStateRouter {

    /**
     * The constructor sets exactly one of these two fields, and the other stays null. Neither is
     * reassigned afterwards.
     */
    private PlayStateDispatcher2 legacyDispatcher = null;
    private PlayStateDispatcher dispatcher = null;

    public PlayStateRouter(){
        if (AppState.isMasterProcess()){
            dispatcher = new PlayStateDispatcher();
        } else {
            legacyDispatcher = new PlayStateDispatcher2();
        }
    }

    public void addListener(IPlayStateListener listener) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(listener, this, 450129753053227L).isSupported) {
            return;
        }
        // Both the null check and the process check must pass. If the process answer differed from
        // the one at construction time, the else branch would find legacyDispatcher null and drop
        // the call silently.
        if (dispatcher != null && AppState.isMasterProcess()) {
            dispatcher.addListener(listener);
        } else {
            if (null != legacyDispatcher) {
                legacyDispatcher.addListener(listener);
            }
        }
    }

    public void setPlayMode(int playMode) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(playMode, this, 450112573183535L).isSupported) {
            return;
        }
        if (dispatcher != null && AppState.isMasterProcess()) {
            // playMode goes to postState on this path but to dispatchState on the other. The int
            // is forwarded unchanged.
            dispatcher.postState(playMode);
        } else {
            if (null != legacyDispatcher) {
                legacyDispatcher.dispatchState(playMode);
            }
        }
    }

    public void notifyBufferProgress(int precent, int lastPlaySongId, int playPos) {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy3Arg(precent, lastPlaySongId, playPos, this, 450116868151336L).isSupported) {
            return;
        }
        if (dispatcher != null && AppState.isMasterProcess()) {
            // Both paths receive precent, lastPlaySongId and playPos in that order.
            dispatcher.postBufferUpdate(precent, lastPlaySongId, playPos);
        } else {
            if (null != legacyDispatcher) {
                legacyDispatcher.dispatchError(precent, lastPlaySongId, playPos);
            }
        }
    }

    public void notifyPlayEvent(int eventType, int arg1, int arg2, String other) {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy4Arg(eventType, arg1, arg2, other, this, 450121163118633L).isSupported) {
            return;
        }
        if (dispatcher != null && AppState.isMasterProcess()) {
            dispatcher.postStateWithText(eventType, arg1, arg2, other);
        } else {
            if (null != legacyDispatcher) {
                legacyDispatcher.dispatchEvent(eventType, arg1, arg2, other);
            }
        }
    }

    public void removeListener(IPlayStateListener listener) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(listener, this, 450134048020524L).isSupported) {
            return;
        }
        if (dispatcher != null && AppState.isMasterProcess()) {
            dispatcher.removeListener(listener);
        } else {
            if (null != legacyDispatcher) {
                legacyDispatcher.removeListener(listener);
            }
        }
    }
}
