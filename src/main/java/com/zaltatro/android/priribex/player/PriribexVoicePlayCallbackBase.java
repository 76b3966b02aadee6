package com.zaltatro.android.priribex.player;

import android.os.RemoteException;

/**
 * Base of a Priribex voice-play listener (PlaybackServiceUtil.bindPriribexPlayer /
 * setPriribexPlayerListener). The int given at construction is its state (TryListenManager keeps
 * one listener per state). A start of play (TryListenManager's onMessage) goes to onPlayStart, any
 * other play result (onPlayResult) to onPlayComplete; both do nothing unless overridden. It does
 * not ask for foreground play.
 */
public abstract class PriribexVoicePlayCallbackBase implements IPriribexVoicePlayCallback {
    private final int state;

    public PriribexVoicePlayCallbackBase(int state) {
        this.state = state;
    }

    @Override
    public int getState() throws RemoteException {
        return state;
    }

    @Override
    public boolean isForegroundPlay() throws RemoteException {
        return false;
    }

    @Override
    public void onMessage(String message, boolean isHash) throws RemoteException {
        onPlayStart(message, isHash);
    }

    @Override
    public void onPlayResult(String message, int result, boolean isHash, int extra) throws RemoteException {
        onPlayComplete(message, result, isHash, extra);
    }

    public void onPlayStart(String priribexId, boolean isHash) throws RemoteException {
    }

    public void onPlayComplete(String message, int result, boolean isHash, int extra) throws RemoteException {
    }
}
