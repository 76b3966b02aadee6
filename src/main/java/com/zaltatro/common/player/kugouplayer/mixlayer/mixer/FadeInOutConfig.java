package com.zaltatro.common.player.kugouplayer.mixlayer.mixer;

/**
 * A gain ramp of a track: from fadeStartGain at starMs (track time) to fadeEndGain fadeDuration ms
 * later.
 */
public class FadeInOutConfig {
    public final int starMs;
    public final float fadeStartGain;
    public final float fadeEndGain;
    public final int fadeDuration;

    public FadeInOutConfig(int starMs, float fadeStartGain, float fadeEndGain, int fadeDuration) {
        this.starMs = starMs;
        this.fadeStartGain = fadeStartGain;
        this.fadeEndGain = fadeEndGain;
        this.fadeDuration = fadeDuration;
    }

    @Override
    public String toString() {
        return "FadeInOutConfig{starMs=" + starMs + ", fadeStartGain=" + fadeStartGain + ", fadeEndGain=" + fadeEndGain + ", fadeDuration=" + fadeDuration + "}";
    }
}
