package com.zaltatro.android.app.miniapp.main.miniplayer;

import android.os.Bundle;

import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.utils.SpUtils;

import app.playingbar.BottomBarController;

/**
 * The mini-app player bar: which mini app plays (id, info, mode), its song data and app info,
 * the play/next click, and the broadcasts and notification of the mini player.
 */
public interface IMiniPlayerBarManager {
    int getCurrentId();

    Bundle getCurrentInfo();

    SpUtils getSPUtils();

    boolean isCanShowMiniPlayBar();

    boolean isCurrentMiniPlayer(String pid);

    void removeNotiPlayer();

    void sendBroadCast(KGIntent intent);

    void sendPlayInfo(boolean force);

    void setAdditionalContent(BottomBarController additionalContent);

    void updateSongData(String list, int position, boolean autoStart, boolean enableShowError, String pid, boolean isAnonymity, String sourcePath);

    void updateAppInfo(int currentType, String currentPid, String currentName);

    void setCurrentMode(int type);

    void toggleOrNextClick(String from, boolean isPlaying);

    /** A mini app holds the player bar (mini-play mode with a remote player). */
    boolean isMiniPlayMode();

    boolean isMiniPlaying();
}
