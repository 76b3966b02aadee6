// Stand-in for the Xiaomi karaoke media SDK helper (vendor device SDK, not served by any registry):
// neither the device nor the app is supported for vendor karaoke; the device calls do nothing.
package com.zaltatro.common.player.fxplayer.earback.xiaomiSdk;

import android.content.Context;

public class KaraokeMediaHelper {

    public KaraokeMediaHelper(Context context) {
    }

    public boolean isDeviceSupportKaraoke() {
        return false;
    }

    public boolean isAppSupportKaraoke(String packageName) {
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
}
