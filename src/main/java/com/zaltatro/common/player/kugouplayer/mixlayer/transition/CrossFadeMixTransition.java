package com.zaltatro.common.player.kugouplayer.mixlayer.transition;

/**
 * Volume ramp of a track from startGain to endGain (fade out on the main track, fade in on the
 * standby track).
 */
public class CrossFadeMixTransition extends BaseMixTransition {

    public final float startGain;
    public final float endGain;

    public CrossFadeMixTransition(long startTimeMs, long durationMs, float startGain, float endGain) {
        super(startTimeMs, durationMs);
        this.startGain = startGain;
        this.endGain = endGain;
    }

    @Override
    public String toString() {
        return "CrossFadeMixTransition{startTimeMs=" + startTimeMs + ", durationMs=" + durationMs
                + ", startGain=" + startGain + ", endGain=" + endGain + "}";
    }
}
