package com.zaltatro.common.player.kugouplayer.effect;

/**
 * Clear voice and dynamic bass of the core player, switched one by one inside the effect.
 * Each setting goes to the core player as a parameter of this effect (AudioEffect keeps it
 * without the core player); the methods answer 0 on success.
 */
public class BassEffect extends AudioEffect {

    /** This effect's type tag, 'bass' in the little-endian four-letter form of StretchEffect/VDEEffect. */
    public static final int EFFECT_TYPE = 1936941410;

    private static final int PARAM_ENABLE_CLEAR_VOICE = 0;
    private static final int PARAM_ENABLE_DYNAMIC_BASS = 1;

    public BassEffect() {
        super(EFFECT_TYPE);
    }

    public int enableClearVoice(boolean enable) {
        return setParameter(PARAM_ENABLE_CLEAR_VOICE, ParamBuilder.newBuilder().writeInt(enable ? 1 : 0).finish());
    }

    public int enableDynamicBass(boolean enable) {
        return setParameter(PARAM_ENABLE_DYNAMIC_BASS, ParamBuilder.newBuilder().writeInt(enable ? 1 : 0).finish());
    }
}
