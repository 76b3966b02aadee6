// Stand-in for Huawei's audio kit SDK (com.huawei.multimedia.audiokit, not served by any registry): no Huawei audio service here: initialize never connects, no feature is supported and none is created.
package com.huawei.multimedia.audiokit.interfaces;

import android.content.Context;

public class HwAudioKit {

    public enum FeatureType {
        HWAUDIO_FEATURE_KARAOKE
    }

    public HwAudioKit(Context context, IAudioKitCallback callback) {
    }

    public void initialize() {
    }

    public boolean isFeatureSupported(FeatureType type) {
        return false;
    }

    public <T> T createFeature(FeatureType type) {
        return null;
    }

    public void destroy() {
    }
}
