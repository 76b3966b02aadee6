package com.zaltatro.evvivo.video;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The Evvivo (Hippy) video view: a container that the given player attaches its own view to; the
 * player's events go out as view events (EvvivoVideoPlayerEventDispatcher). The controller's
 * calls and props are passed to the player.
 */
public class EvvivoVideoView extends FrameLayout {
    private final EvvivoVideoPlayer player;

    public EvvivoVideoView(Context context, EvvivoVideoPlayer player) {
        super(context);
        this.player = player;
        player.attach(this);
        player.setVideoPlayerListener(new EvvivoVideoPlayerEventDispatcher(this));
    }

    public void setVideoPath(String videoPath) {
        player.setVideoPath(videoPath);
    }

    public void setAutoPlay(boolean autoPlay) {
        player.setAutoPlay(autoPlay);
    }

    public void setLoop(boolean loop) {
        player.setLoop(loop);
    }

    public void setCover(String cover) {
        player.setCover(cover);
    }

    public void start() {
        player.start();
    }

    public void pause() {
        player.pause();
    }

    public void stop() {
        player.stop();
    }

    public void seekTo(int time) {
        player.seekTo(time);
    }

    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public long getDuration() {
        return player.getDuration();
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public void setMute(boolean isMute) {
        player.setMute(isMute);
    }

    public float getVolume() {
        return player.getVolume();
    }

    public void setVolume(float volume) {
        player.setVolume(volume);
    }

    public void setPlaybackRate(float rate) {
        player.setPlaybackRate(rate);
    }

    public void onDestroy() {
        player.onDestroy();
    }
}
