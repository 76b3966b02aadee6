package com.zaltatro.common.player.kugouplayer.effect;

/**
 * The per-channel volume of the core player: a gain and a limiter flag for each output channel.
 */
public class VolumeEffect extends AudioEffect {

    /** This effect's type tag, 'volu' in the little-endian four-letter form of StretchEffect/VDEEffect. */
    public static final int EFFECT_TYPE = 1970040694;

    public VolumeEffect() {
        super(EFFECT_TYPE);
    }

    /** One output channel's gain (1.0 leaves it unchanged) and whether the limiter guards it. */
    public static class ChannelVolume {
        public float volume_ = 1.0f;
        public boolean flagUseLimiter_;
    }
}
