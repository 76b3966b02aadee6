// Stand-in for the vivo karaoke (KTV) SDK helper (vendor device SDK, not served by any registry):
// the device supports no vendor karaoke, so ear-back falls back; the device calls do nothing.
package com.zaltatro.common.player.fxplayer.earback.vivo;

import android.content.Context;

public class VivoKTVHelper {
    private static VivoKTVHelper instance;

    private VivoKTVHelper(Context context) {
    }

    public static synchronized VivoKTVHelper getInstance(Context context) {
        if (instance == null) {
            instance = new VivoKTVHelper(context);
        }
        return instance;
    }

    public boolean isDeviceSupportKaraoke() {
        return false;
    }

    public void openKTVDevice() {
    }

    public void closeKTVDevice() {
    }

    public void setPlayFeedbackParam(int param) {
    }

    public void setMicVolParam(int volume) {
    }

    public void setVoiceOutParam(int param) {
    }

    public void setCustomMode(int mode) {
    }
}
