package com.zaltatro.android.priribex.player;

import com.zaltatro.android.priribex.bean.KGMusicFavWrapper;
import com.zaltatro.common.player.manager.IPlayStateListener;
import com.zaltatro.framework.service.entity.KGTalleRel;

/**
 * The group-room player that the priribex module supplies (PriribexModule.getPriribexPlayerDele):
 * the host forwards its player calls to it. The player mode is set on the class, so it holds even
 * before a player is loaded.
 */
public abstract class PriribexPlayerBase {

    /** Player mode last set by the host. */
    protected static volatile int status;

    public static void setStatus(int mode) {
        status = mode;
    }

    /** Player mode last set by the host (0 until one is set). */
    public static int getStatus() {
        return status;
    }

    /** True once the host has set a player mode other than 0. */
    public static boolean isActive() {
        return status != 0;
    }

    public abstract void registerCallback(int type, IPriribexPlayerCallback callback, String tag);

    public abstract void setOnlyListen(boolean onlyListen);

    public abstract void stopAll();

    public abstract void setAutoPlay(boolean autoPlay);

    public abstract void reset();

    public abstract void play(int type, KGTalleRel track, String tag, IPlayStateListener callback);

    public abstract void pause(int state);

    public abstract void updateProgress(int start, int end);

    public abstract void resume();

    public abstract void setMicState(boolean speaker, int type);

    public abstract void setQuality(PriribexQuality quality);

    public abstract void updateState(int progress, int total);

    public abstract boolean hasPermission(int track);

    public abstract KGMusicFavWrapper getFavorite();

    public abstract boolean isPlaying();

    public abstract int findIndex(int callbackType, String tag);

    public abstract long getCurrentPosition();

    public abstract boolean isPrepared();

    public abstract boolean isLive();

    public abstract boolean isLocal();

    public abstract boolean isPaused();

    public abstract void onTryListenEvent(int event, int d);

    public abstract int getLevel(int type);

    public abstract boolean isSupported(int feature);

    public abstract boolean isVoicePlaying();

    public abstract boolean isBuffering();

    public abstract boolean isEnded();

    public abstract boolean isReady();

    public abstract void reportEvent(int type, int start, String end);

    public abstract void pauseAll();

    public abstract void destroy();
}
