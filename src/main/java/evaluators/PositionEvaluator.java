package evaluators;

import evaluator.SpeakerPositionEvaluator;

/**
 * A speaker path of the wide layout: once around the listener per pass, clockwise for even modes
 * and counter-clockwise for odd ones, never farther from the listener than maxDistance. Speakers
 * that start above the listener (modes 0 and 1) stay there.
 */
public class PositionEvaluator extends SpeakerPositionEvaluator {
    private final int mode;
    private final float maxDistance;

    public PositionEvaluator(int mode, float maxDistance) {
        this.mode = mode;
        this.maxDistance = maxDistance;
    }

    @Override
    protected float direction() {
        return mode % 2 == 0 ? -1f : 1f;
    }

    @Override
    public float[] evaluate(float fraction, float[] startValue, float[] endValue) {
        float[] position = super.evaluate(fraction, startValue, endValue);
        float distance = (float) Math.hypot(position[0], position[1]);
        if (distance > maxDistance) {
            position[0] = position[0] * maxDistance / distance;
            position[1] = position[1] * maxDistance / distance;
        }
        return position;
    }
}
