package com.zaltatro.welvanix.lyricvideoeffect;

import android.view.TextureView;

/**
 * The lyric-video player a share page drives (VideoMvPlayDelegate implements it; IBridgeSv creates
 * it): its lifecycle, data source and loop playback, the player view, and saving the composed
 * video.
 */
public interface IShareVideo {

    void onPause();

    void onResume();

    void onDestroy();

    void parseArgument();

    void setCurrentType(int value);

    TextureView getPlayerView();

    void initDataSource();

    void resizeSurface(int frameWidth, int frameHeight);

    void startLoopPlayTime();

    void stopLoopPlayTime();

    void stopPlayView();

    void onLoadVideoError(int what, int extra);

    void refreshLyric();

    void realSaveVideo(ShareVideoCallback callback);

    void stopSaveVideo();
}
