package com.zaltatro.common.player.fxplayer.pusher.verticalscreen;

/** Types of the vertical-screen (second phone as camera) link that VerticalScreen drives. */
public class VerticalScreenParam {

    /** The link's state changes and payloads, delivered by VerticalScreen on the main thread. */
    public interface VerticalStateCallback {
        void onStartSend();

        void onStopSend();

        void onWifiLinkSuccess();

        void onUsbLinkSuccess();

        void onPhoneInfo();

        void onGetCamParam();

        /** true locks the camera exposure, false unlocks it. */
        void lockExposure(boolean lock);

        void onUpdateStreamInfo(String data);

        void onSetCamParam(String data);

        void onStreamInfo(String data);

        void onError(int what, int extra);
    }
}
