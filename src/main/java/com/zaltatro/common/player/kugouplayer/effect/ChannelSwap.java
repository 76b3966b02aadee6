package com.zaltatro.common.player.kugouplayer.effect;

/**
 * Swaps the left and right channels of the core player while enabled.
 */
public class ChannelSwap extends AudioEffect {

    /** This effect's type tag, 'chsw' in the little-endian four-letter form of StretchEffect/VDEEffect. */
    public static final int EFFECT_TYPE = 2004052067;

    public ChannelSwap() {
        super(EFFECT_TYPE);
    }
}
