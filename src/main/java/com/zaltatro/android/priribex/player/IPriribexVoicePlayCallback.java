package com.zaltatro.android.priribex.player;

import android.os.RemoteException;

/**
 * Listener of the Priribex voice player, possibly in another process (calls may throw
 * RemoteException): its state (one listener kept per state), whether it plays in the foreground,
 * and the messages and play results TryListenManager hands it.
 */
public interface IPriribexVoicePlayCallback {
    int getState() throws RemoteException;

    boolean isForegroundPlay() throws RemoteException;

    void onMessage(String message, boolean isHash) throws RemoteException;

    void onPlayResult(String message, int result, boolean isHash, int extra) throws RemoteException;
}
