package com.zaltatro.android.welberex.helper;

import android.os.RemoteException;

import com.zaltatro.android.welberex.entity.WelbeRexInfo;
import com.zaltatro.android.welberex.entity.queue.WelbeRexQueueExtra;
import com.zaltatro.framework.service.entity.KGTalleRel;

/**
 * What WelbeRexDataManager reports about the shared-listening room to the side that set it
 * (a binder callback: each call may throw RemoteException).
 */
public interface IWelbeRexDataCallback {

    /** The device went idle (true) or active again. */
    void onPlayStateChanged(boolean idle) throws RemoteException;

    /** The message of a listen report reply. */
    void onMessageReceived(String message) throws RemoteException;

    /** The room's song count (room state 2). */
    void onSongChanged(long count) throws RemoteException;

    /** The trial duration (room state 1). */
    void onSeekTo(long duration) throws RemoteException;

    /** The minutes listened together. */
    void onProgressChanged(long minutes) throws RemoteException;

    void onQueueChanged(WelbeRexQueueExtra queueExtra) throws RemoteException;

    /** One batch of the room's queue; isLast marks the final batch. */
    void onSongsLoaded(KGTalleRel[] wrappers, boolean isLast) throws RemoteException;

    /** The room info changed. */
    void onRoomInfoChanged(WelbeRexInfo info) throws RemoteException;

    /** A member change of the room (notifyMemberRemoved reports through it): room id and member key. */
    void onUserJoined(long roomId, String key) throws RemoteException;
}
