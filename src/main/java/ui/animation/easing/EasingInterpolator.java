/*
 * Adapts an EasingType to Android's TimeInterpolator by passing each animation fraction to
 * Easings.interpolate.
 */
package ui.animation.easing;

import android.animation.TimeInterpolator;

import androidx.annotation.NonNull;

public class EasingInterpolator implements TimeInterpolator {

    private final EasingType type;

    public EasingInterpolator(@NonNull EasingType type) {
        this.type = type;
    }

    @Override
    public float getInterpolation(float input) {
        return Easings.interpolate(this.type, input);
    }
}
