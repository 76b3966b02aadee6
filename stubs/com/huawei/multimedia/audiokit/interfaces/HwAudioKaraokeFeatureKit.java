// Stand-in for Huawei's audio kit SDK (com.huawei.multimedia.audiokit, not served by any registry): the karaoke feature kit; never created here, and its calls answer failure (-1).
package com.huawei.multimedia.audiokit.interfaces;

public class HwAudioKaraokeFeatureKit {

    public enum ParameName {
        CMD_SET_AUDIO_EFFECT_MODE_BASE,
        CMD_SET_VOCAL_VOLUME_BASE
    }

    public int enableKaraokeFeature(boolean enable) {
        return -1;
    }

    public int setParameter(ParameName name, int value) {
        return -1;
    }

    public void destroy() {
    }
}
