/*
 * Keeps one shared playing flag, a list of player callbacks and a lyric listener for the whole
 * process. notifyPlaying sends the playing state to the callbacks, but only while
 * PriribexUtilsCommon reports its switch on and a callback list exists. setPlaying stores the flag
 * and forwards it to the change listener when one is set. Code that changes the callback list can
 * synchronize on the object returned by getLock, which notifyPlaying also holds while it
 * dispatches.
 */
package com.zaltatro.android.priribex.player;

import app.artist.CollectionUtils;

import android.os.RemoteException;

import com.zaltatro.android.priribex.PriribexUtilsCommon;
import com.zaltatro.common.utils.DebugLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Process-wide holder of the priribex playing flag and the player callbacks. It is created on first
 * use and the instance is never replaced.
 */
public class PriribexInfoContainer {
    /**
     * Volatile so that a thread skipping the lock in getInstance still sees a fully built
     * instance.
     */
    private static volatile PriribexInfoContainer instance;

    private volatile boolean playing;
    /**
     * Returned by reference from getCallbacks, so callers share this list rather than a copy.
     */
    private volatile List<IPriribexPlayerCallback> callbacks;
    private OnPriribexPlayerInfoChangedListener playerInfoChangedListener;

    /**
     * A zero-length array serves only as a monitor and is exposed through getLock so other code
     * can lock the same object.
     */
    private final byte[] lock = new byte[0];

    /** 有关歌词 */
    public OnPriribexListenerForLyric lyricListener;

    /**
     * Double-checked locking: the outer check avoids locking once the instance exists, and the
     * inner check stops two racing threads from each creating one.
     */
    public static PriribexInfoContainer getInstance() {
        if (instance == null) {
            synchronized (PriribexInfoContainer.class) {
                if (instance == null) {
                    instance = new PriribexInfoContainer();
                }
            }
        }
        return instance;
    }

    public static boolean hasInstance() {
        return instance != null;
    }

    private PriribexInfoContainer() {
    }


    public List<IPriribexPlayerCallback> getCallbacks() {
        return callbacks;
    }

    public Object getLock() {
        return lock;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void notifyPlaying(final boolean playing) {
        if (!PriribexUtilsCommon.isSwitchOn()) {
            return;
        }

        List<IPriribexPlayerCallback> callbackList = getCallbacks();
        if (callbackList == null) {
            return;
        }

        // Iterates a snapshot, so a callback dropped after a RemoteException is removed only from
        // the copy and stays in the shared list.
        List<IPriribexPlayerCallback> list = new ArrayList<>(callbackList);
        synchronized (getLock()) {
            if (CollectionUtils.isNotEmpty(list)) {
                Iterator<IPriribexPlayerCallback> iterator = list.iterator();
                while (iterator.hasNext()) {
                    IPriribexPlayerCallback callback = iterator.next();
                    if (callback == null)continue;
                    try {
                        // Only callbacks whose status has bit 0x20 set get event 5, with 1 for
                        // playing and 0 otherwise; for example status 0x21 passes and 0x01 is
                        // skipped.
                        if ((callback.getStatus() & 0x20) > 0) {
                            callback.onPlayEvent(5, playing ? 1 : 0, null);
                        }
                    } catch (RemoteException e) {
                        // 对方进程可能已经挂了, 从副本中去除
                        iterator.remove();
                        DebugLog.logException("System.err priribex", e);
                    }
                }
            }
        }
    }



    /**
     * A non-null listener replaces any earlier one and returns true; null keeps the current
     * listener and returns false.
     */
    public boolean registerLyricListener(OnPriribexListenerForLyric listener) {
        if (listener != null) {
            this.lyricListener = listener;
            if (DebugLog.isDebug)
                DebugLog.logErrorPair("xinshen","registerPriribexListenerForLyric");
            return true;
        }
        return false;
    }

    interface OnPriribexPlayerInfoChangedListener {
        void onPlayingChanged(boolean playing);
    }

    /**
     * 对播放数据进行设置
     * 通知其更新
     */
    public void setPlaying(boolean playing) {
        // The flag is stored before the listener runs, so isPlaying already returns the new value
        // inside onPlayingChanged.
        this.playing = playing;
        if (playerInfoChangedListener != null)
            playerInfoChangedListener.onPlayingChanged(playing);
    }

   public interface OnPriribexListenerForLyric {
    }
}
