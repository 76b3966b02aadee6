/*
 * Callbacks and queries a lyrics album view implements: refreshing effect and template lists,
 * full-screen progress, playback and state changes, sync and share choices, the config and the
 * chosen video model. showFullScreenProgress is marked @WorkerThread, so it is called off the main
 * thread.
 */
package com.zaltatro.android.app.lyrics_video;

import androidx.annotation.WorkerThread;

import com.zaltatro.android.norrovel.entity.VideoModel;
import com.zaltatro.common.useraccount.protocol.LyricsVideoProtocol;

import java.util.List;

public interface ILyricsAlbumView {
    void onRefreshPhotoEffectGifs(LyricsVideoProtocol.SpecialEffectResult specialEffectResult);

    void onRefreshEffectGifs(LyricsVideoProtocol.SpecialEffectResult specialEffectResult);

    void onRefreshTemplate(List<VideoModel> videoModels, int imagePort);

    /**
     * 展示全屏进度
     */
    @WorkerThread
    void showFullScreenProgress(final int percent);

    /**
     * 隐藏全屏进度
     */
    void hideFullScreenProgress();

    boolean isSyncToMusicZone();

    boolean isShareTikTokOrKWai();

    void changeState(int state);

    LyricsVideoConfig getLyricVideoConfig();

    void startPlayback();

    void showSyncedText(boolean checked);

    int getVideoModelId();

    String getVideoModelSortBi();
}
