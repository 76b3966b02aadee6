package com.zaltatro.common.player.kugouplayer.effect;

/**
 * The ViPER creative core effect of the core player, switched on and off as a whole.
 */
public class ViPERCreativeCoreEffect extends AudioEffect {

    /** This effect's type tag, 'vicc' in the little-endian four-letter form of StretchEffect/VDEEffect. */
    public static final int EFFECT_TYPE = 1667459446;

    public ViPERCreativeCoreEffect() {
        super(EFFECT_TYPE);
    }
}
