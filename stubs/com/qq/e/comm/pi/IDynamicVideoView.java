// Stand-in for the ad SDK (com.qq.e, not served by any registry): no ad server, every request answers no fill.
// IDynamicVideoView: a video view that the app hands to a dynamic ad, and its listener.
package com.qq.e.comm.pi;

import android.view.View;

import org.json.JSONObject;

public interface IDynamicVideoView {
    int getVideoCurrentPosition();

    int getVideoDuration();

    int getVideoHeight();

    View getVideoView();

    int getVideoWidth();

    boolean isVideoPlaying();

    void pauseVideo();

    void playVideo();

    void release();

    void seekToPosition(int position);

    void setDynamicVideoPlayPolicy(JSONObject playPolicy);

    void setDynamicVideoViewListener(OnDynamicVideoViewListener listener);

    void setMute(boolean mute);

    void setVid(String vid);

    void setVideoAutoPlay(boolean autoPlay);

    void setVideoCyclePlay(boolean cyclePlay);

    void setVideoParams(JSONObject params);

    void setVideoPath(String path);

    void setVideoVolume(float volume);

    void stopVideo();

    interface OnDynamicVideoViewListener {
        void onPlayComplete();

        void onPlayError(int what);

        void onPlayPause();

        void onPrepared();

        void onPlayResume();

        void onPlayStart();

        void onPlayStop();
    }
}
