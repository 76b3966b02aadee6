package com.zaltatro.common.player.kugouplayer.mixlayer.transition;

/**
 * Stereo pan ramp of a track from startPan to endPan (-1 left, 0 centre, 1 right): the main track
 * pans out, the standby track pans in.
 */
public class PanMixTransition extends BaseMixTransition {

    public final float startPan;
    public final float endPan;

    public PanMixTransition(long startTimeMs, long durationMs, float startPan, float endPan) {
        super(startTimeMs, durationMs);
        this.startPan = startPan;
        this.endPan = endPan;
    }

    @Override
    public String toString() {
        return "PanMixTransition{startTimeMs=" + startTimeMs + ", durationMs=" + durationMs
                + ", startPan=" + startPan + ", endPan=" + endPan + "}";
    }
}
