/*
 * This interface only declares the contract; each implementation decides how a call reaches the
 * player. Its methods are commands (play, pause, stop, range, progress, quality) or boolean and
 * int state queries. None of them declares a checked exception, so failures have to come back
 * through the callbacks or the return values.
 */
package com.zaltatro.framework.service;

import android.os.Bundle;

import com.zaltatro.android.priribex.bean.KGMusicFavWrapper;
import com.zaltatro.android.priribex.player.IPriribexPlayerCallback;
import com.zaltatro.android.priribex.player.IPriribexVoicePlayCallback;
import com.zaltatro.android.priribex.player.PriribexQuality;
import com.zaltatro.common.player.manager.IPlayStateListener;
import com.zaltatro.framework.service.entity.KGTalleRel;

/**
 * The host's group-room (priribex) player service: playback calls and state queries that are
 * forwarded to the player the priribex module supplies.
 */
public interface IPriribexPlayerService {
    /**
     * The caller supplies the tag string and the callback. getPlayerResult also takes a tag, so
     * callers that match the two must pass the same string.
     */
    void playWithCallback(int type, IPriribexPlayerCallback callback, String tag);

    void preInitPlayer();

    void stopPlayback();

    void setPlayerPaused();

    void clearPlayer();

    void setPlayerMode(int mode);

    /**
     * Like playWithCallback, this takes a caller-supplied tag, plus a play-state listener instead
     * of a player callback.
     */
    void playMusic(int type, KGTalleRel track, String tag, IPlayStateListener callback);

    void setPlayerState(int state);

    /**
     * Plain ints with no unit fixed here, so callers and the implementation must agree on one.
     */
    void setPlayerRange(int start, int end);

    void prepareNext();

    void setQuality(PriribexQuality quality);

    void setPlayerProgress(int progress, int total);

    boolean isTrackAvailable(int track);

    KGMusicFavWrapper getFavWrapper();

    boolean isPlaying();

    int getPlayerResult(int callbackType, String tag);

    long getCurrentPosition();

    boolean isLoading();

    boolean isPaused();

    boolean isBuffering();

    boolean isStopped();

    void onTryListenEvent(int event, int d);

    int getPlayerValue(int type);

    boolean isSupported(int feature);

    boolean isEnabled();

    boolean isActive();

    boolean isCompleted();

    boolean isEnded();

    boolean isSeeking();

    void playWithSource(int type, int start, String end);

    /**
     * The arguments bundle is passed through as is; its keys are agreed between the caller and the
     * implementation.
     */
    void playVoice(int type, Bundle arguments, IPriribexVoicePlayCallback callback);

    void pausePlayer();

    void resumePlayer();
}
