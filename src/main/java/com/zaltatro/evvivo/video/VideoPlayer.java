package com.zaltatro.evvivo.video;

/**
 * A video player as the Evvivo video view drives it: source, playback control, position and
 * duration in ms, volume, rate, looping, and the listener its events go to.
 */
public interface VideoPlayer {

    /** Player events (EvvivoVideoPlayerEventDispatcher turns them into view events). */
    interface VideoPlayerListener {
        void onPrepared();

        void onPlay();

        void onRendered();

        void onPause();

        void onCompletion();

        void onError(int code, String info);
    }

    void setVideoPath(String videoPath);

    void start();

    void pause();

    void stop();

    void seekTo(int time);

    long getCurrentPosition();

    long getDuration();

    boolean isPlaying();

    void setMute(boolean isMute);

    float getVolume();

    void setVolume(float volume);

    void setPlaybackRate(float rate);

    void setLoop(boolean loop);

    void setVideoPlayerListener(VideoPlayerListener listener);

    void onDestroy();
}
