package com.zaltatro.common.player.kugouplayer.effect;

/**
 * The loudness boost of the core player, switched on and off as a whole.
 */
public class LoudnessBoostEffect extends AudioEffect {

    /** This effect's type tag, 'ldbt' in the little-endian four-letter form of StretchEffect/VDEEffect. */
    public static final int EFFECT_TYPE = 1952605292;

    public LoudnessBoostEffect() {
        super(EFFECT_TYPE);
    }
}
