package evaluator;

import android.animation.TypeEvaluator;

/**
 * Moves a virtual speaker once around the listener over one animation pass: the start position
 * {x, y, z} is turned about the vertical axis by fraction * 360 degrees, clockwise, keeping its
 * distance and height. The multi-track layouts pass equal start and end values, so the whole path
 * comes from here.
 */
public class SpeakerPositionEvaluator implements TypeEvaluator<float[]> {

    /** Positive turns counter-clockwise, negative clockwise. */
    protected float direction() {
        return -1f;
    }

    @Override
    public float[] evaluate(float fraction, float[] startValue, float[] endValue) {
        double angle = direction() * fraction * 2 * Math.PI;
        float cos = (float) Math.cos(angle);
        float sin = (float) Math.sin(angle);
        return new float[]{startValue[0] * cos - startValue[1] * sin,
                startValue[0] * sin + startValue[1] * cos, startValue[2]};
    }
}
