package com.zaltatro.android.priribex.player;

import android.os.RemoteException;

/**
 * Listener of the Priribex player, possibly in another process (calls may throw RemoteException):
 * getStatus holds the bits of the events it wants (0x20: event 5, playing 1 / paused 0), and
 * onPlayEvent delivers an event with its argument and optional extra text.
 */
public interface IPriribexPlayerCallback {
    int getStatus() throws RemoteException;

    void onPlayEvent(int event, int arg, String extra) throws RemoteException;
}
