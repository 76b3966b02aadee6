package com.zaltatro.common.player.kugouplayer.mixlayer.transition;

/**
 * One transition applied to a track while two tracks are mixed: it starts startTimeMs into the
 * mix and lasts durationMs.
 */
public abstract class BaseMixTransition {

    public final long startTimeMs;
    public final long durationMs;

    protected BaseMixTransition(long startTimeMs, long durationMs) {
        this.startTimeMs = startTimeMs;
        this.durationMs = durationMs;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{startTimeMs=" + startTimeMs + ", durationMs=" + durationMs + "}";
    }
}
